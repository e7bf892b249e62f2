/*
 * Base JPA entity whose subclasses are locked optimistically through a version column, each
 * concrete class with its own table and table-generated ids. syncWithDbObject looks up a matching
 * database row through getDbObject, copies that row's id and version onto this object, and then
 * hands the object to saveIntoEntityManager. Lifecycle callbacks tie persistence to the resource
 * manager: before insert the current working domain is stamped on the entity, before update its
 * metadata is saved, and before removal the metadata is removed. The resource manager is looked up
 * lazily and cached for reuse.
 */
package net.jalnero.jmp.metadata;

import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.NoResultException;
import javax.persistence.PostPersist;
import javax.persistence.PostRemove;
import javax.persistence.PostUpdate;
import javax.persistence.PrePersist;
import javax.persistence.PreRemove;
import javax.persistence.PreUpdate;
import javax.persistence.Version;
import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.security.ResourceManager;

import org.apache.log4j.Logger;
import org.hibernate.annotations.OptimisticLockType;

@Entity
@org.hibernate.annotations.Entity(optimisticLock=OptimisticLockType.VERSION)
@Inheritance(strategy = InheritanceType.TABLE_PER_CLASS)
public abstract class OptimisticEntity extends AbstractEntity implements Optimistic, IDAOEntityTransformation{
   
    private static final long serialVersionUID = 1L;

    private static final Logger logger = Logger.getLogger(OptimisticEntity.class);

    /**
     * A primitive int, so the id reads 0 until generation or syncWithDbObject assigns one.
     */
    @Id @GeneratedValue(strategy = GenerationType.TABLE)
    protected int id;

    /**
     * The value stays null until the first persist; after that the provider increments and checks
     * it on each update, so writing a stale copy fails.
     */
    @Version protected Integer version = null;

    /**
     * The value stays null unless assignDomainId or setDomainId sets it.
     */
    protected Integer domainId = null;

    
    public OptimisticEntity() {
        super();
    }

    @Override
    @XmlTransient
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @XmlTransient
    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    @Override
    public Integer getDomainId() {
        return domainId;
    }

    @Override
    public void setDomainId(Integer domainId) {
        this.domainId = domainId;
    }

    /**
     * The column order here must match the Object[] branch in syncWithDbObject: id first, then
     * version; the runtime subclass name is used as the entity name.
     */
    protected StringBuffer getDedupQueryStr() {
        return new StringBuffer("select id, version from ").append(getClass().getName());
    }
    
    /**
     * Merges this detached object with its database twin by adopting the row's id and version, so
     * that the save below updates that row rather than inserting a duplicate.
     */
    public Object syncWithDbObject(EntityManager em) throws Exception {

        try {
            Object dbObject = this.getDbObject(em);
            // If there is a existing entity, copy over the DB-side Id & version
            if (dbObject != null) {

                //If result is of type OptimisticEntity
                if (dbObject instanceof OptimisticEntity) {
                    // The whole entity came back, so its id and version are read directly.
                    OptimisticEntity dbEntity = (OptimisticEntity)dbObject;
                    this.setId(dbEntity.getId());
                    this.setVersion(dbEntity.getVersion());

                } else { //We reach here if the result contains only limited properties from the entity object
                    // A projection row from the dedup query; for example, [17, 3] gives id 17 and
                    // version 3.
                    Object[] data = (Object[])dbObject;
                    this.setId((Integer) data[0]);
                    this.setVersion((Integer) data[1]);
                }
            }
        } catch (NoResultException e) {
            // A missing match is only logged; the object keeps its own id and version and is still
            // saved below.
            logger.error("No result found", e);
        }
        // This runs whether or not a match was found.
        this.saveIntoEntityManager(em);
        return this;
    }

    /**
     * Define object equality using ID and version attributes. This does NOT
     * compare the MO attributes at all.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OptimisticEntity that = (OptimisticEntity) o;

        // Equality uses only id and version, so two unsaved instances, both with id 0 and a null
        // version, compare equal.
        if (id != that.id) return false;
        if (version != null ? !version.equals(that.version) : that.version != null) return false;

        return true;
    }

    /*
     * Compute the hash code from the entity ID and version only. Does not
     * consider the actual entity MO attributes.
     */
    @Override
    public int hashCode() {
        int result;
        // For example, id 5 with version 2 gives 31*5+2 = 157; a null version leaves the hash at
        // 5, which agrees with equals.
        result = id;
        if (version != null) {
            result = 31 * result + version.intValue();
        }
        return result;
    }

    /**
     * Convenience method to persist metadata when it is updated.
     */
    @PreUpdate
    private void updateMetadataIfNeeded() {
        // Nothing is saved unless the class has an annotated MO type and metadata has been
        // attached.
        if (getAnnotatedMOType() != null && metadataEntity != null) {
            getResourceManager().saveMetadata(metadataEntity, this.getId());
        }
    }

    /**
     * Convenience method to set object's domain to be the current working domain for the current request
     */
    @PrePersist
    private void assignDomainId() {
        if (getAnnotatedMOType() != null){
            Integer workDomain = RbacDomainVariable.getWorkingDomain();
            // A null or non-positive working domain leaves any existing domainId untouched.
            if ( workDomain != null && workDomain.intValue() > 0 ) {
                setDomainId(workDomain);
            }
        }
    }

    @PreRemove
    private void removeMetadataIfNeeded() {
        this.cleanupMetadata();
    }


	@PostPersist  private void postPersist(){
	}
	
	@PostUpdate
	private void postUpdate(){
	}
	
	@PostRemove  private void postRemove(){
	}
	
    // --
    // Default interface methods. These should be overridden in the subclasses.
    // --

    public void getEntity(AbstractManagedObject mo) {
    }

    public AbstractManagedObject getManagedObject() {
        return null;
    }

    public void getManagedObject(AbstractManagedObject amo) {
    }

    /**
     * Shared with the pre-remove callback, and guarded by the same annotated-type check as the
     * other callbacks.
     */
    public void cleanupMetadata() {
        if (getAnnotatedMOType() != null) {
            getResourceManager().removeMetadata(getMetadataEntity());
        }
    }

    protected ResourceManager getResourceManager() {
        // Looked up once by name through the service locator, then cached in resMgr for later
        // calls.
        if (resMgr == null) {
            resMgr = (ResourceManager) JxServiceLocator.lookup("cmp.sm.ResourceManagerEJB");
        }
        return resMgr;
    }
}
