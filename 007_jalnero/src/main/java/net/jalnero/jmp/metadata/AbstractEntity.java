/*
 * Base class for JPA entities that carry an int id, a domain id and an optional ManagedObject
 * annotation. The annotation's first value is cached in annotatedMoType. That value gates MOID
 * construction and the lazy creation or lookup of an associated metadata entity through the
 * subclass's ResourceManager. An id of 0 means the entity has not been stored yet, and the persist
 * methods branch on it. getDbObject finds an existing matching row for deduplication, using the
 * first unique constraint of the @Table annotation and reading its values through getters by
 * reflection.
 */
package net.jalnero.jmp.metadata;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import javax.ejb.EJBException;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.Query;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo;
import net.jalnero.jmp.cmp.systemService.security.ResourceManager;
import net.jalnero.jmp.exception.JMPRuntimeException;

import org.apache.log4j.Logger;

public abstract class AbstractEntity implements Serializable {
	private static final long serialVersionUID = 7011266017804180214L;

	private static final Logger logger = Logger.getLogger(AbstractEntity.class);

	public abstract Integer getDomainId();

	public abstract void setDomainId(Integer domainId);

	@XmlTransient
	public abstract int getId();

	public abstract void setId(int id);

	@Transient
	protected JpaOperationTypeEnum jpaOperation;

	@XmlTransient
	public JpaOperationTypeEnum getJpaOperation() {
		return jpaOperation;
	}

	public void setJpaOperation(JpaOperationTypeEnum op) {
		jpaOperation = op;
	}

	/**
	 * Only annotated entities get a MOID; any other class throws JMPRuntimeException.
	 */
	public String constructMOID() {
		if (getAnnotatedMOType() == null) {
			throw new JMPRuntimeException(
					"MOID can Only be constructed from ManagedOjbect's corresponding entity");
		}
		return constructMOID(getClass().getName(), this.getId());
	}

	/**
	 * Joins the class name and id with a colon; for example a.b.Host with id 7 gives "a.b.Host:7".
	 */
	public static String constructMOID(String entityClassName, int id) {
		StringBuffer buf = new StringBuffer();
		buf.append(entityClassName).append(':').append(id);
		return buf.toString();
	}

	public ManagedObjectInfo createManagedObjectInfo() {
		return new ManagedObjectInfo();
	}

	@Transient
	protected String annotatedMoType = null;

	public String getAnnotatedMOType() {
		if (this.annotatedMoType == null) {
			ManagedObject annotation = getClass()
					.getAnnotation(ManagedObject.class);
			// An annotation with an empty value array is treated the same as no annotation.
			if ((annotation != null) && (annotation.value().length > 0))
				this.annotatedMoType = annotation.value()[0];
		}
		return this.annotatedMoType;
	}

	/**
	 * Also fills the annotatedMoType cache as a side effect. Returns false when there is no usable
	 * annotation; otherwise returns the createMetadata flag, which defaults to true.
	 */
	public boolean needToCreateMetadata() {
		ManagedObject annotation = getClass().getAnnotation(
				ManagedObject.class);
		if ((annotation != null) && (annotation.value().length > 0)) {
			if (this.annotatedMoType == null) {
				this.annotatedMoType = annotation.value()[0];
			}
			return annotation.createMetadata();
		}
		return false;
	}

	public String getName() {
		return "";
	}

	public AbstractEntity getOwner() {
		return null;
	}

	@Transient
	protected ResourceManager resMgr = null;
	@Transient
	protected AbstractEntity metadataEntity = null;

	protected abstract ResourceManager getResourceManager();

	/**
	 * Create and find share the metadataEntity field. Whichever runs first fills it, and the other
	 * then returns that cached object without calling the ResourceManager again. Unannotated
	 * entities get null.
	 */
	protected AbstractEntity createMetadataEntity() {
		AbstractEntity retval = null;
		if (getAnnotatedMOType() != null) {
			if (this.metadataEntity == null)
				this.metadataEntity = getResourceManager()
						.createAssociatedMetadataEntity(getAnnotatedMOType(),
								getClass().getName(), getId());
			retval = this.metadataEntity;
		}
		return retval;
	}

