package net.jalnero.jmp.provisioning.serviceelement.dto.shared;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlType;

/**
 * The XML type name is hyphenated, unlike the other types in this package, so it matches the
 * vlan-map element name used by the device schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "vlan-map", propOrder = {
                                         "pushOrSwapOrPop"
})
public class VlanMap implements Serializable {

    // Each entry is a JAXBElement because several names share the same value types; the QName of
    // each element tells push, swap, pop and the tag or id values apart. Order in the list is kept
    // when marshalling.
    @XmlElementRefs( {
                      @XmlElementRef(name = "inner-tag-protocol-id", type = JAXBElement.class),
                          @XmlElementRef(name = "swap-swap", type = JAXBElement.class),
                          @XmlElementRef(name = "tag-protocol-id", type = JAXBElement.class),
                          @XmlElementRef(name = "pop", type = JAXBElement.class),
                          @XmlElementRef(name = "pop-pop", type = JAXBElement.class),
                          @XmlElementRef(name = "pop-swap", type = JAXBElement.class),
                          @XmlElementRef(name = "inner-vlan-id", type = JAXBElement.class),
                          @XmlElementRef(name = "swap", type = JAXBElement.class),
                          @XmlElementRef(name = "vlan-id", type = JAXBElement.class),
                          @XmlElementRef(name = "push-push", type = JAXBElement.class),
                          @XmlElementRef(name = "push", type = JAXBElement.class),
                          @XmlElementRef(name = "swap-push", type = JAXBElement.class)
})
    protected List<JAXBElement<?>> pushOrSwapOrPop;

    /**
     * Gets the value of the pushOrSwapOrPop property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the pushOrSwapOrPop property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPushOrSwapOrPop().add(newItem);
     * </pre>
     */
    public List<JAXBElement<?>> getPushOrSwapOrPop() {
        // Lazily created so callers can always add to the list; it never returns null.
        if (pushOrSwapOrPop == null) {
            pushOrSwapOrPop = new ArrayList<JAXBElement<?>>();
        }
        return this.pushOrSwapOrPop;
    }


    // Empty marker types: their presence as an element is the whole meaning, so they carry no
    // fields.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class PopPop implements Serializable {


    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Pop implements Serializable {


    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class SwapPush implements Serializable {


    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Push implements Serializable {


    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class SwapSwap implements Serializable {


    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Swap implements Serializable {


    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class PopSwap implements Serializable {


    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class PushPush implements Serializable {


    }

}
