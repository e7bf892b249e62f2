/*
 * Models one node in a tree of schema attributes. Each node keeps a parent link and an
 * AttrChildren container, which getChildren fills on first use by asking a SchemaService for the
 * nodes at this node's slash-joined schema path. Dotted (NML) and slash (XPath) keys are resolved
 * against the tree by walking children, and each step may load more of the tree. Each node also
 * packs boolean flags into a short, keeps interned overlay key/value strings, and records a
 * high-level select loading state that marks every unmarked ancestor as well. The service
 * reference, the load statistics and the flag-index counter are static, so all instances share
 * them.
 */
package net.jalnero.jmp.apps.datastorage.attr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jalnero.jmp.apps.datastorage.attr.xsd.XMLAttributePlugin;
import net.jalnero.jmp.cmp.schema.SchemaIdentifier;
import net.jalnero.jmp.cmp.schema.SchemaNode;
import net.jalnero.jmp.cmp.schema.SchemaService;
import net.jalnero.jmp.cmp.schema.SchemaServiceLocator;

import org.apache.log4j.Logger;

public abstract class AbstractAttribute implements Attribute, Expressible, AvailInterface, Serializable, Comparable {
    private static Logger logger = Logger.getLogger(AbstractAttribute.class);
    /**
     * These three values are the states of m_highLevelSelectLoadingAttr: -2 means the node is not
     * marked, -1 means the node and its whole subtree are marked, and 0 means the node was marked
     * for a single value or a descendant of it was marked.
     */
    protected static final byte NOT_HIGH_LEVEL_SELECT_LOADING_ATTR = -2; // default
    protected static final byte RECURSIVE_HIGH_LEVEL_SELECT_LOADING_ATTR = -1;
    protected static final byte SINGLE_VALUE_HIGH_LEVEL_SELECT_LOADING_ATTR = 0;
    private static final int SORTED_LOOKUP_NECESSITY_THRESHOLD = 6;
    /**
     * Hands out bit positions in booleanBits, one per flag. The bits are set with an int shift and
     * then cast to short, so only indexes 0 to 15 can be stored.
     */
    protected static int attributeBitSetCount = 0;
    public static final int NEEDSITPINIT;

    /**
     * When true, the container's children have to be fetched from the schema service before they
     * are read. getChildren checks this before it returns anything.
     */
    protected boolean isChildrenNotLoadedFromDb() {
        return m_children.isChildrenNotLoadedFromDb();
    }

    public void setChildrenNotLoadedFromDb(boolean childrenNotLoadedFromDb) {
        m_children.setChildrenNotLoadedFromDb(childrenNotLoadedFromDb);
    }

    /**
     * When null, isLeaf falls back to counting the children that are held. A non-null value
     * overrides that count.
     */
    private Boolean leafFlag = null;
    protected static SchemaService schemaService = null;

    public void setLeafFlag(Boolean flag) {leafFlag = flag;}

    @Override
    public boolean isLeaf() {
        // size() does not load children, so a node whose children are still unloaded reports
        // itself as a leaf unless leafFlag has been set.
        if (leafFlag != null) {
            return leafFlag;
        }
        return m_children.size() == 0; 
    }

    public short getBooleanBits() {
        return booleanBits;
    }

    public void setBooleanBits(short val) {
        booleanBits = val;
    }

    /**
     * Holds the flags read and written by getBooleanBitSet and setBooleanBitSet, with one bit per
     * index taken from attributeBitSetCount.
     */
    private short booleanBits;
    private byte m_highLevelSelectLoadingAttr = NOT_HIGH_LEVEL_SELECT_LOADING_ATTR;

    /**
     * Created lazily on the first non-null setOverlayFieldValue call, so it stays null for nodes
     * that never received an overlay field.
     */
    protected HashMap overlaySchemaFields = null;
    private Attribute parent;
    /**
     * Besides holding the children, this object is the lock that getChildren synchronizes on
     * around loading and reading.
     */
    protected AttrChildren m_children = new AttrChildren();

    protected AbstractAttribute(Attribute parent) {
        this.parent = parent;
    }

