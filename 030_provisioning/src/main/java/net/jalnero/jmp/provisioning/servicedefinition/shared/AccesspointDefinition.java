/*
 * Bean definition for an access point whose Ethernet kind is held as an
 * EthernetAccesspointTypeEnum.
 */
package net.jalnero.jmp.provisioning.servicedefinition.shared;

import net.jalnero.jmp.provisioning.serviceelement.shared.EthernetAccesspointTypeEnum;

public interface AccesspointDefinition extends BeanDefinition {

	public EthernetAccesspointTypeEnum getTypeEnum();

	public void setTypeEnum(EthernetAccesspointTypeEnum typeEnum);

}
