/*
 * Persists a multi-homed group with a unique required name, an access switch IP of at most 50
 * characters, a description and its endpoints. The named queries list all groups or fetch groups
 * by name, by id or by a list of ids. Endpoints are held in a one-to-many collection that cascades
 * every operation, so saving or deleting a group does the same to its endpoints.
 */
package net.jalnero.jmp.provisioning.jpa.networkinventory;

import java.util.Collection;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@NamedQueries({
    @NamedQuery(name = "net.jalnero.jmp.provisioning.jpa.networkinventory.MultiHomedGroupEntity.findAllMultiHomedGroups",
                query="select model from MultiHomedGroupEntity model"),
    @NamedQuery(name = "net.jalnero.jmp.provisioning.jpa.networkinventory.MultiHomedGroupEntity.findMultiHomedGroupByName",
                query="select model from MultiHomedGroupEntity model where model.name = :mhgName"),
    @NamedQuery(name = "net.jalnero.jmp.provisioning.jpa.networkinventory.MultiHomedGroupEntity.findMultiHomedGroupById",
                query="select model from MultiHomedGroupEntity model where model.id = :mhgId"),
    @NamedQuery(name = "net.jalnero.jmp.provisioning.jpa.networkinventory.MultiHomedGroupEntity.findMultiHomedGroupsByIds",
                query="select d from MultiHomedGroupEntity d where d.id in (:varList)")
})
@Table(name = "ProvisioningMultiHomedGroup")
@ManagedObject("net.jalnero.jmp.provisioning.networkinventory.MultiHomedGroup")
public class MultiHomedGroupEntity extends OptimisticEntity implements Cloneable {
	
    // Unique and not null, so findMultiHomedGroupByName matches at most one group.
    @Basic
    @Column(name = "name", nullable = false, unique=true, length = 50)
    private String name;
	
    @Basic
    @Column(name = "AccessSwitchIP", length = 50)
    private String asIP;
	
    @Basic
    private String description;
	
    // Neither a join column nor mappedBy is given, so JPA's default for a unidirectional
    // one-to-many applies and the group-to-endpoint link is kept in a join table.
    @OneToMany(cascade=CascadeType.ALL)
    private Collection<MultiHomedEndPointEntity> mhgEPs;
	

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
	
    public String getAsIP() {
        return asIP;
    }
	
    public void setAsIP(String ip) {
        this.asIP=ip;
    }
	
    public String getDescription() {
        return description;
    }
	
    public void setDescription(String desc) {
        this.description=desc;
    }

    // Returns the collection itself, not a copy. It is null until set because the field has no
    // initializer.
    public Collection<MultiHomedEndPointEntity> getMhgEndPoints() {
    	return mhgEPs;
    }
	
    public void setMhgEndPoints(Collection<MultiHomedEndPointEntity> mhgEPs) {
        this.mhgEPs=mhgEPs;
    }
}
