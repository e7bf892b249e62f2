/*
 * UI-facing schema queries: a paged listing of DmiSchemaInfo, a lookup by schema name with an API
 * context, and checks for unused schemas. It also takes on the state, info and access-control
 * contracts of its three parent interfaces. Both lookups declare a plain Exception.
 */
package net.jalnero.jmp.cmp.schema.schemaMgr;

import java.util.List;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.schema.DmiSchemaInfo;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateManager;
import net.jalnero.jmp.cmp.systemService.security.MOACInf;
import net.jalnero.jmp.cmp.systemService.security.MOInfo;

public interface SchemaMgrUIIf extends MOStateManager, MOInfo, MOACInf {
	public PagingResult<DmiSchemaInfo> getAllDMISchemas(PagingContext page) throws Exception;
	
    public DmiSchemaInfo getDmiSchemaInfo(String schemaName, ApiContextInterface context) throws Exception;

	public boolean ifAnyUnusedSchemas();

	public List<DmiSchemaInfo> getAllUnusedSchemas();
	
}
