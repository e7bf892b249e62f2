/*
 * Root progress-update element mapped by field: a typed update whose taskId addresses the
 * listening task and whose data element nests the device's syslog record.
 */
package net.jalnero.jmp.cmp.notification;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.cmp.deviceManager.DeviceSysLog;

/**
 * A progress update that carries a device's syslog record to the queue of the task listening to
 * it.
 */
@XmlRootElement(name = "progress-update")
@XmlAccessorType(XmlAccessType.FIELD)
public class QSyslogProgressUpdate {

  /**
   * In the XML Schema instance namespace, so it is written as xsi:type.
   */
  @XmlAttribute(name = "type", namespace = "http://www.w3.org/2001/XMLSchema-instance")
  private String type;

  /**
   * Held as Integer, so an unset id is null and no taskId element is written. The getter unboxes
   * it and the setter boxes it.
   */
  @XmlElement
  private Integer taskId;

  @XmlElement
  private String state;

  @XmlElement
  private DeviceSysLog data;

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public int getTaskId() {
    return taskId;
  }

  public void setTaskId(int taskId) {
    this.taskId = taskId;
  }

  public String getState() {
    return state;
  }

  public void setState(String state) {
    this.state = state;
  }

  public DeviceSysLog getData() {
    return data;
  }

  public void setData(DeviceSysLog data) {
    this.data = data;
  }
}
