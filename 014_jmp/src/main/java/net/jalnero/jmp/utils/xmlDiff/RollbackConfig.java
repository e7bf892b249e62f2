package net.jalnero.jmp.utils.xmlDiff;

import java.io.IOException;
import java.util.List;

import net.jalnero.jmp.apps.datastorage.data.ASMC;

import org.apache.log4j.Logger;

/**
 * The RollbackConfig takes start xml and end xml and outputs rollback configuration in xml format.
 * 
 */
public class RollbackConfig  extends EditConfig {
  private static final Logger logger = Logger.getLogger(RollbackConfig.class);

  /**
   * @param startConfig
   * @param endConfig
   * @throws IOException
   */
  public RollbackConfig(String startConfig, String endConfig, String deviceFamily, String osVersion, List<String> xpaths) throws IOException {
    super(startConfig, endConfig, deviceFamily, osVersion, xpaths); 
  }

  /**
   * Returns null if construction throws; otherwise compute() has already run on the returned
   * object.
   */
  public static RollbackConfig generateRollbackConfig(String startXml, String endXml, String deviceFamily, 
      String osversion, String platform, List<String> xpaths) {
    RollbackConfig rollbackConfig = null;
    try {
      rollbackConfig = new RollbackConfig(startXml, endXml, deviceFamily, osversion, xpaths);
    }
    catch(Exception ex)
    {
      logger.error("Encountered exception. Return null as result. Exception is: ", ex);
      return null;
    }
    rollbackConfig.compute();
    return rollbackConfig;
  }
  
  /**
   * Overrides the EditConfig implementation.
   * In rollback, we ignore added object.
   */
  @Override
  protected boolean findCreateAddedObjects(ASMC startASMC, ASMC endASMC) {
	    // Objects present only in the end config are never created, so a rollback never adds
	    // anything.
	    return false;
  }

  @Override
  protected boolean adjustOrder(ASMC devASMC, ASMC dbASMC) {
	  // Reordering is turned off, so order differences never produce rollback output.
	  return false;
  }
}
