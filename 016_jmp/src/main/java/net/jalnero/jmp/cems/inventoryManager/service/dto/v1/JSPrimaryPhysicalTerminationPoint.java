/*
 * Describes a primary physical termination point as the XML element ptp, with the same port
 * attributes as JSPhysicalTerminationPoint plus a wrapped list of connection termination points.
 * JAXB binds the fields directly under FIELD access. The nested ManagedElementObj repeats the id,
 * link and ipAddr layout and annotations of ManagedElementDTO. The two are still distinct Java
 * types and cannot be used in place of each other.
 */
package net.jalnero.jmp.cems.inventoryManager.service.dto.v1;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

@XmlRootElement(name = "ptp")
@XmlAccessorType(XmlAccessType.FIELD)
public class JSPrimaryPhysicalTerminationPoint extends JSTerminationPoint {

	/**
	 * Written as the attribute uri and marked by the HATEOAS annotation with an empty uri. Unlike
	 * JSPhysicalTerminationPoint, this class has no href link field.
	 */
	@XmlAttribute(name = "uri")
	@HATEOAS(uri = "")
	private String uri;

	/**
	 * Connection termination points nest under ctps, one ctp element each. A null list drops the
	 * wrapper, and an empty list writes an empty one.
	 */
	@XmlElementWrapper(name = "ctps")
	@XmlElement(name = "ctp", required = false)
	private Collection<JSConnectionTerminationPoint> ctps;

	@XmlElement(required = false)
	private String type;

	@XmlElement(required = false)
	private String encapsulation;

	private String tagging;

	@XmlElement(required = false)
	private String adminStatus;

	@XmlElement(required = false)
	private String operationStatus;

	@XmlElement(required = false)
	private String linkLevelType;

	@XmlElement(required = false)
	private String linkType;

	/**
	 * speed and mtu are ints, so they are always serialized and read 0 when never set. Their
	 * String counterparts are omitted while null.
	 */
	@XmlElement(required = false)
	private int speed;

	@XmlElement(required = false)
	private String speedStr;

	@XmlElement(required = false)
	private int mtu;

	@XmlElement(required = false)
	private String mtuStr;

	@XmlElement(required = false)
	private String hardwarePhysicalAddress = null;

	@XmlElement(required = false)
	private String lacpBundle;

	/**
	 * Declared required, yet only the setter fills it and nothing here checks for null. It is
	 * written as managed-element rather than me.
	 */
	@XmlElement(name = "managed-element", required = true)
	private ManagedElementObj me;

	public JSPrimaryPhysicalTerminationPoint() {
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public Collection<JSConnectionTerminationPoint> getCtps() {
		return ctps;
	}

	public void setCtps(Collection<JSConnectionTerminationPoint> ctps) {
		this.ctps = ctps;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getEncapsulation() {
		return encapsulation;
	}

	public void setEncapsulation(String encapsulation) {
		this.encapsulation = encapsulation;
	}

	public String getTagging() {
		return tagging;
	}

	public void setTagging(String tagging) {
		this.tagging = tagging;
	}

	public String getAdminStatus() {
		return adminStatus;
	}

	public void setAdminStatus(String adminStatus) {
		this.adminStatus = adminStatus;
	}

	public String getOperationStatus() {
		return operationStatus;
	}

	public void setOperationStatus(String operationStatus) {
		this.operationStatus = operationStatus;
	}

	public String getLinkLevelType() {
		return linkLevelType;
	}

	public void setLinkLevelType(String linkLevelType) {
		this.linkLevelType = linkLevelType;
	}

	public String getLinkType() {
		return linkType;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public String getSpeedStr() {
		return speedStr;
	}

	public void setSpeedStr(String speedStr) {
		this.speedStr = speedStr;
	}

	public int getMtu() {
		return mtu;
	}

	public void setMtu(int mtu) {
		this.mtu = mtu;
	}

	public String getMtuStr() {
		return mtuStr;
	}

	public void setMtuStr(String mtuStr) {
		this.mtuStr = mtuStr;
	}

	public String getHardwarePhysicalAddress() {
		return hardwarePhysicalAddress;
	}

	public void setHardwarePhysicalAddress(String hardwarePhysicalAddress) {
		this.hardwarePhysicalAddress = hardwarePhysicalAddress;
	}

	public String getLacpBundle() {
		return lacpBundle;
	}

	public void setLacpBundle(String lacpBundle) {
		this.lacpBundle = lacpBundle;
	}

	public ManagedElementObj getMe() {
		return me;
	}

	public void setMe(ManagedElementObj me) {
		this.me = me;
	}


	/**
	 * Has the same shape and annotations as ManagedElementDTO in JSPhysicalTerminationPoint, and a
	 * change to one is not carried over to the other.
	 */
	@XmlRootElement(name = "me")
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class ManagedElementObj {

		@XmlElement(required = true)
		private int id;

		/**
		 * Written as the attribute href, with a global HATEOAS template whose {id} placeholder
		 * shares the name of the id field above.
		 */
		@XmlAttribute(name = "href")
		@HATEOAS(href = "/api/space/managed-domain/managed-elements/{id}", context=HATEOAS.LinkTypeEnum.GLOBAL)
		private String link;

		/**
		 * Optional, and left out of the XML when null.
		 */
		@XmlElement(required = false)
		private String ipAddr; 
		
		public String getLink() {
			return link;
		}
		
		public void setLink(String link) {
			this.link = link;
		}
		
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
	}
}
