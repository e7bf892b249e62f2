/*
 * Maps the XML type validationinfotype, which holds one auto element of type Autovalidationtype.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB read and write the auto field directly, not through the getter and
 * setter.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "validationinfotype", propOrder = {
    "auto"
})
public class Validationinfotype {

    // Required only in the schema; setAuto stores whatever it gets, null included.
    @XmlElement(required = true)
    protected Autovalidationtype auto;

    
    public Autovalidationtype getAuto() {
        return auto;
    }

    
    public void setAuto(Autovalidationtype value) {
        this.auto = value;
    }

}
