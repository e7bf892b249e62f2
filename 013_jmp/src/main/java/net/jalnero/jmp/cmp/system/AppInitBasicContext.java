/*
 * Read-only view of application startup: the short and full names, whether this is the master
 * node, service names and their URLs, and resources looked up by path.
 */
package net.jalnero.jmp.cmp.system;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public interface AppInitBasicContext {
	public abstract String getAppShortName();
	public abstract String getAppName();
	public abstract boolean isMasterNode();
	public abstract ArrayList<String> getServiceNames();
	public abstract URL getServiceURL(String component);
	
	public abstract URL getResourceURL(String resourcePath);
	public abstract InputStream getResourceAsStream(String resourcePath);
}
