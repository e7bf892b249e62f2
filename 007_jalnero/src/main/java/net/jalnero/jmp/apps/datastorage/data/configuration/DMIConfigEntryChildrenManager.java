/*
 * Manages the children of an AbstractDmiConfigurationEntry. It holds no state of its own and works
 * on the map that the entry returns from getChildrenMap(). addChildContext picks a key for each
 * new child from its parent record id, a list key built from unique key fields, or its attribute
 * name, logs and drops duplicates, and then stores the child through put, which creates the map on
 * first use. findChild, findChildByName and getChildAtIndex read the children back. For ordered
 * collections they cast the map to ListOrderedMap; unordered ones are read by copying the values
 * to an array. When no map exists, keySet, entrySet and values return null, while getChildren
 * returns an empty list.
 */
package net.jalnero.jmp.apps.datastorage.data.configuration;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import net.jalnero.jmp.apps.datastorage.RecordIdentifier;
import net.jalnero.jmp.apps.datastorage.data.TemplateListKey;
import net.jalnero.jmp.setlist.SetList;

import org.apache.commons.collections.map.ListOrderedMap;
import org.apache.log4j.Logger;

public class DMIConfigEntryChildrenManager
{
    private static final Logger logger = Logger.getLogger(DMIConfigEntryChildrenManager.class);
    
    
    /**
     * A null entry counts as having 0 children; any other entry answers with its own size().
     */
    public int size(AbstractDmiConfigurationEntry dce) 
    {
        return dce != null ? dce.size() : 0;
    }

    public Collection<AbstractDmiConfigurationEntry> getChildren(AbstractDmiConfigurationEntry dce) 
    {
        // dce must not be null. When the entry has no map yet, this returns an empty list rather
        // than null, unlike values().
        return dce.getChildrenMap() != null ? dce.getChildrenMap().values() : Collections.EMPTY_LIST;
    }
    
    
    /**
     * Picks the key in this order. For a collection parent, a record-key RecordIdentifier becomes
     * the key. For other record ids, the list key from getListKey is used. For a non-collection
     * parent, the attribute name is used. A duplicate key is logged and the child is not added.
     */
    public void addChildContext(AbstractDmiConfigurationEntry dce, AbstractDmiConfigurationEntry child, boolean collectionParent)
    {
        if(dce == null) 
        {
            return;
        }
        
        Object childKey = null;
        if(child == null)
        {
            return;
        }

        if(collectionParent) 
        {
            RecordIdentifier rid = child.getParentRecordId();
            // record key type
            if(rid.getType() == RecordIdentifier.USE_RECORD_KEY) 
            {
                if( dce.size() > 0)
                {
                    if(dce.getChildrenMap().containsKey(rid))
                    {
                        logger.error("AbstractDmiConfigurationEntry::addChildContextInternal: duplicate child with record id " + rid);
                        return;
                    }
                }
                // The RecordIdentifier object itself is the map key, so duplicate detection relies
                // on its equals and hashCode.
                childKey = rid;  
            }
            else
            {
                // The list key is Integer 0 when the unique key set is empty, a TemplateListKey
                // otherwise, or null when the key counts as missing.
                Object listKey = getListKey(child);
                
                if (listKey != null)
                {
                    if(dce.size() > 0 && dce.getChildrenMap().containsKey(listKey))
                    {
                        logger.error("AbstractDmiConfigurationEntry::addChildContextInternal: duplicate child with list key " + listKey);
                        return;
                    }
                    childKey = listKey;
                }
                           
            }
        }
        else 
        {
            if(dce.size() > 0)
            {
                if(dce.getChildrenMap().containsKey(child.getAttr().getName()))
                {
                    logger.error("AbstractDmiConfigurationEntry::addChildContextInternal: duplicate child with path " + child.getContextPath());
                    return;
                }
            }
            
            childKey = child.getAttr().getName();
        }
        
        // This is reached only for a collection child whose list key is missing. The child is
        // re-initialized and keyed by attribute name, and put replaces any child already stored
        // under that name.
        if(childKey == null)
        {
            child.initializeContext(null);
            childKey = child.getAttr().getName();
        }
         
        // put creates the children map if the entry has none yet.
        put(dce, childKey, child);       
    }
    
