package net.jalnero.jmp.cmp.systemService.domain;

import com.google.common.base.Predicate;
import com.google.common.util.concurrent.Monitor;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

/**
 * Holds per-type domain access flags, built once from the two fixed lists below.
 */
public class ManagedObjectDomainAccessInfoCache {
	
	private static final Logger logger = Logger
			.getLogger(ManagedObjectDomainAccessInfoCache.class);
	
	/**
	 * Together with the Monitor this gives double-checked loading. The flag lets loaded readers
	 * skip locking, and the recheck under the Monitor stops two threads filling the map twice.
	 */
	private static AtomicBoolean isCacheLoaded = new AtomicBoolean(false);
	
	private static Monitor cacheAccessMonitor = new Monitor();
	
	//The return map key should be full name of the managed object class.
	private static Map<String, ManagedObjectTypeDomainAccessInfo> accessInfoMap = new HashMap<String, ManagedObjectTypeDomainAccessInfo>(10);
	
	private static String[] moTypesWithUnsupportedReadUp = new String[] {
		"net.jalnero.jmp.cmp.deviceManager.DeviceDO", 
		"net.jalnero.jmp.cmp.jobManager.MonitorableTaskInstanceManagedObject",
		"net.jalnero.jmp.cmp.systemService.security.AuditlogTO"
	};
	
	private static String[] moTypesSupportsFullAccess = new String[] {
		"net.jalnero.jmp.cmp.deviceManager.DeviceDO", 
		"net.jalnero.jmp.cmp.jobManager.MonitorableTaskInstanceManagedObject",
		"net.jalnero.jmp.cems.configManager.clitemplate.CliConfigurationTemplateMO",
		"net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO",
		"net.jalnero.jmp.cmp.systemService.security.AuditlogTO"
	};
	
	/**
	 * Get static information of Access Info for Managed Objects. 
	 * This information needs to be used with caution while evaluating the user's domain access on the ManagedObjects
	 * The returned instance of ManagedObjectTypeDomainAccessInfo should never be saved in database, it is not designed to be a persistent data,
	 * but rather static information and may change over time. If the flags for a particular managed object type is not to be changed then the 
	 * objects in the returned map will correspond to the same objects in the static map - so changes to object will reflect over the static objects
	 * and upon restarting the server it will always be changes made. 
	 * 
	 * @param filter 
	 * @return Map containing the information of access flags for all the Managed Object in system for which the given Filter is true, all of them if no filter given
	 * @See ManagedObjectTypeDomainAccessInfo for information on the popular predicate for this method
	 */
	public static Map<String, ManagedObjectTypeDomainAccessInfo> getManagedObjectAccessInfoWithFilter(Predicate<ManagedObjectTypeDomainAccessInfo> filter) {
		reloadCache();
		// With no filter, the cache map itself is returned read-only, so its entries are the
		// shared cached objects.
		if(filter == null)
			return Collections.unmodifiableMap(accessInfoMap);
		// The filtered map holds the same info objects as the cache, not copies.
		Map<String, ManagedObjectTypeDomainAccessInfo> returnMap = new HashMap<String, ManagedObjectTypeDomainAccessInfo>(accessInfoMap.size());
		Iterator<Map.Entry<String, ManagedObjectTypeDomainAccessInfo>> iterator = accessInfoMap.entrySet().iterator();
		while(iterator.hasNext()) {
			Map.Entry<String, ManagedObjectTypeDomainAccessInfo> next = iterator.next();
			if(filter.apply((next.getValue())))
				returnMap.put(next.getKey(), next.getValue());
		}
		return Collections.unmodifiableMap(returnMap);
	}
	
	/**
	 * Get static information of Access Info for Managed Objects. 
	 * This information needs to be used with caution while evaluating the user's domain access on the ManagedObjects
	 * The returned instance of ManagedObjectTypeDomainAccessInfo should never be saved in database, it is not designed to be a persistent data,
	 * but rather static information and may change over time. If the flags for a particular managed object type is not to be changed then the 
	 * objects in the returned map will correspond to the same objects in the static map - so changes to object will reflect over the static objects
	 * and upon restarting the server it will always be changes made. 
	 * 
	 * @param managedObjectTypes names of the managed object full name or if none given the flags for all the managed object types are returned
	 * @return Map containing the information of the requested managed objects, or of all managed objects if none given
	 * 
	 */
	public static Map<String, ManagedObjectTypeDomainAccessInfo> getManagedObjectAccessInfo(String... managedObjectTypes) {
		reloadCache();
		if(managedObjectTypes == null || managedObjectTypes.length == 0)
			return Collections.unmodifiableMap(accessInfoMap);
		Map<String, ManagedObjectTypeDomainAccessInfo> returnMap = new HashMap<String, ManagedObjectTypeDomainAccessInfo>(managedObjectTypes.length);
		for(String moType : managedObjectTypes) {
			if(accessInfoMap.containsKey(moType)) {
				returnMap.put(moType, accessInfoMap.get(moType));
			} else {				
				// Unknown types get a new entry with default flags that is not added to the cache,
				// so each call returns a different object for them.
				returnMap.put(moType, new ManagedObjectTypeDomainAccessInfo(moType));
			}
		}
		// This map is returned as is, so adding to it does not change the cache.
		return returnMap;
	}
	