	protected AbstractEntity findMetadataEntity() {
		AbstractEntity retval = null;
		if (getAnnotatedMOType() != null) {
			if (this.metadataEntity == null)
				this.metadataEntity = getResourceManager()
						.findAssociatedMetadataEntity(getClass().getName(),
								getId());
			retval = this.metadataEntity;
		}
		return retval;
	}

	@XmlTransient
	public AbstractEntity getMetadataEntity() {
		return findMetadataEntity();
	}

	/**
	 * Entities that already have a non-zero id are left untouched.
	 */
	protected void persistOnly(EntityManager em) {
		if (getId() == 0)
			em.persist(this);
	}

	protected void persistOrMerge(EntityManager em) {
		if (getId() == 0)
			em.persist(this);
		else
			em.merge(this);
	}

	protected void saveIntoEntityManager(EntityManager em) {
		persistOrMerge(em);
	}

	/**
	 * Only the first UniqueConstraint is used. Without one, the method falls back to em.find when
	 * the id is positive, and otherwise returns null.
	 */
	public Object getDbObject(EntityManager em) throws Exception {
		Annotation[] annos = getClass().getAnnotations();
		String[] cols = null;

		for (Annotation a : annos) {
			if ((a instanceof Table)) {
				UniqueConstraint[] ucs = ((Table) a).uniqueConstraints();
				if (ucs.length > 0) {
					cols = ucs[0].columnNames();
				}
			}
		}
		if (cols != null) {
			Method[] methods = getClass().getMethods();
			Object[] fieldValue = new Object[cols.length];
			// Matches public methods to columns by case-insensitive "get"+column. A column ending
			// in _id also matches a getter without that suffix: "owner_id" matches getOwner and is
			// trimmed to "owner", so the query uses the property name.
			for (Method f : methods)
				for (int i = 0; i < cols.length; i++) {
					String getName = "get" + cols[i];
					if (f.getName().equalsIgnoreCase(getName)) {
						fieldValue[i] = f.invoke(this);
					} else if ((f.getName() + "_id").equalsIgnoreCase(getName)) {
						fieldValue[i] = f.invoke(this);
						cols[i] = cols[i].substring(0, cols[i].length() - 3);
					}
				}
			// Null values become "is null" clauses with no parameter, since "= null" never
			// matches. For example, name set and owner null give "where name = :name and owner is
			// null".
			StringBuffer queryString = getDedupQueryStr().append(" where ");

			for (int i = 0; i < cols.length; i++) {
				queryString.append(cols[i]);
				if (fieldValue[i] != null)
					queryString.append(" = :").append(cols[i]);
				else
					queryString.append(" is null");
				if (i < cols.length - 1) {
					queryString.append(" and ");
				}
			}

			Query query = em.createQuery(queryString.toString());
			for (int i = 0; i < fieldValue.length; i++) {
				Object fieldVal = fieldValue[i];
				if (fieldVal != null) {
					query.setParameter(cols[i], fieldVal);
					// Referenced entities that are unmanaged and have id 0 are synced before the
					// query runs.
					syncRefObject(em, fieldVal);
				}
			}

			try {
				// No match returns null. Any other failure, including more than one match, is
				// logged and rethrown as an EJBException.
				return query.getSingleResult();
			} catch (NoResultException e) {
				return null;
			} catch (Exception e) {
				AbstractEntity.logger.error("Unknown Exception", e);
				throw new EJBException(e.getMessage());
			}
		}
		if (getId() > 0) {
			return em.find(getClass(), Integer.valueOf(getId()));
		}
		return null;
	}

	/**
	 * Must return a buffer that holds the query prefix, because getDbObject appends the where
	 * clause to it.
	 */
	protected abstract StringBuffer getDedupQueryStr();

	public abstract Object syncWithDbObject(EntityManager paramEntityManager)
			throws Exception;

	/**
	 * Ignores non-entity values, and also entities that are already managed or have a non-zero id.
	 */
	protected void syncRefObject(EntityManager em, Object refObj)
			throws Exception {
		if ((refObj instanceof AbstractEntity)) {
			if (!em.contains(refObj)) {
				AbstractEntity entity = (AbstractEntity) refObj;
				if (entity.getId() == 0)
					entity.syncWithDbObject(em);
			}
		}
	}
}
