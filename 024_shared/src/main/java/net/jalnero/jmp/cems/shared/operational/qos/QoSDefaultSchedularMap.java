/*
 * Gives the device name to the base constructor, which fetches and parses right away; both
 * overrides return null, with the reply typed as SchedulerMap.
 */
package net.jalnero.jmp.cems.shared.operational.qos;

import net.jalnero.jmp.cems.inventory.SchedulerMap;
import net.jalnero.jmp.cems.shared.operational.OperationalCommand;

public class QoSDefaultSchedularMap extends OperationalCommand {

	public QoSDefaultSchedularMap(String deviceName) {
		super(deviceName);
	}

	@Override
	public String getOperationalCommand() {

		return null;
	}

	@Override
	public SchedulerMap getReplyObject() {

		return null;
	}

}
