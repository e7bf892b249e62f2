/*
 * proxy builds any servlet interface from a map of canned answers. The test uses it to send a
 * ViewReaderBuilder constructui request through JxServlet and parses the JSON written to the
 * response writer. It checks three things: the view file read from the context is wrapped in a
 * jxresthostcontainer holding the view config and the customParameters model, the answer reports
 * success, and the servlet stored a JxWebCache in the session.
 */
package net.jalnero.common.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.jalnero.common.client.action.ViewReaderBuilder;
import net.jalnero.common.client.json.JSON2MapCreator;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;

import org.junit.Test;

/** Sends a request for the view reader screen through JxServlet and reads its JSON answer. */
public class JxServletTest
{
	/**
	 * The lookup key for a call with one String argument is "name:argument", with the bare method
	 * name as fallback; getParameter("view") tries "getParameter:view", then "getParameter".
	 * setAttribute(k, v) records v under "getAttribute:k" in the same map, so a later
	 * getAttribute(k) returns it and the test can see what was stored. A Supplier answer is called
	 * on each use, giving a fresh value. An unanswered call gets null, which a method with a
	 * primitive result turns into a NullPointerException.
	 */
	@SuppressWarnings("unchecked")
	static <T> T proxy(Class<T> type, Map<String, Object> answers)
	{
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
			String key = a != null && a.length == 1 && a[0] instanceof String ? m.getName() + ":" + a[0] : m.getName();
			if (m.getName().equals("setAttribute"))
				answers.put("getAttribute:" + a[0], a[1]);
			Object answer = answers.containsKey(key) ? answers.get(key) : answers.get(m.getName());
			return answer instanceof java.util.function.Supplier ? ((java.util.function.Supplier<?>) answer).get() : answer;
		});
	}

	@Test
	public void viewReaderAnswersThroughJxServlet() throws Exception
	{
		Map<String, Object> ctx = new HashMap<String, Object>();
		ctx.put("getContextPath", "/testWeb");
		// A Supplier gives every read a new, unread stream, because an input stream can be
		// consumed only once.
		ctx.put("getResourceAsStream:/screens/demo.view",
				(java.util.function.Supplier<?>) () -> new ByteArrayInputStream("{ xtype: 'jxpanel' }".getBytes()));
		ServletContext context = proxy(ServletContext.class, ctx);
		Map<String, Object> cfg = new HashMap<String, Object>();
		cfg.put("getServletContext", context);
		ServletConfig config = proxy(ServletConfig.class, cfg);

		Map<String, Object> ses = new HashMap<String, Object>();
		ses.put("getId", "S1");
		HttpSession session = proxy(HttpSession.class, ses);
		Map<String, Object> req = new HashMap<String, Object>();
		req.put("getMethod", "POST");
		req.put("getSession", session);
		req.put("getContextPath", "/testWeb");
		req.put("getServletPath", "/CMPServlet");
		req.put("getParameter:action", ViewReaderBuilder.class.getName());
		req.put("getParameter:eventId", "constructui");
		// The view name "screens.demo" is read from the resource "/screens/demo.view" and comes
		// back as path "$screens_demo.view".
		req.put("getParameter:view", "screens.demo");
		req.put("getParameter:customParameters", "{a: 1}");
		req.put("getParameter:_browserId", "B7");
		req.put("getAttribute:" + JxAbstractServlet.REQ_ATTR_DEBUGINWAR, Boolean.TRUE);
		HttpServletRequest request = proxy(HttpServletRequest.class, req);
		StringWriter out = new StringWriter();
		Map<String, Object> res = new HashMap<String, Object>();
		// The PrintWriter wraps the StringWriter directly, so the written JSON is there without a
		// flush.
		res.put("getWriter", new PrintWriter(out));
		HttpServletResponse response = proxy(HttpServletResponse.class, res);

		JxServlet servlet = new JxServlet();
		servlet.init(config);
		servlet.service(request, response);

		Map<String, Object> answer = JSON2MapCreator.fromString(out.toString());
		assertEquals(Boolean.TRUE, answer.get("success"));
		Map<String, Object> data = (Map<String, Object>) answer.get("data");
		assertEquals("jxresthostcontainer", data.get("xtype"));
		assertEquals("$screens_demo.view", data.get("path"));
		assertEquals("jxpanel", ((Map<String, Object>) data.get("__jxviewConfig")).get("xtype"));
		// The expected value is an Integer, so the parser must turn the 1 in "{a: 1}" into an
		// Integer, not a Long or a Double.
		assertEquals(1, ((Map<String, Object>) data.get("__jxmodel")).get("a"));
		// This reads the key that the proxy's setAttribute handling made:
		// "JxWebCache:/testWeb:B7", from the context path and browser id.
		assertTrue(ses.containsKey("getAttribute:JxWebCache:/testWeb:B7"));
	}
}
