package net.jalnero.jmp.cdcm.templateManager.ejb.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for NodePathsToRemoveType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="NodePathsToRemoveType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}NodePathToRemove" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NodePathsToRemoveType", propOrder = { "nodePathToRemove" })
public class NodePathsToRemoveType {

    // Each path becomes its own repeated NodePathToRemove element; list order is kept on marshal
    // and unmarshal, and duplicates are not removed.
    @XmlElement(name = "NodePathToRemove", required = true)
    protected List<String> nodePathToRemove;

    /**
     * Gets the value of the nodePathToRemove property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the nodePathToRemove property.
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getNodePathToRemove().add(newItem);
     * </pre>
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String }
     * 
     * 
     */
    public List<String> getNodePathToRemove() {
        // Created lazily so an absent element and an empty list read the same way to callers.
        if (nodePathToRemove == null) {
            nodePathToRemove = new ArrayList<>();
        }
        // The live list is returned, not a copy.
        return this.nodePathToRemove;
    }

}
