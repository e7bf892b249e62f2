package net.jalnero.jmp.setlist;

import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.StringReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * A recursively-linked list of name-value pairs, where each value is
 * itself a SetList (called a "child") whose name holds the value string
 * and which may contain more nested name-value pairs.
 * 
 */
public class SetList implements TreeContainer, Serializable {
    /**
     * Shared by every instance. print(boolean) reports an IOException from System.out here instead
     * of throwing it.
     */
    private static Logger logger = Logger.getLogger(SetList.class);

    /**
     * The name (key) to current node.
     */
    private String name;
    
    /**
     * What line we're reading, helps with debugging.
     */
    public int lineNum;

    /**
     * Prefix of the generated keys for entries that have no key.
     */
    public final static String NONAME = "noname$$_";

    /**
     * Default Constructor for a "nameless" set.
     */
    public SetList() {
    }

    /**
     * Constructor for creating a named set.
     * @param set_name The label for the set.
     */
    public SetList(String set_name) {
        name = set_name;
    }

    /**
     * Returns the set's label.
     * @return The name.
     */
    public final String getName() {
        return name;
    }

    /**
     * Changes the set's label.
     * @param set_name The new name.
     */
    public void setName(String set_name) {
        name = set_name;
    }

    /**
     * This provides access to all the elements uniquely
     * but does not have the (key, value) access
     * @return result of type Iterator
     */

    public final Iterator getIterator() {
        // Walks only the keys, in position order. Stored pairs sit at even slots 2*i and their
        // values at 2*i+1.
        return new Iterator() {
            int index = 0;

            public final boolean hasNext() {
                return index < size;
            }

            public final Object next() {
                // A null key is reported as NONAME plus its position, for example "noname$$_3".
                // get(String), set and remove(String) accept that form back as a position.
                String result = (String) attributes[index + index];
                index++;

                if (result!=null)
                    return result;
                else
                    return NONAME+(index-1);
            }

            // Removal is a no-op for this key iterator. Use iterator() when entries must be
            // removed while walking.
            public final void remove() {
                // FIXME: notImplemented
                return;
            }
        };
    }

    
    /**
     * Returns the key for the specified child element.
     * @param child The child element being sought.
     * @return The key for the child, or null if not found.
     */
    public final String getKey(SetList child) {
        // Matches the child by identity, not equals(). When the same child is stored twice, the
        // later position wins because the scan runs from the end.
        for (int i = size; --i>=0;) {
            if (child == attributes[i + i+1]) {
                if (attributes[i + i]==null)
                    return NONAME+i;
                else 
                    return (String)attributes[i + i];
            }
        }
        return null;
    }
    
    public static boolean isFakeKey(String key) {
        // Throws NullPointerException on a null key.
        return key.startsWith(NONAME);
    }
    
    public static String getFakeKeyIndex(String key) {
        // Only strips the prefix. The rest is not checked to be a number, and callers that parse
        // it throw NumberFormatException if it is not one.
        return key.substring(NONAME_length);
    }

    public interface SetListIterator extends Iterator {
        void setHandle(SetList handle);
    }
    
    /**
     * returns an Iterator of SetList
     * @return result of type Iterator
     */
    public final Iterator iterator() {
        // Walks the values. The iterator tolerates removals made through it or directly on this
        // list during the walk, as long as every removed entry lies at or before the cursor.
        SetListIterator it=new SetListIterator() {
            int index = 0;
            // Size at the last adjustment. A smaller current size means entries were removed since
            // then.
            int n_attributes_init = size;
            SetList handle = null;

            public final boolean hasNext() {
                adjustIndex();
                return index < size;
            }
            private void adjustIndex() {
                // Pulls the cursor back by the number of entries removed, so the next element is
                // not skipped. For example, with 3 entries and the cursor at 2, one removal turns
                // size 3 into 2 and moves the cursor to 1.
                if (size<n_attributes_init && index<=size) {
                    index -= n_attributes_init - size;
                    n_attributes_init=size;
                }
            }
            
            public final Object next() {
                SetList result = (SetList) attributes[index + index + 1];
                index++;
                return result;
            }
            public final void setHandle(SetList handle_) {
                handle = handle_;
            }
            public final void remove() {
                // index-1 is the position of the element last returned by next(). Calling remove
                // before next() passes -1, and remove(int) ignores that only because -1 < size
                // does not hold false. Keep next() first.
                handle.remove(index-1);
                adjustIndex();
            }
        };
        it.setHandle(this);
        return it;
    }

    /**
     * A convenience method to return the number of attributes in this Set List.
     * @return The number of key/value attributes associated with this Set List.
     */
    public final int getNumAttributes() {
        return size;
    }

    /**
     * Inserts a new key/value pair into the set list,
     * with the new value being made up of a simple
     * string.
     * @param attr  The attribute name.
     * @param val_name  The attribute value (as a string)
     */
    public final void insert(String attr, String val_name) {
        // Runs with forceUnique, so every existing pair with the same non-empty key is removed and
        // the new pair goes to the end.
        SetList val_set = new SetList(val_name);
        insert_n_append(attr, val_set, false, true);
    }

    /**
     * Inserts only if there isn't a duplicate, otherwise will
     * overwrite existing one!
     * @param attr
     * @param val_name
     */
    public final void insertUnique(String attr, String val_name) {
        // Same behaviour as insert(String, String).
        SetList val_set = new SetList(val_name);
        insert_n_append(attr, val_set, false, true);
    }
    
    /**
     * Removes the given child from the SetList.
     * @param aChild The child to be removed.
     */
    public void remove(SetList aChild) {
        for (int j = 0; j < size; j++) {
            // Matches by identity or by deep equality, so a structural copy of a child also
            // removes the original.
            if (this.get(j) == aChild || this.get(j).equals(aChild)) {
                this.remove(j);
                j--;
            }
        }
    }

    public void removeChild(SetList aChild) {
        for (int j = 0; j < size; j++) {
            if (this.get(j) == aChild) {
                this.remove(j);
                j--;
            }
        }
    }
    public void removeEquals(SetList aChild) {
        for (int j = 0; j < size; j++) {
            if (this.get(j).equals(aChild)) {
                this.remove(j);
                j--;
            }
        }
    }
    
    public void remove(int idx) {
        if (idx>=size)
            return;
        if (idx<(size-1)) {
            // Shifts the pairs after idx left by one pair. For example, with size 4 and idx 1, the
            // 4 slots holding pairs 2 and 3 move from offset 4 to offset 2. The last pair needs no
            // shift.
            System.arraycopy(attributes, 2*idx+2, attributes, 2*idx, 2*(size-idx)-2);
        }
        size--;
        // Clears the vacated pair so the array no longer holds the removed child.
        attributes[size + size] = null;
        attributes[size + size + 1] = null;        
    }

