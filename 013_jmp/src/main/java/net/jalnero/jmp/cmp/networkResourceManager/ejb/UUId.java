/*
 * Identifier subtype whose constructors either keep Identifier defaults or pass an int up.
 */
package net.jalnero.jmp.cmp.networkResourceManager.ejb;

public class UUId extends Identifier {

	private static final long serialVersionUID = 1711669550855263363L;

	public UUId() {	
	}
	
	public UUId(int value) {
		super(value);
	}

}
