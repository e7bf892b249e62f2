/*
 * Holds one device's row in a resync job result: hostname, IP, outcome, failure text, device, job
 * id, and whether the resync was manual or automatic. Unlike the reboot and RMA rows, its status
 * has a cancelled outcome, can be parsed back from text, and its display name is filterable as
 * well as sortable. Failure text is stored with newlines turned into <br>.
 */
package net.jalnero.jmp.cems.inventory;

import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.cmp.jobManager.JobResultObj;
import net.jalnero.jmp.metadata.UniqueExternalID;

@JmpNotification(destination = "topic/CEMSDatabaseChange")
public class ResyncDeviceResult extends JobResultObj {
   
   String hostname;
   String ip;
   ResyncDeviceStatusEnum resyncDeviceStatus;
   String resyncFailReason;
   int deviceId;
   
   public enum ResyncDeviceStatusEnum
   {
      FAILED ("Failed"),
      SUCCESS ("Success"),
      CANCELLED ("Cancelled");
      
      private final String name;
      ResyncDeviceStatusEnum(String name) {
         this.name = name;
      }
     
      public String toString() {
         return this.name;
      }
      
      /**
       * Matches the text against the display names while ignoring case, so "cancelled",
       * "Cancelled" and "CANCELLED" all give CANCELLED; null or unmatched text gives null. The
       * comparison uses the display-name field, not Enum.name().
       */
      public static ResyncDeviceStatusEnum parse(String name) {
         if (name != null) {
            for (ResyncDeviceStatusEnum type : ResyncDeviceStatusEnum.values()) {
               if (name.equalsIgnoreCase(type.name)) {
                  return (type);
               }
            }
         }
         return null;
      }      
   }

   @Sortable(entityAttrName = "hostname")
   public String getHostname() {
      return hostname;
   }

   public void setHostname(String hostname) {
      this.hostname = hostname;
   }
   
   @Sortable(entityAttrName = "ip")
   public String getIp() {
      return ip;
   }

   public void setIp(String ip) {
      this.ip = ip;
   }

   /**
    * @return the resyncDeviceStatus
    */
   public ResyncDeviceStatusEnum getResyncDeviceStatus() {
      return resyncDeviceStatus;
   }

   /**
    * @param resyncDeviceStatus the resyncDeviceStatus to set
    */
   public void setResyncDeviceStatus(ResyncDeviceStatusEnum resyncDeviceStatus) {
      this.resyncDeviceStatus = resyncDeviceStatus;
   }
   
   /**
    * Returns "" when no status is set, so sorting and filtering always work on a non-null string
    * such as "Success".
    */
   @Sortable(entityAttrName = "resyncDeviceStatus")
   @Filterable(entityAttrName = "resyncDeviceStatus")
   public String getResyncDeviceStatusName() {
      if (resyncDeviceStatus == null) {
         return "";
      }
      return resyncDeviceStatus.toString();
   }

   @Sortable(entityAttrName = "resyncFailReason")
   public String getResyncFailReason() {
      return resyncFailReason;
   }

   public void setResyncFailReason(String resyncFailReason) {
      // Stores HTML text, e.g. "auth failed\nretrying" is kept as "auth failed<br>retrying"; null
      // stays null.
      this.resyncFailReason = convertToHTML(resyncFailReason);

   }

   @Sortable(entityAttrName = "deviceId")
   public int getDeviceId() {
      return deviceId;
   }

   public void setDeviceId(int deviceId) {
      this.deviceId = deviceId;
   }

   
   // UUID for notification purpose
   private String moid = null;
   
   /**
    * Read back only through getMappedEntityID; no getter for it is defined here.
    */
   private UniqueExternalID uuid;

   public void setMOID(String moid) {
      this.moid = moid;
   }

   public String getMOID() {
      return moid;
   }
   
   public void setUUID(UniqueExternalID uuid) {
      this.uuid = uuid;
   }

   /**
    * Builds a new one-element list on each call; its element is null until setUUID is called.
    */
   public Collection<UniqueExternalID> getMappedEntityID() {
      Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();
      us.add(uuid);
      return us;
   }

   /**
    * Each LF becomes <br>; CR characters are kept, and null returns null.
    */
   private String convertToHTML(String message) {
      if (message == null)
         return null;
      message = message.replaceAll("\n", "<br>");
      return message;
   }

    /**
     * Set independently of deviceId, hostname and ip, so nothing here keeps them consistent.
     */
    private net.jalnero.jmp.cmp.deviceManager.DeviceDO device;
    public net.jalnero.jmp.cmp.deviceManager.DeviceDO getDevice() { return device; }
    public void setDevice(net.jalnero.jmp.cmp.deviceManager.DeviceDO device) { this.device = device; }

    /**
     * A primitive int, so it reads 0 until setJobId is called.
     */
    private int jobId;
    public int getJobId() { return jobId; }
    public void setJobId(int jobId) { this.jobId = jobId; }

    /**
     * Null until setResyncType is called; neither MANNUAL nor AUTORESYNC is chosen by default.
     */
    private ResyncType resyncType;
    public ResyncType getResyncType() { return resyncType; }
    public void setResyncType(ResyncType resyncType) { this.resyncType = resyncType; }

    /** whether the resync was asked for by a user or triggered by the device */
    public enum ResyncType { MANNUAL, AUTORESYNC }
}
