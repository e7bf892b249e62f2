/*
 * Holds an id and an email address, and joins the addresses of a collection of these objects into
 * one comma-separated string.
 */
package net.jalnero.jmp.cems.rapiddeployment.managedObject;

import java.io.Serializable;
import java.util.Collection;

public class ConfigletEmail implements Serializable{
    
    private String id;
    private String EmailId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmailId() {
        return EmailId;
    }

    public void setEmailId(String emailId) {
        this.EmailId = emailId;
    }
    
    /**
     * Joins addresses in the collection's iteration order; an empty collection yields an empty
     * string, and a null address is appended as the text null.
     */
    public static String preparecommaseparatedEmailList(Collection<ConfigletEmail> emailList){
        if (null==emailList) {
            return "";
        }
        StringBuffer buff=new StringBuffer();
        boolean firstelement=true;
        for (ConfigletEmail emailMO : emailList) {
            if (firstelement) {
                buff.append(emailMO.getEmailId());
                firstelement=false;
            }
            else {
                // The separator goes before every element after the first, so addresses a and b
                // give a,b with no trailing comma.
                buff.append(",");
                buff.append(emailMO.getEmailId());
            }
        }
        return  buff.toString();
    }

}
