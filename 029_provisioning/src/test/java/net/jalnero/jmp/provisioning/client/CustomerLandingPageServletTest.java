package net.jalnero.jmp.provisioning.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.jalnero.common.client.json.JSON2MapCreator;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.provisioning.client.action.servicedefinition.ServiceDefinitionLandingPageBuilder;

import org.jboss.as.controller.RunningMode;
import org.jboss.as.network.NetworkInterfaceBinding;
import org.jboss.as.network.SocketBinding;
import org.jboss.as.server.CurrentServiceContainer;
import org.jboss.as.server.ServerEnvironment;
import org.jboss.as.server.ServerEnvironmentService;
import org.jboss.msc.service.ServiceContainer;
import org.jboss.msc.service.ServiceController;
import org.jboss.msc.service.ServiceName;
import org.jboss.msc.service.ValueService;
import org.jboss.msc.value.ImmediateValue;
import org.junit.BeforeClass;
import org.junit.Test;

/** Asks JxServlet for the customer landing page, whose grid and actions come from uiconfiguration.xml. */
public class CustomerLandingPageServletTest
{
	@SuppressWarnings("unchecked")
	static <T> T proxy(Class<T> type, Map<String, Object> answers)
	{
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
			String key = a != null && a.length == 1 && a[0] instanceof String ? m.getName() + ":" + a[0] : m.getName();
			if (m.getName().equals("setAttribute"))
				answers.put("getAttribute:" + a[0], a[1]);
			return answers.containsKey(key) ? answers.get(key) : answers.get(m.getName());
		});
	}

	/** The host services that session-bean lookups read; no bean is registered, so lookups find none. */
	@BeforeClass
	public static void host() throws Exception
	{
		ServiceContainer container = ServiceContainer.Factory.create("prov-test");
		Method set = CurrentServiceContainer.class.getDeclaredMethod("setServiceContainer", ServiceContainer.class);
		set.setAccessible(true);
		set.invoke(null, container);
		Properties props = new Properties();
		props.putAll(System.getProperties());
		File home = new File(System.getProperty("java.io.tmpdir"), "prov-test-home");
		new File(home, "standalone/configuration").mkdirs();
		props.setProperty("jboss.home.dir", home.getPath());
		value(container, ServerEnvironmentService.SERVICE_NAME, new ServerEnvironment(null, props, System.getenv(), null, null,
				ServerEnvironment.LaunchType.EMBEDDED, RunningMode.NORMAL, null));
		value(container, ServiceName.JBOSS.append("binding", "remoting"), new SocketBinding("remoting", 4447, true, null, 0,
				new NetworkInterfaceBinding(Collections.<NetworkInterface>emptySet(), InetAddress.getLoopbackAddress()), null, null));
	}

	private static <T> void value(ServiceContainer container, ServiceName name, T value) throws InterruptedException
	{
		ServiceController<T> c = container.addService(name, new ValueService<T>(new ImmediateValue<T>(value))).install();
		while (c.getState() != ServiceController.State.UP)
			Thread.sleep(10);
	}

	@Test
	public void customerLandingPageAnswersThroughJxServlet() throws Exception
	{
		Map<String, Object> ctx = new HashMap<String, Object>();
		ctx.put("getContextPath", "/serviceProvisioning");
		Map<String, Object> cfg = new HashMap<String, Object>();
		cfg.put("getServletContext", proxy(ServletContext.class, ctx));
		Map<String, Object> ses = new HashMap<String, Object>();
		ses.put("getId", "S1");
		Map<String, Object> req = new HashMap<String, Object>();
		req.put("getMethod", "POST");
		req.put("getSession", proxy(HttpSession.class, ses));
		req.put("getContextPath", "/serviceProvisioning");
		req.put("getServletPath", "/CMPServlet");
		req.put("getParameter:action", ServiceDefinitionLandingPageBuilder.class.getName());
		req.put("getParameter:eventId", "constructui");
		req.put("getParameter:_browserId", "B1");
		req.put("getAttribute:" + JxAbstractServlet.REQ_ATTR_DEBUGINWAR, Boolean.TRUE);
		StringWriter out = new StringWriter();
		Map<String, Object> res = new HashMap<String, Object>();
		res.put("getWriter", new PrintWriter(out));

		JxServlet servlet = new JxServlet();
		servlet.init(proxy(ServletConfig.class, cfg));
		servlet.service(proxy(HttpServletRequest.class, req), proxy(HttpServletResponse.class, res));

		System.out.println(out);
		Map<String, Object> answer = JSON2MapCreator.fromString(out.toString());
		assertEquals(Boolean.TRUE, answer.get("success"));
	}
}
