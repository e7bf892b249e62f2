package net.jalnero.jmp.provisioning.serviceelement.dto.l3vpn;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for staticType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="staticType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{jmp:baseschema:node:l3VPN}route" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "staticType", propOrder = { "route" })
public class StaticType implements Serializable {

    // Stays null until getRoute is called. An empty or null list produces no route elements.
    protected List<StaticType.Route> route;

    /**
     * Gets the value of the route property.
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the route property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getRoute().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link StaticType.Route }
     * 
     * 
     */
    public List<StaticType.Route> getRoute() {
        // Creates the list lazily. Callers add to the returned list.
        if (route == null) {
            route = new ArrayList<StaticType.Route>();
        }
        return this.route;
    }

    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     * <p>
     * The following schema fragment specifies the expected content contained
     * within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{jmp:baseschema:node:l3VPN}name"/>
     *         &lt;element ref="{jmp:baseschema:node:l3VPN}next-hop" maxOccurs="unbounded" minOccurs="0"/>
     *         &lt;element ref="{jmp:baseschema:node:l3VPN}next-table" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "name", "nextHop", "nextTable" })
    public static class Route implements Serializable {

        @XmlElement(required = true)
        protected String name;
        // Zero or more next hops can be given, each written as its own next-hop element.
        @XmlElement(name = "next-hop")
        protected List<String> nextHop;
        @XmlElement(name = "next-table")
        protected String nextTable;

        /**
         * Gets the value of the name property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getName() {
            return name;
        }

        /**
         * Sets the value of the name property.
         * 
         * @param value
         *            allowed object is {@link String }
         * 
         */
        public void setName(String value) {
            this.name = value;
        }

        /**
         * Gets the value of the nextHop property.
         * <p>
         * This accessor method returns a reference to the live list, not a
         * snapshot. Therefore any modification you make to the returned list
         * will be present inside the JAXB object. This is why there is not a
         * <CODE>set</CODE> method for the nextHop property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * 
         * <pre>
         * getNextHop().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link String }
         * 
         * 
         */
        public List<String> getNextHop() {
            // Returns the live list of next hops.
            if (nextHop == null) {
                nextHop = new ArrayList<String>();
            }
            return this.nextHop;
        }

        /**
         * Gets the value of the nextTable property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getNextTable() {
            return nextTable;
        }

        /**
         * Sets the value of the nextTable property.
         * 
         * @param value
         *            allowed object is {@link String }
         * 
         */
        public void setNextTable(String value) {
            this.nextTable = value;
        }

    }

}
