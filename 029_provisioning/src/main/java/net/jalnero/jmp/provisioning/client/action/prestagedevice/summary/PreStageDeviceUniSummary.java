/*
 * Fetches pre-stage device interface data for the device chosen earlier in the session, and makes
 * persisting a no-op. fetchObject reads that selection from the web cache, then calls a configured
 * IServiceAccessProxy method that takes two Strings, passing the selection and the stripped id.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice.summary;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.provisioning.client.action.shared.summary.ProvisioningSummaryBuilder;
import net.jalnero.jmp.provisioning.client.utils.IServiceAccessProxy;
import net.jalnero.jmp.provisioning.client.utils.ServiceAccessProxyImpl;
import net.jalnero.jmp.provisioning.client.utils.configuration.ServiceUIConfiguration;

public class PreStageDeviceUniSummary extends ProvisioningSummaryBuilder 
{	
	@Override
	protected Object fetchObject(String moId)
	{
		String methodName = getPropertyPath() + ".AccessMethod";

		// When the tmpPreStageDeviceSelection attribute is missing or empty, no service call is
		// made and fetchObject returns null.
		String deviceSelected = (String)JxAbstractServlet.getCurrentJxWebCache().getAttribute("tmpPreStageDeviceSelection"); 

		if (deviceSelected != null && !deviceSelected.isEmpty())
		{
			try
			{
				// strip the enclosing delimiter characters from the id
				String objectId = moId.substring(1, moId.length()-1);
				
				// The configured name must match a method taking two Strings; the device selection
				// goes first and the id second.
				Method method = IServiceAccessProxy.class.getMethod(
						ServiceUIConfiguration.getInstance().getProperty(methodName), String.class, String.class
					);
								
				return method.invoke(ServiceAccessProxyImpl.createServiceProxy(), deviceSelected, objectId);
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
				// Unwraps the invoked method's runtime exception so callers see it directly.
				throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
			}
		}
		return null;
	}

	@Override
	protected Object persistsData(Object bean) 
	{
		// Returns the bean unchanged, so saving this summary stores nothing.
		return bean;
	}
}
