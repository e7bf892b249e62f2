/*
 * Serializable holder for one software package's manufacturer, product name, version and serial
 * number, plus an integer id. It has only accessors, and with no equals or hashCode override two
 * instances are equal only when they are the same object.
 */
package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;

public class SoftwarePackageTO implements Serializable {


    /**
     * Stays 0 until setId is called.
     */
    private int id = 0;
    private String pkgManufacturer;
    private String pkgProductName;
    private String pkgVersion;
    private String pkgSerialNumber;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPkgManufacturer() {
        return pkgManufacturer;
    }

    public void setPkgManufacturer(String pkgManufacturer) {
        this.pkgManufacturer = pkgManufacturer;
    }

    public String getPkgProductName() {
        return pkgProductName;
    }

    public void setPkgProductName(String pkgProductName) {
        this.pkgProductName = pkgProductName;
    }

    public String getPkgVersion() {
        return pkgVersion;
    }

    public void setPkgVersion(String pkgVersion) {
        this.pkgVersion = pkgVersion;
    }

    public String getPkgSerialNumber() {
        return pkgSerialNumber;
    }

    public void setPkgSerialNumber(String pkgSerialNumber) {
        this.pkgSerialNumber = pkgSerialNumber;
    }
}
