/*
 * Keeps one cluster IP string per thread: setClusterIP stores it for the calling thread, and
 * getClusterIP returns it, or null if that thread set none.
 */
package net.jalnero.jmp.clusterEJB.policy;

public class ClusterIPContainer {
	private static ClusterIPContainer instance = new ClusterIPContainer();
	private static ThreadLocal strIPAddress = new ThreadLocal();
	
	public static ClusterIPContainer getClusterIPContainer() {
		return instance;
	}
	
	public static void setClusterIP(String ipAddress) {
		 strIPAddress.set(ipAddress);
	}
	
	public static String getClusterIP() {
		return (String)strIPAddress.get();
	}

}
