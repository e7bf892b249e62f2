/*
 * Groups both egress tables of a profile, exposing the rewrite rows and the scheduler rows as two
 * separate lists.
 */
package net.jalnero.jmp.client.model.profiles.details;

import java.util.List;

public interface EgressDetailsBean {

    List<EgressRewriteRowBean> getEgressRewriteRowBean();
    void setEgressRewriteRowBean(List<EgressRewriteRowBean> bean);

    List<EgressSchedulerRowBean> getEgressSchedulerRowBean();
    void setEgressSchedulerRowBean(List<EgressSchedulerRowBean> bean);

}
