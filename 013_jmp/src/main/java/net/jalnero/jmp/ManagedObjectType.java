/*
 * Describes one kind of managed object by name, title, description, the names of its state and
 * RBAC managers, and a UI selection flag. Because it extends AbstractManagedObject, equality
 * follows the stored moid, or identity while that is null. Sorting orders types by title, ignoring
 * case, and toString shows the title.
 */
package net.jalnero.jmp;

public final class ManagedObjectType extends AbstractManagedObject implements Comparable<ManagedObjectType>
{
    private static final long serialVersionUID = -8550195530096531035L;
    private String moid;
    private String name;
    private String description;
    private String title;
    private String moStateMgrName;
    private String moRbacMgrName;
    private boolean selected = false;

    public ManagedObjectType()
    {
    }

    public ManagedObjectType(String name)
    {
        this.name = name;
    }

    public String getMOID()
    {
        return this.moid;
    }

    public void setMOID(String moid)
    {
        this.moid = moid;
    }

    /**
     * Overrides the base class's simple-class-name result with the stored name; getMoTypeName
     * returns the same value.
     */
    @Override
    public String getName()
    {
        return this.name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return this.description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getTitle()
    {
        return this.title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }
 
    public String getMoStateMgrName() {
        return moStateMgrName;
    }

    public void setMoStateMgrName(String moStateMgrName) {
        this.moStateMgrName = moStateMgrName;
    }

    public String getMoRbacMgrName() {
        return moRbacMgrName;
    }

    public void setMoRbacMgrName(String moRbacMgrName) {
        this.moRbacMgrName = moRbacMgrName;
    }
    
    public String getMoTypeName()
    {
        return this.getName();
    }

    public void setSelected(boolean val)
    {
        this.selected = val;
    }

    public boolean getSelected()
    {
        return this.selected;
    }

    @Override
    public String toString()
    {
        // Returns the title, which stays null until setTitle is called.
        return this.title;
    }
    
    public int compareTo(ManagedObjectType motype)
    {
        // Compares ignoring case, so "device" and "Device" give 0. Both titles must be non-null,
        // or a NullPointerException is thrown.
        return this.getTitle().compareToIgnoreCase(motype.getTitle());
    }
}