	private static void reloadCache() {
		if(isCacheLoaded.get())
			return;
		cacheAccessMonitor.enter();
		try {
			if(!isCacheLoaded.get()) {
				// A type in both arrays ends up as one object with both flags, because the second
				// loop updates the existing entry. DeviceDO, for example, gets read-up false and
				// full access true.
				for(String moType : moTypesWithUnsupportedReadUp) {
					if(accessInfoMap.containsKey(moType)) {
						accessInfoMap.get(moType).setSupportsReadUp(false);
					} else {
						ManagedObjectTypeDomainAccessInfo infoObject = new ManagedObjectTypeDomainAccessInfo(moType);
						infoObject.setSupportsReadUp(false);
						accessInfoMap.put(moType, infoObject);
					}
				}
				for(String moType : moTypesSupportsFullAccess) {
					if(accessInfoMap.containsKey(moType)) {
						accessInfoMap.get(moType).setSupportsFullAccess(true);
					} else {
						ManagedObjectTypeDomainAccessInfo infoObject = new ManagedObjectTypeDomainAccessInfo(moType);
						infoObject.setSupportsFullAccess(true);
						accessInfoMap.put(moType, infoObject);
					}
				}
				// This is set only after both lists are applied, so the unlocked fast path never
				// sees a half-filled map.
				isCacheLoaded.set(true);
			}
		} finally {
			cacheAccessMonitor.leave();
		}
	}

	public static final class ManagedObjectTypeDomainAccessInfo implements Serializable{
		
		private static final long serialVersionUID = 1L;
		private String managedObjectType;
		/**
		 * These defaults apply to every type outside the lists: read-up is allowed and full access
		 * is not.
		 */
		private Boolean supportsReadUp = true;
		private Boolean supportsFullAccess = false;
		private int dbId = 0;
		private Integer classPathId = null;
		
		public Integer getClassPathId() {
			return classPathId;
		}
		public void setClassPathId(Integer classPathId) {
			this.classPathId = classPathId;
		}
		public int getDbId() {
			return dbId;
		}
		protected void setDbId(int dbId) {
			this.dbId = dbId;
		}
		public String getManagedObjectType() {
			return managedObjectType;
		}
		protected void setManagedObjectType(String managedObjectType) {
			this.managedObjectType = managedObjectType;
		}
		/**
		 * @return the supportsReadUp
		 */
		public Boolean isSupportsReadUp() {
			return supportsReadUp;
		}
		/**
		 * @param supportsReadUp the supportsReadUp to set
		 */
		private void setSupportsReadUp(boolean supportsReadUp) {
			this.supportsReadUp = supportsReadUp;
		}
		/**
		 * @return the supportsFullAccess
		 */
		public Boolean isSupportsFullAccess() {
			return supportsFullAccess;
		}
		/**
		 * @param supportsFullAccess the supportsFullAccess to set
		 */
		private void setSupportsFullAccess(boolean supportsFullAccess) {
			this.supportsFullAccess = supportsFullAccess;
		}
		/**
		 * classPathId is not copied and stays null.
		 */
		protected ManagedObjectTypeDomainAccessInfo(ManagedObjectTypeDomainAccessInfo from) {
			this.managedObjectType = from.managedObjectType;
			this.supportsFullAccess = from.supportsFullAccess;
			this.supportsReadUp = from.supportsReadUp;
			this.dbId = from.dbId;
		}
		protected ManagedObjectTypeDomainAccessInfo(String managedType) {
			this.managedObjectType = managedType;
		}
		@SuppressWarnings("unused")
		private ManagedObjectTypeDomainAccessInfo() {}
		
		/**
		 * Equality and hash use only managedObjectType, so two infos for the same type with
		 * different flags are equal.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result
					+ ((managedObjectType == null) ? 0 : managedObjectType.hashCode());
			return result;
		}
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			ManagedObjectTypeDomainAccessInfo other = (ManagedObjectTypeDomainAccessInfo) obj;
			if (managedObjectType == null) {
				if (other.managedObjectType != null)
					return false;
			} else if (!managedObjectType.equals(other.managedObjectType))
				return false;
			return true;
		}
	}
}
