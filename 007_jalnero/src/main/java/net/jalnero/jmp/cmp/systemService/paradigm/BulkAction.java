/*
 * Plain serializable holder of one bulk action's name, title, the managed object class path it
 * applies to and the task it runs; it carries no logic, so callers set and read each field through
 * its accessors.
 */
package net.jalnero.jmp.cmp.systemService.paradigm;

import java.io.Serializable;

/**
 * An action run on several selected managed objects of one type at once, through the task it names.
 */
public class BulkAction implements Serializable
{
    private static final long serialVersionUID = 1L;
    private String name;
    private String title;
    /**
     * Path of the managed object type the action is offered for.
     */
    private String moClassPath;
    private String taskName;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getMoClassPath()
    {
        return moClassPath;
    }

    public void setMoClassPath(String moClassPath)
    {
        this.moClassPath = moClassPath;
    }

    public String getTaskName()
    {
        return taskName;
    }

    public void setTaskName(String taskName)
    {
        this.taskName = taskName;
    }
}
