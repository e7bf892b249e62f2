/*
 * JPA base for entities without a version column, with each concrete class in its own table and a
 * table-generated id. Its dedup query selects only the id, and syncWithDbObject copies a matching
 * row's id onto this instance before persisting or merging. Update and remove callbacks keep the
 * associated metadata in step.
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
import javax.persistence.PreRemove;
import javax.persistence.PreUpdate;
import javax.xml.bind.annotation.XmlTransient;

@Entity
@Inheritance(strategy=InheritanceType.TABLE_PER_CLASS)
public abstract class PessimisticEntity extends AbstractEntity implements Pessimistic{
    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy=GenerationType.TABLE)
    protected int id;
    
    @XmlTransient
    public int getId() {
        return this.id;
    }
    
    public void setId(int id) {
        this.id = id;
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
        if(getAnnotatedMOType() != null) {
            // getMetadataEntity looks the metadata up when it is not cached yet.
            getResourceManager().removeMetadata(getMetadataEntity());
        }
    }

    @Override
    protected  StringBuffer getDedupQueryStr() {
        // Selects only id, so a dedup match is the id value itself.
        return new StringBuffer("select id from ").append(this.getClass().getName());
    }


    @Override
    public Object syncWithDbObject(EntityManager em) throws Exception {
        try {
            Object dbObject = this.getDbObject(em);
            
            if(dbObject != null) {
                // Handles each shape getDbObject can return: an entity from the find-by-id path,
                // an Integer from the single-column query, or an array.
                if(dbObject instanceof PessimisticEntity) {
                    PessimisticEntity dbEntity = (PessimisticEntity)dbObject;
                    this.setId(dbEntity.getId());
                } else if(dbObject instanceof Integer) {
                    this.setId((Integer)dbObject);
                } else {
                    Object data[] = (Object[])dbObject;
                    this.setId((Integer)data[0]);
                }
            }
        } catch (NoResultException nre) {
            // no matching row: keep the current id
        }
        // A copied id makes this a merge; with none, an id of zero leads to persist.
        this.saveIntoEntityManager(em);
        return this;
    }
}
