package net.jalnero.jmp.cdcm.templateManager.ejb.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}Description"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "description" })
@XmlRootElement(name = "MetaData")
public class MetaData {

    // MetaData is the only root element in this package, so documents are read and written through
    // this class.
    @XmlElement(name = "Description", required = true)
    protected TemplateDescriptionType description;

    /**
     * Gets the value of the description property.
     * 
     * @return possible object is {@link TemplateDescriptionType }
     * 
     */
    public TemplateDescriptionType getDescription() {
        // Callers should check for null before walking into the configuration nodes.
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *            allowed object is {@link TemplateDescriptionType }
     * 
     */
    public void setDescription(TemplateDescriptionType value) {
        this.description = value;
    }

}
