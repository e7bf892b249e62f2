/*
 * Defines a handler built from a service entity adapter, with no fields or methods of its own.
 */
package net.jalnero.jmp.provisioning.service.activation.deliveryengine.engine;

import net.jalnero.jmp.provisioning.service.activation.deliveryengine.entities.IServiceEntityInterface;

public class SDEModificationHandler {

	public SDEModificationHandler(
			IServiceEntityInterface iServiceEntityAdapter) {

	}
}
