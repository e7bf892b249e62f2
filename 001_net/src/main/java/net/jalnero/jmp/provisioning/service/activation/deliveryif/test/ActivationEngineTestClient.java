/*
 * Runs a single remote L3VPN test. The constructor looks up the test manager by its registry name,
 * runs its L3VPN routine and prints a progress line before and after the call; main only builds an
 * instance.
 */
package net.jalnero.jmp.provisioning.service.activation.deliveryif.test;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.activation.session.ActivationEngineTestManager;

public class ActivationEngineTestClient {

	public ActivationEngineTestClient() {
		System.out.println("entry 4 L3VPN utest");
		//lookup EJB Proxy from the Service locator
        ActivationEngineTestManager actMgr = (ActivationEngineTestManager)
        		JxServiceLocator.lookup("ActivationEngineTestManagerEJB" );
        
        // This runs inside the constructor, so a failed lookup or remote call surfaces as an
        // exception from new.
        actMgr.doL3VPN("L3VPN");
        
        System.out.println("done w/ L3VPN utest");
	}

	public static void main(String[] args) throws Exception {
		new ActivationEngineTestClient();
		
		System.out.println("finished");
		
	}

}
