/*
 * Pairs a configuration file version string with its creation or modification Timestamp under an
 * MOID, and every method just stores or returns one field. Unlike most sibling classes, it does
 * not itself declare Serializable.
 */
package net.jalnero.jmp.cems.configFileManager.managedObjects;

import java.sql.Timestamp;

import net.jalnero.jmp.AbstractManagedObject;

public class ConfigFileVersionAndTimeMO extends AbstractManagedObject
{

     private String version=null;
    private Timestamp createOrModifiedTime =null;

    private String moid=null;

    public String getMOID(){
        return moid;
    }

    public void setMOID(String moid){
        this.moid=moid;
    }

    public Timestamp getCreateOrModifiedTime() {
        return createOrModifiedTime;
    }

    public void setCreateOrModifiedTime(Timestamp createOrModifiedTime) {
        this.createOrModifiedTime = createOrModifiedTime;
    }



    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }
}
