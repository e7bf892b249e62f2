/*
 * Groups a two-level and a three-level scheduler bean side by side. Unlike its sibling interfaces
 * it does not extend IModelCapabilities, and nothing here selects which of the two applies.
 */
package net.jalnero.jmp.client.model.profiles;

public interface SchedulerOptionBeanInterface 
{
    
    public TwoLevelSchedulerBeanInterface getTwoLevelSchedulerBean();
    public void setTwoLevelSchedulerBean(TwoLevelSchedulerBeanInterface twoLevelSchedulerBean);
    
    public ThreeLevelSchedulerBeanInterface getThreeLevelSchedulerBean();
    public void setThreeLevelSchedulerBean(ThreeLevelSchedulerBeanInterface threeLevelSchedulerBean);
    
}
