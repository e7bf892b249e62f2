package net.jalnero.jmp.cems.inventory;

/**
 * Mutable holder for one interface row: device name, interface name, and operational and
 * administrative status as strings, plus an Integer id. The constructor sets all but the id, which
 * stays null until setId. Accessor names differ from field names: getDeviceName reads name,
 * getInterfaceName reads intName and getAdminStatus reads adStatus.
 */
public class InterfaceDO {

    private String name;
    private String intName;
    private String opStatus;
    private String adStatus;
    private Integer id;

    public InterfaceDO(String name, String intName, String opStatus, String adStatus) {
    	this.name = name;
    	this.intName = intName;
    	this.opStatus = opStatus;
    	this.adStatus = adStatus;
    }

    public Integer getId() { return id; }
    public void setId(final Integer id) { this.id = id; }

    public String getDeviceName() { return name; }
    public void setDeviceName(final String name) { this.name = name; }

    public String getInterfaceName() { return intName; }
    public void setInterfaceName(final String intName) { this.intName = intName; }

    public String getOpStatus() { return opStatus; }
    public void setOpStatus(final String opStatus) { this.opStatus = opStatus; }

    public String getAdminStatus() { return adStatus; }
    public void setAdminStatus(final String adStatus) { this.adStatus = adStatus; }
}