    /**
     * Dispatches on the id type. An index must satisfy 0 <= index < size: for size 3, index 3 logs
     * an error and returns null. A record key uses getRecordKey() as the map key. Unknown types
     * return null.
     */
    public AbstractDmiConfigurationEntry findChild(AbstractDmiConfigurationEntry dce, RecordIdentifier recordId)
    {
        switch (recordId.getType())
        {
            // index type
            case RecordIdentifier.USE_INDEX:
                if(dce.size() > recordId.getIndex() &&  recordId.getIndex() >=0 ) {
                    return getChildAtIndex(dce, recordId.getIndex());
                } else {
                    logger.error("In AbstractDmiConfigurationEntry, bad index: " + recordId); 
                    return null;
                }
            // record key type
            case RecordIdentifier.USE_RECORD_KEY:
                return get(dce,recordId.getRecordKey());
                
            // lookup key type
            case RecordIdentifier.USE_LOOKUP_KEY:
                // A sorted lookup treats the lookup key as a direct map key. An unsorted lookup
                // scans children by name, case-sensitively.
                if( recordId.isSortedLookup())
                {
                    return get(dce, recordId.getLookupKey());
                }
                else
                {
                    return findChildByName(dce, recordId.getLookupKey(), false);
                }
            default:
                return null;
        }
       
    }
    
    /**
     * Returns null when the entry has no children.
     */
    public AbstractDmiConfigurationEntry findChildByName(AbstractDmiConfigurationEntry dce, final String name, boolean caseInsensitive) 
    {
        AbstractDmiConfigurationEntry result = null;
        
        if(dce.getChildrenMap() == null || dce.getChildrenMap().isEmpty())
        {
            return null;
        }
        
        // For an unordered collection the name is used directly as a map key, and caseInsensitive
        // has no effect.
        if (false == dce.isOrderedCollection()) {
            result = get(dce, name);
        }
        else
        {
            for (AbstractDmiConfigurationEntry child : getChildren(dce)) {
                if (name != null ) {
                    String value = child.getAttr().getName();
                    // Only the child's name is lowercased. The name argument is compared as given,
                    // so a case-insensitive caller must pass it already lowercase.
                    if(caseInsensitive)
                        value = DmiConfigurationEntryKeyManager.screenOSLowercase(value);
                    // The loop does not stop at a match, so when several children share a name the
                    // last one is returned.
                    if (name.equals(value))
                        result = child;
                }
            }
        }
      
        return result;
    }
    
    
    
    /**
     * There is no bounds check here, so an out-of-range idx throws. findChild checks the range
     * before calling this.
     */
    public AbstractDmiConfigurationEntry getChildAtIndex(
            AbstractDmiConfigurationEntry dce, 
            int idx)
    {
        if (isEmpty(dce)) 
        {
            return null;
        }

        if(!dce.isOrderedCollection())
        {
            logger.warn("Retrieving a child by index from unordered collection is not deterministic and not performance/memory optimized");
            // The position follows the map's iteration order, which is why the warning calls the
            // result non-deterministic.
            AbstractDmiConfigurationEntry[] childarray = 
                    dce.getChildrenMap().values().toArray(new AbstractDmiConfigurationEntry[dce.size()]); 
            return childarray[idx];
        } 
        else 
        {
            // ListOrderedMap.get(int) returns the key at that position, and the child is then
            // looked up by that key.
            Object key = dce.getChildrenMap() != null ? ((ListOrderedMap)dce.getChildrenMap()).get(idx) : null;
            return key != null ? dce.getChildrenMap().get(key) : null;
        }
    }
    
    
    /**
     * Builds the key addChildContext uses for a collection child that has no record-key id.
     */
    private Object getListKey(AbstractDmiConfigurationEntry child) 
    {
        Object item = null;
        SetList uniqueKeySet = child.getContextPath().getLastAttribute().getUniqueKey();
        // A unique key set with no fields gives every such child the same key, Integer 0. A second
        // child added to the same parent is therefore rejected as a duplicate.
        if(uniqueKeySet != null && uniqueKeySet.getNumAttributes() == 0)
        {
            item = new Integer(0); 
        }
        else
        {
            TemplateListKey keyList =  DmiConfigurationEntryKeyManager.createListKey(child, false);
            String[] keys = keyList.getKeys();
            // A null key array or a null first field only triggers warnings here; the decision to
            // keep or drop the key is made below.
            if( keys == null || (keys.length > 0 && keys[0] == null))
            {
                logger.warn("Data object with path "+child.getContextPath().toString()+" does not have correct key defined!");
                 
                try {
                    // An IOException from the content dump is ignored, so a failed diagnostic does
                    // not stop key creation.
                    logger.warn("The object's content is: "+child.toSetList().str_dump());
                } catch (IOException e) {
                }
            }
            
            // A null key array, or a key with exactly one null or empty field, counts as missing.
            // Multi-field keys are kept even when some of their fields are null.
            if ( keys == null || (keys.length == 1 && (keys[0]==null || keys[0].isEmpty())) ) {
                item = null;
            } else {
                item = keyList;
            }
        }
        return item;
    } 
    
    
    
    
    public boolean containsKey(AbstractDmiConfigurationEntry dce, Object key) 
    {
        return dce.getChildrenMap() != null ? dce.getChildrenMap().containsKey(key) : false;
    }

