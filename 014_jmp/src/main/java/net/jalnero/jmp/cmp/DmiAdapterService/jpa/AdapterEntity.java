package net.jalnero.jmp.cmp.DmiAdapterService.jpa;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import net.jalnero.jmp.cmp.DmiAdapterService.AdapterDO;

/** A device adapter installed on a server: the device family it serves, its ports, login and state. */
@Entity
@Table(name = "DmiAdapter")
public class AdapterEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    private String adapterState;
    private int portForApp;
    private int portForDevice;
    private String deviceFamily;
    private String serverName;
    private String adapterName;
    private String userName;
    private String password;
    private String adapterVersion;

    /**
     * Each call builds a new AdapterDO, so changes to it never reach the entity or the table.
     */
    public AdapterDO toDO() {
        AdapterDO a = new AdapterDO();
        a.setAdapterID(id);
        a.setAdapterState(adapterState);
        a.setPortForApp(portForApp);
        a.setPortForDevice(portForDevice);
        a.setDeviceFamily(deviceFamily);
        a.setServerName(serverName);
        a.setAdapterName(adapterName);
        a.setUserName(userName);
        a.setPassword(password);
        a.setAdapterVersion(adapterVersion);
        return a;
    }
}
