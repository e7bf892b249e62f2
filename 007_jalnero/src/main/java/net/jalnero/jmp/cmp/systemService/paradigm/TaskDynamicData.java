package net.jalnero.jmp.cmp.systemService.paradigm;

import java.io.Serializable;

/**
 * Where a task gets its data when it is shown: the session bean and the method that provide it.
 */
public class TaskDynamicData implements Serializable
{
    /**
     * Instances are serialized between client and server, so both sides need the same value.
     */
    private static final long serialVersionUID = 1L;
    /**
     * ejbName names the session bean and methodName a method on it that supplies the data.
     */
    private String ejbName;
    private String methodName;

    public String getEjbName()
    {
        return ejbName;
    }

    public void setEjbName(String ejbName)
    {
        this.ejbName = ejbName;
    }

    public String getMethodName()
    {
        return methodName;
    }

    public void setMethodName(String methodName)
    {
        this.methodName = methodName;
    }
}