    public void setParent(Attribute parent) {
        this.parent = parent;
    }

    @Override
    public Attribute getParent() {
        return parent;
    }

    /**
     * Delegates up the parent chain, so the schema comes from whichever ancestor class overrides
     * this method.
     */
    @Override
    public AttrSchema getSchema() {
        return parent.getSchema();
    }

    @Override
    public Attribute getChild(String key) {
        // A null key yields null without a lookup. Any other key goes through search, which may
        // load the children first.
        return key == null ? null : search(key);
    }

    @Override
    public boolean hasChild(String key) {
        return key != null && search(key) != null;
    }

    @Override
    public void unloadChildren() {
        m_children.unloadChildren();
    }

    public void weakifyChildren() {
        m_children.weakify();
    }

    @Override
    public Attribute[] getChildren()
    {
        // The load happens in its own synchronized block. The lock is released before the read
        // below, so the second block checks the container's state again.
        synchronized (m_children) {
            if (isChildrenNotLoadedFromDb()) {
                loadChildrenFromDb();
            }
        }

	Attribute[] result = null;

        synchronized (m_children) {
            result = m_children.getChildren();

            // A null array from the container is repaired in one of two ways. Under a name
            // containing "collection-of-apply-groups", a single "*" child is rebuilt. Otherwise,
            // if the container's cannotReloadChildren flag is set, the children are reloaded from
            // the schema service.
            if (result == null) {
                String name = this.getPath().getLastAttribute().getName();
                int idx = name.indexOf("collection-of-apply-groups");

                if (idx >= 0) {
                    m_children.reset();
                    // The length of "collection-of-" is 14. For the name
                    // "collection-of-apply-groups", idx is 0, so apName is the substring from 14,
                    // which is "apply-groups".
                    String apName = name.substring(idx + "collection-of-".length());
                    reconstructApplyGroupsStarAttr(this, apName);
                } else if (m_children.cannotReloadChildren) {
                    setChildrenNotLoadedFromDb(true);
                    m_children.reset();
                    loadChildrenFromDb();
                }
                result = m_children.getChildren();
            }
        }

        return result;
    }

    /**
     * Builds the single wildcard child for an apply-groups collection. It is a string-typed "*"
     * entry with unbounded count, marked available and editable, and hidden through the
     * "generic-rendering-info/isvisible" overlay field. It is appended to the given parent.
     */
    private void reconstructApplyGroupsStarAttr(AbstractAttribute parent, String name) 
    {
	XMLAttributeImp attr = new XMLAttributeImp(null, this, "*", name, "", "string", null, null, null);
	attr.setMaxCount("unbounded");
	attr.setAvail("true");
	((AbstractAttribute)attr).setOverlayFieldValue("generic-rendering-info/isvisible", "false");
	((AttributeImp)attr).setEditability("true");
	parent.addChild(attr);
    }

    protected void loadChildrenFromDb() {
        // Whatever service is found is kept in the static field, so every later load by any
        // instance reuses it.
        if (schemaService == null)
            schemaService = this.getSchemaService();
	long startTime = System.currentTimeMillis();
	SchemaIdentifier schemaId = getSchemaId();
	String schemaPath = getSchemaPath();
	// Each returned node is cast to AbstractAttribute below, so the service has to hand back
	// AbstractAttribute instances.
	SchemaNode[] children = schemaService.getChildren(schemaId, schemaPath);

        // The flag is cleared before the loop, so a getChildren call on this node made while
        // children are being added sees the node as loaded rather than starting the load again.
        setChildrenNotLoadedFromDb(false);

	if (children != null) {
	    for (SchemaNode child : children) {
		((AbstractAttribute)child).setParent(this);

		// This runs after setParent, so each proxy is already attached to this node when it sets
		// up the attribute it refers to.
		if (child instanceof XMLAttributeProxy) {
		    XMLAttributeProxy proxy = (XMLAttributeProxy)child;
		    proxy.setupReferToAttr();
		}

		addChild((AbstractAttribute)child);
	    }

	    // Apply-groups nodes are generated only when the service returned a non-null array and
	    // this node is an XMLAttributeImp on which groups can be applied.
	    if (this instanceof XMLAttributeImp) {
		XMLAttributeImp xattrThis = (XMLAttributeImp)this;
		// regenerate the apply-groups nodes when groups can be applied here
		XMLAttrSchema schema = (XMLAttrSchema)this.getSchema();

		if (XMLAttrSchemaBuilder.canApplyGroups(xattrThis, schema, false)) {
		    XMLAttrSchemaBuilder.generateApplyGroupsNodes(xattrThis);
		}
	    }
	}

	long endTime = System.currentTimeMillis();
	logStats((int)(endTime - startTime));
    }

