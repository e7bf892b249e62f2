/*
 * Serializable base contract that returns the managed object infos of one type one page at a time,
 * driven by a paging context.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;

public interface MOInfo extends Serializable {
	public PagingResult<ManagedObjectInfo> getManagedObjectInfos(String moType, PagingContext context);
}
