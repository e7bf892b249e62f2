/*
 * Stores a named device model with its port layouts and the loader that supplied it; the name is
 * the XML ID that CDCMDevicePortModel refers back to.
 */
package net.jalnero.jmp.cdcm.templateManager.jpa;

import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlID;

import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@Table(name = "CDCMDeviceModel")
public class CDCMDeviceModel extends OptimisticEntity {

    @XmlID
    private String name;

    /**
     * Cascades all operations to the CDCMDevicePortModel rows whose deviceModel field points here,
     * so removing a model removes its port models.
     */
    @OneToMany(cascade = {CascadeType.ALL}, mappedBy = "deviceModel")
    private Collection<CDCMDevicePortModel> ports;

    @ManyToOne
    private CDCMDeviceModelLoader loader;

    @Override
    public String getName() {
        return name;
    }

    public void setDeviceModelName(String deviceModelName) {
        this.name = deviceModelName;
    }

    public Collection<CDCMDevicePortModel> getPorts() {
        return ports;
    }

    public void setPorts(Collection<CDCMDevicePortModel> ports) {
        this.ports = ports;
    }

    public CDCMDeviceModelLoader getLoader() {
        return loader;
    }

    public void setLoader(CDCMDeviceModelLoader loader) {
        this.loader = loader;
    }
}
