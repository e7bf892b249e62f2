package net.jalnero.jmp.provisioning.util.dao;

import java.util.ArrayList;
import java.util.Collection;

import javax.persistence.EntityManager;

import net.jalnero.jmp.provisioning.jpa.services.ConnectivityEntity;
import net.jalnero.jmp.provisioning.jpa.services.ServiceElementEntity;
import net.jalnero.jmp.provisioning.jpa.services.VpnSiteEntity;
import net.jalnero.jmp.provisioning.jpa.services.elan.ELanVPLSConnectivityEntity;

/**
 * Data-access wrapper for ServiceElementEntity over a caller-supplied EntityManager; failures are
 * logged at fatal and rethrown unchanged, as in ServiceRequestDAO.
 */
public class ServiceElementDAO {

	private EntityManager em;
	private org.apache.log4j.Logger logger;

	public ServiceElementDAO(EntityManager em,
			org.apache.log4j.Logger logger) {
		this.em = em;
		this.logger = logger;
	}

	/**
	 * Returns a copy of the stored element for read-only use, or null when no row has the id. The
	 * copy keeps the id and holds its own lists of the element's connectivities and UNIs.
	 */
	public ServiceElementEntity findSeByIdForReadOnly(Integer id) {
		logger.info("finding ServiceElementEntity instance with id: " + id);
		try {
			// A null id makes find throw IllegalArgumentException, which is logged and rethrown
			// below.
			ServiceElementEntity instance = em.find(ServiceElementEntity.class, id);
			if (instance == null) {
				return null;
			}
			ServiceElementEntity seClone = (ServiceElementEntity) instance.clone(true);
			if (instance.getConns() != null) {
				// The copy gets its own list, so adding to or removing from it leaves the managed
				// entity's collection as it was.
				seClone.setConns(new ArrayList<>(instance.getConns()));
				// a VPLS connectivity's sites, their interfaces and its dynamic values are read after the session
				for (ConnectivityEntity conn : instance.getConns()) {
					if (conn instanceof ELanVPLSConnectivityEntity && ((ELanVPLSConnectivityEntity) conn).getSites() != null) {
						for (VpnSiteEntity site : ((ELanVPLSConnectivityEntity) conn).getSites()) {
							// size() is called only to load the collection now, while the
							// EntityManager is open; its result is unused.
							site.getInterfaces().size();
						}
						((ELanVPLSConnectivityEntity) conn).getDynAttrValues().size();
					}
				}
			}
			if (instance.getUnis() != null) {
				seClone.setUnis(new ArrayList<>(instance.getUnis()));
			}
			return seClone;
		} catch (RuntimeException re) {
			logger.fatal("find failed");
			throw re;
		}
	}

	/**
	 * Removes each element by its id, so detached copies can be passed; a null collection removes
	 * nothing.
	 */
	public void removeServiceElements(Collection<ServiceElementEntity> ses) {
		if (ses == null) {
			return;
		}
		logger.info("deleting " + ses.size() + " ServiceElementEntity instances");
		try {
			// Loops over a copy, so the loop is not disturbed if removal changes the passed
			// collection.
			for (ServiceElementEntity se : new ArrayList<>(ses)) {
				// A null id fails here, and the failure is logged and rethrown.
				em.remove(em.getReference(ServiceElementEntity.class, se.getId()));
			}
		} catch (RuntimeException re) {
			logger.fatal("delete failed");
			throw re;
		}
	}
}
