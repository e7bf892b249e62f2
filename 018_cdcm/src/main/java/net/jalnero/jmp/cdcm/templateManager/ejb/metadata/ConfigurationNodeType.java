package net.jalnero.jmp.cdcm.templateManager.ejb.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ConfigurationNodeType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ConfigurationNodeType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}ConfigurationNodePath"/>
 *         &lt;element ref="{}ConfigurationNamePath" minOccurs="0"/>
 *         &lt;element ref="{}VariableName"/>
 *         &lt;element ref="{}SubNodes" minOccurs="0"/>
 *         &lt;element ref="{}NodePathsToRemove" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConfigurationNodeType", propOrder = { "configurationNodePath", "configurationNamePath", "variableName", "subNodes",
        "nodePathsToRemove" })
public class ConfigurationNodeType {

    // The element names in these annotations must match the schema exactly, and propOrder fixes
    // the order they are written in; renaming a field is safe only if propOrder is updated with
    // it.
    @XmlElement(name = "ConfigurationNodePath", required = true)
    protected String configurationNodePath;
    // Optional in the schema, so this stays null when the element is absent from the input.
    @XmlElement(name = "ConfigurationNamePath")
    protected String configurationNamePath;
    @XmlElement(name = "VariableName", required = true)
    protected String variableName;
    // SubNodes and NodePathsToRemove are optional wrappers; callers must check for null before
    // reading their lists.
    @XmlElement(name = "SubNodes")
    protected SubNodesType subNodes;
    @XmlElement(name = "NodePathsToRemove")
    protected NodePathsToRemoveType nodePathsToRemove;

    /**
     * Gets the value of the configurationNodePath property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getConfigurationNodePath() {
        // Returns the field as is, which may be null if the element was missing or never set.
        return configurationNodePath;
    }

    /**
     * Sets the value of the configurationNodePath property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setConfigurationNodePath(String value) {
        // No validation is done here; an empty or null path is stored unchanged.
        this.configurationNodePath = value;
    }

    /**
     * Gets the value of the configurationNamePath property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getConfigurationNamePath() {
        return configurationNamePath;
    }

    /**
     * Sets the value of the configurationNamePath property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setConfigurationNamePath(String value) {
        this.configurationNamePath = value;
    }

    /**
     * Gets the value of the variableName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getVariableName() {
        return variableName;
    }

    /**
     * Sets the value of the variableName property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setVariableName(String value) {
        this.variableName = value;
    }

    /**
     * Gets the value of the subNodes property.
     * 
     * @return possible object is {@link SubNodesType }
     * 
     */
    public SubNodesType getSubNodes() {
        return subNodes;
    }

    /**
     * Sets the value of the subNodes property.
     * 
     * @param value
     *            allowed object is {@link SubNodesType }
     * 
     */
    public void setSubNodes(SubNodesType value) {
        this.subNodes = value;
    }

    /**
     * Gets the value of the nodePathsToRemove property.
     * 
     * @return possible object is {@link NodePathsToRemoveType }
     * 
     */
    public NodePathsToRemoveType getNodePathsToRemove() {
        return nodePathsToRemove;
    }

    /**
     * Sets the value of the nodePathsToRemove property.
     * 
     * @param value
     *            allowed object is {@link NodePathsToRemoveType }
     * 
     */
    public void setNodePathsToRemove(NodePathsToRemoveType value) {
        this.nodePathsToRemove = value;
    }

}
