/*
 * Holds the scheduler selection for a profile step: a numeric id and a name, plus the matching
 * detail bean. The three are set separately, and nothing keeps the id and name in step with the
 * detail bean.
 */
package net.jalnero.jmp.client.model.profiles.create;

import java.io.Serializable;

public class QoSProfileSchedulerPanelBean implements Serializable
{
    private int schedulerID;
    private String scheduler;
    private QoSProfileSchedulerDetailBean schedulerDetailBean;
    
    public int getSchedulerID()
    {
        return schedulerID;
    }

    public void setSchedulerID(int schedulerID)
    {
        this.schedulerID = schedulerID;
    }
    
    public String getScheduler()
    {
        return scheduler;
    }

    public void setScheduler(String scheduler)
    {
        this.scheduler = scheduler;
    }
    
    public QoSProfileSchedulerDetailBean getSchedulerDetailBean()
    {
        return schedulerDetailBean;
    }

    /**
     * Stores the reference as given, so the detail bean and its queue list are shared with the
     * caller.
     */
    public void setSchedulerDetailBean(
            QoSProfileSchedulerDetailBean schedulerDetailBean)
    {
        this.schedulerDetailBean = schedulerDetailBean;
    }
    
}
