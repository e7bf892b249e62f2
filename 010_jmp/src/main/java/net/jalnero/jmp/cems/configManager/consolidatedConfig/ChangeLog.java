/*
 * Serializable class with no state of its own beyond its serialVersionUID.
 */
package net.jalnero.jmp.cems.configManager.consolidatedConfig;

import java.io.Serializable;

public class ChangeLog implements Serializable{

	/**
	 *  Required for serizable object
	 */
	private static final long serialVersionUID = 2527431965822592017L;

}
