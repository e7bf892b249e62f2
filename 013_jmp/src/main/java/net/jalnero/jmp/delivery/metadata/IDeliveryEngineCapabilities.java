/*
 * Lists service names and returns each service's metadata as a plain Object.
 */
package net.jalnero.jmp.delivery.metadata;

import java.util.List;

public interface IDeliveryEngineCapabilities {
	List<String> getServices();
	Object getServiceMetaData(String service);
}
