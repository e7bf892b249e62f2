package net.jalnero.jmp.cems.qos;

import net.jalnero.jmp.cems.inventory.CommonResourceInfo;

/**
 * The class defines a code point alias
 * 
 * 
 */
public class CodePointAlias extends CommonResourceInfo {
	/**
	 * The code point bits of this alias
	 */
	private String bits;

	/**
	 * The method returns code point bits
	 * 
	 * @return code point bits
	 */
	public String getBits() {
		// Bits are kept as free text; no length or digit check is done here.
		return bits;
	}

	/**
	 * The method sets code point bits
	 * 
	 * @param bits
	 *            code point bits
	 */
	public void setBits(String bits) {
		this.bits = bits;
	}

}
