/*
 * Extends the service-request interface with a typed list of VPLS UNI beans and a VPLS
 * connectivity bean, each with its own getter and setter.
 */
package net.jalnero.jmp.provisioning.client.model.servicerequest;

import java.util.List;

public interface VPLSServiceRequestBeanInterface extends ServiceRequestBeanInterface {
    public List<VPLSServiceRequestUNIBeanInterface> getVPLSUni();

    public void setVPLSUni(List<VPLSServiceRequestUNIBeanInterface> vplsUni);

    public VPLSServiceRequestConnectivityBeanInterface getVLPSConnectivity();

    public void setVPLSConnectivity(VPLSServiceRequestConnectivityBeanInterface vplsConnectivity);
}
