/*
 * Holds four profile detail values (ingress, egress, egress rewrite and egress scheduler) as
 * untyped Objects, so each reader must cast to whatever type the writer stored.
 */
package net.jalnero.jmp.client.model.profiles.details;

import java.util.List;

public class QoSProfileTabPanelBean {

    protected Object ingressDetailsBean;

    protected Object egressDetailsBean;

    protected Object egressRewriteBean;

    protected Object egressSchedulerBean;


    /**
     * Leaves all four fields null until the setters are called.
     */
    public QoSProfileTabPanelBean() {
    }

    /**
     * Stores the two given lists themselves, not copies, as the ingress and egress values, while
     * the rewrite and scheduler fields stay null.
     */
    public QoSProfileTabPanelBean(List<Object> ingressBeans, List<Object> egreesBeans) {
        ingressDetailsBean = ingressBeans;
        egressDetailsBean = egreesBeans;
    }

    public Object getIngressDetailsBean() {
        return ingressDetailsBean;
    }

    public void setIngressDetailsBean(Object ingressBeans) {
        this.ingressDetailsBean = ingressBeans;
    }

    public Object getEgressDetailsBean() {
        return egressDetailsBean;
    }

    public void setEgressDetailsBean(Object egreesBeans) {
        this.egressDetailsBean = egreesBeans;
    }

    public Object getEgressRewriteBean() {
        return egressRewriteBean;
    }

    public void setEgressRewriteBean(Object egreesBeans) {
        this.egressRewriteBean = egreesBeans;
    }


    public Object getEgressSchedulerBean() {
        return egressSchedulerBean;
    }

    public void setEgressSchedulerBean(Object egreesBeans) {
        this.egressSchedulerBean = egreesBeans;
    }


}
