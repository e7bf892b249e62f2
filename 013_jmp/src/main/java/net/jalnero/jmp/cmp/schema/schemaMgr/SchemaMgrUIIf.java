/*
 * UI-facing schema queries built on MOStateManager: a paged list of all DMI schemas and a lookup
 * by id under an API context.
 */
package net.jalnero.jmp.cmp.schema.schemaMgr;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.schema.DmiSchemaInfo;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateManager;

 public interface SchemaMgrUIIf extends MOStateManager {
	public PagingResult<DmiSchemaInfo> getAllDMISchemas(PagingContext pagingContext) throws Exception;
	  
	  public DmiSchemaInfo getDmiSchemaInfo(String id,ApiContextInterface apiContext) throws Exception;
}