    public boolean containsValue(AbstractDmiConfigurationEntry dce, Object value) 
    {
        return dce.getChildrenMap() != null ? dce.getChildrenMap().containsValue(value) : false;
    }

    /**
     * Returns null, not an empty set, when no children map exists. keySet and values behave the
     * same way.
     */
    public Set<Map.Entry<Object, AbstractDmiConfigurationEntry>> entrySet(AbstractDmiConfigurationEntry dce) 
    {
        return dce.getChildrenMap() != null ? dce.getChildrenMap().entrySet() : null;
    }

    public AbstractDmiConfigurationEntry get(AbstractDmiConfigurationEntry dce, Object key) 
    {
        return dce.getChildrenMap() != null ? dce.getChildrenMap().get(key) : null;
    }

    public boolean isEmpty(AbstractDmiConfigurationEntry dce) 
    {
        return dce.getChildrenMap() != null ? dce.getChildrenMap().isEmpty() : true;
    }

    public Set<Object> keySet(AbstractDmiConfigurationEntry dce) 
    {
        return dce.getChildrenMap() != null ? dce.getChildrenMap().keySet() : null;
    }

    /**
     * Creates the map lazily through initializeChildrenMap, then returns whatever value the key
     * previously held.
     */
    public AbstractDmiConfigurationEntry put(AbstractDmiConfigurationEntry dce, Object key, AbstractDmiConfigurationEntry value) 
    {
        if(dce.getChildrenMap() == null)
        {
            dce.initializeChildrenMap();
        }
        return dce.getChildrenMap().put(key, value);
    }

    public void putAll(AbstractDmiConfigurationEntry dce, Map<? extends Object,? extends AbstractDmiConfigurationEntry> m) 
    {
        if(dce.getChildrenMap() == null)
        {
            dce.initializeChildrenMap();
        }
        dce.getChildrenMap().putAll(m);
    }

    public AbstractDmiConfigurationEntry remove(AbstractDmiConfigurationEntry dce, Object key) 
    {
        return dce.getChildrenMap() != null ? dce.getChildrenMap().remove(key) : null;
    }

    public Collection<AbstractDmiConfigurationEntry> values(AbstractDmiConfigurationEntry dce) 
    {
        return dce.getChildrenMap() != null ? dce.getChildrenMap().values() : null;
    }

    /**
     * Locates the child by the same kinds of key addChildContext assigns. A record-key id or the
     * attribute name is used as a map key; otherwise the child is removed by position using
     * location.
     */
    public void removeChild(
            AbstractDmiConfigurationEntry dce, 
            AbstractDmiConfigurationEntry contextInterface, 
            int location, 
            boolean collection)
    {
        if ( isEmpty(dce) ) 
        {
            logger.debug("Cannot remove element from empty children collection");
            return;
        }

        AbstractDmiConfigurationEntry childContext = contextInterface;
        Object childKey = null;
        // A collection child whose id is not a record key ends up with a null key, so it is
        // removed by location instead.
        if(collection) {
            RecordIdentifier rid = childContext.getParentRecordId();
            // record key type
            if ( rid.getType() == RecordIdentifier.USE_RECORD_KEY) {
                childKey = rid;
            }
        } else {
            childKey = childContext.getAttr().getName();
        }
        if( childKey != null) {
            remove(dce, childKey); 
        } else {
            if(dce.isOrderedCollection()) {
                ((ListOrderedMap)dce.getChildrenMap()).remove(location);
            } else {
                logger.warn("Removing a child at index from unordered collection is not deterministic and not performance/memory optimized");
                AbstractDmiConfigurationEntry[] childarray = 
                        dce.getChildrenMap().values().toArray(new AbstractDmiConfigurationEntry[dce.getChildrenMap().size()]);
                AbstractDmiConfigurationEntry childAtIndex = childarray[location];
                // values().remove removes the first entry whose value equals the child found at
                // location.
                dce.getChildrenMap().values().remove(childAtIndex);
            }
        }
    }

    
    
    /**
     * Returns -1 when there are no children. For an ordered collection, ListOrderedMap.indexOf
     * returns -1 when the key is absent. Unordered collections throw.
     */
    public int getIndexOfChild(AbstractDmiConfigurationEntry dce, AbstractDmiConfigurationEntry context) 
    throws UnsupportedOperationException {
        if (dce.size() == 0) {
            return -1;
        } 
        else if(dce.isOrderedCollection()) 
        {
            Object key = generateOrderedItemKey(context);
           return ((ListOrderedMap)dce.getChildrenMap()).indexOf(key);
        } 
        else 
        {
            throw new UnsupportedOperationException("No support for getIndexOfChild in unordered collections");
        }
    }
    
    private Object generateOrderedItemKey(AbstractDmiConfigurationEntry context)
    {
        return null;
    }
    
    
}
