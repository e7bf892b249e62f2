/*
 * Serializable base bean for a provisioned interface: name, description, an encapsulation code and
 * MTU. getEncap turns the code into its EtherPhyEncapValueType name.
 */
package net.jalnero.jmp.provisioning.serviceelement;

import java.io.Serializable;

import net.jalnero.jmp.provisioning.serviceelement.dto.shared.EtherPhyEncapValueType;

public class InterfaceSE implements Serializable {
	private String name;
	private String description;
	private short encapsulation;
	private String encapString = null;
	private int mtu;	

	public String getName() {
		return this.name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getDescription() {
		return this.description;
	}
	
	public void setDescription(String desc) {
		this.description = desc;
	}
	
	public short getEncapsulation() {
		return this.encapsulation;
	}
	
	public void setEncapsulation(short encap) {
		this.encapsulation = encap;
	}

	public String getEncap() {
		// The name is looked up on the first call and cached, so a later setEncapsulation does not
		// change what getEncap returns.
		if(encapString == null)
			this.encapString= EtherPhyEncapValueType.fromValue(this.encapsulation).value();
		return this.encapString;
	}
	
	public int getMtu() {
		return this.mtu;
	}
	
	public void setMtu(int mtu) {
		this.mtu = mtu;
	}	
}
