/*
 * Configuration-entry manager type whose every method shown returns null or false, covering
 * repository and category lookups, set-list extraction, loading queries and child or copy
 * factories. Because getCatgoryHighLevelLoadingInfo returns null, object-level entries created
 * with this manager keep null loading info and report hasDetailedData as true. With
 * createChildContext and createEmptyChildContext returning null, this type builds no children of
 * its own.
 */
package net.jalnero.jmp.apps.datastorage.data.configuration;

import net.jalnero.jmp.apps.datastorage.CategoryIdentifier;
import net.jalnero.jmp.apps.datastorage.RecordIdentifier;
import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.attr.CategoryHighLevelLoadingInfo;
import net.jalnero.jmp.apps.datastorage.data.ObjectLevelContext;
import net.jalnero.jmp.apps.datastorage.data.StorageRepository;
import net.jalnero.jmp.setlist.SetList;

public class DmiConfigurationEntryStorageMgr extends AbstractDmiConfigurationEntry {

	public static String DEVICEMON_CATEGORY = "devicemon";
	public static String SYSMON_CATEGORY = "sysmon";

	public StorageRepository getRepository() {
		return null;
	}

	public CategoryIdentifier getCategoryId() {
		return null;
	}


	public SetList toSetList() {
		return null;
	}


	public CategoryHighLevelLoadingInfo getCatgoryHighLevelLoadingInfo() {
		return null;
	}

	/**
	 * Every object-level context is reported as not loaded.
	 */
	public boolean OLCDataLoaded(ObjectLevelContext olc) {
		return false;
	}


	public ObjectLevelContext getAddContext(RecordIdentifier recordId) {
		return null;
	}

	/**
	 * High-level select loading is reported as unsupported, and isSaveDefaultExpansion below
	 * likewise reports false.
	 */
	public boolean supportsHighLevelSelectLoading() {
		return false;
	}

	public SetList extractSingleRecord(String recordKey, SetList parent) {
		return null;
	}

	public boolean isSaveDefaultExpansion() {
		return false;
	}

    public AbstractDmiConfigurationEntry getAddContext()
    {
    	return null;
    }
	@Override
	public AbstractDmiConfigurationEntry getLinkedContext(RecordIdentifier id, AttrPath aPath) {
		return null;
	}

	@Override
	protected AbstractDmiConfigurationEntry createDeepCopy(byte contextState) {
		return null;
	}

	@Override
	public AbstractDmiConfigurationEntry createChildContext(Attribute attr, RecordIdentifier recordId, SetList setList, boolean initializeContext) {
		return null;
	}

	@Override
	protected AbstractDmiConfigurationEntry createEmptyChildContext() {
		return null;
	}
}
