package net.jalnero.jmp.cmp.systemService.image;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Stored link of one managed object (its type and entity row id), in one state or in any (null), to its image.
 */
@Entity
@Table(name = "MOImage")
public class MOImageEntity
{
    /**
     * Generated surrogate key; it is not the managed object's objectId, which only identifies the
     * object within its moType.
     */
    @Id @GeneratedValue public int id;
    public String moType;
    public int objectId;
    /**
     * Null means the image applies to the object in any state.
     */
    public String state;
    public int imageId;
}
