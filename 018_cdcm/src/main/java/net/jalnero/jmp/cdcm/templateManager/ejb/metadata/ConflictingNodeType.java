package net.jalnero.jmp.cdcm.templateManager.ejb.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ConflictingNodeType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ConflictingNodeType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}ConflictingNodePath"/>
 *         &lt;element ref="{}ConflictingNamePath" minOccurs="0"/>
 *         &lt;element ref="{}VariableName" minOccurs="0"/>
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
@XmlType(name = "ConflictingNodeType", propOrder = { "conflictingNodePath", "conflictingNamePath", "variableName", "subNodes",
        "nodePathsToRemove" })
public class ConflictingNodeType {

    // Only ConflictingNodePath is required here; VariableName is optional, unlike in
    // ConfigurationNodeType, so getVariableName can return null for valid input.
    @XmlElement(name = "ConflictingNodePath", required = true)
    protected String conflictingNodePath;
    @XmlElement(name = "ConflictingNamePath")
    protected String conflictingNamePath;
    @XmlElement(name = "VariableName")
    protected String variableName;
    @XmlElement(name = "SubNodes")
    protected SubNodesType subNodes;
    // Optional wrapper, so null means no paths were given, not an empty list.
    @XmlElement(name = "NodePathsToRemove")
    protected NodePathsToRemoveType nodePathsToRemove;

    /**
     * Gets the value of the conflictingNodePath property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getConflictingNodePath() {
        // May be null if the object was built in code and never set.
        return conflictingNodePath;
    }

    /**
     * Sets the value of the conflictingNodePath property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setConflictingNodePath(String value) {
        this.conflictingNodePath = value;
    }

    /**
     * Gets the value of the conflictingNamePath property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getConflictingNamePath() {
        return conflictingNamePath;
    }

    /**
     * Sets the value of the conflictingNamePath property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setConflictingNamePath(String value) {
        this.conflictingNamePath = value;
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
