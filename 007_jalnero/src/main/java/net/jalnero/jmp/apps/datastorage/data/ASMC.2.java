package net.jalnero.jmp.apps.datastorage.data;

import java.io.Externalizable;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import net.jalnero.jmp.apps.bizlogic.CollectionContextInterface;
import net.jalnero.jmp.apps.bizlogic.ContextInterface;
import net.jalnero.jmp.apps.bizlogic.ElementContextInterface;
import net.jalnero.jmp.apps.datastorage.CategoryIdentifier;
import net.jalnero.jmp.apps.datastorage.DomainIdentifier;
import net.jalnero.jmp.apps.datastorage.RecordIdentifier;
import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.attr.ObjectIdentifier;
import net.jalnero.jmp.apps.utils.ASMCListLookupHelper;
import net.jalnero.jmp.setlist.SetList;
import org.apache.log4j.Logger;

/**
 * Base for a configuration data tree node; edit copies are tracked in two static maps shared by
 * every instance, so an entry stays until revert or saveChanges with invalidateEditCopy removes
 * it.
 */
public abstract class ASMC implements ElementContextInterface, CollectionContextInterface, Comparable, Externalizable, Serializable {

	private static Logger logger = Logger.getLogger(ASMC.class);

	/**
	 * Edit copy to originator, and originator to edit copy; both maps must be kept in step, and
	 * they are unsynchronized.
	 */
	private static HashMap editToOriginatorMap = new HashMap();
	private static HashMap originatorToEditMap = new HashMap();

	// State independent elements/parameters
	protected List childrenList;
	private String name;
	private Attribute attr;


	// Properties
	private Properties properties = null;


	/**
	 * Resets the state from the parent: under an adding parent the node also becomes state 2,
	 * otherwise it takes the parent's state; a root gets -1. The edit copy is then dropped.
	 */
	public void revert() {
		if ( getParent() != null ) {
			if( getParent().isAdding() )
				setContextState( (byte) 2 );
			else
				setContextState( getParent().getContextState() );
		}
		else {
			setContextState( (byte) -1 );
		}
		// Runs after the state change; on an originator this finds nothing, since only edit copies
		// are keys of editToOriginatorMap.
		clearEditCopy();
	}

	public ASMC getEditContextIfExist() {
		// Only get edit context if it is already there;
		return getEditContext(this);
	}

	public ASMC getEditContext() {
		// Always create a fresh edit context copy
		return getEditContext(false);
	}


	/**
	 * With reuseIfExist false an existing copy is replaced by a fresh one. Returns null when the
	 * node holds no context lock and is neither editing nor adding.
	 */
	public ASMC getEditContext(boolean reuseIfExist){
		ASMC editContext;
		editContext = getEditContext(this);
		if (  editContext != null && reuseIfExist ) {
			return editContext;
		}
		if (editContext != null) {
			// Called a second time: drop the stale copy from the edit map to avoid a leak,
			// and log an error so the caller can be found.
			editToOriginatorMap.remove(editContext);
			logger.error( "Trying to getEditContext twice!" );
		}
		// A second call reaching here has already dropped the old copy from editToOriginatorMap,
		// and this branch also clears its reverse entry.
		if(  !this.hasContextLock() && !isEditing() && !isAdding()){
			editContext = null;
			originatorToEditMap.remove(this);
			return null;
		}
		return setEditCopy();
	}

	protected void clearEditCopy() {
		Object originatorContext = editToOriginatorMap.remove( this );
		if ( originatorContext != null ) {
			originatorToEditMap.remove( originatorContext );
		}
	}

	/**
	 * The copy is built in state 2 and shares this node's attribute; both map entries are written,
	 * so clearEditCopy on the copy removes the pair.
	 */
	private ASMC setEditCopy() {
		ASMC copy = createDeepCopy((byte) 2);
		editToOriginatorMap.put(copy, this);
		copy.setAttribute(getAttribute());
		originatorToEditMap.put(this, copy );
		return copy;

	}

	protected ASMC getEditContext(ASMC originatorContext ) {
		return (ASMC)originatorToEditMap.get( originatorContext );
	}

	protected ASMC getOriginatorContext(ASMC editContext) {
		return (ASMC)editToOriginatorMap.get(editContext);
	}


	protected DomainIdentifier getDomainIdInternal() {
		DomainIdentifier domainId = null;
		StorageManager manager = getManager();
		if(manager != null) {
			StorageRepository repository = manager.getRepository();
			domainId = repository.getDomainID();
		}
		return domainId;
	}

