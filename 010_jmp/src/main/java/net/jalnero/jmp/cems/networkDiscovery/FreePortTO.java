package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;

/**
 * Represents a free port report item.
 *
 */
public class FreePortTO extends AbstractManagedObject implements Serializable {

    /**
     * Starts null until a caller sets it. This getter and setter satisfy the AbstractManagedObject
     * contract.
     */
    private String moid = null;
    @Override
    public String getMOID() {
        return moid;
    }

    @Override
    public void setMOID(String moid) {
        this.moid = moid;
    }

    /**
     * Name of the device
     */
    private String deviceName = null;

    /**
     * IP address of the device
     */
    private String deviceIp = null;

    /**
     * MAC address of the device
     */
    private String deviceMac = null;

    /**
     * Product model display string of the device
     */
    private String productModelDisplayString = null;

    /**
     * interface id of the port.
     */
    private int interfaceId = 0;

    /**
     * port number
     */
    private int portId;

    /**
     * Name of the port
     */
    private String portName = null;

    /**
     * MAC address of the port
     */
    private String portMac = null;

    /**
     * Port type
     */
    private String portType = null;

    /**
     * Port speed value with units
     */
    private String portSpeed = null;

    /**
     * Description of the port
     */
    private String portDescription = null;

    /**
     * ifAlias configured on the port
     */
    private String portAlias = null;
    
    /**
     * port id as string
     */
    private String portIdAsString;
    
    /**
     * Marker title identifying the device and port
     */
    private String imageTitle = null;

    /**
     * Get the name of the device for this free port
     * report.
     * 
     * @return string representing the name of the
     * device. "-" if one does not exist.
     */
    public String getDeviceName() {
        // A null name is shown as "-". An empty string is not null, so it is returned unchanged.
        if (null != deviceName){
            return deviceName;
        }
        return "-";
    }

