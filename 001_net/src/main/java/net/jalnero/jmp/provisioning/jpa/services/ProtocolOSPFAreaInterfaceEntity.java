package net.jalnero.jmp.provisioning.jpa.services;

import javax.persistence.Entity;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;

/**
 * One interface (unit name) of an OSPF area.
 */
@Entity
@Table(name = "ProtocolOSPFAreaInterface")
public class ProtocolOSPFAreaInterfaceEntity extends OptimisticEntity implements Cloneable {
    /**
     * Holds the unit name of the interface, which the overridden getName returns.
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
            ProtocolOSPFAreaInterfaceEntity newObj = (ProtocolOSPFAreaInterfaceEntity) super.clone();
            newObj.setId(0);
            return newObj;
        } catch (CloneNotSupportedException e) {
            // This cannot be reached while the class implements Cloneable, so it is raised as an
            // error.
            throw new InternalError(e.toString());
        }
    }

}
