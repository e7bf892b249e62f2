package net.jalnero.jmp.cdcm.templateManager.ejb.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for TemplateDescriptionType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="TemplateDescriptionType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}ConfigurationNodes"/>
 *         &lt;element ref="{}RemoveEmptyNode" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}ConflictingNodes" minOccurs="0"/>
 *         &lt;element ref="{}RemoveEmptyConflictingNode" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TemplateDescriptionType", propOrder = { "configurationNodes", "removeEmptyNode", "conflictingNodes",
        "removeEmptyConflictingNode" })
public class TemplateDescriptionType {

    // propOrder puts ConfigurationNodes before RemoveEmptyNode and ConflictingNodes, matching the
    // schema sequence; reordering it changes the XML written.
    @XmlElement(name = "ConfigurationNodes", required = true)
    protected ConfigurationNodesType configurationNodes;
    // The two RemoveEmpty lists are zero or more repeated string elements with no wrapper, so an
    // empty list writes nothing.
    @XmlElement(name = "RemoveEmptyNode")
    protected List<String> removeEmptyNode;
    // Optional, so it stays null when no conflicting nodes are given.
    @XmlElement(name = "ConflictingNodes")
    protected ConflictingNodesType conflictingNodes;
    @XmlElement(name = "RemoveEmptyConflictingNode")
    protected List<String> removeEmptyConflictingNode;

    /**
     * Gets the value of the configurationNodes property.
     * 
     * @return possible object is {@link ConfigurationNodesType }
     * 
     */
    public ConfigurationNodesType getConfigurationNodes() {
        // Required by the schema but may still be null on an object built in code.
        return configurationNodes;
    }

    /**
     * Sets the value of the configurationNodes property.
     * 
     * @param value
     *            allowed object is {@link ConfigurationNodesType }
     * 
     */
    public void setConfigurationNodes(ConfigurationNodesType value) {
        this.configurationNodes = value;
    }

    /**
     * Gets the value of the removeEmptyNode property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the removeEmptyNode property.
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getRemoveEmptyNode().add(newItem);
     * </pre>
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String }
     * 
     * 
     */
    public List<String> getRemoveEmptyNode() {
        // Created on first read; an absent element and an empty list look the same to callers.
        if (removeEmptyNode == null) {
            removeEmptyNode = new ArrayList<>();
        }
        return this.removeEmptyNode;
    }

    /**
     * Gets the value of the conflictingNodes property.
     * 
     * @return possible object is {@link ConflictingNodesType }
     * 
     */
    public ConflictingNodesType getConflictingNodes() {
        return conflictingNodes;
    }

    /**
     * Sets the value of the conflictingNodes property.
     * 
     * @param value
     *            allowed object is {@link ConflictingNodesType }
     * 
     */
    public void setConflictingNodes(ConflictingNodesType value) {
        this.conflictingNodes = value;
    }

    /**
     * Gets the value of the removeEmptyConflictingNode property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the removeEmptyConflictingNode
     * property.
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getRemoveEmptyConflictingNode().add(newItem);
     * </pre>
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String }
     * 
     * 
     */
    public List<String> getRemoveEmptyConflictingNode() {
        // Lazy creation, same as getRemoveEmptyNode; the returned list is live.
        if (removeEmptyConflictingNode == null) {
            removeEmptyConflictingNode = new ArrayList<>();
        }
        return this.removeEmptyConflictingNode;
    }

}
