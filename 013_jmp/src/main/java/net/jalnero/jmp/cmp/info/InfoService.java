/*
 * Contract for storing, removing and querying REST service metadata: host metadata, info URIs,
 * media type versions, space metadata and auto-discoverability.
 */
package net.jalnero.jmp.cmp.info;

public interface InfoService {
	public HostMetaData getHostMetaData();

	public void storeMetaData(RESTService restService);

	public void removeMetaData(String name);

	public Object getInfoUri(String requestURI);

	public MediaTypeVersions getVersionsForMediaType(String mediaType);

	public Object getInfoTypeVersion(String pathName);

	public SpaceInfoMetaData getSpaceMetaInfo();

	public boolean isServiceAutoDiscoverable(String serviceName);

	public String getInfoDataForNonAutoDiscoverable(String webAppName);
}
