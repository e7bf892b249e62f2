/*
 * Describes a named egress scheduler in a domain, holding its queues as QueuesBeanInterface rows
 * plus a three-level scheduler bean. It is Serializable and, through IModelCapabilities, can be
 * mapped to XML.
 */
package net.jalnero.jmp.client.model.scheduler;

import java.io.Serializable;
import java.util.List;

import net.jalnero.jmp.client.model.profiles.ThreeLevelSchedulerBeanInterface;
import net.jalnero.jmp.client.model.shared.IModelCapabilities;

public interface EgressSchedulerBeanInterface extends IModelCapabilities, Serializable {

    public String getName();
    public void setName(String name);

    /**
     * The domain ID and the domain are kept as separate Strings, each with its own setter.
     */
    public String getDomainID();
    public void setDomainID(String domainId);

    public String getDomain();
    public void setDomain(String domain);

    public List<QueuesBeanInterface> getQueues();
    public void setQueues(List<QueuesBeanInterface> queues);

    public void setSchedulerOption(String schedulerOption);
    public String getSchedulerOption();

    public ThreeLevelSchedulerBeanInterface getThreeLevelSchedulerBean();
    public void setThreeLevelSchedulerBean(ThreeLevelSchedulerBeanInterface threeLevelSchedulerBean);

}
