/*
 * Holds a time zone name and an MOID for the time settings model.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.model.timesettings;

import net.jalnero.jmp.AbstractManagedObject;

public class TimeZoneTO extends AbstractManagedObject {
     /**
      * Starts as "UTC", so getTimeZone returns that until setTimeZone is called; passing null
      * replaces it with null.
      */
     private String TimeZone = "UTC";
     private String moid;

    public void setTimeZone(String TimeZone){
          this.TimeZone = TimeZone;

    }
    public String getTimeZone(){
        return TimeZone;
    }

    public void setMOID(String moid){
         this.moid = moid;
  }

    public String getMOID(){
        return moid;
  }
}
