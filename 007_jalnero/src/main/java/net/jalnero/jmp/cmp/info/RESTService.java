/*
 * Serializable record of one web application's REST metadata. It holds the application name,
 * hidden and auto-discovery flags, text used when the service is not auto-discoverable, a root
 * metadata tree, and a map of class-level resources keyed by path. InfoService.storeMetaData
 * accepts this type.
 */
package net.jalnero.jmp.cmp.info;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RESTService implements Serializable{

	private static final long serialVersionUID = 1L;

	private String webAppName;

	/**
	 * Both flags start true, so a service is hidden and auto-discoverable until set otherwise.
	 */
	private boolean isHidden = true;
	private boolean isAutoDiscoverable = true;
	private String nonAutoDiscoverableData;

	/**
	 * Keyed by path string: putResourceForPath replaces any entry with the same path, and
	 * getResourceForPath returns null for an unknown one.
	 */
	private Map<String, RESTResource> classLevelResources = new HashMap<String, RESTResource>();
	private RootMetaData rootMetaData;

	public RootMetaData getRootMetaData() {
		return rootMetaData;
	}
	public void setRootMetaData(RootMetaData rootMetaData) {
		this.rootMetaData = rootMetaData;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getWebAppName() {
		return webAppName;
	}
	public void setWebAppName(String webAppName) {
		this.webAppName = webAppName;
	}
	/**
	 * Returns the live map, so changes made by the caller alter this service's resources.
	 */
	public Map<String, RESTResource> getWrapIt() {
		return classLevelResources;
	}

	public RESTResource getResourceForPath(String pathName) {
		return classLevelResources.get(pathName);
	}


	public void putResourceForPath(String pathName, RESTResource resource){
		classLevelResources.put(pathName, resource);
	}

	public boolean isHidden() {
		return isHidden;
	}
	public void setHidden(boolean isHidden) {
		this.isHidden = isHidden;
	}
	public boolean isAutoDiscoverable() {
		return isAutoDiscoverable;
	}
	/**
	 * Returns the same value as isAutoDiscoverable under a get-prefixed name.
	 */
	public boolean getAutoDiscoverable() {
		return isAutoDiscoverable;
	}

	public void setAutoDiscoverable(boolean autoDiscoverable) {
		this.isAutoDiscoverable = autoDiscoverable;
	}
	public String getNonAutoDiscoverableData() {
		return nonAutoDiscoverableData;
	}
	public void setNonAutoDiscoverableData(String nonAutoDiscoverableData) {
		this.nonAutoDiscoverableData = nonAutoDiscoverableData;
	}
	/**
	 * The map part prints through each RESTResource's own toString.
	 */
	public String toString(){
		return "webAppName::"+webAppName+",wrapIt::"+classLevelResources;
	}
}
