/*
 * Wraps a caller-supplied JPA EntityManager with save, update, delete and lookup operations for
 * ServiceRequestEntity, logging each call at info level and logging at fatal before rethrowing any
 * RuntimeException. Saves and updates take one of two routes: straight through the EntityManager,
 * or, when an ApiContextInterface is given, through an EntityManagerWrapper built around that same
 * EntityManager. Single rows come from em.find, and lists come from named queries. Every property
 * finder delegates to findByProperty, which builds the query name from a column constant. The
 * read-only lookup hands this DAO's EntityManager and logger to a ServiceElementDAO to rebuild the
 * request's element collection.
 */
package net.jalnero.jmp.provisioning.util.dao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.provisioning.jpa.services.ServiceElementEntity;
import net.jalnero.jmp.provisioning.jpa.services.ServiceRequestEntity;

public class ServiceRequestDAO {
	/**
	 * Property names that findByProperty appends to "ServiceRequestEntity.findBy." to pick a named
	 * query, so each one must match a query declared for the entity; for example, STATUS selects
	 * "ServiceRequestEntity.findBy.status".
	 */
	public static final String NAME = "name";
	public static final String DESCRIPTION = "description";
	public static final String STATUS = "status";
	public static final String SERVICE_TYPE = "service_type";
	public static final String SERVICE_REQUEST_TYPE = "service_request_type";
	public static final String CUSTOMER_ID = "customer_id";
	public static final String POLICY_ID = "policy_id";
	public static final String BY_OPERATOR = "by_operator";
	public static final String SERVICE_ID = "service_id";
	public static final String LAST_UPDATE = "last_update";
	public static final String CREATE_DATE = "create_date";

	private EntityManager em;
	private org.apache.log4j.Logger logger;

	public ServiceRequestDAO(EntityManager em,
			org.apache.log4j.Logger logger) {
		this.em = em;
		this.logger = logger;
	}


	/**
	 * Persists the new entity and then merges it, so that anything setMetaState sets after the
	 * persist also reaches the persistence context.
	 */
	public void save(ServiceRequestEntity entity) {
		logger.info("saving ServiceRequestEntity instance");
		try {
			em.persist(entity);
			logger.info("save successful");
			setMetaState(entity);
			em.merge(entity);
		} catch (RuntimeException re) {
			logger.fatal("save failed");
			throw re;
		}
	}
	/**
	 * With a context, the persist and the merge both go through an EntityManagerWrapper that
	 * receives the context, and setMetaState runs between them. Without a context, the
	 * EntityManager is called directly and setMetaState is not called.
	 */
	public void save(ServiceRequestEntity entity, ApiContextInterface apiCtx) {
		logger.info("saving ServiceRequestEntity instance");
		try {
			if(apiCtx != null){
				EntityManagerWrapper ew = new EntityManagerWrapper(em);
				ew.persist(entity, apiCtx);
				setMetaState(entity);
				ew.merge(entity, apiCtx);
			} else {
				em.persist(entity);
				em.merge(entity);
			}
			logger.info("save successful");
		} catch (RuntimeException re) {
			logger.fatal("save failed");
			throw re;
		}
	}
	
	public void delete(ServiceRequestEntity entity) {
		logger.info("deleting ServiceRequestEntity instance");
		try {
			// JPA remove accepts only a managed instance, so a possibly detached argument is
			// replaced by a reference looked up through its id.
			entity = em.getReference(ServiceRequestEntity.class,
					entity.getId());
			em.remove(entity);
			logger.info("delete successful");
		} catch (RuntimeException re) {
			logger.fatal("delete failed");
			throw re;
		}
	}

