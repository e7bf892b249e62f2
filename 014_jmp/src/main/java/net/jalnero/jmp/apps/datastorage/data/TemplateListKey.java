package net.jalnero.jmp.apps.datastorage.data;

/** 
 * Store Keys for a particular entry in a Template. This is a holder for individual Key Values, 
 * so implement hash and equals() functions. But we can store list keys as  String Array 
 * as List is mutable and should not be used as key in HashMap. 
 */
public class TemplateListKey implements Comparable {

    public Object /* String or String[] */ listKey = null;

    public TemplateListKey (String listKey) {
        this.listKey = listKey;
    }

    public TemplateListKey (String[] listKey) {
        this.listKey = listKey;
    }

    @Override
    public boolean equals (Object obj) {
        // The cast throws ClassCastException for any object that is not a TemplateListKey, and a
        // null argument throws NullPointerException.
        Object key1 = this.listKey;
        Object key2 = ((TemplateListKey) obj).listKey;
        if (key1 == null) {
            // if key1 and key2 both are null, result should be true;
            return key2 == null;
        }
        if (key1 instanceof String) {
            return key1.equals(key2);
        }
        // Mixed String and String[] keys throw ClassCastException; arrays are compared only up to
        // this key's length.
        String[] key1Strings = (String[]) key1;
        String[] key2Strings = (String[]) key2;

        // A longer other array equals this one if its prefix matches, and a shorter one throws
        // ArrayIndexOutOfBoundsException.
        for (int j = 0; j < key1Strings.length; j++) {
            String key1String = key1Strings[j];
            String key2String = key2Strings[j];

            if (key1String == null) {
                if (key2String != null)
                    return false;
            } else {
                if (!key1String.equals(key2String))
                    return false;
            }
        }

        return true;
    }

    @Override
    public int compareTo (Object o) {
        Object key1 = this.listKey;
        Object key2 = ((TemplateListKey) o).listKey;
        // Null keys sort before all non-null keys, and two nulls compare equal.
        if (key1 == null)
            return (key2 == null) ? 0 : -1;
        if (key2 == null)
            return 1;  // non-null goes after null.
        
        if (key1 instanceof String) {
            // A String key is compared with the other key's toString(), so a String[] there
            // compares by its array text.
            return ((String) key1).compareTo(key2.toString());
        }

        String[] arr1 = (String[]) key1;
        String[] arr2 = (String[]) key2;
        for (int i = 0; i < arr1.length && i < arr2.length; ++i) {
           String s1 = arr1[i];
           String s2 = arr2[i]; 
           // Within arrays a null element sorts before a non-null one.
           if (s1 == null)
              if (s2 == null)
                 continue;
              else
                 return -1;
           else
              if (s2 == null)
                 return 1;
              else {
                  int compare = s1.compareTo(s2); 
                  if (compare != 0) 
                      return compare;
              }
        }
        return Integer.compare(arr1.length, arr2.length);
    }

    @Override
    public int hashCode () {

        if (listKey == null) {
            // if listKey is null then value of this function will be zero.
            return 0;
        }

        if (listKey instanceof String)
            return listKey.hashCode();

        int hashCode = 0;
        String[] key = (String[]) listKey;
        for (int i = 0; i < key.length; i++) {
            int val = (key[i] != null) ? key[i].hashCode() : 0;
            // Polynomial hash with base 269 that wraps on overflow; for example, elements with
            // hashes 1 and 2 give 1*269+2 = 271.
            hashCode = hashCode * 269 + val;
        }
        return hashCode;
    }

    public String[] getKeys () {
        // The array is returned directly, so changes to it alter this key and its hash.
        return (listKey instanceof String) ? new String[] { (String) listKey } : 
            (String[]) listKey;
    }

}
