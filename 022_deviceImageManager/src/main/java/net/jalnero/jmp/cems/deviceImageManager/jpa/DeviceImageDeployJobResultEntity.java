/*
 * Records how deploying a device image to one device went within a job: device id, address,
 * hostname, status, progress, tags and failure text. The named queries load whole rows or a light
 * column projection for a job instance, filter by status or by a hostname pattern, and count rows
 * by job, by image id or by device and action type. Queries bind their values through the
 * parameter-name constants, and the query-name constants name the queries. setDeployFailReason
 * caps the failure text on write.
 */
package net.jalnero.jmp.cems.deviceImageManager.jpa;

import java.math.BigInteger;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployJobResult;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployJobResult.ActionTypeEnum;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployJobResult.DeviceImageDeployStatusEnum;
import net.jalnero.jmp.jpa.OptimisticJobResultEntity;
import net.jalnero.jmp.metadata.ManagedObject;

import org.apache.log4j.Logger;

@Entity
@NamedQueries( {
    // getResultsByJobId returns whole entities. getDeployImageDetailsByJobId instead returns
    // Object[] rows holding id, associatedTagList, the first 400 characters of deployFailReason,
    // hostname, deviceImageDeployStatus and percComplete, in that order. JPQL SUBSTRING counts
    // from 1, so callers must index each row by these positions.
    @NamedQuery(name = DeviceImageDeployJobResultEntity.getResultsByJobId
              , query = "SELECT d FROM DeviceImageDeployJobResultEntity d where d.jobInstanceId = :jobIdParameter") , 
              
              /* only get the first 400 characters from the deployFailReason variable for this query */
    @NamedQuery(name = DeviceImageDeployJobResultEntity.getDeployImageDetailsByJobId
                , query = "SELECT d.id, d.associatedTagList,"
                        + " SUBSTRING(d.deployFailReason, 1, 400), d.hostname, d.deviceImageDeployStatus, d.percComplete"
                                                + " FROM DeviceImageDeployJobResultEntity d where d.jobInstanceId = :jobIdParameter") ,
      
    @NamedQuery(name = DeviceImageDeployJobResultEntity.getResultsByJobIdStatus
              , query = "SELECT d FROM DeviceImageDeployJobResultEntity d where d.jobInstanceId = :jobIdParameter and d.deviceImageDeployStatus  = :statusParameter"),
    @NamedQuery(name = DeviceImageDeployJobResultEntity.getResultsByJobIdStatus_keyword
              , query = "SELECT d FROM DeviceImageDeployJobResultEntity d where d.jobInstanceId = :jobIdParameter and d.deviceImageDeployStatus  = :statusParameter and d.hostname like :keyword"),
    @NamedQuery(name = DeviceImageDeployJobResultEntity.countResultsByJobIdStatus
              , query = "SELECT count(d.id)"
                                                        + " FROM DeviceImageDeployJobResultEntity d where"
                                                        + " d.jobInstanceId = :jobIdParameter"
                                                        + " and d.deviceImageDeployStatus  = :statusParameter"),
    @NamedQuery(name = DeviceImageDeployJobResultEntity.countResultsByDeviceImageID
              , query = "SELECT count(d.id)"
                                                        + " FROM DeviceImageDeployJobResultEntity d where"
                                                        + " d.deviceImageID like :deviceImageIdParameter"
                                                        + " and d.deviceImageDeployStatus = :statusParameter"),
    @NamedQuery(name = DeviceImageDeployJobResultEntity.countResultsByDeviceIDActionType
              , query = "SELECT count(d.id)"
                                                        + " FROM DeviceImageDeployJobResultEntity d where"
                                                        + " d.deviceId = :deviceIdParameter"
                                                        + " and d.actionType = :actionTypeParamter"
                                                        + " and d.deviceImageDeployStatus = :statusParameter"),
    @NamedQuery(name = DeviceImageDeployJobResultEntity.GET_FAIL_REASON_BY_JOB_ID, 
              query = "SELECT d.deployFailReason FROM DeviceImageDeployJobResultEntity d where d.id = :idParameter"),
    @NamedQuery(name = DeviceImageDeployJobResultEntity.GET_FAIL_DEPLOY_REASON_BY_JOB_ID
                , query = "SELECT d.deployFailReason FROM DeviceImageDeployJobResultEntity d" +
                                            " where d.jobInstanceId = :jobIdParameter") })
@Table(name = "DeviceImageDeployJobResult")
@ManagedObject("net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployJobResult")
public class DeviceImageDeployJobResultEntity extends OptimisticJobResultEntity {
	
	private static final Logger log = Logger.getLogger("DeviceImageDeployJobResultEntity"); 
	 
	
	// Each string must equal the :name used in the JPQL exactly, including the spelling
	// actionTypeParamter.
	public static final String jobIdParameter = "jobIdParameter";
	public static final String idParameter = "idParameter";
	public static final String statusParameter = "statusParameter";
	// Both this parameter and the keyword bound to hostname are compared with LIKE, so % and _ act
	// as wildcards. A value without them behaves as an equality test.
	public static final String deviceImageIdParameter = "deviceImageIdParameter";
	public static final String actionTypeParamter = "actionTypeParamter";
	public static final String deviceIdParameter = "deviceIdParameter";
	
