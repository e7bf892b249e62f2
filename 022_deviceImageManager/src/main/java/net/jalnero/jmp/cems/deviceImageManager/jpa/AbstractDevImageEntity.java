package net.jalnero.jmp.cems.deviceImageManager.jpa;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.persistence.EntityManager;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.cems.deviceImageManager.utils.BeanUtil;
import net.jalnero.jmp.cmp.systemService.domain.DomainCache;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.exception.JMPRuntimeException;
import net.jalnero.jmp.metadata.PessimisticEntity;

import org.apache.log4j.Logger;
import org.hibernate.annotations.Entity;
import org.hibernate.annotations.OptimisticLockType;

@Entity(optimisticLock= OptimisticLockType.NONE)
public abstract class AbstractDevImageEntity extends PessimisticEntity {
    private static final Logger logger = Logger.getLogger(AbstractDevImageEntity.class);


    /**
     * Orders entities by id; an entity compared with a managed object uses the id parsed from the
     * MOID, so one comparator serves both sorting and binary searching entities against MOs.
     */
    public static Comparator defaultEntityToMOComparator = new Comparator(){
        public int compare(Object o1, Object o2) {
            // Any pair that cannot be compared, such as a null or a non-entity first argument,
            // yields -1, so the comparator is not symmetric and must be called with the entity
            // first.
            int result = -1;
            if (o1 != null && o2 != null && o1 instanceof AbstractDevImageEntity) {
                int entityId = ((AbstractDevImageEntity) o1).getId();
                if (o2 instanceof AbstractManagedObject) {
                    String moid = ((AbstractManagedObject) o2).getMOID();
                    int idFromMO = 0 ;
                    if (moid != null) {
                        idFromMO = ACLUtilities.toId(moid);
                    }
                    // An MOID that is null or parses to zero or less never matches, so such an MO
                    // is always treated as new by the merge.
                    if (idFromMO > 0) {
                        // Plain subtraction: for example, entity 7 against MOID id 3 gives 4; ids
                        // far enough apart in sign could overflow int.
                        result = entityId - idFromMO;  // Returns +ve integer when entityId > idFromMO
                    }
                }
                else if (o2 instanceof  AbstractDevImageEntity) {
                    result = entityId - ((AbstractDevImageEntity)o2).getId();
                }
            }
            return result;
        }
    };
    /* ************************************** Instance Methods*************************************** */

    public AbstractManagedObject createUpdateMOFromEntity(AbstractManagedObject destMO) {
        if (destMO == null) {
            destMO = createAnnotatedMO();
        }
        // Attributes are copied first so that the MOID and domain set below are not overwritten by
        // the reflective copy.
        BeanUtil.copyAttributesUsingReflection(this, destMO);
        destMO.setMOID(constructMOID());
        destMO.setDomainId(getDomainId());
        destMO.setDomainName(DomainCache.getName(getDomainId()));

        return destMO;
    }



    /**
     * Copies MO values into this entity, adopting the id from the MOID only when this entity has
     * none yet.
     */
    public void updateFromMO(AbstractManagedObject srcMO, EntityManager entityManager) {
        String moid = srcMO.getMOID();
        int id = 0 ;
        if (moid != null) {
            id = ACLUtilities.toId(moid);
        }
        /*
         * If the Entity already exists, then the id is non-zero, otherwise we're storing it for the first time, so set the id
         */
        if (this.id == 0 && id > 0) {
            this.id = id;
        }

        // Runs after the id step, so the reflective copy may still overwrite fields set above.
        BeanUtil.copyAttributesUsingReflection(srcMO, this);
    }

    /**
     * Rebuilds the MO collection from the entities; a null entity collection leaves the
     * destination untouched, even if it is null.
     */
    public static Collection<AbstractManagedObject> syncMOsVsEntitiesCollection(Collection <AbstractManagedObject> destMOs, Collection<AbstractDevImageEntity> srcEntities) {
        if (srcEntities != null) {
            if (destMOs == null) {
                destMOs = new Vector<AbstractManagedObject>();
            }
            else {
                // An existing destination is cleared, so its old MOs are dropped, not merged.
                destMOs.clear();
            }
            for (AbstractDevImageEntity aimEntity : srcEntities) {
                destMOs.add(aimEntity.createUpdateMOFromEntity(null));
            }
        }
        return destMOs;
    }

