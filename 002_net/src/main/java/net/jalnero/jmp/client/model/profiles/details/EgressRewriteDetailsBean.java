/*
 * Declares the same rewrite-row list accessors as EgressRewriteBean, with the setter listed first.
 */
package net.jalnero.jmp.client.model.profiles.details;

import java.util.List;

public interface EgressRewriteDetailsBean {

    public void setEgressRewriteRowBean(List<EgressRewriteRowBean> egressRewriteRowBean);
    public List<EgressRewriteRowBean> getEgressRewriteRowBean();

}
