/*
 * Carries a device's data back to a REST client as the JAXB element "device". Field access binds
 * every instance field, whether or not it is annotated. Scalar fields hold identity and inventory
 * details. Nested static classes model the change-request, managed-element, connection-status and
 * managed-status sub-resources, each with its own uri attribute. Fields tagged with the project's
 * HATEOAS annotations declare relative or templated link paths next to the data. Nothing in this
 * class fills those fields, so a caller must set the uri and nested objects through the setters
 * before marshalling.
 */
package net.jalnero.jmp.cems.devicemanager.service.dto.v1;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;
import net.jalnero.jmp.interceptors.hateoas.HATEOASMethod;
import net.jalnero.jmp.interceptors.hateoas.HATEOASMethodObject;

/**
 * 
 * Rest resource Device. This resource is used to return information of device to the client
 *
 */
@XmlRootElement(name = "device")
@XmlAccessorType (XmlAccessType.FIELD)
public class Device
{
	// Has no annotation, but field access still binds it as an element. Like every object-typed
	// field here, a null value is left out of the output.
	private String deviceFamily;
	
	private String OSVersion;
	
	private String platform;
	
	private String serialNumber;
	
	private String name;
	
	private String hostName;

	// This is the only top-level element marked required. The flag shapes a generated schema and
	// is not checked by the setter, so a null id can still be stored.
	@XmlElement (required = true)
	private Integer id;
	
	private String ipAddr;
	
	// Bound like the other plain strings, so whatever is set here is written into the device
	// element sent to the client.
	private String otp;
	
	// URI of the resource
	@XmlAttribute(name = "uri", required = true)
	@HATEOAS(uri="")
	private String uri;
	
	// This public field is bound as the element "change-requests". That name overrides the nested
	// class's own root name "ChangeRequests", which applies only when that class is marshalled by
	// itself.
	@XmlElement(name="change-requests")
	@HATEOAS(uri="/change-requests")
	public ChangeRequests changeRequests;

	// Unlike the other sub-resources, its HATEOAS link path sits on the getter rather than on the
	// field. The JAXB binding stays on this public field.
	@XmlElement(name="managed-elements")
	public ManagedElements managedElmts;

    // Written as "connection-status", not as the nested class's root name "connectionStatus",
    // because the field-level element name wins when the class is nested.
    @XmlElement(name="connection-status")
    @HATEOAS(uri="/connection-status")
    private ConnectionStatus connectionStatus;

    // Written as "managed-status" for the same reason, whatever root name ManagedStatus declares.
    @XmlElement(name="managed-status")
    @HATEOAS(uri="/managed-status")
    private ManagedStatus managedStatus;
	
	// Link-only member with no accessor in this class. The {id :[0-9]+} template segment admits
	// only digit ids, so it matches paths such as /devices/42/configurations but not
	// /devices/abc/configurations.
	@XmlElement(name="configurations")
	@HATEOASMethod(href="/devices/{id :[0-9]+}/configurations", description="device configurations")
	private HATEOASMethodObject configurations;

	// Same link-only pattern as configurations, templated on the digit-only device id, with the
	// RPC execution path.
	@XmlElement(name="rpc")
	@HATEOASMethod(href="/devices/{id :[0-9]+}/exec-rpc", description="rpc")
	private HATEOASMethodObject rpcCommands;
	
	// Same link-only pattern, pointing at the configuration synchronisation path for the device.
	@XmlElement(name="synch-configuration")
	@HATEOASMethod(href="/devices/{id :[0-9]+}/synch-config", description="synch device configuration")
	private HATEOASMethodObject synchConfig;

	public String getUri() {
		return uri;
	}


	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getOSVersion() {
		return OSVersion;
	}


	// The parameter is osVersion in lower camel case, while the field keeps the capitalised
	// OSVersion name.
	public void setOSVersion(String osVersion) {
		this.OSVersion = osVersion;
	}


	public String getDeviceFamily() {
		return deviceFamily;
	}


	public void setDeviceFamily(String deviceFamily) {
		this.deviceFamily = deviceFamily;
	}


	public String getPlatform() {
		return platform;
	}


	public void setPlatform(String platform) {
		this.platform = platform;
	}


	public String getSerialNumber() {
		return serialNumber;
	}


	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public String getHostName() {
		return hostName;
	}


	public void setHostName(String hostName) {
		this.hostName = hostName;
	}


	public Integer getId() {
		return id;
	}


	public void setId(Integer id) {
		this.id = id;
	}


