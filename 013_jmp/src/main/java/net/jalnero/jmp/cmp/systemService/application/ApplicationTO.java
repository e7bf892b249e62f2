/*
 * Describes one installed application for listing and paging: its identity, display texts, version
 * data, workspace and platform flag. The id and entity category are the two halves of the MOID.
 * getMOID and setMOID convert between them through the MOID class rather than storing a string.
 * getTitle and getImageName derive display values with fallbacks. The Sortable and Filterable
 * annotations tie getters to entity attributes used when paging.
 */
package net.jalnero.jmp.cmp.systemService.application;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.MOID;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;

import org.apache.log4j.Logger;

/**
 * Gives the class the same notification destination, topic/CMPDatabaseChange, that
 * ApplicationSettingTO uses.
 */
@JmpNotification(destination="topic/CMPDatabaseChange")
public class ApplicationTO extends AbstractManagedObject implements Serializable {
    private static Logger logger = Logger.getLogger(ApplicationTO.class);
    /**
     * Starts with "/", so getImageName prepends only "&default=" and the result holds a single
     * slash.
     */
    static final String DEFAULT_APPLICATION_IMAGE_NAME = "/images/default-application.png";

    /**
     * Only setMOID writes id and entityCategory in this class, and getMOID rebuilds the MOID from
     * them on each call.
     */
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

    public ApplicationTO(){

    }
    
    public ApplicationTO(String name, String title){
        this.name = name;
        this.title = title;
    }
    
    public int getId(){
        return this.id;
    }
    
    public String getMOID(){
        return (new MOID(entityCategory, id)).toString();
    }

    /**
     * A null argument is ignored and keeps the current id and category; otherwise both fields are
     * replaced from what MOID.parse returns.
     */
    public void setMOID(String moidStr){
        if(moidStr == null)
            return;
        MOID moid = MOID.parse(moidStr);
        this.id = moid.getEntityId();
        this.entityCategory = moid.getEntityCategory();
    }
    
    @Sortable(entityAttrName="name")
    @Filterable(entityAttrName="name")
    public String getName(){
        return this.name;
    }
    
    public void setName(String name){
        this.name = name;
    }

    @Sortable(entityAttrName="title")
    @Filterable(entityAttrName="title")
    public String getTitle(){
        // A null title falls back to the name, so listings show the name when no title is set;
        // firstTitle has no such fallback.
        if(title == null){
            return getName();
        }
        return this.title;
    }

    public String getFirstTitle(){
        return this.firstTitle;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public void setFirstTitle(String title){
        this.firstTitle = title;
    }

    public String getDescription(){
        return this.description;
    }
    
    public void setDescription(String description){
        this.description = description;
    }
    
    /**
     * imageName is inherited, and every branch returns a value starting with "&default=". A null
     * imageName gives "&default=/images/default-application.png", and "&default=x.png" is returned
     * unchanged. "icons/a.png" gives "&default=icons/a.png", and a bare "a.png" gives
     * "&default=/images/apps/a.png".
     */
    @Override
    public String getImageName(){
        String tmp_prefix1 = "&default=/";
        String tmp_prefix2 = "&default=/images/apps/";
        String tmp_prefix3 = "&default=";
        if(imageName == null) return tmp_prefix3 + ApplicationTO.DEFAULT_APPLICATION_IMAGE_NAME;
        // This check runs before the slash test because an already prefixed value can contain a
        // slash and would otherwise be prefixed twice.
        if(imageName.startsWith(tmp_prefix3)) return imageName;
        if(imageName.contains("/")) return tmp_prefix3 + imageName;
        return tmp_prefix2 + imageName;
    }

    public String getRpmName() {
        return rpmName;
    }

    public void setRpmName(String rpmName) {
        this.rpmName = rpmName;
    }

    public String getMinPlatformVersion() {
        return this.minPlatformVersion;
    }

    public void setMinPlatformVersion(String minPlatformVersion) {
        this.minPlatformVersion = minPlatformVersion;
    }

    public boolean isPlatform() {
        return this.isPlatform;
    }

    public void setPlatform(boolean p) {
        this.isPlatform = p;
    }

    /**
     * Unlike the name and title annotations, which give only an attribute, these name
     * AppVersionInfoEntity explicitly; appSubVersion is sortable but not filterable.
     */
    @Sortable(entityClassName="net.jalnero.jmp.cmp.resourceDistributionManager.jpa.AppVersionInfoEntity", entityAttrName="appSubVersion")
    public String getAppSubVersion() {
        return appSubVersion;
    }

    public void setAppSubVersion(String appSubVersion) {
        this.appSubVersion = appSubVersion;
    }

    @Sortable(entityClassName="net.jalnero.jmp.cmp.resourceDistributionManager.jpa.AppVersionInfoEntity", entityAttrName="appVersion")
    @Filterable(entityClassName="net.jalnero.jmp.cmp.resourceDistributionManager.jpa.AppVersionInfoEntity", entityAttrName="appVersion")
    public String getAppVersion(){
       return appVersion;
    }

    public void setAppVersion(String version) {
        appVersion = version;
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

    public void setAppSettingUrl(String appSettingUrl) {
        this.appSettingUrl = appSettingUrl;
    }

    public String getWorkspace() {
        return this.workspace;
    }

    public void setWorkspace(String workspace) {
        this.workspace = workspace;
    }

    public String getReleaseType() {
        return this.releaseType;
    }

    public void setReleaseType(String relType) {
        this.releaseType = relType;
    }

}
