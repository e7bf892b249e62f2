/*
 * Defines the contract for a profile's steps as four property pairs. The properties are general
 * info, ingress classify, ingress policer and schedule, each typed by its own interface. It also
 * inherits whatever IModelCapabilities declares.
 */
package net.jalnero.jmp.client.model.profiles;

import net.jalnero.jmp.client.model.shared.IModelCapabilities;

public interface QoSProfileStepsInterface extends IModelCapabilities
{
    /**
     * Each getter has a matching setter, so implementations can be read and filled as
     * JavaBean-style properties.
     */
    public GeneralInfoBeanInterface getGeneralInfoBean();
    public void setGeneralInfoBean(GeneralInfoBeanInterface generalInfoBean);
    public IngressClassifyBeanInterface getIngressClassifyBean();
    public void setIngressClassifyBean(IngressClassifyBeanInterface ingressClassifyBean);
    public IngressPolicerBeanInterface getIngressPolicerBean();
    public void setIngressPolicerBean(IngressPolicerBeanInterface ingressPolicerBean);
    public QoSPrifileScheduleBeanInterface getQoSPrifileScheduleBean();
    public void setQoSPrifileScheduleBean(QoSPrifileScheduleBeanInterface qoSPrifileScheduleBean);
}