	/**
	 * Same as the three-argument form with the super check-in notification on.
	 */
	public void saveChanges(  Object fromWhom, boolean invalidateEditCopy ) {
		saveChanges( fromWhom, invalidateEditCopy, true);
	}
	/**
	 * An editing copy pushes its data into its originator; an adding node inserts itself at the
	 * end of its parent's entries. Exceptions from changeData are printed, not thrown, and in any
	 * other state nothing happens.
	 */
	public void saveChanges( Object fromWhom, boolean invalidateEditCopy, boolean performSuperCheckInNotification ) {
                if( isEditing() ) {
			ASMC originatorContext = getOriginatorContext();
		if ( originatorContext == null ) {
			new Exception( "Editing an already invalidated edit context copy" ).printStackTrace();
		} else {
			try {
				originatorContext.changeData( this, fromWhom, performSuperCheckInNotification, false );
			} catch (Exception ex ) {
				ex.printStackTrace();
			}
			// Without invalidation the copy stays mapped and can be saved again.
			if ( invalidateEditCopy )
				clearEditCopy();
		}
                }else if( isAdding() ) {
					if (getParent() != null) {
						ArrayList childList = new ArrayList(1);
						childList.add(this);
						getParent().insertChildren(childList,getParent().getEntryCount(), fromWhom, performSuperCheckInNotification);
					}
		}
	}


	public void mergeWithOrder(ASMC mergeFromContext, Object fromWhom, ASMCListLookupHelper lookupHelper) {
		merge(mergeFromContext, fromWhom, lookupHelper);
	}
	@Override
	public void merge( ElementContextInterface mergeFromContext, Object fromWhom, ASMCListLookupHelper lookupHelper ) {
		merge((ASMC)mergeFromContext, fromWhom, lookupHelper);
	}

