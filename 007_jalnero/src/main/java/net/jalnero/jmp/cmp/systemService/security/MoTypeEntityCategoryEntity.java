package net.jalnero.jmp.cmp.systemService.security;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/** A managed-object type and one of the entity categories (classes) that store it, by dictionary id. */
@Entity
public class MoTypeEntityCategoryEntity
{
    @Id @GeneratedValue int id;
    /**
     * Both ids are ClassPathDictionaryEntity ids. The pair is only added when it is not already
     * stored.
     */
    int moTypeId;
    int entityCategoryId;
}
