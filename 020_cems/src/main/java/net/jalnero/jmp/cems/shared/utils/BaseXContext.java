/*
 * Holds one of two sources for device data. One is a device id with a DOM document, with the BaseX
 * flag off. The other is a BaseX database session, with the flag on. Fields the chosen constructor
 * does not set stay null until a setter assigns them.
 */
package net.jalnero.jmp.cems.shared.utils;

import net.jalnero.jmp.apps.utils.basex.BaseXDBSession;

import org.w3c.dom.Document;

public class BaseXContext {

  BaseXDBSession session = null;
  Integer deviceId;
  boolean baseXenabled = false;
  Document doc;

  public BaseXContext(int deviceId, Document doc) {
    baseXenabled = false;
    // The int argument is boxed into the Integer field; in session mode it stays null.
    this.deviceId = deviceId;
    this.doc = doc;
  }

  public BaseXContext(BaseXDBSession session) {
    baseXenabled = true;
    this.session = session;
  }

  public Integer getDeviceId() {
    return deviceId;
  }

  public void setDeviceId(Integer deviceId) {
    this.deviceId = deviceId;
  }

  public boolean isBaseXenabled() {
    return baseXenabled;
  }

  public void setBaseXenabled(boolean baseXenabled) {
    this.baseXenabled = baseXenabled;
  }

  public Document getDoc() {
    return doc;
  }

  public void setDoc(Document doc) {
    this.doc = doc;
  }

  public BaseXDBSession getSession() {
    return session;
  }

}
