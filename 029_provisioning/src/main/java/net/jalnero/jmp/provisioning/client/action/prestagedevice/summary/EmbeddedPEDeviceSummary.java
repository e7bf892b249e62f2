/*
 * Loads one embedded PE device for the summary by looking up a service method named in
 * configuration and calling it reflectively. fetchObject builds the configuration key from
 * getPropertyPath, so the model name and property path returned here together select what this
 * summary shows. The PEDevice that comes back is turned into a UI bean by
 * SODeviceChooserLoadAction.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice.summary;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.SODeviceChooserLoadAction;
import net.jalnero.jmp.provisioning.client.model.prestagedevice.PEDeviceBean;
import net.jalnero.jmp.provisioning.client.utils.IServiceAccessProxy;
import net.jalnero.jmp.provisioning.client.utils.ServiceAccessProxyImpl;
import net.jalnero.jmp.provisioning.client.utils.configuration.ServiceUIConfiguration;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;

public class EmbeddedPEDeviceSummary extends PELandingSummary{
	@Override
	protected String getUIModelDefRootName() {		
		return "EmbeddedPESummaryModelDef";		
	} 
	@Override
	protected String getPropertyPath() {
		return "Inventory.EmbeddedPELandingSummary";
	}
	@Override 
	protected Object fetchObject(String moId)
	{
		// Resolves to the key Inventory.EmbeddedPELandingSummary.AccessMethod, whose configured
		// value must name a method on IServiceAccessProxy that takes one String.
		String methodName = getPropertyPath() + ".AccessMethod";
		// An moId shorter than two characters makes the substring below throw before any service
		// call, outside the handled exceptions; a 5-character id yields its middle 3 characters.
		try
		{
			// strip the enclosing delimiter characters from the id
			String objectId = moId.substring(1, moId.length()-1);
			
			Method method = IServiceAccessProxy.class.getMethod(
					ServiceUIConfiguration.getInstance().getProperty(methodName), String.class
				);
			
			Object result  = method.invoke(ServiceAccessProxyImpl.createServiceProxy(),objectId);
			// The cast throws ClassCastException if the configured method returns anything other
			// than a PEDevice.
			PEDevice device = (PEDevice)result;
			
			return SODeviceChooserLoadAction.transformDOtoBean(device); 
		}
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
			// Rethrows the service's own runtime exception unwrapped and wraps only checked
			// causes, so callers see the original failure.
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
		}
	}
}
