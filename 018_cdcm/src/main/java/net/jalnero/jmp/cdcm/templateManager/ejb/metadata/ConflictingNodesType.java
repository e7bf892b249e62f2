package net.jalnero.jmp.cdcm.templateManager.ejb.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ConflictingNodesType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ConflictingNodesType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}ConflictingNode" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConflictingNodesType", propOrder = { "conflictingNode" })
public class ConflictingNodesType {

    // Left null until first read; the schema needs at least one ConflictingNode, but nothing here
    // enforces it.
    @XmlElement(name = "ConflictingNode", required = true)
    protected List<ConflictingNodeType> conflictingNode;

    /**
     * Gets the value of the conflictingNode property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the conflictingNode property.
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getConflictingNode().add(newItem);
     * </pre>
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link ConflictingNodeType }
     * 
     * 
     */
    public List<ConflictingNodeType> getConflictingNode() {
        // Created on demand so callers never get null and can add entries directly.
        if (conflictingNode == null) {
            conflictingNode = new ArrayList<>();
        }
        // Returns the live list; edits made through it change this object.
        return this.conflictingNode;
    }

}
