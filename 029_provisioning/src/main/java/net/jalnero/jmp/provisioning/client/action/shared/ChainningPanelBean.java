/*
 * A mutable bean holding a schedule string and a job id string, with a no-argument constructor,
 * getters and setters; JobLinkDialogAction binds its form panel to this class.
 */
package net.jalnero.jmp.provisioning.client.action.shared;

public class ChainningPanelBean
{

    private String schedule;
    private String jobId;

    public ChainningPanelBean()
    {
    }

    public ChainningPanelBean(String schedule, String jobId)
    {
        this.schedule = schedule;
        this.jobId = jobId;
    }

    public String getSchedule()
    {
        return schedule;
    }

    public void setSchedule(String schedule)
    {
        this.schedule = schedule;
    }

    public String getJobId()
    {
        return jobId;
    }

    public void setJobId(String id)
    {
        this.jobId = id;
    }
}