	/**
	 * Merges names, properties and children from mergeFromContext into this tree, resolving the
	 * operation flags of both sides. Note that mergeFromContext's own properties and children may
	 * be changed or moved into this tree.
	 */
	public void merge( ASMC mergeFromContext, Object fromWhom, ASMCListLookupHelper lookupHelper ) {
		// This will propagate the name/value pairs to child contexts that need it

		String curOpV;
		String newactiveProp, newInactiveProp, newOpV;
		boolean newHasProp;
		setName( mergeFromContext.getNameRaw(), fromWhom, false );
		if( mergeFromContext.properties != null ) {
			if( properties == null )
				properties = new Properties();

			// Need to mark the context has changed, so the context is saved
			setChangeState( (byte) 2,true );

			// set the change status of the content
			String op = getProperty( "operation" );
			if( op != null && op.equals( "delete" ) ) {
				setChangeState( (byte) 4, false );
			}

			// Override in the destination, in the case of both open and destination have operations attributes
			curOpV = getProperty( "operation" );
			newOpV = mergeFromContext.getProperty("operation");
			// Delete here followed by create in the source becomes "replace". The source flag is
			// removed too, so putAll below cannot restore "create".
			if( curOpV != null && curOpV.equals("delete") ) {
				if (newOpV != null && newOpV.equals("create")) {
					// Deleting an object and recreating it in the same edit session
					// is equivalent to replacing the object.
					removeProperty("operation");
					mergeFromContext.removeProperty("operation");
					setProperty("operation", "replace");
					setChangeState((byte) 2, false);
				}
			}

			//Active-inactive
			newactiveProp=mergeFromContext.getProperty("active");
			newInactiveProp=mergeFromContext.getProperty("inactive");
			newHasProp = false;
			if(newactiveProp != null || newInactiveProp != null ) {
				newHasProp = true;
			}

			// Active and inactive exclude each other, so both are cleared before copying in
			// whichever one the source carries.
			if(newHasProp) { 
				//clean current active/inactive info
				removeProperty("active");
				removeProperty("inactive");
			}
			properties.putAll( mergeFromContext.properties );

			//remove deleted objects from local open changes.
			curOpV = getProperty( "operation" );
			// A node still marked delete keeps no list position or rename.
			if( curOpV != null && curOpV.equals("delete")  ) {
				//remove the list order and rename, it should not be in the destination anyway!!
				if( getProperty( "insert" ) != null )
					removeProperty("insert");
				if( getProperty( "name") != null )
					removeProperty("name");
			}
		}

		boolean contextIsCollection = isCollection();
		Iterator iter = mergeFromContext.iterator();
		while ( iter.hasNext() ) {
			boolean deleteAndCreate = false;
			boolean createThenDelete = false;
			ASMC mergeChildContext = (ASMC)iter.next();

			ASMC childContext = null;
			boolean collectionChildAdded = false;
			if( contextIsCollection ) {
				boolean needToReorder = false;
				String key = null, keyValue = null;
				String secondKey = null, secondKeyValue= null;
				//
				// If the merge Object has a list order, we might have to create a new list entry;
				//
				String pro = mergeChildContext.getProperty( "insert" );
				// An "insert before" entry is taken out and put back in front of the sibling named
				// by the first, or first two, unique key fields. A single empty key field means
				// the key is "name".
				if ( pro != null && pro.equals( "before") ) {
					Attribute attr = mergeChildContext.getAttr();
					SetList uniqueKeySet = attr.getUniqueKey();
					int numKeyFields = uniqueKeySet.getNumAttributes();
					key = uniqueKeySet.getString(0);
					if(numKeyFields == 1 && "".equals(key)) {
						key = "name";
					}
					keyValue = mergeChildContext.getProperty( key );
					if(numKeyFields > 1) {
						secondKey = uniqueKeySet.getString(1);
						secondKeyValue = mergeChildContext.getProperty( secondKey );
					}
					needToReorder = true;
				}
				childContext = (ASMC)getCorrespondingChild( lookupHelper, mergeChildContext, this );
				// No matching entry: a blank "*" child is added and filled by the recursive merge.
				if ( childContext == null ) {
					// Does not exist in this collection
					childContext = (ASMC)createChildContext( this.getAttr().getChild("*"), RecordIdentifier.UNINDEXED, null, false );
					addChildContextInternal(childContext);
					collectionChildAdded = true;
				}else {
					String newOp = mergeChildContext.getProperty( "operation" );
					String currentOp= childContext.getProperty("operation");
					// Create on an entry that isn't marked delete is redundant, so the source flag
					// is dropped; create on a deleted entry becomes a replace.
					if(newOp != null && newOp.equals("create")) {
						if(currentOp == null || !currentOp.equals( "delete" )) {
							mergeChildContext.removeProperty("operation");
						} else {
							// delete followed  by create: simply replace the object
							deleteAndCreate = true;
						}
					} else if (newOp != null && newOp.equals("remove")) {
						//Remove is applied to any attribute type!
						createThenDelete = true;
					} else {
						if(currentOp != null && currentOp.equals("create")) {
							// Deleting an entry that was created in this session undoes the
							// create, unless its change status is 8.
							if(newOp != null && newOp.equals("delete") && childContext.getChangeStatue() != 8) {
								createThenDelete = true;
							}
						}

						else if(newOp == null && currentOp != null && currentOp.equals("delete") ) {
							if( childContext.getAttr().isLeaf() ) {
								// A deleted leaf gets a value again: drop the delete flag
								childContext.removeProperty( "operation" );
								childContext.setChangeState((byte) 2);
							}
						}
					}
				}
				//
				// Move the entry to proper place in the list; processing "before" from above
				//
				if ( needToReorder ) {
					removeChild( childContext, this );
					int idx = findCollectionChildIndexByKeys(key, keyValue,secondKey,secondKeyValue);
					// -1 means no sibling matched the keys, so the entry goes to the end.
					if(idx != -1) {
						addChildContextInternal(childContext, idx);
					} else {
						addChildContextInternal(childContext);
					}
				}
				childContext.setAttribute(mergeChildContext.getAttribute());
				initializeParent();
			} else {
				AttrPath childPath = mergeChildContext.getContextPath();
				childContext = null;
				// A named set member of a union created over a deleted one gets a new child next
				// to the deleted one, not a merge into it.
				if ( isUnion() && mergeChildContext.getAttr().getType().equals("set") && mergeChildContext.getAttr().hasChild("name") && mergeChildContext.getProperty("operation") != null && mergeChildContext.getProperty("operation").equals("create") ) {
					childContext = (ASMC)findChild( childPath );
					if ( childContext != null &&
						 childContext.getProperty("operation") != null &&
						 childContext.getProperty("operation").equals("delete") ) {
						// The object is deleted, so we create one in the same session
						childContext = (ASMC)createChildContext( mergeChildContext.getAttr(), RecordIdentifier.ROOT, null, true);
						addChildContextSimple( childContext );
					}
				} 
				if( childContext == null ) {
					childContext = (ASMC)findChild( childPath );
					if ( childContext != null  ) {
						String oldop = childContext.getProperty( "operation" );
						String newop = mergeChildContext.getProperty( "operation" );
						if( newop != null && newop.equals("remove") ) { 
							createThenDelete = true;
						} else {
							if( oldop == null && newop != null && newop.equals( "create") ) {
								//remove the create flag
								mergeChildContext.removeProperty("operation" );
							}

							if ( childContext.getAttr().isLeaf() ) {
								if ( oldop != null && oldop.equals( "delete") && newop == null ) {
									// the original attr/obj has not been saved! can not delete it
									childContext.removeProperty( "operation" );
									childContext.setChangeState((byte) 2);
								} else if ( oldop == null && childContext.getChangeStatue() == 1 && newop != null && newop.equals("delete") ) {
									createThenDelete = true;
								}
							} else if ( childContext.getAttr().getType().equals("set")  && oldop != null && oldop.equals("create") && newop != null && newop.equals("delete") ) {
								createThenDelete = true;
							} 
						}
					} else {
						// getChild is used when findChild found nothing, so a missing
						// non-collection child can be obtained here.
						childContext = (ASMC)getChild( childPath );
					}
				}
			}
			
			// The source child takes the old child's place in the list and in the lookup entries.
			if(deleteAndCreate) {
				childrenList.remove(childContext);
				childrenList.add(mergeChildContext);
				mergeChildContext.setProperty("operation", "replace");
				
				childContext.setChangeState((byte) 2);
				
				childContext.getParent().setChangeState((byte) 2,true );

				if(lookupHelper != null) {
					Object listKey;
					listKey = getListKey(childContext);
					if(listKey != null && listKey instanceof TemplateListKey) {
						lookupHelper.deleteLookupEntry( this, childContext );
					}
					listKey = getListKey(mergeChildContext);
					if(listKey != null && listKey instanceof TemplateListKey) {
						lookupHelper.insertLookupEntry(this,mergeChildContext);
					}
				}

			}else if( createThenDelete) {
				ASMC parentNode = childContext.getParent();
				// A create cancelled by a delete leaves no change: state 0 on the child and its
				// parent, and the child is taken out of the list.
				childContext.setChangeState( (byte) 0 );
				parentNode.setChangeState( (byte) 0, true);
				childrenList.remove( childContext );
				if( isUnion() ) {
					// The union's only member was removed: mark the union as empty
					setNameRaw(null);
				}
				if( lookupHelper != null ) {
					Object listKey;
					listKey = getListKey(childContext);
					if ( listKey != null && listKey instanceof TemplateListKey ) {
						lookupHelper.deleteLookupEntry( this, childContext );
					}
				}
			} else {
				childContext.merge( mergeChildContext, fromWhom, lookupHelper );
			}

			// Lookup entries can only be added after the merge, once the new child has its key
			// values.
			if ( collectionChildAdded ) {
				Object listKey = getListKey(childContext);
				if ( lookupHelper != null && listKey != null && listKey instanceof TemplateListKey ) {
					lookupHelper.insertLookupEntry( this, childContext );
				}
			}
		}
	}