    /**
     * idxList must hold Integer positions. The list is sorted in place, so the caller sees its
     * order changed.
     */
    public void removeIdxList(List idxList) {
        Collections.sort(idxList);
        // The new array replaces attributes outright. Capacity is exactly size pairs plus one
        // slot, and later inserts grow it again.
        Object[] newAttributes = new Object[size+size+1]; // give it "one spare" 
        int startIdx=0;
        for (int i=0; i<idxList.size(); i++) {
            int idx = ((Integer)idxList.get(i)).intValue();
            // An out-of-range index abandons the whole removal, and attributes is left untouched.
            if (idx>=size)
                return;
            if (idx>startIdx) {
                // i pairs have been dropped before startIdx, so the kept run lands i pairs
                // earlier. For example, size 5 with indices [1,3] copies pair 0 to 0, pair 2 to 1,
                // and finally pair 4 to 2, giving size 3.
                System.arraycopy(attributes, 2*startIdx, newAttributes, 2*(startIdx-i), 2*(idx-startIdx));
            }
            startIdx=idx+1;
        }
        if (size>startIdx) {
            // Copies the tail after the last removed index, shifted left by the total removed.
            System.arraycopy(attributes, 2*startIdx, newAttributes, 2*(startIdx-idxList.size()), 2*(size-startIdx));
        }
        size-=idxList.size();
        attributes=newAttributes;
        newAttributes=null;
    }
    
    public void remove(String name) {
        // Removes only one entry: the last pair with that key, or the position encoded in a NONAME
        // key.
        if (0 == size || null == name)
            return;
        if (name.startsWith(NONAME)) {
            // Throws NumberFormatException if the text after the prefix is not an integer.
            int index=Integer.parseInt(name.substring(NONAME_length));
            if (index >= size) {
                System.err.println("Could not provide value for key: "+name);
                return;
            }
            remove(index);
        } else {
            for (int i = size; --i >= 0;) {
                if (name.equals(attributes[i + i])) {
                    remove(i);
                    break;
                }
            }
        }
    }
    
    /**
     * Named keys are removed at once and every matching pair goes. NONAME positions are collected
     * and removed together at the end, so earlier removals in this call do not shift them.
     */
    public void removeTuples(Object[] nameList) {
        if (0 == size)
            return;
        ArrayList indexList=new ArrayList();
        for (int i=0; i<nameList.length; i++) {
            String name=(String)nameList[i];
            // A null entry stops the loop, and any NONAME positions collected so far are then not
            // removed.
            if (null == name)
                return;
            if (name.startsWith(NONAME)) {
                int index=Integer.parseInt(name.substring(NONAME_length));
                // NONAME positions are checked against the size after the named removals that came
                // before them in nameList.
                if (index >= size) {
                    System.err.println("Could not provide value for key: "+name);
                    return;
                }
                indexList.add(new Integer(index));
            } else {
                for (int j = size; --j >= 0;) {
                    if (name.equals(attributes[j + j])) {
                        remove(j);
                        for (int k = indexList.size(); --k >= 0;) {
                            int idx = ((Integer) indexList.get(k)).intValue();
                            if (idx == j)
                                indexList.remove(k);
                            else if (idx > j)
                                indexList.set(k, new Integer(idx - 1));
                        }
                    }
                }
            }
        }
        if (null == indexList || indexList.size()==0)
            return;
        removeIdxList(indexList);
    }

    public void removeChildByName(String name) {
        if (0 == size || null == name)
            return;
        for (int i = size; --i >= 0;) {
            // Compares the value's name, not the key. Removes only the last match.
            if (name.equals(((SetList) attributes[i + i + 1]).name)) {
                remove(i);
                break;
            }
        }
    }

    /**
     * Removes all the children from the current node.
     */
    public final void removeAllChildren() {
        // Drops the array. The next insert allocates a fresh one.
        attributes = null;
        size = 0;
    }

    /**
     * Removes duplicates in setList.  Leaves only the last instance of elements which appear
     * to be in duplicate (by name).
     */
    public final void removeDuplicates() {
        if (0 == size) {
            return;
        }
        // Works from the end so the last occurrence of each value name is kept. In main,
        // a,a,a,b,a,b reduces to a,b. Entries with a null value or null name are left alone.
        for (int i = size; --i >= 1;) {
            SetList attr = (SetList) attributes[i + i + 1];
            if (attr == null) {
                continue;
            }
            String key = attr.name;
            if (key == null)
                continue;
            for (int j = i; --j >= 0; ) {
                // Compares value names (getString), not keys.
                if (key.equals(getString(j))) {
                    // every earlier element with the same name is removed
                    remove(j);
                }
            }
        }
    }

    /**
     * Inserts a new key/value pair into the Set list,
     * replacing the previous value if it existed.
     * @param attr  The attribute name.
     * @param val_set The Set List value.
     */
    public final void insert(String attr, SetList val_set) {
        insert_n_append(attr, val_set, false, true);
    }

    /**
     * Inserts unique value to a list, no duplicates
     * @param attr
     * @param val_set
     */
    public final void insertUnique(String attr, SetList val_set) {
        insert_n_append(attr, val_set, false, true);
    }
    
    /**
     * adds a key/value pair to the Set. The key
     * is a string and the value is a string.
     * @param attr  The attribute name.
     * @param val_name  The attribute value (as a string)
     * @return the same object after modification
     */
    public final SetList append(String attr, String val_name) {
        SetList val_set = new SetList(val_name);
        insert_n_append(attr, val_set, true);
        return this;
    }

    /**
     * adds a key/value pair to the Set. The key
     * is a string and the value is a Set List.
     * @param attr  The attribute name.
     * @param val_set  The Set List value.
     * @return the same object after modification
     */
    public final SetList append(String attr, SetList val_set) {
        // Never replaces anything, even for a key already present.
        insert_n_append(attr, val_set, true, false);
        return this;
    }

    /**
     * A generic internal insert/append method.
     * The difference between insert and append is
     * that in the case of insert with forceUnique, the key is significant and
     * existing entries with the same key are replaced.
     * An empty key is stored as null, and then the key value
     * has no significance.
     * In the case of append, the key is not checked for duplicates.
     * This is just a helper method for the other methods.
     * @param name  The attribute name.
     * @param pset  The Set List value.
     * @param append
     */
    public final void insert_n_append(String name, SetList pset, boolean append) {
      insert_n_append(name,pset, append, false);
    }
    
    public final void insert_n_append(String name, SetList pset, boolean append, boolean forceUnique) {
        // Empty keys are stored as null, which makes them unnamed entries that are reached through
        // NONAME positions.
        name = "".equals(name)?null:name;
        if (!append && null != name) {
            // Removes every earlier pair with this key before adding, so after the call the key
            // appears once, at the end.
            if (forceUnique) {
                for (int i = size; --i >= 0;) {
                    if (name.equals(attributes[i + i])) {
                        remove(i);
                    }
                }
            }
            enlargeIfNeeded(size+1);
            attributes[size + size] = name;
            attributes[size + size + 1] = pset;
            size++;
        } else {
            // FIXME: append duplicates name case
            enlargeIfNeeded(size+1);
            attributes[size + size] = name;
            attributes[size + size + 1] = pset;
            size++;
        }
    }

    // (00) Initial size of the attribute list
    static final int INITIAL_SIZE = 1;
    
    // (01) The chunk of elements we will allocate
    static final int ALLOCATION_CHUNK_SIZE = 4;

    /**
     * attributes is a serializable array of objects {string, SetList,
     * string, SetList, ...}
     */
    private Object[] attributes;

    /**
     * holds the actual number of elements
     */
    private int size;

