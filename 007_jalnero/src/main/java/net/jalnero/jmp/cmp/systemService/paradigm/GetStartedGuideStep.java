/*
 * Serializable holder of one get-started guide step, with plain accessors and no logic of its own.
 */
package net.jalnero.jmp.cmp.systemService.paradigm;

import java.io.Serializable;

/**
 * One step of a get-started guide: the task it opens, its title, and whether it is optional.
 */
public class GetStartedGuideStep implements Serializable
{
    private static final long serialVersionUID = 1L;
    private String name;
    private String title;
    private String taskName;
    /**
     * A boolean field, so it defaults to false and a step counts as not optional until set.
     */
    private boolean optional;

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

    public String getTaskName()
    {
        return taskName;
    }

    public void setTaskName(String taskName)
    {
        this.taskName = taskName;
    }

    public boolean isOptional()
    {
        return optional;
    }

    public void setOptional(boolean optional)
    {
        this.optional = optional;
    }
}
