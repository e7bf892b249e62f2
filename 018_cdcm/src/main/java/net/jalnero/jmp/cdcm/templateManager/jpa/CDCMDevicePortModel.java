/*
 * Describes one port layout within a device model: a pic number, a port count limit and a port
 * type string, each stored as a plain column.
 */
package net.jalnero.jmp.cdcm.templateManager.jpa;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlIDREF;

import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@Table(name = "CDCMDevicePortModel")
public class CDCMDevicePortModel extends OptimisticEntity {

    @Basic
    private int pic;

    @Basic
    private int maxPorts;

    @Basic
    private String portType;

    /**
     * Required: every port model must belong to a device model, and merge and persist pass through
     * to it.
     */
    @ManyToOne(cascade = {CascadeType.MERGE, CascadeType.PERSIST}, optional = false)
    private CDCMDeviceModel deviceModel;

    public int getPic() {
        return pic;
    }

    public void setPic(int pic) {
        this.pic = pic;
    }

    public int getMaxPorts() {
        return maxPorts;
    }

    public void setMaxPorts(int maxPorts) {
        this.maxPorts = maxPorts;
    }

    public String getPortType() {
        return portType;
    }

    public void setPortType(String portType) {
        this.portType = portType;
    }

    /**
     * XmlIDREF makes marshalling write the device model's name ID instead of nesting the model,
     * which avoids looping back through its ports.
     */
    @XmlIDREF
    public CDCMDeviceModel getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(CDCMDeviceModel deviceModel) {
        this.deviceModel = deviceModel;
    }
}
