package net.jalnero.jmp.provisioning.servicedefinition.dto.elan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for serviceTopologyType complex type.
 * 
 * <p>The following schema fragment specifies the expected content
 * contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="serviceTopologyType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;choice>
 *         &lt;element name="oneAS">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;choice>
 *                   &lt;element name="BGPDomain">
 *                     &lt;complexType>
 *                       &lt;complexContent>
 *                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           &lt;choice>
 *                             &lt;element name="FullMesh">
 *                               &lt;complexType>
 *                                 &lt;complexContent>
 *                                   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                                     &lt;sequence>
 *                                       &lt;element name="BGPPE" type="{}BGPPEType"/>
 *                                     &lt;/sequence>
 *                                   &lt;/restriction>
 *                                 &lt;/complexContent>
 *                               &lt;/complexType>
 *                             &lt;/element>
 *                             &lt;element name="HubSpoke">
 *                               &lt;complexType>
 *                                 &lt;complexContent>
 *                                   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                                     &lt;sequence>
 *                                       &lt;element name="Hub" type="{}BGPHubMeshType"/>
 *                                       &lt;element name="Spoke" type="{}BGPSpokeType"/>
 *                                     &lt;/sequence>
 *                                   &lt;/restriction>
 *                                 &lt;/complexContent>
 *                               &lt;/complexType>
 *                             &lt;/element>
 *                           &lt;/choice>
 *                         &lt;/restriction>
 *                       &lt;/complexContent>
 *                     &lt;/complexType>
 *                   &lt;/element>
 *                   &lt;element name="interworking">
 *                     &lt;complexType>
 *                       &lt;complexContent>
 *                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           &lt;sequence>
 *                             &lt;element name="BGPDomain">
 *                               &lt;complexType>
 *                                 &lt;complexContent>
 *                                   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                                     &lt;sequence>
 *                                       &lt;element name="BGPPE" type="{}BGPPEType"/>
 *                                     &lt;/sequence>
 *                                   &lt;/restriction>
 *                                 &lt;/complexContent>
 *                               &lt;/complexType>
 *                             &lt;/element>
 *                             &lt;element name="LDPDomain">
 *                               &lt;complexType>
 *                                 &lt;complexContent>
 *                                   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                                     &lt;sequence>
 *                                       &lt;element name="LDPPESpoke" type="{}LDPPESpokeType"/>
 *                                     &lt;/sequence>
 *                                     &lt;attribute name="external" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *                                   &lt;/restriction>
 *                                 &lt;/complexContent>
 *                               &lt;/complexType>
 *                             &lt;/element>
 *                             &lt;element name="border">
 *                               &lt;complexType>
 *                                 &lt;complexContent>
 *                                   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                                     &lt;choice>
 *                                       &lt;element name="BR" type="{}BRType"/>
 *                                       &lt;element name="RedundantBR" type="{}RedundantBRType"/>
 *                                     &lt;/choice>
 *                                   &lt;/restriction>
 *                                 &lt;/complexContent>
 *                               &lt;/complexType>
 *                             &lt;/element>
 *                           &lt;/sequence>
 *                         &lt;/restriction>
 *                       &lt;/complexContent>
 *                     &lt;/complexType>
 *                   &lt;/element>
 *                   &lt;element name="LDPDomain">
 *                     &lt;complexType>
 *                       &lt;complexContent>
 *                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           &lt;sequence>
 *                             &lt;element name="LDPPE" type="{}LDPPEType"/>
 *                           &lt;/sequence>
 *                         &lt;/restriction>
 *                       &lt;/complexContent>
 *                     &lt;/complexType>
 *                   &lt;/element>
 *                 &lt;/choice>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="interAS">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="coreAS">
 *                     &lt;complexType>
 *                       &lt;complexContent>
 *                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           &lt;sequence>
 *                             &lt;element name="BGPPE" type="{}BGPPEType"/>
 *                           &lt;/sequence>
 *                         &lt;/restriction>
 *                       &lt;/complexContent>
 *                     &lt;/complexType>
 *                   &lt;/element>
 *                   &lt;element name="metroAS" maxOccurs="unbounded">
 *                     &lt;complexType>
 *                       &lt;complexContent>
 *                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           &lt;choice>
 *                             &lt;element name="LDPPESpoke" type="{}LDPPESpokeType"/>
 *                             &lt;element name="BGPPE" type="{}BGPPEType"/>
 *                           &lt;/choice>
 *                           &lt;attribute name="external" type="{http://www.w3.org/2001/XMLSchema}boolean" default="true" />
 *                         &lt;/restriction>
 *                       &lt;/complexContent>
 *                     &lt;/complexType>
 *                   &lt;/element>
 *                   &lt;element name="border">
 *                     &lt;complexType>
 *                       &lt;complexContent>
 *                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           &lt;sequence>
 *                             &lt;element name="coreASBR" type="{}CASBRType"/>
 *                             &lt;element name="metroASBR" type="{}MASBRType"/>
 *                           &lt;/sequence>
 *                         &lt;/restriction>
 *                       &lt;/complexContent>
 *                     &lt;/complexType>
 *                   &lt;/element>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/choice>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "serviceTopologyType", propOrder = {
    "oneASOrInterAS"
})
public class ServiceTopologyType implements Serializable {

