/*
 * While the application is being created, reads hornetq-configuration.xml and hornetq-jms.xml from
 * the system resources and applies them through JMX proxies of the HornetQ server and JMS server
 * controls. Address settings are deployed before queues and topics, and each file is skipped if it
 * is absent.
 */
package net.jalnero.jmp.cmp.system.appinit.plugins;

import java.net.URL;

import javax.management.MBeanServer;
import javax.management.MBeanServerInvocationHandler;
import javax.management.ObjectName;

import net.jalnero.jmp.cmp.system.appinit.AppInitContext;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginAdapter;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginChain;
import net.jalnero.jmp.cmp.system.utils.AppAddressSettingDeployer;
import net.jalnero.jmp.cmp.system.utils.AppQueueDeployer;

import org.hornetq.api.core.management.HornetQServerControl;
import org.hornetq.api.core.management.ObjectNameBuilder;
import org.hornetq.api.jms.management.JMSServerControl;

public class HornetQInitPlugin extends AppInitPluginAdapter {
	
	@Override
	public void onCreated(AppInitContext ctx, AppInitPluginChain chain) throws Exception
	{
        //deploy JMS Topic/Queue from hornetq-configuration.xml and hornetq-jms.xml
		logger.info("Create JMS Topic/Queue from Start");
		URL jmsURL = ctx.getSystemResourceURL("hornetq-jms.xml");
		URL configURL = ctx.getSystemResourceURL("hornetq-configuration.xml");
		MBeanServer server = ctx.getMBeanServer();
		ObjectName on = ObjectNameBuilder.DEFAULT.getHornetQServerObjectName();
		if (configURL != null) {
			logger.info("Deploying hornetq config ");
			// The proxy forwards calls to the HornetQ server MBean found by its default object
			// name; false means the proxy does not expose notification broadcasting.
			HornetQServerControl ctrl = MBeanServerInvocationHandler.newProxyInstance(server, on, HornetQServerControl.class, false);			 
			AppAddressSettingDeployer addressDeployer = new AppAddressSettingDeployer(ctrl);
			addressDeployer.deploy(configURL);
		}
		
		if (jmsURL != null) {
			logger.info("Deploying hornetq jms for");
			// The same variable is reused to point at the JMS server MBean instead of the core
			// server.
			on = ObjectNameBuilder.DEFAULT.getJMSServerObjectName();
			JMSServerControl jmsCtrl = MBeanServerInvocationHandler.newProxyInstance(server, on, JMSServerControl.class, false);
			AppQueueDeployer jmsDeployer = new AppQueueDeployer(jmsCtrl);
			jmsDeployer.deploy(jmsURL);
		}
		// The inherited handler runs only after both deployments, so a deploy failure propagates
		// and skips it.
		super.onCreated(ctx, chain);
	}

}
