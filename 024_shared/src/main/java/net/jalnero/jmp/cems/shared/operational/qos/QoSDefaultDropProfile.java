/*
 * Hands the device name to the base constructor, which runs the fetch immediately; both overrides
 * return null, with the reply typed as DropProfile.
 */
package net.jalnero.jmp.cems.shared.operational.qos;

import net.jalnero.jmp.cems.inventory.DropProfile;
import net.jalnero.jmp.cems.shared.operational.OperationalCommand;

public class QoSDefaultDropProfile extends OperationalCommand {

	public QoSDefaultDropProfile(String deviceName) {
		super(deviceName);

	}

	@Override
	public String getOperationalCommand() {

		return null;
	}

	@Override
	public DropProfile getReplyObject() {

		return null;
	}

}
