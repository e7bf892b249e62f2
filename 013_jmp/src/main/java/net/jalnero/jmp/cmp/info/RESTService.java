/*
 * Describes one web application's REST services for discovery: its name, class-level resources
 * keyed by path, its root metadata and an auto-discoverable flag, plus a text field kept for
 * services that are not auto-discoverable.
 */
package net.jalnero.jmp.cmp.info;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RESTService implements Serializable{

	private static final long serialVersionUID = 1L;

	private String webAppName;
	
    /**
     * Services start as auto-discoverable until setAutoDiscoverable(false) is called.
     */
    private boolean isAutoDiscoverable = true;

    private String nonAutoDiscoverableData;
	
	/**
	 * Keyed by path name. putResourceForPath replaces any resource already stored under the same
	 * path, and getResourceForPath returns null for a path with nothing stored.
	 */
	private Map<String,RESTResource> classLevelResources = new HashMap<String,RESTResource>();
	private RootMetaData rootMetaData;
	
	
	/**
	 * @return the rootMetaData
	 */
	public RootMetaData getRootMetaData() {
		return rootMetaData;
	}

	/**
	 * @param rootMetaData the rootMetaData to set
	 */
	public void setRootMetaData(RootMetaData rootMetaData) {
		this.rootMetaData = rootMetaData;
	}

	/**
	 * @return the serialVersionUID
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * @return the webAppName
	 */
	public String getWebAppName() {
		return webAppName;
	}

	/**
	 * @param webAppName
	 *            the webAppName to set
	 */
	public void setWebAppName(String webAppName) {
		this.webAppName = webAppName;
	}

	/**
	 * Returns the live map, so changes made through it alter this service's resources directly.
	 */
	public Map<String,RESTResource> getWrapIt() {
		return classLevelResources;
	}

	public RESTResource getResourceForPath(String pathName) {
		return classLevelResources.get(pathName);
	}

	public void putResourceForPath(String pathName, RESTResource resource) {
		classLevelResources.put(pathName, resource);
	}
	
	/**
	 * isAutoDiscoverable and getAutoDiscoverable both return the same flag.
	 */
	public boolean isAutoDiscoverable() {
		return isAutoDiscoverable;
	}

	public boolean getAutoDiscoverable() {
		return isAutoDiscoverable;
	}

	public void setAutoDiscoverable(boolean isAutoDiscoverable) {
		this.isAutoDiscoverable = isAutoDiscoverable;
	}

	public String getNonAutoDiscoverableData() {
		return nonAutoDiscoverableData;
	}

	public void setNonAutoDiscoverableData(String nonAutoDiscoverableData) {
		this.nonAutoDiscoverableData = nonAutoDiscoverableData;
	}

	/**
	 * Prints the resource map under the label wrapIt, which matches its getter name.
	 */
	@Override
	public String toString() {
		return "webAppName::" + webAppName + ",wrapIt::"
				+ classLevelResources;
	}

}