	/**
	 * Like merge but with no flag resolution and no reordering; properties are copied as they
	 * stand.
	 */
	public void mergeNoOrder( ASMC mergeFromContext, Object fromWhom, ASMCListLookupHelper lookupHelper ) {
		// This will propagate the name/value pairs to child contexts that need it

		setName( mergeFromContext.getNameRaw(), fromWhom, false );
		if( mergeFromContext.properties != null ) {
			if( properties == null ) {
				properties = new Properties();
			}
			properties.putAll( mergeFromContext.properties );
		}


		boolean contextIsCollection = isCollection();
		Iterator iter = mergeFromContext.iterator();
		while ( iter.hasNext() ) {
			ASMC mergeChildContext = (ASMC)iter.next();

			ASMC childContext = null;
			boolean collectionChildAdded = false;
			if ( contextIsCollection ) {
				childContext = (ASMC)getCorrespondingChild( lookupHelper, mergeChildContext, this );
				if ( childContext == null ) {
					childContext = (ASMC)createChildContext( this.getAttr().getChild("*"), RecordIdentifier.UNINDEXED, null, false );
					addChildContextInternal(childContext);
					collectionChildAdded = true;
				} else {
					//
					// Check for case where same entry has different changes to be processed:
					//	1. A new entry with a "before" and "name" is sent.
					//   2. The "create" on the new entry is sent (if it was created due to "before" then
					//		its new entry, and we should be creating a second one.)
					// This case check cannot be made when using order processing,
					// as the first case always creates a new entry.
					// Note this strategy assumes that the code marks any new list entry with either the "operation" or
					// "insert" attributes.
					//
					boolean bothA = false;
					String insertValue = mergeChildContext.getProperty( "insert");
					String operValue = mergeChildContext.getProperty( "operation");
					if(insertValue != null) {
						String oValue = childContext.getProperty( "operation");
						if(oValue != null && oValue.equals("create")) {
							bothA = true;
						}
					} else if ( operValue != null && operValue.equals("create")) {
						String iValue = childContext.getProperty( "insert");
						if(iValue != null ) {
							bothA = true;
						}
					}
					// Both the create and the insert of one new entry arrive as separate items and
					// each would match the other, so a second entry is created instead of merging
					// into the first.
					if(bothA ) {
						childContext = (ASMC)createChildContext( this.getAttr().getChild("*"), RecordIdentifier.UNINDEXED, null, false );
						addChildContextInternal(childContext);
					}
				}
				childContext.setAttribute(mergeChildContext.getAttribute());
				initializeParent();
			} else {
				AttrPath childPath = mergeChildContext.getContextPath();
				childContext = (ASMC)getChild( childPath );
			}
			childContext.mergeNoOrder( mergeChildContext, fromWhom, lookupHelper );

			if ( collectionChildAdded ) {
				Object listKey = getListKey(childContext);
				if ( lookupHelper != null && listKey != null && listKey instanceof TemplateListKey ) {
					lookupHelper.insertLookupEntry( this, childContext );
				}
			}
		}
	}

