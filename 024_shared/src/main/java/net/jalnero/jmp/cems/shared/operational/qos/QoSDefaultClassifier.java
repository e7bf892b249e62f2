/*
 * Passes the device name to the base constructor, which fetches and parses at once; both overrides
 * here return null, typed as BAClassifier for the reply.
 */
package net.jalnero.jmp.cems.shared.operational.qos;

import net.jalnero.jmp.cems.qos.BAClassifier;
import net.jalnero.jmp.cems.shared.operational.OperationalCommand;

public class QoSDefaultClassifier extends OperationalCommand {

	public QoSDefaultClassifier(String deviceName) {
		super(deviceName);
	}

	@Override
	public String getOperationalCommand() {

		return null;
	}

	@Override
	public BAClassifier getReplyObject() {

		return null;
	}

}
