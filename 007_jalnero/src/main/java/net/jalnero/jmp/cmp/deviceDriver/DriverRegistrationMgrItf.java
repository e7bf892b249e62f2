package net.jalnero.jmp.cmp.deviceDriver;

import java.util.List;
import java.util.Map;

/**
 * <h1>Driver Registration Manager</h1>
 * <br> Driver registration will be done by the operator during the initial setup.
 * This interface is responsible for servicing the requests from the clients like
 * device manger, device discovery, driver manager.
 */
public interface DriverRegistrationMgrItf {

    /**
     * Returns the driver class name for the given vendor, model and version
     * @param vendor
     * @param model
     * @param version
     * @return
     */
    public String getDriverClassName(String vendor, String model, String version);

    /**
     * Saves the given driver registration information
     * @param driverInfoList
     */
    public void saveDriverRegistrationInfo(List<DriverInfoNode> driverInfoList);

    /***
     * Get the driver attribute list for login and connect
     * This is typically UserName, Password, Telnet Port
     * @param driverName
     * @return
     */
    public List<DriverAttrNode> getDriverAttr(String driverName);

    /**
     * This will return the mgt attribute
     * @param vendorName
     * @param itemName
     * @param type
     * @return
     */
    public Map<String, String> getMgtAttrColl(final String vendorName, final String itemName, final String type);

    /**
     * Get the list of vendor who has drivers registered
     * @return
     */
    public List<String> getVendors();
}
