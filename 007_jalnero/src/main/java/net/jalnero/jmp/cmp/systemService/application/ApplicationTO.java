package net.jalnero.jmp.cmp.systemService.application;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.MOID;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;

import org.apache.log4j.Logger;

/**
 * ApplicationTO class. This transfer object defines the details of an
 * application.
 * 
 */
@JmpNotification(destination = "topic/CMPDatabaseChange")
public class ApplicationTO extends AbstractManagedObject implements Serializable {
    /**
     * Package-private. getImageName puts "&default=/" in front of this path when no image name is
     * set.
     */
    static final String DEFAULT_APPLICATION_IMAGE_NAME = "/images/default-application.png";

    private static final Logger logger = Logger.getLogger(ApplicationTO.class);
    private int id;
    private String entityCategory;
    private String name;
    private String title;
    private String firstTitle;
    private String description;
    private String appSettingUrl;
    private String key;
    private boolean isPlatform;
    private String rpmName;
    private String appVersion;
    private String appSubVersion;
    private String minPlatformVersion;
    private String workspace;
    private String releaseType;
    private String serverGroup;
    private String earName;

    /**
     * ApplicationTO constructor.
     */
    public ApplicationTO() {
    }

    /**
     * ApplicationTO constructor.
     * 
     * @param name
     *            the name of the application.
     * @param title
     *            the title of the application.
     */
    public ApplicationTO(String name, String title) {
	this.name = name;
	this.title = title;
    }

    /**
     * Get the id of the application.
     * 
     * @return the id of the application.
     */
    public int getId() {
	return id;
    }

    /**
     * Get the MOID of the application.
     * 
     * @return the MOID of the application.
     */
    @Override
    public String getMOID() {
	// The MOID string is built from entityCategory and id, so both must be set, through setMOID or
	// otherwise, before it is meaningful.
	return new MOID(entityCategory, id).toString();
    }

    /**
     * A null string leaves id and category as they were; any other string is handed to MOID.parse.
     */
    @Override
    public void setMOID(String moidStr) {
	if (moidStr == null)
	    return;
	MOID moid = MOID.parse(moidStr);
	id = moid.getEntityId();
	entityCategory = moid.getEntityCategory();
    }

    /**
     * Get the name of the application.
     * 
     * @return the name of the application.
     */
    @Override
    @Sortable(entityAttrName = "name")
    @Filterable(entityAttrName = "name")
    public String getName() {
	return name;
    }

    /**
     * Set the name of the application.
     * 
     * @param name
     *            the name of the application.
     */
    public void setName(String name) {
	this.name = name;
    }

    /**
     * Get the title of the application.
     * 
     * @return the title of the application.
     */
    @Sortable(entityAttrName = "title")
    @Filterable(entityAttrName = "title")
    public String getTitle() {
	// Falls back to the name when no title is set, so sorting or display never gets a null title
	// while a name exists.
	if (title == null) {
	    return getName();
	}
	return title;
    }

    /**
     * Get first title of the application.
     * 
     * @return the first title of the application.
     */
    public String getFirstTitle() {
	return firstTitle;
    }

    /**
     * Set the title of the application.
     * 
     * @param title
     *            the title of the application.
     */
    public void setTitle(String title) {
	this.title = title;
    }

    /**
     * Set the first title of the application.
     * 
     * @param title
     *            the first title of the application.
     */
    public void setFirstTitle(String title) {
	this.firstTitle = title;
    }

    /**
     * Get the description of the application.
     * 
     * @return the description of the application.
     */
    public String getDescription() {
	return description;
    }

    /**
     * Set the description of the application.
     * 
     * @param description
     *            the description of the application.
     */
    public void setDescription(String description) {
	this.description = description;
    }

    /**
     * Override the parent <code>getImageName</code> method. If the name of the
     * image is not specified, set it to the default application image.
     * 
     * @return image name.
     */
    @Override
    public String getImageName() {
	// Always returns a value starting with "&default=". For example, null gives
	// "&default=/images/default-application.png", "x.png" gives "&default=/images/apps/x.png",
	// and "a/b.png" gives "&default=a/b.png".
	String tmp_prefix1= "&default=/";
	String tmp_prefix2= "&default=/images/apps/";
	String tmp_prefix3= "&default=";
	if (imageName == null) {
	    return tmp_prefix3+DEFAULT_APPLICATION_IMAGE_NAME;
	} else if( imageName.startsWith(tmp_prefix3)){
		return imageName;
	    } else if(imageName.contains("/")){
	    return tmp_prefix3+imageName;
	} else {
	    return tmp_prefix2 + imageName;
	}
    }
    
    public String getRpmName() {
		return rpmName;
	}

	public void setRpmName(String rpmName) {
		this.rpmName = rpmName;
	}

	public String getMinPlatformVersion() {
		return minPlatformVersion;
	}

	public void setMinPlatformVersion(String minPlatformVersion) {
		this.minPlatformVersion = minPlatformVersion;
	}

	public boolean isPlatform() {
		return isPlatform;
	}

	public void setPlatform(boolean isPlatform) {
		this.isPlatform = isPlatform;
	}

	/**
	 * Sorting on this field goes through the version info entity, not the application entity.
	 */
	@Sortable(entityClassName = "net.jalnero.jmp.cmp.resourceDistributionManager.jpa.AppVersionInfoEntity", entityAttrName = "appSubVersion")    
    public String getAppSubVersion() {
		return appSubVersion;
	}

	public void setAppSubVersion(String appSubVersion) {
		this.appSubVersion = appSubVersion;
	}

	@Sortable(entityClassName = "net.jalnero.jmp.cmp.resourceDistributionManager.jpa.AppVersionInfoEntity", entityAttrName = "appVersion")
    @Filterable(entityClassName = "net.jalnero.jmp.cmp.resourceDistributionManager.jpa.AppVersionInfoEntity", entityAttrName = "appVersion")
    public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
	
	public String getAppSettingUrl() {
		return appSettingUrl;
	}

	public void setAppSettingUrl(String url) {
		this.appSettingUrl = url;
	}

	public String getWorkspace() {
		return workspace;
	}

	public void setWorkspace(String workspace) {
		this.workspace = workspace;
	}

	public String getReleaseType() {
		return releaseType;
	}

	public void setReleaseType(String relType) {
		this.releaseType = relType;
	}

	public String getServerGroup() {
		return serverGroup;
	}

	public void setServerGroup(String serverGroup) {
		this.serverGroup = serverGroup;
	}
	
	public String getEARName() {
		return earName;
	}

	public void setEARName(String earName) {
		this.earName = earName;
	}

    /**
     * Returns the raw title field without the name fallback that getTitle applies, so it can be
     * null.
     */
    @Filterable(entityClassName="ModuleEntity", entityAttrName="title")
    @Sortable(entityClassName="ModuleEntity", entityAttrName="title")
    public String getObjectName() {
        return title;
    }
}
