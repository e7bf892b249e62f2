/*
 * Binds an equipment-holder element: uri and key as attributes, then optional name, type, state,
 * path and a nested equipment element built from JSEquipment. Holder type and state travel as
 * plain strings, so nothing in this class checks that they name a real constant.
 */
package net.jalnero.jmp.cems.inventoryManager.service.dto.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

/**
 * One equipment holder (rack, shelf, slot, port, ...) with its state and the equipment installed
 * or expected in it.
 */
@XmlRootElement(name = "equipment-holder")
@XmlAccessorType(XmlAccessType.FIELD)
public class EqpmntHolder {

	@XmlAttribute(name = "uri")
	@HATEOAS(uri = "")
	private String uri;

	/**
	 * A primitive int, so the key attribute is always written, as 0 when never set, and a missing
	 * key attribute on input leaves 0.
	 */
	@XmlAttribute(name = "key", required = true)
	private int id;

	@XmlElement(required = false)
	private String name;

	/** Name of an EquipmentHolder.HolderTypes constant. */
	@XmlElement(required = false)
	private String holderType;

	/** Name of an EquipmentHolder.HolderState constant. */
	@XmlElement(required = false)
	private String holderState;

	@XmlElement(required = false)
	private String path;

	/**
	 * Null leaves the equipment element out; when set, its fields nest inside this element.
	 */
	@XmlElement(required = false)
	private JSEquipment equipment;

	public String getUri() { return uri; }
	public void setUri(String uri) { this.uri = uri; }

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	public String getHolderType() { return holderType; }
	public void setHolderType(String holderType) { this.holderType = holderType; }

	public String getHolderState() { return holderState; }
	public void setHolderState(String holderState) { this.holderState = holderState; }

	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }

	public JSEquipment getEquipment() { return equipment; }
	public void setEquipment(JSEquipment equipment) { this.equipment = equipment; }
}
