package net.jalnero.jmp.cmp.systemService.role;

import java.io.Serializable;

/**
 * The result of a role export job: the job instance it belongs to and the file the roles were written to.
 */
public class RoleExportMO implements Serializable
{
    /**
     * Fixed at 1. Raise it only when a field change keeps older serialized instances from being
     * read.
     */
    private static final long serialVersionUID = 1L;
    private int id;
    private int jobInstanceId;
    private String fileName;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getJobInstanceId()
    {
        return jobInstanceId;
    }

    public void setJobInstanceId(int jobInstanceId)
    {
        this.jobInstanceId = jobInstanceId;
    }

    public String getFileName()
    {
        return fileName;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }
}
