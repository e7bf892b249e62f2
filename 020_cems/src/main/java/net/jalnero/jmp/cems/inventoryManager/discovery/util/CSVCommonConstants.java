/*
 * Defines three distinct int constants, 0, 1 and 2, named as upload result codes.
 */
package net.jalnero.jmp.cems.inventoryManager.discovery.util;

public class CSVCommonConstants {

  /**
   * Being zero, this matches an int field left at its default.
   */
  public static final int UPLOAD_FAILURE = 0x00000000;
  public static final int UPLOAD_SUCCESS = 0x00000001;
  public static final int UPLOAD_WARNING = 0x00000002;

  
}
