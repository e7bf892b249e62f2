package net.jalnero.jmp.cmp.systemService.tagging;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Stored link of one tag to one managed object, named by its type (class name) and entity row id.
 */
@Entity
@Table(name = "TaggedObject")
public class TaggedObjectEntity
{
    @Id @GeneratedValue int id;
    /**
     * Every link needs a tag, so a tag's links have to go before the tag itself does.
     */
    @ManyToOne(optional = false) TagEntity tag;
    String moType;
    int objectId;
    /** APPLY_SELF or APPLY_TO_SUBOBJECTS */
    String scope;
}
