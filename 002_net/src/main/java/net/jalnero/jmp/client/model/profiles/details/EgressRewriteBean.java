/*
 * Exposes only the egress rewrite rows, as one list with a getter and a setter.
 */
package net.jalnero.jmp.client.model.profiles.details;

import java.util.List;

public interface EgressRewriteBean {

    List<EgressRewriteRowBean> getEgressRewriteRowBean();
    void setEgressRewriteRowBean(List<EgressRewriteRowBean> bean);

}
