/*
 * Declares looking-glass setup and column updates, together with the handling of CLI-to-RPC
 * mappings. These cover lookup by schema id or by OS family and version, add, update and remove,
 * creation from XML, upgrade, and preferred commands for several schema ids.
 */
package net.jalnero.jmp.cmp.schema.schemaMgr;

import java.util.List;

import net.jalnero.jmp.cmp.schema.CliRpcMappingMO;

public interface LGSchemaMgrIf {

  public void initLookingGlass();

  public void updateLookingGlassColumnDetails();

  public List<CliRpcMappingMO> getPrefferedCommands(String osFamily, List<Integer> schemasIds);

  public CliRpcMappingMO getCliRpcMapping(Integer schemaId);

  public CliRpcMappingMO getCliRpcMapping(Integer osFamily, String osVersion);
   
  public void addCliRpcMapping(CliRpcMappingMO mapping);

   public void updateCliRpcMapping(CliRpcMappingMO mapping);

   public void removeCliRpcMapping(CliRpcMappingMO mapping);

   public void createNewCliMappingFromXml();

   public Integer getNearestSchemaHasCommands(Integer schemaId, String cliMapItemRowKey);

   public void upgradeCliRpcMapping();

}
