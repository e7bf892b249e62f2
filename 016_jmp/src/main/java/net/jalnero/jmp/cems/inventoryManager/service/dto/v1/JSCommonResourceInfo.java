package net.jalnero.jmp.cems.inventoryManager.service.dto.v1;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * REST form of the inventory's CommonResourceInfo: the row id and the name every inventory, QoS
 * and L2 circuit resource carries.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class JSCommonResourceInfo implements Serializable {

	/**
	 * A primitive int is always written, and an absent id reads back as 0. Subclasses write these
	 * inherited fields before their own.
	 */
	@XmlElement(required = true)
	private int id;

	@XmlElement(required = false)
	private String name;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
