package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Every field of this class and of its nested classes is bound directly by JAXB because of FIELD
 * access, so getter logic never changes what is marshalled. getOperation's default and the lazy
 * list creation only affect Java callers.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "interfaces-type", propOrder = {
    "name",
    "unit",
    "encapsulation",
    "atmOptions"
})

public class InterfacesType {

	// required only marks the element as mandatory in the schema JAXB generates. It does not check
	// anything at run time, and a null name is simply left out of the output.
	@XmlElement(required = true)
	protected String name;
	// The field stays null until getUnit() is first called. Null and an empty list both marshal to
	// no unit elements, so callers cannot tell them apart.
	protected List<Unit> unit;
	// Like name, this must be set by the caller. Nothing rejects a null value before marshalling.
	@XmlElement(required = true)
	protected String encapsulation;
	// The Java name differs from the XML name. Only the annotation decides the element name,
	// "atm-options".
	@XmlElement(name = "atm-options")
	protected AtmOptions atmOptions;
	/**
	 * Gets the value of the name property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 *
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Gets the value of the unit property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the unit property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getUnit().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link InterfacesType.Unit }
	 *
	 *
	 */
	public List<InterfacesType.Unit> getUnit() {
		// Creating the list on first access means getUnit() never returns null. This is the only
		// way to add units because there is no setter.
		if (unit == null) {
			unit = new ArrayList<InterfacesType.Unit>();
		}
		// The live list is returned, not a copy, so changes the caller makes are marshalled with
		// this object.
		return this.unit;
	}

	/**
	 * Gets the value of the encapsulation property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 *
	 */
	public String getEncapsulation() {
		return encapsulation;
	}

	/**
	 * Sets the value of the encapsulation property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *
	 */
	public void setEncapsulation(String value) {
		this.encapsulation = value;
	}

	/**
	 * Gets the value of the atmOptions property.
	 *
	 * @return
	 *     possible object is
	 *     {@link AtmOptions }
	 *
	 */
	public AtmOptions getAtmOptions() {
		return atmOptions;
	}

