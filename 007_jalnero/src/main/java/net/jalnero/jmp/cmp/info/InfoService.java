/*
 * Declares operations to store and remove per-service REST metadata, read host and space metadata,
 * resolve info URIs and media type versions, and check auto-discovery by service name.
 */
package net.jalnero.jmp.cmp.info;

public interface InfoService {

	public HostMetaData getHostMetaData();

	public void storeMetaData(RESTService metaData);

	public void removeMetaData(String serviceName);

	public Object getInfoUri(String absoluteResourcePath, boolean excludeHidden);

	public MediaTypeVersions getVersionsForMediaType(String mediaTypeStr);
	
	public Object getInfoTypeVersion(String infoMetaVersion);

	public SpaceInfoMetaData getSpaceMetaInfo();

	public boolean isServiceAutoDiscoverable(String serviceName);

	public String getInfoDataForNonAutoDiscoverable(String serviceName);
}