	public String getIpAddr() {
		return ipAddr;
	}


	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}


	public String getOtp() {
		return otp;
	}


	public void setOtp(String otp) {
		this.otp = otp;
	}


    public ChangeRequests getChangeRequests() {
        return changeRequests;
    }


    public void setChangeRequests(ChangeRequests changeRequests) {
        this.changeRequests = changeRequests;
    }

	// This HATEOAS annotation has no JAXB effect, because field access reads managedElmts directly
	// and ignores the getter.
	@HATEOAS(uri="/managed-elements")
    public ManagedElements getManagedElmts() {
        return managedElmts;
    }


    public void setManagedElmts(ManagedElements managedElmts) {
        this.managedElmts = managedElmts;
    }


    public ConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }


    public void setConnectionStatus(ConnectionStatus connectionStatus) {
        this.connectionStatus = connectionStatus;
    }


    public ManagedStatus getManagedStatus() {
        return managedStatus;
    }


    public void setManagedStatus(ManagedStatus managedStatus) {
        this.managedStatus = managedStatus;
    }


    /**
	 * 
	 * Helper class to define managed status JSon root element
	 */
	@XmlRootElement(name = "managedStatus")
	@XmlAccessorType (XmlAccessType.FIELD)
	public static class ManagedStatus {
        // URI of the resource
        @XmlAttribute(name = "uri", required = true)
        private String uri;
		// Unannotated status text, bound as an element beside the uri attribute and omitted while
		// null.
		private String status;

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
	}

    /**
     *
     * Helper class to define connection status JSon root element
     */
    @XmlRootElement(name = "connectionStatus")
    @XmlAccessorType (XmlAccessType.FIELD)
    public static class ConnectionStatus {
        // URI of the resource
        @XmlAttribute(name = "uri", required = true)
        private String uri;
        // Has the same shape as ManagedStatus, a uri attribute plus a status element; only the
        // root element name differs.
        private String status;

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }


    /**
	 * 
	 * Helper class to define managed elements JSon root element
	 */
	@XmlRootElement(name = "managed-elements")
	@XmlAccessorType (XmlAccessType.FIELD)
	public static class ManagedElements {
		// URI of the resource
		@XmlAttribute(name = "uri", required = true)
		private String uri;
		
		// Each item is written as a repeated "managed-element" element with no wrapper, so an
		// empty or null collection writes none. The GLOBAL-context link template carries an {id}
		// placeholder.
		@HATEOAS(href="/api/space/managed-domain/managed-elements/{id}", context= HATEOAS.LinkTypeEnum.GLOBAL)
		@XmlElement(name="managed-element")
		Collection<ManagedElementDTO> elements;
		
		public String getUri() {
			return uri;
		}

		public void setUri(String uri) {
			this.uri = uri;
		}		

	    public Collection<ManagedElementDTO> getElements() {
			return elements;
		}


		public void setElements(Collection<ManagedElementDTO> elements) {
			this.elements = elements;
		}

		// One entry of the managed-elements list. Its link goes out as the href attribute and the
		// other fields go out as elements.
		@XmlRootElement(name = "managed-element")
		@XmlAccessorType (XmlAccessType.FIELD)
		public static class ManagedElementDTO {
			
			@XmlAttribute(name = "href", required = true)
			private String link;
			
			// A primitive int, so it defaults to 0 and is always written. The Integer deviceId
			// below is left out while null.
			@XmlElement(required = true)
			private int id;
			
			private String ipAddr;
			
			private Integer deviceId;
	
			public int getId() {
				return id;
			}
	
			public void setId(int id) {
				this.id = id;
			}

			public String getIpAddr() {
				return ipAddr;
			}

			public void setIpAddr(String ipAddr) {
				this.ipAddr = ipAddr;
			}

			public Integer getDeviceId() {
				return deviceId;
			}

			public void setDeviceId(Integer deviceId) {
				this.deviceId = deviceId;
			}

			public String getLink() {
				return link;
			}

			public void setLink(String link) {
				this.link = link;
			}
		}
	}
	

	/**
	 * 
	 * Helper class to define change requests JSon root element
	 */
	@XmlRootElement(name = "ChangeRequests")
	@XmlAccessorType (XmlAccessType.FIELD)
	public static class ChangeRequests {
		// A public collection written as repeated "change-request" elements with no wrapper. The
		// element name comes from this annotation, not from ChangeRequest's own root name
		// "ChangeRequest".
		@HATEOAS(href="/api/space/configuration-management/change-requests/{id}", context= HATEOAS.LinkTypeEnum.GLOBAL)
		@XmlElement(name="change-request")
        public Collection<ChangeRequests.ChangeRequest> cr;
		
		// URI of the resource
		@XmlAttribute(name = "uri", required = true)
		private String uri;


        public Collection<ChangeRequest> getCr() {
            return cr;
        }

        public void setCr(Collection<ChangeRequest> cr) {
            this.cr = cr;
        }

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        @XmlRootElement(name = "ChangeRequest")
        @XmlAccessorType (XmlAccessType.FIELD)
        public static class ChangeRequest {
        	
        	// A Long here, whereas Device.id is an Integer, so copying a device id into it needs a
        	// conversion.
        	@XmlElement(required = true)
    	    private Long deviceId;
        	
        	@XmlAttribute(name="href", required = true)
        	private String link;
        	
    		// Each change request carries both an href and a uri attribute, and each is set on its
    		// own through its setter.
    		@XmlAttribute(name = "uri", required = true)
            private String uri;
    		
    	    // The id is written as the attribute "key" rather than as an element, so clients read
    	    // it from key.
    	    @XmlAttribute(name = "key", required = true)
            private Integer id;

    		private String name;

        	public String getLink() {
				return link;
			}

			public void setLink(String link) {
				this.link = link;
			}
			
			public String getUri() {
                return uri;
            }

            public void setUri(String uri) {
                this.uri = uri;
            }

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public Long getDeviceId() {
                return deviceId;
            }

            public void setDeviceId(Long deviceId) {
                this.deviceId = deviceId;
            }

            public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}
          }
	}
}
