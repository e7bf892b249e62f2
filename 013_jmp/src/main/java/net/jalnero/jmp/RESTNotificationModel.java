/*
 * Serializable bean that bundles job information with a queue URL, an EJB name and a correlation
 * id. Each field is set and read through its own accessor, and nothing ties the values together.
 */
package net.jalnero.jmp;

import java.io.Serializable;

import net.jalnero.jmp.cmp.jobManager.JobInfoTO;

public class RESTNotificationModel implements Serializable 
{

    /**
     * Stays null until its setter is called; the same holds for the three string fields.
     */
    private JobInfoTO jobInfoTo;
    private String queueUrl;
    private String ejbName;
    private String correlationId;
    
    /**
     * @return the jobInfoTo
     */
    public JobInfoTO getJobInfoTo()
    {
        return jobInfoTo;
    }
    /**
     * @param jobInfoTo the jobInfoTo to set
     */
    public void setJobInfoTo(JobInfoTO jobInfoTo)
    {
        this.jobInfoTo = jobInfoTo;
    }
    public String getQueueUrl()
    {
        return queueUrl;
    }
    public void setQueueUrl(String queueUrl)
    {
        this.queueUrl = queueUrl;
    }
    public String getEjbName()
    {
        return ejbName;
    }
    public void setEjbName(String ejbName)
    {
        this.ejbName = ejbName;
    }
    public String getCorrelationId()
    {
        return correlationId;
    }
    public void setCorrelationId(String correlationId)
    {
        this.correlationId = correlationId;
    }
    
    
}
