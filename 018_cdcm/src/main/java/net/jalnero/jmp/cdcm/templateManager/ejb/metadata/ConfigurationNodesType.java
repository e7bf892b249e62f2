package net.jalnero.jmp.cdcm.templateManager.ejb.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ConfigurationNodesType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ConfigurationNodesType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}ConfigurationNode" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConfigurationNodesType", propOrder = { "configurationNode" })
public class ConfigurationNodesType {

    // The list is left null until first read, so an object built in code and never touched
    // marshals no ConfigurationNode elements, even though the schema needs at least one.
    @XmlElement(name = "ConfigurationNode", required = true)
    protected List<ConfigurationNodeType> configurationNode;

    /**
     * Gets the value of the configurationNode property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the configurationNode property.
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getConfigurationNode().add(newItem);
     * </pre>
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link ConfigurationNodeType }
     * 
     * 
     */
    public List<ConfigurationNodeType> getConfigurationNode() {
        // Lazy creation means this getter never returns null; callers add to the returned list
        // instead of assigning a new one.
        if (configurationNode == null) {
            configurationNode = new ArrayList<>();
        }
        // The live field is returned, so changes made through it are what gets marshalled.
        return this.configurationNode;
    }

}
