/*
 * Maps one row of the JmpRole table and converts it to the Role transfer object. toRole copies
 * each scalar field and turns each capability into a Capability through that entity's own
 * toCapability.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

/**
 * Stored row of one role: name, title, whether it is predefined, the tasks it leaves out and its capabilities.
 */
@Entity
@Table(name = "JmpRole")
public class RoleEntity
{
    @Id @GeneratedValue int id;
    /**
     * Unique and required. InitManagerBean finds the predefined role by this name.
     */
    @Column(unique = true, nullable = false) String name;
    String title;
    String description;
    boolean predefined;
    String lessTasks;
    /**
     * Loaded together with the role, so toRole can read the capabilities even after the entity
     * manager that loaded the role has closed.
     */
    @ManyToMany(fetch = FetchType.EAGER) Set<CapabilityEntity> caps = new HashSet<CapabilityEntity>();

    Role toRole()
    {
        Role r = new Role();
        r.setRoleId(id);
        r.setRoleName(name);
        r.setRoleTitle(title);
        r.setDescription(description);
        r.setPredefined(predefined);
        r.setLessTasks(lessTasks);
        ArrayList<Capability> cs = new ArrayList<Capability>();
        // The set has no order, so the order of capabilities in the Role can differ from call to
        // call.
        for (CapabilityEntity c : caps)
        {
            cs.add(c.toCapability());
        }
        r.setCaps(cs);
        return r;
    }
}
