package net.jalnero.jmp.provisioning.util.dao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.jalnero.jmp.provisioning.jpa.services.ServiceElementEntity;
import net.jalnero.jmp.provisioning.jpa.services.ServiceEntity;

/**
 * Data-access wrapper for ServiceEntity over a caller-supplied EntityManager; failures are logged
 * at fatal and rethrown unchanged, as in ServiceRequestDAO.
 */
public class ServiceDAO {

	private EntityManager em;
	private org.apache.log4j.Logger logger;

	public ServiceDAO(EntityManager em,
			org.apache.log4j.Logger logger) {
		this.em = em;
		this.logger = logger;
	}

	/**
	 * Returns null when no row has the given id.
	 */
	public ServiceEntity findById(java.lang.Integer id) {
		logger.info("finding ServiceEntity instance with id: " + id);
		try {
			// Per JPA, a null id throws IllegalArgumentException here; it is logged and rethrown
			// like any other failure.
			return em.find(ServiceEntity.class, id);
		} catch (RuntimeException re) {
			logger.fatal("find failed");
			throw re;
		}
	}

	/**
	 * Builds a detached copy for read-only use, with each service element reloaded through
	 * ServiceElementDAO; returns null when no row has the given id.
	 */
	public ServiceEntity findServiceByIdForReadOnly(Integer id) {
		logger.info("finding ServiceEntity instance with id: " + id);
		try {
			ServiceEntity instance = em.find(ServiceEntity.class, id);
			if (instance == null) {
				return null;
			}
			ServiceEntity svcClone = (ServiceEntity) instance.clone(true);

			Collection<ServiceElementEntity> sesClone = new ArrayList<ServiceElementEntity>();
			ServiceElementDAO seDao = new ServiceElementDAO(em, logger);
			// Each element is reloaded by its id, which costs one lookup per service element.
			for (ServiceElementEntity se : svcClone.getSeList()) {
				sesClone.add(seDao.findSeByIdForReadOnly(new Integer(se.getId())));
			}
			// The list is replaced only after the loop; changing it while iterating over it would
			// throw ConcurrentModificationException.
			svcClone.getSeList().clear();
			svcClone.getSeList().addAll(sesClone);
			return svcClone;
		} catch (RuntimeException re) {
			logger.fatal("find failed");
			throw re;
		}
	}

	public List<ServiceEntity> findAll() {
		logger.info("finding all ServiceEntity instances");
		try {
			// The name must match a NamedQuery declared on ServiceEntity.
			final Query query = em.createNamedQuery("ServiceEntity.findAll");
			return query.getResultList();
		} catch (RuntimeException re) {
			logger.fatal("find all failed");
			throw re;
		}
	}
}
