/*
 * Collects the parameter key strings for service definition state, service request state and
 * pre-stage device role, along with a flag fixed at true.
 */
package net.jalnero.jmp.provisioning.shared;

public class ProvisioningPDFParamTypes {
	public final static boolean multiStateIsEnabled = true;
	public final static String PROV_PARAM_SERVICEDEF_STATE = "PDF_PARAM_SERVICEDEF_STATE";
	public final static String PROV_PARAM_SERVICEREQ_STATE = "PDF_PARAM_SERVICEREQ_STATE";
	public final static String PROV_PARAM_PRESTAGEDEVICE_ROLE = "PDF_PARAM_PRESTAGEDEVICE_ROLE";
}
