/*
 * Abstract base for nodes in a context tree, where each node holds either a value or an ordered
 * list of child contexts taken from getChildContextList. The lookup methods treat a child as
 * deleted when its changeState is 4 or its "operation" property is "delete", and find collection
 * entries by up to two key attribute values. Child-list edits go through the internal insert and
 * remove hooks, and several of them end with superCheckIn(fromWhom, this). Serialization to
 * SetList, NML-style XML and XML is depth-first: each node writes its own name or value, then
 * recurses into its children in list order.
 */
package net.jalnero.jmp.apps.datastorage.data;

import java.io.BufferedWriter;
import java.io.Externalizable;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.jalnero.jmp.apps.bizlogic.CollectionContextInterface;
import net.jalnero.jmp.apps.bizlogic.ContextInterface;
import net.jalnero.jmp.apps.bizlogic.ElementContextInterface;
import net.jalnero.jmp.apps.datastorage.RecordIdentifier;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.attr.XMLAttribute;
import net.jalnero.jmp.apps.datastorage.attr.XmlAttrUtil;
import net.jalnero.jmp.apps.utils.LargeBinaryData;
import net.jalnero.jmp.setlist.SetList;
import org.apache.log4j.Logger;

/**
 * Abstract superclass for context implementations. Implements all common operations on ASP
 * contexts. The context's content is either a value (non-collection context) or list of
 * child contexts.
 */

public abstract class ASMC implements ElementContextInterface, CollectionContextInterface, Comparable, Externalizable, Serializable {

    private static Logger logger = Logger.getLogger(ASMC.class);

    /**
     * Shared instance that getChildren returns when there is no child list, so every such caller
     * receives the same object.
     */
    public static final ArrayList emptyList = new ArrayList();

    private Attribute attr;

    /**
     * Starts at -1; the lookups below read the value 4 as marking a deleted child.
     */
    private byte changeState = -1;

    /**
     * Returns the first non-deleted child whose key attribute children match the map. A key only
     * rules a child out when that child has an attribute child for the key whose name differs from
     * the value. For keys {id=7}, a child whose "id" child is named "7" matches, one named "8" is
     * skipped, and a child with no "id" child also matches.
     */
    public ASMC getUndeleteChild(HashMap<String, String> keys) {

        List childContextList = getChildContextList();

        ASMC child = null;

        // With no keys at all the result is null, not the first live child.
        if (keys == null || keys.size() == 0 || childContextList == null) {
        	return null;
        }
        for (int i = 0; i < childContextList.size(); i++) {
            child = (ASMC) childContextList.get(i);
            String op = child.getProperty("operation");
            // Skips children deleted by either marker.
            if ((op != null && op.equals("delete")) ||
            	child == null || child.changeState == 4) {
            	continue;
            }

            // check for keys
            Set<String> keyStrSet = ((HashMap<String, String>) keys).keySet();
            Iterator<String> itr = keyStrSet.iterator();
            while (itr.hasNext()) {
            	String keyStr = itr.next();
            	String keyVal = keys.get(keyStr);
                ASMC attrChild = child.findChildByAttrName(keyStr);
                String attrChildName = null;
                if (attrChild != null) {
                	attrChildName = attrChild.getName();
                }
                // Clearing child makes the check after the loop fall through, so the scan moves on
                // to the next child.
                if (attrChildName != null && !attrChildName.equals(keyVal)) {
                	child = null;
                	break;
                }
			}
            if (child != null) {
            	return child;
            }
        }
        return null;
    }


    /**
     * Counts the children deleted by neither marker. For example, five children with one at
     * changeState 4 and one whose operation is "delete" give 3.
     */
    public int getUndeleteChildrenCount() {

        List childContextList = getChildContextList();

        if (childContextList == null) {
        	return 0;
        }

        int count = 0;

        for (int i = 0; i < childContextList.size(); i++) {
            ASMC child = (ASMC) childContextList.get(i);
            String op = child.getProperty("operation");
            if ((child.changeState != 4) &&
            	  (op == null || !op.equals("delete"))) {
            	count++;
            }
        }
        return count;
    }

