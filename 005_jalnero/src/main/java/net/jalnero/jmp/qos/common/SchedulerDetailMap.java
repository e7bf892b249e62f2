/*
 * Groups scheduler detail entries under one name, with a list created on first add, and compares
 * two groups by name and content.
 */
package net.jalnero.jmp.qos.common;

import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.delivery.GenericManagedObject;

public class SchedulerDetailMap extends GenericManagedObject
{
    private String name;
    private Collection<SchedulerDetail> schedulers;

    /**
     * Overrides the inherited getName to return the name stored through setName.
     */
    @Override
    public String getName()
    {
        return this.name;
    }

    public void setName(String profileName)
    {
        this.name = profileName;
    }

    public Collection<SchedulerDetail> getSchedulerDetails()
    {
        return this.schedulers;
    }

    public void setSchedulerDetails(Collection<SchedulerDetail> schedulers)
    {
        this.schedulers = schedulers;
    }

    public void addSchedulerDetail(SchedulerDetail scheduler)
    {
        if (this.schedulers == null)
        {
            this.schedulers = new ArrayList<SchedulerDetail>();
        }

        this.schedulers.add(scheduler);
    }

    /**
     * Needs a non-null name here, compared with String.equals. Detail collections follow the same
     * rules as the PLPs in SchedulerDetail: both null is equal, one null is not, sizes must match,
     * and each detail here needs some equal detail there. Because oldDetail is typed
     * SchedulerDetail, the call picks SchedulerDetail's field-by-field overload, not
     * Object.equals.
     */
    public boolean equals(SchedulerDetailMap schMap)
    {
        if (!this.getName().equals(schMap.getName()))
        {
            return false;
        }

        Collection<SchedulerDetail> newDetails = this.getSchedulerDetails();
        Collection<SchedulerDetail> oldDetails = schMap.getSchedulerDetails();

        if (newDetails == null && oldDetails == null)
        {
            return true;
        } else if (newDetails != null && oldDetails == null)
        {
            return false;
        } else if (newDetails == null && oldDetails != null)
        {
            return false;
        }

        if (newDetails.size() != oldDetails.size())
        {
            return false;
        }

        for (SchedulerDetail newDetail : newDetails)
        {
            boolean matched = false;
            for (SchedulerDetail oldDetail : oldDetails)
            {
                if (newDetail.equals(oldDetail))
                {
                    matched = true;
                    break;
                }
            }

            if (!matched)
            {
                return false;
            }
        }
        return true;
    }
}