    /**
     * Ensure we have enough space for at least newSize elements
     * @param newSize new size required
     */
    private void enlargeIfNeeded(int newSize) {
        if (attributes==null) {
            // The first allocation is exact. For example, a first append needs 1 pair and gets a
            // 2-slot array.
            attributes=new Object[2*Math.max(INITIAL_SIZE,newSize)];
            return;
        }
        if (2*newSize<=attributes.length)
            return;
        // Growth adds ALLOCATION_CHUNK_SIZE pairs of headroom. For example, 5 pairs in a 10-slot
        // array needing 6 gets 2*(6+4) = 20 slots. Only the used 2*size slots are copied.
        Object[] newArray = new Object[2*(newSize+ALLOCATION_CHUNK_SIZE)];
        System.arraycopy(attributes,0,newArray,0,2*size);
        attributes = newArray;
    }

    private void compact1() {
        // Shrinks the array to exactly size pairs, or to null when empty.
        if (size==0)
            attributes=null;
        else if (size+size == attributes.length) {
            return; // already compact
        } else {
            Object[] newArray = new Object[size+size];
            System.arraycopy(attributes,0,newArray,0,size+size);
            attributes = newArray;
        }
    }
    private void compact() {
        for (int i=0; i<size; i++)
            get(i).compact();
        compact1();
    }

    /**
     * Length of the NONAME prefix, used to cut the position off generated keys.
     */
    public static final int NONAME_length=NONAME.length();
    /**
     * Returns the SetList of attributes for a given attribute within
     * the SetList.
     * @param key   The attribute we want to find.
     * @return The SetList corresponding to the key.
     */
    public final SetList get(String key) {
        if (key == null || size == 0)
            return null;
        // Any key starting with the NONAME prefix is read as a position, even if a real key with
        // that text is stored.
        if(key.startsWith(NONAME)){
            int index=Integer.parseInt(key.substring(NONAME_length));
            if (index >= size) {
                System.err.println("Could not provide value for key: "+key);
                return null;
            }
            return (SetList) attributes[index + index+1];
        }else{
            // With duplicate keys, the last pair wins.
            for (int i = size; --i>=0;) {
                if(key.equals(attributes[i + i])){
                    return (SetList) attributes[i + i + 1];
                }
            }
        }
        return null;
    }

    /**
     * this implements the get operation if you are
     * looking to get by position and not key name
     * @param i  position of the key/value pair whose value needs to be fetched
     * @return SetList denoted by the value
     */
    public SetList get(int i)
    {
        if(i>=0 && size>i){
            return (SetList) attributes[i + i + 1];
        }else{
            return null;
        }
    }

    /**
     * sets a set list of an existing key
     * @param key the key to be replaced
     * @param value the new value of the key
     */
    public final void set(String key, SetList value) {
        // A null key always appends a new unnamed pair.
        if (key == null)
            append(key, value);
        else {
            if(key.startsWith(NONAME)){
                int index=Integer.parseInt(key.substring(NONAME_length));
                if (index >= size) {
                    System.err.println("Could not provide value for key: "+key);
                    return;
                }
                // Replaces the value only. The stored key stays null or whatever it was.
                attributes[index + index+1]=value;
                return;
            }else{
                for (int i = size; --i>=0;) {
                    if(key.equals(attributes[i + i])){
                        attributes[i + i + 1]=value;
                        return;
                    }
                }
                // An unmatched named key is appended as a new pair.
                append(key, value);
            }
        }
    }

    /**
     * sets the set list at an existing position
     * @param i the position of the key/value pair
     * @param set the new value
     */
    public void set(int i, SetList set) {
        // Negative i is not checked and throws ArrayIndexOutOfBoundsException.
        if(size>i)
            attributes[i + i+1]=set;
    }

    /**
     * sets an existing attribute name with an existing position in the array
     *
     * this function should be called with care..!!!
     * since changing names in this manner can play havoc with the
     * rest of the program... for example,changing attribute names of
     * command schemas can lead to wrong commands being sent to devices!!!!
     *
     * @param i   position of the key/value pair
     * @param attrName  new key name
     */
    public final void setAttribute(int i, String attrName)
    {
        // An empty name becomes null, which makes the entry unnamed and addressable only by NONAME
        // position.
        attrName = "".equals(attrName)?null:attrName;
        if(i<size){
            attributes[i+i] = attrName;
        }
    }

    /** get name of i th key
     *  same as getAttribute
     * @param i  i th number position of the key
     * @return the name of the i th key
     */

    public final String getAttribute(int i) {
        if (size<=i)
            return null;
        return (String) attributes[i + i];
    }

    /** get name of i th key
     *  same as getAttribute
     * @param i  i th number position of the key
     * @return the name of the i th key
     */

    public final String getKey(int i) {
        return getAttribute(i);
    }
    
    /**
     * sets the key name of an existing key for a set
     *
     * this function should be called with care..!!!
     * since changing names in this manner can play havoc with the
     * rest of the program... for example,changing attribute names of
     * command schemas can lead to wrong commands being sent to devices!!!!
     *
     */
    public final void setKey(int i, String attrName) {
        setAttribute(i, attrName);
    }


    /**
     * Returns the child of the node with the given name.
     * 
     * @param name The name of the child we are looking for.
     * @return The child with the given name.
     *         If there are multiple children with the same name,
     *         return the last match.
     */
    public final SetList getChildByName(String name) {
        if (0 == size || null == name)
            return null;
        for (int i = size; --i>=0;) {
            // Compares value names, not keys.
            if (name.equals(((SetList) attributes[i + i + 1]).name)) {
                return (SetList) attributes[i + i + 1];
            }
        }
        return null;
    }

    /**
     * Only replaces an existing pair. An unknown key, or an empty list, changes nothing.
     */
    public final void setChildByKey(String name, SetList value) {
        if (0 == size || null == name)
            return;
        for (int i = size; --i>=0;) {
            if (name.equals(attributes[i + i])) {
                attributes[i + i + 1]=value;
                return;
            }
        }
    }
    