	/**
	 * Returns null when the child has no TemplateListKey, including index-keyed lists; with no
	 * helper a linear search is used.
	 */
	private static ASMC getCorrespondingChild( ASMCListLookupHelper lookupHelper, ASMC childObject, ASMC peerParent ) {

		ASMC peerChild = null;
		Object listKey = getListKey(childObject);
		if ( listKey == null || !(listKey instanceof TemplateListKey) ) {
			// No usable list key: there is no corresponding child
			peerChild = null;
		} else if ( lookupHelper == null ) {
			peerChild = Templates.findByListKeyLinearSearch( peerParent, (TemplateListKey)listKey );
		} else {
			peerChild = lookupHelper.findByListKey( peerParent, (TemplateListKey)listKey );
		}

		return peerChild;
	}

	/**
	 * An empty unique key set yields Integer 0, which callers treat as "no key", since it isn't a
	 * TemplateListKey. A single null or empty key value yields null.
	 */
	public static Object  getListKey( ASMC child ) {
		Object item = null;
		// If has no key value defined, use index!
		SetList uniqueKeySet = child.getContextPath().getLastAttribute().getUniqueKey();
		if( uniqueKeySet != null && uniqueKeySet.getNumAttributes() == 0 ) {
			// There is no specific name as key: default to index
			item = new Integer(0);
		} else {
			TemplateListKey keyList = Templates.createListKey( child, false );
			String[] keys = keyList.getKeys();
			if( keys == null || (keys.length > 0 && keys[0] == null) ) {
				logger.debug( "Data object with path " + child.getContextPath().toString() + " does not have correct key defined!" );
				try {
					logger.debug( "The object's content is: " + child.toSetList().str_dump() );
				} catch ( IOException e ) {
				}
			}
			// A null keys array gives no list key either.
			if( keys == null || (keys.length == 1 && (keys[0] == null || keys[0].isEmpty())) ) {
				// A single empty key value: no list key
				item = null;
			} else {
				item = keyList;
			}
		}

		return item;
	}

	public void copy( ContextInterface contextInterface, Object fromWhom, boolean performSuperCheckInNotification ) {
		changeData((ASMC)contextInterface, fromWhom, performSuperCheckInNotification, false);
    	}

	public ASMC getOriginatorContext() {
		return getOriginatorContext(this);
	}

