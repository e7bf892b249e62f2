/*
 * Maps one configuration change request to the ChangeRequest table as a managed object that the
 * framework presents as ChangeRequestDO. Each row must belong to a logical device proxy, which is
 * loaded lazily. It holds the request's name, source, creator, type and schedule, along with up to
 * ten megabytes of configuration XML. A template deployment can point to a request through its
 * changeReq; this side only mirrors that link.
 */
package net.jalnero.jmp.cems.shared.jpa;

import java.sql.Timestamp;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.metadata.OptimisticEntity;

/**
 * A configuration change request for one device: the configuration XML to push, who made it and
 * from where, and when it is scheduled (see ChangeRequestMgrIrtf for the schedule and request
 * types). Removing the device's proxy removes its change requests.
 */
@Entity
@Table(name = "ChangeRequest")
@ManagedObject("net.jalnero.jmp.cems.configManager.ChangeRequestDO")
public class ChangeRequest extends OptimisticEntity {

  private static final long serialVersionUID = 1L;

  /**
   * The device is required, so a request cannot be stored without one. It is fetched lazily, only
   * when first read.
   */
  @ManyToOne(fetch = FetchType.LAZY, optional = false)
  private LogicalDeviceProxyEntity device_id;

  @Basic
  private String name;
  @Basic
  private String description;
  @Basic
  private String source;
  @Basic
  private String createUser;
  /**
   * The column allows 10 * 1024 * 1024 = 10,485,760 bytes of XML.
   */
  @Column(length = 10 * 1024 * 1024)
  private byte[] xmlData;
  @Basic
  private byte type;
  @Basic
  private int scheduleType;
  @Basic
  private Timestamp scheduleTime;
  @Basic
  private boolean ccassigned;
  /**
   * This is a nullable Integer, unlike the primitive fields, so it can be left unset.
   */
  @Basic
  private Integer lsysLDP;
  // The template deployment this request was made for, if any (the other side of its changeReq).
  @OneToOne(fetch = FetchType.LAZY, mappedBy = "changeReq")
  private TemplateDeployEntity templateDeployRequest;

  public LogicalDeviceProxyEntity getDevice_id() { return device_id; }
  public void setDevice_id(LogicalDeviceProxyEntity device_id) { this.device_id = device_id; }
  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public String getDescription() { return description; }
  public void setDescription(String description) { this.description = description; }
  public String getSource() { return source; }
  public void setSource(String source) { this.source = source; }
  public String getCreateUser() { return createUser; }
  public void setCreateUser(String createUser) { this.createUser = createUser; }
  public byte[] getXmlData() { return xmlData; }
  public void setXmlData(byte[] xmlData) { this.xmlData = xmlData; }
  public byte getType() { return type; }
  public void setType(byte type) { this.type = type; }
  public int getScheduleType() { return scheduleType; }
  public void setScheduleType(int scheduleType) { this.scheduleType = scheduleType; }
  public Timestamp getScheduleTime() { return scheduleTime; }
  public void setScheduleTime(Timestamp scheduleTime) { this.scheduleTime = scheduleTime; }
  public boolean isCcassigned() { return ccassigned; }
  public void setCcassigned(boolean ccassigned) { this.ccassigned = ccassigned; }
  public Integer getLsysLDP() { return lsysLDP; }
  public void setLsysLDP(Integer lsysLDP) { this.lsysLDP = lsysLDP; }
  public TemplateDeployEntity getTemplateDeployRequest() { return templateDeployRequest; }
  /**
   * With mappedBy, TemplateDeployEntity.changeReq owns the link, so setting only this side does
   * not change what JPA stores.
   */
  public void setTemplateDeployRequest(TemplateDeployEntity templateDeployRequest) { this.templateDeployRequest = templateDeployRequest; }
}