    /**
     * Returns the position in the list of attributes of a child 
     * with the given name.
     * 
     * @param key The name of the child we are looking for.
     * @return The index of the child with the given name.
     *         If there are multiple children with the same name,
     *         return the first match.
     */
    public int getChildIndexByName(String key) {
        if(key == null) return -1;
        int count = getNumAttributes();
        for(int i = 0;i < count; i++) {
            // Compares value names, despite the parameter being called key.
            if (key.equals(getString(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Dumps the structure and data contained within the current object
     * to a string.  This is used for display or debugging purposes.
     * @return The String representation of the object contents.
     * @see print
     */
    private static StringBuffer dumpBuffer=new StringBuffer(100000);
    /**
     * The buffer is static and shared, so the whole fill-and-copy runs under the class lock.
     */
    public final String str_dump() throws IOException {
        synchronized (SetList.class) {
            dumpBuffer.setLength(0);
            this.print(dumpBuffer);
            return getNewString(dumpBuffer);
        }
    }

    /**
     * Converts a string back into its equivalent set list.
     * @param lists
     * @return 
     * @throws IOException
     */
   public static SetList string2SetList(String lists) throws IOException {
       StreamSetListParser parser=new StreamSetListParser(new StringReader(lists));
       parser.read();
       return parser.getSet();
    }

    /**
     * Prints the structure and data contained within the current object
     * to standard output.  This is used for display or debugging
     * purposes.
     * @see str_dump
     */ 
    public final void print() {
    	print(false);
    }
    
    public final void print(boolean hidePassword) {
        try {
            // The writer wraps System.out and is not closed. The depth-0 flush in the printing
            // code pushes the output out.
            Writer out=new BufferedWriter(new OutputStreamWriter(System.out));
            print(out, hidePassword);
        } catch (IOException e) {
            logger.error(e);
        }
    }

    private static final int PRINTER_BUFFER_SIZE=10000;
    /**
     * Static scratch buffer shared by all instances. It is only touched under the SetList.class
     * lock in print(Writer, boolean).
     */
    private static StringBuffer printBuffer=new StringBuffer(PRINTER_BUFFER_SIZE);
    public final void print(Writer f) throws IOException {
    	print(f,false);
    }

    public final void print(Writer f, boolean hidePassword) throws IOException {
        synchronized (SetList.class) {
            printBuffer.setLength(0);
            print(f, printBuffer, 0, hidePassword, true);
        }
    }

    /**
     * Looks up a schema child: the "root" node if its value equals the key,
     * otherwise the child of "attr" with the given name ("*" for a null key).
     *
     * it is NOT meant for large number of lookups. If so, cache the
     *  SetList being given to the cached value.
     *
     * @param key
     * @return
     */
    public final SetList getSchemaChild(String key){ 
        // The "root" node is returned only when its "value" child equals the key. Otherwise the
        // lookup falls through to the "attr" children.
        if (key != null) {
            SetList rootNode = get("root");
            if (rootNode != null && key.equals(rootNode.getString("value")))
                return rootNode;
        } 
        SetList childNode = get("attr");
        if (childNode == null) return null;

        childNode = childNode.getChildByName(key == null? "*": key);
        if (childNode == null) return null;

        return childNode;
    }

    
   

    /**
     * Returns 0 when the name is a plain word of letters, digits, '-' and '_'. Otherwise it
     * returns 2 for the enclosing quotes, plus one per unescaped '"', plus one for a trailing
     * backslash. For example, "a b" gives 2, and a"b gives 3.
     */
    static int quoteCount(String name) {
        if(name == null) return 0;
        boolean needQuote = false;
        int count=0;
        boolean backslashed=false;
        for (int i=0, len=name.length(); i<len; i++) {
            char c=name.charAt(i);
            if( (!Character.isLetterOrDigit(c)) && (c != '-') && (c != '_') ) { needQuote = true; }
            // 34 is the '"' character. A quote preceded by an odd run of backslashes is already
            // escaped and is not counted.
            if(c == 34 && !backslashed) count++;
            if (c=='\\') {
                backslashed=!backslashed;
            } else
                backslashed=false;
        }
        if (name.length()>0 && name.charAt(name.length()-1)=='\\')
            count++;

        return count+(needQuote?2:0); // need to add 2 escaping quotes
    }
    
    /**
     * Byte form of the same count. Each byte is widened to a char, so bytes above 0x7F become
     * negative values cast to high chars.
     */
    static int quoteCount(byte[] name) {
        if(name == null) return 0;
        boolean needQuote = false;
        int count=0;
        boolean backslashed=false;
        for (int i=0, len=name.length; i<len; i++) {
            char c=(char)name[i];
            if( (!Character.isLetterOrDigit(c)) && (c != '-') && (c != '_') ) { needQuote = true; }
            if(c == 34 && !backslashed) count++;
            if (c=='\\') {
                backslashed=!backslashed;
            } else
                backslashed=false;
        }
        if (name.length>0 && name[name.length-1]=='\\')
            count++;

        return count+(needQuote?2:0); // need to add 2 escaping quotes
    }

    /**
     * Entry point for quoting the given name with outside quotes, by modifying
     * the string contents as well. Must use the static method escapeQuotes()
     * as the underlying processing mechanism.
     *
     * getQuotedName
     * @param  name  Name of Element in Config.
     * @return name_with_quotes The quoted name of the Element.
     */
    public static String getQuotedName(String name) {
        int quoteCount=quoteCount(name);
        // A null name also gives 0, so null is returned unchanged.
        if (quoteCount==0) // keep the original unquoted
            return name;
        // The name only needs wrapping. It has no inner quotes and no trailing backslash to
        // escape.
        if (quoteCount==2)
            return "\""+name+"\"";
        return escapeQuotes(name);
    }

    /**
     * Shared static buffer, reset on each call, so the returned String is a copy taken before the
     * next call.
     */
    private static StringBuffer escapeBuffer=new StringBuffer();
    private static final String escapeQuotes(String str) {
        escapeBuffer.setLength(0);
        int len=str.length();
        escapeBuffer.append('"');
        for (int i=0; i<len; i++) {
            char c=str.charAt(i);
            if (c=='\\') {
                escapeBuffer.append(c);
                // A backslash and the character after it are copied as a pair, so an escape that
                // is already present is not escaped twice.
                if (++i<len)
                    escapeBuffer.append(str.charAt(i));
                else
                    escapeBuffer.append(' '); // keep a trailing backslash from escaping the closing quote
            } else if (c=='"') {
                escapeBuffer.append("\\\"");
            } else
                escapeBuffer.append(c);
        }
        escapeBuffer.append('"');
        return escapeBuffer.toString();
    }

    private void print(StringBuffer s) throws IOException {
        print(null, s, 0, false, true);
    }
    
    private void print(Writer f, StringBuffer s, int print_depth, boolean hidePassword, boolean isViewPermitted) throws IOException {
        String name = this.getName();
        String q_name = getQuotedName(name);
        s.append("(");
        if (q_name != null) {
        	// A value under a key listed in insecureKeys is shown as asterisks and its whole
        	// subtree is omitted.
        	if (hidePassword && !isViewPermitted) {
        		s.append("*********");
        	} else {
        		s.append(q_name);
        	}
        }
        if (!hidePassword || isViewPermitted) {
            printAttributes(f, s, print_depth, hidePassword);
            if(size != 0) {
                for(int i=0; i<=print_depth-1; i++) { 
                    s.append("\t"); 
                }
            }
        }
        s.append(")\n");
        // Writes to the Writer at the top level, or once the buffer reaches PRINTER_BUFFER_SIZE,
        // so deep trees do not build one huge string. With a null Writer, everything stays in s.
        if((print_depth == 0 || s.length()>= PRINTER_BUFFER_SIZE) && f != null) { 
                f.write(getNewString(s)); 
                s.setLength(0); 
                f.flush();
        }
    }
    
    /**
     * Values under these keys are masked by print when hidePassword is true. Matching is exact and
     * case-sensitive.
     */
    private static final HashSet insecureKeys = new HashSet(Arrays.asList(
            new String[] { "clientOneTimePassword", "password", "newPassword", "firstconnotp", "interfacepppoepassword", "interfacepppoapassword", "configletpassword",
            "esp_enc_passwd", "commands", "configletdecoded", "configletraw", "db_passwd", "ah_auth_passwd", "plcy-pri-password", "hashed-password", "auth-password", "key_password",
            "encrypt-password", "hash-password", "md5password", "otp", "pro_customer_authenticate", "dbPassword", "rootPass", "adminPass", "cert-subject", "plcy-pri-cert-sub", 
            "decryptIV", "authData", "base64", "adddevice", "cacert", "supassword", "uniqueExternalID"}));   // values corresponding to these keys shouldn't be viewable
    
    private static boolean isViewPermitted(String aKey) {
    	return !insecureKeys.contains(aKey);
    }

    private void printAttributes(Writer f, StringBuffer s, int print_depth, boolean hidePassword) throws IOException { 
        if (size!=0)
            s.append("\n");
        for (int i=0; i< size; i++) {
            String key = (String) attributes[i + i];
            for (int j=0; j<=print_depth; j++) 
                s.append("\t");
            s.append(":");
            if (null != key) {
                s.append(getQuotedName(key));
            }
            s.append(" ");
            SetList value = (SetList) attributes[i + i + 1];
            // A null value prints as a placeholder instead of failing.
            if (value == null)
                value = new SetList("Error: Null value found");
            // Visibility is decided by the key of each entry. A null key is never in the set, so
            // it is always shown.
            value.print(f, s, print_depth+1, hidePassword, isViewPermitted(key));
        }
    }

    private static boolean isSpecialChar(char c) {
        return charcode[(int)c]>0;
    }
    
    private static char toHexChar(int i) {
        return hexcode[i];
    }
    
    private static void printAttrName(Writer f, String attrName) throws IOException {
        // Produces XML element names. An empty or null key becomes "__".
        if (attrName==null || attrName.length()==0) {
            f.write("__");
            return;
        }
        char c=attrName.charAt(0);
        // XML names cannot start with a digit, '-' or similar, so such keys get a "__" prefix.
        if ( (c>='0' && c<='9') || c=='_'||c=='-')
            f.write("__");
        for (int i=0; i< attrName.length(); i++) {
            c=attrName.charAt(i);
            if ( (c>='0' && c<='9') || (c>='a' && c<='z') || (c>='A' && c<='Z') || c=='_'||c=='-')
                f.write(c);
            else {
                // Other characters become "__x" plus two hex digits. For example, a space (0x20)
                // becomes "__x20". Only the low 8 bits are written.
                f.write("__x");
                f.write(toHexChar(((c >> 4) & 0x0F)));
                f.write(toHexChar((c & 0x0F)));
            }
        }
    }

    private void printAttributesInXml(Writer f) throws IOException {
        for(int i=0; i< size; i++) {
            String key = (String) attributes[i + i];
            f.write('<');
            printAttrName(f,key);
            f.write('>');
            SetList value = (SetList) attributes[i + i + 1];
            if(value == null) {
                value = new SetList("Error: Null value found");
            }
            value.printInXml(f);
            f.write("</");
            printAttrName(f,key);
            f.write('>');
       }
    }
    
    
    private void printInXml(Writer f) throws IOException {
        String name = this.getName();
        if(name != null) {
            StringBuffer encodedName=new StringBuffer();
            for(int i=0, sz=name.length(); i<sz; i++) {
                char c = name.charAt(i);
                // A backslash is put before ']', '>' and '\', so the text can never contain "]]>"
                // and end the CDATA section early.
                if (c==']' || c=='>' || c=='\\')
                    encodedName.append('\\');
                encodedName.append(c);
            }
            f.write("<![CDATA[");
            f.write(encodedName.toString());
            f.write("]]>");
        }
        printAttributesInXml(f);
    }
    
    public void toXml(Writer f) throws IOException {
        // The root is wrapped in "__", the same element name used for an unnamed key.
        f.write("<__>");
        printInXml(f);
        f.write("</__>");
        f.flush();
    }
    

    private String getNewString(StringBuffer sb) {
        int len=sb.length();
        char[] convBuf=new char[len];
        sb.getChars(0,len,convBuf,0);
        return  new String(convBuf, 0, len);
    }

    /**
     * Searches for a given node value within the set list, using a
     * Depth-First-Search recursive routine.
     * @param name  The node's value to look for.
     * @return      The resulting set, or null if not found.
     */
    public final SetList find(String name) {
        return find(name, -1);
    }


    /**
     * Searches for a given name (value) in Set List recursively.
     * @param name The value of the attributes to search for.
     * @param depth_limit - The maximum recursion depth (or -1 to search
     * indefinitely).
     * @return The matching set list within the set list.
     */
    private final SetList find(String name, int depth_limit) {
        // FIXME: remove recursion
        for (int i=0; i<size; i++) {
            // Every value is dereferenced, so a null value here throws NullPointerException.
            SetList value = (SetList) attributes[i + i + 1];
            String cur_name = value.getName();
            if (null!=cur_name && name.equals(cur_name)) {
                return value;
            }
            // A limit of -1 goes negative and never reaches 0, so the search is unlimited. With a
            // limit of 0 the search stops at this level.
            if (depth_limit != 0) {
                SetList set = value.find(name, depth_limit-1);
                if (set != null)
                    return set;
            }
        }
        return null;
    }

    /**
     * Return the Name of the SetList or null if it doesn't exist.
     *
     * An overloaded function.  If this returns null, it means the setlist
     * pointed to is null. Otherwise return the name of the Set List.
     *
     * Note: the name could be the data that is contained at that location in the SetList.
     *
     * @see getName()
     *
     * @param attributeName The name of the attribute
     * @return The name of the attribute
     */
    public final String getString(String attributeName) {
        SetList aValue = get(attributeName);
        return (aValue != null) ? aValue.getName() : null;
    }
    
    /**
     * Return the SetList pointed to by the complex key mkey.
     *
     * An overloaded function.  This gets an arbitrarily complex hierarchical
     * path to an element in this SetList.
     *
     * @param mkey The name of the attribute
     * @return The set list at the complex key location
     */
    public final SetList getComplexKey(String mkey) {
        // The path is dot-separated. "a.b.c" looks up a, then b inside it, then c. Keys that
        // themselves contain '.' cannot be reached this way.
        int doti = mkey.indexOf('.');
        
        if (doti == -1) return get(mkey);
        
        String firstAttribute = mkey.substring(0,doti);
        String otherAttributes = mkey.substring(doti+1);
        
        SetList firstSet = get(firstAttribute);
        
        return (firstSet != null) ? firstSet.getComplexKey(otherAttributes) : null;
    }

    public final SetList getComplexKeyForSchema(String mkey) {
        int doti = mkey.indexOf('.');
        
        // Each path step goes through getSchemaChild, so a step matches the "root" value or a
        // child name under "attr", not a plain key.
        if (doti == -1) return getSchemaChild(mkey);
        
        String firstAttribute = mkey.substring(0,doti);
        String otherAttributes = mkey.substring(doti+1);
        
        SetList firstSet = getSchemaChild(firstAttribute);
        
        return (firstSet != null) ? firstSet.getComplexKeyForSchema(otherAttributes) : null;
    }
    
    /**
     * An overloaded function.  If this returns null, it means the setlist
     * pointed to is null. Otherwise return the name of the Set List.
     *
     * Note: the name could be the data that is contained at that location in the SetList.
     *
     * @see getName()
     *
     * @param idx The i'th key.
     * @return The name of the attribute
     */

    public final String getString(int idx) {
        SetList aValue = get(idx);
        return (aValue != null) ? aValue.getName() : null;
    }


    /**
     * getBoolean returns the boolean value represented by this SetList
     * @param attributeName
     * @return The value held by the SetList as a boolean
     */

    public final boolean getBoolean(String attributeName) {
        // A missing key gives false, because Boolean.valueOf(null) is false.
        return Boolean.valueOf(getString(attributeName)).booleanValue();
    }


    /**
     * getInteger returns the integer value represented by this SetList
     * Warning a NumberFormatException will be thrown in case you
     * try to get a value would does not have a integer value
     * @param attributeName
     * @throws NumberFormatException
     * @return The value held by the SetList as a int
     */

    public final int getInteger(String attributeName) throws NumberFormatException  {
        // A missing key throws NumberFormatException, because parseInt(null) throws.
        return Integer.parseInt(getString(attributeName));
    }

    public final int getInteger(int index) throws NumberFormatException {
        return Integer.parseInt(getString(index));
    }

    /**
     * getLong returns the long value represented by this SetList
     * Warning a NumberFormatException will be thrown in case you
     * try to get a value would does not have a long value
     * @param attributeName
     * @return The value held by the SetList as a long
     */

    public final long getLong(String attributeName) throws NumberFormatException {
        return Long.parseLong(getString(attributeName));
    }

    public final long getLong(int index) throws NumberFormatException {
        return Long.parseLong(getString(index));
    }

    /**
     * insertString inserts the String as the string value a particular key.
     * @param attributeName
     * @param aValue The String as the String value of a particular key
     */
    public final void insertString(String attributeName, String aValue) {
        insert(attributeName,aValue);
    }


    /**
     * insertBoolean inserts the boolean as the boolean value of a particular key.
     * 
     * @param attributeName
     * @param aValue The String as the String value of a particular key.
     */

    public final void insertBoolean(String attributeName, boolean aValue) {
        insert(attributeName,new Boolean(aValue).toString());
    }


    /**
     * insertInteger inserts the int as the int value of a particular key.
     * 
     * @param attributeName
     * @param aValue The String as the String value of a particular key.
     */

    public final void insertInteger(String attributeName, int aValue)  throws NumberFormatException {
        insert(attributeName,Integer.toString(aValue));
    }

    public boolean equals(Object obj) {
        return equalsDiff(obj, false);
    }

    private boolean equalsDiff(Object obj, boolean print) {
        return equalsDiff(obj, print, true, true);
    }

    public boolean equalsDiff(Object obj, boolean print, boolean bOrderMatter) {
        return equalsDiff(obj, print, bOrderMatter, true);
    }

    /**
     * Compares this SetList with another one, optionally printing where they differ.
     * @param obj the object to compare with
     * @param print whether to print the first difference found
     * @param bOrderMatter whether the order of the attributes matters
     * @param bNameCompare whether the names of the two sets are compared
     * @return true if both are equal
     */
    public boolean equalsDiff(Object obj, boolean print, boolean bOrderMatter, boolean bNameCompare) {
        // Names, sizes, keys and values are compared recursively. A null key and an empty key
        // count as equal.
        boolean isDiff = false;
        if (obj == null || !(obj instanceof SetList)) {
            if (print)
                System.out.println("SetList.diff(): obj is null");
            return false;
        }
        SetList other = (SetList) obj;
        if (bNameCompare) {
            // null and empty names are considered equal
            String this_name = name == null ? "" : name;
            String other_name = other.name == null ? "" : other.name;
            if (!this_name.equals(other_name))
                isDiff = true;
            if (isDiff) {
                if (print)
                    System.out.println("SetList.equalsDiff(): names are different (\"" + name + "\" vs \""
                            + other.name + "\")");
                return false;
            }
        }
        if (size != other.size()) {
            if (print)
                System.out.println("SetList.equalsDiff(): different # attributes (" + size + " vs " + other.size
                        + ") in " + obj);
            return false;
        }
        Object[] myAttributes;
        Object[] otherAttributes;
        // When order does not matter, both sides are compared through sorted copies, so neither
        // list is reordered. The sort is by key, then by value name for unnamed entries.
        if (!bOrderMatter && attributes != null) {
            SetListContainer[] myAttributesSLC = convertToSetListContainer(this);
            Arrays.sort(myAttributesSLC, comparator);
            myAttributes = convertToSetList(myAttributesSLC).attributes;
            SetListContainer[] otherAttributesSLC = convertToSetListContainer(other);
            Arrays.sort(otherAttributesSLC, comparator);
            otherAttributes = convertToSetList(otherAttributesSLC).attributes;
        } else {
            myAttributes = attributes;
            otherAttributes = other.attributes;
        }
        for (int i = 0; i < size; i++) {
            String myKey = (String) myAttributes[i + i];
            myKey = myKey == null ? "" : myKey;
            String otherKey = (String) otherAttributes[i + i];
            otherKey = otherKey == null ? "" : otherKey;
            if (!myKey.equals(otherKey))
                isDiff = true;
            if (isDiff) {
                if (print)
                    System.out.println("SetList.equalsDiff(): attribute name # " + i + " differs (\"" + myKey
                            + "\" vs \"" + otherKey + "\") in " + obj);
                return false;
            }
            SetList mySet = (SetList) myAttributes[i + i + 1];
            Object otherSet = otherAttributes[i + i + 1];
            if (mySet == null) {
                if (otherSet != null)
                    isDiff = true;
            } else if (!mySet.equalsDiff(otherSet, print, bOrderMatter, true)) {
                isDiff = true;
            }
            if (isDiff) {
                if (print)
                    System.out.println("SetList.equalsDiff():   in attribute # " + i + " (\"" + myKey + "\")");
                return false;
            }
        }
        return true;
    }


    public static void main(String[] args) throws IOException {
        FileInputStream fis=new FileInputStream("ENC.xml");
        int x=fis.available();
        byte[] bf=new byte[x];
        fis.read(bf);
        
        SetList encSetList = B64EncodeSetList(bf);
        encSetList.print();
        
       byte[] decSetList = B64DecodeSetList(encSetList);
       
       new String(decSetList);
       
        OutputStreamWriter f = new OutputStreamWriter(System.out);              

        SetList set = new SetList("test");
        set.insert(null, "1");
        set.insert(null, "2");

        SetList superset = new SetList();

        superset.append("rule1", set);

        set = new SetList("test2");
        set.insert(null, "1");
        set.insert(null, "2");

        superset.append("rule2", set);

        superset.print();
        superset.toXml(f);
        System.out.println();

        SetList superset2 = superset.createDeepCopy();
        SetList removeSet = superset2.get(0).createDeepCopy();
        superset2.remove(removeSet);
        
        System.out.println("removing the first element:");
        superset2.print();
        superset2.toXml(f);
        System.out.println();
        
        SetList superset3 = superset.createDeepCopy();
        superset3.remove(superset3.get(0));
        
        System.out.println("removing the first element again:");
        superset3.print();
        superset3.toXml(f);
        System.out.println();

        SetList superset4 = superset.createDeepCopy();
        
        System.out.println("removing the first element again:");
        superset4.removeEquals(removeSet);
        superset4.print();
        String str = superset.str_dump();
        System.out.print(str);
        superset4.toXml(f);
        System.out.println();

        SetList superset5 = new SetList(null);
        set = new SetList("test2");
        set.insert("", "1");
        set.insert("", "2");
        superset5.append("rule2", set);

        
        if (superset2.equalsDiff(superset5, true)) {
            System.out.println("equals() pass");
        }
        else {
            System.out.println("equals() fail");
        }
       
        superset5.print();
        superset5.toXml(f);
        System.out.println();
        
        SetList set6 = new SetList(null);
        SetList set7 = new SetList(null);
        
        set6.append(null, new SetList(null));
        set7.append(null, new SetList(""));
        
        if (set6.equalsDiff(set7, true)) {
            System.out.println("equals() pass");
        }
        else {
            System.out.println("equals() fail");
        }
       
        set6.print();
        set6.toXml(f);
        
        
        System.out.println();
        set7.print();
        
       SetList set8 = new SetList(null);
        
       set8.append("1", new SetList("1"));
       set8.append("2", new SetList("2"));
       set8.append("3", new SetList("3"));
       
       Iterator it = set8.iterator();
       StringBuffer b =new StringBuffer();
       while(it.hasNext()){
           SetList s = (SetList)it.next();
           b.append(s.getName());
           if (s.getName().equals("3")) it.remove();
           if (s.getName().equals("2")) set8.remove("2");
       }
       StringBuffer a = new StringBuffer();
       it = set8.iterator();
       while(it.hasNext()){
           SetList s = (SetList)it.next();
           a.append(s.getName());
       }
       
       if ("123".equals(b.toString())&& "1".equals(a.toString())) {
           System.out.println("iterator() pass");
       }else      {
           System.out.println("iterator() fail");
       }
       set8.print();
       set8.toXml(f);
       
       // testing appendKeysAndValues()
       System.out.println();
       SetList set9=new SetList("set9");
       for(int i=1; i<=10; i++) 
           set9.append(Integer.toString(i),Integer.toString(i));
       SetList set10=set9.createDeepCopy();
       set9.appendKeysAndValues(set10);
       set9.appendKeysAndValues(set10);
       set9.appendKeysAndValues(set10);
       SetList set11=new SetList();
       set11.append("0","0");
       set11.appendKeysAndValues(set9);
       System.out.println("**** Set 11 *****");
       set11.print();
       set11.toXml(f);

       // testing createDeepCopy()
       System.out.println();
       SetList a11=(new SetList("1.1")).append("1.1.1","dog");
       SetList a12=(new SetList("1.2")).append("1.2.1","cat");
       SetList a1=(new SetList("1")).append("1.1",a11);
       a1.append("1.2",a12);
       SetList copyList=a1.createDeepCopy();
       if(copyList.equals(a1))
	       System.out.println("createDeepCopy() #1 Passed!");
	   else
	       System.out.println("createDeepCopy() #1 Failed!");
	   a11=(new SetList("1.3")).append("1.1.3","mouse");
	   a1.insert("1.1",a11);
	   if(!copyList.equals(a1))
	       System.out.println("createDeepCopy() #2 Passed!");
	   else
	       System.out.println("createDeepCopy() #2 Failed!");

	   //Testing removeDuplicates
       System.out.println("**** Set 12 *****");
	   SetList set12 = new SetList("Remove Duplicates");
	   set12.append("a", "a");
	   set12.append("a", "a");
	   set12.append("a", "a");
	   set12.append("b", "b");
	   set12.append("a", "a");
	   set12.append("b", "b");	   
	   set12.removeDuplicates();
	   if ((set12.getNumAttributes() == 2) && ("a".equals(set12.getString(0))) && ("b".equals(set12.getString(1)))) {
	   	System.out.println("removeDuplicates() passed");
	   } else {
	   	System.out.println("removeDuplicates() failed");
	   }
       set12.print();
       set12.toXml(f);
       System.out.println();
	}

    //
    // Various sorting routines
    //

    /**
     * Internal Class to hold Set List containers
     */
    private static class SetListContainer {
        String key = null;
        SetList setList = null;
        public final String getKey() { return key; }
        public void setKey(String key) { this.key = key; }
        public final SetList getSetList() { return setList; }
        public void setSetList(SetList setList) { this.setList = setList; }
    }

    /**
     * Helper method to convert to Set List Containers
     */
    private static SetListContainer[] convertToSetListContainer(SetList setList) {
        // Copies each pair into a sortable holder. The children are shared, not copied.
        SetListContainer[] rv = new SetListContainer[ setList.size ];
        for (int i=0; i<setList.size; i++) {
            rv[i] = new SetListContainer();
            rv[i].setKey((String)setList.attributes[i+i]);
            rv[i].setSetList((SetList)setList.attributes[i+i+1]);
        }
        return rv;
    }

    /**
     * Helper method to convert Set List Container to Set List
     */
    private static SetList convertToSetList(SetListContainer[] arr) {
        SetList rv=new SetList();

        // size is set before enlargeIfNeeded. That call allocates exactly 2*max(1,n) slots because
        // attributes is still null here.
        rv.size=arr.length;
        rv.enlargeIfNeeded(arr.length);

        for(int i=0; i<arr.length; i++)  {
            rv.attributes[i+i]=arr[i].getKey();
            rv.attributes[i+i+1]=arr[i].getSetList();
        }

        return rv;
    }

    /**
     * Shared comparator instances
     */
    private static SetListContainerKeyComparator comparator = new SetListContainerKeyComparator(true);
    private static SetListContainerKeyComparator caseInsensitive = new SetListContainerKeyComparator(false);

    /**
     * Comparator for Set List Container
     */
    protected static class SetListContainerKeyComparator implements Comparator {
        private boolean caseSensitive;
        
        public SetListContainerKeyComparator(boolean caseSensitive) {
            this.caseSensitive = caseSensitive;
        }
        /**
         * Null keys sort before named keys. Two null keys are ordered by their value names, and a
         * null name sorts first. A null value with a null key throws.
         */
        public int compare(Object o1, Object o2) {
            String key1=((SetListContainer)o1).getKey();
            String key2=((SetListContainer)o2).getKey();

            // all nonkeys should be listed before all keys
            if (key1!=null && key2!=null) { // both non-null!
                return caseSensitive ? key1.compareTo(key2) : key1.compareToIgnoreCase(key2);
            } else if (key1!=null) { // !key2 part
                return 1;
            } else if (key2!=null) { // !key1 part
                return -1;
            } else {
                // ok, if both are null keys... use the setlist name instead

                String name1=((SetListContainer)o1).getSetList().getName();
                String name2=((SetListContainer)o2).getSetList().getName();
                if (name1!=null && name2!=null) { // both non-null!
                    return caseSensitive ? name1.compareTo(name2) : name1.compareToIgnoreCase(name2);
                } else if (name1!=null) { // !name2 part
                    return 1;
                } else if (name2!=null) { // !name1 part
                    return -1;
                } else { // both name1 and name2 are null!
                    return 0; // they're equal then!
                }
            }
        }
    }

    /**
     * Utility Method to a deep copy of current object
     */
    public SetList createDeepCopy() {   // Needs to be in SetList because of references to SetList.name and SetList.attributes
        // Keys are shared and each value is copied recursively. Null values stay null. The array
        // is sized exactly to size pairs.
        SetList result=new SetList(this.name);
        result.lineNum=this.lineNum;
        if (size==0) {
            return result;
        }
        result.size=this.size;
        Object[] _clonedChildren=new Object[size+size];
        for (int i=0; i<this.size; i++) {
            _clonedChildren[i+i]=this.attributes[i+i]; // strings are not mutable, save some time
            SetList s=(SetList)this.attributes[i+i+1];
            if (s!=null)
                s=s.createDeepCopy();
            _clonedChildren[i+i+1]=s;
        }
        result.attributes = _clonedChildren;
        return result;
    }
    
    public SetList createShallowCopy() {   // Needs to be in SetList because of references to SetList.name and SetList.attributes
        // Shares the same children. Only the array is new, so changing a child is visible in both
        // lists, while adding or removing pairs is not.
        SetList result=new SetList(this.name);
        result.lineNum=this.lineNum;
        if (size==0) {
            return result;
        }
        result.size=this.size;
        result.attributes = new Object[size+size];
        System.arraycopy(this.attributes, 0, result.attributes, 0, size+size);
       return result;
    }

    private static final char[] charcode=new char[256];
    private static final char[] hexcode=new char[16];
    static {
        for(int i=0; i<charcode.length; i++) 
            charcode[i]=0;
        // Marks the characters that printInXml escapes inside CDATA.
        charcode[']']=1;
        charcode['>']=1;
        charcode['\\']=1;
        hexcode[0]='0';
        hexcode[1]='1';
        hexcode[2]='2';
        hexcode[3]='3';
        hexcode[4]='4';
        hexcode[5]='5';
        hexcode[6]='6';
        hexcode[7]='7';
        hexcode[8]='8';
        hexcode[9]='9';
        hexcode[10]='a';
        hexcode[11]='b';
        hexcode[12]='c';
        hexcode[13]='d';
        hexcode[14]='e';
        hexcode[15]='f';
    }
       
    public final void sort(boolean caseSensitive) {
        if(getNumAttributes() == 0) return;

        if(caseSensitive)
            sortAttributes(comparator);
        else
            sortAttributes(caseInsensitive);
    }

    public final void deepSort(boolean caseSensitive) {
        // Sorts this level, then every child level, with the same comparator.
        deepSort(caseSensitive ? comparator : caseInsensitive);
    }
    
    public final void deepSort(Comparator customComparator) {
        if(getNumAttributes() == 0) return;

        sortAttributes(customComparator);

        for(int i=0; i<getNumAttributes(); i++) 
            get(i).deepSort(customComparator);
    }

    public final void sortAttributes() {
        sortAttributes(comparator);
    }
    
    public final void sortAttributes(Comparator customComparator) {
        SetListContainer[] attrib;
        
        attrib = convertToSetListContainer(this);
        Arrays.sort(attrib, customComparator);
        
        // Replaces the array with a new exact-sized one. Children are moved, not copied.
        attributes = convertToSetList(attrib).attributes;
    }

    //
    // End Sorting Routines
    //
    
 
    public final boolean hasChildren() {
        return size>0;
    }

    public final boolean valuesMatch(TreeContainer aTreeContainer) {
        boolean aReturnValue = false;
        if (aTreeContainer != null) {
            // Compares value names, with null treated as empty.
            String aTCString = aTreeContainer.toString() == null ? "" : aTreeContainer.toString();
            String aLocalString = this.toString() == null ? "" : this.toString();
           
            aReturnValue = aTCString.equals(aLocalString);
        }
        return aReturnValue;
    }
    public final String toString() {
        return getName();
    }

    public String toMessage() {
        if (this == null) {
            return null;
        }
        StringBuffer msgBuf = new StringBuffer();
        for (int i = 0; i < size; i++) {
            msgBuf.append(((SetList) attributes[i + i + 1]).name).append('\n');
        }
        return msgBuf.toString();
    }

    public final int size() {
        return size;
    }

    public final SetList[] getChildren() {
        SetList[] result=new SetList[size];
        for (int i=0; i<size; i++) 
            result[i]=(SetList)attributes[i+i+1];
        return result;
    }
    
    /**
     * Append element from keyAndValues to current setList.
     *
     * This is a helper method used to streamline times
     * when we need to add small lists to larger ones.
     */
    public final void appendKeysAndValues(SetList keysAndValues) {
        // Copies the pair references, so both lists then share the same child objects.
        if (keysAndValues==null || keysAndValues.size <=0)
            return;
        enlargeIfNeeded(size+keysAndValues.size);
        System.arraycopy(keysAndValues.attributes,0,attributes,2*size,2*keysAndValues.size);
        size+=keysAndValues.size;
    }

    /**
     * Returns an array of Strings that represent the values in the SetList.
     *
     * This is a helper method to get names from the SetList.
     * @return The string array.
     */
    public final String[] getStringArrayOfNames() {
        String[] aValues = new String[size];
        for (int i = 0; i < size; i++) {
            // Throws NullPointerException if any value is null.
            aValues[i] = ((SetList) attributes[i + i + 1]).getName();
        }
        return aValues;
    }

    public final KeyHolder[] getKeys() {
        LinkedList aKeyList= new LinkedList();
        for (int i = 0; i < size; i++) {
            String aKey=(String)attributes[i+i];
            if (null != aKey) {
                aKeyList.addLast(new KeyHolder(aKey,false));
            } else {
                // An unnamed entry is represented by its value name, with the flag set to true.
                aKeyList.addLast(new KeyHolder(((SetList)attributes[i+i+1]).name,true));
            }
        }
        return (KeyHolder[])aKeyList.toArray(new KeyHolder[0]);
    }

    
    /**
     * Method: getSetForName
     * <p>
     * This is a helper method to getChild by Name.
     *
     * @param aName The node's value to look for.  
     * @return The resulting set, or null if not found.  
     */
    
    final SetList getSetForName(String aName) {
        return getChildByName(aName);
    }

    public final Object getValue(Object aKey) {
        if (0 == size || null == aKey)
            return null;
        // Looks up the key first (including NONAME positions) and falls back to a value-name
        // match.
        Object result=get(aKey.toString());
        if (result != null)
            return result;
        return getChildByName(aKey.toString());
    }

    public static boolean isNoKey(String aKey) {
        // Matches "$$_" anywhere in the key, not only the NONAME prefix.
        return (aKey.indexOf("$$_")!=-1);
    }


    /**
     *  since keys are most likely cryptic, provide a viewable picture.
     */
    public final  String getNiceKey(String aKey) {
        String aReturnValue=aKey;

        if (isNoKey(aKey)) {
            aReturnValue=getName();
        }

        return aReturnValue;
    }

    /**
     * create a base64 encoded SL from a byte array, split into lines
     * of 1024 characters
     * @param buf
     * @return
     */
    public static SetList B64EncodeSetList(byte[] buf) {
        int lineLen = 1024;
        String allStr = null;
        int mod = allStr.length()%lineLen;
        int lines = allStr.length()/lineLen;
        SetList set = new SetList();
        for (int i = 0; i < lines; ++i) {
            set.append("", allStr.substring(i*lineLen, (i+1)* lineLen));
        }
        if (mod >  0) {
            String rest = allStr.substring(lines*lineLen);
            set.append("",rest);
        }
        return set; 
    }
    
    
    /**
     * Collects the lines of a base64 encoded SL; no decoding is
     * applied, so null is returned.
     * @param set
     * @return
     */
    public static byte[] B64DecodeSetList(SetList set) {
        int lines = set.getNumAttributes();
        
        StringBuffer enc64Content = new StringBuffer();
        for (int i = 0; i < lines; ++i) {
            String lineStr = set.getString(i);
            enc64Content.append(lineStr);
        }
        
        byte[] dec64Content = null;
        dec64Content = null;
        return dec64Content;
    }

}
