/*
 * Wraps equipment entries under an equipments root with uri and size attributes and one equipment
 * element per entry, with no wrapper element.
 */
package net.jalnero.jmp.cems.inventoryManager.service.dto.v1;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

/**
 * XML list of equipment, such as the routing engines of one managed element, each addressed by serial number.
 */
@XmlRootElement(name = "equipments")
@XmlAccessorType(XmlAccessType.FIELD)
public class Equipments {

	@XmlAttribute(name = "uri")
	@HATEOAS(uri = "")
	private String uri;

	@XmlAttribute(name = "size")
	private Integer size;

	/**
	 * Unlike the id-based lists, the child template uses the serialNumber field with no
	 * digits-only pattern, since that field is a String.
	 */
	@HATEOAS(uri = "/{serialNumber}")
	@XmlElement(name = "equipment", required = false)
	private Collection<JSEquipment> equipments;

	public String getUri() { return uri; }
	public void setUri(String uri) { this.uri = uri; }

	public Integer getSize() { return size; }
	public void setSize(Integer size) { this.size = size; }

	public Collection<JSEquipment> getEquipments() { return equipments; }
	public void setEquipments(Collection<JSEquipment> equipments) { this.equipments = equipments; }
}
