/*
 * Holds one MIB entry for the SNMP settings model as plain mutable state. It carries a MIB name,
 * three separate access flags and an MOID string, and each is read and written only through its
 * own getter and setter, with no checks. It extends AbstractManagedObject, so instances can go
 * wherever that type is expected.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.model.snmpsettings;

import net.jalnero.jmp.AbstractManagedObject;

public class MIBTO extends AbstractManagedObject {

    private String mibName;
    /**
     * The three permission flags are independent and start false, so a new entry grants nothing
     * until a setter turns a flag on.
     */
    private boolean readPermission;
    private boolean writePermission;
    private boolean notifyPermission;
    private String moid;

    public void  setMibName(String mibName){
        this.mibName = mibName;

    }

    public String  getMibName(){
        return mibName;
    }
    public void  setReadPermission(boolean readPermission){
         this.readPermission = readPermission;

    }

    public boolean isReadPermission(){
        return readPermission;
     }

    public void  setWritePermission(boolean writePermission){
         this.writePermission = writePermission;
    }

    public boolean isWritePermission(){
        return writePermission;
     }

    public void  setNotifyPermission(boolean notifyPermission){
          this.notifyPermission = notifyPermission;
    }
    public boolean isNotifyPermission(){
        return notifyPermission;
      }

    public void setMOID(String moid){
         this.moid = moid;
  }

    public String getMOID(){
        return moid;
  }
}
