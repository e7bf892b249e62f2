/*
 * Contract for a service that registers schema perspectives from files, for one owner schema or
 * all at once, decides whether an XPath node is included for a schema, and lists perspective
 * summaries.
 */
package net.jalnero.jmp.cmp.schema.perspective;

import java.io.File;
import java.util.List;

public interface DmiSchemaPerspectiveManager {
	static final String DMI_SCHEMA_PERSPECTIVE_ALL = "!all_cfg!";
	public boolean isNodeIncluded(String schemaId, String _xpath);	
	public List<DmiSchemaPerspectiveShortInfo> getCompatiblePerspectivesForSchema(SchemaVersionIdentifier version);
	public List<DmiSchemaPerspectiveShortInfo> getCompatiblePerspectivesForSchemaStrict(SchemaVersionIdentifier version);
    public void registerPerspective(String ownerSchemaId, File conptentFile);		
    public void registerAllPerspectives();
    public List<DmiSchemaPerspectiveShortInfo> getRegisteredPerpsectivesInfo();
}
