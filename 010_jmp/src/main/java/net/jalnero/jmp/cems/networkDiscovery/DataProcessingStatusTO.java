/*
 * Serializable pair of int marker flag and instance id, both 0 by default; the fields are public,
 * so callers can bypass the accessors.
 */
package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;

/**
 * Data processing status TO.
 *
 */

public class DataProcessingStatusTO implements Serializable {

  public int markerFlag = 0;
  public int instanceId = 0;

   public int getMarkerFlag() {
    return markerFlag;
  }

  public void setMarkerFlag(int markerFlag) {
    this.markerFlag = markerFlag;
  }

  public int getInstanceId() {
    return instanceId;
  }

  public void setInstanceId(int instanceId) {
    this.instanceId = instanceId;
  }
}