    /**
     * Set the name of the device for this free port
     * report.
     * 
     * @param deviceName string representing the name
     * of the device.
     */
    public void setDeviceName(final String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Get the IP address of the device for this free port
     * report.
     * 
     * @return string representing the IP address of the
     * device. "-" if one does not exist.
     */
    public String getDeviceIp() {
        // Uses the same "-" placeholder rule as the device name.
        if (null != deviceIp){
            return deviceIp;
        }
        return "-";
    }

    /**
     * Set the IP address of the device for this free port
     * report.
     * 
     * @param deviceIp string representing the IP address
     * of the device.
     */
    public void setDeviceIp(final String deviceIp) {
        this.deviceIp = deviceIp;
    }

    /**
     * Get the MAC address of the device for this free port
     * report.
     * 
     * @return string representing the MAC address of the
     * device. "-" if one does not exist.
     */
    public String getDeviceMac() {
        // Uses the same "-" placeholder rule as the device name.
        if (null != deviceMac){
            return deviceMac;
        }
        return "-";
    }

    /**
     * Set the MAC address of the device for this free port
     * report.
     *
     * @param deviceMac string representing the MAC address
     * of the device.
     */
    public void setDeviceMac(final String deviceMac) {
        this.deviceMac = deviceMac;
    }
    
   /**
    * Get the product model display string of the device.
    *
    * @return String the product model display string.
    */
    public String getProductModelDisplayString() {
        // Unlike the other device getters, this one has no "-" substitution, so it can return
        // null.
        return productModelDisplayString;
    }

    /**
    * Set the product model display string of the device.
    *
    * @param deviceProductModelDisplayString the product model display string.
    */
    public void setProductModelDisplayString(final String deviceProductModelDisplayString) {
        this.productModelDisplayString = deviceProductModelDisplayString;
    }

    /**
     * Get the name of the port associated
     * with this free ports report inventory
     * item.
     * 
     * @return string representing the name of
     * the port. "-" if none exists.
     */
    public String getPortName() {
        // A null port name is reported as "-". An empty string passes through unchanged.
        if (null != portName){
            return portName;
        }
        return "-";
    }

    /**
     * Set the name of the port associated
     * with this free ports report inventory
     * item.
     * 
     * @param portName string representing the name
     * of the port.
     */
    public void setPortName(final String portName) {
        this.portName = portName;
    }

    /**
     * Get the interface id of the port
     *
     * @return int representing id of the interface. 0 if none exists.
     */
    public int getInterfaceId() {
        // Returns 0 when no interface id was ever set.
        return interfaceId;
    }

    /**
     * Set the interface id of the port
     *
     * @param interfaceId int representing the interface id of the port
     */
    public void setInterfaceId(final int interfaceId) {
        this.interfaceId = interfaceId;
    }

    /**
     * Get the port id for this free port
     * report.
     * 
     * @return int of this port's port number.
     */
    public int getPortId() {
        // portId has no initializer, so it reads 0 until setPortId is called.
        return portId;
    }

    /**
     * Set the port id of this free port
     * report. Also updates the string form,
     * which is "-" for a port id of -1.
     * 
     * @param portId int representing the port id
     */
    public void setPortId(final int portId) {
        // Keeps portIdAsString in step with the number. For example, 12 gives "12" and -1 gives
        // "-". A later call to setPortIdAsString replaces that string without changing portId.
        this.portId = portId;
        
        // Only -1 gets the "-" form. Every other value, 0 included, is written out as digits.
        if(-1 == this.portId)
        {
            this.setPortIdAsString("-");
        }
        else
        {
            this.setPortIdAsString(Integer.toString(this.portId));
        }
    }

    /**
     * Get the MAC address of the port associated
     * with this free ports report inventory
     * item.
     * 
     * @return string representing the MAC address of
     * the port. "-" if none exists.
     */
    public String getPortMac() {
        if (null != portMac){
            return portMac;
        }
        return "-";
    }

    /**
     * Set the MAC address of the port associated
     * with this free ports report inventory
     * item.
     * 
     * @param portMac string representing the MAC address
     * of the port.
     */
    public void setPortMac(final String portMac) {
        this.portMac = portMac;
    }

    /**
     * Get the type of the port associated
     * with this free ports report inventory
     * item.
     * 
     * @return string representing the type of connector
     * of the port. "-" if none exists.
     */
    public String getPortType() {
        if (null != portType){
            return portType;
        }
        return "-";
    }

    /**
     * Set the type of the port associated
     * with this free ports report inventory
     * item.
     * 
     * @param portType string representing the type of
     * connector of the port.
     */
    public void setPortType(final String portType) {
        this.portType = portType;
    }

    /**
     * Get a string identifying
     * the device and port in
     * question. The device is
     * identified in preference
     * order by name, IP and MAC;
     * the port by name, port
     * number and MAC. A part with
     * no identifier is "null".
     * 
     * @return string of the form
     * device:port.
     */
    public String getImageTitle(){
        
        java.lang.String deviceIdentifier = null;
        java.lang.String portIdentifier = null;
        
        if(null != this.deviceName){
            
            deviceIdentifier = this.deviceName;
        }
        else if(null != this.deviceIp){
            
            deviceIdentifier = this.deviceIp;    
        }
        else if(null != this.deviceMac){
            
            deviceIdentifier = this.deviceMac;
        }
        
        // For the port part, the name wins over the number, and the number wins over the port MAC.
        if(null != this.portName){
            
            portIdentifier = this.portName;
        }
        else if(! (0 == this.portId)){
            
            portIdentifier = this.portId + "";
        }
        else if(null != this.portMac){
            
            portIdentifier = this.portMac;    
        }
        
        // String concatenation turns a null identifier into "null". With nothing set, the result
        // is "null:null".
        return deviceIdentifier + ":" + portIdentifier;
    }
    
    /**
     * Set the String providing an
     * identifier for the marker.
     * 
     * @param imageTitle string providing an
     * identifier for the marker.
     */
    public void setImageTitle(final java.lang.String imageTitle) {
        // Stores the given title in the imageTitle field.
        this.imageTitle = imageTitle;
    }

    /**
     * Get the reported speed for the port
     * associated with this inventory
     * report item.
     * 
     * @return string representing the speed value from the report item,
     * along with units, if applicable. "-" if not part of the report data.
     */
    public String getPortSpeed() {
        // A null speed is reported as "-".
        if (null != portSpeed){
            return portSpeed;
        }
        return "-";
    }

    /**
     * Set the reported speed for the port
     * associated with this inventory
     * report item.
     * 
     * @param portSpeed string representing the speed value from the report item,
     * along with units, if applicable. NULL is also allowed.
     */
    public void setPortSpeed(final java.lang.String portSpeed) {
        this.portSpeed = portSpeed;
    }
    
    /**
     * Get the configured ifAlias for the port
     * described by this port report item.
     * 
     * @return string if configured representing 
     * the ifAlias value of the port described
     * by this report or NULL if the data does
     * not exist or is not provided.
     */
    public java.lang.String getPortAlias() {
        // Returns the raw alias, which may be null. No "-" placeholder is applied.
        return portAlias;
    }

    /**
     * Set the configured ifAlias for the port
     * described by this port report item.
     * 
     * @param portAlias string representing 
     * the ifAlias value of the port described
     * by this report item.
     */
    public void setPortAlias(java.lang.String portAlias) {
        this.portAlias = portAlias;
    }

    /**
     * Get the description for the port described
     * by this port report item. The alias is
     * preferred over the description when set.
     * 
     * @return the alias, otherwise the description
     * of the port, otherwise "-"
     */
    public String getPortDescription() {
       
       // A set alias, even an empty one, hides the description completely.
       if (null != portAlias){
           return portAlias;
	}

	// This branch is reached only when the alias is null.
	if (null != portDescription){
           return portDescription;
	}    
        
     return "-";   
    }

	/**
	* Set the configured ifDescription for the port described
	* by this port report item.
	*
	* @param portDescription String representing 
	* the ifDescription value of the port described
	* by this report item.
	*/
    public void setPortDescription(final String portDescription) {
        this.portDescription = portDescription;
    }
    
    
    /**
     * Get the port id for this free port
     * report.
     * 
     * @return string of this port's id.
     */
    public java.lang.String getPortIdAsString() {
        // Stays null until setPortId or setPortIdAsString has been called.
        return portIdAsString;
    }

    /**
     * Set the port id of this free port
     * report.
     * 
     * @param portIdAsString string representing the port id
     */
    public void setPortIdAsString(final String portIdAsString) {
        this.portIdAsString = portIdAsString;
    }
}
