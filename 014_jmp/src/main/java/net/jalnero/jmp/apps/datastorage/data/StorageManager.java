/*
 * Extends ASMC with a storage-manager context in which every method returns null or false. Callers
 * therefore get no child, copy, linked or add context, repository, category id, set list or
 * loading info from it, and every yes-or-no query answers false.
 */
package net.jalnero.jmp.apps.datastorage.data;

import net.jalnero.jmp.apps.datastorage.CategoryIdentifier;
import net.jalnero.jmp.apps.datastorage.RecordIdentifier;
import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.attr.CategoryHighLevelLoadingInfo;
import net.jalnero.jmp.setlist.SetList;

public class StorageManager extends ASMC {

	/**
	 * Category key constants; they are public static and not final, so any code can reassign them.
	 */
	public static String	DEVICEMON_CATEGORY	= "devicemon";

	public static String	SYSMON_CATEGORY		= "sysmon";

	@Override
	public net.jalnero.jmp.apps.datastorage.data.ASMC getAddContext() {
		return null;
	}

	@Override
	public net.jalnero.jmp.apps.datastorage.data.ASMC getLinkedContext (RecordIdentifier id, AttrPath aPath) {
		return null;
	}

	@Override
	protected ASMC createDeepCopy (byte newHeadCtxState) {
		return null;
	}

	@Override
	protected ASMC createEmptyChildContext () {
		return null;
	}

	@Override
	public ASMC createChildContext (Attribute attr, RecordIdentifier id, SetList setList, boolean initializeContext) {
		return null;
	}

	public StorageRepository getRepository() {
		return null;
	}

	@Override
	public CategoryIdentifier getCategoryId() {
		return null;
	}

	@Override
	public SetList toSetList() {
		return null;
	}

	public CategoryHighLevelLoadingInfo getCatgoryHighLevelLoadingInfo() {
		return null;
	}

	/**
	 * Always false, so callers treat any ObjectLevelContext passed in as not loaded.
	 */
	public boolean OLCDataLoaded (ObjectLevelContext olc) {
		return false;
	}

	/**
	 * Overloads the inherited no-argument getAddContext with a record-keyed variant that returns
	 * an ObjectLevelContext, but it yields null here.
	 */
	public ObjectLevelContext getAddContext (RecordIdentifier rId) {
		return null;
	}

	/**
	 * Reporting false tells callers that high-level select loading is unavailable for this
	 * manager.
	 */
	public boolean supportsHighLevelSelectLoading() {
		return false;
	}

	/**
	 * Returns null for any attribute name and content, so callers get no extracted record.
	 */
	public SetList extractSingleRecord (String attrName, SetList attrContent) {
		return null;
	}

	public boolean isSaveDefaultExpansion() {
		return false;
	}
}
