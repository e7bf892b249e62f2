package net.jalnero.jmp.provisioning.service.activation.deliveryif.configaudit;

import java.util.Collection;

import javax.xml.transform.Source;

import net.jalnero.jmp.provisioning.service.activation.deliveryif.exceptions.ServiceDeliveryIFAuditException;

import org.w3c.dom.Document;

/**
 * This is the interface between ServiceDelivery Engine and any collectors for
 * configuration data collection.
 */

public interface ServiceDeliveryConfigAuditInterface {
	/**
	 * Returns the discrepancies between the service template and the device configuration, limited
	 * to the given audit items.
	 */
	public Collection<String> compareConfigs(String serviceType, String supportServiceLevel, Document serviceTemplateDoc, Document theConfig, Source srcNode,
			String[] auditItems) throws ServiceDeliveryIFAuditException;
}