	/**
	 * Returns the positions of deleted children in ascending order. The result is null when there
	 * is no child list and empty when nothing is deleted.
	 */
	public List<Integer> getDeletedChildrenIndex() {
		List childContextList = getChildContextList();

		if (childContextList == null) {
			return null;
		}

		List<Integer> res = new ArrayList<Integer>();
		for (int i = 0; i < childContextList.size(); i++) {
			ASMC child = (ASMC) childContextList.get(i);
			String op = child.getProperty("operation");
			if (child.changeState == 4 ||
					((op != null && op.equals("delete")))) {
				res.add(Integer.valueOf(i));
			}
		}

		return res;
	}

	/**
	 * Walks the deleted positions in the given order, counting those whose operation property is
	 * "delete". It returns the first position not deleted that way, minus that count. With deleted
	 * [1,3,4], where 1 and 3 carry operation "delete" and 4 has only changeState 4, the result is
	 * 4-2=2. If all are operation-deleted, the result is -1. The positions index the current child
	 * list, so they must come from getDeletedChildrenIndex on that unchanged list.
	 */
	public int getRecreateChildIndex(List<Integer> deletedChildrenList) {
		List childContextList = getChildContextList();

		if (childContextList == null) {
			return -1;
		}

		if (deletedChildrenList == null) {
			return -1;
		}

		int count = 0;
		for (Integer dIdx : deletedChildrenList) {
			ASMC child = (ASMC) childContextList.get(dIdx);
			String op = child.getProperty("operation");
			if (op != null && op.equals("delete")) {
				count++;
				continue;
			}
			return dIdx - count;
		}
		return -1;
	}

    @Override
    public ElementContextInterface getChildByName(String name) {
        return findChildByName(name, false);
    }

    /**
     * Returns a copy, so changes the caller makes to the result do not touch the internal child
     * list.
     */
    @Override
    public Collection getChildren() {
        List childContextList = getChildContextList();
        if (childContextList == null) {
        	return emptyList;
        }
        return new ArrayList(childContextList);
    }

    @Override
    public final int getEntryCount() {
        return size();
    }

    @Override
    public void removeAllChildren(Object fromWhom) {
        // removeAllChildrenInternal is called only when entries exist; fromWhom is not used and no
        // check-in happens here.
        if (getEntryCount() > 0) {
            removeAllChildrenInternal();
        }
    }

    @Override
    public void removeChild(RecordIdentifier recordId, Object fromWhom) {
        ASMC childContext = findChildContext(recordId);

        int location = -1;
        // Only a record index of exactly 1 is passed on as the location; every other index becomes
        // -1.
        if (recordId.getIndex() == 1)
            location = recordId.getIndex();
        removeChild(childContext, fromWhom, location);
    }

    @Override
    public void removeChild(ElementContextInterface childContext, Object fromWhom) {
        removeChild(childContext, fromWhom, -1);
    }

    /**
     * A null child only logs an error. In a collection the child is removed and then checked in.
     * In a non-collection the child is uninitialized and stays in place.
     */
    private void removeChild(ElementContextInterface childContext, Object fromWhom, int location) {
        if (childContext == null) {
            logger.error("Cannot remove unexisting child context with record id " + getParentRecordId());
        } else if (isCollection()) {
            Collection list = new ArrayList(1);
            list.add(childContext);
            removeChildContextInternal(childContext, location);
            superCheckIn(fromWhom, this);
        } else {
            // non-collection: the child itself is uninitialized instead of removed
            childContext.uninitializeContext(fromWhom);
        }
    }

    /**
     * Removes each given child with location -1 and then performs a single check-in for the whole
     * batch. The elements must be ASMC instances, or the cast throws ClassCastException.
     */
    @Override
    public void removeChildren(Collection contextInterfaces, Object fromWhom) {
        if ((contextInterfaces == null) || (contextInterfaces.isEmpty())) {
            logger.debug("Cannot remove empty list");
        } else if (isCollection()) {
            @SuppressWarnings("unused")
            List list = new ArrayList(contextInterfaces);

            Iterator it = contextInterfaces.iterator();

            while (it.hasNext()) {
                ASMC removeChild = (ASMC) it.next();
                removeChildContextInternal(removeChild, -1);
            }

            superCheckIn(fromWhom, this);
        } else {
            logger.error("Cannot use removeChildren within a non-collection context");
        }
    }

