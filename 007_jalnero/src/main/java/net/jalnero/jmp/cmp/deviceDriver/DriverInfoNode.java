/*
 * Carries one registration entry between XML and code: JAXB fills each field from the element
 * named on its getter, and the registration manager copies the four values into one stored row.
 */
package net.jalnero.jmp.cmp.deviceDriver;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;

/**
 * One "device-driver-info" entry of the driver registration file: the driver class that serves
 * a vendor, model and version.
 */
public class DriverInfoNode implements Serializable {

    private static final long serialVersionUID = 1L;

    private String vendor;
    private String model;
    private String version;
    private String driverClassName;

    /**
     * Element names are given on the getters, so JAXB binds through these property accessors and
     * each getter needs its matching setter for reading XML.
     */
    @XmlElement(name = "vendor")
    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    @XmlElement(name = "model")
    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    @XmlElement(name = "version")
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The XML element is driver-class-name, unlike the property name; renaming either side stops
     * the class name from being read.
     */
    @XmlElement(name = "driver-class-name")
    public String getDriverClassName() {
        return driverClassName;
    }

    public void setDriverClassName(String driverClassName) {
        this.driverClassName = driverClassName;
    }
}
