/*
 * Holds one device's row in an RMA job result: hostname, IP, outcome, failure text, device id and
 * description. Its getters are marked sortable under entity attribute names. Failure text is
 * stored with newlines turned into <br>, and the status can be read either as the enum or as its
 * display string.
 */
package net.jalnero.jmp.cems.inventory;

import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.cmp.jobManager.JobResultObj;
import net.jalnero.jmp.metadata.UniqueExternalID;

@JmpNotification(destination = "topic/CEMSDatabaseChange")
public class RMADeviceResult extends JobResultObj {
   
   String hostname;
   String ip;
   RMADeviceStatusEnum RMADeviceStatus;
   String RMAFailReason;
   int deviceId;
   
   /**
    * toString returns the display strings "Failed" and "Success", not the constant names.
    */
   public enum RMADeviceStatusEnum
   {
      FAILED ("Failed"),
      SUCCESS ("Success");

      
      private final String name;
      RMADeviceStatusEnum(String name) {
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
    * @return the RMADeviceStatus
    */
   public RMADeviceStatusEnum getRMADeviceStatus() {
      return RMADeviceStatus;
   }

   /**
    * @param RMADeviceStatus the RMADeviceStatus to set
    */
   public void setRMADeviceStatus(RMADeviceStatusEnum RMADeviceStatus) {
      this.RMADeviceStatus = RMADeviceStatus;
   }
   
   /**
    * Returns "" when no status has been set and the display string otherwise, so this getter never
    * hands null to sorting or display.
    */
   @Sortable(entityAttrName = "RMADeviceStatus")
   public String getRMADeviceStatusName() {
      if (RMADeviceStatus == null) {
         return "";
      }
      return RMADeviceStatus.toString();
   }

   @Sortable(entityAttrName = "RMAFailReason")
   public String getRMAFailReason() {
      return RMAFailReason;
   }

   public void setRMAFailReason(String RMAFailReason) {
      // Converts the text as it is stored, so getRMAFailReason returns HTML text: "disk\nfull" is
      // kept as "disk<br>full".
      this.RMAFailReason = convertToHTML(RMAFailReason);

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
    * Builds a new one-element list on each call; that element is null if setUUID was never called.
    */
   public Collection<UniqueExternalID> getMappedEntityID() {
      Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();
      us.add(uuid);
      return us;
   }

   /**
    * Replaces each LF with <br>; the CR of a "\r\n" pair stays in place, and null passes through
    * as null.
    */
   private String convertToHTML(String message) {
      if (message == null)
         return null;
      message = message.replaceAll("\n", "<br>");
      return message;
   }

    private String rmaDescription;
    public String getRMADescription() { return rmaDescription; }
    public void setRMADescription(String rmaDescription) { this.rmaDescription = rmaDescription; }
}
