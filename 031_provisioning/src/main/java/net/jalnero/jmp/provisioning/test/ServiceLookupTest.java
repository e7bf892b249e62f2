/*
 * Fetches a service through the shared provisioning locator singleton by interface type and key,
 * then prints its reported name.
 */
package net.jalnero.jmp.provisioning.test;

import net.jalnero.jmp.provisioning.service.activation.deliveryengine.test.IServiceLocatorTest;
import net.jalnero.jmp.provisioning.util.locator.ProvisioningServiceLocator;

public class ServiceLookupTest {

	public static void main(String[] args) {
		// If the lookup yields null, the next line throws a NullPointerException.
		IServiceLocatorTest sl = ProvisioningServiceLocator.getInstance().getService(IServiceLocatorTest.class, "ServiceLocatorTest");
		System.out.println(sl.getName());

	}

}