    @Override
    public void insertChild(ElementContextInterface childContext, int location, Object fromWhom) {
        // Wraps the single child so all inserts share the collection-based path.
        Collection list = new ArrayList(1);
        list.add(childContext);
        insertChildren(list, location, fromWhom);
    }

    @Override
    public void insertChildren(Collection contextInterfaces, int location, Object fromWhom) {
        insertChildren(contextInterfaces, location, fromWhom, true);
    }

    @Override
    public void appendChild(ElementContextInterface childContext, Object fromWhom) {
        // getEntryCount() as the location places the child after the last entry.
        insertChild(childContext, getEntryCount(), fromWhom);
    }

    @Override
    public void appendAllChildren(Collection contextInterfaceCollection, Object fromWhom) {
        // A null collection throws NullPointerException here, before anything is inserted.
        Collection list = new ArrayList(contextInterfaceCollection.size());
        Iterator it = contextInterfaceCollection.iterator();

        while (it.hasNext()) {
            ASMC childContext = (ASMC) it.next();
            // getEntryCount is read again on every pass, so each child lands after the one before
            // it and the given order is kept.
            insertChildContext(childContext, getEntryCount());
            list.add(childContext);
        }

        // The parent links are initialized once after all inserts, followed by a single check-in.
        initializeParent();
        superCheckIn(fromWhom, this);
    }

    /**
     * Moves the block of size consecutive children that starts at firstChild's index so that it
     * starts at newLocation, working in place. It copies the block aside, shifts the entries
     * between the old and new spots, and then writes the block back. For [A,B,C,D,E] with C at
     * index 2, a size of 2 and newLocation 0, the result is [C,D,A,B,E]. newLocation plus size
     * must not exceed the list length.
     */
    @Override
    public void relocateChildren(ContextInterface firstChild, int size, int newLocation, Object fromWhom) {
        int firstChildIndex = firstChild.getIndexInCollection();

        if (firstChildIndex < 0) {
            logger.debug("invalid new rule location (<0)!");
            return;
        }

        List childContextList = getChildContextList();
        ArrayList entriesToMove = new ArrayList(size);

        for (int i = 0; i < size; i++) {
            entriesToMove.add(childContextList.get(i + firstChildIndex));
        }

        // shift entries if new position is different
        if (newLocation < firstChildIndex) {
            int i;
            int distance = firstChildIndex - newLocation;
            // Moving backward, the entries shift toward higher indexes, so the copy runs from high
            // to low and no entry is overwritten before it has been read.
            for (i = distance; --i >= 0;) {
                childContextList.set(newLocation + size + i, childContextList.get(newLocation + i));
            }
        } else {
            int i, distance = newLocation - firstChildIndex;
            // Moving forward, the entries after the block shift down into the freed slots, from
            // low to high.
            for (i = 0; i < distance; i++) {
                childContextList.set(firstChildIndex + i, childContextList.get(firstChildIndex + size + i));
            }
        }

        // insert element contexts to move at the new location
        for (int i = 0; i < size; i++) {
            childContextList.set(newLocation + i, entriesToMove.get(i));
        }

        initializeParent();
        superCheckIn(fromWhom, this);
    }

    @Override
    public int findChildIndex(ElementContextInterface context) {
        if (size() <= 0) {
        	return -1;
        }

        List childContextList = getChildContextList();

        // Tries an equals-based match in the child list first.
        int i = childContextList.indexOf(context);
        if (i >= 0) {
        	return i;
        }

        // Falls back to matching a child that is the originator context of the argument; this path
        // casts the argument to ASMC.
        Iterator it = iterator();
        i = -1;

        while (it.hasNext()) {
            i++;
            ASMC childContext = (ASMC) it.next();
            if (context == childContext || ((ASMC) context).getOriginatorContext() == childContext) {
                return i;
            }
        }

        return -1;
    }