    private static int longestTime = 0;
    private static Attribute longestAttr = null;
    private static int allTime = 0;
    private static int loadChildrenCount = 0;

    /**
     * Updates static counters that all instances share. A load of 100 ms or more is logged on its
     * own. Every 100th load logs a summary whose average uses integer division; for example, 250
     * ms over 100 loads logs an average of 2 ms.
     */
    private void logStats(int timeSpent) {
	loadChildrenCount++;
	allTime += timeSpent;

	if (timeSpent >= 100)
	    logger.info("slow loadChildren for " + getPath() + " takes " + timeSpent + " ms" + 
			". # Children = " + size());

	if (timeSpent > longestTime) {
	    longestTime = timeSpent;
	    longestAttr = this;
	}

	if (loadChildrenCount % 100 == 0) {
	    logger.info("Load children counts: " + loadChildrenCount);
	    logger.info("Averge time: " + (allTime / loadChildrenCount) + "ms");
	    logger.info("Longest load time:" + longestTime + " ms");
	    logger.info("Longest load children for attribute: " + (longestAttr == null ? null : longestAttr.getPath()));
	}
    }

    protected String getSchemaPath() {
	return getChildSchemaPath("");
    }

    /**
     * Prefixes the relative path with this node's name and passes it up to the parent. For a root
     * "r" with child "a" and grandchild "b", b's path becomes "b", then "a/b", then "r/a/b", which
     * the root returns. The root's name is therefore included.
     */
    protected String getChildSchemaPath(String childRelativePath) {
	if (childRelativePath.length() == 0)
	    childRelativePath = getName();
	else
	    childRelativePath = getName() + "/" + childRelativePath;

	if (getParent() == null)
	    return childRelativePath;
	else
	    return ((AbstractAttribute)getParent()).getChildSchemaPath(childRelativePath);
    }

    /**
     * Climbs to the root. On this class the root returns null, so a non-null id has to come from a
     * subclass override somewhere up the chain.
     */
    protected SchemaIdentifier getSchemaId() {
	if (getParent() == null)
	    return null;
	else
	    return ((AbstractAttribute)getParent()).getSchemaId();
    }

    /**
     * Static, so it replaces the service for every instance, including the one already cached by
     * loadChildrenFromDb.
     */
    public static void setSchemaService(SchemaService svc) {
        schemaService = svc;
    }

    protected SchemaService getSchemaService() {
        if (schemaService != null) {
            return schemaService;
        }
        // Used only while no service has been set. loadChildrenFromDb then stores the located
        // service in the static field.
        return SchemaServiceLocator.instance().getSchemaService();
    }

    @Override
    public String toString() {
        return getPath().toString();
    }

    @Override
    public Attribute getChild(int index) {
        // May trigger loading. An index outside the loaded array throws
        // ArrayIndexOutOfBoundsException.
        Attribute[] children = getChildren();
        return null == children ? null : children[index];
    }

    /*
     * Return the number of children currently held by the attribute.  Calling this method does not
     * force the children to be loaded.
     */
    @Override
    public int size() {
        return m_children.size();
    }

    @Override
    public AttrPath getPath() {
        AttrPath path = null;
        ArrayList pathComponents = new ArrayList();

        // Collects this node and then each ancestor. The list is reversed afterwards so the path
        // reads from the root down to this node.
        for (Attribute attr = this; attr != null; attr = attr.getParent())
            pathComponents.add(attr);

        Collections.reverse(pathComponents);
        path = new AttrPath(pathComponents);

        return path;
    }

