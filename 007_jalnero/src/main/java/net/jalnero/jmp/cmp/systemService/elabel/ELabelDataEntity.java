package net.jalnero.jmp.cmp.systemService.elabel;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Stored row of the value of one electronic label on one object (entity class and row id, managed object class).
 */
@Entity
@Table(name = "ELabelData")
public class ELabelDataEntity
{
    @Id @GeneratedValue int id;
    /**
     * A value row always has a label, and toData reads its name without a null check.
     */
    @ManyToOne(optional = false) ELabelEntity label;
    int entityRowId;
    String entityClass;
    String moClass;
    /**
     * The value column holds at most 4000 characters.
     */
    @Column(length = 4000) String value;

    ElectroniclabelMOMetaDataEntityMO toData()
    {
        ElectroniclabelMOMetaDataEntityMO d = new ElectroniclabelMOMetaDataEntityMO();
        d.setId(id);
        d.setEntityRowId(entityRowId);
        d.setEntityClass(entityClass);
        d.setMoClass(moClass);
        d.setValue(value);
        d.setLabelname(label.name);
        d.seteLabelMO(label.toELabel());
        return d;
    }
}
