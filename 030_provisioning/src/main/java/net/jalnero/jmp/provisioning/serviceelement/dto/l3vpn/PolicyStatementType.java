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
 * Java class for policy-statementType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="policy-statementType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{jmp:baseschema:node:l3VPN}name"/>
 *         &lt;element ref="{jmp:baseschema:node:l3VPN}term" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "policy-statementType", propOrder = { "name", "term" })
public class PolicyStatementType implements Serializable {

    // With FIELD access, JAXB binds these fields directly and ignores the getters and setters, so
    // logic added to an accessor is skipped during marshalling and unmarshalling.
    @XmlElement(required = true)
    protected String name;
    // Stays null until getTerm is called or the unmarshaller fills it. Read it through getTerm so
    // an absent term list comes back as an empty list rather than null.
    protected List<PolicyStatementType.Term> term;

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
     * Gets the value of the term property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the term property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getTerm().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PolicyStatementType.Term }
     * 
     * 
     */
    public List<PolicyStatementType.Term> getTerm() {
        // Creates the list lazily on first access. Once this getter has been called, the field is
        // never null again.
        if (term == null) {
            // The getter stores this new list in the field, so callers must add items through it.
            // Replacing the returned list from outside has no effect on the object.
            term = new ArrayList<PolicyStatementType.Term>();
        }
        return this.term;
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
     *         &lt;element ref="{jmp:baseschema:node:l3VPN}from" minOccurs="0"/>
     *         &lt;element ref="{jmp:baseschema:node:l3VPN}to" minOccurs="0"/>
     *         &lt;element ref="{jmp:baseschema:node:l3VPN}then" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "name", "from", "to", "then" })
    public static class Term implements Serializable {

        // required = true only affects the generated schema and validation. A null name can still
        // be set, and JAXB will then leave the element out when marshalling.
        @XmlElement(required = true)
        protected String name;
        // Each of from, to and then may be absent, so a null value here means the element is not
        // written.
        protected PolicyStatementType.Term.From from;
        protected PolicyStatementType.Term.To to;
        protected PolicyStatementType.Term.Then then;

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
         * Gets the value of the from property.
         * 
         * @return possible object is
         *         {@link PolicyStatementType.Term.From }
         * 
         */
        public PolicyStatementType.Term.From getFrom() {
            return from;
        }

        /**
         * Sets the value of the from property.
         * 
         * @param value
         *            allowed object is
         *            {@link PolicyStatementType.Term.From }
         * 
         */
        public void setFrom(PolicyStatementType.Term.From value) {
            this.from = value;
        }

        /**
         * Gets the value of the to property.
         * 
         * @return possible object is
         *         {@link PolicyStatementType.Term.To }
         * 
         */
        public PolicyStatementType.Term.To getTo() {
            return to;
        }

        /**
         * Sets the value of the to property.
         * 
         * @param value
         *            allowed object is
         *            {@link PolicyStatementType.Term.To }
         * 
         */
        public void setTo(PolicyStatementType.Term.To value) {
            this.to = value;
        }

        /**
         * Gets the value of the then property.
         * 
         * @return possible object is
         *         {@link PolicyStatementType.Term.Then }
         * 
         */
        public PolicyStatementType.Term.Then getThen() {
            return then;
        }

        /**
         * Sets the value of the then property.
         * 
         * @param value
         *            allowed object is
         *            {@link PolicyStatementType.Term.Then }
         * 
         */
        public void setThen(PolicyStatementType.Term.Then value) {
            this.then = value;
        }

        /**
         * <p>
         * Java class for anonymous complex type.
         * 
         * <p>
         * The following schema fragment specifies the expected content
         * contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element ref="{jmp:baseschema:node:l3VPN}protocol" maxOccurs="unbounded" minOccurs="0"/>
         *         &lt;element ref="{jmp:baseschema:node:l3VPN}rib" minOccurs="0"/>
         *         &lt;element ref="{jmp:baseschema:node:l3VPN}community" maxOccurs="unbounded" minOccurs="0"/>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "protocol", "rib", "community" })
        public static class From implements Serializable {

            // This list and community are both filled lazily by their getters. rib is a single
            // optional value, so it stays null when absent.
            protected List<String> protocol;
            protected String rib;
            protected List<String> community;

            /**
             * Gets the value of the protocol property.
             * 
             * <p>
             * This accessor method returns a reference to the live list, not a
             * snapshot. Therefore any modification you make to the returned
             * list will be present inside the JAXB object. This is why there is
             * not a <CODE>set</CODE> method for the protocol property.
             * 
             * <p>
             * For example, to add a new item, do as follows:
             * 
             * <pre>
             * getProtocol().add(newItem);
             * </pre>
             * 
             * 
             * <p>
             * Objects of the following type(s) are allowed in the list
             * {@link String }
             * 
             * 
             */
            public List<String> getProtocol() {
                // Returns the same live list on every call. An empty list marshals to no protocol
                // elements at all.
                if (protocol == null) {
                    protocol = new ArrayList<String>();
                }
                return this.protocol;
            }

            /**
             * Gets the value of the rib property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getRib() {
                return rib;
            }

            /**
             * Sets the value of the rib property.
             * 
             * @param value
             *            allowed object is {@link String }
             * 
             */
            public void setRib(String value) {
                this.rib = value;
            }

            /**
             * Gets the value of the community property.
             * 
             * <p>
             * This accessor method returns a reference to the live list, not a
             * snapshot. Therefore any modification you make to the returned
             * list will be present inside the JAXB object. This is why there is
             * not a <CODE>set</CODE> method for the community property.
             * 
             * <p>
             * For example, to add a new item, do as follows:
             * 
             * <pre>
             * getCommunity().add(newItem);
             * </pre>
             * 
             * 
             * <p>
             * Objects of the following type(s) are allowed in the list
             * {@link String }
             * 
             * 
             */
            public List<String> getCommunity() {
                // This is a list of plain strings, separate from Then.community, which holds
                // structured Community objects.
                if (community == null) {
                    community = new ArrayList<String>();
                }
                return this.community;
            }

        }

        /**
         * <p>
         * Java class for anonymous complex type.
         * 
         * <p>
         * The following schema fragment specifies the expected content
         * contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element ref="{jmp:baseschema:node:l3VPN}rib" minOccurs="0"/>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "rib" })
        public static class To implements Serializable {

            protected String rib;

            /**
             * Gets the value of the rib property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getRib() {
                return rib;
            }

            /**
             * Sets the value of the rib property.
             * 
             * @param value
             *            allowed object is {@link String }
             * 
             */
            public void setRib(String value) {
                this.rib = value;
            }

        }

        /**
         * <p>
         * Java class for anonymous complex type.
         * 
         * <p>
         * The following schema fragment specifies the expected content
         * contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element ref="{jmp:baseschema:node:l3VPN}accept" minOccurs="0"/>
         *         &lt;element ref="{jmp:baseschema:node:l3VPN}reject" minOccurs="0"/>
         *         &lt;element ref="{jmp:baseschema:node:l3VPN}community" maxOccurs="unbounded" minOccurs="0"/>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "accept", "reject", "community" })
        public static class Then implements Serializable {

            // Accept and Reject have no fields. Whether the object is present or null is the whole
            // setting: a non-null instance marshals to an empty element, and null writes nothing.
            protected PolicyStatementType.Term.Then.Accept accept;
            protected PolicyStatementType.Term.Then.Reject reject;
            // The order in propOrder fixes the output order as accept, reject, community, whatever
            // order the fields are set in.
            protected List<PolicyStatementType.Term.Then.Community> community;

            /**
             * Gets the value of the accept property.
             * 
             * @return possible object is
             *         {@link PolicyStatementType.Term.Then.Accept }
             * 
             */
            public PolicyStatementType.Term.Then.Accept getAccept() {
                return accept;
            }

            /**
             * Sets the value of the accept property.
             * 
             * @param value
             *            allowed object is
             *            {@link PolicyStatementType.Term.Then.Accept }
             * 
             */
            public void setAccept(PolicyStatementType.Term.Then.Accept value) {
                this.accept = value;
            }

            /**
             * Gets the value of the reject property.
             * 
             * @return possible object is
             *         {@link PolicyStatementType.Term.Then.Reject }
             * 
             */
            public PolicyStatementType.Term.Then.Reject getReject() {
                return reject;
            }

            /**
             * Sets the value of the reject property.
             * 
             * @param value
             *            allowed object is
             *            {@link PolicyStatementType.Term.Then.Reject }
             * 
             */
            public void setReject(PolicyStatementType.Term.Then.Reject value) {
                this.reject = value;
            }

            /**
             * Gets the value of the community property.
             * 
             * <p>
             * This accessor method returns a reference to the live list, not a
             * snapshot. Therefore any modification you make to the returned
             * list will be present inside the JAXB object. This is why there is
             * not a <CODE>set</CODE> method for the community property.
             * 
             * <p>
             * For example, to add a new item, do as follows:
             * 
             * <pre>
             * getCommunity().add(newItem);
             * </pre>
             * 
             * 
             * <p>
             * Objects of the following type(s) are allowed in the list
             * {@link PolicyStatementType.Term.Then.Community }
             * 
             * 
             */
            public List<PolicyStatementType.Term.Then.Community> getCommunity() {
                // Lazily creates the list of Community actions. Callers add entries to the
                // returned list.
                if (community == null) {
                    community = new ArrayList<PolicyStatementType.Term.Then.Community>();
                }
                return this.community;
            }

            /**
             * <p>
             * Java class for anonymous complex type.
             * 
             * <p>
             * The following schema fragment specifies the expected content
             * contained within this class.
             * 
             * <pre>
             * &lt;complexType>
             *   &lt;complexContent>
             *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
             *     &lt;/restriction>
             *   &lt;/complexContent>
             * &lt;/complexType>
             * </pre>
             * 
             * 
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class Accept implements Serializable {

            }

            /**
             * <p>
             * Java class for anonymous complex type.
             * 
             * <p>
             * The following schema fragment specifies the expected content
             * contained within this class.
             * 
             * <pre>
             * &lt;complexType>
             *   &lt;complexContent>
             *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
             *       &lt;sequence>
             *         &lt;element ref="{jmp:baseschema:node:l3VPN}equal-literal" minOccurs="0"/>
             *         &lt;element ref="{jmp:baseschema:node:l3VPN}set" minOccurs="0"/>
             *         &lt;element ref="{jmp:baseschema:node:l3VPN}plus-literal" minOccurs="0"/>
             *         &lt;element ref="{jmp:baseschema:node:l3VPN}add" minOccurs="0"/>
             *         &lt;element ref="{jmp:baseschema:node:l3VPN}minus-literal" minOccurs="0"/>
             *         &lt;element ref="{jmp:baseschema:node:l3VPN}delete" minOccurs="0"/>
             *         &lt;element ref="{jmp:baseschema:node:l3VPN}community-name"/>
             *       &lt;/sequence>
             *     &lt;/restriction>
             *   &lt;/complexContent>
             * &lt;/complexType>
             * </pre>
             * 
             * 
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = { "equalLiteral", "set", "plusLiteral", "add", "minusLiteral", "delete",
                    "communityName" })
            public static class Community implements Serializable {

                // The XML names use a -literal suffix, so the Java field names cannot simply be
                // renamed without changing the element they map to.
                @XmlElement(name = "equal-literal")
                protected PolicyStatementType.Term.Then.Community.EqualLiteral equalLiteral;
                // Set, Add and Delete are also empty marker types, where only the presence of the
                // object is encoded. All six markers are independent fields, so this class does
                // not stop several of them being set at once.
                protected PolicyStatementType.Term.Then.Community.Set set;
                @XmlElement(name = "plus-literal")
                protected PolicyStatementType.Term.Then.Community.PlusLiteral plusLiteral;
                protected PolicyStatementType.Term.Then.Community.Add add;
                @XmlElement(name = "minus-literal")
                protected PolicyStatementType.Term.Then.Community.MinusLiteral minusLiteral;
                protected PolicyStatementType.Term.Then.Community.Delete delete;
                // The only required child. If it is left null, the element is dropped on output
                // and schema validation would reject the document.
                @XmlElement(name = "community-name", required = true)
                protected String communityName;

                /**
                 * Gets the value of the equalLiteral property.
                 * 
                 * @return possible object is
                 *         {@link PolicyStatementType.Term.Then.Community.EqualLiteral }
                 * 
                 */
                public PolicyStatementType.Term.Then.Community.EqualLiteral getEqualLiteral() {
                    return equalLiteral;
                }

                /**
                 * Sets the value of the equalLiteral property.
                 * 
                 * @param value
                 *            allowed object is
                 *            {@link PolicyStatementType.Term.Then.Community.EqualLiteral }
                 * 
                 */
                public void setEqualLiteral(PolicyStatementType.Term.Then.Community.EqualLiteral value) {
                    this.equalLiteral = value;
                }

                /**
                 * Gets the value of the set property.
                 * 
                 * @return possible object is
                 *         {@link PolicyStatementType.Term.Then.Community.Set }
                 * 
                 */
                public PolicyStatementType.Term.Then.Community.Set getSet() {
                    return set;
                }

                /**
                 * Sets the value of the set property.
                 * 
                 * @param value
                 *            allowed object is
                 *            {@link PolicyStatementType.Term.Then.Community.Set }
                 * 
                 */
                public void setSet(PolicyStatementType.Term.Then.Community.Set value) {
                    this.set = value;
                }

                /**
                 * Gets the value of the plusLiteral property.
                 * 
                 * @return possible object is
                 *         {@link PolicyStatementType.Term.Then.Community.PlusLiteral }
                 * 
                 */
                public PolicyStatementType.Term.Then.Community.PlusLiteral getPlusLiteral() {
                    return plusLiteral;
                }

                /**
                 * Sets the value of the plusLiteral property.
                 * 
                 * @param value
                 *            allowed object is
                 *            {@link PolicyStatementType.Term.Then.Community.PlusLiteral }
                 * 
                 */
                public void setPlusLiteral(PolicyStatementType.Term.Then.Community.PlusLiteral value) {
                    this.plusLiteral = value;
                }

                /**
                 * Gets the value of the add property.
                 * 
                 * @return possible object is
                 *         {@link PolicyStatementType.Term.Then.Community.Add }
                 * 
                 */
                public PolicyStatementType.Term.Then.Community.Add getAdd() {
                    return add;
                }

                /**
                 * Sets the value of the add property.
                 * 
                 * @param value
                 *            allowed object is
                 *            {@link PolicyStatementType.Term.Then.Community.Add }
                 * 
                 */
                public void setAdd(PolicyStatementType.Term.Then.Community.Add value) {
                    this.add = value;
                }

                /**
                 * Gets the value of the minusLiteral property.
                 * 
                 * @return possible object is
                 *         {@link PolicyStatementType.Term.Then.Community.MinusLiteral }
                 * 
                 */
                public PolicyStatementType.Term.Then.Community.MinusLiteral getMinusLiteral() {
                    return minusLiteral;
                }

                /**
                 * Sets the value of the minusLiteral property.
                 * 
                 * @param value
                 *            allowed object is
                 *            {@link PolicyStatementType.Term.Then.Community.MinusLiteral }
                 * 
                 */
                public void setMinusLiteral(PolicyStatementType.Term.Then.Community.MinusLiteral value) {
                    this.minusLiteral = value;
                }

                /**
                 * Gets the value of the delete property.
                 * 
                 * @return possible object is
                 *         {@link PolicyStatementType.Term.Then.Community.Delete }
                 * 
                 */
                public PolicyStatementType.Term.Then.Community.Delete getDelete() {
                    return delete;
                }

                /**
                 * Sets the value of the delete property.
                 * 
                 * @param value
                 *            allowed object is
                 *            {@link PolicyStatementType.Term.Then.Community.Delete }
                 * 
                 */
                public void setDelete(PolicyStatementType.Term.Then.Community.Delete value) {
                    this.delete = value;
                }

                /**
                 * Gets the value of the communityName property.
                 * 
                 * @return possible object is {@link String }
                 * 
                 */
                public String getCommunityName() {
                    return communityName;
                }

                /**
                 * Sets the value of the communityName property.
                 * 
                 * @param value
                 *            allowed object is {@link String }
                 * 
                 */
                public void setCommunityName(String value) {
                    this.communityName = value;
                }

                /**
                 * <p>
                 * Java class for anonymous complex type.
                 * 
                 * <p>
                 * The following schema fragment specifies the expected content
                 * contained within this class.
                 * 
                 * <pre>
                 * &lt;complexType>
                 *   &lt;complexContent>
                 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
                 *     &lt;/restriction>
                 *   &lt;/complexContent>
                 * &lt;/complexType>
                 * </pre>
                 * 
                 * 
                 */
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class Add implements Serializable {

                }

                /**
                 * <p>
                 * Java class for anonymous complex type.
                 * 
                 * <p>
                 * The following schema fragment specifies the expected content
                 * contained within this class.
                 * 
                 * <pre>
                 * &lt;complexType>
                 *   &lt;complexContent>
                 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
                 *     &lt;/restriction>
                 *   &lt;/complexContent>
                 * &lt;/complexType>
                 * </pre>
                 * 
                 * 
                 */
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class Delete implements Serializable {

                }

                /**
                 * <p>
                 * Java class for anonymous complex type.
                 * 
                 * <p>
                 * The following schema fragment specifies the expected content
                 * contained within this class.
                 * 
                 * <pre>
                 * &lt;complexType>
                 *   &lt;complexContent>
                 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
                 *     &lt;/restriction>
                 *   &lt;/complexContent>
                 * &lt;/complexType>
                 * </pre>
                 * 
                 * 
                 */
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class EqualLiteral implements Serializable {

                }

                /**
                 * <p>
                 * Java class for anonymous complex type.
                 * 
                 * <p>
                 * The following schema fragment specifies the expected content
                 * contained within this class.
                 * 
                 * <pre>
                 * &lt;complexType>
                 *   &lt;complexContent>
                 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
                 *     &lt;/restriction>
                 *   &lt;/complexContent>
                 * &lt;/complexType>
                 * </pre>
                 * 
                 * 
                 */
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class MinusLiteral implements Serializable {

                }

                /**
                 * <p>
                 * Java class for anonymous complex type.
                 * 
                 * <p>
                 * The following schema fragment specifies the expected content
                 * contained within this class.
                 * 
                 * <pre>
                 * &lt;complexType>
                 *   &lt;complexContent>
                 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
                 *     &lt;/restriction>
                 *   &lt;/complexContent>
                 * &lt;/complexType>
                 * </pre>
                 * 
                 * 
                 */
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class PlusLiteral implements Serializable {

                }

                /**
                 * <p>
                 * Java class for anonymous complex type.
                 * 
                 * <p>
                 * The following schema fragment specifies the expected content
                 * contained within this class.
                 * 
                 * <pre>
                 * &lt;complexType>
                 *   &lt;complexContent>
                 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
                 *     &lt;/restriction>
                 *   &lt;/complexContent>
                 * &lt;/complexType>
                 * </pre>
                 * 
                 * 
                 */
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class Set implements Serializable {

                }

            }

            /**
             * <p>
             * Java class for anonymous complex type.
             * 
             * <p>
             * The following schema fragment specifies the expected content
             * contained within this class.
             * 
             * <pre>
             * &lt;complexType>
             *   &lt;complexContent>
             *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
             *     &lt;/restriction>
             *   &lt;/complexContent>
             * &lt;/complexType>
             * </pre>
             * 
             * 
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class Reject implements Serializable {

            }

        }

    }

}
