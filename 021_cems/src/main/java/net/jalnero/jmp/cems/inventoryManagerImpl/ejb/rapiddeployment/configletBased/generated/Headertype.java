/*
 * JAXB binding for headertype, holding ask-information and then validation-information, both
 * required and each a nested bound type. Field access means the element names come from the
 * annotations on the fields, not from the getters.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "headertype", propOrder={"askInformation", "validationInformation"})
public class Headertype {
    // Renaming the field leaves the XML unchanged, but changing the annotation name changes the
    // element the binding reads and writes.
    @XmlElement(name = "ask-information",required = true)
    protected Askinfotype askInformation;
    @XmlElement(name = "validation-information",required = true)
    protected Validationinfotype validationInformation;
    
    public Askinfotype getAskInformation() {
        return this.askInformation;
    }
    public void setAskInformation(Askinfotype value) {
        this.askInformation = value;
    }
    public Validationinfotype  getValidationInformation() {
        return this.validationInformation;
    }
    public void setValidationInformation(Validationinfotype value) {
        this.validationInformation = value;
    }
}
