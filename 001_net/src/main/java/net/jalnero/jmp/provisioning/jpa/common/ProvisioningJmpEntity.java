package net.jalnero.jmp.provisioning.jpa.common;

import java.io.Serializable;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

/**
 * Base of the provisioning tables that carry a generated int id and no version column (the
 * resource pool tables); subclasses compare and copy the id themselves.
 */
@MappedSuperclass
public abstract class ProvisioningJmpEntity implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * The database assigns the id on insert. Until then the primitive int stays 0, which is also
     * what the subclasses' clones reset it to.
     */
    @Id @GeneratedValue(strategy = GenerationType.IDENTITY)
    protected int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
