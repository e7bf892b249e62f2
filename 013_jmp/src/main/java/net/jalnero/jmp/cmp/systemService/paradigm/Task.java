/*
 * Holds one navigation task as a managed object: display text and icons, owning module and
 * workspace, parent task name, capability and assorted flags. Hashing and equality come from the
 * name alone, compared without regard to case. Tasks can be linked into trees: buildTaskTrees
 * takes a flat collection, finds each task's parent by exact name through findParent, and appends
 * the task to that parent's children list. The children lists are therefore filled as a side
 * effect of building the trees. Everything else is plain state set and read through accessors.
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

@JmpNotification( destination = "topic/CMPDatabaseChange" )        
public class Task extends AbstractManagedObject implements Serializable {
    
    private String name;
    private String ownerApp;
    private String tooltip;
    private String longDocPath;
    private String taskCompletePage;
    /**
     * moid starts null and only setMOID assigns it; uuid is set only through setUUID.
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
    private Boolean leaf;

    private String cap;
    private String wkspName;
    private String wkspTitle;
    private String moduleName;
    private String moduleTitle;
    private String parentTaskName;
    private String parentTaskTitle;
    private Collection<ManagedObjectType> supportedTypes;

    /**
     * These four flags, like leaf, useNameAsNavId and pluginActionSingleSelOnly, are boxed
     * Booleans that stay null until set, so unboxing an unset one throws NullPointerException.
     */
    private Boolean stepTask;
    private Boolean optional;
    private Boolean addToRibbon;
    private Boolean isEnabledByDefault;

    private TaskDynamicData taskDynamicData;
    private String          pluginActionCheckPath;
    private Boolean         pluginActionSingleSelOnly;

    /**
     * Primitive, so unlike the Boolean flags it reads false until setChecked is called.
     */
    private boolean checked = false;

    private Boolean useNameAsNavId;

    private UiTaskData uiTaskData;

    public Boolean getLeaf() {
        return leaf;
    }

    public void setLeaf(Boolean l) {
       leaf = l;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String s) {
       icon = s;
    }

    public String getHoverIcon() {
        return hoverIcon;
    }

    public void setHoverIcon(String s) {
       hoverIcon = s;
    }
    
    public String getSelIcon() {
        return selIcon;
    }

    public void setSelIcon(String s) {
       selIcon = s;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(String s) {
       smallIcon = s;
    }    
    
    public String getCls() {
        return "task";
    }

    public void setCls(String s) {
       cls = s;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId (int id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName (String name) {
        this.name = name;
    }

    public String getOwnerApp() {
        return ownerApp;
    }

    public void setOwnerApp (String ownerApp) {
        this.ownerApp = ownerApp;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip (String tooltip) {
        this.tooltip = tooltip;
    }

    public String getLongDocPath() {
        return longDocPath;
    }

    public void setLongDocPath (String path) {
        this.longDocPath = path;
    }

    public String getPluginActionCheckPath() {
        return pluginActionCheckPath;
    }

    public void setPluginActionCheckPath (String path) {
        this.pluginActionCheckPath = path;
    }

    public Boolean getPluginActionSingleSelOnly() {
        return pluginActionSingleSelOnly;
    }

    public void setPluginActionSingleSelOnly (Boolean pluginActionSingleSelOnly) {
        this.pluginActionSingleSelOnly = pluginActionSingleSelOnly;
    }

    public String getTaskCompletePage() {
        return taskCompletePage;
    }

    public void setTaskCompletePage(String taskCompletePage) {
        this.taskCompletePage = taskCompletePage;
    }

    public String getWorkspaceName() {
        return wkspName;
    }

    public void setWorkspaceName (String wkspName) {
        this.wkspName = wkspName;
    }

    public String getWorkspaceTitle() {
        return wkspTitle;
    }

    public void setWorkspaceTitle (String wkspTitle) {
        this.wkspTitle = wkspTitle;
    }

    /**
     * Returns the stored collection itself; setSupportedTypes keeps the caller's collection
     * without copying.
     */
    public Collection<ManagedObjectType> getSupportedTypes() { return supportedTypes; }

    public void setSupportedTypes (Collection<ManagedObjectType> supportedTypes) {
        this.supportedTypes = supportedTypes;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName (String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleTitle() {
        return moduleTitle;
    }

    public void setModuleTitle (String moduleTitle) {
        this.moduleTitle = moduleTitle;
    }

    public String getParentTaskName(){
        return parentTaskName;
    }

    public void setParentTaskName(String s) {
        parentTaskName = s;
    }

    public String getParentTaskTitle() {
        return parentTaskTitle;
    }

    public void setParentTaskTitle(String parentTaskTitle) {
        this.parentTaskTitle = parentTaskTitle;
    }

    public Boolean getStepTask() {
        return stepTask;
    }

    public void setStepTask (Boolean stepTask) {
        this.stepTask = stepTask;
    }

    public Boolean getOptional() {
        return optional;
    }

    public void setOptional (Boolean optional) {
        this.optional = optional;
    }

    public Boolean getAddToRibbon() {
        return addToRibbon;
    }

    public void setAddToRibbon(Boolean addToRibbon) {
        this.addToRibbon = addToRibbon;
    }

    public String getCapability() { return cap ; }
    public void setCapability(String c) { cap = c;}

    /**
     * Hashes the name ignoring case, matching equals. A null name throws here.
     */
    @Override public int hashCode() {
        int h = 0;
        // Walks by code point, stepping i by one or two chars so a surrogate pair counts once.
        for (int i = 0; i < name.length(); ) {
            int cp = name.codePointAt(i);
            // Folding to upper and then lower case gives the same value to letters that
            // equalsIgnoreCase treats as equal; for example "Ab" and "aB" both hash to 31*97+98 =
            // 3105.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(cp));
            i += Character.charCount(cp);
        }
        return h;
    }

    @Override public boolean equals(Object obj) {
        // Only the name decides equality, ignoring case, so a HashSet keeps one Task per name
        // whatever its case, and id and MOID play no part. The cast has no type check: a non-Task
        // argument throws ClassCastException, and a null argument or a null own name throws
        // NullPointerException.
        return name.equalsIgnoreCase(((Task)obj).getName());
    }

    @Override public void setMOID(String s) { moid = s; }
    @Override public String getMOID() { return moid; }

    public void setUUID(UniqueExternalID u) { uuid = u;}
    /**
     * Builds a new one-element list on each call; if setUUID was never called, that element is
     * null.
     */
    @Override public Collection<UniqueExternalID> getMappedEntityID() {
        Collection<UniqueExternalID> us = new ArrayList<>();
        us.add(uuid);
        return us;
    }

    /**
     * Package-private and created empty for each Task. buildTaskTrees fills it, and add appends
     * without checking for duplicates, so building trees twice over the same objects lists each
     * child twice.
     */
    List<Task> children = new ArrayList<Task>();
    public void add(Task s){ children.add(s); }
    public List<Task> getChildren(){ return children; }

    /**
     * Makes one pass in the collection's iteration order. A task with no parent name, or whose
     * parent is not found, goes to the result as a root; any other task is appended to its
     * parent's children. For A (no parent), B (parent "A") and C (parent "X"), the result is [A,
     * C] and A's children are [B]. Each lookup scans the whole collection, so the cost grows with
     * the square of its size. Tasks whose parents point at each other in a loop end up neither in
     * the result nor under any root.
     */
    public static List<Task> buildTaskTrees(Collection<Task> taskCollection){
        List<Task> result = new ArrayList<Task>();
        for (Task task: taskCollection){
            if (task.getParentTaskName() == null) {
                result.add(task);
            } else {
                Task parentTask = findParent(task, taskCollection);
                if (parentTask == null) {
                    result.add(task);
                } else {
                    parentTask.add(task);
                }
            }
        }
        return result;
    }

    private static Task findParent(Task task, Collection<Task> taskCollection){
        for (Task t: taskCollection){
            // Matches with case-sensitive equals, unlike Task.equals, so a parent name "a" does
            // not find a task named "A". The first match wins when names repeat, and a task with a
            // null name throws NullPointerException here.
            if (t.getName().equals(task.getParentTaskName())) return t;
        }
        return null;
    }

    public void setChecked (boolean checked) {
        this.checked = checked;
    }

    public boolean getChecked() {
        return this.checked;
    }

    public Boolean getIsEnabledByDefault() {
        return isEnabledByDefault;
    }

    public void setIsEnabledByDefault (Boolean b) {
        this.isEnabledByDefault = b;
    }

    public TaskDynamicData getTaskDynamicData() {
        return taskDynamicData;
    }

    public void setTaskDynamicData(TaskDynamicData d) {
        this.taskDynamicData = d;
    }

    public Boolean getUseNameAsNavId() {
        return this.useNameAsNavId;
    }

    public void setUseNameAsNavId(Boolean b) {
        this.useNameAsNavId = b;
    }

    /**
     * Returns name, the same value getName gives.
     */
    public String getNavId() {
        return this.name;
    }

    public UiTaskData getUiTaskData() {
        return uiTaskData;
    }

    public void setUiTaskData(UiTaskData uiTaskData) {
        this.uiTaskData = uiTaskData;
    }
}
