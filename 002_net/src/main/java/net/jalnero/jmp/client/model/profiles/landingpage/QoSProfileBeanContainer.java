/*
 * Wraps a list of profile entries as Objects; the field is null until set and holds the caller's
 * own list.
 */
package net.jalnero.jmp.client.model.profiles.landingpage;

import java.util.List;

public class QoSProfileBeanContainer {

    List<Object> qosProfileList;

    public List<Object> getQosProfileList() {
        return qosProfileList;
    }

    public void setQosProfileList(List<Object> qosProfileList) {
        this.qosProfileList = qosProfileList;
    }

}