    /**
     * Instantiates the managed object class named by this entity's annotation through its
     * no-argument constructor; every reflective failure is logged and rethrown as a runtime
     * exception.
     */
    private  AbstractManagedObject createAnnotatedMO() {
        Class moClass = null;
        AbstractManagedObject createdMO = null;
        try {
            moClass = Class.forName(getAnnotatedMOType());
            if (moClass == null) {
                throw new JMPRuntimeException(
                        "Managed object annotation is invalid on this entity: " + this.getClass());
            }
            createdMO = (AbstractManagedObject) moClass.getConstructor((Class[]) null).newInstance((Object[]) null);
            return createdMO;
        } catch (ClassNotFoundException e) {
            logger.error(e);
            throw new JMPRuntimeException(
                    "Managed object annotation is invalid on this entity: " + this.getClass(), e);
        } catch (InvocationTargetException e) {
            logger.error(e);
            throw new JMPRuntimeException(
                    "Managed object annotation is invalid on this entity: " + this.getClass(), e);
        } catch (NoSuchMethodException e) {
            logger.error(e);
            throw new JMPRuntimeException(
                    "Managed object annotation is invalid on this entity: " + this.getClass(), e);
        } catch (IllegalAccessException e) {
            logger.error(e);
            throw new JMPRuntimeException(
                    "Managed object annotation is invalid on this entity: " + this.getClass(), e);
        } catch (InstantiationException e) {
            logger.error(e);
            throw new JMPRuntimeException(
                    "Managed object annotation is invalid on this entity: " + this.getClass(), e);
        }
    }
    /* ********************************* Static Methods ****************************************
     *
     */
    /**
     * Will match up target Entities with passed in Managed Objects and update those that match and add those that are new (with no
     * match in the existing Entity list).  Entities in the target list that have no matching managed object are removed from the
     * target list.
     * <p>The Comparator accepts an Entity and a ManagedObject, and returns their correspondence in the resultant integer value.
     * Managed objects that match no entity in the target list get an entity that is found through the EntityManager or newly
     * created, and that entity is added to the target list. </p>
     *
     * @param targetEntities - an output parameter.  If null, nothing is done.
     * @param srcMOs - a list of managed objects from which to source the update values.  If null, nothing is done.
     * @param entityMOComparator - a Comparable object that can be used to compare and sort the entities and Managed Objects.  Entities must be the
     * first argument and ManagedObject the second of the compare method.
     * @param entityTypeClass - a class object of the Entity type, used for managed objects with no match. This type must have an unparameterized constructor
     * @param entityManager - the entity manager used to find existing entities
     */
    public static <EntityType extends AbstractDevImageEntity, MOType extends AbstractManagedObject> void mergeMOCollectionIntoEntitiesCollections(List<EntityType> targetEntities,
                                                                                                 List<MOType> srcMOs,
                                                                                                 Comparator entityMOComparator,
                                                                                                 Class<EntityType> entityTypeClass,
                                                                                                 EntityManager entityManager) {
        if ((srcMOs != null) && (targetEntities != null)) {
            // Searching a sorted copy keeps the caller's list order intact, and removing matches
            // from the copy leaves exactly the entities to delete.
            Vector<EntityType> targetEntitesCopy = new Vector<EntityType>();
            targetEntitesCopy.addAll(targetEntities); // Make a copy to search through
            // binarySearch below needs the copy sorted by the same comparator it searches with.
            Collections.sort(targetEntitesCopy, entityMOComparator);
            MOType mo = null;
            EntityType entity = null;
            int searchResult = -1;

            for (Iterator<MOType> i = srcMOs.iterator(); i.hasNext(); ) {
                mo = i.next();
                // The entity is the list element and the MO the key, matching the comparator's
                // entity-first order.
                searchResult = Collections.binarySearch(targetEntitesCopy, mo, entityMOComparator);
                if (searchResult >= 0) {
                    // Found the entity in the TargetEntities collection
                    entity = targetEntitesCopy.get(searchResult);
                    targetEntitesCopy.remove(searchResult); // What remains in the copy at the end is the delete list
                } else {
                    // Didn't find in Target collection, need to find or create it and add it to the targetEntities collection
                    entity = findOrCreateEntity(entityTypeClass, mo, entityManager);
                    // New entities go only into the target list, not the copy, so a later MO with
                    // the same id will not find them and gets another entity.
                    targetEntities.add(entity);
                }
                // Every MO, matched or new, updates its entity, so a new entity takes its id from
                // the MOID here.
                entity.updateFromMO(mo, entityManager);
            }
            // What's left in the copy had no matching managed object, so take it out of the target list.
            for (EntityType entityTemp : targetEntitesCopy) {
                // Removal relies on equals, so with duplicate equal entities only the first is
                // removed each pass.
                targetEntities.remove(entityTemp);
            }
        }

    }

    /**
     * Will find or create an entity of the given entityTypeClass, searches using the id of the passed in managed object.
     * @param entityTypeClass - the type of entity to find or create.  This class must have an unparameterized constructor
     * @param mo - used to obtain the MOID, from which an ID for the entity can be deduced.
     * @param entityManager - the entity manager used to find the existing entity
     * @param <EntityType> - the entity type
     * @return the found entity, or a new instance if none was found
     */
    public static <EntityType> EntityType findOrCreateEntity(Class<EntityType> entityTypeClass, AbstractManagedObject mo, EntityManager entityManager) {
        EntityType entity = null;
        if ((mo != null) && (mo.getMOID() != null)) {
            Integer id = ACLUtilities.toId(mo.getMOID());
            entity = entityManager.find(entityTypeClass, id);
        }
        if (entity == null) {
           try {
               // Class.newInstance needs an accessible no-argument constructor; failures become
               // runtime exceptions.
               entity = entityTypeClass.newInstance();
           } catch (InstantiationException e) {
               throw new JMPRuntimeException("Entity" + entityTypeClass.getName() +" does not have a default constructor.", e);
           } catch (IllegalAccessException e) {
               throw new JMPRuntimeException("Entity" + entityTypeClass.getName() +" does not have a default constructor.", e);
           }
        }
        return entity;
    }

}
