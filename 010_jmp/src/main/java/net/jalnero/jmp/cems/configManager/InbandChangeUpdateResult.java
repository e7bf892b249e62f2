/*
 * Serializable holder for XML or text content, with returnType marking which form applies.
 */
package net.jalnero.jmp.cems.configManager;

import java.io.Serializable;

public class InbandChangeUpdateResult implements Serializable {

	public String xmlContent;
	public String textContent;
	public enum ReturnTypes {
		XML,
		TEXT
	}
	public ReturnTypes returnType;
}
