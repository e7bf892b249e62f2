/*
 * Holds one task's descriptive metadata (names, titles, icons, owning workspace and module, ribbon
 * and enablement flags) as a bean, and links tasks into parent-child trees. Identity is the name
 * compared without regard to case: equals and hashCode both fold case, so two tasks whose names
 * differ only in case count as one in a HashSet or as map keys. buildTaskTrees resolves each
 * task's parentTaskName against the same collection through findParent and appends the task to
 * that parent's children list. findParent matches names exactly, so tree linking is case-sensitive
 * even though equality is not.
 */
package net.jalnero.jmp.cmp.systemService.paradigm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.ManagedObjectType;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.metadata.UniqueExternalID;

/**
 * JavaBean class for Task
 */
@JmpNotification(destination="topic/CMPDatabaseChange")
public class Task extends AbstractManagedObject implements Serializable
{
    private String name;
    private String ownerApp;
    private String tooltip;
    private String longDocPath;
    private String taskCompletePage;
    /**
     * Starts null until setMOID is called; getMOID returns whatever was last set.
     */
    private String moid = null;
    private UniqueExternalID uuid;
    protected int id;
    private String title;
    private String icon;
    private String hoverIcon;
    private String selIcon;
    private String smallIcon;
    private String cls;
    /**
     * These Boolean wrappers start null, so each getter returns null until its setter runs, and
     * unboxing such a value into a boolean throws NullPointerException.
     */
    private Boolean leaf;
    private String cap;
    private String wkspName;
    private String wkspTitle;
    private String moduleName;
    private String moduleTitle;
    private String parentTaskName;
    private String parentTaskTitle;
    /**
     * The setter stores the caller's collection reference and the getter returns that same
     * reference, so changes made through either one show up on this task.
     */
    private Collection<ManagedObjectType> supportedTypes;
    private Boolean stepTask;
    private Boolean optional;
    private Boolean addToRibbon;
    private Boolean hideInRibbon;
    private Boolean isEnabledByDefault;
    private TaskDynamicData taskDynamicData;
    private String pluginActionCheckPath;
    private Boolean pluginActionSingleSelOnly;


    /**
     * Primitive flag, false by default and changed only through setChecked.
     */
    private boolean checked = false;

    private Boolean useNameAsNavId;
   
    private UiTaskData uiTaskData;
    private Boolean isReadOnly;
    private Boolean isGlobal;

    public Task()
    {
    }

    public Boolean getLeaf() {
        return leaf;
    }

    public void setLeaf(Boolean leaf) {
        this.leaf = leaf;
    }

    public String getIcon()
    {
        return icon;
    }

    public void setIcon(String icon)
    {
        this.icon = icon;
    }

    public String getHoverIcon() {
        return hoverIcon;
    }

    public void setHoverIcon(String pHoverIcon) {
        this.hoverIcon = pHoverIcon;
    }

    public String getSelIcon() {
        return selIcon;
    }

    public void setSelIcon(String selIcon) {
        this.selIcon = selIcon;
    }

    public String getSmallIcon()
    {
        return smallIcon;
    }

    public void setSmallIcon(String smallIcon)
    {
        this.smallIcon = smallIcon;
    }

    public String getCls()
    {
        // Returns the fixed value "task" whatever was passed to setCls.
        return "task";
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

    /**
     * @return Returns the id.
     */
    public int getId() {
        return id;
    }
    /**
     * @param id The id to set.
     */
    public void setId(int id) {
        this.id = id;
    }
    /**
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }
    /**
     * @param name The name to set.
     */
    public void setName(String name) {
        this.name = name;
    }
    
    

    /**
	 * @return the ownerApp
	 */
	public String getOwnerApp() {
		return ownerApp;
	}

	/**
	 * @param ownerApp the ownerApp to set
	 */
	public void setOwnerApp(String ownerApp) {
		this.ownerApp = ownerApp;
	}

	public String getTooltip() {
		return tooltip;
	}

	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

	public String getLongDocPath() {
		return longDocPath;
	}

	public void setLongDocPath(String longDocPath) {
		this.longDocPath = longDocPath;
	}

    public String getPluginActionCheckPath() {
        return pluginActionCheckPath;
    }

    public void setPluginActionCheckPath(String pluginActionCheckPath) {
        this.pluginActionCheckPath = pluginActionCheckPath;
    }
    
    public Boolean getPluginActionSingleSelOnly() {
        return pluginActionSingleSelOnly;
    }

    public void setPluginActionSingleSelOnly(Boolean singleSelection) {
        this.pluginActionSingleSelOnly = singleSelection;
    }

	public String getTaskCompletePage() {
        return taskCompletePage;
    }

    public void setTaskCompletePage(String taskCompletePage) {
        this.taskCompletePage = taskCompletePage;
    }

    public String getWorkspaceName()
    {
        return wkspName;
    }

    public void setWorkspaceName(String wkspName)
    {
        this.wkspName = wkspName;
    }

    public String getWorkspaceTitle()
    {
        return wkspTitle;
    }

    public void setWorkspaceTitle(String wkspTitle)
    {
        this.wkspTitle = wkspTitle;
    }

    public Collection<ManagedObjectType> getSupportedTypes()
    {
        return supportedTypes;
    }

    public void setSupportedTypes(Collection<ManagedObjectType> supTypes)
    {
        this.supportedTypes = supTypes;
    }
    
    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleTitle() {
        return moduleTitle;
    }

    public void setModuleTitle(String moduleTitle) {
        this.moduleTitle = moduleTitle;
    }
    
    public String getParentTaskName() {
        return parentTaskName;
    }

    public void setParentTaskName(String parentName) {
        this.parentTaskName = parentName;
    }
    
    public String getParentTaskTitle() {
        return this.parentTaskTitle;
    }

    public void setParentTaskTitle(String title) {
        this.parentTaskTitle = title;
    }

    public Boolean getStepTask()
    {
        return stepTask;
    }

    public void setStepTask(Boolean stepTsk)
    {
        this.stepTask = stepTsk;
    }

    public Boolean getOptional() {
        return optional;
    }

    public void setOptional(Boolean optional) {
        this.optional = optional;
    }

    public Boolean getAddToRibbon() {
        return addToRibbon;
    }

    public void setAddToRibbon(Boolean addToRibbon) {
        this.addToRibbon = addToRibbon;
    }
    
    public Boolean getHideInRibbon() {
        return hideInRibbon;
    }

    public void setHideInRibbon(Boolean hideInRibbon) {
        this.hideInRibbon = hideInRibbon;
    }

    public String getCapability() { return cap; }

    public void setCapability(String capab) { this.cap = capab; }


    /**
     * Hashes the name ignoring case, matching equals. A task with a null name throws NullPointerException here.
     */
    public int hashCode()
    {
        // Folding each code point through upper then lower case gives equal values for characters
        // that equalsIgnoreCase treats as equal; for example "ab" and "AB" both give 31*97 + 98 =
        // 3105.
        int h = 0;
        for (int i = 0; i < name.length(); ) {
            int cp = name.codePointAt(i);
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(cp));
            // Stepping by Character.charCount treats a surrogate pair as one code point.
            i += Character.charCount(cp);
        }
        return h;
    }

