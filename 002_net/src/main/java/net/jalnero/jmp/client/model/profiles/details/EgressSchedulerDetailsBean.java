/*
 * Declares the same scheduler-row list accessors as EgressSchedulerBean, with the setter listed
 * first.
 */
package net.jalnero.jmp.client.model.profiles.details;

import java.util.List;

public interface EgressSchedulerDetailsBean {

    public void setEgressSchedulerRowBean(List<EgressSchedulerRowBean> egressSchedulerRowBean);
    public List<EgressSchedulerRowBean> getEgressSchedulerRowBean();

}
