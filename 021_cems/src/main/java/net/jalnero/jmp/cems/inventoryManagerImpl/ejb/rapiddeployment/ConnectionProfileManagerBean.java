/*
 * Stores rapid-deployment connection profiles as DeployDeviceConnectionProfileEntity rows and
 * hands them out as ConnectionProfileMO objects. Profiles can be created, listed page by page,
 * found by name or id, deleted by name and edited by id. Two private mappers, populateEntity and
 * populateMO, copy the shared fields and then the fields for one type only, for PPPoA, PPPoE or
 * DHCP; any other type carries just the shared fields. Writes that have an API context go through
 * EntityManagerWrapper. The no-context edit falls back to the plain entity manager.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment;

import java.util.List;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.annotation.domain.Domain;
import net.jalnero.jmp.annotation.paging.Cursor;
import net.jalnero.jmp.cems.inventoryManagerImpl.jpa.rapidDeployment.DeployDeviceConnectionProfileEntity;
import net.jalnero.jmp.cems.rapiddeployment.ejb.ConnectionProfileManager;
import net.jalnero.jmp.cems.rapiddeployment.ejb.ConnectionProfileManagerLocal;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.ConnectionProfileMO;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.metadata.UniqueExternalID;

import org.apache.log4j.Logger;

@Stateless(name = "ConnectionProfileManagerEJB")
@Remote(ConnectionProfileManager.class)
@Local(ConnectionProfileManagerLocal.class)
public class ConnectionProfileManagerBean implements ConnectionProfileManager {

    /**
     * Container-injected entity manager for the inventory unit; each method wraps it in a new
     * EntityManagerWrapper when it needs context-aware persistence or paged queries.
     */
    @PersistenceContext(unitName = "InventoryPersistenceUnit")
    private EntityManager em;
    private static final Logger logger = Logger.getLogger(ConnectionProfileManagerBean.class);

    @Override
    @Domain
    public void createConnectionProfile(ConnectionProfileMO connectionProfileMO, ApiContextInterface apiCtx) throws JMPException {
        EntityManagerWrapper ew = new EntityManagerWrapper(em);
        DeployDeviceConnectionProfileEntity entity = new DeployDeviceConnectionProfileEntity();
        // The fresh entity gets only the mapped fields, and its id is left for the persistence
        // layer to assign.
        populateEntity(entity, connectionProfileMO);
        ew.persist(entity, apiCtx);
    }

    @Override
    @Cursor(entityClass = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.rapidDeployment.DeployDeviceConnectionProfileEntity", queryName = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.rapidDeployment.DeployDeviceConnectionProfileEntity.getConnectionProfiles")
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public PagingResult<ConnectionProfileMO> getConnectionProfiles(PagingContext apictx) throws JMPException {

        // Starts empty and stays empty when the query returns null or no rows, so callers get an
        // empty page rather than null.
        PagingResult<ConnectionProfileMO> profiles = new PagingResult<>();
        EntityManagerWrapper ew = new EntityManagerWrapper(em);
        List<DeployDeviceConnectionProfileEntity> list = null;
        logger.debug("Called getConnectionProfiles");
        try {
            // The paging context is passed to the wrapper along with the named query, and the
            // query name matches the one in the @Cursor annotation above.
            list = ew.executeNamedQuery(
                    "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.rapidDeployment.DeployDeviceConnectionProfileEntity.getConnectionProfiles",
                    apictx);
        } catch (Exception ex) {
            // Any failure of the query is logged and rethrown as a JMPException with the original
            // as its cause.
            logger.error("Error in finding the connection profile in DB", ex);
            throw new JMPException("Error in finding the connection profile in DB", ex);
        }
        logger.debug("Creating ConnectionProfileMO s");
        if (list != null && !list.isEmpty()) {
            for (DeployDeviceConnectionProfileEntity entity : list) {
                ConnectionProfileMO cpMO = populateMO(entity);
                profiles.add(cpMO);
                logger.debug("**************** Adding conn profile To List+ " + cpMO.getName() + " ");
            }
        }
        return profiles;
    }

    @Override
    public ConnectionProfileMO findConnectionProfile(String profileName) {
        // Returns null when no single profile matches the name, because the lookup below swallows
        // the exception and populateMO maps null to null.
        DeployDeviceConnectionProfileEntity cp = findConnectionProfileByName(profileName);
        return populateMO(cp);
    }

    @Override
    public ConnectionProfileMO findConnectionProfile(int id) {
        // em.find returns null for an unknown id, which populateMO turns into a null result.
        DeployDeviceConnectionProfileEntity cp = em.find(DeployDeviceConnectionProfileEntity.class, id);
        return populateMO(cp);
    }

    private DeployDeviceConnectionProfileEntity findConnectionProfileByName(String name) {
        DeployDeviceConnectionProfileEntity entity = null;
        Query query = em.createNamedQuery(
                "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.rapidDeployment.DeployDeviceConnectionProfileEntity.getConnectionProfileByName");
        query.setParameter("name", name);
        try {
            // getSingleResult throws when there is no row or more than one row; either case is
            // logged and yields null.
            entity = (DeployDeviceConnectionProfileEntity) query.getSingleResult();
        } catch (Exception e) {
            logger.error("Exception while fetching connectionProfile by name:" + name);
        }
        return entity;
    }

    @Override
    public void deleteConnectionProfile(ConnectionProfileMO conProfile, ApiContextInterface ac) {
        EntityManagerWrapper ew = new EntityManagerWrapper(em);
        String profileName = conProfile.getConnectionProfileName();
        // The profile is located by its name, not by the id carried in the MO, before it is
        // removed through the wrapper with the caller's context.
        DeployDeviceConnectionProfileEntity entity = findConnectionProfileByName(profileName);
        ew.remove(entity, ac);
    }

    private ConnectionProfileMO populateMO(DeployDeviceConnectionProfileEntity entity) {
        ConnectionProfileMO mo = null;
        // A null entity yields a null MO, which lets both find methods report "not found" as null.
        if (entity != null) {
            mo = new ConnectionProfileMO();
            mo.setConnectionProfileName(entity.getName());
            mo.setDescription(entity.getDescription());
            mo.setInterfaceName(entity.getInterfaceName());
            mo.setInterfaceIp(entity.getInterfaceIP());
            mo.setInterfaceType(entity.getInterfaceType());
            mo.setId(entity.getId());
            mo.setMOID(mo.getID());
            // Built from the bean name, the entity class and mo.getId(), so these lines must stay
            // after setId.
            mo.setUUID(new UniqueExternalID("ConnectionProfileManagerEJB",
                    DeployDeviceConnectionProfileEntity.class, mo.getId()));
            mo.setUseNAT(entity.isUseNAT());
            String type = entity.getType();
            mo.setType(entity.getType());
            mo.setIpType(entity.getIpType());
            // The constant is on the left, so a null type matches no branch and only the shared
            // fields are copied. For example, "PPPoE" copies credentials, concentrator, service
            // name, idle period and time interval, but not VPI, VCI or encapsulation.
            if (("PPPoA").equals(type)) {
                mo.setUserName(entity.getUserName());
                mo.setPassword(entity.getPassword());
                mo.setAuthProtocolType(entity.getAuthProtocolType());
                mo.setAccessProfileUserName(entity.getAccessProfileUserName());
                mo.setAccessProfilePassword(entity.getAccessProfilePassword());
                mo.setEncapsulationType(entity.getEncapsulationType());
                mo.setVPI(entity.getVPI());
                mo.setVCI(entity.getVCI());
            } else if (("PPPoE").equals(type)) {
                mo.setUserName(entity.getUserName());
                mo.setPassword(entity.getPassword());
                mo.setAuthProtocolType(entity.getAuthProtocolType());
                mo.setAccessProfileUserName(entity.getAccessProfileUserName());
                mo.setAccessProfilePassword(entity.getAccessProfilePassword());
                mo.setConcentratorName(entity.getConcentratorName());
                mo.setServiceName(entity.getServiceName());
                mo.setIdlePeriod(entity.getIdlePeriod());
                mo.setTimeInterval(entity.getTimeInterval());
            }else if (("DHCP").equals(type)) {
                mo.setDHCPRetransmissionAttempt(entity.getDHCPRetransmissionAttempt());
                mo.setDHCPRetransmissionInterval(entity.getDHCPRetransmissionInterval());
                mo.setDHCPServerAddress(entity.getDHCPServerAddress());
                mo.setDHCPUpdateServer(entity.isDHCPUpdateServer());
                // The two lease flags are made exclusive, and default lease wins: an entity with
                // both flags true maps to default=true and neverExpire=false. The lease time is
                // copied only when neither flag is set.
                if (entity.isDHCPDefaultLease()) {
                    mo.setDHCPDefaultLease(true);
                    mo.setDHCPLeaseNeverExpire(false);
                }
                else if (entity.isDHCPLeaseNeverExpire()) {
                    mo.setDHCPDefaultLease(false);
                    mo.setDHCPLeaseNeverExpire(true);
                } else {
                    mo.setDHCPDefaultLease(false);
                    mo.setDHCPLeaseNeverExpire(false);
                    mo.setDHCPLeaseTime(entity.getDHCPLeaseTime());
                }
            }
        }
        return mo;

    }

    /**
     * Mirrors populateMO but never touches the id. Fields that belong to types other than the MO's
     * type are left as they already are on the entity, so an edited profile keeps its old values
     * for those fields.
     */
    private void populateEntity(DeployDeviceConnectionProfileEntity entity, ConnectionProfileMO mo) {
        entity.setName(mo.getConnectionProfileName());
        entity.setDescription(mo.getDescription());
        entity.setInterfaceName(mo.getInterfaceName());
        entity.setInterfaceIP(mo.getInterfaceIp());
        entity.setInterfaceType(mo.getInterfaceType());
        entity.setUseNAT(mo.isUseNAT());
        entity.setIpType(mo.getIpType());
        String type = mo.getType();
        entity.setType(mo.getType());
        if (("PPPoA").equals(type)) {
            entity.setUserName(mo.getUserName());
            entity.setPassword(mo.getPassword());
            entity.setAuthProtocolType(mo.getAuthProtocolType());
            entity.setAccessProfileUserName(mo.getAccessProfileUserName());
            entity.setAccessProfilePassword(mo.getAccessProfilePassword());
            entity.setEncapsulationType(mo.getEncapsulationType());
            entity.setVPI(mo.getVPI());
            entity.setVCI(mo.getVCI());
        } else if (("PPPoE").equals(type)) {
            entity.setUserName(mo.getUserName());
            entity.setPassword(mo.getPassword());
            entity.setAuthProtocolType(mo.getAuthProtocolType());
            entity.setAccessProfileUserName(mo.getAccessProfileUserName());
            entity.setAccessProfilePassword(mo.getAccessProfilePassword());
            entity.setConcentratorName(mo.getConcentratorName());
            entity.setServiceName(mo.getServiceName());
            entity.setIdlePeriod(mo.getIdlePeriod());
            entity.setTimeInterval(mo.getTimeInterval());
        } else if (("DHCP").equals(type)) {
            entity.setDHCPRetransmissionAttempt(mo.getDHCPRetransmissionAttempt());
            entity.setDHCPRetransmissionInterval(mo.getDHCPRetransmissionInterval());
            entity.setDHCPServerAddress(mo.getDHCPServerAddress());
            entity.setDHCPUpdateServer(mo.isDHCPUpdateServer());
            // Same precedence as in populateMO: default lease first, then never-expire, and a
            // lease time only when neither is set.
            if (mo.isDHCPDefaultLease()) {
                entity.setDHCPDefaultLease(true);
                entity.setDHCPLeaseNeverExpire(false);
            } else if (mo.isDHCPLeaseNeverExpire()) {
                entity.setDHCPDefaultLease(false);
                entity.setDHCPLeaseNeverExpire(true);
            } else {
                entity.setDHCPDefaultLease(false);
                entity.setDHCPLeaseNeverExpire(false);
                entity.setDHCPLeaseTime(mo.getDHCPLeaseTime());
            }
        }
    }

    @Override
    public void editConnectionProfile(ConnectionProfileMO conProfileMO) throws JMPException {
        // Passing a null context sends the edit down the plain em.merge path below.
        editConnectionProfile(conProfileMO, null);
    }

    public void editConnectionProfile(ConnectionProfileMO conProfileMO, ApiContextInterface ac) throws JMPException {
        int id = conProfileMO.getId();
        logger.error("edited profile ::: " + id);
        // The row is found by the id carried in the MO, unlike delete, which finds it by name.
        DeployDeviceConnectionProfileEntity entity =
                em.find(DeployDeviceConnectionProfileEntity.class, id);
        EntityManagerWrapper ew = new EntityManagerWrapper(em);
        populateEntity(entity, conProfileMO);
        // With a context the merge goes through the wrapper; without one it goes straight to the
        // entity manager.
        if (ac != null) {
            ew.merge(entity, ac);
        } else {
            em.merge(entity);
        }
    }

}
