/*
 * Wraps the ingress rows of a profile as one list, read and written through paired accessors.
 */
package net.jalnero.jmp.client.model.profiles.details;

import java.util.List;

public interface IngressDetailsBean {

    public void setIngressDetailsRowBean(List<IngressDetailsRowBean> ingressDetailsRowBean);
    public List<IngressDetailsRowBean> getIngressDetailsRowBean();

}
