/*
 * Provides lookups for storage managers, domains, object wrappers and object-level contexts,
 * mixing static and instance entry points. Each method returns null, so every lookup comes back
 * empty.
 */
package net.jalnero.jmp.apps.datastorage.data;

import net.jalnero.jmp.apps.datastorage.CategoryIdentifier;
import net.jalnero.jmp.apps.datastorage.DomainIdentifier;
import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.ObjectIdentifier;

public class StorageRepository {

	public StorageManager getStorageManager (String categoryKey) {
		return null;
	}

	public StorageManager getStorageManager (CategoryIdentifier catId) {
		return null;
	}

	/**
	 * Unlike the two instance overloads keyed by category, this variant is static and keyed by an
	 * object identifier.
	 */
	public static StorageManager getStorageManager (ObjectIdentifier objId) {
		return null;
	}

	public DomainIdentifier getDomainID() {
		return null;
	}

	public static DomainIdentifier getCategoryDomain (String categoryKey) {
		return null;
	}

	public ObjectWrapper getObjectWrapper (AttrPath objectPath) {
		return null;
	}

	public static StorageRepository getRepository (DomainIdentifier aDomainId) {
		return null;
	}

	public static ObjectLevelContext getObjectLevelContext (ObjectIdentifier objectId) {
		return null;
	}

	/**
	 * Returns null, just like getObjectLevelContext for the same identifier.
	 */
	public static ObjectLevelContext getContext (ObjectIdentifier objectId) {
		return null;
	}
}
