/*
 * Carries SNMP agent settings as plain mutable state: read and write community strings, an
 * interval, rising and falling thresholds, and an MOID. Setters store values as given, with no
 * range checks and no rule tying the two thresholds together.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.model.snmpsettings;

import net.jalnero.jmp.AbstractManagedObject;

public class SNMPTO extends AbstractManagedObject {
    private String snmpReadCommunity;
    private String snmpWriteCommunity;
    /**
     * The int fields start at 0 if never set, so getInterval and the threshold getters return 0
     * rather than null for an unset value.
     */
    private int interval;
    private int risingThreshold;
    private int fallingThreshold;
    private String moid;

  public void setSnmpReadCommunity(String snmpReadCommunity){
         this.snmpReadCommunity = snmpReadCommunity;

    }
    public String getSnmpReadCommunity(){
        return snmpReadCommunity;
      }

    public void setSnmpWriteCommunity(String snmpWriteCommunity){
         this.snmpWriteCommunity = snmpWriteCommunity;

    }
    public String getSnmpWriteCommunity(){
        return snmpWriteCommunity;
      }

    public void setInterval(int interval){
          this.interval = interval;
    }

    public int getInterval(){
        return interval;
      }

    public void setRisingThreshold(int risingThreshold){
        this.risingThreshold = risingThreshold;
    }

    public int getRisingThreshold(){
        return risingThreshold;
      }

    public void setFallingThreshold(int fallingThreshold){
         this.fallingThreshold = fallingThreshold;

    }

    public int getFallingThreshold(){
        return fallingThreshold;
      }
    public void setMOID(String moid){
         this.moid = moid;
  }

  public String getMOID(){
        return moid;
  }
}
