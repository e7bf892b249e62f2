/*
 * Maintains a tree of context nodes in which each node keeps its children in a list ordered for
 * binary search: collection nodes by the record key of each child's parent record id, and other
 * nodes by attribute name. The indexOf searches supply lookups, duplicate checks and insertion
 * points. Children are created one path step at a time by findOrCreateChildContext or in bulk from
 * a SetList by populate, and sorted inserts go through addChildContextInternal under a lock on the
 * parent. There are two serialized forms. writeExternal and readExternal carry a domain id, the
 * full attribute path and a recursive dump that keeps child order, while writeSelfExternal and
 * readSelfExternal stream nodes and empty each parent's child list as they go.
 */
package net.jalnero.jmp.apps.datastorage.data;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import net.jalnero.jmp.apps.bizlogic.CollectionContextInterface;
import net.jalnero.jmp.apps.bizlogic.ContextInterface;
import net.jalnero.jmp.apps.bizlogic.ElementContextInterface;
import net.jalnero.jmp.apps.datastorage.DomainIdentifier;
import net.jalnero.jmp.apps.datastorage.RecordIdentifier;
import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.attr.MutableAttrPath;
import net.jalnero.jmp.exception.JMPRuntimeException;
import net.jalnero.jmp.setlist.SetList;
import org.apache.log4j.Logger;

/**
 * Base for context nodes; each instance holds its attribute, name, state, node type, properties
 * and child list, and links up to its parent through parentContext.
 */
