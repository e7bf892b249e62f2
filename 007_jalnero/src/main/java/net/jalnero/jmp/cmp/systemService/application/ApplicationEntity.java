/*
 * Maps one row of the Application table and converts it to and from ApplicationTO. set copies the
 * transfer object's fields into the row. toApplication builds a transfer object back, with a MOID
 * made from CATEGORY and the row id. Neither direction touches the deployed flag, so only code
 * that writes the field directly changes it.
 */
package net.jalnero.jmp.cmp.systemService.application;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import net.jalnero.jmp.MOID;

/**
 * Stored row of one installed application and its deployment state.
 */
@Entity
@Table(name = "Application")
public class ApplicationEntity
{
    /**
     * Category used in each row's MOID and in the managed-object infos built from these rows.
     */
    static final String CATEGORY = "Application";

    /**
     * Assigned by the persistence provider when the row is persisted. set never writes it.
     */
    @Id @GeneratedValue int id;
    /**
     * Unique and not null, so no two rows can share a name. set fills it from the transfer
     * object's name, while the title comes from the object name.
     */
    @Column(unique = true, nullable = false) String name;
    String title;
    String description;
    String earName;
    String appVersion;
    String appSubVersion;
    String minPlatformVersion;
    String rpmName;
    String releaseType;
    String serverGroup;
    String appKey;
    String appSettingUrl;
    String workspace;
    boolean platform;
    boolean deployed;

    /**
     * Leaves id and deployed as they are, so a row's key and deployment state survive this copy.
     */
    void set(ApplicationTO to)
    {
        name = to.getName();
        title = to.getObjectName();
        description = to.getDescription();
        earName = to.getEARName();
        appVersion = to.getAppVersion();
        appSubVersion = to.getAppSubVersion();
        minPlatformVersion = to.getMinPlatformVersion();
        rpmName = to.getRpmName();
        releaseType = to.getReleaseType();
        serverGroup = to.getServerGroup();
        appKey = to.getKey();
        appSettingUrl = to.getAppSettingUrl();
        workspace = to.getWorkspace();
        platform = to.isPlatform();
    }

    /**
     * Builds the transfer object from the name and title, then copies the other columns. The
     * deployed flag is not carried over.
     */
    ApplicationTO toApplication()
    {
        ApplicationTO to = new ApplicationTO(name, title);
        to.setMOID(new MOID(CATEGORY, id).toString());
        to.setDescription(description);
        to.setEARName(earName);
        to.setAppVersion(appVersion);
        to.setAppSubVersion(appSubVersion);
        to.setMinPlatformVersion(minPlatformVersion);
        to.setRpmName(rpmName);
        to.setReleaseType(releaseType);
        to.setServerGroup(serverGroup);
        to.setKey(appKey);
        to.setAppSettingUrl(appSettingUrl);
        to.setWorkspace(workspace);
        to.setPlatform(platform);
        return to;
    }
}
