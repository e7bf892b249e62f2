/*
 * Forms the common base of the VPLS connectivity definitions in this package by merging the shared
 * service connectivity definition, the generic VPLS access-point shape with each attribute typed
 * as an attribute model, and the bean definition contract.
 */
package net.jalnero.jmp.provisioning.servicedefinition.elan;

import net.jalnero.jmp.provisioning.servicedefinition.shared.BeanDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.BooleanAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.IntegerAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.LongAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.ServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.ShortAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.StringAttributeModel;
import net.jalnero.jmp.provisioning.serviceelement.elan.GenericVPLSAccesspointConnectivity;

public interface VPLSServiceConnectivityDefinition extends ServiceConnectivityDefinition, 
       GenericVPLSAccesspointConnectivity<StringAttributeModel, ShortAttributeModel, IntegerAttributeModel, LongAttributeModel, BooleanAttributeModel>,
       BeanDefinition
{
    /**
     * The type is read and written as a plain enum value rather than an attribute model; the BGP
     * and LDP variants here also declare a TYPE_ENUM constant.
     */
    VPLSServiceConnectivityTypeEnum getTypeEnum();
    void setTypeEnum(VPLSServiceConnectivityTypeEnum typeEnum);
}
