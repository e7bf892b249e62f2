/*
 * Holds one SNMPv3 user for the SNMP settings model: user name, authentication and privacy method
 * names, password, privacy key and an MOID. All are strings that the paired getters and setters
 * store and return unchanged.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.model.snmpsettings;

import net.jalnero.jmp.AbstractManagedObject;

public class SNMPV3UserTO  extends AbstractManagedObject {

    private String userName;
    /**
     * Method names are free strings, and nothing here limits them to a set of names or ties the
     * password and privacy key to the chosen methods.
     */
    private String authenticationMethod;
    /**
     * The password and privacy key are held as given, and their getters return them unchanged.
     */
    private String password;
    private String privacyMethod;
    private String privacyKey;
    private String moid;

    public void setUserName(String userName){
          this.userName = userName;

    }
    public String getUserName(){
        return userName;
      }

    public void setPassword(String password){
         this.password = password;

    }
    public String getPassword(){
        return password;
      }
    public void setAuthenticationMethod(String authenticationMethod){
          this.authenticationMethod = authenticationMethod;

    }
    public String getAuthenticationMethod(){
        return authenticationMethod;
      }

    public void setPrivacyMethod(String privacyMethod){
          this.privacyMethod = privacyMethod;
    }
    public String getPrivacyMethod(){
        return privacyMethod;
      }
    public void setPrivacyKey(String privacyKey){
          this.privacyKey = privacyKey;
    }
    public String getPrivacyKey(){
        return privacyKey;
      }
    public void setMOID(String moid){
         this.moid = moid;
  }
    public String getMOID(){
        return moid;
  }
}
