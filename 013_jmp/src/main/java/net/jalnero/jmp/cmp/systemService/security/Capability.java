/*
 * Describes one capability: its id, name, title, and lists of task names and task titles, mapped
 * to XML field by field. The two lists are created on first add and reject duplicates, while
 * setTasks replaces the task list outright. A capability is identified for other code through a
 * MOID string and a single external id, and two capabilities compare equal when their "id,title"
 * text matches.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.metadata.UniqueExternalID;

@XmlRootElement(name = "Capability")
@XmlAccessorType(XmlAccessType.FIELD)
public class Capability extends AbstractManagedObject implements Serializable {
    private int capId;
    private String capName;
    private String capTitle;      
    private Collection<String> tasks;
    private Collection<String> taskTitles;
    private String moid=null;
    private UniqueExternalID uuid;


    public Capability() {
    }
    
    public Capability(String name, String title) {
      this.capName=name;
      this.capTitle=title;
    }

    public int getCapId() {
        return this.capId;
    }

    public void setCapId(int val) {
        this.capId=val;
    }

    public String getCapName() {
        return this.capName;
    }

    public void setCapName(String val) {
        this.capName=val;
    }

    public String getCapTitle() {
        return this.capTitle;
    }

    public void setCapTitle(String val) {
        this.capTitle=val;
    }
    
    public Collection<String> getTasks() {
        return tasks;
    }
    public Collection<String> getTaskTitles(){
        return taskTitles;
    }
    public void setTasks(Collection<String> val) {
        this.tasks=val;
    }

    /**
     * Creates the list on first use and skips a task already present, so the list stays free of
     * duplicates as long as callers add here rather than through setTasks.
     */
    public void addTask(String task) {
        if (tasks==null) {
            tasks=new ArrayList<String>();
        }
        if (!tasks.contains(task)) {
            tasks.add(task);
        }
    }
    public void addTaskTitle(String task) {
        if (taskTitles==null) {
            taskTitles=new ArrayList<String>();
        }
        if (!taskTitles.contains(task)) {
            taskTitles.add(task);
        }
    }
    /**
     * Does nothing when the list is absent or lacks the task; otherwise removes its first match.
     */
    public void removeTask(String task) {
        if (tasks!=null&&tasks.contains(task)) {
            tasks.remove(task);
        }
    }
    /**
     * Returns capName, the same value as getCapName.
     */
    public String getName(){
      return this.capName;
    }
    
    public void setMOID(String val){
      this.moid=val;
    }
    
    public String getMOID(){
      return this.moid;
    }
    
    public void setUUID(UniqueExternalID val) {
        this.uuid = val;
    }

    /**
     * Returns a new one-element list holding uuid, which is null until setUUID is called.
     */
    public Collection<UniqueExternalID> getMappedEntityID() {
        Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();
        us.add(uuid);
        return us;
    }
    public String toString() {
      return getCapId() + ","+capTitle;
  }
  /**
   * Equality is by toString text, e.g. capId 4 with title Admin gives "4,Admin", so any object
   * whose toString yields that text counts as equal; obj must not be null, since its toString is
   * called first.
   */
  public boolean equals(Object obj){
    String objStr = obj.toString();
    if (objStr == null){
        return false;
    }
    return objStr.equals(this.toString());
  }
}
