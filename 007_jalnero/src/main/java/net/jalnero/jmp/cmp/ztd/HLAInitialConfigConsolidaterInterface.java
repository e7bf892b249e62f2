package net.jalnero.jmp.cmp.ztd;

import java.util.Map;

import net.jalnero.jmp.cmp.deviceManager.DeviceDO;

/**
 * a common interface for all HLA implementations to build the initial configuration
 * for the HLA. The implementation must get intially the desired fields from the
 * device in forefront to the L2/L3 IFDs.
 */
public interface HLAInitialConfigConsolidaterInterface {
  /**
   * get the initial configuration for the given device
   */
  Map<String,String> getConfiguration(DeviceDO device);
}
