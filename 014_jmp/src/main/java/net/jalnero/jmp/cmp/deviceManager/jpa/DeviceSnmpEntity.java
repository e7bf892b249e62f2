/*
 * JPA entity for the DeviceSnmp table. Each row pairs one IP address, unique across rows, with a
 * device id and a serialized SNMP setting held as a blob of up to 65536 bytes. The id is generated
 * by the database on insert and has no setter.
 */
package net.jalnero.jmp.cmp.deviceManager.jpa;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

/** The SNMP setting (as the discovery stored it, XML) that answered for a device address. */
@Entity
@Table(name = "DeviceSnmp")
public class DeviceSnmpEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    @Column(unique = true)
    private String ip;
    /**
     * This is a primitive int, so a row saved without a device id stores 0.
     */
    private int deviceId;
    @Lob
    @Column(length = 65536)
    private byte[] snmp;

    public Integer getId() { return id; }
    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public int getDeviceId() { return deviceId; }
    public void setDeviceId(int deviceId) { this.deviceId = deviceId; }
    public byte[] getSnmp() { return snmp; }
    public void setSnmp(byte[] snmp) { this.snmp = snmp; }
}
