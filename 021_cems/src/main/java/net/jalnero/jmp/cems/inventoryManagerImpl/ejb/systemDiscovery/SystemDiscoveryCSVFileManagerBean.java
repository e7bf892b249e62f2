/*
 * Stores and reads CSV text files, keyed by file name and by the calling user. saveCSVFile first
 * resolves the caller through getUserFromSystem, which maps the container principal to the user's
 * numeric id via UserManager and returns that id as a string. It then looks for an existing entity
 * with that name and user, and either updates it or creates a new one. The same id string is
 * stored as lastUpdatedBy, which is the value getCSVFileContentByNameAndUser later matches on.
 * Both readers return the stored data, or null when no entity matches.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery;

import java.util.Date;

import javax.annotation.Resource;
import javax.ejb.EJBContext;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.cems.inventoryManager.systemDiscovery.SystemDiscoveryCSVFileManager;
import net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryCSVFileEntity;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.security.UserManager;
import net.jalnero.jmp.cmp.systemService.security.UserTO;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;

import org.apache.log4j.Logger;

@Stateless(name = "cems.inventoryManager.SystemDiscoveryCSVFileManagerEJB")
@Remote(SystemDiscoveryCSVFileManager.class)
public class SystemDiscoveryCSVFileManagerBean implements SystemDiscoveryCSVFileManager
{
	private final static Logger logger = Logger
			.getLogger(net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery.SystemDiscoveryCSVFileManagerBean.class);

	@PersistenceContext(unitName="InventoryPersistenceUnit")
	private EntityManager manager;

	@Resource
	EJBContext sessionContext;

	/**
	 * Returns the caller's user id as a decimal string, or null when there is no caller principal
	 * or UserManager does not know the user.
	 */
	public String getUserFromSystem()
	{

		String user = null;
		try
		{
			// getCallerPrincipal throws IllegalStateException when no security context is
			// available; the empty catch leaves user null, so the method returns null.
			user = sessionContext.getCallerPrincipal().getName();
		}
		catch (java.lang.IllegalStateException e)
		{
		}

		if (user != null) {
			user = ACLUtilities.getUserNameFromPrincipal(user);

            // look up the user by name and return its id
            UserManager um = (UserManager)JxServiceLocator.lookup("cmp.sm.UserManagerEJB.remote");
            UserTO userTO = um.getUser(user);

            if (userTO != null) {
                // A user with id 42 yields "42"; saveCSVFile stores this string as lastUpdatedBy,
                // and the lookup query matches on it.
                return Integer.toString(userTO.getId());
            }
		}

		return null;
	}


	/**
	 * REQUIRES_NEW runs the save in its own transaction, so it commits or rolls back independently
	 * of any caller transaction.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void saveCSVFile(String fileName, String data, ApiContextInterface apictx)
    {
		boolean createNew = false;
        String user = getUserFromSystem(); // we need to save files for specific users

        // A file with the same name saved by another user is a separate entity, so only the
        // caller's own copy is overwritten.
        DiscoveryCSVFileEntity entity = getCSVFileEntityByNameAndUser(fileName, user);
        if (entity == null){
        	entity = new DiscoveryCSVFileEntity();
			createNew = true;
        }

		entity.setName(fileName);
		entity.setData(data);
		// The timestamp is stored as epoch milliseconds.
		entity.setLastUpdateTime(new Date().getTime());
		entity.setLastUpdatedBy(user);

		// A new entity must be persisted; an entity found by the query is merged so the changed
		// name, data and timestamp are written.
		if (createNew) {
			manager.persist(entity);
		} else {
			manager.merge(entity);
		}
	}



	private DiscoveryCSVFileEntity getCSVFileEntityById(int csvFileId)
    {
        try
        {
		    Query query = manager.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryCSVFileEntity.findCSVFileById");
	        query.setParameter("id", csvFileId);
			return (DiscoveryCSVFileEntity) query.getSingleResult();
		}
		catch (javax.persistence.NoResultException ex)
		{
			logger.warn(getClass().getName() + " :: " + "getCSVFileEntityById" + "() csvFileId=" + csvFileId
				+ " does not exist");
			return null;
		}
	}

	/**
	 * Only NoResultException is caught; if several users saved the same name, getSingleResult
	 * throws NonUniqueResultException to the caller.
	 */
	private DiscoveryCSVFileEntity getCSVFileEntityByName(String name)
    {
        try
        {
		    Query query = manager.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryCSVFileEntity.findCSVFileByName");
	        query.setParameter("name", name);
			return (DiscoveryCSVFileEntity) query.getSingleResult();
		}
		catch (javax.persistence.NoResultException ex)
		{
			logger.warn(getClass().getName() + " :: " + "getCSVFileEntityById" + "() csvFileName=" + name
				+ " does not exist");
			return null;
		}
	}

	private DiscoveryCSVFileEntity getCSVFileEntityByNameAndUser(String name, String user)
    {
        try
        {
		    Query query = manager.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryCSVFileEntity.findCSVFileByNameAndUser");
	        query.setParameter("name", name);
	        query.setParameter("lastUpdatedBy", user);
			return (DiscoveryCSVFileEntity) query.getSingleResult();
		}
		catch (javax.persistence.NoResultException ex)
		{
			logger.warn(getClass().getName() + " :: " + "getCSVFileEntityById" + "() csvFileName=" + name
				+ " does not exist");
			return null;
		}
	}

    public String getCSVFileContentByNameAndUser(String csvFileName, String user)
    {
    	// A null user falls back to the caller's own id, the same key saveCSVFile used when
    	// storing.
    	if (null == user) {
    		user = getUserFromSystem();	// use user logged in if user is not specified
    	}
    	DiscoveryCSVFileEntity entity = getCSVFileEntityByNameAndUser(csvFileName, user);
    	if (entity == null) {
    		return null;
    	}
    	return entity.getData();
    }

    public String getCSVFileContentByName(String csvFileName)
    {
    	DiscoveryCSVFileEntity entity = getCSVFileEntityByName(csvFileName);
    	if (entity == null) {
    		return null;
    	}
    	return entity.getData();

    }
}
