package net.jalnero.jmp.cmp.schema.schemaMgr.svnsource;

import java.io.IOException;
import java.util.List;

import net.jalnero.jmp.cmp.schema.DmiSchemaInfo;
import net.jalnero.jmp.cmp.schema.schemaMgr.DmiSchemaRepositoryAccessException;
import net.jalnero.jmp.cmp.schema.schemaMgr.SchemaSource;

/**
 *
 * This SvnSchemaItf interface detail the special features that SVN SchemaSource
 * holds.
 */

public interface SvnSchemaItf extends SchemaSource {

	/**
	 * This method returns back all available schema version in a given SVN
	 * repository in the form of <code>DmiSchemaInfo</code>. This contains
	 * information about name, namespace, revision of the schema found in the
	 * SVN.
	 *
	 * @return List<DmiSchemaInfo> representing each schema found in
	 *         <code>SvnSchemaItf</code> data source.
	 * @see DmiSchemaInfo
	 */
	List<DmiSchemaInfo> getAvailableRevisions(String schemaName) throws IOException, DmiSchemaRepositoryAccessException;

	/**
	 * API to get all the schemas present in SVN.
	 * @return List<DmiSchemaInfo>
	 */
	List<DmiSchemaInfo> getAllSchemasFromSVN();
}
