/*
 * Drives JxServlet end to end with reflective proxies for the servlet config, session, request and
 * response, to load the multihomed group detail view. details builds a group with a given number
 * of PE interfaces, puts it in a web cache that the session proxy hands back, posts a load event
 * naming the detail builder action, and parses the JSON the servlet writes. The two tests then
 * check a drawn answer for two interfaces and a refusal for six.
 */
package net.jalnero.jmp.provisioning.client;

import static net.jalnero.jmp.provisioning.client.ServiceDefinitionLandingPageServletTest.proxy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.json.JSON2MapCreator;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.server.JxWebCache;
import net.jalnero.jmp.provisioning.client.action.multihoming.landingpage.MultihomedgroupDetailsBuilderAction;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.networkinventory.MultiHomedGroup;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.PEInterface;

import org.junit.Test;

/**
 * Asks JxServlet for the multihomed group detail view of a group already loaded into the session's web cache.
 */
public class MultihomedgroupDetailsServletTest
{
	/** JxServlet's answer to the load of the detail view of a group with that many PE interfaces. */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> details(int interfaces) throws Exception
	{
		// Every interface keeps the same name and differs only in its PE device, pe1 to peN, so
		// the text checked later tells the devices apart; the group name carries the count, for
		// example mhg-2.
		MultiHomedGroup group = new MultiHomedGroup();
		group.setName("mhg-" + interfaces);
		List<PEInterface> peis = new ArrayList<PEInterface>();
		for (int i = 1; i <= interfaces; i++)
		{
			PEInterface pei = new PEInterface();
			pei.setName("ge-0/0/1");
			PEDevice pe = new PEDevice();
			pe.setName("pe" + i);
			pei.setPEDevice(pe);
			peis.add(pei);
		}
		group.setPEInterface(peis);
		// The session proxy returns this cache for exactly this attribute name, which repeats the
		// request's context path /serviceui and browser id B1.
		JxWebCache cache = new JxWebCache("JxWebCache:/serviceui:B1");
		// The suffix 7 matches the single id in the properties parameter sent below.
		cache.setAttribute(MultihomedgroupDetailsBuilderAction.MHG_DETAIL_OBJECT + "7", group);

		Map<String, Object> ctx = new HashMap<String, Object>();
		ctx.put("getContextPath", "/serviceui");
		Map<String, Object> cfg = new HashMap<String, Object>();
		cfg.put("getServletContext", proxy(ServletContext.class, ctx));
		Map<String, Object> ses = new HashMap<String, Object>();
		ses.put("getId", "S1");
		ses.put("getAttribute:JxWebCache:/serviceui:B1", cache);
		Map<String, Object> req = new HashMap<String, Object>();
		req.put("getMethod", "POST");
		req.put("getSession", proxy(HttpSession.class, ses));
		req.put("getContextPath", "/serviceui");
		req.put("getServletPath", "/CMPServlet");
		req.put("getParameter:action", MultihomedgroupDetailsBuilderAction.class.getName());
		req.put("getParameter:eventId", "load");
		req.put("getParameter:properties", "[\"7\"]");
		req.put("getParameter:_browserId", "B1");
		req.put("getAttribute:" + JxAbstractServlet.REQ_ATTR_DEBUGINWAR, Boolean.TRUE);
		StringWriter out = new StringWriter();
		Map<String, Object> res = new HashMap<String, Object>();
		res.put("getWriter", new PrintWriter(out));

		JxServlet servlet = new JxServlet();
		// init runs before service, as the servlet lifecycle requires; the response proxy hands
		// out a PrintWriter over out, so whatever the servlet writes is what gets parsed on the
		// next line.
		servlet.init(proxy(ServletConfig.class, cfg));
		servlet.service(proxy(HttpServletRequest.class, req), proxy(HttpServletResponse.class, res));
		return JSON2MapCreator.fromString(out.toString());
	}

	/** Two interfaces are drawn: each PE's text beside its icon, and the group's text. */
	@Test
	public void groupOfTwoInterfacesIsDrawn() throws Exception
	{
		Map<String, Object> answer = details(2);
		assertEquals(answer.toString(), Boolean.TRUE, answer.get("success"));
		// pe2 is the last of the two PE devices, and mhg-2 is the group name built from the count
		// of 2.
		assertTrue(answer.toString(), answer.toString().contains("Device: pe2") && answer.toString().contains("Multihomed Group: mhg-2"));
	}

	/** Six interfaces, more than the view lays out, are answered with the not-implemented message. */
	@Test
	public void groupOfSixInterfacesIsAnsweredAsNotDrawn() throws Exception
	{
		Map<String, Object> answer = details(6);
		assertEquals(answer.toString(), Boolean.FALSE, answer.get("success"));
		// The expected text is built from the same message code, so this check follows any change
		// to that message's wording.
		assertEquals(answer.toString(), new JxException(ProvMessageCode.ERR_NOT_IMPLEMENTED).getMessage(), answer.get("message"));
	}
}
