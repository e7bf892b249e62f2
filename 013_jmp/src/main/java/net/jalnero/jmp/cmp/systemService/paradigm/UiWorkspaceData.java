package net.jalnero.jmp.cmp.systemService.paradigm;

import java.io.Serializable;

/**
 * How the client shows a workspace: the script class that renders it and its landing page.
 */
public class UiWorkspaceData implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * Name of the script class that renders the workspace; url is the workspace's landing page.
     */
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
