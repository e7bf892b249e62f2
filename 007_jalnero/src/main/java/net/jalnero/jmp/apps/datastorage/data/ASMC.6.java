/*
 * Keeps a tree of data contexts in which collection nodes hold records, addressed by record
 * identifiers, and other nodes hold fields, addressed by attribute path. Data from another context
 * tree or from a SetList is merged in recursively. A collection's children are rebuilt in input
 * order, while field children that the input does not match are kept but uninitialized. After a
 * merge, initializeParent initializes the chain of non-collection ancestors, and superCheckIn
 * marks the nearest ObjectLevelContext as changed. The remaining helpers resolve a child by path,
 * record identifier, name, mutable path or key field.
 */
package net.jalnero.jmp.apps.datastorage.data;
import java.io.Externalizable;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import net.jalnero.jmp.apps.bizlogic.CollectionContextInterface;
import net.jalnero.jmp.apps.bizlogic.ContextInterface;
import net.jalnero.jmp.apps.bizlogic.ElementContextInterface;
import net.jalnero.jmp.apps.datastorage.RecordIdentifier;
import net.jalnero.jmp.apps.datastorage.attr.AttrKey;
import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.attr.MutableAttrPath;
import net.jalnero.jmp.setlist.SetList;
import org.apache.log4j.Logger;

