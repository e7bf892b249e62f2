/*
 * After the application archive is deployed, this plugin publishes the archive's device-change
 * interest spec, if the archive bundles one, as a JMS object message on a device-change topic. For
 * the archive whose short name is "cems" it also starts the device listener of a locally looked-up
 * MBean, after the publish step.
 */
package net.jalnero.jmp.cmp.system.appinit.plugins;

import java.io.InputStream;

import javax.ejb.EJBException;
import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.TopicSession;
import javax.naming.NamingException;

import net.jalnero.jmp.cmp.deviceChange.DeviceChangeRegist;
import net.jalnero.jmp.cmp.deviceIOMgr.DeviceIOMgrInf;
import net.jalnero.jmp.cmp.notification.NotificationUtils;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.system.appinit.AppInitContext;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginAdapter;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginChain;
import net.jalnero.jmp.utils.InputStreamUtil;

public class DevicePlugin  extends AppInitPluginAdapter {

	// called after ear deployment done
	@Override
	public void onDeployed(AppInitContext ctx, AppInitPluginChain chain)throws Exception {
		// The inherited handler runs first, so both device steps happen after it returns.
		super.onDeployed(ctx, chain);

		// device related
		loadDeviceChangeRegistration(ctx);
		
		loadDeviceIO(ctx.getAppShortName());
	}
	
	private void loadDeviceChangeRegistration(AppInitContext ctx) {
		String earName = ctx.getAppShortName();
		// The spec is optional and its path comes from the short name: "cems" gives
		// /device-change-notification/cems-interest-spec.xml. A missing resource skips publishing.
		InputStream is = ctx.getResourceAsStream("/device-change-notification/"+earName+"-interest-spec.xml");
        if(is != null) {
            String xml = new InputStreamUtil(is).toString();
            DeviceChangeRegist regObj = new DeviceChangeRegist(xml, earName);
            publishDeviceChangeRegistration(regObj);
        }
	}
	private void publishDeviceChangeRegistration(DeviceChangeRegist regObj) {
		NotificationUtils utils = new NotificationUtils();

		try {
			// The JMS session is opened on each call and released in finally even when sending
			// fails. JMS and naming errors are printed and rethrown as EJBException, which aborts
			// onDeployed.
			TopicSession ts = (TopicSession) utils.createJMS(null, "topic/device-change-load-schemas", "topic");

			ObjectMessage objMessage = ts.createObjectMessage();
			objMessage.setObject(regObj);
			utils.sendJMS(objMessage);
		} catch (JMSException e) {
			e.printStackTrace();
			throw new EJBException(e);
		} catch (NamingException e) {
			e.printStackTrace();
			throw new EJBException(e);
		} finally {
			utils.cleanupJMS();
		}
	}

	private void loadDeviceIO(String earfile) throws Exception {
		// Only "cems" starts the listener; every other application skips this lookup.
		if (earfile.equals("cems")) {
            DeviceIOMgrInf dioInf = (DeviceIOMgrInf) JxServiceLocator
                            .doLookup("cmp/DeviceIOMgrMBean/local");
            dioInf.startDeviceListener();
        }
	}

}
