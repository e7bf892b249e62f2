/*
 * Forwards the device name to the base constructor, which performs the fetch straight away; both
 * overrides return null, with the reply typed as RewriteRule.
 */
package net.jalnero.jmp.cems.shared.operational.qos;

import net.jalnero.jmp.cems.inventory.RewriteRule;
import net.jalnero.jmp.cems.shared.operational.OperationalCommand;

public class QoSDefaultRewriteRule extends OperationalCommand {

	public QoSDefaultRewriteRule(String deviceName) {
		super(deviceName);
	}

	@Override
	public String getOperationalCommand() {

		return null;
	}

	@Override
	public RewriteRule getReplyObject() {

		return null;
	}

}
