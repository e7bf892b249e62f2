/*
 * Carries a serializable record of one changed object: its name, type, detail text, numeric id and
 * config detail, each stored and read through accessor pairs with no checks.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;

public class ModifiedObjectTO implements Serializable {

  private String modifiedObjectName ;
  private String modifiedObjectType ;
  private String modifiedObjectDetail;
  /**
   * Stays 0 until setId is called.
   */
  private int id;
  
  public ModifiedObjectTO() {
  }

  public void setModifiedObjectName(String result) {
    this.modifiedObjectName = result ;
  }
  
  public String getModifiedObjectName() {
    return this.modifiedObjectName ;
  }
  
  public void setModifiedObjectType(String result) {
    this.modifiedObjectType = result ;
  }
  
  public String getModifiedObjectType() {
    return this.modifiedObjectType ;
  }

  public void setModifiedObjectDetail(String modifiedObjectDetail) {
    this.modifiedObjectDetail = modifiedObjectDetail;
  }

  public String getModifiedObjectDetail() {
    return modifiedObjectDetail;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  /** The configuration the change applies to the object, when it is a device. */
  private String configDetail;

  public String getConfigDetail() {
    return configDetail;
  }

  public void setConfigDetail(String configDetail) {
    this.configDetail = configDetail;
  }
}
