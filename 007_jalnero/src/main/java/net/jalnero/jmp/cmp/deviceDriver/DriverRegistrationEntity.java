package net.jalnero.jmp.cmp.deviceDriver;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/** One registered device driver: the vendor, model and version it serves and its class (device-driver-info). */
@Entity
public class DriverRegistrationEntity
{
    /**
     * Fields are package-private and are read and written directly by DriverRegistrationMgrBean.
     */
    @Id @GeneratedValue int id;
    String vendor;
    String model;
    String version;
    String driverClassName;
}
