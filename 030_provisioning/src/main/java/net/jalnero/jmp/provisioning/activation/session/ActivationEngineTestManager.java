/*
 * Declares the operations a test driver runs against the activation engine. They cover building
 * VLAN service requests from test-case names and deploying a ServiceRequest, where deploySR may
 * throw JMPException. They also run per-technology scenarios (Martini, Kompella, VPLS, L3VPN) for
 * a provisioning service name, do validation testing on a service element, and return a service
 * order or service elements as XML by int id.
 */
package net.jalnero.jmp.provisioning.activation.session;

import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceRequest;

public interface ActivationEngineTestManager {
    public String createVlanServiceRequest(String testCaseFull, String testCase);
    
    /**
     * Overload that adds int distribution and VLANID parameters to the two test-case names.
     */
    public String createVlanServiceRequest(String testCaseFull, String testCase,
                                         int distribution, int VLANID);
    
    public String getServiceName();
    
    public String deploySR(ServiceRequest SR) throws JMPException;
    
    public void setInteractWithOtherServices(boolean interact);
    
    public String getConfigServiceParameter(String param) ;
    
    public String getSDIServiceName(String serviceName);
    
    public void doMartini(String ProvisioningServiceName);
    
    public void doKompella(String ProvisioningServiceName) ;
    
    public void doVPLS(String ProvisioningServiceName);
    
    public void doL3VPN(String ProvisioningServiceName);
    
    public void doValidationTesting(Object serviceElement);
    
    public String getServiceOrderAsXml (int sr_id);
    
    public String getServiceElementsAsXml(int se_id);
}
