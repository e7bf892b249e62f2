/*
 * Describes a physical termination point as the XML element ptp, adding port attributes and a
 * reference to its managed element on top of JSTerminationPoint. FIELD access binds every field,
 * and an element with no given name takes the field's name, such as adminStatus. The nested
 * ManagedElementDTO carries the id, link and address of the managed element and is written under
 * managed-element. The class only stores values, and nothing here checks them or keeps related
 * fields consistent.
 */
package net.jalnero.jmp.cems.inventoryManager.service.dto.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

/**
 * Uses the same root element name, ptp, as JSPrimaryPhysicalTerminationPoint, so the two classes
 * share a tag in XML.
 */
@XmlRootElement(name = "ptp")
@XmlAccessorType(XmlAccessType.FIELD)
public class JSPhysicalTerminationPoint extends JSTerminationPoint {

	@XmlAttribute(name = "uri")
	@HATEOAS(uri = "")
	private String uri;

	/**
	 * Written as the attribute href, and the HATEOAS annotation gives it a global-context template
	 * whose path ends in an {id} placeholder.
	 */
	@XmlAttribute(name = "href")
	@HATEOAS(href = "/api/space/managed-domain/ptps/{id}", context = HATEOAS.LinkTypeEnum.GLOBAL)
	private String link;

	@XmlElement(required = false)
	private String type;

	@XmlElement(required = false)
	private String encapsulation;

	@XmlElement(required = false)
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
	 * Because it is a primitive, it is always written, so an unset speed appears as 0, while
	 * speedStr is left out when null. The same holds for mtu and mtuStr.
	 */
	@XmlElement(required = false)
	private int speed;

	@XmlElement(required = false)
	private String speedStr;

	@XmlElement(required = false)
	private int mtu;

	@XmlElement(required = false)
	private String mtuStr;

	/**
	 * Left out of the XML until a value is set, since null elements are not written.
	 */
	@XmlElement(required = false)
	private String hardwarePhysicalAddress = null;
	
	@XmlElement(required = false)
	private String lacpBundle;

	/**
	 * Declared required, yet the setter accepts null and nothing here checks it. Its XML name is
	 * managed-element, not the nested class's own root name me.
	 */
	@XmlElement(name = "managed-element", required = true)
	private ManagedElementDTO me;

	public JSPhysicalTerminationPoint() {
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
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

	public ManagedElementDTO getMe() {
		return me;
	}

	public void setMe(ManagedElementDTO me) {
		this.me = me;
	}


	/**
	 * Holds only the identifying fields of the managed element. Its root name me applies only when
	 * it is marshalled on its own, not when it is written as the me field above.
	 */
	@XmlRootElement(name = "me")
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class ManagedElementDTO {

		/**
		 * An int, so an unset id is written as 0. The {id} in the href template below shares this
		 * field's name.
		 */
		@XmlElement(required = true)
		private int id;

		@XmlAttribute(name = "href")
		@HATEOAS(href = "/api/space/managed-domain/managed-elements/{id}", context = HATEOAS.LinkTypeEnum.GLOBAL)
		private String link;
		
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
