/*
 * Serializable carrier of one export-domain job result row; the accessors only store and return
 * fields, with no validation, so the ints stay 0 and the strings null until a setter runs.
 */
package net.jalnero.jmp.cmp.systemService.domain;

import java.io.Serializable;

/**
 * One line of an export-domain job's result: an object of the domain that was exported, with its status and details.
 */
public class ExportDomainJobResultMO implements Serializable
{
    /**
     * Serialization version held at 1; altering it breaks reading back instances written with the
     * old one.
     */
    private static final long serialVersionUID = 1L;
    private int jobId;
    private int domainId;
    private String objectType;
    private String objectName;
    /**
     * Free text, like status; this class imposes no allowed values.
     */
    private String status;
    private String description;

    public int getJobId()
    {
        return jobId;
    }

    public void setJobId(int jobId)
    {
        this.jobId = jobId;
    }

    public int getDomainId()
    {
        return domainId;
    }

    public void setDomainId(int domainId)
    {
        this.domainId = domainId;
    }

    public String getObjectType()
    {
        return objectType;
    }

    public void setObjectType(String objectType)
    {
        this.objectType = objectType;
    }

    public String getObjectName()
    {
        return objectName;
    }

    public void setObjectName(String objectName)
    {
        this.objectName = objectName;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }
}
