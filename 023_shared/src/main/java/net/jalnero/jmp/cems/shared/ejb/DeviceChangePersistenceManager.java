package net.jalnero.jmp.cems.shared.ejb;

import javax.persistence.EntityManager;

import net.jalnero.jmp.metadata.CommonResourceInfoEntityInterface;

/**
 * Defines methods to persist changes made to a device that were
 * received as XML and to delete entities
 */
public interface DeviceChangePersistenceManager 
{
    /**
     * Persist  changes to DB from {@code deviceChangeXmlContainerObj} 
     * 
     * @param deviceChangeXmlContainerObj   object built from an XML response of a device, e.g. a change 
     *                                      in device configuration
     * @param em                            Entity manager instance for persisting changes
     */
    void persistDeviceChanges (CommonResourceInfoEntityInterface deviceChangeXmlContainerObj, EntityManager em);
    
    /**
     * Delete {@code entity} from DB
     * 
     * @param entity    Database-mapped object to be deleted from database
     * @param em        Entity manager instance to be used for database access
     */
    void deleteEntity (CommonResourceInfoEntityInterface entity, EntityManager em);
    
    /**
     * Persists {@code entity} to database; use for testing purposes only
     * 
     * @param entity    Entity to be persisted 
     * @param em        Entity manager to be used for persisting the entity
     */
    void testPersistEntity (CommonResourceInfoEntityInterface entity, EntityManager em);


    /**
     * Removes {@code entity} from database; use for testing purpose only
     * 
     * @param entity    Entity to be removed
     * @param em        Entity manager to use for removing the entity
     */
    void testRemoveEntity (CommonResourceInfoEntityInterface entity, EntityManager em);
}
