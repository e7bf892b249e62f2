/*
 * Layer 3 access point definition with attributes typed as String, Short, Integer and Long
 * attribute models, adding allowed routing protocols, an L3VPNTypeEnum type, and IP address
 * prefix, pool size and subnet size attributes.
 */
package net.jalnero.jmp.provisioning.servicedefinition.shared;

import java.util.Collection;

import net.jalnero.jmp.provisioning.serviceelement.shared.GenericL3Accesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.L3VPNTypeEnum;

public interface L3AccesspointDefinition
		extends
		GenericL3Accesspoint<StringAttributeModel, ShortAttributeModel, IntegerAttributeModel, LongAttributeModel>,
		BeanDefinition {
	/**
	 * Routing protocols are held as string attribute models rather than plain strings.
	 */
	Collection<StringAttributeModel> getAllowedRoutingProtocols();

	void setAllowedRoutingProtocols(
			Collection<StringAttributeModel> routingProtocols);

	L3VPNTypeEnum getTypeEnum();

	void setTypeEnum(L3VPNTypeEnum typeEnum);

	void setIPAddressPrefix(StringAttributeModel value);

	StringAttributeModel getIPAddressPrefix();

	void setIPPoolSize(IntegerAttributeModel value);

	IntegerAttributeModel getIPPoolSize();

	void setIPSubnetSize(IntegerAttributeModel value);

	IntegerAttributeModel getIPSubnetSize();
}
