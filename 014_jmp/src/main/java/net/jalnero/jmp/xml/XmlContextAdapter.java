/*
 * Base wrapper that holds one ASMC node, which subclasses read and replace through the protected
 * accessors; the no-argument constructor leaves it null.
 */
package net.jalnero.jmp.xml;

import net.jalnero.jmp.apps.datastorage.data.ASMC;

public class XmlContextAdapter {
	
	private ASMC asmcNode;
	
	public XmlContextAdapter() {}

	public XmlContextAdapter(ASMC asmcNode) {
		this.asmcNode = asmcNode;
	}
	
	protected void setASMC(ASMC context) {
		asmcNode = context;
	}
	
	protected ASMC getASMC() {
		return asmcNode;
	}
}
