/*
 * Serializable holder for one job's discovery UI state: a job id, a raw XML string and a user
 * name.
 */
package net.jalnero.jmp.cems.systemDiscovery;

import java.io.Serializable;

public class DiscoveryUIDO implements Serializable
{
    private int jobId;
    /**
     * Kept as an unparsed string; nothing here checks it is well-formed XML.
     */
    private String xmlData;
    private String userName;
    
    public int getJobId()
    {
        return jobId;
    }
    public void setJobId(int jobId)
    {
        this.jobId = jobId;
    }
    public String getXmlData()
    {
        return xmlData;
    }
    public void setXmlData(String xmlData)
    {
        this.xmlData = xmlData;
    }
    public String getUserName()
    {
        return userName;
    }
    public void setUserName(String userName)
    {
        this.userName = userName;
    }
    
}