    protected final boolean getBooleanBitSet(int index) {
	// Example: with booleanBits equal to 8 (binary 1000), index 3 gives (8 >> 3) & 1 = 1, so the
	// result is true.
	return ((booleanBits >> index) & 1) != 0;
    }

    /**
     * Example: setting index 2 on the value 1 gives 1 | 4 = 5. Clearing index 2 on 5 gives 5 & ~4
     * = 1.
     */
    protected final void setBooleanBitSet(int index, boolean value) {
	if (value)
	    booleanBits = (short)(booleanBits | (1 << index));
	else
	    booleanBits = (short)(booleanBits & ~(1 << index));
    }

    @Override
    public Attribute getRelatedAttribute(String key, boolean supressErrors) {
        // A key that contains a slash is treated as an XPath. Any other key is treated as a
        // dot-separated NML path.
        if (key.indexOf('/') != -1) {
            return getRelatedAttributeForXPath(key, supressErrors);
        }
        return getRelatedAttributeForNMLPath(key, supressErrors);
    }

    public Attribute findChild(String childKey) {
        return m_children.findChild(childKey);
    }

    /**
     * Returns true only when the key names an existing child that is an XMLAttributePlugin whose
     * getDmiSchemaName equals the key. Any other child with that name does not count.
     */
    boolean isSchemaName(String key){
        Attribute attr = getChild(key);
        if (attr == null){
            return false;
        }
        if (attr instanceof XMLAttributePlugin && key.equals(((XMLAttributePlugin)attr).getDmiSchemaName())){
            return true;
        } 

        return false;
    }

    /**
     * Matches a "*" followed by any single character, then lazily captures text up to the first
     * ".conf". The capture is the schema name used by splitNMLPathStr.
     */
    Pattern pat = Pattern.compile("\\*.(.*?)\\.conf");
    
    private String[] splitNMLPathStr(String key) {
        String[] keyComponents = null;

        // A key that is itself a schema name is kept whole as a single component, even if it
        // contains dots.
        if (isSchemaName(key)) {
            keyComponents = new String[1];
            keyComponents[0] = key;
            return keyComponents;
        } 
        
        Matcher mat = pat.matcher(key);
        // Example: for "a.b*.sch.conf.x.y", group 1 is "sch" at index 5 to 8. schemaKey is
        // key.substring(0, 4), which is "a.b*", and cfgKey is key.substring(9), which is
        // "conf.x.y". The components come out as a, b*, sch, conf, x, y.
        if (mat.find()) {
            String schemaName = mat.group(1);            
            String cfgKey = key.substring(mat.end(1) + 1);            
            String schemaKey = key.substring(0, mat.start(1) - 1);            
            List<String> list = new ArrayList<String>();
            if (schemaKey != null && schemaKey.length() > 0) {
                String[] schemaKeyCmps = schemaKey.split("\\.");
                list.addAll(Arrays.asList(schemaKeyCmps));     
                list.add(schemaName);
            }
            String[] cfgKeyCmps = cfgKey.split("\\.");
            list.addAll(Arrays.asList(cfgKeyCmps));     
            keyComponents = list.toArray(new String[list.size()]);
            return keyComponents;             
        } else {
            keyComponents = key.split("\\.");
        }
        return keyComponents;
    }

