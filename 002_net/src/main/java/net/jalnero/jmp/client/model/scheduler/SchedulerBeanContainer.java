/*
 * Wraps a list of scheduler entries as Objects; the field is null until set and holds the caller's
 * own list.
 */
package net.jalnero.jmp.client.model.scheduler;

import java.util.List;

public class SchedulerBeanContainer {

    List<Object> schedulerList;

    public List<Object> getSchedulerList() {
        return schedulerList;
    }

    public void setSchedulerList(List<Object> schedulerList) {
        this.schedulerList = schedulerList;
    }

}
