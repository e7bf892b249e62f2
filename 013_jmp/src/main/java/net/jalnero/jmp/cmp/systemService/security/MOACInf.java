/*
 * Lists managed-object info for one entity category, either as a page driven by a paging context
 * or for given row ids.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;
import java.util.List;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;

public interface MOACInf extends Serializable{

  PagingResult<ManagedObjectInfo> getManagedObjectInfos(String entityCategory,PagingContext pagingContext);
  List<ManagedObjectInfo> getManagedObjectInfos(String entityCategory,List<Integer> ids);
}