    @Override
    public Attribute getRelatedAttributeForNMLPath(String key, boolean supressErrors) {
        if (null == key || key.length() == 0) // If the key is null or an empty string return this Attribute
            return this;

        String[] keyComponents;
        Attribute attr = this;
        String name;
        int i;
        Attribute prevAttr;
                
        keyComponents = splitNMLPathStr(key);

        for (i = 0; i < keyComponents.length; ++i) {
            // A leading "$" makes the first component, with the "$" dropped, the name of a schema
            // in SchemaRepository. The walk then starts from that schema root's last attribute
            // instead of from this node.
            if (i == 0 && key.charAt(0) == '$') {
                attr = (AbstractAttribute)SchemaRepository.getSchema(keyComponents[0].substring(1)).getRoot().getLastAttribute();
            } else if (null != attr.getChildren()) {
                prevAttr = attr;
                name = keyComponents[i];
                attr = prevAttr.getChild(name);

                // Names that contain dots are found by joining the following components. Example:
                // for "a.b.c" where only the child "a.b" exists, "a" fails, "a.b" matches with i
                // at 1, and the next pass looks up "c" under "a.b". Running out of components
                // leaves attr null.
                while (attr == null) {
                    ++i;
                    if (i >= keyComponents.length) break;
                    name += ("." + keyComponents [i]);
                    attr = prevAttr.getChild(name);
                }
            } else {
                attr = null;
            }

            if (attr == null) {
                break;
            }
        }
        return attr;
    }

    @Override
    public Attribute getRelatedAttributeForXPath(String key, boolean supressErrors) {
        if (null == key || key.length() == 0) // If the key is null or an empty string return this Attribute
            return this;

        String[] xpathKeyComponents;
        Attribute attr = this;
        int i;


        // Only one leading slash is removed, so an absolute path resolves from this node and not
        // from a tree root.
        if (key.startsWith(Character.valueOf('/').toString())) { // if the xpath starts with a slash (/) discard it
            key = key.substring(1);
        }

        xpathKeyComponents = key.split(Character.valueOf('/').toString());

        for (i = 0; i < xpathKeyComponents.length; ++i) {
            // Computed from the first component on every pass, but it is used only when i is 0.
            int nsSeparatorLocation = xpathKeyComponents[0].indexOf(':');
            if (i == 0 && nsSeparatorLocation != -1) {
                String schemaId = xpathKeyComponents[0].substring(0, nsSeparatorLocation);
                AttrSchema attrSchema = SchemaRepository.getSchema(schemaId);
                // When the prefix before ':' names a schema, the walk restarts at that schema
                // root's last attribute.
                if (attrSchema != null) {
                    attr = attrSchema.getRoot().getLastAttribute();
                } else {
                    //The part before ':' doesn't name a schema,
                    //so look it up as a sub-category attribute stored in SchemaRepository
                    Attribute subCatAttr = SchemaRepository.getSubCategoryAttribute(schemaId);

                    //if schemaId matches one of the sub-category types
                    if (subCatAttr != null) {
                        attr = subCatAttr;
                    }
                    // The text after ':' is resolved from the sub-category attribute when one was
                    // found, and otherwise from this node.
                    attr = attr.getRelatedAttribute(xpathKeyComponents[0].substring(nsSeparatorLocation + 1), false);
                }
            } else if ("..".equals(xpathKeyComponents[i])) {
                attr = attr.getParent();

                if (attr != null) {
                    // After stepping up, any union or collection ancestors are skipped. Example:
                    // if the parent is a collection whose parent is an element, ".." lands on the
                    // element.
                    while (attr.isUnion() || attr.isCollection()) {
                        attr = attr.getParent();
                        if (attr == null) {
                            break;
                        }
                    }
                }
            } else if (null != attr.getChildren()) {
                // Inside a collection, every component moves to the "*" entry child, whatever the
                // component's text.
                if (attr.isCollection()) {
                    attr = attr.getChild("*");          // Get the child of the collection
                } else {
                    List unionChildAttrList;

                    Attribute binarySearchAttr = attr;

                    /*
                     * If the attribute is element, then get the ArrayList containing child attributes from within its
                     * union to perform binary search
                     */
                    unionChildAttrList = null;

                    if (attr instanceof XMLAttribute) {
                        unionChildAttrList = ((XMLAttribute) attr).getChildAttrsOfUnion(); // Get the list of all union child attributes
                    }
                    // Without a direct child of that name, the lookup falls back to the union's
                    // child list, then to a "collection-of-" child.
                    if(null == binarySearchAttr.getChild(xpathKeyComponents[i])){
                        Attribute oldAttr = attr;
                        boolean revisit = false;
                        attr = null;
                        if (null != unionChildAttrList) {
                            int index;
                            // Collections.binarySearch calls each element's compareTo with the
                            // String key. compareTo falls back to toString for non-attributes, so
                            // the list has to be sorted by name.
                            index = Collections.binarySearch(unionChildAttrList, xpathKeyComponents[i]);

                            if (index >= 0) {
                                attr = (Attribute) unionChildAttrList.get(index);
                            } else {
                                // Example: for the component "unit", if the union only has
                                // "collection-of-unit", that collection is chosen. revisit makes
                                // the same "unit" component be read again against it, which moves
                                // into its "*" child.
                                index = Collections.binarySearch(unionChildAttrList, "collection-of-" + xpathKeyComponents[i]);
                                if (index >= 0) {
                                    revisit = true;
                                    attr = (Attribute) unionChildAttrList.get(index);
                                }
                            }

                            // A union child found under a proxy parent is replaced by the matching
                            // node inside the proxy, so the walk stays in the proxy's subtree.
                            if (attr != null && !(attr instanceof XMLAttributeProxy) &&
                                    (oldAttr instanceof XMLAttributeProxy)) {
                                attr = findCorrespondingProxyUnionChild(attr, oldAttr);
                            }
                        }
                        if (null != binarySearchAttr.getChild("collection-of-" + xpathKeyComponents[i])) {
                            // A direct "collection-of-" child takes priority over any union
                            // result. The post-decrement makes the same component be read again
                            // against that collection.
                            attr = binarySearchAttr.getChild("collection-of-" + xpathKeyComponents[i--]);
                        } else if (revisit) {
                            --i;
                        }
                    }else{
                        attr = (xpathKeyComponents[i] == null) ? null: binarySearchAttr.getChild(xpathKeyComponents[i]);
                    }

                }
            } else {
                attr = null;
            }

            if (attr == null) {
                break;
            }
        }

        return attr;
    }