public abstract class ASMC implements ElementContextInterface,
        CollectionContextInterface,
        Comparable,
        Externalizable,
        Serializable {
    private static Logger logger = Logger
            .getLogger(ASMC.class);

    /**
     * Starts from the context that findChildContext returns and creates each missing step with a
     * ROOT record id and bPopulateChild true, attaching it under the previous one. Returns null
     * when no starting context is found or a star attribute appears before the last step; a
     * trailing star returns the context reached so far. Example: for path a.b.c when only a
     * exists, the loop starts at index 1 and creates b under a, then c under b.
     */
    protected final ASMC findOrCreateChildContext(AttrPath path) {
        ASMC childContext = findChildContext(
                path,
                true);
        if (childContext == null) {
            return null;
        }
        // The loop starts at the found context's own path length, so steps that already exist are
        // not created again.
        for (int i = childContext.getContextPath().size(); i < path.size(); i++) {
            Attribute attr = path.getAttribute(i);
            if (attr.isStar()) {
                if (i != path.size() - 1) {
                    return null;
                } else {
                    return childContext;
                }
            }
            ASMC nextContext = (ASMC) childContext.createChildContext(
                    attr,
                    RecordIdentifier.ROOT,
                    (SetList) null,
                    true);
            childContext.addChildContextInternal(nextContext);
            childContext = nextContext;
        }
        return childContext;
    }

    /**
     * Subclasses build the concrete child; findOrCreateChildContext asks for eager population,
     * populate passes false.
     */
    @Override
    public abstract ElementContextInterface createChildContext(
            Attribute childAttr,
            RecordIdentifier recordIdentifier,
            SetList childAttrData,
            boolean bPopulateChild);

    /**
     * Supplies a blank node for the deserializers, which set its parent and then fill its fields
     * from the stream.
     */
    protected abstract ASMC createEmptyChildContext();

    /* =========================== *
     * Context Interface Methods *
     * =========================== */

    protected void addChildContextInternal(ASMC childContext) {
        addChildContextInternal(childContext, size());
    }

    /**
     * Inserts childContext at the position that keeps the list searchable, or at defaultLocation
     * for collection children whose record id type is not 2. Null children are ignored, and
     * duplicates are logged and dropped without changing the list. Example: for a non-collection
     * with children named a and c, adding b makes indexOf return -2, which becomes insertion index
     * 1.
     */
    protected void addChildContextInternal(ASMC childContext,
                                           int defaultLocation) {
        if (childContext == null) {
            return;
        }
        // Locking on this parent makes the lazy list creation, the search and the insert one step
        // against other callers that lock the same parent.
        synchronized (this) {
            int location = -1;
            boolean isCollection;
            List childContextList;
            isCollection = isCollection();
            childContextList = getChildContextList();
            if (childContextList == null) {
                childrenList = new ArrayList();
                childContextList = childrenList;
                // A collection that gets its first child also has its name set to "" when
                // isInitialized reports false.
                if (isCollection) {
                    initializeContextInternal();
                }
            }
            if (isCollection) {
                RecordIdentifier rid = childContext.getParentRecordId();
                // Only record ids of type 2 are ordered by record key; other ids skip the search
                // and go to defaultLocation, for which the one-argument overload passes size().
                if (rid.getType() == 2) {
                    location = indexOf(childContextList, rid);
                    if (location >= 0) {
                        logger.error("ASMC::addChildContextInternal: duplicate child with record id " + rid);
                        return;
                    }
                    // Turns the negative search result back into the insertion point, as with
                    // Collections.binarySearch.
                    location = -(location + 1);
                } else {
                    location = defaultLocation;
                    childContext.initializeContext(null);
                }
            } else {
                location = indexOf(childContextList,
                        childContext.getAttr());
                if (location >= 0) {
                    logger.error("ASMC::addChildContextInternal: duplicate child with path " + childContext.getContextPath());
                    return;
                }
                location = -(location + 1);
            }
            addChildContextInternal(childContextList, childContext, location);
        }
    }

    @Override
    public void addChildContextSimple(ElementContextInterface childContext) {
        synchronized (this) {
            List childContextList = getChildContextList();
            if (childContextList == null) {
                childrenList = new ArrayList();
                childContextList = childrenList;
            }
            childContextList.add(childContext);
        }
    }

    private void addChildContextInternal(List childContextList,
                                         ASMC childContext, int location) {
        synchronized (this) {
            childContextList.add(location, childContext);
        }
    }

    /**
     * True when this node's attribute is in the MemSaverSet delay-restore set, which holds only
     * the last attribute of $rb_firewall.*.rules.*.
     */
    protected boolean delayRestoreChildren() {
        return MemSaverSet.getInstance().isDelayRestoreChildrenAttr(getAttr());
    }

    /**
     * Gives the node the empty name only when isInitialized reports false; a node that is already
     * initialised keeps its name.
     */
    protected final void initializeContextInternal() {
        if (!isInitialized()) {
            setNameRaw("");
        }
    }

    /**
     * Accepts subpath when it is this context's path or equivalent to it, or when it extends that
     * path and its getWildcardElementCount exceeds the context path's by 0 or 1. A null subpath or
     * context path gives false. Example: a context count of 1 and a subpath count of 2 differ by 1
     * and are accepted; a difference of 2 is rejected.
     */
    protected boolean isValidPath(AttrPath subpath, AttrPath contextPath) {
        int additionalWildCards;
        boolean validPath;
        if (subpath == null || getContextPath() == null) {
            return false;
        }
        if (subpath == getContextPath() || subpath.isEquivalentTo(getContextPath())) {
            return true;
        }
        validPath = subpath.startsWith(getContextPath());
        if (!validPath) {
            return false;
        }
        additionalWildCards = subpath.getWildcardElementCount() - getContextPath().getWildcardElementCount();
        return !(additionalWildCards != 0 && additionalWildCards != 1);
    }

    protected void outputBadSyntax(String msg) {

    }

    /**
     * Removes the child found by attribute-name search; nothing happens when there is no list or
     * no name matches, so it fits parents whose list is ordered by name.
     */
    public void removeChildContextSimple(ASMC childContext) {
        List childContextList;
        childContextList = getChildContextList();
        if (childContextList == null) {
            return;
        }
        int location = indexOf(childContextList, childContext.getAttr());
        if (location >= 0) {
            childContextList.remove(location);
        }
    }

    /**
     * Finds the child by record key (collection child with a type-2 id) or by attribute name, and
     * otherwise keeps the caller's location. An index above 0 is removed by position; any other
     * result, including index 0 and not-found, falls back to List.remove(Object), which removes
     * the first element equal to the child, if any.
     */
    protected void removeChildContextInternal(ContextInterface contextInterface, int location) {
        List childContextList;
        childContextList = getChildContextList();
        if (childContextList == null
                || contextInterface == null) {
            return;
        }
        ASMC childContext;
        childContext = (ASMC) contextInterface;
        if (isCollection()) {
            RecordIdentifier rid = childContext.getParentRecordId();
            if (rid.getType() == 2) {
                location = indexOf(childContextList, rid);
            }
        } else {
            location = indexOf(childContextList, childContext.getAttr());
        }
        if (location > 0) {
            childContextList.remove(location);
        } else {
            childContextList.remove(childContext);
        }
    }

    /**
     * Routes a value to the linked child for recordIdentifier and aPath. Mutable paths go to
     * setValueMutable, paths that fail isValidPath throw JMPRuntimeException, and a null value
     * removes the child. Otherwise the child's changeData receives the child's own context path.
     * When aPath differs from that path, the value is applied only if the child is a collection
     * whose getRelatedPath("*") equals aPath; other mismatches and a missing child are only passed
     * to outputBadSyntax.
     */
    private void setValueInternal(RecordIdentifier recordIdentifier,
                                  AttrPath aPath, SetList aValue,
                                  Object fromWhom) {
        if (aPath instanceof MutableAttrPath) {
            outputBadSyntax("MUTABLE_ATTR_PATH: please use setValueForMutablePath");
            setValueMutable((MutableAttrPath) aPath, aValue);
            return;
        }
        if (!isValidPath(aPath, getContextPath())) {
            throw new JMPRuntimeException("ObjectLevelContext.setValue: Path ["
                    + aPath
                    + "] can not be resolved in context "
                    + this
                    + " RecordIdentifier : " + recordIdentifier.toString());
        }
        ASMC childContext = getLinkedContext(recordIdentifier, aPath);
        if (childContext != null) {
            if (aValue == null) {
                outputBadSyntax("In setValueInternal !!!removing " + aPath);
                // No value -> remove the child.
                removeChildContextInternal(childContext, -1);
            }
            else if (!childContext.getContextPath().equals(aPath)) {
                outputBadSyntax("BADSYNTAX10: In setValueInternal, the argument aPath is "
                        + aPath
                        + "; it should be "
                        + childContext.getContextPath());
                if (childContext.isCollection()
                        && childContext.getContextPath().getRelatedPath("*").equals(aPath)) {
                    childContext.changeData(childContext.getContextPath(),
                            aValue, fromWhom, true);
                } else {
                    outputBadSyntax("BADSYNTAX11: ... This one was really bad!!!  It was ignored!!!");
                }
            } else {
                childContext.changeData(childContext.getContextPath(), aValue,
                        fromWhom, true);
            }
        } else {
            outputBadSyntax("BADSYNTAX12: In setValueInternal cannot find linked context. I am "
                    + getParentRecordId()
                    + ":"
                    + getContextPath()
                    + ":"
                    + (getName() != null && !getName().equals("") ? getName() : getParentRecordId().toString())
                    + " Unable to find child context for "
                    + recordIdentifier.toString() + ":" + aPath);
        }
    }

    /**
     * Binary search by raw name over a list sorted by getNameRaw. Returns the index on a match, or
     * -(insertionPoint + 1) when absent, so any result of 0 or more means found. Example: names a,
     * c, e and lookup d: mid 1 gives c < d so low becomes 2, mid 2 gives e > d so high becomes 1,
     * and the result is -(2 + 1) = -3.
     */
    protected int indexOf(List l, String lookupName) {
        int low = 0;
        int high = l.size() - 1;
        String tmpName;
        while (low <= high) {
            int mid = (low + high) >> 1;
            ASMC midVal = (ASMC) l.get(mid);
            tmpName = midVal.getNameRaw();
            int cmp = tmpName.compareTo(lookupName);
            if (cmp < 0) {
                low = mid + 1;
            } else if (cmp > 0) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        return -(low + 1);
    }

    /**
     * Same search keyed by the record key of each element's parent record id; the list must be
     * sorted by that key, as addChildContextInternal keeps it for collection parents.
     */
    protected int indexOf(List l, RecordIdentifier rid) {
        String tmpRecordKey;
        RecordIdentifier tmpRID;
        int low = 0;
        int high = l.size() - 1;
        String recordKey = rid.getRecordKey();
        while (low <= high) {
            int mid = (low + high) >> 1;
            ASMC midVal = (ASMC) l.get(mid);
            tmpRID = midVal.getParentRecordId();
            tmpRecordKey = tmpRID.getRecordKey();
            int cmp = tmpRecordKey.compareTo(recordKey);
            if (cmp < 0) {
                low = mid + 1;
            } else if (cmp > 0) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        return -(low + 1);
    }

    /**
     * Same search keyed by attribute name, matching the order that addChildContextInternal keeps
     * for non-collection parents.
     */
    protected int indexOf(List l, Attribute attr) {
        int low = 0;
        int high = l.size() - 1;
        String key = attr.getName();
        String tmpKey;
        while (low <= high) {
            int mid = (low + high) >> 1;
            ASMC midVal = (ASMC) l.get(mid);
            tmpKey = midVal.getAttr().getName();
            int compare = tmpKey.compareTo(key);
            if (compare < 0) {
                low = mid + 1;
            } else if (compare > 0) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        return -(low + 1);
    }

    /**
     * Clears only the name; children and other fields are left as they are.
     */
    protected void uninitializeContextInternal() {
        name = null;
    }

    /**
     * Builds one child per entry of data without populating those children further. Collection
     * contexts give every child the "*" child attribute and a record id made from the entry key,
     * using UNINDEXED when none can be made. Other contexts use the child attribute named by the
     * key with a ROOT record id and skip keys the attribute does not define. Each child gets the
     * entry key through setAttribute and is inserted through addChildContextInternal, which logs
     * and drops duplicates.
     */
    protected void populate(Attribute contextAttribute, SetList data) {
        String currentSetKey;
        RecordIdentifier childRecordId = null;
        SetList currentSetList;
        int len;
        if (data == null) {
            return;
        }
        boolean contextIsCollection = isCollection(contextAttribute);

        // A null data name gives "" for collections, and for other contexts only when data has
        // entries; an empty non-collection with no name keeps its current name.
        if (!contextIsCollection && data.getName() == null) {
            if (data.size() > 0)
                setNameRaw("");
        } else
            setNameRaw(data.getName() == null ?
                    "" : data.getName());

        Attribute childAttribute;
        ArrayList errorList = null;
        len = data.size();
        for (int i = 0; i < len; i++) {
            currentSetKey = data.getKey(i);
            currentSetList = (SetList) data.get(i);
            if (contextIsCollection) {
                childAttribute = contextAttribute.getChild("*");
                childRecordId = createChildRecordKeyIdentifier(currentSetKey);
                if (childRecordId == null) {
                    childRecordId = RecordIdentifier.UNINDEXED;
                }
            } else {
                if (contextAttribute.hasChild(currentSetKey)) {
                    childAttribute = contextAttribute.getChild(currentSetKey);
                    childRecordId = RecordIdentifier.ROOT;
                } else {
                    String msg = "BADSYNTAX1: Cannot find related path " + currentSetKey + " for " + contextAttribute.getPath() + " in object " + data.getName();
                    // Walks up through the parents and stops at the first context that has an
                    // entry in errorTable.
                    ASMC c = this;
                    for (; c != null;
                         c = c.getParent()) {
                        if ((errorList = (ArrayList) errorTable.get(c)) != null)
                            break;
                    }
                    outputBadSyntax(msg);
                    childAttribute = null;
                }
            }
            if (childAttribute != null) {
                // The following line passes bPopulateChild=false so that the children
                // are not populated eagerly.
                ASMC childContext = (ASMC) createChildContext(childAttribute,
                        childRecordId,
                        (SetList) currentSetList, false);
                childContext.setAttribute(currentSetKey);
                addChildContextInternal(childContext);
            }
        }
    }


    /**
     * Also called with null by writeSelfExternal to detach a node before its children are written.
     */
    public void setParent(ASMC parent) {
        parentContext = parent;
    }

    /**
     * Lazily created registry of attributes flagged by fixed paths, each stored as the last
     * attribute of its path, so the membership tests compare Attribute objects rather than whole
     * paths.
     */
    static class MemSaverSet {
        private HashSet memSaverAttrSet;
        private HashSet notMemSaverAttrSet;
        private HashSet delayRestoreChildrenAttrSet;
        private static MemSaverSet instance = null;

        /**
         * The first call builds and fills the three sets; later calls return that same instance.
         */
        public static MemSaverSet getInstance() {
            if (instance == null) {
                instance = new MemSaverSet();
                instance.addMemSaverAttr(getAttr("$deviceobj.*"));
                instance.addMemSaverAttr(getAttr("$sysvpn.*.policy"));
                instance.addMemSaverAttr(getAttr("$sysvpn.*.allmemberdevices.*"));
                instance.addMemSaverAttr(getAttr("$address.*.address.address"));
                instance.addMemSaverAttr(getAttr("$address.*.group.members"));
                instance.addMemSaverAttr(getAttr("$rb_firewall.*.rules"));
                instance.addMemSaverAttr(getAttr("$rb_multicast.*.rules"));
                instance.addMemSaverAttr(getAttr("$nsmpolicy.*"));

                instance.addNotMemSaverAttr(getAttr("$deviceobj.*.members"));
                instance.addNotMemSaverAttr(getAttr("$deviceobj.*.header"));
                instance.addNotMemSaverAttr(getAttr("$deviceobj.*.templates"));
                instance.addDelayRestoreChildrenAttr(getAttr("$rb_firewall.*.rules.*"));
            }
            return instance;
        }

        private MemSaverSet() {
            memSaverAttrSet = new HashSet();
            notMemSaverAttrSet = new HashSet();
            delayRestoreChildrenAttrSet = new HashSet();
        }

        public boolean isDelayRestoreChildrenAttr(Attribute attr) {
            return delayRestoreChildrenAttrSet.contains(attr);
        }

        public boolean isMemSaverAttr(Attribute attr) {
            return memSaverAttrSet.contains(attr);
        }

        public boolean isNotMemSaverAttr(Attribute attr) {
            // An attribute of size 0 counts as not mem-saver even when it is absent from the set.
            return (attr.size() == 0 || (notMemSaverAttrSet.contains(attr)));
        }

        private void addDelayRestoreChildrenAttr(Attribute attr) {
            delayRestoreChildrenAttrSet.add(attr);
        }

        private void addMemSaverAttr(Attribute attr) {
            memSaverAttrSet.add(attr);
        }

        private void addNotMemSaverAttr(Attribute attr) {
            notMemSaverAttrSet.add(attr);
        }

        private static Attribute getAttr(String path) {
            // Resolves a path string to its last Attribute, the form in which the sets hold their
            // entries.
            return AttrPath.getPath(path).getLastAttribute();
        }
    }

    /* =========================== *
     * Externalizable Methods *
     * =========================== */

    /* assume: this method is called on the parent */
    protected final void writeChildrenExternal(ObjectOutput out) throws IOException {
        // Writes the child count, then each child in list order through writeSelfExternal, which
        // recurses into that child's own children. Afterwards the list is cleared, so serialising
        // a node this way empties its whole subtree in memory.
        writeChildCount(out);

        List childContextList = getChildContextList();
        int len = (childContextList != null ? childContextList.size() : 0);

        for (int i = 0; i < len; i++) {
            ASMC childContext = (ASMC) childContextList.get(i);
            childContext.writeSelfExternal(out);
        }

        // The field still refers to the list, which is now empty.
        if (childContextList != null) {
            childContextList.clear();
            childContextList = null;
        }
    }

    /* assume: this method is called on the empty parent */
    protected final void readChildrenExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Rebuilds children only for a positive count; a zero count leaves childrenList as it was.
        // Each child gets this node as parent before reading, because readAttr resolves the
        // child's attribute from the parent's. It is then inserted in sorted position rather than
        // in stream order.
        int childCount = readChildCount(in);
        if (childCount > 0) {
            childrenList = new ArrayList(childCount);
            for (int i = 0; i < childCount; i++) {
                ASMC nextChildContext = createEmptyChildContext();
                nextChildContext.setParent(this);
                nextChildContext.readSelfExternal(in);
                addChildContextInternal(nextChildContext);
            }
        }
    }


    protected void writeChildCount(ObjectOutput out) throws IOException {
        List childContextList = getChildContextList();
        // The count travels as a 16-bit short, so counts round-trip only up to 32767.
        out.writeShort(childContextList == null ? 0 : childContextList.size());
    }

    protected int readChildCount(ObjectInput in) throws IOException {
        return in.readShort();
    }


    public List getChildContextList() {
        // Returns the field itself, not a copy; it is null until the first child is added or read.
        return childrenList;
    }

    /* write data of the node here */
    protected void writeSelfExternal(ObjectOutput out) throws IOException {
        // Field order must match readSelfExternal exactly: attribute name, state, name, record id,
        // attribute string, then children. The node is detached from its parent before its
        // children are written.
        writeAttr(out);
        writeState(out);
        writeName(out);
        writeRecordId(out);
        writeSmallString(out, attribute);

        setParent(null);
        writeChildrenExternal(out);
    }

    protected void readSelfExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        readAttr(in);
        readState(in);
        readName(in);
        readRecordId(in);
        attribute = readSmallString(in);

        readChildrenExternal(in);
    }


    /**
     * Write Attr
     *
     * @param out
     * @throws IOException
     */
    protected void writeAttr(ObjectOutput out) throws IOException {
        out.writeObject(getAttr().getName());
    }

    /**
     * Read Attr
     *
     * @param in
     */
    protected void readAttr(ObjectInput in) throws IOException, ClassNotFoundException {
        // Always consumes the attribute name, but resolves it as a child of the parent's attribute
        // only while attr is still null; readExternal sets attr first, so a root keeps the
        // attribute from its full path. When the lookup fails, attr stays null and the parent's
        // children are printed to standard error.
        String attrId = (String) in.readObject();
        if (parentContext == null) {
            System.err.println("in readAttr: parentContext is null");
        } else if (parentContext.getAttr() == null) {
            System.err.println("in readAttr: parentContext.getAttr() is null");
        }
        if (attr == null) {
            attr = parentContext.getAttr().getChild(attrId);
            if (attr == null) {
                Attribute[] children = parentContext.getAttr().getChildren();
                if (children == null) {
                    System.err.println("in readAttr: children of " + parentContext.getAttr().getPath().toString() + " is null");
                } else {
                    System.err.println("in readAttr: trying to get attrId: " + attrId);
                    for (int i = 0; i < children.length; i++) {
                        System.err.println("child " + i + ": " + children[i].getName() + ": " + children[i].getPath().toString());
                    }
                }
            }
        }
    }


    protected void writeState(ObjectOutput out) throws IOException {
        // State travels as a single byte; the field defaults to 0x7f until readState replaces it.
        out.writeByte(state);
    }

    protected void readState(ObjectInput in) throws IOException, ClassNotFoundException {
        state = in.readByte();
    }

    protected void writeName(ObjectOutput out) throws IOException {
        writeString(out, name);
    }

    protected void readName(ObjectInput in) throws IOException, ClassNotFoundException {
        name = readString(in);
    }

    protected void writeRecordId(ObjectOutput out) throws IOException {
    }

    protected void readRecordId(ObjectInput in) throws IOException, ClassNotFoundException {
    }

    protected void writeDomainId(ObjectOutput out) throws IOException {
        // Writes the domain key and then the version key, the order in which readDomainId reads
        // them back.
        writeString(out, getDomainId().getDomainKey());
        writeString(out, getDomainId().getVersionKey());
    }

    /**
     * Static, so each readDomainId call overwrites one value shared by all instances, and the last
     * read wins.
     */
    protected static DomainIdentifier domainIdentifier = null;

    protected void readDomainId(ObjectInput in) throws IOException, ClassNotFoundException {
        int aDomainId = DomainIdentifier.domainKeyToDomainID(readString(in));
        int aVersionId = DomainIdentifier.versionKeytoVersionId(readString(in));

        domainIdentifier = DomainIdentifier.getDomainIdentifier(aDomainId, aVersionId);
    }


    /**
     * Length-prefixed encoding: int -1 for null, 0 for empty, otherwise the byte count of the
     * platform-default-charset encoding followed by those bytes. Example: "abc" in a
     * one-byte-per-character charset writes int 3 and then three bytes. Reader and writer must use
     * the same default charset.
     */
    protected void writeString(ObjectOutput out, String s) throws IOException {
        if (s == null) {
            out.writeInt(-1);
        } else if (s.length() == 0) {
            out.writeInt(0);
        } else {
            byte[] b = s.getBytes();
            out.writeInt(b.length);
            out.write(b);
        }
    }

    protected String readString(ObjectInput in) throws IOException, ClassNotFoundException {
        // null is encoded as -1, "" as 0, deal with both
        int size = in.readInt();
        if (size < 0) {
            return null;
        } else if (size == 0) {
            return "";
        } else {
            byte[] b = new byte[size];
            in.readFully(b);
            // Interning makes equal names read from a stream share one String instance.
            return new String(b).intern();
        }
    }

    /**
     * One-byte length variant of writeString for short values, using the same -1 and 0 markers for
     * null and empty.
     */
    protected void writeSmallString(ObjectOutput out, String s) throws IOException {
        if (s == null) {
            out.writeByte(-1);
        } else if (s.length() == 0) {
            out.writeByte(0);
        } else {
            // The length byte counts the encoded bytes, using the same charset as writeString.
            // Encodings longer than 127 bytes are marked with -2 and written as a full string.
            byte[] b = s.getBytes();
            if (b.length > 127) {
                out.writeByte(-2);
                writeString(out, s);
            } else {
                out.writeByte(b.length);
                out.write(b);
            }
        }
    }

    protected String readSmallString(ObjectInput in) throws IOException, ClassNotFoundException {
        // null is encoded as -1, "" as 0, deal with both
        byte size = in.readByte();
        // A -2 marker means a full writeString record follows, and other negative markers mean
        // null. Example: a 200-byte value arrives as byte -2, int 200, then the 200 bytes.
        if (size == -2) {
            return readString(in);
        }
        if (size < 0) {
            return null;
        } else if (size == 0) {
            return "";
        } else {
            byte[] b = new byte[size];
            in.readFully(b);
            return new String(b).intern();
        }
    }

    /* read data of the parent context */
    @Override
    public final void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Reads the root form: domain id, then the full attribute path, whose last attribute is
        // set before readExternalHelper so readAttr needs no parent for the root.
        readDomainId(in);
        attr = AttrPath.getPath(readString(in)).getLastAttribute();
        readExternalHelper(in);
    }

    @Override
    public final void writeExternal(ObjectOutput out) throws IOException {
        // Writes the root form in the order readExternal expects; unlike writeSelfExternal, it
        // leaves the tree intact.
        writeDomainId(out);
        writeString(out, getAttr().getPath().toString());
        writeExternalHelper(out);
    }

    protected void readExternalHelper(ObjectInput in) throws IOException, ClassNotFoundException {
        // Node layout shared with writeExternalHelper: attribute name, state, name, attribute
        // string only for star attributes, node type short, properties object, then children.
        readAttr(in);
        readState(in);
        readName(in);

        // Non-star nodes do not store the attribute string; it is rebuilt from the attribute's
        // name.
        if (attr.isStar()) {
            attribute = readSmallString(in);
        } else {
            attribute = attr.getName();
        }

        nodeType = (short) in.readShort();

        // properties goes through readObject, so a null that was written comes back as null.
        properties = (Properties) in.readObject();

        readExternalChildrenHelper(in);
    }


    protected void readExternalChildrenHelper(ObjectInput in) throws IOException, ClassNotFoundException {
        // Children are placed at their stream index, so the written order is kept without
        // re-sorting, as written by writeExternalHelper in list order.
        int childCount = readChildCount(in);
        if (childCount > 0) {
            childrenList = new ArrayList(childCount);
            for (int i = 0; i < childCount; i++) {
                ASMC nextChildContext = createEmptyChildContext();
                nextChildContext.setParent(this);
                nextChildContext.readExternalHelper(in);
                addChildContextInternal(childrenList, nextChildContext, i);
            }
        }
    }


    protected void writeExternalHelper(ObjectOutput out) throws IOException {

        // Recurses depth-first over the whole subtree; the read side must consume exactly the same
        // sequence of fields.
        writeAttr(out);
        writeState(out);
        writeName(out);

        if (attr.isStar()) {
            writeSmallString(out, attribute);
        }
        out.writeShort(nodeType);
        out.writeObject(properties);

        writeChildCount(out);

        List childContextList = getChildContextList();
        int len = (childContextList != null ? childContextList.size() : 0);

        for (int i = 0; i < len; i++) {
            ASMC childContext = (ASMC) childContextList.get(i);
            childContext.writeExternalHelper(out);
        }
    }


    private static HashMap editToOriginatorMap = new HashMap();
    private static HashMap originatorToEditMap = new HashMap();

    /**
     * Keyed by context; populate looks up the nearest ancestor with an entry when a key has no
     * matching child attribute.
     */
    private static Hashtable errorTable = new Hashtable();

    private ASMC parentContext = null;
    /**
     * Kept in search order by addChildContextInternal; null until the first child is needed.
     */
    protected List childrenList = null;
    private String name = null;
    private Attribute attr = null;
    /**
     * Written by writeSelfExternal in every case, but by writeExternalHelper only for star
     * attributes.
     */
    private String attribute = null;
    private Properties properties = null;
    private short nodeType = 1;

    public short getNodeKind() {
        return nodeType;
    }

    @Override
    public void setNodeKind(short type) {
        nodeType = type;
    }

    private byte state = 0x7f;
}
