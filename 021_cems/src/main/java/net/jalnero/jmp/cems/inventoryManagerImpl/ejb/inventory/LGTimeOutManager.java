/*
 * Keeps one shared map from session id to a timeout flag behind a lazily created singleton, with
 * every method synchronized on that instance.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;

import java.util.HashMap;

public class LGTimeOutManager {
	private HashMap<String,Boolean> sessionTimeoutMap;
	private static LGTimeOutManager manager=null;

	private LGTimeOutManager() {
		sessionTimeoutMap = new HashMap<String, Boolean>();
	}

	/**
	 * Creation is lazy and synchronized, and the map is a plain HashMap guarded by this instance.
	 */
	public static synchronized LGTimeOutManager getInstance() {
		if(manager == null) {
			manager = new LGTimeOutManager();
		}
		return manager;
	}

	public synchronized void addUserSession(String sessionId ,Boolean timeout) {
		sessionTimeoutMap.put(sessionId, timeout);
	}

	public synchronized void removeUserSession(String sessionId) {
		sessionTimeoutMap.remove(sessionId);
	}

	public synchronized void updateUserTimeOut(String sessionId, Boolean timeout) {
		// Unknown sessions are ignored, so a session must be added first.
		if(sessionTimeoutMap.containsKey(sessionId)) {
			sessionTimeoutMap.remove(sessionId);
			sessionTimeoutMap.put(sessionId, timeout);
		}
	}

	public synchronized Boolean isUserStoppedTimeOut(String sessionId) {
		if(sessionTimeoutMap.containsKey(sessionId)) {
			return sessionTimeoutMap.get(sessionId);
		}
		// A session that was never added, or was removed, reports true. A stored null is returned
		// as null.
		return true;
	}
}
