package net.jalnero.jmp.provisioning.serviceelement.dto.elineldp;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * Specifies the connectivity service element related to the ELine LDP connectivity service element.
 * 
 * <p>
 * Java class for eLineLDPConnectivitySEValueType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "eLineLDPConnectivitySEValueType", propOrder = { "remoteConnectionOrLocalSwitching" })
public class ELineLDPConnectivitySEValueType implements Serializable {

    // A choice: the one Object field carries either element, and the runtime class of the value
    // picks the element name on marshal. A value of any other type cannot be marshalled.
    @XmlElements({
            @XmlElement(name = "remoteConnection", type = RemoteConnectionType.class),
            @XmlElement(name = "localSwitching", type = LocalSwitchingType.class)
    })
    protected Object remoteConnectionOrLocalSwitching;

    /**
     * Gets the value of the remoteConnectionOrLocalSwitching property.
     * 
     * @return possible object is {@link RemoteConnectionType } {@link LocalSwitchingType }
     * 
     */
    public Object getRemoteConnectionOrLocalSwitching() {
        return remoteConnectionOrLocalSwitching;
    }

    /**
     * Sets the value of the remoteConnectionOrLocalSwitching property.
     * 
     * @param value
     *            allowed object is {@link RemoteConnectionType } {@link LocalSwitchingType }
     * 
     */
    public void setRemoteConnectionOrLocalSwitching(Object value) {
        this.remoteConnectionOrLocalSwitching = value;
    }

}
