/*
 * Holds one adapter's settings as a serializable managed object: ids, ports, device family, server
 * and adapter names, login credentials and version, each reached through a plain getter and
 * setter. Only the device family, server name and version getters carry sorting and filtering
 * annotations, each naming an entity attribute of the same name. getName and getAuditDetail both
 * build on serverName rather than adapterName.
 */
package net.jalnero.jmp.cmp.DmiAdapterService;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;

@JmpNotification(destination="topic/CMPDatabaseChange")
public class AdapterDO extends AbstractManagedObject implements Serializable {

  int adapterID;

  String adapterState;

  int portForApp;

  int portForDevice;

  String deviceFamily;

  String serverName;

  String adapterName;

  String userName;

  String password;

  String adapterVersion;

  public void setAdapterID(int aid) {
    this.adapterID = aid;
  }

  public int getAdapterID() {
    return this.adapterID;
  }

  public void setAdapterState(String s) {
    this.adapterState = s;
  }

  public String getAdapterState() {
    return this.adapterState;
  }

  public void setPortForApp(int ap) {
    this.portForApp = ap;
  }

  public int getPortForApp() {
    return this.portForApp;
  }

  public void setPortForDevice(int dp) {
    this.portForDevice = dp;
  }

  public int getPortForDevice() {
    return this.portForDevice;
  }

  public void setDeviceFamily(String df) {
    this.deviceFamily = df;
  }

  @Sortable(entityAttrName = "deviceFamily")
  @Filterable(entityAttrName = "deviceFamily")
  public String getDeviceFamily() {
    return this.deviceFamily;
  }

  public void setServerName(String sn) {
    this.serverName = sn;
  }

  @Sortable(entityAttrName = "serverName")
  @Filterable(entityAttrName = "serverName")
  public String getServerName() {
    return this.serverName;
  }

  public void setAdapterName(String an) {
    this.adapterName = an;
  }

  public String getAdapterName() {
    return this.adapterName;
  }

  public void setUserName(String an) {
    this.userName = an;
  }

  public String getUserName() {
    return this.userName;
  }

  public void setPassword(String pass) {
    this.password = pass;
  }

  public String getPassword() {
    return this.password;
  }

  public void setAdapterVersion(String av) {
    this.adapterVersion = av;
  }

  @Sortable(entityAttrName = "adapterVersion")
  @Filterable(entityAttrName = "adapterVersion")
  public String getAdapterVersion() {
    return this.adapterVersion;
  }

  /**
   * Starts null until setMOID is called, so getMOID may return null.
   */
  private String moid = null;

  public void setMOID(String moid) {
    this.moid = moid;
  }

  public String getMOID() {
    return this.moid;
  }

  /**
   * Joins server name and version with a dot, e.g. server "srv1" and version "2.1" give "Adapter:
   * srv1.2.1"; a null field appears as the text null.
   */
  public String getAuditDetail() {
    return "Adapter: " + serverName + "." + adapterVersion;
  }

  /**
   * Returns serverName, so two adapters on one server share a name even with different adapterName
   * values.
   */
  public String getName() {
    return serverName;
  }

}
