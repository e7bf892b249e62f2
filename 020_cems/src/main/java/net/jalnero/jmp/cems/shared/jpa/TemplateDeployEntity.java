/*
 * Persists one device's entry in a template deploy job, stored in table TemplateDeployRequest. It
 * holds the device id, IP, hostname, job id, reply XML bytes, status and a linked change request.
 * The named queries select entries by job id, optionally narrowed by status, by a device-id list
 * and by a hostname LIKE pattern. Two more queries return only device ids or per-status counts.
 * setChangeReq also sets the back-reference on the ChangeRequest, so both sides of that one-to-one
 * link stay in step.
 */
package net.jalnero.jmp.cems.shared.jpa;

import java.math.BigInteger;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import net.jalnero.jmp.cems.configManager.TemplateRequestDO;
import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@NamedQueries({
    @NamedQuery(name=TemplateDeployEntity.QUERY_TEMPLATE_DEPLOY_BY_ID,
                query = "Select c from TemplateDeployEntity c  where c.id  = :id"),
    @NamedQuery(name=TemplateDeployEntity.QUERY_FIND_ALL_WITH_JOBID,
                query = "Select c from TemplateDeployEntity c  where c.jobId  = :jobId"),
    @NamedQuery(name=TemplateDeployEntity.QUERY_FIND_ALL_WITH_JOBID_keyword,
                query = "Select c from TemplateDeployEntity c  where c.jobId  = :jobId and c.hostname like :keyword"),

    @NamedQuery(name=TemplateDeployEntity.QUERY_FIND_ALL_WITH_JOBID_STATUS,
                query = "Select c from TemplateDeployEntity c  where c.jobId  = :jobId and c.status = :status"),
    @NamedQuery(name=TemplateDeployEntity.QUERY_FIND_ALL_WITH_JOBID_STATUS_keyword,
                query = "Select c from TemplateDeployEntity c  where c.jobId  = :jobId and c.status = :status and c.hostname like :keyword"),
                
    @NamedQuery(name=TemplateDeployEntity.QUERY_FIND_ALL_WITH_JOBID_STATUS_IN_DEVICEIDS,
                query = "Select c from TemplateDeployEntity c  where c.jobId  = :jobId and c.status = :status and c.deviceId in (:deviceIdList)"),
    @NamedQuery(name=TemplateDeployEntity.QUERY_FIND_ALL_WITH_JOBID_STATUS_IN_DEVICEIDS_keyword,
                query = "Select c from TemplateDeployEntity c  where c.jobId  = :jobId and c.status = :status and c.deviceId in (:deviceIdList) and c.hostname like :keyword"),             

    @NamedQuery(name=TemplateDeployEntity.GET_DEVICEIDS_BYJOBID_STATUS,
                query = "Select c.deviceId from TemplateDeployEntity c where c.jobId  = :jobId and c.status = :status"),
    
    @NamedQuery(name=TemplateDeployEntity.QUERY_STATUS_COUNT_WITH_JOBID,
                query = "Select c.status, count(c.status) from TemplateDeployEntity c where c.jobId  = :jobId group by c.status"),
                
    @NamedQuery(name=TemplateDeployEntity.QUERY_FIND_TEMPLATE_DEPLOY_WITH_JOBID_DEVICEID,
                query = "Select c from TemplateDeployEntity c where c.jobId  = :jobId and c.deviceId = :deviceId")
    
})

@Table(name = "TemplateDeployRequest")
@ManagedObject("net.jalnero.jmp.cems.configManager.TemplateRequestDO")
public class TemplateDeployEntity extends OptimisticEntity {
  public static final String CLASSNAME = "net.jalnero.jmp.cems.shared.jpa.TemplateDeployEntity";
  public static final String QUERY_TEMPLATE_DEPLOY_BY_ID = CLASSNAME+".findTemplateDeployRequestById";
  public static final String QUERY_FIND_ALL_WITH_JOBID = CLASSNAME+".findAllWithJobId";
  public static final String QUERY_FIND_ALL_WITH_JOBID_keyword = CLASSNAME+".findAllWithJobId_keyword";
  public static final String QUERY_FIND_ALL_WITH_JOBID_STATUS = CLASSNAME+".findAllWithJobIdStatus";
  public static final String QUERY_FIND_ALL_WITH_JOBID_STATUS_keyword = CLASSNAME+".findAllWithJobIdStatus_keyword";
  public static final String QUERY_FIND_ALL_WITH_JOBID_STATUS_IN_DEVICEIDS = CLASSNAME+".findAllWithJobIdStatusInDeviceIds";
  public static final String QUERY_FIND_ALL_WITH_JOBID_STATUS_IN_DEVICEIDS_keyword = CLASSNAME+".findAllWithJobIdStatusInDeviceIds_keyword";
  public static final String GET_DEVICEIDS_BYJOBID_STATUS = CLASSNAME+".findDeviceIdsByJobIdAndStatus";
  public static final String QUERY_STATUS_COUNT_WITH_JOBID = CLASSNAME+".findStatusCountWithJobId";
  public static final String QUERY_FIND_TEMPLATE_DEPLOY_WITH_JOBID_DEVICEID = CLASSNAME+".findTemplateDeployIdwithJobIddeviceID";

  // Integer, so it may be null until set, unlike jobId.
  @Basic
  Integer deviceId;
  
  public Integer getDeviceId() {
   return deviceId;
  }

  public void setDeviceId(Integer deviceId) {
   this.deviceId = deviceId;
  }
  
  // Precision 50 with scale 0 stores whole numbers up to 50 digits, enough for a 128-bit address
  // (39 digits). The value stays -1 until setIp is called.
  @Basic
  @Column(scale=0, precision=50)
  BigInteger ip = BigInteger.valueOf(-1L);
  @Basic
  String hostname;
  @Basic
  private int jobId;
  // Raw reply bytes with a column length of 10*1024 = 10240.
  @Column(length = 10*1024)
  byte[] xmlReplyData;
  // Cascade ALL persists, merges and removes the ChangeRequest together with this entry. It is
  // loaded lazily.
  @OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
  private ChangeRequest changeReq;
  @Basic
  private TemplateRequestDO.Status status;

  public BigInteger getIp() {
    return ip;
  }

  public String getHostname() {
    return hostname;
  }

  public void setIp(BigInteger ip) {
    this.ip = ip;
  }

  public void setHostname(String hostname) {
    this.hostname = hostname;
  }

  public int getJobId() {
    return jobId;
  }

  public void setJobId(int jobId) {
    this.jobId = jobId;
  }

  public byte[] getXmlReplyData() {
    return xmlReplyData;
  }

  public void setXmlReplyData(byte[] xmlData) {
    this.xmlReplyData = xmlData;
  }

  public ChangeRequest getChangeReq() {
    return changeReq;
  }

  // A null argument stores null and then throws a NullPointerException on the back-reference call.
  public void setChangeReq(ChangeRequest changeReqId) {
    this.changeReq = changeReqId;
    changeReq.setTemplateDeployRequest(this);
  }

  public TemplateRequestDO.Status getStatus() {
    return status;
  }

  public void setStatus(TemplateRequestDO.Status status) {
    this.status = status;
  }

}