    /**
     * Builds a dotted path from the regular child up to the attribute the proxy refers to, then
     * resolves that path under the proxy. Example: child c under b under the referred attribute r
     * gives "b.c". If r is not an ancestor, names are collected all the way to the root.
     */
    private Attribute findCorrespondingProxyUnionChild(Attribute regularChild, Attribute proxyParent) {
        Attribute regularParent = ((XMLAttributeProxy)proxyParent).getReferToAttr();

        String relativePath = "";
        while (regularChild != null && regularChild != regularParent) {
            relativePath = regularChild.getName() + (relativePath.length() == 0 ? "" : ".") + relativePath;
            regularChild = regularChild.getParent();
        }

        return proxyParent.getRelatedAttributeForNMLPath(relativePath, true);
    }

    public void addChild(AbstractAttribute child) {
        // Example: at size 3 the container grows to 4 and the child goes into index 3, the last
        // slot.
        setSize(size() + 1);
        setChild(child, size() - 1);
    }

    /**
     * An empty array changes nothing. Otherwise the container is resized once and the new children
     * are written in order from the old size.
     */
    protected void addChildren(AbstractAttribute[] attributes) {
        if (attributes.length > 0) {
            int currentSize = size();
            setSize(currentSize + attributes.length);
            for (int i = 0; i < attributes.length; i++) {
                setChild(attributes[i], currentSize + i);
            }
        }
    }

    protected void setSize(int size) {
        m_children.setSize(size);
    }

    protected void setChild(AbstractAttribute attribute, int index) {
        m_children.setChildImp(attribute, index);
    }

    /**
     * Counts ancestors, so a root has depth 0 and its children have depth 1.
     */
    private int getDepth() {
        int depth = 0;
        for (Attribute attr = parent;
             attr != null;
             attr = attr.getParent())
            depth++;
        return depth;
    }

    /**
     * Loads children if needed, then returns the first child whose name equals the given one
     * exactly. The search is linear.
     */
    private Attribute search(String name) {
        Attribute[] children = getChildren();
            if (children != null) {
                for (Attribute attr : children) {
                    if (name.equals(attr.getName()))
                        return attr;
                }
            }
            return null;
    }

