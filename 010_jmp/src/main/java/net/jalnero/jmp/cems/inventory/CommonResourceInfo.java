package net.jalnero.jmp.cems.inventory;

import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import net.jalnero.jmp.AbstractManagedObject;

/**
 * Base of the inventory, QoS and L2 circuit resources: a row id, which is also the MOID, and a name.
 */
@SuppressWarnings("serial")
@MappedSuperclass
public abstract class CommonResourceInfo extends AbstractManagedObject
{
    private static final long serialVersionUID = -3325174349075380442L;

    @Id
    private int id;
    private String name;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    @Override
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    @Override
    public String getMOID() { return Integer.toString(id); }
    @Override
    public void setMOID(String moid) { this.id = Integer.parseInt(moid); }
}
