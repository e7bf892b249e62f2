/*
 * Lazily created process-wide holder of one HashMap from key to SecuredRemoteConnection. The
 * private constructor assigns that static map, so it is created together with the instance.
 */
package net.jalnero.jmp.cmp.sessionmgt;

import java.util.HashMap;
import java.util.Map;

public final class SSHConnectionMap {
	private static SSHConnectionMap sshConnectionMap = null;
	private static Map<String, SecuredRemoteConnection> sesses = null;

	private SSHConnectionMap() {
		sesses = new HashMap<String, SecuredRemoteConnection>();
	}

	public static SSHConnectionMap getSSHConnectionMapInstance() {
		if (null != sshConnectionMap) {
			return sshConnectionMap;
		}

		// The second check under the class lock stops two threads that both saw null from creating
		// two instances.
		synchronized (SSHConnectionMap.class) {
			if (null != sshConnectionMap) {
				return sshConnectionMap;
			}
			sshConnectionMap = new SSHConnectionMap();
			return sshConnectionMap;
		}
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public Map getSSHConnectionMap() {
		return sesses;
	}
}
