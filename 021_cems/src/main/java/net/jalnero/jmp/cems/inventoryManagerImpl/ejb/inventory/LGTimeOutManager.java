package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;

import java.util.HashMap;

/**
 * A process-wide map from session id to a timeout flag.
 */
public class LGTimeOutManager {
	private HashMap<String,Boolean> sessionTimeoutMap;
	private static LGTimeOutManager manager=null;

	private LGTimeOutManager() {
		sessionTimeoutMap = new HashMap<String, Boolean>();
	}

	/**
	 * Creation is lazy and unsynchronized, and the map is a plain HashMap.
	 */
	public static LGTimeOutManager getInstance() {
		if(manager == null) {
			manager = new LGTimeOutManager();
		}
		return manager;
	}

	public void addUserSession(String sessionId ,Boolean timeout) {
		sessionTimeoutMap.put(sessionId, timeout);
	}

	public void removeUserSession(String sessionId) {
		sessionTimeoutMap.remove(sessionId);
	}

	/**
	 * Only sessions that are already registered are updated. Unknown ids are ignored.
	 */
	public void updateUserTimeOut(String sessionId, Boolean timeout) {
		if(sessionTimeoutMap.containsKey(sessionId)) {
			sessionTimeoutMap.remove(sessionId);
			sessionTimeoutMap.put(sessionId, timeout);
		}
	}

	/**
	 * An unknown session reports true. A registered session with a null flag returns null.
	 */
	public Boolean isUserStoppedTimeOut(String sessionId) {
		if(sessionTimeoutMap.containsKey(sessionId)) {
			return sessionTimeoutMap.get(sessionId);
		}
		return true;
	}
}
