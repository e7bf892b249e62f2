/*
 * Defines the abstract node of a tree of data contexts, each bound to an Attribute and holding a
 * parent link, a name, an attribute string, optional Properties and a byte state. Lookups walk up
 * the parent chain to find the nearest collection, star member, StorageManager or
 * ObjectLevelContext. Child lookups split on the path type: mutable paths always go to
 * findChildForMutablePath, while non-mutable getChild may create missing children and findChild
 * does not. The mutable-path get, set and name methods recurse one key per tree level until this
 * context's path is as long as the requested path. Property and attribute changes report back
 * through superCheckIn, passing on the caller given as fromWhom.
 */
package net.jalnero.jmp.apps.datastorage.data;
import java.io.Externalizable;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import net.jalnero.jmp.apps.bizlogic.CollectionContextInterface;
import net.jalnero.jmp.apps.bizlogic.ContextInterface;
import net.jalnero.jmp.apps.bizlogic.ElementContextInterface;
import net.jalnero.jmp.apps.bizlogic.ObjectLevelEntry;
import net.jalnero.jmp.apps.datastorage.CategoryIdentifier;
import net.jalnero.jmp.apps.datastorage.DomainIdentifier;
import net.jalnero.jmp.apps.datastorage.RecordIdentifier;
import net.jalnero.jmp.apps.datastorage.attr.AttrKey;
import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.attr.MutableAttrPath;
import net.jalnero.jmp.setlist.SetList;
import org.apache.log4j.Logger;

/**
 * Implements both the element and the collection context interfaces, so one node type acts as a
 * single value and as a container; size and iteration both come from getChildContextList.
 */