	/**
	 * Sets the value of the atmOptions property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link AtmOptions }
	 *
	 */
	public void setAtmOptions(AtmOptions value) {
		this.atmOptions = value;
	}
	// This is an anonymous schema type (empty name) nested under interfaces-type. It is only valid
	// as the atm-options child.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
	    "vpi"
	})

	public static class AtmOptions {

	    // The element name comes from the field name "vpi" because it has no annotation.
	    protected InterfacesType.AtmOptions.Vpi vpi;

	    /**
	     * Gets the value of the vpi property.
	     *
	     * @return
	     *     possible object is
	     *     {@link InterfacesType.AtmOptions.Vpi }
	     *
	     */
	    public InterfacesType.AtmOptions.Vpi getVpi() {
	        return vpi;
	    }

	    /**
	     * Sets the value of the vpi property.
	     *
	     * @param value
	     *     allowed object is
	     *     {@link InterfacesType.AtmOptions.Vpi }
	     *
	     */
	    public void setVpi(InterfacesType.AtmOptions.Vpi value) {
	        this.vpi = value;
	    }
	    // This is an anonymous type holding a single numeric name element.
	    @XmlAccessorType(XmlAccessType.FIELD)
	    @XmlType(name = "", propOrder = {
	        "name"
	    })

	    public static class Vpi {

	        // A primitive long cannot be null, so this field is always marshalled. An absent
	        // element reads back as 0, and a missing vpi name cannot be told apart from 0.
	        protected long name;

	        /**
	         * Gets the value of the name property.
	         *
	         */
	        public long getName() {
	            return name;
	        }

	        /**
	         * Sets the value of the name property.
	         *
	         */
	        public void setName(long value) {
	            this.name = value;
	        }

	    }

	}


	// A Unit has a required name. Its other children are optional, and each is left out of the
	// output when its field is null.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
		    "name",
		    "family",
		    "encapsulation",
		    "pppOptions",
		    "pppoeOptions",
		    "vci"
		})

		public static class Unit {

		    // This is required in the generated schema only. A null name produces a unit element
		    // with no name child.
		    @XmlElement(required = true)
		    protected String name;
		    // A null family omits the element. A Family with no content still writes an empty
		    // family element.
		    protected InterfacesType.Unit.Family family;
		    // This is independent of the interface-level encapsulation. Both can be set, and no
		    // consistency is enforced here.
		    protected String encapsulation;
		    // The XML name uses hyphens while the field is camel case. Keep the annotation if the
		    // field is renamed.
		    @XmlElement(name = "ppp-options")
		    protected InterfacesType.Unit.PppOptions pppOptions;
		    // This is the same naming rule as for ppp-options.
		    @XmlElement(name = "pppoe-options")
		    protected InterfacesType.Unit.PppoeOptions pppoeOptions;
		    // vci is kept as a String, unlike the numeric vpi name, so no numeric parsing or range
		    // check happens here.
		    protected String vci;

		    /**
		     * Gets the value of the name property.
		     *
		     * @return
		     *     possible object is
		     *     {@link String }
		     *
		     */
		    public String getName() {
		        return name;
		    }

		    /**
		     * Sets the value of the name property.
		     *
		     * @param value
		     *     allowed object is
		     *     {@link String }
		     *
		     */
		    public void setName(String value) {
		        this.name = value;
		    }

		    /**
		     * Gets the value of the family property.
		     *
		     * @return
		     *     possible object is
		     *     {@link InterfacesType.Unit.Family }
		     *
		     */
		    public InterfacesType.Unit.Family getFamily() {
		        return family;
		    }

		    /**
		     * Sets the value of the family property.
		     *
		     * @param value
		     *     allowed object is
		     *     {@link InterfacesType.Unit.Family }
		     *
		     */
		    public void setFamily(InterfacesType.Unit.Family value) {
		        this.family = value;
		    }

		    /**
		     * Gets the value of the encapsulation property.
		     *
		     * @return
		     *     possible object is
		     *     {@link String }
		     *
		     */
		    public String getEncapsulation() {
		        return encapsulation;
		    }

		    /**
		     * Sets the value of the encapsulation property.
		     *
		     * @param value
		     *     allowed object is
		     *     {@link String }
		     *
		     */
		    public void setEncapsulation(String value) {
		        this.encapsulation = value;
		    }

		    /**
		     * Gets the value of the pppOptions property.
		     *
		     * @return
		     *     possible object is
		     *     {@link InterfacesType.Unit.PppOptions }
		     *
		     */
		    public InterfacesType.Unit.PppOptions getPppOptions() {
		        return pppOptions;
		    }

		    /**
		     * Sets the value of the pppOptions property.
		     *
		     * @param value
		     *     allowed object is
		     *     {@link InterfacesType.Unit.PppOptions }
		     *
		     */
		    public void setPppOptions(InterfacesType.Unit.PppOptions value) {
		        this.pppOptions = value;
		    }

		    /**
		     * Gets the value of the pppoeOptions property.
		     *
		     * @return
		     *     possible object is
		     *     {@link InterfacesType.Unit.PppoeOptions }
		     *
		     */
		    public InterfacesType.Unit.PppoeOptions getPppoeOptions() {
		        return pppoeOptions;
		    }

		    /**
		     * Sets the value of the pppoeOptions property.
		     *
		     * @param value
		     *     allowed object is
		     *     {@link InterfacesType.Unit.PppoeOptions }
		     *
		     */
		    public void setPppoeOptions(InterfacesType.Unit.PppoeOptions value) {
		        this.pppoeOptions = value;
		    }

		    /**
		     * Gets the value of the vci property.
		     *
		     * @return
		     *     possible object is
		     *     {@link String }
		     *
		     */
		    public String getVci() {
		        return vci;
		    }

		    /**
		     * Sets the value of the vci property.
		     *
		     * @param value
		     *     allowed object is
		     *     {@link String }
		     *
		     */
		    public void setVci(String value) {
		        this.vci = value;
		    }
		    // The propOrder names are field names, not element names. inetOrInet6 covers both the
		    // inet and inet6 elements, which share one position in the sequence.
		    @XmlAccessorType(XmlAccessType.FIELD)
		    @XmlType(name = "", propOrder = {
		        "ethernetSwitching",
		        "inetOrInet6"
		    })

		    public static class Family {

		        // A null value omits ethernet-switching. Set an EthernetSwitching instance to emit
		        // the element even without an operation attribute.
		        @XmlElement(name = "ethernet-switching")
		        protected InterfacesType.Unit.Family.EthernetSwitching ethernetSwitching;
		        // Each list entry is written as inet or inet6 according to its runtime class.
		        // Entries of any other type cannot be mapped and fail at marshal time.
		        @XmlElements({
		            // On unmarshal, inet and inet6 elements land in the same list in document
		            // order, so the list can mix the two classes.
		            @XmlElement(name = "inet", type = InterfacesType.Unit.Family.Inet.class),
		            @XmlElement(name = "inet6", type = InterfacesType.Unit.Family.Inet6 .class)
		        })
		        protected List<Object> inetOrInet6;

		        /**
		         * Gets the value of the ethernetSwitching property.
		         *
		         * @return
		         *     possible object is
		         *     {@link InterfacesType.Unit.Family.EthernetSwitching }
		         *
		         */
		        public InterfacesType.Unit.Family.EthernetSwitching getEthernetSwitching() {
		            return ethernetSwitching;
		        }

		        /**
		         * Sets the value of the ethernetSwitching property.
		         *
		         * @param value
		         *     allowed object is
		         *     {@link InterfacesType.Unit.Family.EthernetSwitching }
		         *
		         */
		        public void setEthernetSwitching(InterfacesType.Unit.Family.EthernetSwitching value) {
		            this.ethernetSwitching = value;
		        }

		        /**
		         * Gets the value of the inetOrInet6 property.
		         *
		         * <p>
		         * This accessor method returns a reference to the live list,
		         * not a snapshot. Therefore any modification you make to the
		         * returned list will be present inside the JAXB object.
		         * This is why there is not a <CODE>set</CODE> method for the inetOrInet6 property.
		         *
		         * <p>
		         * For example, to add a new item, do as follows:
		         * <pre>
		         *    getInetOrInet6().add(newItem);
		         * </pre>
		         *
		         *
		         * <p>
		         * Objects of the following type(s) are allowed in the list
		         * {@link InterfacesType.Unit.Family.Inet }
		         * {@link InterfacesType.Unit.Family.Inet6 }
		         *
		         *
		         */
		        public List<Object> getInetOrInet6() {
		            // The list is created on first access, so the getter never returns null.
		            // Callers must check each entry's class before casting.
		            if (inetOrInet6 == null) {
		                inetOrInet6 = new ArrayList<Object>();
		            }
		            // This is the live list, and edits to it are marshalled. Keep it limited to
		            // Inet and Inet6 instances.
		            return this.inetOrInet6;
		        }
		        // This type has no child elements. Its only content is the optional operation
		        // attribute.
		        @XmlAccessorType(XmlAccessType.FIELD)
		        @XmlType(name = "")

		        public static class EthernetSwitching {

		            /**
		             * anySimpleType means any text value is accepted. No set of allowed operation
		             * values is enforced.
		             */
		            @XmlAttribute(name = "operation")
		            @XmlSchemaType(name = "anySimpleType")
		            protected String operation;

		            /**
		             * Gets the value of the operation property.
		             *
		             * @return
		             *     possible object is
		             *     {@link String }
		             *
		             */
		            public String getOperation() {
		                // An absent attribute is reported as "delete" to Java callers, but the
		                // field stays null, so marshalling writes no operation attribute. The
		                // getter's value and the XML therefore disagree when nothing was set. Code
		                // that must know whether the attribute was present cannot use this getter
		                // for that.
		                if (operation == null) {
		                    return "delete";
		                } else {
		                    return operation;
		                }
		            }

		            /**
		             * Sets the value of the operation property.
		             *
		             * @param value
		             *     allowed object is
		             *     {@link String }
		             *
		             */
		            public void setOperation(String value) {
		                // Passing null restores the state in which getOperation reports "delete"
		                // while no attribute is written.
		                this.operation = value;
		            }

		        }
		        // The field order in propOrder fixes the element sequence: address entries first,
		        // then negotiate-address, dhcp and dhcp-client.
		        @XmlAccessorType(XmlAccessType.FIELD)
		        @XmlType(name = "", propOrder = {
		            "address",
		            "negotiateAddress",
		            "dhcp",
		            "dhcpClient"
		        })

		        public static class Inet {

		            // With no annotation, each list entry is written as a repeated address
		            // element. An empty or null list writes none.
		            protected List<InterfacesType.Unit.Family.Inet.Address> address;
		            // This is a presence-only child. A non-null NegotiateAddress writes an empty
		            // negotiate-address element.
		            @XmlElement(name = "negotiate-address")
		            protected InterfacesType.Unit.Family.Inet.NegotiateAddress negotiateAddress;
		            // dhcp and dhcp-client use separate classes with identical fields. An instance
		            // of one cannot be assigned to the other.
		            protected InterfacesType.Unit.Family.Inet.Dhcp dhcp;
		            @XmlElement(name = "dhcp-client")
		            protected InterfacesType.Unit.Family.Inet.DhcpClient dhcpClient;

		            /**
		             * Gets the value of the address property.
		             *
		             * <p>
		             * This accessor method returns a reference to the live list,
		             * not a snapshot. Therefore any modification you make to the
		             * returned list will be present inside the JAXB object.
		             * This is why there is not a <CODE>set</CODE> method for the address property.
		             *
		             * <p>
		             * For example, to add a new item, do as follows:
		             * <pre>
		             *    getAddress().add(newItem);
		             * </pre>
		             *
		             *
		             * <p>
		             * Objects of the following type(s) are allowed in the list
		             * {@link InterfacesType.Unit.Family.Inet.Address }
		             *
		             *
		             */
		            public List<InterfacesType.Unit.Family.Inet.Address> getAddress() {
		                // The list is created on first access, so the getter never returns null.
		                // There is no setter, so addresses are added through this list.
		                if (address == null) {
		                    address = new ArrayList<InterfacesType.Unit.Family.Inet.Address>();
		                }
		                // This is the live list, so changes are marshalled.
		                return this.address;
		            }

		            /**
		             * Gets the value of the negotiateAddress property.
		             *
		             * @return
		             *     possible object is
		             *     {@link InterfacesType.Unit.Family.Inet.NegotiateAddress }
		             *
		             */
		            public InterfacesType.Unit.Family.Inet.NegotiateAddress getNegotiateAddress() {
		                return negotiateAddress;
		            }

		            /**
		             * Sets the value of the negotiateAddress property.
		             *
		             * @param value
		             *     allowed object is
		             *     {@link InterfacesType.Unit.Family.Inet.NegotiateAddress }
		             *
		             */
		            public void setNegotiateAddress(InterfacesType.Unit.Family.Inet.NegotiateAddress value) {
		                this.negotiateAddress = value;
		            }

		            /**
		             * Gets the value of the dhcp property.
		             *
		             * @return
		             *     possible object is
		             *     {@link InterfacesType.Unit.Family.Inet.Dhcp }
		             *
		             */
		            public InterfacesType.Unit.Family.Inet.Dhcp getDhcp() {
		                return dhcp;
		            }

		            /**
		             * Sets the value of the dhcp property.
		             *
		             * @param value
		             *     allowed object is
		             *     {@link InterfacesType.Unit.Family.Inet.Dhcp }
		             *
		             */
		            public void setDhcp(InterfacesType.Unit.Family.Inet.Dhcp value) {
		                this.dhcp = value;
		            }

		            /**
		             * Gets the value of the dhcpClient property.
		             *
		             * @return
		             *     possible object is
		             *     {@link InterfacesType.Unit.Family.Inet.DhcpClient }
		             *
		             */
		            public InterfacesType.Unit.Family.Inet.DhcpClient getDhcpClient() {
		                return dhcpClient;
		            }

		            /**
		             * Sets the value of the dhcpClient property.
		             *
		             * @param value
		             *     allowed object is
		             *     {@link InterfacesType.Unit.Family.Inet.DhcpClient }
		             *
		             */
		            public void setDhcpClient(InterfacesType.Unit.Family.Inet.DhcpClient value) {
		                this.dhcpClient = value;
		            }
		            // This is an Address for inet only. It is a different class from the Inet6
		            // Address with the same shape, and the two are not interchangeable.
		            @XmlAccessorType(XmlAccessType.FIELD)
		            @XmlType(name = "", propOrder = {
		                "name"
		            })

		            public static class Address {

		                // Required in the schema only. A null name yields an empty address
		                // element.
		                @XmlElement(required = true)
		                protected String name;

		                /**
		                 * Gets the value of the name property.
		                 *
		                 * @return
		                 *     possible object is
		                 *     {@link String }
		                 *
		                 */
		                public String getName() {
		                    return name;
		                }

		                /**
		                 * Sets the value of the name property.
		                 *
		                 * @param value
		                 *     allowed object is
		                 *     {@link String }
		                 *
		                 */
		                public void setName(String value) {
		                    this.name = value;
		                }

		            }
		            // All children are optional and omitted when null. The Long fields are boxed
		            // so that "not set" can be told apart from 0.
		            @XmlAccessorType(XmlAccessType.FIELD)
		            @XmlType(name = "", propOrder = {
		                "leaseTime",
		                "retransmissionAttempt",
		                "retransmissionInterval",
		                "serverAddress",
		                "updateServer",
		                "vendorId"
		            })

		            public static class Dhcp {

		                // The lease time is kept as text, so no unit or numeric check happens
		                // here.
		                @XmlElement(name = "lease-time")
		                protected String leaseTime;
		                // The boxed Long reads back as null when the element is absent.
		                @XmlElement(name = "retransmission-attempt")
		                protected Long retransmissionAttempt;
		                @XmlElement(name = "retransmission-interval")
		                protected Long retransmissionInterval;
		                @XmlElement(name = "server-address")
		                protected String serverAddress;
		                // The type is marker-only. Any non-null instance writes an empty
		                // update-server element.
		                @XmlElement(name = "update-server")
		                protected InterfacesType.Unit.Family.Inet.Dhcp.UpdateServer updateServer;
		                @XmlElement(name = "vendor-id")
		                protected String vendorId;

		                /**
		                 * Gets the value of the leaseTime property.
		                 *
		                 * @return
		                 *     possible object is
		                 *     {@link String }
		                 *
		                 */
		                public String getLeaseTime() {
		                    return leaseTime;
		                }

		                /**
		                 * Sets the value of the leaseTime property.
		                 *
		                 * @param value
		                 *     allowed object is
		                 *     {@link String }
		                 *
		                 */
		                public void setLeaseTime(String value) {
		                    this.leaseTime = value;
		                }

		                /**
		                 * Gets the value of the retransmissionAttempt property.
		                 *
		                 * @return
		                 *     possible object is
		                 *     {@link Long }
		                 *
		                 */
		                public Long getRetransmissionAttempt() {
		                    return retransmissionAttempt;
		                }

		                /**
		                 * Sets the value of the retransmissionAttempt property.
		                 *
		                 * @param value
		                 *     allowed object is
		                 *     {@link Long }
		                 *
		                 */
		                public void setRetransmissionAttempt(Long value) {
		                    this.retransmissionAttempt = value;
		                }

		                /**
		                 * Gets the value of the retransmissionInterval property.
		                 *
		                 * @return
		                 *     possible object is
		                 *     {@link Long }
		                 *
		                 */
		                public Long getRetransmissionInterval() {
		                    return retransmissionInterval;
		                }

		                /**
		                 * Sets the value of the retransmissionInterval property.
		                 *
		                 * @param value
		                 *     allowed object is
		                 *     {@link Long }
		                 *
		                 */
		                public void setRetransmissionInterval(Long value) {
		                    this.retransmissionInterval = value;
		                }

		                /**
		                 * Gets the value of the serverAddress property.
		                 *
		                 * @return
		                 *     possible object is
		                 *     {@link String }
		                 *
		                 */
		                public String getServerAddress() {
		                    return serverAddress;
		                }

		                /**
		                 * Sets the value of the serverAddress property.
		                 *
		                 * @param value
		                 *     allowed object is
		                 *     {@link String }
		                 *
		                 */
		                public void setServerAddress(String value) {
		                    this.serverAddress = value;
		                }

		                /**
		                 * Gets the value of the updateServer property.
		                 *
		                 * @return
		                 *     possible object is
		                 *     {@link InterfacesType.Unit.Family.Inet.Dhcp.UpdateServer }
		                 *
		                 */
		                public InterfacesType.Unit.Family.Inet.Dhcp.UpdateServer getUpdateServer() {
		                    return updateServer;
		                }

		                /**
		                 * Sets the value of the updateServer property.
		                 *
		                 * @param value
		                 *     allowed object is
		                 *     {@link InterfacesType.Unit.Family.Inet.Dhcp.UpdateServer }
		                 *
		                 */
		                public void setUpdateServer(InterfacesType.Unit.Family.Inet.Dhcp.UpdateServer value) {
		                    this.updateServer = value;
		                }

		                /**
		                 * Gets the value of the vendorId property.
		                 *
		                 * @return
		                 *     possible object is
		                 *     {@link String }
		                 *
		                 */
		                public String getVendorId() {
		                    return vendorId;
		                }

		                /**
		                 * Sets the value of the vendorId property.
		                 *
		                 * @param value
		                 *     allowed object is
		                 *     {@link String }
		                 *
		                 */
		                public void setVendorId(String value) {
		                    this.vendorId = value;
		                }
		                // This class has no fields, so its presence alone carries the meaning.
		                @XmlAccessorType(XmlAccessType.FIELD)
		                @XmlType(name = "")
		                public static class UpdateServer {

						}

		            }
		            // This mirrors Dhcp field for field but is a separate class, so changes to one
		            // are not applied to the other.
		            @XmlAccessorType(XmlAccessType.FIELD)
		            @XmlType(name = "", propOrder = {
		                "leaseTime",
		                "retransmissionAttempt",
		                "retransmissionInterval",
		                "serverAddress",
		                "updateServer",
		                "vendorId"
		            })

		            public static class DhcpClient {

		                // This is text like Dhcp.leaseTime.
		                @XmlElement(name = "lease-time")
		                protected String leaseTime;
		                // The boxed Long reads back as null when the element is absent.
		                @XmlElement(name = "retransmission-attempt")
		                protected Long retransmissionAttempt;
		                @XmlElement(name = "retransmission-interval")
		                protected Long retransmissionInterval;
		                @XmlElement(name = "server-address")
		                protected String serverAddress;
		                // This is a marker type distinct from Dhcp.UpdateServer.
		                @XmlElement(name = "update-server")
		                protected InterfacesType.Unit.Family.Inet.DhcpClient.UpdateServer updateServer;
		                @XmlElement(name = "vendor-id")
		                protected String vendorId;

		                /**
		                 * Gets the value of the leaseTime property.
		                 *
		                 * @return
		                 *     possible object is
		                 *     {@link String }
		                 *
		                 */
		                public String getLeaseTime() {
		                    return leaseTime;
		                }

		                /**
		                 * Sets the value of the leaseTime property.
		                 *
		                 * @param value
		                 *     allowed object is
		                 *     {@link String }
		                 *
		                 */
		                public void setLeaseTime(String value) {
		                    this.leaseTime = value;
		                }

		                /**
		                 * Gets the value of the retransmissionAttempt property.
		                 *
		                 * @return
		                 *     possible object is
		                 *     {@link Long }
		                 *
		                 */
		                public Long getRetransmissionAttempt() {
		                    return retransmissionAttempt;
		                }

		                /**
		                 * Sets the value of the retransmissionAttempt property.
		                 *
		                 * @param value
		                 *     allowed object is
		                 *     {@link Long }
		                 *
		                 */
		                public void setRetransmissionAttempt(Long value) {
		                    this.retransmissionAttempt = value;
		                }

		                /**
		                 * Gets the value of the retransmissionInterval property.
		                 *
		                 * @return
		                 *     possible object is
		                 *     {@link Long }
		                 *
		                 */
		                public Long getRetransmissionInterval() {
		                    return retransmissionInterval;
		                }

		                /**
		                 * Sets the value of the retransmissionInterval property.
		                 *
		                 * @param value
		                 *     allowed object is
		                 *     {@link Long }
		                 *
		                 */
		                public void setRetransmissionInterval(Long value) {
		                    this.retransmissionInterval = value;
		                }

		                /**
		                 * Gets the value of the serverAddress property.
		                 *
		                 * @return
		                 *     possible object is
		                 *     {@link String }
		                 *
		                 */
		                public String getServerAddress() {
		                    return serverAddress;
		                }

		                /**
		                 * Sets the value of the serverAddress property.
		                 *
		                 * @param value
		                 *     allowed object is
		                 *     {@link String }
		                 *
		                 */
		                public void setServerAddress(String value) {
		                    this.serverAddress = value;
		                }

		                /**
		                 * Gets the value of the updateServer property.
		                 *
		                 * @return
		                 *     possible object is
		                 *     {@link InterfacesType.Unit.Family.Inet.DhcpClient.UpdateServer }
		                 *
		                 */
		                public InterfacesType.Unit.Family.Inet.DhcpClient.UpdateServer getUpdateServer() {
		                    return updateServer;
		                }

		                /**
		                 * Sets the value of the updateServer property.
		                 *
		                 * @param value
		                 *     allowed object is
		                 *     {@link InterfacesType.Unit.Family.Inet.DhcpClient.UpdateServer }
		                 *
		                 */
		                public void setUpdateServer(InterfacesType.Unit.Family.Inet.DhcpClient.UpdateServer value) {
		                    this.updateServer = value;
		                }

		                /**
		                 * Gets the value of the vendorId property.
		                 *
		                 * @return
		                 *     possible object is
		                 *     {@link String }
		                 *
		                 */
		                public String getVendorId() {
		                    return vendorId;
		                }

		                /**
		                 * Sets the value of the vendorId property.
		                 *
		                 * @param value
		                 *     allowed object is
		                 *     {@link String }
		                 *
		                 */
		                public void setVendorId(String value) {
		                    this.vendorId = value;
		                }
		                // This class has no fields, so its presence alone carries the meaning.
		                @XmlAccessorType(XmlAccessType.FIELD)
		                @XmlType(name = "")
		                public static class UpdateServer {

						}

		            }
		            // This class has no fields. A non-null instance writes an empty
		            // negotiate-address element, and null omits it.
		            @XmlAccessorType(XmlAccessType.FIELD)
		            @XmlType(name = "")
		            public static class NegotiateAddress {

		            }

		        }
		        // This is the inet6 counterpart of Inet. It has its own nested classes, so Inet
		        // parts cannot be reused here.
		        @XmlAccessorType(XmlAccessType.FIELD)
		        @XmlType(name = "", propOrder = {
		            "address",
		            "negotiateAddress",
		            "dhcp",
		            "dhcpClient"
		        })

		        public static class Inet6 {

		            // Entries must be Inet6.Address. The inet Address class does not fit this
		            // list's type.
		            protected List<InterfacesType.Unit.Family.Inet6.Address> address;
		            @XmlElement(name = "negotiate-address")
		            protected InterfacesType.Unit.Family.Inet6.NegotiateAddress negotiateAddress;
		            protected InterfacesType.Unit.Family.Inet6.Dhcp dhcp;
		            @XmlElement(name = "dhcp-client")
		            protected InterfacesType.Unit.Family.Inet6.DhcpClient dhcpClient;

		            /**
		             * Gets the value of the address property.
		             *
		             * <p>
		             * This accessor method returns a reference to the live list,
		             * not a snapshot. Therefore any modification you make to the
		             * returned list will be present inside the JAXB object.
		             * This is why there is not a <CODE>set</CODE> method for the address property.
		             *
		             * <p>
		             * For example, to add a new item, do as follows:
		             * <pre>
		             *    getAddress().add(newItem);
		             * </pre>
		             *
		             *
		             * <p>
		             * Objects of the following type(s) are allowed in the list
		             * {@link InterfacesType.Unit.Family.Inet6.Address }
		             *
		             *
		             */
		            public List<InterfacesType.Unit.Family.Inet6.Address> getAddress() {
		                // The list is created on first access, so the getter never returns null.
		                if (address == null) {
		                    address = new ArrayList<InterfacesType.Unit.Family.Inet6.Address>();
		                }
		                // This is the live list, so changes are marshalled.
		                return this.address;
		            }

		            /**
		             * Gets the value of the negotiateAddress property.
		             *
		             * @return
		             *     possible object is
		             *     {@link InterfacesType.Unit.Family.Inet6.NegotiateAddress }
		             *
		             */
		            public InterfacesType.Unit.Family.Inet6.NegotiateAddress getNegotiateAddress() {
		                return negotiateAddress;
		            }

		            /**
		             * Sets the value of the negotiateAddress property.
		             *
		             * @param value
		             *     allowed object is
		             *     {@link InterfacesType.Unit.Family.Inet6.NegotiateAddress }
		             *
		             */
		            public void setNegotiateAddress(InterfacesType.Unit.Family.Inet6.NegotiateAddress value) {
		                this.negotiateAddress = value;
		            }

		            /**
		             * Gets the value of the dhcp property.
		             *
		             * @return
		             *     possible object is
		             *     {@link InterfacesType.Unit.Family.Inet6.Dhcp }
		             *
		             */
		            public InterfacesType.Unit.Family.Inet6.Dhcp getDhcp() {
		                return dhcp;
		            }

		            /**
		             * Sets the value of the dhcp property.
		             *
		             * @param value
		             *     allowed object is
		             *     {@link InterfacesType.Unit.Family.Inet6.Dhcp }
		             *
		             */
		            public void setDhcp(InterfacesType.Unit.Family.Inet6.Dhcp value) {
		                this.dhcp = value;
		            }

		            /**
		             * Gets the value of the dhcpClient property.
		             *
		             * @return
		             *     possible object is
		             *     {@link InterfacesType.Unit.Family.Inet6.DhcpClient }
		             *
		             */
		            public InterfacesType.Unit.Family.Inet6.DhcpClient getDhcpClient() {
		                return dhcpClient;
		            }

		            /**
		             * Sets the value of the dhcpClient property.
		             *
		             * @param value
		             *     allowed object is
		             *     {@link InterfacesType.Unit.Family.Inet6.DhcpClient }
		             *
		             */
		            public void setDhcpClient(InterfacesType.Unit.Family.Inet6.DhcpClient value) {
		                this.dhcpClient = value;
		            }
		            // This is a separate class from Inet.Address even though the two have the same
		            // shape.
		            @XmlAccessorType(XmlAccessType.FIELD)
		            @XmlType(name = "", propOrder = {
		                "name"
		            })

		            public static class Address {

		                // Required in the schema only, with no run-time check.
		                @XmlElement(required = true)
		                protected String name;

		                /**
		                 * Gets the value of the name property.
		                 *
		                 * @return
		                 *     possible object is
		                 *     {@link String }
		                 *
		                 */
		                public String getName() {
		                    return name;
		                }

		                /**
		                 * Sets the value of the name property.
		                 *
		                 * @param value
		                 *     allowed object is
		                 *     {@link String }
		                 *
		                 */
		                public void setName(String value) {
		                    this.name = value;
		                }

		            }
		            // This has the same shape as Inet.Dhcp but is its own class.
		            @XmlAccessorType(XmlAccessType.FIELD)
		            @XmlType(name = "", propOrder = {
		                "leaseTime",
		                "retransmissionAttempt",
		                "retransmissionInterval",
		                "serverAddress",
		                "updateServer",
		                "vendorId"
		            })

		            public static class Dhcp {

		                // The lease time is kept as text.
		                @XmlElement(name = "lease-time")
		                protected String leaseTime;
		                // The boxed Long reads back as null when the element is absent.
		                @XmlElement(name = "retransmission-attempt")
		                protected Long retransmissionAttempt;
		                @XmlElement(name = "retransmission-interval")
		                protected Long retransmissionInterval;
		                @XmlElement(name = "server-address")
		                protected String serverAddress;
		                // This is a marker type specific to Inet6.Dhcp.
		                @XmlElement(name = "update-server")
		                protected InterfacesType.Unit.Family.Inet6.Dhcp.UpdateServer updateServer;
		                @XmlElement(name = "vendor-id")
		                protected String vendorId;

		                /**
		                 * Gets the value of the leaseTime property.
		                 *
		                 * @return
		                 *     possible object is
		                 *     {@link String }
		                 *
		                 */
		                public String getLeaseTime() {
		                    return leaseTime;
		                }

		                /**
		                 * Sets the value of the leaseTime property.
		                 *
		                 * @param value
		                 *     allowed object is
		                 *     {@link String }
		                 *
		                 */
		                public void setLeaseTime(String value) {
		                    this.leaseTime = value;
		                }

		                /**
		                 * Gets the value of the retransmissionAttempt property.
		                 *
		                 * @return
		                 *     possible object is
		                 *     {@link Long }
		                 *
		                 */
		                public Long getRetransmissionAttempt() {
		                    return retransmissionAttempt;
		                }

		                /**
		                 * Sets the value of the retransmissionAttempt property.
		                 *
		                 * @param value
		                 *     allowed object is
		                 *     {@link Long }
		                 *
		                 */
		                public void setRetransmissionAttempt(Long value) {
		                    this.retransmissionAttempt = value;
		                }

		                /**
		                 * Gets the value of the retransmissionInterval property.
		                 *
		                 * @return
		                 *     possible object is
		                 *     {@link Long }
		                 *
		                 */
		                public Long getRetransmissionInterval() {
		                    return retransmissionInterval;
		                }

		                /**
		                 * Sets the value of the retransmissionInterval property.
		                 *
		                 * @param value
		                 *     allowed object is
		                 *     {@link Long }
		                 *
		                 */
		                public void setRetransmissionInterval(Long value) {
		                    this.retransmissionInterval = value;
		                }

		                /**
		                 * Gets the value of the serverAddress property.
		                 *
		                 * @return
		                 *     possible object is
		                 *     {@link String }
		                 *
		                 */
		                public String getServerAddress() {
		                    return serverAddress;
		                }

		                /**
		                 * Sets the value of the serverAddress property.
		                 *
		                 * @param value
		                 *     allowed object is
		                 *     {@link String }
		                 *
		                 */
		                public void setServerAddress(String value) {
		                    this.serverAddress = value;
		                }

		                /**
		                 * Gets the value of the updateServer property.
		                 *
		                 * @return
		                 *     possible object is
		                 *     {@link InterfacesType.Unit.Family.Inet6.Dhcp.UpdateServer }
		                 *
		                 */
		                public InterfacesType.Unit.Family.Inet6.Dhcp.UpdateServer getUpdateServer() {
		                    return updateServer;
		                }

		                /**
		                 * Sets the value of the updateServer property.
		                 *
		                 * @param value
		                 *     allowed object is
		                 *     {@link InterfacesType.Unit.Family.Inet6.Dhcp.UpdateServer }
		                 *
		                 */
		                public void setUpdateServer(InterfacesType.Unit.Family.Inet6.Dhcp.UpdateServer value) {
		                    this.updateServer = value;
		                }

		                /**
		                 * Gets the value of the vendorId property.
		                 *
		                 * @return
		                 *     possible object is
		                 *     {@link String }
		                 *
		                 */
		                public String getVendorId() {
		                    return vendorId;
		                }

		                /**
		                 * Sets the value of the vendorId property.
		                 *
		                 * @param value
		                 *     allowed object is
		                 *     {@link String }
		                 *
		                 */
		                public void setVendorId(String value) {
		                    this.vendorId = value;
		                }
		                // This class has no fields, so its presence alone carries the meaning.
		                @XmlAccessorType(XmlAccessType.FIELD)
		                @XmlType(name = "")

		                public static class UpdateServer {


		                }

		            }
		            // This has the same shape as Inet6.Dhcp but is its own class.
		            @XmlAccessorType(XmlAccessType.FIELD)
		            @XmlType(name = "", propOrder = {
		                "leaseTime",
		                "retransmissionAttempt",
		                "retransmissionInterval",
		                "serverAddress",
		                "updateServer",
		                "vendorId"
		            })

		            public static class DhcpClient {

		                // The lease time is kept as text.
		                @XmlElement(name = "lease-time")
		                protected String leaseTime;
		                @XmlElement(name = "retransmission-attempt")
		                protected Long retransmissionAttempt;
		                @XmlElement(name = "retransmission-interval")
		                protected Long retransmissionInterval;
		                @XmlElement(name = "server-address")
		                protected String serverAddress;
		                // This is a marker type specific to Inet6.DhcpClient.
		                @XmlElement(name = "update-server")
		                protected InterfacesType.Unit.Family.Inet6.DhcpClient.UpdateServer updateServer;
		                @XmlElement(name = "vendor-id")
		                protected String vendorId;

		                /**
		                 * Gets the value of the leaseTime property.
		                 *
		                 * @return
		                 *     possible object is
		                 *     {@link String }
		                 *
		                 */
		                public String getLeaseTime() {
		                    return leaseTime;
		                }

		                /**
		                 * Sets the value of the leaseTime property.
		                 *
		                 * @param value
		                 *     allowed object is
		                 *     {@link String }
		                 *
		                 */
		                public void setLeaseTime(String value) {
		                    this.leaseTime = value;
		                }

		                /**
		                 * Gets the value of the retransmissionAttempt property.
		                 *
		                 * @return
		                 *     possible object is
		                 *     {@link Long }
		                 *
		                 */
		                public Long getRetransmissionAttempt() {
		                    return retransmissionAttempt;
		                }

		                /**
		                 * Sets the value of the retransmissionAttempt property.
		                 *
		                 * @param value
		                 *     allowed object is
		                 *     {@link Long }
		                 *
		                 */
		                public void setRetransmissionAttempt(Long value) {
		                    this.retransmissionAttempt = value;
		                }

		                /**
		                 * Gets the value of the retransmissionInterval property.
		                 *
		                 * @return
		                 *     possible object is
		                 *     {@link Long }
		                 *
		                 */
		                public Long getRetransmissionInterval() {
		                    return retransmissionInterval;
		                }

		                /**
		                 * Sets the value of the retransmissionInterval property.
		                 *
		                 * @param value
		                 *     allowed object is
		                 *     {@link Long }
		                 *
		                 */
		                public void setRetransmissionInterval(Long value) {
		                    this.retransmissionInterval = value;
		                }

		                /**
		                 * Gets the value of the serverAddress property.
		                 *
		                 * @return
		                 *     possible object is
		                 *     {@link String }
		                 *
		                 */
		                public String getServerAddress() {
		                    return serverAddress;
		                }

		                /**
		                 * Sets the value of the serverAddress property.
		                 *
		                 * @param value
		                 *     allowed object is
		                 *     {@link String }
		                 *
		                 */
		                public void setServerAddress(String value) {
		                    this.serverAddress = value;
		                }

		                /**
		                 * Gets the value of the updateServer property.
		                 *
		                 * @return
		                 *     possible object is
		                 *     {@link InterfacesType.Unit.Family.Inet6.DhcpClient.UpdateServer }
		                 *
		                 */
		                public InterfacesType.Unit.Family.Inet6.DhcpClient.UpdateServer getUpdateServer() {
		                    return updateServer;
		                }

		                /**
		                 * Sets the value of the updateServer property.
		                 *
		                 * @param value
		                 *     allowed object is
		                 *     {@link InterfacesType.Unit.Family.Inet6.DhcpClient.UpdateServer }
		                 *
		                 */
		                public void setUpdateServer(InterfacesType.Unit.Family.Inet6.DhcpClient.UpdateServer value) {
		                    this.updateServer = value;
		                }

		                /**
		                 * Gets the value of the vendorId property.
		                 *
		                 * @return
		                 *     possible object is
		                 *     {@link String }
		                 *
		                 */
		                public String getVendorId() {
		                    return vendorId;
		                }

		                /**
		                 * Sets the value of the vendorId property.
		                 *
		                 * @param value
		                 *     allowed object is
		                 *     {@link String }
		                 *
		                 */
		                public void setVendorId(String value) {
		                    this.vendorId = value;
		                }
		                // This class has no fields, so its presence alone carries the meaning.
		                @XmlAccessorType(XmlAccessType.FIELD)
		                @XmlType(name = "")
		                public static class UpdateServer {

		                }

		            }
		            // This class has no fields. A non-null instance writes an empty element.
		            @XmlAccessorType(XmlAccessType.FIELD)
		            @XmlType(name = "")
		            public static class NegotiateAddress {

		            }

		        }

		    }
		    // The propOrder fixes the sequence of the PPPoE children. Only underlying-interface is
		    // marked required in the schema.
		    @XmlAccessorType(XmlAccessType.FIELD)
		    @XmlType(name = "", propOrder = {
		        "underlyingInterface",
		        "idleTimeout",
		        "accessConcentrator",
		        "serviceName",
		        "autoReconnect",
		        "client",
		        "server"
		    })

		    public static class PppoeOptions {

		        // Required only in the schema. A null value omits the element.
		        @XmlElement(name = "underlying-interface", required = true)
		        protected String underlyingInterface;
		        // The boxed Long reads back as null when the element is absent and is then not
		        // written.
		        @XmlElement(name = "idle-timeout")
		        protected Long idleTimeout;
		        // defaultValue applies only when the element is present with empty content on
		        // unmarshal. An absent element leaves the field null.
		        @XmlElement(name = "access-concentrator", defaultValue = "")
		        protected String accessConcentrator;
		        // This follows the same default rule as access-concentrator.
		        @XmlElement(name = "service-name", defaultValue = "")
		        protected String serviceName;
		        // This is numeric, not a flag, and is omitted when null.
		        @XmlElement(name = "auto-reconnect")
		        protected Long autoReconnect;
		        // client and server are marker types. Setting either writes an empty element, and
		        // nothing here prevents setting both.
		        protected InterfacesType.Unit.PppoeOptions.Client client;
		        protected InterfacesType.Unit.PppoeOptions.Server server;

		        /**
		         * Gets the value of the underlyingInterface property.
		         *
		         * @return
		         *     possible object is
		         *     {@link String }
		         *
		         */
		        public String getUnderlyingInterface() {
		            return underlyingInterface;
		        }

		        /**
		         * Sets the value of the underlyingInterface property.
		         *
		         * @param value
		         *     allowed object is
		         *     {@link String }
		         *
		         */
		        public void setUnderlyingInterface(String value) {
		            this.underlyingInterface = value;
		        }

		        /**
		         * Gets the value of the idleTimeout property.
		         *
		         * @return
		         *     possible object is
		         *     {@link Long }
		         *
		         */
		        public Long getIdleTimeout() {
		            return idleTimeout;
		        }

		        /**
		         * Sets the value of the idleTimeout property.
		         *
		         * @param value
		         *     allowed object is
		         *     {@link Long }
		         *
		         */
		        public void setIdleTimeout(Long value) {
		            this.idleTimeout = value;
		        }

		        /**
		         * Gets the value of the accessConcentrator property.
		         *
		         * @return
		         *     possible object is
		         *     {@link String }
		         *
		         */
		        public String getAccessConcentrator() {
		            return accessConcentrator;
		        }

		        /**
		         * Sets the value of the accessConcentrator property.
		         *
		         * @param value
		         *     allowed object is
		         *     {@link String }
		         *
		         */
		        public void setAccessConcentrator(String value) {
		            this.accessConcentrator = value;
		        }

		        /**
		         * Gets the value of the serviceName property.
		         *
		         * @return
		         *     possible object is
		         *     {@link String }
		         *
		         */
		        public String getServiceName() {
		            return serviceName;
		        }

		        /**
		         * Sets the value of the serviceName property.
		         *
		         * @param value
		         *     allowed object is
		         *     {@link String }
		         *
		         */
		        public void setServiceName(String value) {
		            this.serviceName = value;
		        }

		        /**
		         * Gets the value of the autoReconnect property.
		         *
		         * @return
		         *     possible object is
		         *     {@link Long }
		         *
		         */
		        public Long getAutoReconnect() {
		            return autoReconnect;
		        }

		        /**
		         * Sets the value of the autoReconnect property.
		         *
		         * @param value
		         *     allowed object is
		         *     {@link Long }
		         *
		         */
		        public void setAutoReconnect(Long value) {
		            this.autoReconnect = value;
		        }

		        /**
		         * Gets the value of the client property.
		         *
		         * @return
		         *     possible object is
		         *     {@link InterfacesType.Unit.PppoeOptions.Client }
		         *
		         */
		        public InterfacesType.Unit.PppoeOptions.Client getClient() {
		            return client;
		        }

		        /**
		         * Sets the value of the client property.
		         *
		         * @param value
		         *     allowed object is
		         *     {@link InterfacesType.Unit.PppoeOptions.Client }
		         *
		         */
		        public void setClient(InterfacesType.Unit.PppoeOptions.Client value) {
		            this.client = value;
		        }

		        /**
		         * Gets the value of the server property.
		         *
		         * @return
		         *     possible object is
		         *     {@link InterfacesType.Unit.PppoeOptions.Server }
		         *
		         */
		        public InterfacesType.Unit.PppoeOptions.Server getServer() {
		            return server;
		        }

		        /**
		         * Sets the value of the server property.
		         *
		         * @param value
		         *     allowed object is
		         *     {@link InterfacesType.Unit.PppoeOptions.Server }
		         *
		         */
		        public void setServer(InterfacesType.Unit.PppoeOptions.Server value) {
		            this.server = value;
		        }
		        // This class has no fields, so its presence alone carries the meaning.
		        @XmlAccessorType(XmlAccessType.FIELD)
		        @XmlType(name = "")
		        public static class Client {

		        }
		        // This class has no fields, so its presence alone carries the meaning.
		        @XmlAccessorType(XmlAccessType.FIELD)
		        @XmlType(name = "")
		        public static class Server {

		        }

		    }
		    // chap and pap are independent fields, so both may be set at once.
		    @XmlAccessorType(XmlAccessType.FIELD)
		    @XmlType(name = "", propOrder = {
		        "chap",
		        "pap"
		    })

		    public static class PppOptions {

		        protected InterfacesType.Unit.PppOptions.Chap chap;
		        protected InterfacesType.Unit.PppOptions.Pap pap;

		        /**
		         * Gets the value of the chap property.
		         *
		         * @return
		         *     possible object is
		         *     {@link InterfacesType.Unit.PppOptions.Chap }
		         *
		         */
		        public InterfacesType.Unit.PppOptions.Chap getChap() {
		            return chap;
		        }

		        /**
		         * Sets the value of the chap property.
		         *
		         * @param value
		         *     allowed object is
		         *     {@link InterfacesType.Unit.PppOptions.Chap }
		         *
		         */
		        public void setChap(InterfacesType.Unit.PppOptions.Chap value) {
		            this.chap = value;
		        }

		        /**
		         * Gets the value of the pap property.
		         *
		         * @return
		         *     possible object is
		         *     {@link InterfacesType.Unit.PppOptions.Pap }
		         *
		         */
		        public InterfacesType.Unit.PppOptions.Pap getPap() {
		            return pap;
		        }

		        /**
		         * Sets the value of the pap property.
		         *
		         * @param value
		         *     allowed object is
		         *     {@link InterfacesType.Unit.PppOptions.Pap }
		         *
		         */
		        public void setPap(InterfacesType.Unit.PppOptions.Pap value) {
		            this.pap = value;
		        }
		        // Every Chap child is optional. passive is a presence-only marker.
		        @XmlAccessorType(XmlAccessType.FIELD)
		        @XmlType(name = "", propOrder = {
		            "accessProfile",
		            "localName",
		            "defaultChapSecret",
		            "passive"
		        })

		        public static class Chap {

		            @XmlElement(name = "access-profile")
		            protected String accessProfile;
		            @XmlElement(name = "local-name")
		            protected String localName;
		            // This is stored and marshalled as plain text exactly as set.
		            @XmlElement(name = "default-chap-secret")
		            protected String defaultChapSecret;
		            // A non-null Passive writes an empty passive element.
		            protected InterfacesType.Unit.PppOptions.Chap.Passive passive;

		            /**
		             * Gets the value of the accessProfile property.
		             *
		             * @return
		             *     possible object is
		             *     {@link String }
		             *
		             */
		            public String getAccessProfile() {
		                return accessProfile;
		            }

		            /**
		             * Sets the value of the accessProfile property.
		             *
		             * @param value
		             *     allowed object is
		             *     {@link String }
		             *
		             */
		            public void setAccessProfile(String value) {
		                this.accessProfile = value;
		            }

		            /**
		             * Gets the value of the localName property.
		             *
		             * @return
		             *     possible object is
		             *     {@link String }
		             *
		             */
		            public String getLocalName() {
		                return localName;
		            }

		            /**
		             * Sets the value of the localName property.
		             *
		             * @param value
		             *     allowed object is
		             *     {@link String }
		             *
		             */
		            public void setLocalName(String value) {
		                this.localName = value;
		            }

		            /**
		             * Gets the value of the defaultChapSecret property.
		             *
		             * @return
		             *     possible object is
		             *     {@link String }
		             *
		             */
		            public String getDefaultChapSecret() {
		                return defaultChapSecret;
		            }

		            /**
		             * Sets the value of the defaultChapSecret property.
		             *
		             * @param value
		             *     allowed object is
		             *     {@link String }
		             *
		             */
		            public void setDefaultChapSecret(String value) {
		                this.defaultChapSecret = value;
		            }

		            /**
		             * Gets the value of the passive property.
		             *
		             * @return
		             *     possible object is
		             *     {@link InterfacesType.Unit.PppOptions.Chap.Passive }
		             *
		             */
		            public InterfacesType.Unit.PppOptions.Chap.Passive getPassive() {
		                return passive;
		            }

		            /**
		             * Sets the value of the passive property.
		             *
		             * @param value
		             *     allowed object is
		             *     {@link InterfacesType.Unit.PppOptions.Chap.Passive }
		             *
		             */
		            public void setPassive(InterfacesType.Unit.PppOptions.Chap.Passive value) {
		                this.passive = value;
		            }
		            // This class has no fields, so its presence alone carries the meaning.
		            @XmlAccessorType(XmlAccessType.FIELD)
		            @XmlType(name = "")
		            public static class Passive {

		            }

		        }
		        // This mirrors Chap, but local-password takes the place of default-chap-secret.
		        @XmlAccessorType(XmlAccessType.FIELD)
		        @XmlType(name = "", propOrder = {
		            "accessProfile",
		            "localName",
		            "localPassword",
		            "passive"
		        })

		        public static class Pap {

		            @XmlElement(name = "access-profile")
		            protected String accessProfile;
		            @XmlElement(name = "local-name")
		            protected String localName;
		            // This is stored and marshalled as plain text exactly as set.
		            @XmlElement(name = "local-password")
		            protected String localPassword;
		            // This is a marker distinct from Chap.Passive.
		            protected InterfacesType.Unit.PppOptions.Pap.Passive passive;

		            /**
		             * Gets the value of the accessProfile property.
		             *
		             * @return
		             *     possible object is
		             *     {@link String }
		             *
		             */
		            public String getAccessProfile() {
		                return accessProfile;
		            }

		            /**
		             * Sets the value of the accessProfile property.
		             *
		             * @param value
		             *     allowed object is
		             *     {@link String }
		             *
		             */
		            public void setAccessProfile(String value) {
		                this.accessProfile = value;
		            }

		            /**
		             * Gets the value of the localName property.
		             *
		             * @return
		             *     possible object is
		             *     {@link String }
		             *
		             */
		            public String getLocalName() {
		                return localName;
		            }

		            /**
		             * Sets the value of the localName property.
		             *
		             * @param value
		             *     allowed object is
		             *     {@link String }
		             *
		             */
		            public void setLocalName(String value) {
		                this.localName = value;
		            }

		            /**
		             * Gets the value of the localPassword property.
		             *
		             * @return
		             *     possible object is
		             *     {@link String }
		             *
		             */
		            public String getLocalPassword() {
		                return localPassword;
		            }

		            /**
		             * Sets the value of the localPassword property.
		             *
		             * @param value
		             *     allowed object is
		             *     {@link String }
		             *
		             */
		            public void setLocalPassword(String value) {
		                this.localPassword = value;
		            }

		            /**
		             * Gets the value of the passive property.
		             *
		             * @return
		             *     possible object is
		             *     {@link InterfacesType.Unit.PppOptions.Pap.Passive }
		             *
		             */
		            public InterfacesType.Unit.PppOptions.Pap.Passive getPassive() {
		                return passive;
		            }

		            /**
		             * Sets the value of the passive property.
		             *
		             * @param value
		             *     allowed object is
		             *     {@link InterfacesType.Unit.PppOptions.Pap.Passive }
		             *
		             */
		            public void setPassive(InterfacesType.Unit.PppOptions.Pap.Passive value) {
		                this.passive = value;
		            }
		            // This class has no fields, so its presence alone carries the meaning.
		            @XmlAccessorType(XmlAccessType.FIELD)
		            @XmlType(name = "")
		            public static class Passive {

		            }

		        }

		    }

		}

}