    /**
     * Sorts in place in ascending compareTo order. Elements swap only when the left one is
     * strictly greater, so equal names keep their order. A null array is ignored.
     */
    private static void insertionSort(Comparable[] a) {
        if (a != null) {
            int count = a.length;
            for (int i = 0; i < count; ++i) {
                for (int j = i;
                     j > 0 && (a[ j - 1].compareTo(a[ j ]) > 0);
                     --j)
                    swap(a, j-1, j);
            }
        }
    }

    /**
     * Returns null both when no overlay map exists and when the key has no entry.
     */
    @Override
    public String getOverlayFieldValue(String overlayFieldKey) {
        if (null == overlaySchemaFields) {
            return null;
        }
        if (null == overlaySchemaFields.get(overlayFieldKey)) {
            return null;
        }
        return (String)overlaySchemaFields.get(overlayFieldKey);
    }

    @Override
    public void setOverlayFieldValue(String overlayFieldKey, String overlayFieldValue){
        // A null key or value is ignored, so an entry cannot be cleared through this method.
        if ( (null == overlayFieldKey) || (null == overlayFieldValue)) {
            return;
        }
        if (null == overlaySchemaFields) {
            overlaySchemaFields = new HashMap();
        }
        overlaySchemaFields.put(overlayFieldKey.intern(), overlayFieldValue.intern());
    }


    /**
     * Returns the live map rather than a copy, and it may be null.
     */
    public HashMap getOverlaySchemaFields() {
        return overlaySchemaFields;
    }

    private static void swap(Comparable[] a, int i, int j) {
        Comparable swap = a[i];
        a[i] = a[j];
        a[j] = swap;
    }

    @Override
    public CategoryHighLevelLoadingInfo getCategoryHighLevelLoadingInfo() {
        return parent.getCategoryHighLevelLoadingInfo();
    }

    /**
     * After storing the value, every ancestor that is still unmarked becomes single-value, and
     * ancestors already marked keep their state. Example: setting -1 on a grandchild marks its
     * subtree -1 and turns a parent and root at -2 into 0.
     */
    protected final void setHighLevelSelectLoadingAttr(byte highLevelSelectLoadingAttr) {
        m_highLevelSelectLoadingAttr = highLevelSelectLoadingAttr;
        if (highLevelSelectLoadingAttr == RECURSIVE_HIGH_LEVEL_SELECT_LOADING_ATTR) {
            recursiveSetHighLevelSelectLoadingAttr();
        }

        AbstractAttribute parent = this;
        while ((parent = (AbstractAttribute)parent.getParent()) != null) {
            parent.setSingleFieldHighLevelSelectLoadingAttr();
        }
    }

    /**
     * Goes through getChildren, so marking a subtree recursive can load that whole subtree from
     * the schema service.
     */
    protected final void recursiveSetHighLevelSelectLoadingAttr() {
        m_highLevelSelectLoadingAttr = RECURSIVE_HIGH_LEVEL_SELECT_LOADING_ATTR;
	Attribute[] children = getChildren();
        if (children != null) {
            for (Attribute attrChild : children) {
                ((AbstractAttribute)attrChild).recursiveSetHighLevelSelectLoadingAttr();
            }
        }
    }

    protected final void setSingleFieldHighLevelSelectLoadingAttr() {
        // Only promotes an unmarked node, so an existing recursive mark is never lowered to
        // single-value.
        if (m_highLevelSelectLoadingAttr == NOT_HIGH_LEVEL_SELECT_LOADING_ATTR) {
            m_highLevelSelectLoadingAttr = SINGLE_VALUE_HIGH_LEVEL_SELECT_LOADING_ATTR;
        }
    }

    protected final byte getHighLevelSelectLoadingAttr() {
        return m_highLevelSelectLoadingAttr;
    }

    @Override
    public boolean isHighLevelSelectLoadingAttr() {
        return m_highLevelSelectLoadingAttr != NOT_HIGH_LEVEL_SELECT_LOADING_ATTR;
    }