	/**
	 * Only a mapped edit copy in editing state can report a change; two null names count as equal.
	 */
	public boolean nameChanged() {
		ASMC originatorContext = getOriginatorContext();
		if ( originatorContext == null || !isEditing() || this == originatorContext )
			return false;

		String thisRaw = getNameRaw();
		String origRaw = originatorContext.getNameRaw();

		if ( thisRaw != null )
			return !(thisRaw.equals(origRaw));
		else
			return ( thisRaw != origRaw );

	}

	public void print() {
		SetList setList;
		setList = this.toSetList();
		if ( setList != null )
			setList.print();
	}
	public void printExpanded() {
		SetList setList;
		setList = this.toSetListExpanded();
		if ( setList != null )
			setList.print();
	}
	
	public void printDebugInfo() {
		SetList setList;
		logger.debug( "Debug info for context: " + this.toString() + "----------------------------------" );
		logger.debug( "  State: " + getStateDescription() );
		logger.debug( "  Parent RecordID: " + getParentRecordId() );
		try {
			setList = this.toSetList();
			logger.debug( "  Data: " + (setList != null ? setList.str_dump() : "<null>") );
		} catch (IOException ex ) {
			ex.printStackTrace();
		}
		if ( null != getParent() ) {
			logger.debug( "\nParent Context:" );
			getParent().printDebugInfo();
		}
	}

	public ASMC createRefContext( ASMC referencedChild ) {
		SetList data = new SetList(ContextUtils.createObjectIdString(referencedChild, this));
		return new SubContext( this.getAttr(), RecordIdentifier.UNINDEXED, this, data, false );
	}

	public int getInitializedChildEntryCount() { 
		if ( this.size() <= 0 )
			return 0;
		
		int count = 0;
		Iterator it = iterator();
		while( it.hasNext() ) {
			ASMC childContext = (ASMC)it.next();
			if( childContext.isInitialized() )
				count++;
        }
		return count;
	}

	@Override
	public final boolean isUnion() {
		return getAttr().isUnion();
	}
	public void findReferences( ContextInterface context, Object requestor ) {
	}

	public void setAsReference( ContextInterface referenceObject, Object fromWhom ) {
		setName( getAsReference( referenceObject, getDomainId(), getCategoryId() ), fromWhom );
	}

	public static String getAsReference( ContextInterface referenceObject, DomainIdentifier defaultDomain, CategoryIdentifier defaultCategory) {
		String value;
		ContextInterface referenceContext = referenceObject;
		// A context path of size 2 names an object, and then the object identifier string is used;
		// any other path uses the plain name.
		if ( referenceContext.getContextPath().size() == 2 ) {
			// Reference to an object
			value = (referenceObject.getObjectIdentifier().toString(defaultDomain,defaultCategory ));
		} else {
			value = referenceObject.getName();
		}
		return value;
	}

	public boolean isObjectLevelReference() {
		boolean isMixedMultiReference = isMixedMultiReference();
		// With mixed object and attribute refs the name itself decides; otherwise the single ref
		// path length does.
		return (isMixedMultiReference && ObjectIdentifier.isReference( name )) ||
				(!isMixedMultiReference && isObjectLevelReference( getAttr().getRef() ));
	}
	private boolean isObjectLevelReference( AttrPath refPath ) {
		return refPath == null? false : refPath.size()==2;
	}

	public ObjectLevelContext getObjectLevelReference() {
		ObjectIdentifier identifier = getReferenceObjectIdentifier();
		// Null when there is no identifier or it lacks a record id.
		if ( identifier == null || identifier.getRecordId() == null )
			return null;

		return StorageRepository.getObjectLevelContext( identifier );
	}

	public StorageManager getStorageManagerReference() {
		ObjectIdentifier identifier = getReferenceObjectIdentifier();
		if ( identifier == null )
			return null;

		return StorageRepository.getStorageManager( identifier );
	}

	public boolean isReference() {
		return getAttr().getRef() != null;
	}

	/**
	 * True only when more than one ref exists and they differ in being object level.
	 */
	private boolean isMixedMultiReference() {
		AttrPath[] refs = getAttr().getRefs();
		if ( refs != null && refs.length > 1 ) {
			// Need to check if refs are mixed with object and attribute level references
			boolean firstValue = isObjectLevelReference(refs[0]);
			for ( int i = 1; i < refs.length; i++ ) {
				if ( isObjectLevelReference(refs[i]) != firstValue )
					return true;
			}
		}
		return false;
	}

	// The member choice evaluator may be null
	public ASMC getReference() {
		return getReference( null );
	}
}
