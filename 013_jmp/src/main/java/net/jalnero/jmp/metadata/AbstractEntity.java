/*
 * Base for persisted entities that adds managed-object support and lookup of an existing matching
 * row. The @ManagedObject annotation on the concrete class supplies the MO type, which gates MOID
 * building and all metadata work. Metadata entities come from a ResourceManagerLocal that is
 * looked up lazily and cached per instance. getDbObject finds a stored match by the first unique
 * constraint of the @Table annotation, through the subclass's getDedupQueryStr, or else by id, and
 * subclasses use it in syncWithDbObject before saving.
 */
package net.jalnero.jmp.metadata;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Properties;

import javax.ejb.EJBException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.Query;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.cmp.systemService.security.ResourceManagerLocal;

import org.apache.log4j.Logger;

public abstract class AbstractEntity implements Serializable {
    private static final long serialVersionUID = 7011266017804180214L;
    
    private static final Logger logger = Logger.getLogger(AbstractEntity.class);
    
    @Transient
    protected JpaOperationTypeEnum jpaOperation;
    
    @Transient
    protected String annotatedMoType = null;
    
    @Transient
    protected ResourceManagerLocal resMgr = null;
    
    
    
    /**
     * Shared by createMetadataEntity and findMetadataEntity: whichever runs first fixes the value,
     * so a later create returns an entity found earlier.
     */
    @Transient
    protected AbstractEntity metadataEntity = null;
    
    
    @XmlTransient
    abstract public int getId();
    abstract public void setId(int id);
    
    
    @XmlTransient
    public JpaOperationTypeEnum getJpaOperation() {
        return jpaOperation;
    }
    
    public void setJpaOperation(JpaOperationTypeEnum op) {
        jpaOperation = op;
    }
    
    /**
     * Uses the runtime class name, so an instance of a.b.Foo with id 5 gives "a.b.Foo:5".
     */
    public String constructMOID() {
        if(getAnnotatedMOType() == null) {
            throw new RuntimeException("MOID can Only be constructed from ManagedOjbect's corresponding entity");
        }
        return constructMOID(getClass().getName(), getId());
    }
    
    public static String constructMOID(String entityClassName, int id) {
        StringBuffer buf = new StringBuffer();
        buf.append(entityClassName).append(':').append(id);
        return buf.toString();
    }
    
    public String getAnnotatedMOType() {
        if(annotatedMoType == null) {
            ManagedObject annotation = (ManagedObject)this.getClass().getAnnotation(ManagedObject.class);
            if(annotation != null && annotation.value().length > 0) {
                annotatedMoType = annotation.value()[0];
            }
        }
        return annotatedMoType;
    }
    