    /**
     * If no marked node is found and returnSelfIfEmpty is set, the map gets this node with its own
     * state, which may be the not-marked value.
     */
    @Override
    public Map<String, PathHighLevelLoadingInfo> getHighLevelSelectLoadingMap(boolean returnSelfIfEmpty) {
        Map<String, PathHighLevelLoadingInfo> map = new HashMap<String, PathHighLevelLoadingInfo>();
        findHighLevelSelectLoadingAttr(map);
        if (returnSelfIfEmpty && map.isEmpty()) {
            addSelfToHighLevelSelectLoadingAttr(map);
        }
        return map;
    }

    /**
     * Reports whether this node or anything below it went into the map.
     */
    protected final boolean findHighLevelSelectLoadingAttr(Map<String, PathHighLevelLoadingInfo> map) {
        if (!isHighLevelSelectLoadingAttr()) {
            return false;
        }

        // A single-value node descends into every child and adds itself only when none of them
        // reported. A recursive node adds itself without descending. Example: root 0 with children
        // A at -1 and B at -2 yields only A's path.
        if (getHighLevelSelectLoadingAttr() == SINGLE_VALUE_HIGH_LEVEL_SELECT_LOADING_ATTR) {
            boolean foundHighLevelSelectLoadingChildren = false;
	    Attribute[] children = getChildren();
            if (children != null) {
                for (Attribute attrChild : children) {
                    boolean value = ((AbstractAttribute)attrChild).findHighLevelSelectLoadingAttr(map);
                    if (value) {
                        foundHighLevelSelectLoadingChildren = true;
                    }
                }
            }
            if (!foundHighLevelSelectLoadingChildren) {
                addSelfToHighLevelSelectLoadingAttr(map);
            }
        } else {
            addSelfToHighLevelSelectLoadingAttr(map);
        }

        return true;
    }

    private void addSelfToHighLevelSelectLoadingAttr(Map<String, PathHighLevelLoadingInfo> map) {
        // The string from getPathAsString(2) serves as the map key and is also stored in the info.
        String relativePathString = getPath().getPathAsString(2).toString();
        map.put(relativePathString, new PathHighLevelLoadingInfo(relativePathString, getHighLevelSelectLoadingAttr()));
    }

    @Override
    public String toExpressibleValue() {
        return getName();
    }

    /**
     * Orders by name. Non-attributes are compared through toString, which lets a plain String act
     * as a search key in Collections.binarySearch.
     */
    @Override
    public int compareTo(Object o) {
        if (o instanceof Attribute) {
            return getName().compareTo(((Attribute)o).getName());
        } else {
            return getName().compareTo(o.toString());
        }
    }

    protected abstract void link();

    @Override
    public boolean isXmlAttribute() {
        return false;
    }

    /*
     * Bit flag for attributes which need ITP-specific initialization.
     */
    public void setNeedsITPInit(boolean value) {
        setBooleanBitSet(NEEDSITPINIT, value);
    }

    @Override
    public boolean needsITPInit() {
        return getBooleanBitSet(NEEDSITPINIT);
    }

    static {
        // Static initializers run in textual order, so the counter is already 0 here. NEEDSITPINIT
        // takes index 0, and the counter moves to 1 for any later flag.
        NEEDSITPINIT = attributeBitSetCount++;
    }

    /**
     * An access-ordered LinkedHashMap, as set by the third constructor argument, that drops its
     * least recently accessed entry after a put pushes the size above maxEntry. It works as an LRU
     * cache of attribute paths.
     */
    private static class AttrPathCacheMap extends LinkedHashMap<Attribute, AttrPath> {
	private static final int DEFAULT_MAX_ENTRY = 10000;
	private int maxEntry = DEFAULT_MAX_ENTRY;

	public AttrPathCacheMap() {
	    super(DEFAULT_MAX_ENTRY, 1.0f, true);
	}

	@Override
	protected boolean removeEldestEntry(java.util.Map.Entry eldest) {
	    // Example: the put that adds the 10001st entry causes the eldest entry to be removed,
	    // bringing the size back to 10000.
	    if (size() > maxEntry)
		return true;
	    else
		return false;
	}
    }

}
