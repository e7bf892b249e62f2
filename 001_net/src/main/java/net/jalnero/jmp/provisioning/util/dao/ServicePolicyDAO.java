/*
 * Looks up service policy entities through an EntityManager that the caller owns, either by
 * primary key or through the named query "ServicePolicy.findBy.name". Each lookup logs at info
 * before it runs. On a runtime failure it logs at fatal and rethrows the same exception. The DAO
 * keeps no state beyond the manager and logger, so transactions and closing are left to the
 * caller.
 */
package net.jalnero.jmp.provisioning.util.dao;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.jalnero.jmp.provisioning.jpa.definition.ServicePolicyEntity;

/**
 * Data-access wrapper for ServicePolicyEntity (service definitions) over a caller-supplied
 * EntityManager.
 */
public class ServicePolicyDAO {

	private EntityManager em;
	private org.apache.log4j.Logger logger;

	public ServicePolicyDAO(EntityManager em,
			org.apache.log4j.Logger logger) {
		this.em = em;
		this.logger = logger;
	}

	/**
	 * Returns null when no row has the id, as EntityManager.find does.
	 */
	public ServicePolicyEntity findById(java.lang.Integer id) {
		logger.info("finding ServicePolicyEntity instance with id: " + id);
		try {
			return em.find(ServicePolicyEntity.class, id);
		} catch (RuntimeException re) {
			logger.fatal("find failed");
			throw re;
		}
	}

	/**
	 * Policies with the given name; empty when there is none.
	 */
	public List<ServicePolicyEntity> findByPolicyname(String name) {
		logger.info("finding ServicePolicyEntity instance with name: " + name);
		try {
			Query query = em.createNamedQuery("ServicePolicy.findBy.name");
			query.setParameter("name", name);
			return query.getResultList();
		} catch (RuntimeException re) {
			logger.fatal("find by name failed");
			throw re;
		}
	}
}
