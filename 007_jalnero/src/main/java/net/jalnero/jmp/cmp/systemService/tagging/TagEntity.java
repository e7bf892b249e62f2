package net.jalnero.jmp.cmp.systemService.tagging;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Stored row of one tag: its name, visibility (0 private, 1 protected, 2 public, 3 permission label), the owning
 * user of a private tag and the managed object type it groups.
 */
@Entity
@Table(name = "TagDef")
public class TagEntity
{
    @Id @GeneratedValue int id;
    String name;
    String title;
    int visibility;
    /** the owning user of a private tag; empty for the others */
    String domainName = "";
    /** the managed object type the tag groups, null until known */
    String moType;

    /**
     * Builds the API view with an object count supplied by the caller; the type label is copied
     * only when moType is known, so an untyped tag leaves it unset.
     */
    Tag toTag(int objectCount)
    {
        Tag t = new Tag();
        t.setId(id);
        t.setName(name);
        t.setTitle(title);
        t.setVisibility(visibility);
        t.setDomainName(domainName);
        t.setObjectCount(objectCount);
        if (moType != null)
        {
            t.setMoTypeLabeled(moType);
        }
        return t;
    }
}
