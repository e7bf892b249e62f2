/*
 * Maps a capability to the JmpCapability table, with its task names held in an element collection.
 * toCapability copies a row into a Capability value with a new task list.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Stored row of one capability: name, title and the names of the paradigm tasks it grants.
 */
@Entity
@Table(name = "JmpCapability")
public class CapabilityEntity
{
    @Id @GeneratedValue int id;
    /**
     * Unique and required, since capability checks compare by this name.
     */
    @Column(unique = true, nullable = false) String name;
    String title;
    /**
     * Loaded eagerly with the row; as a set it holds each task once and keeps no order.
     */
    @ElementCollection(fetch = FetchType.EAGER) Set<String> tasks = new HashSet<String>();

    Capability toCapability()
    {
        Capability c = new Capability(name, title);
        c.setCapId(id);
        c.setTasks(new ArrayList<String>(tasks));
        return c;
    }
}
