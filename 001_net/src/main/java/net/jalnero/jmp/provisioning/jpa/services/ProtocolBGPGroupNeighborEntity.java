package net.jalnero.jmp.provisioning.jpa.services;

import javax.persistence.Entity;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;

/**
 * One neighbor address of a BGP group.
 */
@Entity
@Table(name = "ProtocolBGPGroupNeighbor")
public class ProtocolBGPGroupNeighborEntity extends OptimisticEntity implements Cloneable {
    /**
     * Holds the neighbor address in name, which the overridden getName returns.
     */
    private String name;

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Only the id is reset, so the copy is saved as a new row.
     */
    @Override
    public Object clone() {
        try {
            ProtocolBGPGroupNeighborEntity newObj = (ProtocolBGPGroupNeighborEntity) super.clone();
            newObj.setId(0);
            return newObj;
        } catch (CloneNotSupportedException e) {
            // This cannot be reached while the class implements Cloneable, so it is raised as an
            // error.
            throw new InternalError(e.toString());
        }
    }

}
