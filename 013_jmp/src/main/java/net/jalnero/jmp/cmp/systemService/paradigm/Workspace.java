/*
 * Holds the descriptive data of one workspace (name, title, description, icons, links, author,
 * version and build date) as a managed object built on AbstractManagedObject, together with its
 * tasks and UI data. Most members are plain accessors over their own field. The exceptions are
 * getCls, getNavId and getMappedEntityID, which derive their results as noted on each. Nothing is
 * validated or copied: collections and objects passed in are stored as given and returned as the
 * same references. The class carries a notification annotation that names a database-change topic.
 */
package net.jalnero.jmp.cmp.systemService.paradigm;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.metadata.UniqueExternalID;

@JmpNotification(destination = "topic/CMPDatabaseChange")
public class Workspace extends AbstractManagedObject implements Serializable 
{
    private String         iconPath;
    private String         name;
    private String         description;
    private String         docUrl;
    private String         landingPage;
    private String         author;
    /**
     * Primitive, so an unset version reads as 0 rather than null; the same holds for id below.
     */
    private int            workspaceVersion;

    private Timestamp      buildDate;
    private String         helpUrl;

    private String         moid              = null;
    private UniqueExternalID uuid;
    /**
     * Boxed so it can stay null, which is distinct from an explicit true or false; the getter
     * hands that null back unchanged.
     */
    private Boolean        useNameAsNavId    = null;

    private UiWorkspaceData uiWorkspaceData;
    private String smallIcon;
    private String icon;
    private String hoverIcon;
    private String selIcon;
    private String cls;
    /**
     * Protected rather than private like its neighbours, so subclasses and classes in this package
     * can reach it directly without going through setId.
     */
    protected int id;
    private String title;

    private Collection<Task> tasks;
	private String moduleName;
	private String moduleTitle;

    public Workspace()
    {
    }

    public String getSmallIcon()
    {
        return smallIcon;
    }

    public String getIcon()
    {
        return icon;
    }

    public String getHoverIcon()
    {
        return hoverIcon;
    }

    public String getSelIcon()
    {
        return selIcon;
    }

    public void setSmallIcon(String smallIcon)
    {
        this.smallIcon = smallIcon;
    }

    public void setIcon(String icon)
    {
        this.icon = icon;
    }

    public void setHoverIcon(String hoverIcon)
    {
        this.hoverIcon = hoverIcon;
    }

    public void setSelIcon(String selIcon)
    {
        this.selIcon = selIcon;
    }

    /**
     * Always returns the literal "workspace"; no field is read.
     */
    public String getCls()
    {
        return "workspace";
    }
    
    public void setCls(String cls)
    {
        this.cls = cls;
    }
    
    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getIconPath()
    {
        return iconPath;
    }

    public void setIconPath(String iconPath)
    {
        this.iconPath = iconPath;
    }

    @Override
    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getDocUrl()
	{
        return docUrl;
	}

	public void setDocUrl(String docUrl)
	{
	    this.docUrl = docUrl;
	}

	public String getLandingPage()
    {
        return landingPage;
    }

    public void setLandingPage(String landingPage)
    {
        this.landingPage = landingPage;
    }

    public String getAuthor()
    {
        return author;
    }

    public void setAuthor(String author)
    {
        this.author = author;
    }

    public int getWorkspaceVersion()
    {
        return workspaceVersion;
    }

    public void setWorkspaceVersion(int workspaceVersion)
    {
        this.workspaceVersion = workspaceVersion;
    }

    public Timestamp getBuildDate()
    {
        return buildDate;
    }

    public void setBuildDate(Timestamp buildDate)
    {
        this.buildDate = buildDate;
    }
    
    public Collection<Task> getTasks()
    {
        return tasks;
    }

    /**
     * Keeps the caller's collection itself, so later changes made through that reference also show
     * in getTasks.
     */
    public void setTasks(Collection<Task> tasks)
    {
        this.tasks = tasks;
    }

    public String getModuleName()
	{
		return moduleName;
	}
	
    public void setModuleName(String moduleName)
	{
		this.moduleName = moduleName;
	}
    
    public String getModuleTitle()
 	{
 		return moduleTitle;
 	}

    public void setModuleTitle(String moduleTitle)
	{
		this.moduleTitle = moduleTitle;
	}
    
    @Override
    public void setMOID(String moid)
    {
        this.moid = moid;
    }

    @Override
    public String getMOID()
    {
        return moid;
    }

    public void setUUID(UniqueExternalID uuid)
    {
        this.uuid = uuid;
    }

    /**
     * Builds a fresh one-element list on each call, holding the uuid given to setUUID. If setUUID
     * was never called, that single element is null; the list is not empty.
     */
    @Override
    public Collection<UniqueExternalID> getMappedEntityID()
    {
        Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();
        us.add(uuid);
        return us;
    }

    public String getHelpUrl()
    {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl)
    {
        this.helpUrl = helpUrl;
    }

    public Boolean getUseNameAsNavId()
    {
        return useNameAsNavId;
    }

    public void setUseNameAsNavId(Boolean useNameAsNavId)
    {
        this.useNameAsNavId = useNameAsNavId;
    }

    /**
     * Derived rather than stored: it returns the same value as getName, so renaming a workspace
     * also changes its nav id.
     */
    public String getNavId()
    {
        return name;
    }

    public UiWorkspaceData getUiWorkspaceData()
    {
        return uiWorkspaceData;
    }

    public void setUiWorkspaceData(UiWorkspaceData uiWorkspaceData)
    {
        this.uiWorkspaceData = uiWorkspaceData;
    }
}