public abstract class ASMC implements ElementContextInterface, CollectionContextInterface, Comparable, Externalizable,
        Serializable {
    /**
     * Used by the list-based record lookup to report an index that is out of range.
     */
    private static Logger logger = Logger.getLogger(ASMC.class);
    /**
     * Child contexts in order, or null when none exist; after replaceCollectionChildren two
     * contexts refer to the same list object.
     */
    protected List childrenList;
    /**
     * Raw name; setNameRaw turns null into "", while clearNameRaw stores null, and children whose
     * raw name is null are skipped when merging.
     */
    private String name;
    private Attribute attr;

    /**
     * Recursively merges originalContext's tree into this one: each child of the original is
     * matched to an existing child of this context or a new one is created, and the match is
     * merged in turn.
     */
    private void changeDataInternal(ASMC originalContext, Object fromWhom, boolean onlyIncludeHighLevelLoadingData) {
        // An uninitialized original (or a filtered-out low level context) clears this context and its children.
        // onlyIncludeHighLevelLoadingData is checked before isHighLevelSelectLoadingAttr is called.
        if (!originalContext.isInitialized()
                || (onlyIncludeHighLevelLoadingData && !getAttr().isHighLevelSelectLoadingAttr())) {
            this.uninitializeContext(fromWhom);
            this.removeAllChildren(fromWhom);
            return;
        }
        setName(originalContext.getNameRaw(), fromWhom, false);
        // Copy the user settable properties explicitly.
        this.copyProperties(originalContext);
        this.setNodeKind(originalContext.getNodeKind());

        // Collects every matched or created child in the original's order; at the end it becomes a
        // collection's new child list, or marks which field children stay initialized.
        ArrayList<ASMC> childToBeKept = new ArrayList<ASMC>();
        boolean contextIsCollection = this.isCollection();

        boolean sameAsInput = this.getEntryCount() == originalContext.getEntryCount();
        Iterator iter = originalContext.iterator();

        while (iter.hasNext()) {
            ASMC copyChildContext = (ASMC) iter.next();
            String currentName = copyChildContext.getNameRaw();

            if (currentName == null) {
                continue;
            }

            String currentAttribute = copyChildContext.getAttribute();
            ASMC childContext = null;
            // A collection matches records by key or name; a non-collection matches fields by
            // attribute path (see the else branch).
            if (contextIsCollection) {
                // The lookup identifier finds an existing child; the creation identifier is used
                // when a new child has to be created.
                RecordIdentifier lookupChildRecordId = this.createChildRecordKeyIdentifier(copyChildContext
                        .getParentRecordId().getRecordKey());
                // for key based add, use the recordkey
                RecordIdentifier creationChildRecordId = lookupChildRecordId;
                if (lookupChildRecordId == null) {
                    // no record key: look the child up by its name
                    if (currentName != null && !currentName.equals("")) { // a non-singleton list?
                        lookupChildRecordId = RecordIdentifier.createLookupIdentifier(currentName);
                    }
                    // without a record key a new child is created unindexed
                    creationChildRecordId = RecordIdentifier.UNINDEXED;
                }
                // When the child attribute's uniqueKeyIncludeLookupKey is true, no existing child
                // is looked up, so every original record produces a new child.
                if (lookupChildRecordId != null && !this.getAttr().getChild(0).uniqueKeyIncludeLookupKey()) {
                    childContext = findChildContext(lookupChildRecordId);
                }

                if (childContext == null) {
                    // The new collection child is not added to this context here; it joins the
                    // children through appendAllChildrenInternal once the loop ends.
                    childContext = (ASMC) createChildContext(getAttr().getChild("*"), creationChildRecordId, null,
                            false);
                    // A new child context means this context no longer matches the input.
                    childContext.changeDataInternal((ASMC) copyChildContext, fromWhom,
                            onlyIncludeHighLevelLoadingData);
                    sameAsInput = false;
                } else {
                    childContext.changeDataInternal((ASMC) copyChildContext, fromWhom, onlyIncludeHighLevelLoadingData);
                }
                // Whether found or new, the child takes the attribute string of the original child
                // it was merged from.
                childContext.setAttribute(currentAttribute);
            } else {
                // A field child is matched by its full context path, so it has to share this
                // context's attribute layout.
                AttrPath childPath = copyChildContext.getContextPath();
                childContext = findChildContext(childPath);
                if (childContext == null) {
                    childContext = (ASMC) createChildContext(childPath.getLastAttribute(), RecordIdentifier.ROOT, null,
                            false);
                    // Unlike collection children, a new field child is added at once, because
                    // field children are not rebuilt at the end.
                    this.addChildContextInternal(childContext);
                }
                childContext.changeDataInternal((ASMC) copyChildContext, fromWhom, onlyIncludeHighLevelLoadingData);

            }
            if (childContext != null) {
                childToBeKept.add(childContext);
                childContext = null;
            }

        }
        // Replaces the collection's children with the kept list, which drops records absent from
        // the original; for example, current [A,B,C] merged with original [C,A] leaves [C,A].
        if (contextIsCollection) {
            removeAllChildrenInternal();
            appendAllChildrenInternal(childToBeKept);
            initializeParent();
        } else {
            // Field children that the original did not match stay attached but become
            // uninitialized.
            Collection children = this.getChildren();
            Iterator it = children.iterator();
            while (it.hasNext()) {
                ASMC tmpChild = (ASMC) it.next();
                if (!childToBeKept.contains(tmpChild)) {
                    tmpChild.uninitializeContext(fromWhom);
                }
            }
        }
    }

    /**
     * Apply the given set list of values onto this context.
     *
     * @param contextPath
     *            - The path of this context.
     * @param data
     *            - The set list of changed values for this context.
     * @param fromWhom
     *            - The caller of this interface.
     */
    protected void changeData(AttrPath contextPath, SetList data, Object fromWhom, boolean performSuperCheckIn) {
        changeDataInternal(contextPath, data, fromWhom);
        // Runs once after the whole recursive merge, so ancestors are initialized from the final
        // state.
        initializeParent();
        // When performSuperCheckIn is true, the change is also reported upward to the nearest
        // ObjectLevelContext.
        if (performSuperCheckIn) {
            superCheckIn(fromWhom, this);
        }
    }

    /**
     * Applies a SetList recursively; each entry has a key (a record key for collections, a field
     * name otherwise) and a nested SetList with that child's data.
     */
    private void changeDataInternal(AttrPath contextPath, SetList data, Object fromWhom) {
        String name = data.getName();
        // A SetList without a name gives this context the name "" rather than null.
        setName(name == null ? "" : name, fromWhom, false);

        ArrayList<ASMC> childToBeKept = new ArrayList<ASMC>();
        // Collection status is taken from the last attribute of contextPath, not from this
        // context's own attribute.
        boolean contextIsCollection = this.isCollection(contextPath.getLastAttribute());
        boolean sameAsInput = this.getEntryCount() == data.size();

        int len = data.size();
        for (int i = 0; i < len; ++i) {
            String currentSetKey = data.getKey(i);
            SetList currentSetList = data.get(i);
            ASMC childContext = null;
            if (contextIsCollection) {
                RecordIdentifier lookupChildRecordId = this.createChildRecordKeyIdentifier(currentSetKey);
                RecordIdentifier creationChildRecordId = lookupChildRecordId;

                if (lookupChildRecordId == null) {
                    if (currentSetList.getName() != null && !currentSetList.getName().equals("")) { // a
                        // non-singleton
                        // list
                        lookupChildRecordId = RecordIdentifier.createLookupIdentifier(currentSetList.getName());
                    }
                    creationChildRecordId = RecordIdentifier.UNINDEXED;
                }
                if (lookupChildRecordId != null) {
                    childContext = findChildContext(lookupChildRecordId);
                    // Guards against duplicate keys in the input: if the child found is already in
                    // the kept list, a separate new child is created instead of merging into the
                    // same one twice; for example, entries keyed "x","x" give two children.
                    if (childContext != null && findChildContext(childToBeKept, lookupChildRecordId) != null) {
                        childContext = null;
                    }
                }
                if (childContext == null)

                {
                    // The child template is the "*" attribute under this path; the new child's
                    // data is passed as currentSetList to createChildContext rather than through a
                    // recursive merge.
                    childContext = (ASMC) createChildContext(contextPath.getRelatedPath("*").getLastAttribute(),
                            creationChildRecordId, currentSetList, false);
                    // A new child context means this context no longer matches the input.
                    sameAsInput = false;
                } else {
                    childContext.changeDataInternal(contextPath.getRelatedPath("*"), currentSetList, fromWhom);
                }
                childContext.setAttribute(currentSetKey);
            } else {
                // Only keys that name a child attribute of contextPath are applied; any other key
                // is reported as bad syntax and skipped, so it is not kept.
                if (contextPath.hasChild(currentSetKey)) {
                    AttrPath childPath = contextPath.getRelatedPath(currentSetKey);
                    childContext = findChildContext(childPath);
                    if (childContext == null) {
                        childContext = (ASMC) createChildContext(childPath.getLastAttribute(), RecordIdentifier.ROOT,
                                null, false);
                        this.addChildContextInternal(childContext);
                    }
                    childContext.changeDataInternal(childPath, currentSetList, fromWhom);
                } else {
                    outputBadSyntax("BADSYNTAX9: Cannot find related path " + currentSetKey + " for "
                            + contextPath.toString());
                }
            }
            if (childContext != null) {
                childToBeKept.add(childContext);
                childContext = null;
            }

        }
        if (contextIsCollection) {
            removeAllChildrenInternal();
            appendAllChildrenInternal(childToBeKept);
            initializeParent();
        } else {
            Collection children = this.getChildren();
            Iterator it = children.iterator();
            while (it.hasNext()) {
                ASMC tmpChild = (ASMC) it.next();
                if (!childToBeKept.contains(tmpChild)) {
                    tmpChild.uninitializeContext(fromWhom);
                }
            }
        }
    }

    /**
     * Empties every collection reachable through this context's chain of non-collection nodes;
     * collections found below another collection are not visited, because that collection's
     * children are cleared instead.
     */
    protected void removeCollectionChildren(Object fromWhom) {
        if (isCollection()) {
            if (size() > 0) {
                removeAllChildrenInternal();
            }
        } else {
            List children = this.getChildContextList();
            if (children != null) {
                Iterator it = children.iterator();
                while (it.hasNext()) {
                    ASMC c = (ASMC) it.next();
                    c.removeCollectionChildren(fromWhom);
                }
            }
        }
    }

    /**
     * Take over the children list of the original context and make this context their parent.
     *
     * @param originalContext
     * @param fromWhom
     */
    protected void replaceCollectionChildren(ASMC originalContext, Object fromWhom, boolean dataChanged) {
        // Takes the original's name before adopting its children.
        setName(originalContext.getNameRaw(), fromWhom, false);
        if (originalContext.childrenList != null) {
            for (Object child : originalContext.childrenList) {
                ASMC childASMC = (ASMC) child;
                childASMC.setParent(this);
            }
        }
        // Assigns the list itself, not a copy, so this context and originalContext share one list
        // object whose elements now have this context as parent.
        childrenList = originalContext.childrenList;

        if (dataChanged) {
            initializeParent();
            // need to tell parent (children is changed) so that parent will
            // publish to its parent too
            superCheckIn(fromWhom, this);
        }

    }

    /**
     * raidCollectionChildren adopt all children of the originalContext, uninitialize this element context if the
     * originalContext is not initialized and then remove all children
     * <p>
     * If the data changed, the parents are initialized and notified through superCheckIn.
     *
     * @param originalContext
     * @param fromWhom
     */
    protected void raidCollectionChildren(ASMC originalContext, Object fromWhom, boolean dataChanged) {
        raidCollectionChildrenInternal(originalContext, fromWhom, dataChanged);
        if (dataChanged) {
            initializeParent();
            // need to tell parent (children is changed) so that parent will
            // publish to its parent too
            superCheckIn(fromWhom, this);
        }
    }

    /**
     * Like the context-copying merge, except that collection children are moved over as the same
     * objects rather than copied; field children are matched by path and handled recursively.
     */
    private void raidCollectionChildrenInternal(ASMC originalContext, Object fromWhom, boolean dataChanged) {
        // An uninitialized original clears this context and its children.
        if (!originalContext.isInitialized()) {
            this.uninitializeContext(fromWhom);
            this.removeAllChildren(fromWhom);
            return;
        }
        setName(originalContext.getNameRaw(), fromWhom, false);

        ArrayList<ASMC> childToBeKept = new ArrayList<ASMC>();
        boolean contextIsCollection = this.isCollection();

        boolean sameAsInput = (!dataChanged && this.getEntryCount() == originalContext.getEntryCount()) ? true : false;
        for (int i = 0; i < originalContext.size(); ++i) {
            ASMC copyChildContext = (ASMC) originalContext.getChild(i);
            String currentName = copyChildContext.getNameRaw();
            if (currentName == null) {
                continue;
            }

            ASMC childContext = null;
            if (contextIsCollection) {
                // directly take the child from the originalContext
                childContext = copyChildContext;
                childContext.setParent(this);
                sameAsInput = false;
            } else {
                AttrPath childPath = copyChildContext.getContextPath();
                childContext = findChildContext(childPath);
                if (childContext == null) {
                    childContext = (ASMC) createChildContext(childPath.getLastAttribute(), RecordIdentifier.ROOT,
                            null, false);
                    this.addChildContextInternal(childContext);
                    sameAsInput = false;
                }
                ((ASMC) childContext).raidCollectionChildrenInternal((ASMC) copyChildContext, fromWhom, dataChanged);
            }

            if (childContext != null) {
                childToBeKept.add(childContext);
                childContext = null;
            }
        }

        if (contextIsCollection) {
            removeAllChildrenInternal();
            appendAllChildrenInternal(childToBeKept);
            initializeParent();
        } else {
            Collection children = this.getChildren();
            Iterator it = children.iterator();
            while (it.hasNext()) {
                ASMC tmpChild = (ASMC) it.next();
                if (!childToBeKept.contains(tmpChild)) {
                    tmpChild.uninitializeContext(fromWhom);
                }
            }
        }
    }

    /**
     * @param key
     *            key could be lookupKey/recordkey identifier
     * @return a recordid identifier with recordKey set, null if none
     */
    @Override
    public RecordIdentifier createChildRecordKeyIdentifier(String key) {
        // Returns null in this class, so collection merges fall back to name lookup and create new
        // children as UNINDEXED.
        return null;
    }

    /**
     * Looks up a template or default value for path, using the template flag enclosing context; a
     * null context gives null, and an exception is printed and also gives null.
     */
    private SetList getValueFromTemplate(AttrPath path, ASMC context) {
        if (context == null) {
            return null;
        }

        String lastTemplateFlag = Templates.getEnclosingTemplateFlag(context);
        SetList entry = null;
        try {
            entry = Templates.getTemplateOrDefaultValue(path, this, lastTemplateFlag);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return entry;
    }

    /**
     * Resolves the context that a value read should use: for a collection, recordIdentifier
     * selects the record and aPath then selects a field inside it; ROOT means the path is resolved
     * from this context directly.
     */
    private ASMC getChildForGetValue(RecordIdentifier recordIdentifier, AttrPath aPath) {
        ASMC childContext = null;
        Attribute anAttr = aPath.getLastAttribute();
        if (this.isCollection()) {
            // Compares by reference, so ROOT is matched only as the shared constant instance, and
            // attributes are matched by identity.
            if (RecordIdentifier.ROOT == recordIdentifier) {
                if (this.getAttr() == anAttr) {
                    // the path points at this collection itself
                    childContext = this;
                } else {
                    childContext = (ASMC) getChild(aPath);
                }
            } else {
                childContext = this.findChildContext(recordIdentifier);
                if (childContext != null && childContext.getAttr() != anAttr) {
                    // A record whose attribute differs from the path's last attribute is searched
                    // further only if the path lies under it; otherwise bad syntax is reported.
                    if (childContext.getContextPath().isPrefixOf(aPath)) {
                        childContext = (ASMC) childContext.getChild(aPath);
                    } else {
                        String name = this.getName();
                        outputBadSyntax("BADSYNTAX8: I am " + this.getParentRecordId() + ":"
                                + this.getContextPath() + ":"
                                + ((name == null || name.equals("") ? this.getParentRecordId().toString() : name))
                                + " Unable to find child context for " + recordIdentifier.toString() + ":" + aPath);
                    }
                }
            }
        } else {
            if (this.getAttr() == anAttr) {
                childContext = this;
            } else {
                childContext = (ASMC) getChild(aPath);
            }
        }
        return childContext;
    }

    protected void removeAllChildrenInternal() {
        List childContextList = getChildContextList();

        if (childContextList == null) {
            return;
        }
        // The list object is emptied in place and stays attached, so later additions reuse it.
        childContextList.clear();
        childContextList = null;
    }

    /**
     * Shorthand that uses 0 for the skipSubContextData argument.
     */
    protected SetList toSetList(boolean expand) {
        return toSetList(expand, (byte) 0);
    }

    /**
     * With expand the value is built from this context's own path; without it, the byte overload
     * is used.
     */
    protected SetList toSetList(boolean expand, byte skipSubContextData) {
        if (expand) {
            return getValueExpanded(getContextPath());
        } else {
            return toSetList(skipSubContextData);
        }
    }

    /**
     * Adds in the iteration order of the collection, which fixes the final child order after a
     * merge.
     */
    protected void appendAllChildrenInternal(Collection contextInterfaceCollection) {
        Iterator it = contextInterfaceCollection.iterator();
        while (it.hasNext()) {
            ASMC childContext = (ASMC) it.next();
            this.addChildContextInternal(childContext);
        }
    }

    /**
     * Adopts a context as a child at a position; a null context is ignored.
     */
    protected void insertChildContext(ContextInterface contextInterface, int location) {
        if (contextInterface == null) {
            return;
        }
        ASMC childContext = (ASMC) contextInterface;
        childContext.setParent(this);
        // Parent and revert are applied before the position is checked, so they happen even when
        // the location has to be corrected.
        childContext.revert(); // reset the adopted context to its original state
        // Out-of-range positions are clamped rather than rejected: -2 becomes 0, and with 3
        // children location 5 becomes 3 (append); both cases are reported as bad syntax.
        if (location < 0) {
            outputBadSyntax("BADSYNTAX2: Trying to add an object at location: " + location);
            location = 0;
        } else if (location > getEntryCount()) {
            outputBadSyntax("BADSYNTAX3: Trying to add an object at location: " + location
                    + " when total count is " + getEntryCount());
            location = getEntryCount();
        }

        addChildContextInternal(childContext, location);

    }

    // Go up the tree to the top of the non-collection chain, then up until an object level context
    // is found and mark it as changed.
    protected void superCheckIn(Object fromWhom, ASMC theChangedContext) {
        if (!isPublishNotification(fromWhom)) {
            return;
        }

        // The first loop stops at the root or at the node directly under a collection, because a
        // collection parent ends the non-collection chain.
        ASMC child = this;
        while (child.getParent() != null && !child.getParent().isCollection()) {
            child = child.getParent();
        }
        // Continues upward only through contexts that are editing without an originator, or that
        // are adding; any other context ends the search without marking anything.
        while (child != null) {
            if (child instanceof ObjectLevelContext) {
                ObjectLevelContext olc = (ObjectLevelContext) child;
                olc.setOLCChangedState(true);
                break;
            } else if (child.isEditing() && child.getOriginatorContext() == null) {
                // keep searching the parents
            } else if (child.isAdding()) {
                // keep searching the parents
            } else {
                break;
            }
            child = child.getParent();
        }
    }

    /**
     * Re-initializes each non-collection ancestor up to, but not including, the first collection;
     * nothing is initialized if this context itself is not initialized.
     */
    protected void initializeParent() {
        ASMC child = this;
        boolean isInitialized = this.isInitialized();
        while (child.getParent() != null && !child.getParent().isCollection()) {
            child = child.getParent();
            if (isInitialized)
                child.initializeContextInternal();
        }
    }

    /**
     * Null is stored as "", so a name set here is never null; only clearNameRaw stores null.
     */
    protected final void setNameRaw(String newName) {
        name = newName == null ? "" : newName;
    }

    protected void clearNameRaw() {
        name = null;
    }

    /**
     * Looks up a record within the given list according to the identifier type: 1 by position, 2
     * by indexOf on the identifier, and 4 by lookup key; any other type gives null.
     */
    protected ASMC findChildContext(ArrayList childContextList, RecordIdentifier recordId) {
        switch (recordId.getType()) {
            case 1:
                // An index outside 0..size-1 is logged as an error and gives null instead of
                // throwing.
                if (childContextList.size() > recordId.getIndex() && recordId.getIndex() >= 0) {
                    return (ASMC) childContextList.get(recordId.getIndex());
                } else {
                    logger.error("In ASMC, bad index: " + recordId);
                }
                break;
            case 2: {
                int index = indexOf(childContextList, recordId);
                if (index >= 0) {
                    return (ASMC) childContextList.get(index);
                }
            }
                break;
            case 4:
                // A sorted lookup searches with indexOf on the key; an unsorted one compares child
                // names exactly, case-sensitive.
                if (recordId.isSortedLookup()) {
                    int lookupIndex = indexOf(childContextList, recordId.getLookupKey());
                    if (lookupIndex >= 0) {
                        return (ASMC) childContextList.get(lookupIndex);
                    }
                } else {
                    return (ASMC) findChildByName(childContextList, recordId.getLookupKey(), false);
                }
                break;
        }

        return null;
    }

    /**
     * Only a star attribute is searched; gives the first child whose attribute is a key field, or
     * null.
     */
    public ASMC findKeyChildContextForStar() {
        if (getAttr().isStar()) {
            List childContextList = childrenList;
            if (childContextList == null) {
                return null;
            }
            for (Object obj : childContextList) {
                ASMC asmcObj = (ASMC) obj;
                if (asmcObj.getAttr().isKeyField()) {
                    return asmcObj;
                }
            }
        }
        return null;
    }

    /**
     * Collects the key-field children of a star context; callers must handle both null (star with
     * no children) and an empty list (not star, or no key children).
     */
    public List<ASMC> findKeysChildContextForStar() {
        ArrayList<ASMC> keys = new ArrayList<ASMC>();
        if (getAttr().isStar()) {
            List childContextList = childrenList;
            if (childContextList == null || childContextList.size() == 0) {
                return null;
            }
            for (Object obj : childContextList) {
                ASMC asmcObj = (ASMC) obj;
                if (asmcObj.getAttr().isKeyField()) {
                    keys.add(asmcObj);
                }
            }
        }
        return keys;
    }

    /**
     * True only when this is a star context with at least one child whose attribute is not a key
     * field.
     */
    public boolean isAnyNonkeyChildForStar() {
        ArrayList<ASMC> keys = new ArrayList<ASMC>();
        if (getAttr().isStar()) {
            List childContextList = childrenList;
            if (childContextList == null || childContextList.size() == 0) {
                return false;
            }
            for (Object obj : childContextList) {
                ASMC asmcObj = (ASMC) obj;
                if (!asmcObj.getAttr().isKeyField()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Find the context pointed to by the last attribute of path, walking down from this context.
     * <p>
     * When a context on the way is missing or a star attribute is reached, the last found context is returned if
     * returnLastNonNullContext is true, otherwise null.
     *
     * @param path
     * @param returnLastNonNullContext
     * @return the context at maximum depth along the path, or null
     */
    @Override
    public final ASMC findChildContext(AttrPath path, boolean returnLastNonNullContext) {
        if (path == null) {
            return null;
        }

        AttrPath contextPath = this.getContextPath();
        if (!path.startsWith(contextPath)) {
            // the path is not under this context
            return null;
        }
        ASMC context = this;
        // Walks one attribute per level below this context; for example, with this at [a] and path
        // [a,b,c] it finds b among this context's children, then c among b's, and returns c; a
        // path equal to this context's path returns this.
        int size = path.size();
        for (int i = contextPath.size(); i < size; ++i) {
            Attribute attr = path.getAttribute(i);
            // A star attribute cannot be resolved to a single child by path, so the walk stops
            // there.
            if (attr.isStar()) {
                return (i <= path.size() - 1 && returnLastNonNullContext) ? context : null;
            }
            List childContextList = context.getChildContextList();
            if (childContextList == null) {
                return returnLastNonNullContext ? context : null;
            }

            int index = context.indexOf(childContextList, attr);
            if (index < 0) {
                return returnLastNonNullContext ? context : null;
            }
            context = (ASMC) childContextList.get(index);
        }
        return context;
    }

    /**
     * Searches this context's children, case-sensitive or not.
     */
    public ASMC findChildByName(String name, boolean caseInsensitive) {
        return (ASMC) findChildByName(getChildContextList(), name, caseInsensitive);
    }

    public static ContextInterface findChildByName(List childContextList, String name, boolean caseInsensitive) {
        int index = findChildIndexByName(childContextList, name, caseInsensitive);
        if (index >= 0) {
            return (ContextInterface) childContextList.get(index);
        }
        return null;
    }

    /**
     * Gives the position of the first child with that name, or -1; a null list or null name always
     * gives -1.
     */
    public static int findChildIndexByName(List childContextList, String name, boolean caseInsensitive) {
        if (null == childContextList) {
            return -1;
        }

        int index = 0;
        for (Object obj : childContextList) {
            ContextInterface context = (ContextInterface) obj;
            if (name != null) {
                String value = context.getName();
                if (caseInsensitive) {
                    // Only the child's name is lowercased, so for case-insensitive matching the
                    // caller must pass a name that is already lowercased.
                    value = Templates.screenOSLowercase(value);
                }
                if (name.equals(value)) {
                    return index;
                }
            }
            index++;
        }
        return -1;
    }

    /**
     * Descends one level per call, using the key of mutablePath at this context's depth; for
     * example, from depth 1 with a path of size 3, key 1 selects a child at depth 2, key 2 selects
     * one at depth 3, and that child returns itself.
     */
    protected final ASMC findChildForMutablePath(MutableAttrPath mutablePath) {

        AttrPath currentPath = getContextPath();
        // A context at or below the path's depth is the answer itself.
        if (currentPath.size() >= mutablePath.size()) {
            return this;
        } else {
            ASMC childContext = null;
            int keyIndex = currentPath.size();

            if (keyIndex < mutablePath.size()) {
                AttrKey attrKey = mutablePath.getKey(keyIndex);
                int keyType = attrKey.getType();
                if (isCollection()) {
                    RecordIdentifier recordIdentifier = null;
                    // Key types 1, 2 and 5 become a record, index and lookup identifier; any other
                    // type is reported and gives null.
                    switch (keyType) {
                        case 1:
                            String recordID = attrKey.getLookupKey();
                            recordIdentifier = RecordIdentifier.createRecordIdentifier(recordID);
                            break;
                        case 2:
                            int index = attrKey.getIndex();
                            recordIdentifier = RecordIdentifier.createIndexIdentifier(index);
                            break;
                        case 5:
                            String lookupKey = attrKey.getLookupKey();
                            recordIdentifier = RecordIdentifier.createLookupIdentifier(lookupKey);
                            break;
                        default:
                            outputBadSyntax("BADSYNTAX13: Cannot have attrkey with type " + keyType
                                    + " in findChildForMutablePath");
                            break;
                    }

                    if (recordIdentifier != null) {
                        childContext = this.findChildContext(recordIdentifier);
                        if (childContext != null) {
                            return childContext.findChildForMutablePath(mutablePath);
                        } else {
                            outputBadSyntax("BADSYNTAX14: Cannot find child for mutable path "
                                    + mutablePath + " in findChildForMutablePath");
                        }
                    }
                } else {
                    // In a non-collection the key's lookup key is a field name, resolved as a path
                    // relative to this context.
                    String fieldID = attrKey.getLookupKey();
                    childContext = (ASMC) this.getChild(this.getContextPath().getRelatedPath(fieldID));
                    if (childContext != null) {
                        return childContext.findChildForMutablePath(mutablePath);
                    } else {
                        outputBadSyntax("BADSYNTAX15: Cannot find child for mutable path " + mutablePath
                                + " in findChildForMutablePath");
                    }
                }
            } else {
                outputBadSyntax("BADSYNTAX16: Bad mutable path " + mutablePath);
            }
        }
        return null;
    }

}