public abstract class ASMC
        implements ElementContextInterface, CollectionContextInterface, Comparable, Externalizable, Serializable
{

    /** this variable holds our domain id all the way up the tree */
    protected static DomainIdentifier domainIdentifier = null;

    /**
     * Error lists registered per context while setAndValidate populates that context.
     */
    private static Hashtable errorTable = new Hashtable();

    /**
     * Link followed by every upward search in this class; a null parent ends each walk, so the
     * root context has none.
     */
    private ASMC parentContext = null;


    /**
     * Raw value of this node, returned unchanged by getNameRaw; the value readers return the
     * getName of a child context instead.
     */
    private String name;


    /**
     * Schema attribute this context is bound to; collection checks, star-member checks, category
     * id, transient-schema flag and isFull all read it, so it must be set before those are called.
     */
    private Attribute attr;
    /**
     * Free-form string set through setAttribute, kept apart from the Attribute in attr.
     */
    private String attribute;
    /**
     * Created lazily by setProperty; null means this context has never stored a property, and
     * every property reader tests for null first.
     */
    private Properties properties = null;

    /**
     * Starts at STATE_INVALID (127), which matches none of the isAdding, isEditing, isReadOnly or
     * isTransient checks, so all of them are false until setContextState is called.
     */
    private byte state = STATE_INVALID;

    //
    // static classes
    //
    private static Logger logger = Logger.getLogger(ASMC.class);

    //
    // static constants
    //

    private static final String NodeWrapperCollectionOf = "collection-of";
    private static final String NodeWrapperUnionOf = "union-of";



    public static final String EMPTY_STRING = "";

    /*
     * Used as a key in a SetList to store the fake wrapper node for the
     * collection-of of a collection
     */
    public static final String COLLECTION_NODE_PREFIX = "collection-of-";

    /*
     * The skip bit for skipping the subcontext data in tosetlist
     */
    public static final byte SKIP_SUBCATEGORY                = 1;

    /*
     * The don't skip bit for skipping the subcontext data in tosetlist
     */
    public static final byte DO_NOT_SKIP_SUBCATEGORY         = 0;


    /**
     * Context states.
     */

    public static final byte STATE_READONLY       = -1;
    /**
     * States are chained from READONLY = -1, giving NOCHANGE 0, ADDING 1 and EDITING 2; moving one
     * of these lines changes every value after it.
     */
    public static final byte STATE_NOCHANGE       = STATE_READONLY + 1;
    public static final byte STATE_ADDING         = STATE_NOCHANGE + 1;
    public static final byte STATE_EDITING        = STATE_ADDING   + 1;
    /**
     * Steps by two: EDITING + 2 = 4, which leaves 3 free for STATE_TRANSIENT (EDITING + 1) below;
     * CCCHANGE is then 0 + 8 = 8 and CCCHANGE_ADD 9.
     */
    public static final byte STATE_DELETE         = STATE_EDITING  + 2; 
    /* CCCHANGE means this was a "no change" that has changes as a result of partial list 
    reset changes between modules. */
    public static final byte STATE_CCCHANGE       = STATE_NOCHANGE + 8; 

    // CCCHANGE_ADD means this was an add state that has changes as a result of partial list
    // reset changes between modules.
    public static final byte STATE_CCCHANGE_ADD   = STATE_CCCHANGE + 1;

    /* A state that is only representable in memory. */
    private static final byte STATE_TRANSIENT     = STATE_EDITING + 1;


    /**
     * Byte.MAX_VALUE, well away from the chained values -1 through 9, so it cannot be confused
     * with a real state.
     */
    private static final byte STATE_INVALID       = 127; 

    /* a "really empty" list, as opposed to null */
    public static final ArrayList emptyList                   = new ArrayList();

    public static final String INHERIT_UNION = "inherit-union";
    public static final String INHERIT_BRANCH = "inherit-branch";

    private static final boolean TURN_ON_BAD_SYNTAX_OUTPUT = false;

    private static final String STATUS_ACTIVE = "active";
    private static final String STATUS_INACTIVE = "inactive";

    //
    // member functions
    //

    /**
     * Returns the set list of this context with expansion.
     */
    public SetList toSetListExpanded()
    {
        return toSetList(true);
    }

    /**
     *
     * setAndValidate
     *
     * populates this context with the data while the given errorList is registered
     * for this context.
     */
    public void setAndValidate(SetList data, List errorList)
    {
        // The error list is keyed by this context in the static table before populating, so code
        // reached during populate can find where to record errors for this context.
        errorTable.put(this, errorList);
        populate(getAttr(), data);
        // Reached only if populate returns normally; if populate throws, the entry stays in the
        // static table.
        errorTable.remove(this);

    }



    /**
     *
     * Implements collection interface. Return an iterator across child contexts (if any), otherwise empty.
     */
    @Override
    public Iterator iterator()
    {
        List childContextList = getChildContextList();
        if (childContextList == null)
        {
            return emptyList.iterator();
        } else
        {
            // Iterates over a copy, so children added or removed during iteration do not disturb
            // it, and remove() on the iterator leaves the real child list untouched.
            return new ArrayList(childContextList).iterator();
        }
    }



    public ASMC getCollectionParent()
    {
        // Starts at the parent, so this context is never returned even if it is itself a
        // collection; getCollectionMemberParent starts at this instead.
        for (ASMC parent = getParent(); parent != null; parent = parent.getParent())
        {
            if (parent.isCollection())
            {
                return parent;
            }
        }
        return  null;
    }



    /**
     * Follow up the parent chain and return the lowest collection member parent (this
     * or one of its parents).
     *@return the star entry at/above this object in the tree, or null.
     */
    public ASMC getCollectionMemberParent()
    {
        // Starts at this, so a context whose attribute is a star entry returns itself.
        for (ASMC parent = this; parent != null; parent = parent.getParent())
        {
            if (parent.getAttr().isStar())
            {
                return parent;
            }
        }
        return  null;
    }

    /**
     * 
     * derives the category id from the first attribute of this context's path
     */
    public CategoryIdentifier getCategoryId()
    {
        // The category is the name of the attribute at index 0 of the path, so every context under
        // the same top-level attribute reports the same category id.
        return new CategoryIdentifier(getAttr().getPath().getAttribute(0).getName());
    }


    /**
     *
     * Returns the domain id of this context, falling back to the shared static one.
     */
    public DomainIdentifier getDomainId()
    {
        // A non-null value from getDomainIdInternal wins; only null falls back to the class-wide
        // static value shared by all instances.
        DomainIdentifier aReturnValue = getDomainIdInternal();
        if (null == aReturnValue)
        {
            aReturnValue = domainIdentifier;
        }
        return aReturnValue;
    }

    public final boolean isTransientSchema()
    {
        // Reads the transient flag from the attribute's schema, not from the context state that
        // isTransient checks.
        return getAttr().getSchema().isTransient();
    }

    @Override
    public final Attribute getAttr()
    {
        return attr;
    }

    public final String getNameRaw()
    {
        return name;
    }

    ////////////////////////////////////////////////////
    //
    //  Property Methods
    //
    @Override
    public String getProperty(String key)
    {
        // Returns null without creating a table, so reading a property never makes hasProperties
        // true.
        if (properties == null)
        {
            return null;
        } else
        {
            return properties.getProperty(key, null);
        }
    }

    public void copyProperties(ASMC originalASMC)
    {
        if (originalASMC.properties == null)
        {
            properties = null;
        } else
        {
            // The clone gives this context its own table, so later puts or removes on either
            // context do not show in the other; a null source clears this one. Unlike setProperty,
            // no check-in is made.
            properties = (Properties) originalASMC.properties.clone();
        }
    }

    public void removeAllProperties()
    {
        // Drops the whole table without initializeParent or superCheckIn, unlike removeProperty.
        properties = null;
    }

    public void removeProperty(String key, Object fromWhom)
    {
        boolean performSuperCheckIn = true;
        // Both early returns skip the check-in, so notification happens only when a key was
        // actually present and removed.
        if (properties == null)
        {
            return;
        } else
        {

            if (properties.get(key) == null)
            {
                return;
            } else
            {
                properties.remove(key);
            }
        }
        // initializeParent runs before superCheckIn here and in setProperty, so the check-in sees
        // the parent prepared.
        initializeParent();
        superCheckIn(fromWhom,this);
    }

    @Override
    public void removeProperty(String key)
    {
        // Passes NO_NOTIFICATION_MODIFIER as fromWhom to the three-argument form.
        removeProperty(key, ContextInterface.NO_NOTIFICATION_MODIFIER);
    }

    public void setProperty(String key, String value, Object fromWhom)
    {
        boolean performSuperCheckIn = true;
        // A null value is ignored; a property can only be cleared through removeProperty.
        if (value == null)
        {
            return;
        }
        if (properties == null)
        {
            // Created before the comparison, so hasProperties becomes true even if the
            // activity-status branch below does not put the key into this table.
            properties = new Properties();
        }

        Object currentValue = properties.get(key);
        // Since value is non-null here, a change means it differs from the stored value; setting
        // "x" twice checks in only the first time.
        if ((value == null && currentValue != null) || (value != null && !value.equals(currentValue)))
        {
            // the activity status property is handled separately
            if (isActivityStatusProperty(key))
            {
                setActiveStatusProperty(key, value);
            } else
            {
                properties.put(key, value);
            }
            initializeParent();
            superCheckIn(fromWhom, this);
        }
    }

    @Override
    public void setProperty(String key, String value)
    {
        setProperty(key, value, ContextInterface.NO_NOTIFICATION_MODIFIER);
    }

    @Override
    public boolean hasProperties()
    {
        // True whenever the table exists, even after removeProperty has taken out every key, since
        // removing never nulls the table.
        if (properties != null)
        {
            return true;
        }
        return false;
    }

    @Override
    public Enumeration propertyKeys()
    {
        // Gives null rather than an empty enumeration when no table exists, so callers should test
        // hasProperties first.
        return ((properties != null) ? properties.keys() : null);
    }

    ///
    // end Property Methods
    //
    ////////////////////////////////////////////////////


    public RecordIdentifier getParentRecordId()
    {
        // A star (collection member) attribute gives UNINDEXED; any other attribute gives ROOT.
        if (getAttr().isStar())
        {
            return RecordIdentifier.UNINDEXED;
        } else
        {
            return RecordIdentifier.ROOT;
        }
    }


    ////////////////////////////////////////////////////
    //
    //  Get Methods
    //
    public final String getValueAsString(AttrPath aPath)
    {
        // getChild with a non-mutable path may create the missing child, so reading a value can
        // add contexts to the tree; findValueAsString does not create.
        ContextInterface result = getChild(aPath);
        return (null == result ? null : result.getName());
    }

    @Override
    public final String getValueAsString(String aPath)
    {
        ContextInterface result = getChild(aPath);
        return (null == result ? null : result.getName());
    }

    /**
     * does what the other method does but uses the 'find' scheme, which does not
     * create missing child contexts.
     */
    public String findValueAsString(String pathString)
    {
        ContextInterface result = findChild(pathString);
        return (null == result ? null : result.getName());
    }


    public final String getValueAsString(RecordIdentifier id, AttrPath aPath)
    {
        // The record is resolved first through getChild(RecordIdentifier), then the path is read
        // relative to that element; no element gives null.
        ASMC element =(ASMC) getChild(id);
        if (element == null)
        {
            return null;
        }
        return element.getValueAsString(aPath);
    }

    public final boolean isCollection(Attribute attr)
    {
        // Checks the passed attribute, not this context's own attr.
        return attr.isCollection();
    }

    @Override
    public boolean isCollection()
    {
        return isCollection(getAttr());
    }


    public AttrPath getRelatedPath(String key)
    {
        // The key is resolved relative to this context's path with errors not suppressed; a
        // context with no path gives null.
        AttrPath contextPath = getContextPath();
        if (contextPath != null)
        {
            return contextPath.getRelatedPath(key, false);
        }
        return null;
    }

    public AttrPath getRelatedPath(String key, boolean suppressErrors)
    {
        AttrPath contextPath = getContextPath();
        if (contextPath != null)
        {
            return contextPath.getRelatedPath(key, suppressErrors);
        }
        return null;
    }

    public int size()
    {
        // A null child list counts as zero children.
        List children = getChildContextList();
        return children == null ? 0 : children.size();
    }

    ////////////////////////////////////////////////////
    //
    //  Context Relation Methods
    //

    /**
     *
     * getParent
     *
     * returns the parent context.
     */
    @Override
    public final ASMC getParent()
    {
        return parentContext;
    }

    /**
     *
     * getManager
     *
     * walks up the parent chain in search of a storage manager.
     */
    public final StorageManager getManager()
    {
        // Starts at this, so a StorageManager returns itself; if none is found in the chain the
        // loop ends on null and null is returned.
        ASMC context = this;

        while ((null != context) && !(context instanceof StorageManager))
        {
            context = context.getParent();
        }
        return (StorageManager) context;
    }



    /**
     *
     * getManagerFromParent
     *
     * walks up the parent chain from the given parent in search of a storage manager.
     */
    public final StorageManager getManagerFromParent(ASMC parent)
    {
        // Same walk as getManager but starting from the given context; passing null returns null
        // at once.
        ASMC context = parent;

        while ((null != context) && !(context instanceof StorageManager))
        {
            context = context.getParent();
        }
        return (StorageManager) context;
    }

    @Override
    public final ObjectLevelEntry getObjectLevelContext()
    {
        ASMC context = this;

        // Stops at the first ObjectLevelContext, which may be this context; the result is null
        // when the chain has none.
        while ((null != context) && !(context instanceof ObjectLevelContext))
        {
            context = context.getParent();
        }

        return (ObjectLevelEntry) context;
    }

    public final boolean isObjectLevelContext()
    {
        return (this instanceof ObjectLevelContext);
    }


    @Override
    public ElementContextInterface getChild(AttrPath attrPath)
    {
        // Mutable paths are handled the same way by getChild and findChild; only a non-mutable
        // path reaches the creating lookup.
        if (attrPath instanceof MutableAttrPath)
        {
            return findChildForMutablePath((MutableAttrPath) attrPath);
        } else
        {
            return findOrCreateChildContext(attrPath);
        }
    }

    /**
     * Looks up the child context for a mutable path.
     */
    public ContextInterface getChildMutable(MutableAttrPath path)
    {
        return findChildForMutablePath(path);
    }

    @Override
    public ElementContextInterface getChild(String relatedPathString)
    {
        return getChild(getRelatedPath(relatedPathString));
    }

    @Override
    public final ElementContextInterface findChild(AttrPath attrPath){
    	if(attrPath instanceof MutableAttrPath){
    		return findChildForMutablePath((MutableAttrPath) attrPath);
    	}else{
    		return findChildContext(attrPath);
    	}
    }

    public final ContextInterface findChildMutable(MutableAttrPath path)
    {
        return findChildForMutablePath(path);
    }

    @Override
    public final ElementContextInterface findChild(String relatedPathString)
    {
        return findChild(getRelatedPath(relatedPathString));
    }


    /**
     * Presumes you might have a blank value in the element, in which case
     * so that we avoid downstream problems we return null.
     */
    public final ContextInterface findChildWorkaround(String relatedPathString)
    {
        ContextInterface asmc = findChild(getRelatedPath(relatedPathString, true));
        // Errors are suppressed while resolving the path, and an uninitialized child is reported
        // as null so callers never get a blank context.
        return (asmc != null && asmc.isInitialized() ? asmc : null);
    }

    ////////////////////////////////////////////////////
    //
    // Direct Context Queries
    //
    /**
     *
     * findChildContext
     *
     * searches this context's children for the given record id.
     *
     */
    public ASMC findChildContext(RecordIdentifier recordId)
    {
        return findChildContext(recordId, getChildContextList());
    }

    /**
     *
     * findChildContext
     *
     * searches the given child list for the given record id; only collections
     * are searched.
     *
     */
    public ASMC findChildContext(RecordIdentifier recordId, Collection childContextList)
    {
        // ROOT is matched by identity and returns this even when there is no child list.
        if (RecordIdentifier.ROOT == recordId)
        {
            return this;
        }
        if (childContextList == null)
        {
            return null;
        }


        // Only collections are searched; a non-collection returns null for any identifier other
        // than ROOT.
        boolean isCollection = this.isCollection();
        if (isCollection)
        {
            // An UNINDEXED identifier names no particular member, so it finds nothing.
            if (RecordIdentifier.UNINDEXED == recordId)
            {
                return null;
            }
            // The cast requires the passed collection to be an ArrayList; any other Collection
            // type throws ClassCastException.
            return (ASMC) findChildContext((ArrayList) childContextList, recordId);

        }
        return null;
    }

    public final ASMC findChildContext(AttrPath path)
    {
        return findChildContext(path, false);
    }

    //
    ////////////////////////////////////////////////////


    public boolean isFull()
    {
        // Collections are never full; otherwise full means one child context per attribute child,
        // e.g. an attribute with 3 children and 3 child contexts.
        return !isCollection() && (size() == getAttr().size());
    }

    /**
     * make the current context "full", ie, trigger creating all of the children.
     */
    public void makeFull()
    {
        Attribute a = getAttr();
        // Each attribute child's path is non-mutable, so getChild goes to findOrCreateChildContext
        // and builds any missing child.
        for (int i = 0; i < a.size(); i++)
        {
            // will build appropriate child context
            getChild(a.getChild(i).getPath());
        }

    }

    public int findChildIndexByName(String name)
    {
        return findChildIndexByName(getChildContextList(), name, false);
    }

    //
    ////////////////////////////////////////////////////



    public abstract ASMC getAddContext();


    public abstract ASMC getLinkedContext(RecordIdentifier recordIdentifier, AttrPath aPath);
    

    ////////////////////////////////////////////////////
    //
    //  Set Methods
    //
    public final void setValue(AttrPath aPath, SetList aValue)
    {
        // Sets at ROOT, with this context as fromWhom.
        setValue(RecordIdentifier.ROOT, aPath, aValue, this);
    }

    public final void setValue(AttrPath aPath, SetList aValue, Object fromWhom)
    {
        setValue(RecordIdentifier.ROOT, aPath, aValue, fromWhom);
    }


    public final void setValue(RecordIdentifier recordIdentifier, AttrPath aPath, SetList aValue, Object fromWhom)
    {
        try
        {
            // Any exception from setValueInternal is printed and swallowed, so the caller gets no
            // sign that the set failed.
            setValueInternal(recordIdentifier, aPath, aValue, fromWhom);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public final void setValueMutable(MutableAttrPath mutablePath, SetList data)
    {

        AttrPath currentPath = getContextPath();
        // Base case: when this context's path is at least as long as the mutable path, the data is
        // set here on the context's own path with a null fromWhom. A context path of size 3 and a
        // mutable path of size 3 stops here; size 2 goes on to key index 2.
        if (currentPath.size() >= mutablePath.size())
        {

            setValueInternal(RecordIdentifier.ROOT, getContextPath(), data, null);
            return;
        } else
        {
            ASMC childContext = null;
            // The key at index currentPath.size() is the one for the level just below this
            // context.
            int keyIndex = currentPath.size();
            if (keyIndex < mutablePath.size())
            {
                AttrKey attrKey = mutablePath.getKey(keyIndex);
                int keyType = attrKey.getType();
                if (isCollection())
                {
                    RecordIdentifier recordIdentifier = null;
                    // Key type 1 builds a record identifier, 2 an index identifier and 5 a lookup
                    // identifier; any other type reports bad syntax and leaves recordIdentifier
                    // null, so nothing is set.
                    switch (keyType)
                    {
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

                            outputBadSyntax("BADSYNTAX17: Cannot have attrkey with type " + keyType + " in setValueForMutablePath");
                            break;
                    }
                    if (recordIdentifier != null)
                    {
                        childContext = findChildContext(recordIdentifier);
                        if (childContext != null)
                        {
                            childContext.setValueMutable(mutablePath, data);
                        } else
                        {
                            // No member matches, so the rest of the path is applied to a new add
                            // context, which saveChanges(null, false) then commits.
                            ASMC addContext = getAddContext();
                            addContext.setValueMutable(mutablePath, data);
                            addContext.saveChanges(null,false);

                        }
                    }
                } else
                {
                    String fieldID = attrKey.getLookupKey();
                    // Below a non-collection the key's lookup key is a field name, resolved with
                    // getChild, which may create the child.
                    childContext = (ASMC) getChild(fieldID);
                    if (childContext != null)
                    {

                        childContext.setValueMutable(mutablePath, data);
                    } else
                    {
                        outputBadSyntax("BADSYNTAX19: Cannot find child for mutable path " + mutablePath + " in setValueForMutablePath");
                    }

                }
            } else
            {
                outputBadSyntax("BADSYNTAX20: Bad mutable path " + mutablePath);
            }
        }
    }


    public final SetList getValueMutable(MutableAttrPath mutablePath)
    {
        AttrPath currentPath = getContextPath();
        if (currentPath.size() >= mutablePath.size())
        {
            // Base case: an uninitialized context answers from the template, an initialized one
            // with its own set list.
            if (!isInitialized())
            {
                return getValueFromTemplate(mutablePath, this);
            } else
            {
                return toSetList();
            }

        } else
        {
            ASMC childContext = null;
            int keyIndex = currentPath.size();
            if (keyIndex < mutablePath.size())
            {
                AttrKey attrKey = mutablePath.getKey(keyIndex);
                int keyType = attrKey.getType();
                if (isCollection())
                {

                    RecordIdentifier recordIdentifier = null;
                    switch (keyType)
                    {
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
                            outputBadSyntax("BADSYNTAX13: Cannot have attrkey with type " + keyType + " in getValueMutable");
                    }
                    if (recordIdentifier != null)
                    {
                        childContext = findChildContext(recordIdentifier);
                        if (childContext != null)
                        {
                            return childContext.getValueMutable(mutablePath);
                        }
                        else
                        {
                            outputBadSyntax("BADSYNTAX14: Cannot find child for mutable path " + mutablePath + " in getValueMutable");
                        }
                    }
                } else
                {
                    String fieldID = attrKey.getLookupKey();

                    // Unlike setValueMutable, the field child is found without creating it, so
                    // reading a missing field leaves the tree as it is.
                    childContext = findChildContext(getContextPath().getRelatedPath(fieldID));
                    if (childContext != null)
                    {
                        return childContext.getValueMutable(mutablePath);
                    } else
                    {
                        outputBadSyntax("BADSYNTAX15: Cannot find child for mutable path " + mutablePath + " in getValueMutable");
                    }

                }
            } else
            {
                outputBadSyntax("BADSYNTAX16: Bad mutable path " + mutablePath);
            }
        }
        // Reached whenever a lookup above fails; the template value for the whole mutable path is
        // computed relative to this context.
        return getValueFromTemplate(mutablePath, this);


    }

    /**
     * 
     * Gets the default value for a mutable path
     */
    @SuppressWarnings("unchecked")
    public final SetList getDefaultMutable(MutableAttrPath mutablePath){
    	
    	// Assumes the object-level context is an ObjectLevelContext and reads its templates list
    	// directly.
    	ArrayList<ObjectLevelContext> templates = ((ObjectLevelContext)getObjectLevelContext()).templates;
    	String defaultsFlag = "0";
    	if(templates != null)
    		defaultsFlag = Long.toString(1L << (templates.size()-1));
    	return Templates.getTemplateOrDefaultValue(mutablePath, this, defaultsFlag);

    }
    
    public final void setNameMutable(MutableAttrPath mutablePath, String data)
    {
        AttrPath currentPath = getContextPath();
        if (currentPath.size() >= mutablePath.size())
        {
            // Base case mirrors setValueMutable: the name is set on this context with a null
            // fromWhom.
            setName(data, null);
            return;
        } else
        {
            ASMC childContext = null;
            int keyIndex = currentPath.size();
            if (keyIndex < mutablePath.size())
            {
                AttrKey attrKey = mutablePath.getKey(keyIndex);
                int keyType = attrKey.getType();
                if (isCollection())
                {
                    RecordIdentifier recordIdentifier = null;
                    switch (keyType)
                    {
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

                            outputBadSyntax("BADSYNTAX17: Cannot have attrkey with type " + keyType + " in setNameMutable");
                            break;
                    }
                    if (recordIdentifier != null)
                    {
                        childContext = findChildContext(recordIdentifier);
                        if (childContext != null)
                        {
                            childContext.setNameMutable(mutablePath, data);
                        } else
                        {
                            // A missing member is created through the add context, which follows
                            // the rest of the mutable path before it is saved.
                            ASMC addContext = getAddContext();
                            addContext.setNameMutable(mutablePath, data);
                            addContext.saveChanges(null,false);
                        }
                    }
                } else
                {
                    String fieldID = attrKey.getLookupKey();
                    // Field children are resolved with getChild, which may create the child before
                    // recursing.
                    childContext = (ASMC) getChild(fieldID);
                    if (childContext != null)
                    {

                        childContext.setNameMutable(mutablePath, data);
                    } else
                    {
                        outputBadSyntax("BADSYNTAX19: Cannot find child for mutable path " + mutablePath + " in setNameMutable");
                    }

                }
            } else
            {
                outputBadSyntax("BADSYNTAX20: Bad mutable path " + mutablePath);
            }
        }
    }

    //
    ////////////////////////////////////////////////////


    ////////////////////////////////////////////////////
    //
    // Functions that pick set value as child if collection, else set value
    //
    public final SetList getValue(RecordIdentifier recordIdentifier, AttrPath aPath)
    {

        // A mutable path is sent to getValueMutable after a bad-syntax notice, and the
        // recordIdentifier argument is not used on that route.
        if (aPath instanceof MutableAttrPath)
        {
            outputBadSyntax("MUTABLE_ATTR_PATH: please use getValueMutable");
            return getValueMutable((MutableAttrPath)aPath);
        }

        ASMC childContext = getChildForGetValue(recordIdentifier, aPath);
        // An existing initialized child answers with its own set list; otherwise the value comes
        // from the templates below.
        if (childContext != null && childContext.isInitialized())
        {
            return childContext.toSetList();
        } else
        {
            /* don't want to create tons of empty child contexts for deep paths just because
               someone getValue(...)
               */
            if (!isCollection())
            {
                // A non-collection searches by path without creating contexts; a collection keeps
                // whatever getChildForGetValue returned.
                childContext = findChildContext(aPath, true);
            } 
            if (childContext == null)
            {
                // no child context found: fall back to this context for the template lookup
                childContext = this;
            }
            return getValueFromTemplate(aPath, childContext);
        }
    }

    public final SetList getValue(AttrPath aPath)
    {
        return getValue(RecordIdentifier.ROOT, aPath);
    }

    public final SetList getValueExpanded(AttrPath aPath)
    {

        // A null path gives null; otherwise getChild may create the context before Templates
        // expands it.
        if (aPath == null)
                return null;
        ASMC context = (ASMC) getChild(aPath);
        return Templates.getValueExpanded(context);
    }
    //
    ////////////////////////////////////////////////////



    /** return attribute value for this context */
    @Override
    public final String getAttribute()
    {
        return attribute;
    }

    /** set attribute for this context */
    public final void setAttribute(String attribute, Object fromWhom)
    {
        // Stores and checks in even when the value is unchanged, and without the initializeParent
        // call the property setters make.
        this.attribute = attribute;
        superCheckIn(fromWhom,this);
    }

    /** set attribute for this context */
    @Override
    public final void setAttribute(String attribute)
    {
        setAttribute(attribute, ContextInterface.NO_NOTIFICATION_MODIFIER);
    }


    public void setContextState(byte state)
    {
        // Any byte is accepted, including values outside the declared state constants.
        this.state = state;
    }


    /**
     *
     * isCollectionMemberAdding
     *
     * asks whether the collection member parent is being added; without such a
     * parent, asks this context.
     */
    public boolean isCollectionMemberAdding()
    {
        // The member parent may be this context itself, since getCollectionMemberParent starts its
        // walk at this.
        ASMC asmc = getCollectionMemberParent();
        if (asmc != null)
        {
            return asmc.isAdding();
        } else
        {
            return isAdding();
        }
    }


    public final boolean isEditing()
    {
        // Matches EDITING (2) only; CCCHANGE (8) and CCCHANGE_ADD (9) do not count as editing.
        return (getContextState() == STATE_EDITING);
    }

    public boolean isAncestor(ASMC potentialChild)
    {
        AttrPath childPath = potentialChild.getAttr().getPath();

        // Paths are compared by reference, so this is true only when both contexts hold the very
        // same AttrPath object.
        if (childPath == this.getAttr().getPath())
        {
            return true;
        }

        int parentLength = this.getAttr().getPath().size();
        // Trims the child path upward until it is no longer than this path; a child of size 4
        // under a parent of size 2 takes two getParent steps before the reference comparison.
        while (childPath.size() > parentLength)
        {
            childPath = childPath.getParent();
        }

        if (childPath == this.getAttr().getPath())
        {

            return true;
        }

        return false;

    }



    public final boolean isAdding()
    {
        return getContextState() == STATE_ADDING;
    }


    public final boolean isReadOnly()   {   return getContextState() == STATE_READONLY; }
    public final boolean isTransient()  {   return getContextState() == STATE_TRANSIENT; }
    /**
     * Returns true for every context, whatever its children or name.
     */
    public final boolean hasData() { return true; }

    /* delegates to the object level context */
    public boolean hasContextLock()
    {

        // Casts the nearest object-level context to ObjectLevelContext; with none in the chain the
        // answer is false.
        ObjectLevelContext objectLevelContext = (ObjectLevelContext) getObjectLevelContext();
        if (objectLevelContext != null)
        {
            return objectLevelContext.hasContextLock();
        }

        return false;
    }

}
