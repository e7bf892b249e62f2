package net.jalnero.jmp.cmp.systemService.paradigm;

import java.io.Serializable;

/**
 * How the client shows a task: the script class that renders it and the page it loads.
 */
public class UiTaskData implements Serializable
{
    /**
     * Instances are serialized, so both sides must share this value to read each other's objects.
     */
    private static final long serialVersionUID = 1L;
    private String jsClass;
    private String url;

    public String getJsClass()
    {
        return jsClass;
    }

    public void setJsClass(String jsClass)
    {
        this.jsClass = jsClass;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }
}
