package net.jalnero.jmp.provisioning.jpa.definition.elan;

import javax.persistence.Entity;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;

/**
 * Address of one LDP neighbor of a VPLS connectivity or mesh group.
 */
@Entity
@Table(name = "LDPNeighbor")
public class LDPNeighborEntity extends OptimisticEntity implements Cloneable {
    private String addr;

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    /**
     * Only the id is reset, so the copy is saved as a new row.
     */
    @Override
    public Object clone() {
        try {
            LDPNeighborEntity newObj = (LDPNeighborEntity) super.clone();
            newObj.setId(0);
            return newObj;
        } catch (CloneNotSupportedException e) {
            // This cannot be reached while the class implements Cloneable, so it is raised as an
            // error rather than a checked exception.
            throw new InternalError(e.toString());
        }
    }

}