    // Only one of oneAS and interAS is present. JAXB chooses the element name from the runtime
    // class of the stored value.
    @XmlElements({
            @XmlElement(name = "oneAS", type = ServiceTopologyType.OneAS.class),
            @XmlElement(name = "interAS", type = ServiceTopologyType.InterAS.class)
    })
    protected Object oneASOrInterAS;

    /**
     * Gets the value of the oneASOrInterAS property.
     * 
     * @return
     *     possible object is
     *     {@link ServiceTopologyType.OneAS }
     *     {@link ServiceTopologyType.InterAS }
     *     
     */
    public Object getOneASOrInterAS() {
        // Callers branch on instanceof OneAS or InterAS. The result is null when no topology was
        // set.
        return oneASOrInterAS;
    }

    /**
     * Sets the value of the oneASOrInterAS property.
     * 
     * @param value
     *     allowed object is
     *     {@link ServiceTopologyType.OneAS }
     *     {@link ServiceTopologyType.InterAS }
     *     
     */
    public void setOneASOrInterAS(Object value) {
        // The parameter is not type-checked, so only OneAS or InterAS can be marshalled. Setting a
        // value replaces the previous choice.
        this.oneASOrInterAS = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content
     * contained within this class.
     * <p>
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="coreAS">
     *           &lt;complexType>
     *             &lt;complexContent>
     *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 &lt;sequence>
     *                   &lt;element name="BGPPE" type="{}BGPPEType"/>
     *                 &lt;/sequence>
     *               &lt;/restriction>
     *             &lt;/complexContent>
     *           &lt;/complexType>
     *         &lt;/element>
     *         &lt;element name="metroAS" maxOccurs="unbounded">
     *           &lt;complexType>
     *             &lt;complexContent>
     *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 &lt;choice>
     *                   &lt;element name="LDPPESpoke" type="{}LDPPESpokeType"/>
     *                   &lt;element name="BGPPE" type="{}BGPPEType"/>
     *                 &lt;/choice>
     *                 &lt;attribute name="external" type="{http://www.w3.org/2001/XMLSchema}boolean" default="true" />
     *               &lt;/restriction>
     *             &lt;/complexContent>
     *           &lt;/complexType>
     *         &lt;/element>
     *         &lt;element name="border">
     *           &lt;complexType>
     *             &lt;complexContent>
     *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 &lt;sequence>
     *                   &lt;element name="coreASBR" type="{}CASBRType"/>
     *                   &lt;element name="metroASBR" type="{}MASBRType"/>
     *                 &lt;/sequence>
     *               &lt;/restriction>
     *             &lt;/complexContent>
     *           &lt;/complexType>
     *         &lt;/element>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "coreAS",
            "metroAS",
            "border"
    })
    public static class InterAS
            implements Serializable {

        // All three children are required and are written in the order coreAS, metroAS, border.
        // Setters and the list accept empty values without complaint, so a missing part only shows
        // up at schema validation.
        @XmlElement(required = true)
        protected ServiceTopologyType.InterAS.CoreAS coreAS;
        @XmlElement(required = true)
        protected List<ServiceTopologyType.InterAS.MetroAS> metroAS;
        @XmlElement(required = true)
        protected ServiceTopologyType.InterAS.Border border;

        /**
         * Gets the value of the coreAS property.
         * 
         * @return
         *     possible object is
         *     {@link ServiceTopologyType.InterAS.CoreAS }
         *     
         */
        public ServiceTopologyType.InterAS.CoreAS getCoreAS() {
            return coreAS;
        }

        /**
         * Sets the value of the coreAS property.
         * 
         * @param value
         *     allowed object is
         *     {@link ServiceTopologyType.InterAS.CoreAS }
         *     
         */
        public void setCoreAS(ServiceTopologyType.InterAS.CoreAS value) {
            this.coreAS = value;
        }

        /**
         * Gets the value of the metroAS property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the metroAS property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getMetroAS().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link ServiceTopologyType.InterAS.MetroAS }
         * 
         * 
         */
        public List<ServiceTopologyType.InterAS.MetroAS> getMetroAS() {
            // The list is created lazily on first access, so this getter never returns null. An
            // unmarshalled document that has no metroAS element therefore reads as an empty list,
            // even though the schema needs at least one.
            if (metroAS == null) {
                metroAS = new ArrayList<ServiceTopologyType.InterAS.MetroAS>();
            }
            // This returns the live list, not a copy, so any changes the caller makes become part
            // of the object. There is no setter for metroAS.
            return this.metroAS;
        }

        /**
         * Gets the value of the border property.
         * 
         * @return
         *     possible object is
         *     {@link ServiceTopologyType.InterAS.Border }
         *     
         */
        public ServiceTopologyType.InterAS.Border getBorder() {
            return border;
        }

        /**
         * Sets the value of the border property.
         * 
         * @param value
         *     allowed object is
         *     {@link ServiceTopologyType.InterAS.Border }
         *     
         */
        public void setBorder(ServiceTopologyType.InterAS.Border value) {
            this.border = value;
        }


        /**
         * <p>Java class for anonymous complex type.
         * 
         * <p>The following schema fragment specifies the expected content
         * contained within this class.
         * <p>
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element name="coreASBR" type="{}CASBRType"/>
         *         &lt;element name="metroASBR" type="{}MASBRType"/>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
                "coreASBR",
                "metroASBR"
        })
        public static class Border
                implements Serializable {

            // Both border routers are required and are written coreASBR first, then metroASBR.
            @XmlElement(required = true)
            protected CASBRType coreASBR;
            @XmlElement(required = true)
            protected MASBRType metroASBR;

            /**
             * Gets the value of the coreASBR property.
             * 
             * @return
             *     possible object is
             *     {@link CASBRType }
             *     
             */
            public CASBRType getCoreASBR() {
                return coreASBR;
            }

            /**
             * Sets the value of the coreASBR property.
             * 
             * @param value
             *     allowed object is
             *     {@link CASBRType }
             *     
             */
            public void setCoreASBR(CASBRType value) {
                this.coreASBR = value;
            }

            /**
             * Gets the value of the metroASBR property.
             * 
             * @return
             *     possible object is
             *     {@link MASBRType }
             *     
             */
            public MASBRType getMetroASBR() {
                return metroASBR;
            }

            /**
             * Sets the value of the metroASBR property.
             * 
             * @param value
             *     allowed object is
             *     {@link MASBRType }
             *     
             */
            public void setMetroASBR(MASBRType value) {
                this.metroASBR = value;
            }

        }


        /**
         * <p>Java class for anonymous complex type.
         * 
         * <p>The following schema fragment specifies the expected content
         * contained within this class.
         * <p>
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element name="BGPPE" type="{}BGPPEType"/>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
                "bgppe"
        })
        public static class CoreAS
                implements Serializable {

            // The XML element name is upper-case BGPPE, while the Java field name is lower-case.
            // Renaming the field would not change the XML, but changing the name attribute would.
            @XmlElement(name = "BGPPE", required = true)
            protected BGPPEType bgppe;

            /**
             * Gets the value of the bgppe property.
             * 
             * @return
             *     possible object is
             *     {@link BGPPEType }
             *     
             */
            public BGPPEType getBGPPE() {
                return bgppe;
            }

            /**
             * Sets the value of the bgppe property.
             * 
             * @param value
             *     allowed object is
             *     {@link BGPPEType }
             *     
             */
            public void setBGPPE(BGPPEType value) {
                this.bgppe = value;
            }

        }


        /**
         * <p>Java class for anonymous complex type.
         * 
         * <p>The following schema fragment specifies the expected content
         * contained within this class.
         * <p>
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;choice>
         *         &lt;element name="LDPPESpoke" type="{}LDPPESpokeType"/>
         *         &lt;element name="BGPPE" type="{}BGPPEType"/>
         *       &lt;/choice>
         *       &lt;attribute name="external" type="{http://www.w3.org/2001/XMLSchema}boolean" default="true" />
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
                "bgppeOrLDPPESpoke"
        })
        public static class MetroAS
                implements Serializable {

            // Only one of LDPPESpoke or BGPPE is held at a time, and the element written is chosen
            // from the value's class.
            @XmlElements({
                    @XmlElement(name = "LDPPESpoke", type = LDPPESpokeType.class),
                    @XmlElement(name = "BGPPE", type = BGPPEType.class)
            })
            protected Object bgppeOrLDPPESpoke;
            // The field is a Boolean so that it can tell an absent attribute, which is null, apart
            // from an explicit false.
            @XmlAttribute
            protected Boolean external;

            /**
             * Gets the value of the bgppeOrLDPPESpoke property.
             * 
             * @return
             *     possible object is
             *     {@link LDPPESpokeType }
             *     {@link BGPPEType }
             *     
             */
            public Object getBGPPEOrLDPPESpoke() {
                return bgppeOrLDPPESpoke;
            }

            /**
             * Sets the value of the bgppeOrLDPPESpoke property.
             * 
             * @param value
             *     allowed object is
             *     {@link LDPPESpokeType }
             *     {@link BGPPEType }
             *     
             */
            public void setBGPPEOrLDPPESpoke(Object value) {
                this.bgppeOrLDPPESpoke = value;
            }

            /**
             * Gets the value of the external property.
             * 
             * @return
             *     possible object is
             *     {@link Boolean }
             *     
             */
            public boolean isExternal() {
                // An absent attribute reads as true, which follows the schema default of true for
                // metroAS. This differs from Interworking.LDPDomain, which has no default and
                // reads absent as false.
                if (external == null) {
                    return true;
                } else {
                    return external;
                }
            }

            /**
             * Sets the value of the external property.
             * 
             * @param value
             *     allowed object is
             *     {@link Boolean }
             *     
             */
            public void setExternal(Boolean value) {
                // Passing null clears the attribute. It is then left out on marshalling, and
                // isExternal reports true.
                this.external = value;
            }

        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content
     * contained within this class.
     * <p>
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;choice>
     *         &lt;element name="BGPDomain">
     *           &lt;complexType>
     *             &lt;complexContent>
     *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 &lt;choice>
     *                   &lt;element name="FullMesh">
     *                     &lt;complexType>
     *                       &lt;complexContent>
     *                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                           &lt;sequence>
     *                             &lt;element name="BGPPE" type="{}BGPPEType"/>
     *                           &lt;/sequence>
     *                         &lt;/restriction>
     *                       &lt;/complexContent>
     *                     &lt;/complexType>
     *                   &lt;/element>
     *                   &lt;element name="HubSpoke">
     *                     &lt;complexType>
     *                       &lt;complexContent>
     *                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                           &lt;sequence>
     *                             &lt;element name="Hub" type="{}BGPHubMeshType"/>
     *                             &lt;element name="Spoke" type="{}BGPSpokeType"/>
     *                           &lt;/sequence>
     *                         &lt;/restriction>
     *                       &lt;/complexContent>
     *                     &lt;/complexType>
     *                   &lt;/element>
     *                 &lt;/choice>
     *               &lt;/restriction>
     *             &lt;/complexContent>
     *           &lt;/complexType>
     *         &lt;/element>
     *         &lt;element name="interworking">
     *           &lt;complexType>
     *             &lt;complexContent>
     *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 &lt;sequence>
     *                   &lt;element name="BGPDomain">
     *                     &lt;complexType>
     *                       &lt;complexContent>
     *                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                           &lt;sequence>
     *                             &lt;element name="BGPPE" type="{}BGPPEType"/>
     *                           &lt;/sequence>
     *                         &lt;/restriction>
     *                       &lt;/complexContent>
     *                     &lt;/complexType>
     *                   &lt;/element>
     *                   &lt;element name="LDPDomain">
     *                     &lt;complexType>
     *                       &lt;complexContent>
     *                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                           &lt;sequence>
     *                             &lt;element name="LDPPESpoke" type="{}LDPPESpokeType"/>
     *                           &lt;/sequence>
     *                           &lt;attribute name="external" type="{http://www.w3.org/2001/XMLSchema}boolean" />
     *                         &lt;/restriction>
     *                       &lt;/complexContent>
     *                     &lt;/complexType>
     *                   &lt;/element>
     *                   &lt;element name="border">
     *                     &lt;complexType>
     *                       &lt;complexContent>
     *                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                           &lt;choice>
     *                             &lt;element name="BR" type="{}BRType"/>
     *                             &lt;element name="RedundantBR" type="{}RedundantBRType"/>
     *                           &lt;/choice>
     *                         &lt;/restriction>
     *                       &lt;/complexContent>
     *                     &lt;/complexType>
     *                   &lt;/element>
     *                 &lt;/sequence>
     *               &lt;/restriction>
     *             &lt;/complexContent>
     *           &lt;/complexType>
     *         &lt;/element>
     *         &lt;element name="LDPDomain">
     *           &lt;complexType>
     *             &lt;complexContent>
     *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 &lt;sequence>
     *                   &lt;element name="LDPPE" type="{}LDPPEType"/>
     *                 &lt;/sequence>
     *               &lt;/restriction>
     *             &lt;/complexContent>
     *           &lt;/complexType>
     *         &lt;/element>
     *       &lt;/choice>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "bgpDomainOrLDPDomainOrInterworking"
    })
    public static class OneAS
            implements Serializable {

        // Only one of BGPDomain, interworking or LDPDomain is held at a time, and the value's
        // class picks the element. The three classes named here are the OneAS nested ones, not the
        // same-named classes under Interworking.
        @XmlElements({
                @XmlElement(name = "BGPDomain", type = ServiceTopologyType.OneAS.BGPDomain.class),
                @XmlElement(name = "interworking", type = ServiceTopologyType.OneAS.Interworking.class),
                @XmlElement(name = "LDPDomain", type = ServiceTopologyType.OneAS.LDPDomain.class)
        })
        protected Object bgpDomainOrLDPDomainOrInterworking;

        /**
         * Gets the value of the bgpDomainOrLDPDomainOrInterworking property.
         * 
         * @return
         *     possible object is
         *     {@link ServiceTopologyType.OneAS.BGPDomain }
         *     {@link ServiceTopologyType.OneAS.Interworking }
         *     {@link ServiceTopologyType.OneAS.LDPDomain }
         *     
         */
        public Object getBGPDomainOrLDPDomainOrInterworking() {
            // Callers tell the variant apart by instanceof. The result is null when nothing was
            // set.
            return bgpDomainOrLDPDomainOrInterworking;
        }

        /**
         * Sets the value of the bgpDomainOrLDPDomainOrInterworking property.
         * 
         * @param value
         *     allowed object is
         *     {@link ServiceTopologyType.OneAS.BGPDomain }
         *     {@link ServiceTopologyType.OneAS.Interworking }
         *     {@link ServiceTopologyType.OneAS.LDPDomain }
         *     
         */
        public void setBGPDomainOrLDPDomainOrInterworking(Object value) {
            // No type check is done here. A value of any other class fails only when JAXB marshals
            // it.
            this.bgpDomainOrLDPDomainOrInterworking = value;
        }


        /**
         * <p>Java class for anonymous complex type.
         * 
         * <p>The following schema fragment specifies the expected content
         * contained within this class.
         * <p>
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;choice>
         *         &lt;element name="FullMesh">
         *           &lt;complexType>
         *             &lt;complexContent>
         *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *                 &lt;sequence>
         *                   &lt;element name="BGPPE" type="{}BGPPEType"/>
         *                 &lt;/sequence>
         *               &lt;/restriction>
         *             &lt;/complexContent>
         *           &lt;/complexType>
         *         &lt;/element>
         *         &lt;element name="HubSpoke">
         *           &lt;complexType>
         *             &lt;complexContent>
         *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *                 &lt;sequence>
         *                   &lt;element name="Hub" type="{}BGPHubMeshType"/>
         *                   &lt;element name="Spoke" type="{}BGPSpokeType"/>
         *                 &lt;/sequence>
         *               &lt;/restriction>
         *             &lt;/complexContent>
         *           &lt;/complexType>
         *         &lt;/element>
         *       &lt;/choice>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
                "fullMeshOrHubSpoke"
        })
        public static class BGPDomain
                implements Serializable {

            // Only one of FullMesh or HubSpoke is held at a time.
            @XmlElements({
                    @XmlElement(name = "FullMesh", type = ServiceTopologyType.OneAS.BGPDomain.FullMesh.class),
                    @XmlElement(name = "HubSpoke", type = ServiceTopologyType.OneAS.BGPDomain.HubSpoke.class)
            })
            protected Object fullMeshOrHubSpoke;

            /**
             * Gets the value of the fullMeshOrHubSpoke property.
             * 
             * @return
             *     possible object is
             *     {@link ServiceTopologyType.OneAS.BGPDomain.FullMesh }
             *     {@link ServiceTopologyType.OneAS.BGPDomain.HubSpoke }
             *     
             */
            public Object getFullMeshOrHubSpoke() {
                return fullMeshOrHubSpoke;
            }

            /**
             * Sets the value of the fullMeshOrHubSpoke property.
             * 
             * @param value
             *     allowed object is
             *     {@link ServiceTopologyType.OneAS.BGPDomain.FullMesh }
             *     {@link ServiceTopologyType.OneAS.BGPDomain.HubSpoke }
             *     
             */
            public void setFullMeshOrHubSpoke(Object value) {
                this.fullMeshOrHubSpoke = value;
            }


            /**
             * <p>Java class for anonymous complex type.
             * 
             * <p>The following schema fragment specifies the expected content
             * contained within this class.
             * <p>
             * <pre>
             * &lt;complexType>
             *   &lt;complexContent>
             *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
             *       &lt;sequence>
             *         &lt;element name="BGPPE" type="{}BGPPEType"/>
             *       &lt;/sequence>
             *     &lt;/restriction>
             *   &lt;/complexContent>
             * &lt;/complexType>
             * </pre>
             * 
             * 
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                    "bgppe"
            })
            public static class FullMesh
                    implements Serializable {

                @XmlElement(name = "BGPPE", required = true)
                protected BGPPEType bgppe;

                /**
                 * Gets the value of the bgppe property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link BGPPEType }
                 *     
                 */
                public BGPPEType getBGPPE() {
                    return bgppe;
                }

                /**
                 * Sets the value of the bgppe property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link BGPPEType }
                 *     
                 */
                public void setBGPPE(BGPPEType value) {
                    this.bgppe = value;
                }

            }


            /**
             * <p>Java class for anonymous complex type.
             * 
             * <p>The following schema fragment specifies the expected content
             * contained within this class.
             * <p>
             * <pre>
             * &lt;complexType>
             *   &lt;complexContent>
             *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
             *       &lt;sequence>
             *         &lt;element name="Hub" type="{}BGPHubMeshType"/>
             *         &lt;element name="Spoke" type="{}BGPSpokeType"/>
             *       &lt;/sequence>
             *     &lt;/restriction>
             *   &lt;/complexContent>
             * &lt;/complexType>
             * </pre>
             * 
             * 
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                    "hub",
                    "spoke"
            })
            public static class HubSpoke
                    implements Serializable {

                // Hub and Spoke are both required and use capitalised element names. Hub is always
                // written before Spoke.
                @XmlElement(name = "Hub", required = true)
                protected BGPHubMeshType hub;
                @XmlElement(name = "Spoke", required = true)
                protected BGPSpokeType spoke;

                /**
                 * Gets the value of the hub property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link BGPHubMeshType }
                 *     
                 */
                public BGPHubMeshType getHub() {
                    return hub;
                }

                /**
                 * Sets the value of the hub property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link BGPHubMeshType }
                 *     
                 */
                public void setHub(BGPHubMeshType value) {
                    this.hub = value;
                }

                /**
                 * Gets the value of the spoke property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link BGPSpokeType }
                 *     
                 */
                public BGPSpokeType getSpoke() {
                    return spoke;
                }

                /**
                 * Sets the value of the spoke property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link BGPSpokeType }
                 *     
                 */
                public void setSpoke(BGPSpokeType value) {
                    this.spoke = value;
                }

            }

        }


        /**
         * <p>Java class for anonymous complex type.
         * 
         * <p>The following schema fragment specifies the expected content
         * contained within this class.
         * <p>
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element name="BGPDomain">
         *           &lt;complexType>
         *             &lt;complexContent>
         *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *                 &lt;sequence>
         *                   &lt;element name="BGPPE" type="{}BGPPEType"/>
         *                 &lt;/sequence>
         *               &lt;/restriction>
         *             &lt;/complexContent>
         *           &lt;/complexType>
         *         &lt;/element>
         *         &lt;element name="LDPDomain">
         *           &lt;complexType>
         *             &lt;complexContent>
         *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *                 &lt;sequence>
         *                   &lt;element name="LDPPESpoke" type="{}LDPPESpokeType"/>
         *                 &lt;/sequence>
         *                 &lt;attribute name="external" type="{http://www.w3.org/2001/XMLSchema}boolean" />
         *               &lt;/restriction>
         *             &lt;/complexContent>
         *           &lt;/complexType>
         *         &lt;/element>
         *         &lt;element name="border">
         *           &lt;complexType>
         *             &lt;complexContent>
         *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *                 &lt;choice>
         *                   &lt;element name="BR" type="{}BRType"/>
         *                   &lt;element name="RedundantBR" type="{}RedundantBRType"/>
         *                 &lt;/choice>
         *               &lt;/restriction>
         *             &lt;/complexContent>
         *           &lt;/complexType>
         *         &lt;/element>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
                "bgpDomain",
                "ldpDomain",
                "border"
        })
        public static class Interworking
                implements Serializable {

            // The three children are written in the order BGPDomain, LDPDomain, border. Each one
            // is required, but the setters accept null.
            @XmlElement(name = "BGPDomain", required = true)
            protected ServiceTopologyType.OneAS.Interworking.BGPDomain bgpDomain;
            @XmlElement(name = "LDPDomain", required = true)
            protected ServiceTopologyType.OneAS.Interworking.LDPDomain ldpDomain;
            @XmlElement(required = true)
            protected ServiceTopologyType.OneAS.Interworking.Border border;

            /**
             * Gets the value of the bgpDomain property.
             * 
             * @return
             *     possible object is
             *     {@link ServiceTopologyType.OneAS.Interworking.BGPDomain }
             *     
             */
            public ServiceTopologyType.OneAS.Interworking.BGPDomain getBGPDomain() {
                return bgpDomain;
            }

            /**
             * Sets the value of the bgpDomain property.
             * 
             * @param value
             *     allowed object is
             *     {@link ServiceTopologyType.OneAS.Interworking.BGPDomain }
             *     
             */
            public void setBGPDomain(ServiceTopologyType.OneAS.Interworking.BGPDomain value) {
                this.bgpDomain = value;
            }

            /**
             * Gets the value of the ldpDomain property.
             * 
             * @return
             *     possible object is
             *     {@link ServiceTopologyType.OneAS.Interworking.LDPDomain }
             *     
             */
            public ServiceTopologyType.OneAS.Interworking.LDPDomain getLDPDomain() {
                return ldpDomain;
            }

            /**
             * Sets the value of the ldpDomain property.
             * 
             * @param value
             *     allowed object is
             *     {@link ServiceTopologyType.OneAS.Interworking.LDPDomain }
             *     
             */
            public void setLDPDomain(ServiceTopologyType.OneAS.Interworking.LDPDomain value) {
                this.ldpDomain = value;
            }

            /**
             * Gets the value of the border property.
             * 
             * @return
             *     possible object is
             *     {@link ServiceTopologyType.OneAS.Interworking.Border }
             *     
             */
            public ServiceTopologyType.OneAS.Interworking.Border getBorder() {
                return border;
            }

            /**
             * Sets the value of the border property.
             * 
             * @param value
             *     allowed object is
             *     {@link ServiceTopologyType.OneAS.Interworking.Border }
             *     
             */
            public void setBorder(ServiceTopologyType.OneAS.Interworking.Border value) {
                this.border = value;
            }


            /**
             * <p>Java class for anonymous complex type.
             * 
             * <p>The following schema fragment specifies the expected content
             * contained within this class.
             * <p>
             * <pre>
             * &lt;complexType>
             *   &lt;complexContent>
             *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
             *       &lt;sequence>
             *         &lt;element name="BGPPE" type="{}BGPPEType"/>
             *       &lt;/sequence>
             *     &lt;/restriction>
             *   &lt;/complexContent>
             * &lt;/complexType>
             * </pre>
             * 
             * 
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                    "bgppe"
            })
            public static class BGPDomain
                    implements Serializable {

                // BGPPE is the only child of this element, and it is required.
                @XmlElement(name = "BGPPE", required = true)
                protected BGPPEType bgppe;

                /**
                 * Gets the value of the bgppe property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link BGPPEType }
                 *     
                 */
                public BGPPEType getBGPPE() {
                    return bgppe;
                }

                /**
                 * Sets the value of the bgppe property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link BGPPEType }
                 *     
                 */
                public void setBGPPE(BGPPEType value) {
                    this.bgppe = value;
                }

            }


            /**
             * <p>Java class for anonymous complex type.
             * 
             * <p>The following schema fragment specifies the expected content
             * contained within this class.
             * <p>
             * <pre>
             * &lt;complexType>
             *   &lt;complexContent>
             *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
             *       &lt;choice>
             *         &lt;element name="BR" type="{}BRType"/>
             *         &lt;element name="RedundantBR" type="{}RedundantBRType"/>
             *       &lt;/choice>
             *     &lt;/restriction>
             *   &lt;/complexContent>
             * &lt;/complexType>
             * </pre>
             * 
             * 
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                    "brOrRedundantBR"
            })
            public static class Border
                    implements Serializable {

                // Only one of BR or RedundantBR is held at a time. A RedundantBRType value can
                // only be REDUNDANT_BR, so the element's presence is the whole of its content.
                @XmlElements({
                        @XmlElement(name = "BR", type = BRType.class),
                        @XmlElement(name = "RedundantBR", type = RedundantBRType.class)
                })
                protected Object brOrRedundantBR;

                /**
                 * Gets the value of the brOrRedundantBR property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link BRType }
                 *     {@link RedundantBRType }
                 *     
                 */
                public Object getBROrRedundantBR() {
                    return brOrRedundantBR;
                }

                /**
                 * Sets the value of the brOrRedundantBR property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link BRType }
                 *     {@link RedundantBRType }
                 *     
                 */
                public void setBROrRedundantBR(Object value) {
                    this.brOrRedundantBR = value;
                }

            }


            /**
             * <p>Java class for anonymous complex type.
             * 
             * <p>The following schema fragment specifies the expected content
             * contained within this class.
             * <p>
             * <pre>
             * &lt;complexType>
             *   &lt;complexContent>
             *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
             *       &lt;sequence>
             *         &lt;element name="LDPPESpoke" type="{}LDPPESpokeType"/>
             *       &lt;/sequence>
             *       &lt;attribute name="external" type="{http://www.w3.org/2001/XMLSchema}boolean" />
             *     &lt;/restriction>
             *   &lt;/complexContent>
             * &lt;/complexType>
             * </pre>
             * 
             * 
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                    "ldppeSpoke"
            })
            public static class LDPDomain
                    implements Serializable {

                // LDPPESpoke is required and is the only child element here. The external flag is
                // carried as an attribute instead.
                @XmlElement(name = "LDPPESpoke", required = true)
                protected LDPPESpokeType ldppeSpoke;
                // A Boolean is used so that an absent attribute stays null and is left out on
                // marshalling.
                @XmlAttribute
                protected Boolean external;

                /**
                 * Gets the value of the ldppeSpoke property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link LDPPESpokeType }
                 *     
                 */
                public LDPPESpokeType getLDPPESpoke() {
                    return ldppeSpoke;
                }

                /**
                 * Sets the value of the ldppeSpoke property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link LDPPESpokeType }
                 *     
                 */
                public void setLDPPESpoke(LDPPESpokeType value) {
                    this.ldppeSpoke = value;
                }

                /**
                 * Gets the value of the external property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link Boolean }
                 *     
                 */
                public boolean isExternal() {
                    // An absent attribute reads as false, because the schema gives this external
                    // attribute no default. This is the opposite of MetroAS.isExternal.
                    if (external == null) {
                        return false;
                    } else {
                        return external;
                    }
                }

                /**
                 * Sets the value of the external property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link Boolean }
                 *     
                 */
                public void setExternal(Boolean value) {
                    this.external = value;
                }

            }

        }


        /**
         * <p>Java class for anonymous complex type.
         * 
         * <p>The following schema fragment specifies the expected content
         * contained within this class.
         * <p>
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element name="LDPPE" type="{}LDPPEType"/>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
                "ldppe"
        })
        public static class LDPDomain
                implements Serializable {

            // LDPPE is a different type from the LDPPESpoke used in Interworking.LDPDomain.
            @XmlElement(name = "LDPPE", required = true)
            protected LDPPEType ldppe;

            /**
             * Gets the value of the ldppe property.
             * 
             * @return
             *     possible object is
             *     {@link LDPPEType }
             *     
             */
            public LDPPEType getLDPPE() {
                return ldppe;
            }

            /**
             * Sets the value of the ldppe property.
             * 
             * @param value
             *     allowed object is
             *     {@link LDPPEType }
             *     
             */
            public void setLDPPE(LDPPEType value) {
                this.ldppe = value;
            }

        }

    }

}
