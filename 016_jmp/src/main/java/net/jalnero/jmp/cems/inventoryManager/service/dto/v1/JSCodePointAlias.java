/*
 * Holds one code point alias, whose bit pattern is kept as a string.
 */
package net.jalnero.jmp.cems.inventoryManager.service.dto.v1;

public class JSCodePointAlias extends JSCommonResourceInfo {


	private String bits;
	
	public String getBits() {
		return bits;
	}
	
	public void setBits(String bits) {
		this.bits = bits;
	}
}