    public boolean equals(Object obj)
    {
        // Casts without an instanceof check, so a non-Task argument throws ClassCastException and
        // a null argument throws NullPointerException; names compare ignoring case, consistent
        // with hashCode.
        return name.equalsIgnoreCase(((Task)(obj)).getName());
    }

    @Override
    public void setMOID(String moid) {
        this.moid = moid;
    }

    @Override
    public String getMOID() {
        return this.moid;
    }

    
    public void setUUID(UniqueExternalID uuid)
    {
        this.uuid = uuid;
    }

    @Override
    public Collection<UniqueExternalID> getMappedEntityID()
    {
        // Builds a new one-element list on each call; it holds the uuid even while that is still
        // null.
        Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();
        us.add(this.uuid);
        return us;
    }
    
    
    /**
     * Package-private and filled only through add, so each task starts with an empty list;
     * getChildren returns this live list rather than a copy.
     */
    List<Task> children = new ArrayList<Task>();

    public void add(Task child) {
        this.children.add(child);
    }

    public List<Task> getChildren() {
        return children;
    }
    
    /**
     * Returns only root tasks; every other task is reachable only through its parent's children.
     * For example A (no parent), B (parent "A") and C (parent "X", absent) give [A, C], with B in
     * A's children. A task that names itself as parent is added to its own children and left out
     * of the result.
     */
    public static List<Task> buildTaskTrees(Collection<Task> taskCollection) {
        List<Task> result = new ArrayList<Task>();
        for (Task task:taskCollection) {
            if (task.getParentTaskName() == null) {
                result.add(task);            
            }
            else {
                // A named parent that is not in the collection makes the task a root rather than
                // dropping it.
                Task parentTask = findParent(task,taskCollection);
                if (parentTask == null) {
                    result.add(task);
                }
                else {
                    // Children are appended in the collection's iteration order, and because the
                    // lists on the input tasks are mutated, calling buildTaskTrees twice on the
                    // same tasks adds each child twice.
                    parentTask.add(task);
                }
            }
        }
        return result;
    }
    
    /**
     * Linear scan returning the first task whose name equals the parent name exactly, case
     * included, so buildTaskTrees does about n squared comparisons; a task with a null name in the
     * collection throws NullPointerException here.
     */
    private static Task findParent(Task task,Collection<Task> taskCollection) {
        for(Task t:taskCollection) {
            if (t.getName().equals(task.getParentTaskName())) {
                return t;
            }
        }
        return null;
    }

    public void setChecked(boolean check)
    {
        this.checked = check;
    }
    
    public boolean getChecked()
    {
        return this.checked;
    }

    public Boolean getIsEnabledByDefault() {
        return this.isEnabledByDefault;
    }

    public void setIsEnabledByDefault(Boolean isEnabledByDefault) {
        this.isEnabledByDefault = isEnabledByDefault;
    }

    public TaskDynamicData getTaskDynamicData()
    {
        return taskDynamicData;
    }

    public void setTaskDynamicData(TaskDynamicData taskDynamicData)
    {
        this.taskDynamicData = taskDynamicData;
    }

    public Boolean getUseNameAsNavId() {
        return useNameAsNavId;
    }

    public void setUseNameAsNavId(Boolean useNameAsNavId) {
        this.useNameAsNavId = useNameAsNavId;
    }

    public String getNavId()
    {
        // Returns the task name as the navigation id.
        return this.name;
    }

    public UiTaskData getUiTaskData() {
        return uiTaskData;
    }

    public void setUiTaskData(UiTaskData uiTaskData) {
        this.uiTaskData = uiTaskData;
    }

    public Boolean getIsReadOnly() {
        return isReadOnly;
    }

    public void setIsReadOnly(Boolean isReadOnly) {
        this.isReadOnly = isReadOnly;
    }

    public Boolean getIsGlobal() {
        return isGlobal;
    }

    public void setIsGlobal(Boolean isGlobal) {
        this.isGlobal = isGlobal;
    }
}