    /**
     * Also fills the MO type cache, and returns false when the annotation is missing or has no
     * values.
     */
    public boolean needToCreateMetadata() {
        ManagedObject annotation = (ManagedObject)this.getClass().getAnnotation(ManagedObject.class);
        if(annotation != null && annotation.value().length > 0) {
            if(annotatedMoType == null) {
                annotatedMoType = annotation.value()[0];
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

    /**
     * Looks up the local bean through a naming context with fixed settings. On NamingException it
     * logs and returns null, and resMgr stays null so the next call tries again.
     */
    protected ResourceManagerLocal getResourceManager() {
        if(resMgr == null) {    
            try {
                Properties p = new Properties();
                p.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
                p.setProperty("java.naming.factory.url.pkgs", "org.jboss.naming:org.jnp.interfaces");
                p.setProperty(Context.PROVIDER_URL, "localhost");
                
                InitialContext ctx = new InitialContext(p);
                resMgr = (ResourceManagerLocal)ctx.lookup("sm/ResourceManagerEJB/local");
            } catch (NamingException e) {
                logger.error("Failed to find ResourceManagerLocal ejb", e);
            }
        } 
        return resMgr;
    }

    
    /**
     * Returns null without an MO type. Otherwise the resource manager creates the metadata once
     * and the result is cached.
     */
    protected AbstractEntity createMetadataEntity() {
        AbstractEntity retval = null;
        if(getAnnotatedMOType() != null) {
            if(metadataEntity == null) {
                metadataEntity = getResourceManager().createAssociatedMetadataEntity(this);
            }
            retval = metadataEntity;
        }
        return retval;
    }
    
    protected AbstractEntity findMetadataEntity() {
        AbstractEntity retval = null;
        if(getAnnotatedMOType() != null) {
            if(metadataEntity == null) {
                metadataEntity = getResourceManager().findAssociatedMetadataEntity(this);
            }
            retval = metadataEntity;
        }
        return retval;
    }
    
    @XmlTransient
    public AbstractEntity getMetadataEntity() {
        return findMetadataEntity();
    }
    
    
    /**
     * An id of 0 marks an unsaved entity: persistOnly leaves saved ones alone, while
     * persistOrMerge merges them.
     */
    protected void persistOnly(EntityManager em) {
        if(getId() == 0) {
            em.persist(this);
        }
    }
    
    protected void persistOrMerge(EntityManager em) {
        if(getId() == 0) {
            em.persist(this);
        } else {
            em.merge(this);
        }
    }

    
    protected void saveIntoEntityManager(EntityManager em) {
        persistOrMerge(em);
    }
    
    public Object getDbObject(EntityManager em) throws Exception {
    	Annotation[] annos = this.getClass().getAnnotations();
    
    	// Only the first unique constraint is used, and with none the lookup falls back to the id.
    	String[] cols = null;
    	for(Annotation a:annos) {
    		if(a instanceof Table) {
    			Table tableAnn = (Table)a;
    			UniqueConstraint[] ucs = tableAnn.uniqueConstraints();
    			if(ucs.length > 0) {
    			    cols = ucs[0].columnNames();
    			}
    		}
    	}
    
    	if(cols != null) {
    		Method methods[] = this.getClass().getMethods();
    		Object fieldValue[] = new Object[cols.length];
    		// Matches columns to public getters, ignoring case: "name" takes getName, and
    		// "owner_id" takes getOwner and is renamed "owner" by dropping its last three
    		// characters.
    		for(Method f:methods) {
    			for (int i = 0; i < cols.length; i++) {
    				String getName = "get" + cols[i];
    				if (f.getName().equalsIgnoreCase(getName)) {
    				   	fieldValue[i] = f.invoke(this);
    				} else if ((f.getName() + "_id").equalsIgnoreCase(getName)) {
    					fieldValue[i] = f.invoke(this);
    					cols[i] = cols[i].substring(0, cols[i].length() - 3);
    				}
    			}
    		}
    
    		// Null values are matched with "is null" instead of a parameter, as in "... where name
    		// = :name and owner is null".
    		StringBuffer queryString = getDedupQueryStr()
			    .append(" where ");
    
    		for (int i = 0; i < cols.length; i++) {
    			queryString.append(cols[i]);
    			if(fieldValue[i] != null) {
    				queryString.append(" = :").append(cols[i]);
    			} else {
    				queryString.append(" is null");
    			}
    			
    			if(i < (cols.length - 1)) {
    				queryString.append(" and ");
    			}
    		}
    		
    		Query query = em.createQuery(queryString.toString());
    		// Only non-null values are bound. An unmanaged, unsaved referenced entity is synced
    		// first, which may persist it before the query runs.
    		for(int i = 0; i < fieldValue.length; i++) {
    			Object fieldVal = fieldValue[i];
    			if(fieldVal != null) {
    				query.setParameter(cols[i], fieldVal);
    				this.syncRefObject(em, fieldVal);
    			}
    		}
    		
    		// No match gives null. Any other failure, such as several rows, is logged and rethrown
    		// as an EJBException carrying only the message.
    		try {
    			return query.getSingleResult();
    		} catch(NoResultException e) {
    			return null;
    		} catch(Exception e) {
    			logger.error("Unknown Exception", e);
    			throw new EJBException(e.getMessage());
    		}
    	} else {
    		// An id of zero or less means unsaved, so no find is made.
    		return getId()<=0?null:em.find(this.getClass(), getId());
    	}
    }
    
    abstract public Object syncWithDbObject(EntityManager em) throws Exception;
    
    protected void syncRefObject(EntityManager em, Object refObj) throws Exception {
    	if(refObj instanceof AbstractEntity && !em.contains(refObj)) {
    	    AbstractEntity entity = (AbstractEntity)refObj;
    		if(entity.getId() == 0) {
    			entity.syncWithDbObject(em);
    		}
    	}
    }
    
    /**
     * Returns the select clause naming the entity class, to which getDbObject appends its where
     * clause.
     */
    abstract protected StringBuffer getDedupQueryStr();
}
