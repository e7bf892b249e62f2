package net.jalnero.jmp.cems.inventoryManager.service.dto.v2;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Version 2 of the equipment holder: the version 1 fields and the holders contained in this one,
 * nested to any depth.
 */
@XmlRootElement(name = "equipment-holder")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EqpmntHolderV2") // the version 1 class has the default type name
public class EqpmntHolder extends net.jalnero.jmp.cems.inventoryManager.service.dto.v1.EqpmntHolder {

	/**
	 * Entries use this version 2 type, so each holder can nest further. The holders must form a
	 * tree: a holder reachable from itself cannot be marshalled.
	 */
	@XmlElementWrapper(name = "contained-equipment-holders")
	@XmlElement(name = "equipment-holder", required = false)
	private List<EqpmntHolder> containedEquipmentHolders;

	/**
	 * A null list omits the wrapper; an empty list writes it with nothing inside.
	 */
	public List<EqpmntHolder> getContainedEquipmentHolders() { return containedEquipmentHolders; }
	public void setContainedEquipmentHolders(List<EqpmntHolder> containedEquipmentHolders) { this.containedEquipmentHolders = containedEquipmentHolders; }
}
