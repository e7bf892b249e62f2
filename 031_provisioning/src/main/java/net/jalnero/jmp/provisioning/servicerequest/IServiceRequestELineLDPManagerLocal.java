/*
 * Local EJB view of the ELine LDP service request manager; it adds nothing to
 * ServiceRequestManager.
 */
package net.jalnero.jmp.provisioning.servicerequest;

import javax.ejb.Local;

import net.jalnero.jmp.provisioning.servicerequest.session.ServiceRequestManager;

@Local
public interface IServiceRequestELineLDPManagerLocal extends ServiceRequestManager 
{

}
