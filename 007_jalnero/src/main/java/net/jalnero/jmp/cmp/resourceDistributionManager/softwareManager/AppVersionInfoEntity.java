/*
 * Maps one application's or the platform's version record to the AppVersionInfo table and copies
 * it to and from AppVersionInfoTO, the form callers use.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import net.jalnero.jmp.MOID;

/**
 * Stored row of the recorded version of one installed application or the platform.
 */
@Entity
@Table(name = "AppVersionInfo")
public class AppVersionInfoEntity
{
    static final String CATEGORY = "AppVersionInfo";

    /**
     * Generated on persist; set never writes it, so updating a row keeps its identity and its
     * MOID.
     */
    @Id @GeneratedValue int id;
    /**
     * The lookup and upsert key used by AppVersionInfoBean; a record saved with a null name
     * violates this column's declared constraint.
     */
    @Column(unique = true, nullable = false) String appName;
    String appVersion;
    String appSubVersion;
    boolean platform;
    String minPlatformVersion;
    String maxPlatformVersion;
    String rpmName;
    String paradigmModule;
    String workspace;
    String releaseType;
    String vendorId;
    String vendorName;

    /**
     * Copies every field except id, nulls included, so saving a partly filled transfer object
     * clears the fields it leaves empty.
     */
    void set(AppVersionInfoTO to)
    {
        appName = to.getAppName();
        appVersion = to.getAppVersion();
        appSubVersion = to.getAppSubVersion();
        platform = to.isPlatform();
        minPlatformVersion = to.getMinPlatformVersion();
        maxPlatformVersion = to.getMaxPlatformVersion();
        rpmName = to.getRpmName();
        paradigmModule = to.getParadigmModule();
        workspace = to.getWorkspace();
        releaseType = to.getReleaseType();
        vendorId = to.getVendorId();
        vendorName = to.getVendorName();
    }

    AppVersionInfoTO toAppVersionInfo()
    {
        AppVersionInfoTO to = new AppVersionInfoTO();
        // The MOID combines this category with the generated id, so it is only meaningful for rows
        // that have been persisted.
        to.setMOID(new MOID(CATEGORY, id).toString());
        to.setId(id);
        to.setAppName(appName);
        to.setAppVersion(appVersion);
        to.setAppSubVersion(appSubVersion);
        to.setPlatform(platform);
        to.setMinPlatformVersion(minPlatformVersion);
        to.setMaxPlatformVersion(maxPlatformVersion);
        to.setRpmName(rpmName);
        to.setParadigmModule(paradigmModule);
        to.setWorkspace(workspace);
        to.setReleaseType(releaseType);
        to.setVendorId(vendorId);
        to.setVendorName(vendorName);
        return to;
    }
}
