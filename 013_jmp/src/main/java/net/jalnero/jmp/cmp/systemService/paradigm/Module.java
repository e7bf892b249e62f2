/*
 * Serializable managed object for one application module: names and titles, image and icon paths,
 * start angle and sequence numbers, a deployed flag, app entry URLs, and its tasks and workspaces.
 * Every method is a plain getter or setter except getMappedEntityID, which wraps the external id
 * in a fresh list. No setter checks its value, so null, zero or empty input is stored as given.
 */
package net.jalnero.jmp.cmp.systemService.paradigm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.metadata.UniqueExternalID;

public class Module extends AbstractManagedObject implements Serializable
{
    protected int id;
    private String name;             
    private String app; 
    private String workspace;
    private String task;
    private String title;
    private String appchooserTitle;    
    private int uploadTime;
    
    private String imagePath;
    private String image;
    private String imageHover;
    private int startAngle;
    private String homeIcon;
    private String description;
    private String descriptionIcon;
    private String appIconTitle;
    private String appIcon;
    private int seq;
    
    private boolean isDeployed;
    
    private String appEntryUrl;
    private String appEntryType;
    private String appEntryIncUrl;
    
    /**
     * Starts null and only setMOID assigns it, so getMOID returns null for a module that was never
     * given one.
     */
    private String moid = null; 
    
    private UniqueExternalID uuid;
    /**
     * Only way to set uuid; if it is never called, getMappedEntityID returns a list holding one
     * null element.
     */
    public void setUUID(UniqueExternalID u) { uuid = u;}

    /**
     * Title is read only through this lower-case gettitle; there is no getTitle in this class.
     */
    public String gettitle() { return title ; }
    
    private Collection<Task> tasks;
    private Collection<Workspace> workspaces; 
    
    public void setTitle(String t) { title = t; }
    public int getId() { return id; }
    public void setId(int i) { id = i; }
    public String getname() { return name; }    
 
    public String getName() { return name;}
    public void setName(String n) { name = n; }
    
    public Collection<Task> getTasks() { return tasks ; }
    /**
     * Keeps the caller's collection itself, not a copy, so later changes the caller makes show
     * through getTasks; setWorkspaces below works the same way.
     */
    public void setTasks(Collection<Task> t) { tasks = t; }
    
    public Collection<Workspace> getWorkspaces() { return workspaces ; }
    public void setWorkspaces(Collection<Workspace> t) { workspaces = t; } 
    
    public void setMOID(String s) { moid = s; }
    public String getMOID() { return moid; }    
    
    /**
     * Builds a new one-element ArrayList on each call, so a caller may add to the result without
     * touching this module.
     */
    public Collection<UniqueExternalID> getMappedEntityID() {
        Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();
        us.add(uuid);
        return us;
    }
    
    /**
     * From here most getters keep the field's lower-case first letter (getapp, getseq), and so do
     * the three app-entry setters below, so reflective or expression lookups must use these exact
     * spellings.
     */
    public String getapp() { return app; }
    public void setApp(String t) {  app = t; }
    public String getworkspace() { return workspace; }
    public void setWorkspace(String w) { workspace = w; }
    public String gettask() { return task; }
    public void setTask(String t) { task = t; }
    public String getappchooserTitle() { return appchooserTitle; }
    public void setAppchooserTitle(String t) { appchooserTitle = t; }
    public int getuploadTime() { return uploadTime; }
    public void setUploadTime(int t) { uploadTime = t; }
    public String getimagePath() { return imagePath; }
    public void setImagePath(String s) { imagePath = s; }
    public String getimage() { return image; }
    public void setImage(String s) { image = s; }
    public String getimageHover() { return imageHover; }
    public void setImageHover(String s) { imageHover = s; }
    public int getstartAngle() { return startAngle; }
    public void setStartAngle(int s) {  startAngle = s; }
    public String gethomeIcon() { return homeIcon; }
    public void setHomeIcon(String s) {  homeIcon = s; }
    public String getdescription() { return description; }
    public void setDescription(String s) { description = s; }
    public String getdescriptionIcon() { return descriptionIcon; }
    public void setDescriptionIcon(String s) {  descriptionIcon = s; }
    public String getappIconTitle() { return appIconTitle; }
    public void setAppIconTitle(String t) { appIconTitle = t; }
    public String getAppIcon() { return appIcon; }
    public void setAppIcon(String i) { appIcon = i; }
    public int getseq() { return seq; }
    public void setSeq(int i) { seq = i; }    
    
    /**
     * The boolean pair is isDeployed with setIsDeployed; under JavaBeans naming these form two
     * different properties, deployed read-only and isDeployed write-only.
     */
    public boolean isDeployed() { return isDeployed; }
    public void setIsDeployed(boolean d) { isDeployed = d; } 
    
    public String getappEntryUrl() { return appEntryUrl; }
    public void setappEntryUrl(String url) { appEntryUrl = url; }
    
    public String getappEntryType() { return appEntryType; }
    public void setappEntryType(String type) { appEntryType = type; }

    public String getappEntryIncUrl() { return appEntryIncUrl ; }
    public void setappEntryIncUrl(String appEntyIncUrl) { appEntryIncUrl = appEntyIncUrl; }
}