    /**
     * Children that have their own children are matched on the raw name of their key attribute
     * child and, when secondKey is non-null, on the second key as well. A leaf child is matched on
     * its own raw name against keyValue only. Deleted children are not skipped. A match on the
     * first key but not the second lets the scan continue.
     */
    public int findCollectionChildIndexByKeys(String key, String keyValue, String secondKey,
            													String secondKeyValue) {
        Iterator it = iterator();
        int i = -1;

        while (it.hasNext()) {
            i++;
            ASMC childContext = (ASMC) it.next();

            if (childContext.size() > 0) {

            	ASMC keyChild = childContext.findChildByAttrName(key);
            	if (keyChild != null && keyChild.getNameRaw().equals(keyValue)) {
            		if (secondKey == null) {
            			return i;
            		}
            		keyChild = childContext.findChildByAttrName(secondKey);
            		if (keyChild != null && keyChild.getNameRaw().equals(secondKeyValue)) {
            			return i;
            		}
            	}
            } else {
                //unkey
                if (childContext.getNameRaw().equals(keyValue)) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Applies the same matching rules as findCollectionChildIndexByKeys but returns the child
     * itself instead of its position.
     */
    public ASMC findCollectionChildByKeys(String key, String keyValue, String secondKey,
    																 String secondKeyValue) {
	    Iterator it = iterator();
	    int i = -1;

	    while (it.hasNext()) {
	        i++;
	        ASMC childContext = (ASMC) it.next();

	        if (childContext.size() > 0) {

	        	ASMC keyChild = childContext.findChildByAttrName(key);
	        	if (keyChild != null && keyChild.getNameRaw().equals(keyValue)) {
	        		if (secondKey == null) {
	        			return childContext;
	        		}
	        		keyChild = childContext.findChildByAttrName(secondKey);
	        		if (keyChild != null && keyChild.getNameRaw().equals(secondKeyValue)) {
	        			return childContext;
	        		}
	        	}
	        } else {
	            //unkey
	            if (childContext.getNameRaw().equals(keyValue)) {
	                return childContext;
	            }
	        }
	    }
	    return null;
    }

    /**
     * Uses the first two entries in HashMap iteration order, which is unspecified, so which entry
     * counts as the primary key cannot be relied on. This matters because leaf children are
     * compared only against the primary value. A single entry leaves secondKey null, and any
     * entries beyond two are ignored.
     */
    public ASMC findCollectionChildByKeys(HashMap<String, String> keyMap) {

    	String key = null;
    	String keyValue = null;
    	String secondKey = null;
    	String secondKeyValue = null;

    	int i = 0;
    	Iterator itr = keyMap.keySet().iterator();
    	while (itr.hasNext()) {
    		String dkey = (String) itr.next();
    		String kValue = (String) keyMap.get(dkey);
    		if (i == 0) {
    			key = dkey;
    			keyValue = kValue;
    		} else if (i == 1) {
    			secondKey = dkey;
    			secondKeyValue = kValue;
    		} else {
    			break;
    		}
    		i++;
    	}
	    return findCollectionChildByKeys(key, keyValue, secondKey, secondKeyValue);
    }


    public void disposeResources() {

    }

    @Override
    public int compareTo(Object o) {
        // Orders contexts by their toString text; a null argument throws NullPointerException.
        return toString().compareTo(o.toString());
    }

    /**
     * Returns true if this is a DMI device subcontext.
     *
     * @return boolean
     */
    private boolean isDmiDeviceSubContext() {
    	if ("deviceobj".equals(getCategoryId().getCategoryKey())
                && getAttr() instanceof XMLAttribute) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isXmlAttribute() {
        Attribute attr = getAttr();
        // A context without an attribute reports false.
        return attr != null && attr.isXmlAttribute();
    }

    @Override
    public SetList toSetList() {
        // Skip flag 0 keeps DMI device subcontexts in the output.
        return toSetList((byte) 0);
    }

    /**
     * Returns an empty SetList when there is no data. With flag 1 it returns null for a DMI device
     * subcontext, and the parent loop then drops that child. Otherwise the list is named by the
     * raw name and the children are appended in list order.
     */
    private SetList toSetList(byte skipSubCategoryData) {
        if (!containsData()) {
        	return new SetList();
        }

        if (skipSubCategoryData == 1) {
            // do not include DMI device subcontext data
            if (isDmiDeviceSubContext()) {
            	return null;
            }
        }

        String setName = getNameRaw();

        // union name override
        if (attr.isUnion() && (setName == null || setName.length() == 0)) {
            String unionName = getUnionName();

            if (unionName != null) {
                // a value coming from the template is kept as it is
                String templateValue = null;
                SetList rv = getValueFromTemplate(getContextPath(), this);
                if (rv != null) {
                    templateValue = rv.getName();
                }
                if (templateValue == null || templateValue.length() == 0) {
                    setName = unionName;
                    logger.debug("ASMC.toSetList(): Union name override for " + getContextPath());
                }
            }
        }

        boolean isCollection = isCollection();
        SetList setList = new SetList(setName);
        List childContextList = getChildContextList();

        for (int i = 0; i < size(); i++) {
            ASMC child = (ASMC) childContextList.get(i);
            if(child.toSetList(skipSubCategoryData) != null) {
                if (isCollection) {
                    RecordIdentifier childRecordId = child.getParentRecordId();

                    // Record ids of type 2 store the child under its record key.
                    if (childRecordId.getType() == 2) {
                        setList.append(childRecordId.getRecordKey(), child.toSetList(skipSubCategoryData));
                    } else {
                        // Only add "index" when no KEY and no ATTRIBUTE
                        if (child.getAttribute() == null && child.getProperty("index") == null) {
                            setList.append(null, child.toSetList(skipSubCategoryData));
                        } else {
                            // When a child has both an attribute and an "index" property, the
                            // attribute is used as the key.
                            setList.append(child.getAttribute() != null ? child.getAttribute()
                                    : child.getProperty("index"), child.toSetList(skipSubCategoryData));
                        }
                    }
                } else  {
                	// Non-collection children are keyed by their attribute name, and only
                	// initialized ones are included.
                	if (child.isInitialized()) {
                		// don't output uninitialized child context
                		setList.append(child.getAttr().getName(), child.toSetList(skipSubCategoryData));
                	}
                }
            }
        }
        return setList;
    }

    /**
     * Get the tree for save in the runtime, which is expanded
     * based on the settings
     *
     * @return SetList
     */
    public SetList getSaveData() {
        // Passes the manager's default-expansion setting together with skip flag 1.
        return toSetList(getManager().isSaveDefaultExpansion(), (byte) 1);
    }

    /**
     * Writes the save data of the run time tree as XML
     *
     * @param f
     * @throws IOException
     */
    public void getSavedDataXml(Writer f) throws IOException {
        SetList data = getSaveData();
        data.toXml(f);
    }

    /**
     * Writes this context and its subtree as nested elements. A collection opens
     * "<attrName>_collection" and a union opens its attribute name. Other contexts open an element
     * named by their attribute, or by a key taken from the parent's attribute name or, at the
     * root, the path's title. Each path opens exactly one element, which the endNode at the end
     * closes.
     */
    public void toNmlXml(XmlPrettyPrintWriter out) {
        if (!containsData()) {
        	return;
        }

        final String setName;
        String setName1 = getNameRaw();

        // union name override
        if (isUnion() && (setName1 == null || setName1.length() == 0)) {
            String unionName = getUnionName();

            if (unionName != null) {
            	String templateValue = null;
                SetList rv = getValueFromTemplate(getContextPath(), this);
                if (rv != null) {
                    templateValue = rv.getName();
                }
                if (templateValue == null || templateValue.length() == 0) {
                	setName1 = unionName;
                    logger.debug("ASMC.toSetList(): Union name override for " + getContextPath());
                }
            }
        }
        // The final copy holds the name once the union override has been decided.
        setName = setName1;

        boolean isCollection = isCollection();
        if (isCollection) {
        	out.startNode(getAttr().getName() + "_collection");
        } else if (isUnion()) {
        	out.startNode(getAttr().getName());
        }

        ASMC parent = getParent();

        boolean isParentCollection = (parent != null) && parent.isCollection();

        if (getAttribute() != null && !isCollection() && !isUnion()  &&
            !isObjectLevelContext()) {
            out.startNode(getAttribute());
            // Under a collection parent, an attribute with sub-attributes puts its value in a
            // nested "name_" element instead of as direct text.
            if (isParentCollection && getAttr().size() > 0) {
            	out.startNode("name_");
            	out.setValue(setName);
            	out.endNode();
            } else {
                out.setValue(setName);
            }

        } else if ((!isCollection) && !isUnion()) {
            String key = null;
            if (isParentCollection) {
                // Any exception while resolving the parent path leaves key null.
                try {
                    key = parent.getContextPath().getLastAttribute().getName();
                } catch (Exception e) {
                    key = null;
                }
                // A parent named "collection-of-interface" yields the element name "interface".
                if ((key != null) && key.startsWith("collection-of-")) {
                    key = key.substring("collection-of-".length());
                }
            } else if (parent == null) {
            	key = this.getContextPath().getLastAttribute().getTitle();
            } else {
            	key = this.getContextPath().getLastAttribute().getName();
            }
            out.startNode(key);
            if (isParentCollection && (getAttr().size() > 0)) {
            	out.startNode("name_");
            	out.setValue(setName);
            	out.endNode();
            } else {
                out.setValue(setName);
            }
        }

        List childContextList = getChildContextList();
        for (int i = 0; i < size(); i++) {
            ASMC child = (ASMC) childContextList.get(i);
            child.toNmlXml(out);
        }

        out.endNode();
    }

    /**
     * Print the tree data into the xml format
     */
    public void printXml() {
        // The writer wraps System.out and is not closed here, so standard output stays open.
        Writer out = new BufferedWriter(new OutputStreamWriter(System.out));

        XmlPrettyPrintWriter xmlPrintWriter = new XmlPrettyPrintWriter(out);

        toXml(xmlPrintWriter);
    }


    /**
     * Returns the data contained in the runtime as an xml string
     *
     * @return String
     */
    @Override
    public String toXml() {
        // The text is read from the StringWriter's buffer after toXml has written through the
        // BufferedWriter.
        StringWriter sWriter = new StringWriter();

        Writer writer = new BufferedWriter(sWriter);

        XmlPrettyPrintWriter xmlWriter = new XmlPrettyPrintWriter(writer);

        toXml(xmlWriter);

        StringBuffer buffer = sWriter.getBuffer();

        return buffer.toString();
    }


    public byte[] toXmlBytes() {
        StringWriter sWriter = new StringWriter();

        Writer writer = new BufferedWriter(sWriter);

        XmlPrettyPrintWriter xmlWriter = new XmlPrettyPrintWriter(writer);

        toXml(xmlWriter);

        StringBuffer buffer = sWriter.getBuffer();

        try {
            // The Java platform must support UTF-8, so the catch branch does not run on a
            // conforming runtime.
            return buffer.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            logger.error(e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A mutable holder that lets writeXmlNode hand back a second result next to its boolean
     * return; toXml reads it after closing the node.
     */
    private class BooleanWrapper {
        public boolean value;

        BooleanWrapper(boolean value) {
            this.value = value;
        }
    }

    @Override
    public void toXml(XmlPrettyPrintWriter out) {
        // The output goes through these steps in order: filter, adjust the value, copy unkey
        // properties, write the comment, open the element, write the children, close the element,
        // then optionally write a key-field element.
        if (!containsData()) {
            return;
        }


        // In edit-config output, an XML attribute named "undocumented" is left out when
        // XmlAttrUtil reports no support for it.
        if ("undocumented".equals(attr.getName()) && out.isInEditConfig()
                        && (attr instanceof XMLAttribute)
                        && !XmlAttrUtil.isUndocumentSupported((XMLAttribute) attr))  {
                return;
        }

        XmlAttrUtil.handleIveEmptyIntegerNodeForToxml(out, this);

        String setName = getNameRaw();
        // Truncate the output string in between the output tags.
        boolean needTruncate = needTruncate(out);
        // Truncation comes first, and a truncated value is never replaced by large binary data
        // below.
        if (needTruncate) {
            setName = truncateFilter(setName, out);
        }



        if (isUnion()) {
            // Unions are written entirely by toXmlUnionNode, so nothing after this point applies
            // to them.
            toXmlUnionNode(out);
            return;
        } else {
            // large binary data is written as its base64 binary data
            if (!needTruncate) {
                if (out.isInEditConfig() && LargeBinaryData.isLargeBinaryDataField(getAttr())) {
                    LargeBinaryData lbd = new LargeBinaryData();
                    lbd.initWithString(setName);
                    if (lbd.hasHighlevelData()) {
                        String b64Data = lbd.getBinaryData();
                        if (b64Data != null) {
                            setName = b64Data;
                        }
                    }
                }
            }

            // for device config, a "notRemoveIfEmpty" attribute is written as
            // "false" unless its effective value is "true"
            if (out.isDeviceConfig()) {
                if (isNotRemoveIfEmpty()) {
                    String effectiveValue = getName();
                    // An effective value of "true" keeps the raw name; any other value, including
                    // null, writes "false".
                    if (!"true".equals(effectiveValue)) {
                        setName = "false";
                    }
                }
            }
        }


        // Each unkey entry is copied onto this context as a property, from the entry's key to its
        // value name. This changes the context during output, and it is skipped for device config.
        SetList unkeySet = getUnkeyTagFromChildCollectionNode();
        // always convert name: abc to <key>abc</key>
        if (!out.isDeviceConfig() && unkeySet != null) {
        	for (int i = 0; i < unkeySet.size(); i++) {
        		setProperty(unkeySet.getKey(i), unkeySet.get(i).getName());
			}
        }

        boolean isCollection = isCollection();
        boolean canOutputNode = true;

        if (out.needToConvertComment()) {
            outputJunosComment(out);
        }

        BooleanWrapper insertAlreadySkipped = new BooleanWrapper(false);

        String key = null;
        // child :
        if (getAttribute() != null && !isCollection && (getParent() != null)) {
            // When the parent's path has two entries, the element is named by this context's
            // attribute. Deeper parents named "collection-of-..." give their suffix as the name
            // instead.
            if (getParent().getContextPath().size() == 2) {
                canOutputNode = writeXmlNode(out, getAttribute(), setName, insertAlreadySkipped);
            }
            else {
            	key = getParent().getAttr().getName();
            	if (key.startsWith("collection-of-")) {
            		key = key.substring("collection-of-".length());
            		canOutputNode = writeXmlNode(out, key, setName, insertAlreadySkipped);
            	} else {
            		canOutputNode = writeXmlNode(out, getAttribute(), setName, insertAlreadySkipped);
            	}
            }
        } else if (!isCollection) {
            // With no attribute, the name comes from a "collection-of-" parent with the prefix
            // removed, otherwise from this context's own attribute name. For example,
            // "collection-of-vlan" gives "vlan".
            ASMC parent = getParent();
            if (parent != null) {
                key = parent.getAttr().getName();
                if (key != null && key.startsWith("collection-of-")) {
                    key = key.substring("collection-of-".length());
                } else {
                	key = getAttr().getName();
                }
            } else {
            	key = getAttr().getName();
            }

            canOutputNode = writeXmlNode(out, key, setName, insertAlreadySkipped);
        }

        // When writeXmlNode refuses the node, the children and the closing tag are not written
        // either.
        if (!canOutputNode) {
        	return;
        }

        writeChildrenXmlNode(out);


        // Collections opened no element in this method, and unions returned earlier, so only plain
        // nodes are closed here.
        if (!isCollection && !isUnion()) {
            // Place the writing of key field later for "replace" compatibility
            out.endNode();
            if (insertAlreadySkipped.value == true) {
                // output key field tag after end of this node
                if (key == null) {
                    // The second element falls back to the attribute name when key was not set by
                    // the branches above.
                    key = getAttribute();
                }
                canOutputNode = writeXmlNode(out, key, setName, insertAlreadySkipped);
                if (!canOutputNode) {
                	return;
                }
                // This element contains only the key-field children.
                outputKeys(out);
                out.endNode();
            }
        }

    }


    /**
     * Writes the children whose attribute is a key field, each through its full toXml, in list
     * order.
     */
    private void outputKeys(XmlPrettyPrintWriter out) {
        List childContextList = getChildContextList();
        for (int i = 0; i < size(); i++) {
            ASMC child = (ASMC) childContextList.get(i);
            if (child.getAttr().isKeyField()) {
                child.toXml(out);
            }
        }
    }

    /**
     * Writes the "comment" property as a "junos:comment" element and then removes the property, so
     * a later toXml of the same context does not repeat it. An empty comment is neither written
     * nor removed.
     */
    private void outputJunosComment(XmlPrettyPrintWriter out) {
        String jcomment = getProperty("comment");
        if (jcomment != null) {
            if (!jcomment.isEmpty()) {
            	out.startNode("junos:comment");
                out.setValue(jcomment);
                out.endNode();

                // the comment property is removed once it has been printed
                removeProperty("comment");
            }
        }
    }



}
