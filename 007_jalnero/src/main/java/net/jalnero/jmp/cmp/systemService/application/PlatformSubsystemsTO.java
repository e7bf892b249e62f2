/*
 * Transfer object for one platform subsystem: its name, running version, status, service name,
 * state, and whether the service runs in a special node, plus an id and a version. The MOID is
 * kept as a plain string, either set as given or built from a category and row id. getAuditDetail
 * reports the name and running version.
 */
package net.jalnero.jmp.cmp.systemService.application;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;

/*
 * This class defines Platform Subsystems information
 * 
 */
public class PlatformSubsystemsTO extends AbstractManagedObject implements Serializable {

    public static final String CMP_SMTP_SERVER_STATUS_ACTIVE = "active";

    private int id;
    /**
     * Stays null, and getMOID returns null, until one of the setMOID overloads runs.
     */
    private String moid = null;
    private String name;
    private String runningVersion;
    private String status;
    private String serviceName;
    private String state;
    private boolean isServiceRunningInSpecialNode;

    /**
     * Has no setter; only the int constructor sets it, and it stays 0 with the no-argument
     * constructor.
     */
    private int version;

    public PlatformSubsystemsTO() {
    	
    }
    
    public PlatformSubsystemsTO(int version) {
        this.version = version;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVersion() {
        return version;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    @Sortable(entityAttrName = "name")
    @Filterable(entityAttrName = "name")
    public String getName() {
        return name;
    }

    public void setRunningVersion(String runVersion) {
        this.runningVersion = runVersion;
    }

    public String getRunningVersion() {
        return runningVersion;
    }

    public void setStatus(String stat) {
        this.status = stat;
    }

    public String getStatus() {
        return status;
    }
    
    public void setServiceName(String srvName) {
        this.serviceName = srvName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setState (String state) {
    	this.state = state;
    }
    
    public String getState () {
    	return state;
    }

    public boolean getIsServiceRunningInSpecialNode() {
        return this.isServiceRunningInSpecialNode;
    }

    public void setIsServiceRunningInSpecialNode(boolean isServiceRunningInSpecialNode) {
        this.isServiceRunningInSpecialNode = isServiceRunningInSpecialNode;
    }

    @Override
    public void setMOID(String moid) {
        this.moid = moid;
    }

    /**
     * Joins the two parts with a colon, replacing any earlier value; for example ("Subsystem", 5)
     * gives "Subsystem:5".
     */
    public void setMOID(String entityCategory, int entityRowId) {
        this.moid = entityCategory + ":" + entityRowId;
    }

    @Override
    public String getMOID() {
        return this.moid;
    }

    /**
     * String concatenation turns null fields into the text "null"; for example, name "smtp" with
     * no running version gives "Name = smtp, Version = null".
     */
    @Override
    public String getAuditDetail() {
        return "Name = " +  this.name + ", Version = "+ this.runningVersion;
    }

}
