package net.jalnero.jmp.metadata;

import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.NoResultException;
import javax.persistence.PrePersist;
import javax.persistence.PreRemove;
import javax.persistence.PreUpdate;
import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.security.ResourceManager;

/**
 * Use this abstract class for pessimistically locked entities.
 */
@Entity
@Inheritance(strategy = InheritanceType.TABLE_PER_CLASS)
public abstract class PessimisticEntity extends AbstractEntity implements Pessimistic {
    private static final long serialVersionUID = 1L;

    @Id @GeneratedValue(strategy = GenerationType.TABLE)
    protected int id;

    protected Integer domainId;

    public PessimisticEntity() { ; }

    @Override
    @XmlTransient
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
     * Convenience method to set object's domain to be the current working domain for the current request
     */
    @PrePersist
    private void assignDomainId() {
        if (getAnnotatedMOType() != null) {
            Integer workDomain = RbacDomainVariable.getWorkingDomain();
            // Only a positive working domain is applied; with null or zero the domainId stays as
            // set.
            if ( workDomain != null && workDomain.intValue() > 0 ) {
                setDomainId(workDomain);
            }
        }
    }

    /**
     * Convenience method to persist metadata when it is updated.
     */
    @PreUpdate
    private void updateMetadataIfNeeded() {
        // Runs just before each update, so the metadata is saved under the id of the existing row.
        if (getAnnotatedMOType() != null && metadataEntity != null) {
            getResourceManager().saveMetadata(metadataEntity, this.getId());
        }
    }

    /**
     * Convenience method to remove metadata related to this entity.
     */
    @PreRemove
    private void removeMetadataIfNeeded() {
        if (getAnnotatedMOType() != null) {
            this.getResourceManager().removeMetadata(this.getMetadataEntity());
        }
    }

    protected StringBuffer getDedupQueryStr() {
        // Selects only the id, so a dedup match is the id value itself.
        return new StringBuffer("select id from ").append(getClass().getName());
    }

    /**
     * Same as the optimistic version but copies only the id, since this class has no version
     * column.
     */
    public Object syncWithDbObject(EntityManager em) throws Exception {

        try {
            Object dbObject = this.getDbObject(em);
            // If there is a existing entity, copy over the DB-side Id  
            if (dbObject != null) {

                //If result is of type PessimisticEntity
                if (dbObject instanceof PessimisticEntity) {
                    PessimisticEntity dbEntity = (PessimisticEntity)dbObject;
                    this.setId(dbEntity.getId());
                } else if (dbObject instanceof Integer) { // the dedup query selects only id
                    this.setId((Integer) dbObject);
                } else { //We reach here if the result contains only limited properties from the entity object.
                    Object[] data = (Object[])dbObject;
                    // A projection query returns an Object[] row whose first element is the id.
                    this.setId((Integer) data[0]);
                } 
            }
        } catch (NoResultException e) {
            // A missing row is ignored without logging; the entity keeps its own id and is still
            // saved.
            ;
        }
        this.saveIntoEntityManager(em);
        return this;
    }

    protected ResourceManager getResourceManager() {
        // The lookup is done once and the result is kept in resMgr for later calls.
        if (resMgr == null) {
            resMgr = (ResourceManager) JxServiceLocator.lookup("cmp.sm.ResourceManagerEJB");
        }
        return resMgr;
    }

}
