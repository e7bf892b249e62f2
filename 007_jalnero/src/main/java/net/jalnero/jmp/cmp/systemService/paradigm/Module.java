/*
 * Managed object holding what the platform knows about one application module: names, titles,
 * icons, images, entry URLs, ordering, deployment flag and its tasks and workspaces. It is a plain
 * property holder: every setter stores its argument and every getter returns the field unchanged,
 * apart from getMappedEntityID, which wraps the external UUID in a new list. Several getters use
 * lowercase property names while the matching setters are camel case.
 */
package net.jalnero.jmp.cmp.systemService.paradigm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.metadata.UniqueExternalID;

public class Module extends AbstractManagedObject implements Serializable
{

	
	/**
	 * Protected rather than private, so subclasses can read and set the id directly.
	 */
	protected int id;
	private String name;
        private String app;
        private String workspace;
        private String task;
        private String title;
        private String appchooserTitle;
        /**
         * Kept as an int; the code gives no unit.
         */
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
	private String appLoginImgUrl;
        /**
         * A Boolean object, so it can be null when never set, unlike the primitive flags here.
         */
        private Boolean showInAppChooser;
        private int seq;
		private boolean isDeployed;
        
        private String appEntryUrl;
        private String appEntryType;
        private String appEntryIncUrl;
        private String appEntryIncUrlNew;
	
	/**
	 * Stays null until setMOID is called.
	 */
	private String moid = null;
	private UniqueExternalID uuid;
	private Collection<Task> tasks;
	private Collection<Workspace> workspaces;
	
	/**
	 * Lowercase getter paired with setTitle; both refer to the same field.
	 */
	public String gettitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}


	public int getId() {
		return id;
	}


	public void setId(int id) {
		this.id = id;
	}


	/**
	 * Both getname and getName return the same field.
	 */
	public String getname() {
		return name;
	}

	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public Collection<Task> getTasks() {
		return tasks;
	}

	public void setTasks(Collection<Task> tasks) {
		this.tasks = tasks;
	}

	public Collection<Workspace> getWorkspaces() {
		return workspaces;
	}

	public void setWorkspaces(Collection<Workspace> workspaces) {
		this.workspaces = workspaces;
	}

	public void setMOID(String moid) {
		this.moid = moid;
	}

	public String getMOID() {
		return moid;
	}
	
	public void setUUID(UniqueExternalID uuid) {
		this.uuid = uuid;
	}

	/**
	 * Builds a new one-element list on each call; if setUUID was never called, that element is
	 * null.
	 */
	public Collection<UniqueExternalID> getMappedEntityID() {
		Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();
		us.add(uuid);
		return us;
	}
        
        public String getapp() {
		return app;
	}


	public void setApp(String app) {
		this.app = app;
	}
        
        public String getworkspace() {
		return workspace;
	}

	public void setWorkspace(String workspace) {
		this.workspace = workspace;
	}
        
        public String gettask() {
		return task;
	}

	public void setTask(String task) {
		this.task = task;
	}
        
        public String getappchooserTitle() {
		return appchooserTitle;
	}

	public void setAppchooserTitle(String appchooserTitle) {
		this.appchooserTitle = appchooserTitle;
	}
        
        /**
         * Returns the value given to setUploadTime, or 0 if it was never set.
         */
        public int getuploadTime() {
		return uploadTime;
	}

	public void setUploadTime(int uploadTime) {
		this.uploadTime = uploadTime;
	}

	public String getAppEntryIncUrlNew() {
		return appEntryIncUrlNew;
	}

	public void setAppEntryIncUrlNew(String appEntryIncUrlNew) {
		this.appEntryIncUrlNew = appEntryIncUrlNew;
	}

	public String getimagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
        
        public String getimage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
	
	public String getimageHover() {
		return imageHover;
	}

	public void setImageHover(String imageHover) {
		this.imageHover = imageHover;
	}
	
	/**
	 * Defaults to 0 when never set.
	 */
	public int getstartAngle() {
		return startAngle;
	}

	public void setStartAngle(int startAngle) {
		this.startAngle = startAngle;
	}
        
        public String gethomeIcon() {
		return homeIcon;
	}

	public void setHomeIcon(String homeIcon) {
		this.homeIcon = homeIcon;
	}
        
        public String getdescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
        
        public String getdescriptionIcon() {
		return descriptionIcon;
	}

	public void setDescriptionIcon(String descriptionIcon) {
		this.descriptionIcon = descriptionIcon;
	}
	
	public String getappIconTitle() {
		return appIconTitle;
	}

	public void setAppIconTitle(String appIconTitle) {
		this.appIconTitle = appIconTitle;
	}
        
        public String getAppIcon() {
		return appIcon;
	}
        
        

	/**
	 * May return null, so unboxing it directly can throw.
	 */
	public Boolean getShowInAppChooser() {
		return showInAppChooser;
	}

	public void setShowInAppChooser(Boolean showInAppChooser) {
		this.showInAppChooser = showInAppChooser;
	}

	public void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	}

	public String getAppLoginImgUrl() {
		return appLoginImgUrl;
	}

	public void setAppLoginImgUrl(String appLoginImgUrl) {
		this.appLoginImgUrl = appLoginImgUrl;
	}
        
        /**
         * Defaults to 0 when never set; the code does no ordering itself.
         */
        public int getseq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}
	/**
	 * The flag is false until setIsDeployed(true) is called.
	 */
	public boolean isDeployed() {
		return isDeployed;
	}
	public void setIsDeployed(boolean d) {
		isDeployed=d;
	}
    public String getappEntryUrl() {
        return appEntryUrl;
    }

    /**
     * Unlike most setters here, this one and the two below start in lowercase after "set",
     * matching their getters.
     */
    public void setappEntryUrl(String appEntryUrl) {
        this.appEntryUrl = appEntryUrl;
    }

    public String getappEntryType() {
        return appEntryType;
    }

    public void setappEntryType(String appEntryType) {
        this.appEntryType = appEntryType;
    }

    public String getappEntryIncUrl() {
        return appEntryIncUrl;
    }

    /**
     * Stores the argument under appEntryIncUrl; appEntryIncUrlNew is a separate field with its own
     * accessors.
     */
    public void setappEntryIncUrl(String appEntyIncUrl) {
        this.appEntryIncUrl = appEntyIncUrl;
    }

}
