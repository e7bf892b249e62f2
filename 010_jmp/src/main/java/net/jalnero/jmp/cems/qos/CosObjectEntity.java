package net.jalnero.jmp.cems.qos;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * Stored class-of-service object of one device (and its managed element): its kind (the object's class name) and
 * the object itself, serialized.
 */
@Entity
@Table(name = "CosObject")
public class CosObjectEntity
{
    @Id @GeneratedValue int id;
    int deviceId;
    int meId;
    /**
     * Holds the object's class name, which the reads match exactly, so renaming or moving a class
     * hides its stored rows.
     */
    String kind;
    /**
     * Java serialization of the object, whose id field already equals this row's id.
     */
    @Lob byte[] object;
}
