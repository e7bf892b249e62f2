/*
 * Pairs a PLP action type with a drop profile and a shared drop profile, and compares entries for
 * SchedulerDetail's equality check.
 */
package net.jalnero.jmp.qos.common;

import net.jalnero.jmp.delivery.GenericManagedObject;

public class SchedulerPLP extends GenericManagedObject
{
    private PLPActionType plp;
    private DropProfile dropProfile;
    private DropProfile sharedDropProfile;

    public PLPActionType getPLP()
    {
        return this.plp;
    }

    public void setPLP(PLPActionType plp)
    {
        this.plp = plp;
    }

    public DropProfile getDropProfile()
    {
        return this.dropProfile;
    }

    public void setDropProfile(DropProfile dropProfile)
    {
       this.dropProfile = dropProfile;
    }

    public DropProfile getSharedDropProfile()
    {
        return this.sharedDropProfile;
    }

    public void setSharedDropProfile(DropProfile dropProfile)
    {
        this.sharedDropProfile = dropProfile;
    }

    /**
     * Overload used by SchedulerDetail.equals. The PLP action is compared by identity and the drop
     * profile with its equals, which needs this entry's drop profile set. The shared drop profile
     * is not compared.
     */
    public boolean equals(SchedulerPLP schPlp)
    {
        if (this.getPLP() != schPlp.getPLP())
        {
            return false;
        }

        if (!this.getDropProfile().equals(schPlp.getDropProfile()))
        {
            return false;
        }

        return true;
    }
}
