/*
 * Models one interface of a logical device, carrying its name, the scheduler details attached to
 * it and the DiffServ domain it belongs to.
 */
package net.jalnero.jmp.qos.common;

import net.jalnero.jmp.delivery.GenericManagedObject;

public class LogicalDeviceInterface extends GenericManagedObject{

    private String name;
    private SchedulerDetailMap schedulers;
    private DiffServDomain domain;

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the schedulers
     */
    public SchedulerDetailMap getSchedulers() {
        return schedulers;
    }

    /**
     * @param schedulers the schedulers to set
     */
    public void setSchedulers(SchedulerDetailMap schedulers) {
        this.schedulers = schedulers;
    }
    public void addScheduler(SchedulerDetail scheduler){
        // Creates the scheduler map on first use and hands each scheduler to it through
        // addSchedulerDetail, so callers need not call setSchedulers beforehand.
        if (schedulers == null) schedulers = new SchedulerDetailMap();
        schedulers.addSchedulerDetail(scheduler);
    }

    /**
     * @return the domain
     */
    public DiffServDomain getDiffServDomain() {
        return domain;
    }

    /**
     * @param domain the domain to set
     */
    public void setDiffServDomain(DiffServDomain domain) {
        this.domain = domain;
    }
}
