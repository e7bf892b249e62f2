/*
 * Binds one L2 circuit neighbor interface, which carries only its vcid.
 */
package net.jalnero.jmp.cems.inventoryManager.service.dto.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "neighborinterface")
@XmlAccessorType(XmlAccessType.NONE)
public class JSL2CircuitNeighborInterface {
	
	/**
	 * A primitive long, so a vcid is always written, as 0 if unset; the accessors are named
	 * getVCID and setVCID.
	 */
	@XmlElement(name = "vcid", required = false)
	private long vcid;
	
	public long getVCID() {
		return vcid;
	}
	public void setVCID(long vcid) {
		this.vcid = vcid;
	}
}
