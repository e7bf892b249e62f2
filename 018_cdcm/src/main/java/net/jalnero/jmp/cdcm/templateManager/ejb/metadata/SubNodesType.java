package net.jalnero.jmp.cdcm.templateManager.ejb.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for SubNodesType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SubNodesType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}SubNode" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SubNodesType", propOrder = { "subNode" })
public class SubNodesType {

    // Lazily created; an unread list marshals as no SubNode elements, though the schema needs at
    // least one.
    @XmlElement(name = "SubNode", required = true)
    protected List<SubNodeType> subNode;

    /**
     * Gets the value of the subNode property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the subNode property.
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getSubNode().add(newItem);
     * </pre>
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link SubNodeType }
     * 
     * 
     */
    public List<SubNodeType> getSubNode() {
        // Lazy creation means callers never see null from this getter.
        if (subNode == null) {
            subNode = new ArrayList<>();
        }
        // Live reference, so callers change this object directly through it.
        return this.subNode;
    }

}
