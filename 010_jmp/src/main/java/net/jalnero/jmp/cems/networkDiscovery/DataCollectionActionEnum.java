package net.jalnero.jmp.cems.networkDiscovery;

/**
 * Data collection action enum.
 *
 */
public enum DataCollectionActionEnum {

  /**
   * The outcome of a data collection step.
   */
  SUCCESS,
  WAIT,
  REUSE,
  FAILURE;
}
