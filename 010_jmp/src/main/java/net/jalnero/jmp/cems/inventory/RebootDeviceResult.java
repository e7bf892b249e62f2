/*
 * Holds one device's row in a reboot job result: hostname, IP, outcome, failure text, device id
 * and the device object itself. Its getters are marked sortable under entity attribute names.
 * Failure text is stored with newlines turned into <br>, and the status can be read either as the
 * enum or as its display string.
 */
package net.jalnero.jmp.cems.inventory;

import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.cmp.jobManager.JobResultObj;
import net.jalnero.jmp.metadata.UniqueExternalID;

@JmpNotification(destination = "topic/CEMSDatabaseChange")
public class RebootDeviceResult extends JobResultObj {
   
   String hostname;
   String ip;
   RebootDeviceStatusEnum rebootDeviceStatus;
   String rebootFailReason;
   int deviceId;
   
   // Reboot results only track a binary status.
   public enum RebootDeviceStatusEnum
   {
      /**
       * toString returns "Failed" or "Success", the form used for display and sorting.
       */
      FAILED ("Failed"),
      SUCCESS ("Success");

      
      private final String name;
      RebootDeviceStatusEnum(String name) {
         this.name = name;
      }
     
      public String toString() {
         return this.name;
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
    * @return the RebootDeviceStatus
    */
   public RebootDeviceStatusEnum getRebootDeviceStatus() {
      return rebootDeviceStatus;
   }

   /**
    * @param rebootDeviceStatus the RebootDeviceStatus to set
    */
   public void setRebootDeviceStatus(RebootDeviceStatusEnum rebootDeviceStatus) {
      this.rebootDeviceStatus = rebootDeviceStatus;
   }
   
   /**
    * Returns "" when no status is set, so callers always get a string; it is sorted under the
    * attribute name "RebootDeviceStatus".
    */
   @Sortable(entityAttrName = "RebootDeviceStatus")
   public String getRebootDeviceStatusName() {
      if (rebootDeviceStatus == null) {
         return "";
      }
      return rebootDeviceStatus.toString();
   }

   @Sortable(entityAttrName = "RebootFailReason")
   public String getRebootFailReason() {
      return rebootFailReason;
   }

   public void setRebootFailReason(String rebootFailReason) {
      // Stores HTML text: "timeout\nretry" becomes "timeout<br>retry", and null stays null.
      this.rebootFailReason = convertToHTML(rebootFailReason);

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
    * Wraps the UUID in a fresh one-element list on every call; the element is null if setUUID was
    * never called.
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
}