	// Each query name is this class name, a dot and a suffix. For getDeployImageDetailsByJobId the
	// suffix is getDetailsByJobId, so callers should use the constant rather than guess the name.
	public static final String CLASSNAME = "net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageDeployJobResultEntity";
	public static final String getResultsByJobId = CLASSNAME + ".getResultsByJobId";
	public static final String getDeployImageDetailsByJobId = CLASSNAME + ".getDetailsByJobId";
	public static final String getResultsByJobIdStatus = CLASSNAME + ".getResultsByJobIdStatus";
	public static final String getResultsByJobIdStatus_keyword = CLASSNAME + ".getResultsByJobIdStatus_keyword";
	public static final String countResultsByJobIdStatus = CLASSNAME + ".countResultsByJobIdStatus";
	public static final String countResultsByDeviceImageID = CLASSNAME + ".countResultsByDeviceImageID";
	public static final String countResultsByDeviceIDActionType = CLASSNAME + ".countResultsByDeviceIDActionType";
	// This query returns the failure text of every row in a job. GET_FAIL_REASON_BY_JOB_ID instead
	// binds idParameter and matches a single row by its own id.
	public static final String GET_FAIL_DEPLOY_REASON_BY_JOB_ID = DeviceImageDeployJobResultEntity.CLASSNAME + ".getDeployFailReasonByJobId";
	public static final String GET_FAIL_REASON_BY_JOB_ID = DeviceImageDeployJobResultEntity.CLASSNAME + ".getFailReasonByJobId";
	
	
  @Basic
  int deviceId;

  public int getDeviceId() {
    return deviceId;
  }
  public void setDeviceId(int deviceId) {
    this.deviceId = deviceId;
  }
  
  
  // Stored as a whole number of up to 50 digits with scale 0. It holds -1 until setIp is called.
  @Basic
  @Column(scale=0, precision=50)
  BigInteger ip = BigInteger.valueOf(-1);
  
  @Basic
  String hostname;
  // All status queries filter on this column. The separate imageDeploymentStatus column below is
  // not used by any query here.
  @Basic
  DeviceImageDeployStatusEnum deviceImageDeployStatus;
  @Basic
  String deviceImageID;
  @Basic
  String deviceImageFileName;
  // Persisted even without @Basic, since JPA maps non-transient fields by default.
  // countResultsByDeviceIDActionType filters on it.
  ActionTypeEnum actionType;
  @Column(length=512)
  String associatedTagList;

  // MEDIUMTEXT is a MySQL column type, so this mapping depends on that database dialect.
  @Basic
  @Column(columnDefinition = "MEDIUMTEXT")
  String deployFailReason;
  
  @Basic
  DeviceImageDeployStatusEnum imageDeploymentStatus;
  
  // The details projection returns this progress value. The setter accepts any int.
  @Basic
  int percComplete;

  public BigInteger getIp() {
      return ip;
  }

  public void setIp(BigInteger ip) {
      this.ip = ip;
  }

  public String getHostname() {
    return hostname;
  }
  public void setHostname(String hostname) {
    this.hostname = hostname;
  }
  
  public DeviceImageDeployStatusEnum getDeviceImageDeployStatus() {
    return deviceImageDeployStatus;
  }
  public void setDeviceImageDeployStatus(
      DeviceImageDeployStatusEnum deviceImageDeployStatus) {
    this.deviceImageDeployStatus = deviceImageDeployStatus;
  }
  public String getDeviceImageID() {
    return deviceImageID;
  }
  public void setDeviceImageID(String deviceImageID) {
    this.deviceImageID = deviceImageID;
  }
  public String getDeviceImageFileName() {
    return deviceImageFileName;
  }
  public void setDeviceImageFileName(String deviceImageFileName) {
    this.deviceImageFileName = deviceImageFileName;
  }
  public ActionTypeEnum getActionType() {
    return actionType;
  }
  public void setActionType(ActionTypeEnum actionType) {
    this.actionType = actionType;
  }
  public String getAssociatedTagList() {
    return associatedTagList;
  }
  public void setAssociatedTagList(String associatedTagList) {
    this.associatedTagList = associatedTagList;
  }
  public String getDeployFailReason() {
    return deployFailReason;
  }
  
  public DeviceImageDeployStatusEnum getImageDeploymentStatus() {
    return imageDeploymentStatus;
  }
  public void setImageDeploymentStatus(DeviceImageDeployStatusEnum imageDeploymentStatus) {
    this.imageDeploymentStatus = imageDeploymentStatus;
  }
  public void setDeployFailReason(String deployFailReason) {
	  
	  // Only strings longer than 32768 characters are cut: the first 32760 are kept and three dots
	  // added. A 40000-character reason is stored as 32763 characters, while one of exactly 32768
	  // is kept unchanged. Null is stored as null.
	  if (deployFailReason != null && deployFailReason.length() > 32768) {
		  this.deployFailReason = deployFailReason.substring(0, 32760) + "..."; // insert truncation notice
		  
		  // The full text still goes to the log at info level, even though the field keeps only
		  // the prefix.
		  log.info("Deploy fail reason string has been truncated." +
				  "  Original string is:" + deployFailReason);
	  } else {
    this.deployFailReason = deployFailReason;
	  }

  }

  public int getPercComplete() {
      return percComplete;
  }

  public void setPercComplete(int percComplete) {
      this.percComplete = percComplete;
  }
}
