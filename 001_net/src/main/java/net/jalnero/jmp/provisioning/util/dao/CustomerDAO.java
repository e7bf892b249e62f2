package net.jalnero.jmp.provisioning.util.dao;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.jalnero.jmp.provisioning.jpa.networkinventory.CustomerEntity;

/**
 * Data-access wrapper for CustomerEntity over a caller-supplied EntityManager.
 */
public class CustomerDAO {

	private EntityManager em;
	private org.apache.log4j.Logger logger;

	public CustomerDAO(EntityManager em,
			org.apache.log4j.Logger logger) {
		this.em = em;
		this.logger = logger;
	}

	/**
	 * Customers with the given name; empty when there is none.
	 */
	public List<CustomerEntity> findByName(Object name) {
		logger.info("finding CustomerEntity instance with name: " + name);
		try {
			// The name must match the NamedQuery declared on CustomerEntity exactly.
			Query query = em.createNamedQuery("CustomerEntity.findBy.name");
			// The name column is unique, so the list holds at most one customer.
			query.setParameter("propertyValue", name);
			return query.getResultList();
		} catch (RuntimeException re) {
			logger.fatal("find by name failed");
			throw re;
		}
	}
}
