package net.jalnero.jmp.cmp.systemService.security;

import java.util.List;

/**
 * Access-control lookup of managed objects by owner type.
 */
public interface MOACInf extends MOInfo {
	
	// the int list are the row_ids
	public List<ManagedObjectInfo> getManagedObjectInfos(String ownType, List<Integer> callerCelsOwnerRaIds);

	/**
	 * Boolean result, so callers must allow for null.
	 */
	public Boolean isMoTypeDisabled(String moType);
}
