/*
 * Exposes only the egress scheduler rows, as one list with a getter and a setter.
 */
package net.jalnero.jmp.client.model.profiles.details;

import java.util.List;

public interface EgressSchedulerBean {

    List<EgressSchedulerRowBean> getEgressSchedulerRowBean();
    void setEgressSchedulerRowBean(List<EgressSchedulerRowBean> bean);

}