	/**
	 * Returns the managed instance that merge produces; the argument stays detached, so callers
	 * should go on with the returned object.
	 */
	public ServiceRequestEntity update(ServiceRequestEntity entity) {
		logger.info("updating ServiceRequestEntity instance");
		try {
			setMetaState(entity);
			ServiceRequestEntity result = em.merge(entity);
			logger.info("updating ServiceRequestEntity succeeded");
			return result;
		} catch (RuntimeException re) {
			logger.fatal("updating ServiceRequestEntity failed");
			throw re;
		}
	}
	/**
	 * Does the same as update above but returns nothing, and sends the merge through an
	 * EntityManagerWrapper when a context is given.
	 */
	public void update(ServiceRequestEntity entity, ApiContextInterface apiCtx){
		logger.info("updating ServiceRequestEntity instance");
		try {
			setMetaState(entity);
			if(apiCtx == null){
				em.merge(entity);
			} else {
				EntityManagerWrapper mgr = new EntityManagerWrapper(em);
				mgr.merge(entity, apiCtx);
			}
			logger.info("updating ServiceRequestEntity succeeded");
		} catch (RuntimeException re) {
			logger.fatal("updating ServiceRequestEntity failed");
			throw re;
		}
	}

	
	/**
	 * Builds the result from clone(true) of the found entity, then replaces the clone's service
	 * elements with the objects ServiceElementDAO.findSeByIdForReadOnly returns for each element
	 * id.
	 */
	public ServiceRequestEntity findDetailsByIdForReadOnly(Integer id ) {
		logger.info("finding ServiceRequestEntity instance with id: " + id);
		try {
			ServiceRequestEntity instance = em.find(
					ServiceRequestEntity.class, id);
			ServiceRequestEntity srClone = (ServiceRequestEntity)instance.clone(true);
			
			Collection<ServiceElementEntity> sesClone = new ArrayList<ServiceElementEntity>();
			
			ServiceElementDAO seDao = new ServiceElementDAO(em, logger);
			// The collection is cleared and refilled only after this loop ends, so it is never
			// changed while it is being iterated.
			for (ServiceElementEntity se: srClone.getServiceelements()){ 
				sesClone.add(seDao.findSeByIdForReadOnly(new Integer(se.getId())));
			}
			srClone.getServiceelements().clear();
			srClone.getServiceelements().addAll(sesClone);

			return srClone;
			
		} catch (RuntimeException re) {
			logger.fatal("find failed");
			throw re;
		}
	}
	
	public ServiceRequestEntity findById(java.lang.Integer id) {
		logger.info("finding ServiceRequestEntity instance with id: " + id);
		try {
			return em.find(
					ServiceRequestEntity.class, id);
		} catch (RuntimeException re) {
			logger.fatal("find failed");
			throw re;
		}
	}

	public List<ServiceRequestEntity> findByProperty(String propertyName,
			Object value) {
		logger.info("finding ServiceRequestEntity instance with property: "
				+ propertyName + ", value: " + value);
		// An unknown property name has no matching named query, so createNamedQuery throws
		// IllegalArgumentException, which is logged and rethrown like any other failure. The value
		// is bound to the query's propertyValue parameter.
		try {
			Query query = em
					.createNamedQuery("ServiceRequestEntity.findBy."
							+ propertyName);
			query.setParameter("propertyValue", value);
			return query.getResultList();
		} catch (RuntimeException re) {
			logger.fatal("find by property name failed");
			throw re;
		}
	}

	public List<ServiceRequestEntity> findByName(Object name) {
		return findByProperty(NAME, name);
	}

	public List<ServiceRequestEntity> findByDescription(
			Object description) {
		return findByProperty(DESCRIPTION, description);
	}

	public List<ServiceRequestEntity> findByStatus(Object status
			) {
		return findByProperty(STATUS, status);
	}

	public List<ServiceRequestEntity> findByServiceType(
			Object serviceType) {
		return findByProperty(SERVICE_TYPE, serviceType);
	}

	public List<ServiceRequestEntity> findByServiceRequestEntityType(
			Object ServiceRequestEntityType) {
		return findByProperty(SERVICE_REQUEST_TYPE, ServiceRequestEntityType);
	}

	public List<ServiceRequestEntity> findByCustomerId(Object customerId
			) {
		return findByProperty(CUSTOMER_ID, customerId);
	}

	public List<ServiceRequestEntity> findByPolicyId(Object policyId
			) {
		return findByProperty(POLICY_ID, policyId);
	}

	public List<ServiceRequestEntity> findByByOperator(Object byOperator
			) {
		return findByProperty(BY_OPERATOR, byOperator);
	}

	public List<ServiceRequestEntity> findByServiceId(Object serviceId
			) {
		return findByProperty(SERVICE_ID, serviceId);
	}

	public List<ServiceRequestEntity> findAll() {
		logger.info("finding all ServiceRequestEntity instances");
		try {
			// Unlike findByProperty, this named query is keyed by the entity's fully qualified
			// class name.
			final String queryString = "net.jalnero.jmp.provisioning.jpa.services.ServiceRequestEntity.findAll";
			final Query query = em.createNamedQuery(queryString);
			return query.getResultList();
		} catch (RuntimeException re) {
			logger.fatal("find all failed");
			throw re;
		}
	}

	private void setMetaState(ServiceRequestEntity entity) {
	}
}
