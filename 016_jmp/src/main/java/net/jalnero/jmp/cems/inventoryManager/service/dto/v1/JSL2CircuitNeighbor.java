/*
 * Describes one L2 circuit neighbor for XML binding: a numeric id, an optional name and a wrapped
 * list of neighbor interfaces. Because only annotated fields are bound, the getters and setters
 * add nothing to the XML.
 */
package net.jalnero.jmp.cems.inventoryManager.service.dto.v1;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "l2neighbor")
@XmlAccessorType(XmlAccessType.NONE)
public class JSL2CircuitNeighbor {
	
	@XmlElementWrapper(name = "neighborinterfaces")
	@XmlElement(name = "neighborinterface", required = false)
	private List<JSL2CircuitNeighborInterface> l2CircuitNeighborInterfaces = null;
	
	/**
	 * A primitive int, so it is always written, and an unset id comes out as 0.
	 */
	@XmlElement(required = true)
	private int id;//Neighbor ID
	
	@XmlElement(required=false)
	private String name;//Neighbor Name
	
	public List<JSL2CircuitNeighborInterface> getL2CircuitNeighborInterfaces() {
		return l2CircuitNeighborInterfaces;
	}
	public void setL2CircuitNeighborInterfaces(
			List<JSL2CircuitNeighborInterface> l2CircuitNeighborInterfaces) {
		this.l2CircuitNeighborInterfaces = l2CircuitNeighborInterfaces;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
}
