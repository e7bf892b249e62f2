package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.deviceFamily.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}DeviceModel" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"deviceModel"})
@XmlRootElement(name = "DeviceFamilyList")
public class DeviceFamilyList {

    // Each DeviceModel child element in the XML becomes one list entry, in document order; the
    // field stays null until an element is read or the getter is called.
    @XmlElement(name = "DeviceModel")
    protected List<DeviceModel> deviceModel;

    /**
     * Gets the value of the deviceModel property.
     * <p/>
     * <p/>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the deviceModel property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDeviceModel().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * <p/>
     * Objects of the following type(s) are allowed in the list
     * {@link DeviceModel }
     */
    public List<DeviceModel> getDeviceModel() {
        // Creates the list on first access, so callers never get null and unmarshalling can append
        // to it; an empty list means no DeviceModel elements were present.
        if (deviceModel == null) {
            deviceModel = new ArrayList<DeviceModel>();
        }
        return this.deviceModel;
    }

}
