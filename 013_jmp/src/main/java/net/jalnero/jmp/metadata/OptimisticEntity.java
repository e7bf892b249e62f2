/*
 * JPA base for version-checked entities, with each concrete class in its own table, a
 * table-generated id and a @Version counter. It finds a matching stored row through the inherited
 * getDbObject, copies that row's id and version onto itself, and then persists or merges. Update
 * and remove callbacks keep the associated metadata in step through the resource manager.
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
import javax.persistence.PreRemove;
import javax.persistence.PreUpdate;
import javax.persistence.Version;
import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.AbstractManagedObject;

import org.apache.log4j.Logger;
import org.hibernate.annotations.OptimisticLockType;

@Entity
@org.hibernate.annotations.Entity(optimisticLock=OptimisticLockType.VERSION)
@Inheritance(strategy=InheritanceType.TABLE_PER_CLASS)
public abstract class OptimisticEntity extends AbstractEntity implements Optimistic, IDAOEntityTransformation {
    private static final long serialVersionUID = 1L;
	
    private static final Logger logger = Logger.getLogger(OptimisticEntity.class);

    /**
     * Zero until assigned, and AbstractEntity treats zero as not yet saved.
     */
    @Id
    @GeneratedValue(strategy=GenerationType.TABLE)
    protected int id;

    /**
     * Null until the provider sets it. It is copied from the matching row before a merge, so the
     * version check compares against the stored value.
     */
    @Version
    protected Integer version = null;
	
    @XmlTransient
    public int getId() {
        return this.id;
    }

    @Override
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
    protected StringBuffer getDedupQueryStr() {
        // Selects id and version, so a unique-constraint match comes back as a two-element array.
        return new StringBuffer("select id, version from ").append(this.getClass().getName());
    }
        
    @Override
    public Object syncWithDbObject(EntityManager em) throws Exception {
        try {
            // The result takes one of two shapes: an entity when found by id, or an {id, version}
            // array from the dedup query. For example, a row with id 12 and version 3 makes this
            // instance id 12, version 3, so the save below merges.
            Object dbObject = this.getDbObject(em);
            if(dbObject != null) {
                if(dbObject instanceof OptimisticEntity) {
                    OptimisticEntity dbEntity = (OptimisticEntity)dbObject;
                    this.setId(dbEntity.getId());
                    this.setVersion(dbEntity.getVersion());
                } else {
                    Object[] data = (Object[])dbObject;
                    this.setId((Integer)data[0]);
                    this.setVersion((Integer)data[1]);
                }
            }
        } catch (NoResultException e){
            logger.error("No result found", e);
        }
        

        // With no match the id stays as it was, so an id of zero leads to persist.
        saveIntoEntityManager(em);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only for the same concrete class with equal id and equal version, with nulls
        // included.
        if (this == o) { 
            return true;
        } else if(o == null || this.getClass() != o.getClass()) {
            return false;
        } else {
            OptimisticEntity that = (OptimisticEntity) o;
            if (this.id != that.id) {
                return false;
            } else if(this.version == null ? that.version != null : !this.version.equals(that.version)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        // For example, id 7 and version 2 give 31*7+2 = 219, and a null version gives 7.
        int result = this.id;
        if(version != null) {
            result = 31 * result + version;
        }
        return result;
    }
    
    @PreUpdate
    private void updateMetadataIfNeeded() {
        // Saves only metadata already cached on this instance, under this entity's id.
        if(getAnnotatedMOType() != null && metadataEntity != null) {
            getResourceManager().saveMetadata(metadataEntity, getId());
        }
    }
    
    @PreRemove
    private void removeMetadataIfNeeded() {
        // Uses getMetadataEntity, which looks the metadata up if it is not cached yet.
        if(getAnnotatedMOType() != null) {
            getResourceManager().removeMetadata(getMetadataEntity());
        }
    }
    
    
    @PostPersist
    private void postPersist() {
        
    }
    
    @PostUpdate
    private void postUpdate() {
        
    }
    
    @PostRemove
    private void postRemove() {
        
    }
    
    // implement IDAOEntityTransformation interface
    public void getEntity(AbstractManagedObject mo) {
        
    }
    
    public AbstractManagedObject getManagedObject() {
        return null;
    }
    
    public void getManagedObject(AbstractManagedObject mo) {
        
    }
    
}
