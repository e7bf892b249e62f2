/*
 * Carries the outcome of one service job for a single device: its name, management IP, a success
 * or failure status and a failure reason, all in package-private fields with plain getters and
 * setters.
 */
package net.jalnero.jmp.provisioning.job;

import net.jalnero.jmp.cmp.jobManager.JobResultObj;

public class ServiceJobResult extends JobResultObj
{
  private static final long serialVersionUID = 353121421647900290L;
  public enum ServiceJobStatusEnum {
    FAILED("Failed"),
    SUCCESS("Success");;
    private final String name;
    private ServiceJobStatusEnum(String name) {
        this.name = name;
    }
    /**
     * Returns the display label, so getServiceJobStatusName yields "Failed" or "Success" rather
     * than the constant name.
     */
    public String toString() {
        return this.name;
    }
  }  
  
  String devicename; //device name
  String ip; // management ip address
  ServiceJobStatusEnum serviceJobStatus;
  /**
   * Nothing here ties this reason to a FAILED status; the status and reason are set independently.
   */
  String serviceJobFailReason;
  
  
  public String getDeviceName()
  {
    return devicename;
  }

  public void setDeviceName(String devicename)
  {
    this.devicename = devicename;
  }
  
  public String getManagementIpAddress()
  {
    return ip;
  }

  public void setManagementIpAddress(String ip)
  {
    this.ip = ip;
  }

  public ServiceJobStatusEnum getServiceJobStatus()
  {
    return serviceJobStatus;
  }

  public void setServiceJobStatus(ServiceJobStatusEnum serviceJobStatus)
  {
    this.serviceJobStatus = serviceJobStatus;
  }
  
  /**
   * @return the status name, or an empty string if no status is set
   */
  public String getServiceJobStatusName()
  {
    // A status that was never set maps to an empty string, so this method never returns null.
    if (serviceJobStatus == null)
    {
      return "";
    } else
    {
      return serviceJobStatus.toString();
    }
  }

  public String getServiceJobFailReason()
  {
    return serviceJobFailReason;
  }

  public void setServiceJobFailReason(String serviceJobFailReason)
  {
    this.serviceJobFailReason = serviceJobFailReason;
  }

}
