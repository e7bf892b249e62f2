/*
 * Wraps the holders of one managed element under equipment-holders: uri and size attributes, then
 * one equipment-holder element per entry with no wrapper element. The list field's template
 * restricts ids to digits.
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
 * XML list of the equipment holders (racks, slots, ...) of one managed element.
 */
@XmlRootElement(name = "equipment-holders")
@XmlAccessorType(XmlAccessType.FIELD)
public class EquipmentHolders {

	@XmlAttribute(name = "uri")
	@HATEOAS(uri = "")
	private String uri;

	/**
	 * Set independently of equipmentHolders, so a caller must keep it in step with the entry
	 * count; null leaves the attribute out.
	 */
	@XmlAttribute(name = "size")
	private Integer size;

	@HATEOAS(uri = "/{id:[0-9]+}")
	@XmlElement(name = "equipment-holder", required = false)
	private Collection<EqpmntHolder> equipmentHolders;

	public String getUri() { return uri; }
	public void setUri(String uri) { this.uri = uri; }

	public Integer getSize() { return size; }
	public void setSize(Integer size) { this.size = size; }

	public Collection<EqpmntHolder> getEquipmentHolders() { return equipmentHolders; }
	public void setEquipmentHolders(Collection<EqpmntHolder> equipmentHolders) { this.equipmentHolders = equipmentHolders; }
}
