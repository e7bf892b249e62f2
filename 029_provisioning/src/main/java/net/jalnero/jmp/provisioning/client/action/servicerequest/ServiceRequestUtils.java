/*
 * Builds endpoint bandwidth data from the ingress CIR of an ELineLDPServiceDefinition; any other
 * definition type gets the starting values of type -1 and all zeros. Bandwidth values are divided
 * by 1,000,000.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest;

import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.ELineLDPServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.GeneralAccesspointDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.IntegerAttributeModel;

public class ServiceRequestUtils {

    public static UniAddViewBuilderAction.ServiceBWData getServiceDataBW(ServiceDefinition sd) {
        UniAddViewBuilderAction.ServiceBWData sdBW = new UniAddViewBuilderAction.ServiceBWData();
        sdBW.type = -1;
        sdBW.uniBWDef = 0;
        sdBW.uniBWCIRMin = 0;
        sdBW.uniBWCIRMax = 0;
        sdBW.uniBWCIRInc = 0;

        if (sd instanceof ELineLDPServiceDefinition) {
            ELineLDPServiceDefinition elineSD = (ELineLDPServiceDefinition) sd;

            // Only the first endpoint definition is read, and an empty collection makes next()
            // throw NoSuchElementException.
            GeneralAccesspointDefinition apDef = elineSD.getAllEndpointDefinitions().iterator().next();

            if (apDef.getIngressCIR() == null) {
                sdBW.type = -1;
                return sdBW;
            }

            // Integer division truncates, so a default of 2500000 gives 2. The range values go
            // through a long-to-string-to-int parse, which throws NumberFormatException above the
            // int range.
            sdBW.uniBWDef = apDef.getIngressCIR().getDefaultValue().intValue() / 1000000;
            if (apDef.getIngressCIR().hasComplexRange()) {
                sdBW.uniBWCIRMax = Integer.parseInt(Long.toString(apDef.getIngressCIR().getComplexRangeMax() / 1000000L));
                sdBW.uniBWCIRMin = Integer.parseInt(Long.toString(apDef.getIngressCIR().getComplexRangeMin() / 1000000L));
                sdBW.uniBWCIRInc = Integer.parseInt(Long.toString(apDef.getIngressCIR().getComplexRangeIncrement() / 1000000));
            }

            // Type 1 marks the CIR as editable; -1 covers both a non-editable CIR and a missing
            // one.
            if (apDef.getIngressCIR().isEditable()) {
                sdBW.type = 1;
            } else {
                sdBW.type = -1;
            }
        }

        return sdBW;
    }

}
