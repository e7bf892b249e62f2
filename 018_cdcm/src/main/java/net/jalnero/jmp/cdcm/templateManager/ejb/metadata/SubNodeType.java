package net.jalnero.jmp.cdcm.templateManager.ejb.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for SubNodeType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SubNodeType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}SubNodeNamePath"/>
 *         &lt;element ref="{}VariableName"/>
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
@XmlType(name = "SubNodeType", propOrder = { "subNodeNamePath", "variableName", "nodePathsToRemove" })
public class SubNodeType {

    // SubNodeNamePath and VariableName are required by the schema, yet the fields start null and
    // nothing checks them before marshalling.
    @XmlElement(name = "SubNodeNamePath", required = true)
    protected String subNodeNamePath;
    @XmlElement(name = "VariableName", required = true)
    protected String variableName;
    // Optional, so it is null when a sub node has no paths to remove.
    @XmlElement(name = "NodePathsToRemove")
    protected NodePathsToRemoveType nodePathsToRemove;

    /**
     * Gets the value of the subNodeNamePath property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSubNodeNamePath() {
        // Returned as stored, with no trimming or check for empty strings.
        return subNodeNamePath;
    }

    /**
     * Sets the value of the subNodeNamePath property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setSubNodeNamePath(String value) {
        this.subNodeNamePath = value;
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
