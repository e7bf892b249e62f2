/*
 * Gathers one bean for each step of building a profile. These are profile type, bandwidth, BA
 * classify, ingress and egress policers, egress rewrite and egress scheduler. Two panel types
 * serve two steps each: the classify panel bean backs BA classify and egress rewrite, and the
 * policer panel bean backs both policers. Each step field starts null and is filled by its setter,
 * and no method checks that any step is present.
 */
package net.jalnero.jmp.client.model.profiles.create;

import java.io.Serializable;

public class QoSProfileStepsBean implements Serializable
{
    private QoSProfileTypePanelBean profileTypePanelBean;
    private QoSProfileBandwidthPanelBean bandwidthPanelBean;
    /**
     * Shares its type with egressRewritePanelBean, so both carry a code point type and a
     * List<Object> of rows.
     */
    private QoSProfileClassifyPanelBean classifyByBAPanelBean;
    /**
     * The ingress and egress policers are separate instances of the same panel type. Setting one
     * does not affect the other.
     */
    private QoSProfilePolicerPanelBean ingressPolicerPanelBean;
    private QoSProfilePolicerPanelBean egressPolicerPanelBean;
    /**
     * Rewrite rows reuse the classify panel structure rather than a dedicated rewrite type.
     */
    private QoSProfileClassifyPanelBean egressRewritePanelBean;
    /**
     * Holds the scheduler selection together with its detail bean and queues.
     */
    private QoSProfileSchedulerPanelBean egressSchedulerPanelBean;
    
    public QoSProfileTypePanelBean getProfileTypePanelBean()
    {
        return profileTypePanelBean;
    }
   
    public void setProfileTypePanelBean(QoSProfileTypePanelBean profileTypePanelBean)
    {
        this.profileTypePanelBean = profileTypePanelBean;
    }
    
    public QoSProfileBandwidthPanelBean getBandwidthPanelBean()
    {
        return bandwidthPanelBean;
    }
   
    public void setBandwidthPanelBean(QoSProfileBandwidthPanelBean bandwidthPanelBean)
    {
        this.bandwidthPanelBean = bandwidthPanelBean;
    }
    
    public QoSProfileClassifyPanelBean getClassifyByBAPanelBean(){
        return classifyByBAPanelBean;
    }
   
    public void  setClassifyByBAPanelBean(QoSProfileClassifyPanelBean classifyByBAPanelBean){
        this.classifyByBAPanelBean = classifyByBAPanelBean;
    }
    
    public QoSProfilePolicerPanelBean getIngressPolicerPanelBean(){
        return ingressPolicerPanelBean;
    }
   
    public void  setIngressPolicerPanelBean(QoSProfilePolicerPanelBean ingressPolicerPanelBean){
        this.ingressPolicerPanelBean = ingressPolicerPanelBean;
    }
    
    public QoSProfilePolicerPanelBean getEgressPolicerPanelBean(){
        return egressPolicerPanelBean;
    }
   
    public void  setEgressPolicerPanelBean(QoSProfilePolicerPanelBean egressPolicerPanelBean){
        this.egressPolicerPanelBean = egressPolicerPanelBean;
    }
    
    public QoSProfileClassifyPanelBean getEgressRewritePanelBean(){
        return egressRewritePanelBean;
    }
   
    public void  setEgressRewritePanelBean(QoSProfileClassifyPanelBean egressRewritePanelBean){
        this.egressRewritePanelBean = egressRewritePanelBean;
    }
    
    public QoSProfileSchedulerPanelBean getEgressSchedulerPanelBean(){
        return egressSchedulerPanelBean;
    }
   
    public void  setEgressSchedulerPanelBean(QoSProfileSchedulerPanelBean egressSchedulerPanelBean){
        this.egressSchedulerPanelBean = egressSchedulerPanelBean;
    }
    
}
