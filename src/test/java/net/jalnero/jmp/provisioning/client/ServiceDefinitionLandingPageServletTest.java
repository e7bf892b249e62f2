/*
 * Exercises the service definition screens through JxServlet with no container. proxy turns a map
 * of canned answers into any servlet interface. Each test builds config, session, request and
 * response proxies, runs init then service, and reads the JSON written to a StringWriter. One test
 * walks the landing page's chart panel, while comboChoices loads a combo box action with a filter
 * and unwraps its two levels of success and data for the two combo tests. The multihomed group
 * test also imports proxy.
 */
package net.jalnero.jmp.provisioning.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.jalnero.common.client.json.JSON2MapCreator;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.provisioning.client.action.servicedefinition.NormalizationComboBoxAction;
import net.jalnero.jmp.provisioning.client.action.servicedefinition.ServiceDefinitionLandingPageBuilder;
import net.jalnero.jmp.provisioning.client.action.servicedefinition.VlanIdComboBoxAction;

import org.junit.Test;

/**
 * Asks JxServlet for the service definition landing page: two charts, titled from uiconfiguration.xml; and for the
 * choices of the add wizard's combo boxes.
 */
public class ServiceDefinitionLandingPageServletTest
{
	/**
	 * Answers each call from the map. A call with one String argument looks up method:argument
	 * first, so getParameter("action") reads getParameter:action, and otherwise falls back to the
	 * bare method name. An unmatched call returns null, which the proxy machinery rejects with a
	 * NullPointerException for methods returning a primitive. setAttribute(name, value) also
	 * stores the value under getAttribute:name, so a later getAttribute on the same proxy reads it
	 * back.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T proxy(Class<T> type, Map<String, Object> answers)
	{
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
			String key = a != null && a.length == 1 && a[0] instanceof String ? m.getName() + ":" + a[0] : m.getName();
			if (m.getName().equals("setAttribute"))
				answers.put("getAttribute:" + a[0], a[1]);
			return answers.containsKey(key) ? answers.get(key) : answers.get(m.getName());
		});
	}

	/**
	 * Builds the landing page with the constructui event and expects the first item of data to be
	 * a panel holding exactly two charts: by service first, then by state, with the second
	 * drilling down on the state parameter.
	 */
	@Test
	@SuppressWarnings("unchecked")
	public void serviceDefinitionChartsAnswerThroughJxServlet() throws Exception
	{
		// The context answers /serviceProvisioning, the same context path the request proxy
		// reports.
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

		// service runs only after init with the config proxy, whose servlet context is the ctx
		// proxy above.
		JxServlet servlet = new JxServlet();
		servlet.init(proxy(ServletConfig.class, cfg));
		servlet.service(proxy(HttpServletRequest.class, req), proxy(HttpServletResponse.class, res));

		Map<String, Object> answer = JSON2MapCreator.fromString(out.toString());
		assertEquals(out.toString(), Boolean.TRUE, answer.get("success"));
		Map<String, Object> data = (Map<String, Object>) answer.get("data");
		Map<String, Object> panel = ((List<Map<String, Object>>) data.get("items")).get(0);
		List<Map<String, Object>> charts = (List<Map<String, Object>>) panel.get("items");
		assertEquals(2, charts.size());
		assertEquals("Service Definitions by Service", charts.get(0).get("title"));
		assertTrue((String) charts.get(0).get("url"), ((String) charts.get(0).get("url")).endsWith("ServiceDefinitionByServiceInstanceAction"));
		assertEquals("Service Definitions by State", charts.get(1).get("title"));
		assertEquals("state", charts.get(1).get("drillDownParam"));
	}

	/** The combo's choices as JxServlet answers the load of action with that filter. */
	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> comboChoices(Class<?> action, String filter) throws Exception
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
		req.put("getParameter:action", action.getName());
		req.put("getParameter:eventId", "load");
		req.put("getParameter:filter", filter);
		req.put("getParameter:_browserId", "B1");
		req.put("getAttribute:" + JxAbstractServlet.REQ_ATTR_DEBUGINWAR, Boolean.TRUE);
		StringWriter out = new StringWriter();
		Map<String, Object> res = new HashMap<String, Object>();
		res.put("getWriter", new PrintWriter(out));

		JxServlet servlet = new JxServlet();
		servlet.init(proxy(ServletConfig.class, cfg));
		servlet.service(proxy(HttpServletRequest.class, req), proxy(HttpServletResponse.class, res));

		Map<String, Object> answer = JSON2MapCreator.fromString(out.toString());
		// Two levels are checked: the servlet's own success, then the success inside the store the
		// action put under data. The returned list is that store's data.
		assertEquals(out.toString(), Boolean.TRUE, answer.get("success"));
		Map<String, Object> store = (Map<String, Object>) answer.get("data");
		assertEquals(out.toString(), Boolean.TRUE, store.get("success"));
		return (List<Map<String, Object>>) store.get("data");
	}

	@Test
	public void normalizationChoicesForAFilterWithoutVlanSelection() throws Exception
	{
		// With text after the comma, the normalization combo is expected to offer a single choice.
		List<Map<String, Object>> choices = comboChoices(NormalizationComboBoxAction.class, "dot1q,Transport vlan range");
		assertEquals(choices.toString(), 1, choices.size());
		assertEquals("Normalize to VLAN all", choices.get(0).get("text"));
	}

	@Test
	public void vlanIdChoicesBeforeATrafficTypeIsChosen() throws Exception
	{
		// Here the part after the comma is empty, and the VLAN id combo is expected to offer two
		// choices, with auto pick first.
		List<Map<String, Object>> choices = comboChoices(VlanIdComboBoxAction.class, "dot1q,");
		assertEquals(choices.toString(), 2, choices.size());
		assertEquals("Auto pick", choices.get(0).get("text"));
	}
}
