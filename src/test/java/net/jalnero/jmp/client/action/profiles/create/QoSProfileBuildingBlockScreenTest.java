/*
 * Drives JxServlet end to end with map-backed proxies for its config, request, response and
 * session. proxy answers a method by name, or by name plus its single String argument, and mirrors
 * each setAttribute into the same map so a later getAttribute sees it. The ses map lives for the
 * whole test, so the JxWebCache the servlet stores for browser B1 survives between requests and
 * can be found and edited between calls. The tests post constructui and load events and search the
 * written response for checkbox states, code point labels and row counts.
 */
package net.jalnero.jmp.client.action.profiles.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.server.JxWebCache;
import net.jalnero.jmp.client.model.profiles.QoSProfileBWAllocationChartAssociationBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfileBandwidthPanelBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfileBuildingBlockBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfileTypePanelBean;
import net.jalnero.jmp.qos.common.PolicerType;
import net.jalnero.jmp.qos.common.QoSProfileType;

import org.junit.Test;

/**
 * The building-block step of the QoS profile wizard, asked through JxServlet: the cached profile type
 * step gives the check states only while the chosen profile type is the cached one. The classify
 * step's grid offers the code points of the chosen type and reports its row count.
 */
public class QoSProfileBuildingBlockScreenTest
{
	@SuppressWarnings("unchecked")
	static <T> T proxy(Class<T> type, Map<String, Object> answers)
	{
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
			// A key like getParameter:action is used only when there is exactly one String
			// argument; other calls look up the bare method name.
			String key = a != null && a.length == 1 && a[0] instanceof String ? m.getName() + ":" + a[0] : m.getName();
			// Stores under the getAttribute key, so setAttribute(k, v) followed by getAttribute(k)
			// returns v.
			if (m.getName().equals("setAttribute"))
				answers.put("getAttribute:" + a[0], a[1]);
			// containsKey is checked first so an entry stored with a null value still wins over
			// the bare-name fallback.
			return answers.containsKey(key) ? answers.get(key) : answers.get(m.getName());
		});
	}

	/**
	 * One session map per test instance; it outlives single requests, which is how the servlet's
	 * cache survives between constructUI calls.
	 */
	private final Map<String, Object> ses = new HashMap<String, Object>();

	/**
	 * Posts a constructui event for QoSProfileBuildingBlockAssociation with the profile type as
	 * the properties parameter, and returns the written response with all whitespace removed,
	 * which the pattern in checked relies on.
	 */
	private String constructUI(JxServlet servlet, String profileType) throws Exception
	{
		Map<String, Object> req = new HashMap<String, Object>();
		req.put("getMethod", "POST");
		req.put("getSession", proxy(HttpSession.class, ses));
		req.put("getContextPath", "/QoSUIWeb");
		req.put("getServletPath", "/CMPServlet");
		req.put("getParameter:action", QoSProfileBuildingBlockAssociation.class.getName());
		req.put("getParameter:eventId", "constructui");
		req.put("getParameter:properties", profileType);
		req.put("getParameter:_browserId", "B1");
		// REQ_ATTR_DEBUGINWAR is answered true for every request built here.
		req.put("getAttribute:" + JxAbstractServlet.REQ_ATTR_DEBUGINWAR, Boolean.TRUE);
		StringWriter out = new StringWriter();
		Map<String, Object> res = new HashMap<String, Object>();
		res.put("getWriter", new PrintWriter(out));
		servlet.service(proxy(HttpServletRequest.class, req), proxy(HttpServletResponse.class, res));
		return out.toString().replaceAll("\\s+", "");
	}

	/** The "checked" value given for the checkbox whose path ends with this name. */
	private static String checked(String answer, String name)
	{
		// Matches checked:true or checked:false followed by a path ending in _ and the name; the
		// first match wins, and no match gives null, which then fails assertEquals.
		Matcher m = Pattern.compile("checked:(true|false),path:'[^']*_" + name + "'").matcher(answer);
		return m.find() ? m.group(1) : null;
	}

	@Test
	public void cachedStepKeepsItsCheckStatesForItsOwnType() throws Exception
	{
		// The servlet is initialized with a context reporting the same /QoSUIWeb path the requests
		// give.
		Map<String, Object> ctx = new HashMap<String, Object>();
		ctx.put("getContextPath", "/QoSUIWeb");
		Map<String, Object> cfg = new HashMap<String, Object>();
		cfg.put("getServletContext", proxy(ServletContext.class, ctx));
		JxServlet servlet = new JxServlet();
		servlet.init(proxy(ServletConfig.class, cfg));

		// The same type string is posted before and after a step is cached, so only the cache
		// differs between the two answers.
		String mf3 = QoSProfileType.MF_X_THREE_LEVEL.toString();
		String answer = constructUI(servlet, mf3);
		// nothing cached: ingress policing checked, egress policing unchecked for a three-level type
		assertEquals(answer, "true", checked(answer, QoSProfileBuildingBlockAssociation.INGRESS_POLICER_CHECKBOX));
		assertEquals(answer, "false", checked(answer, QoSProfileBuildingBlockAssociation.EGRESS_POLICER_CHECKBOX));
		assertEquals(answer, "true", checked(answer, QoSProfileBuildingBlockAssociation.EGRESS_REWRITE_CHECKBOX));

		JxWebCache cache = null;
		// The servlet's cache is found by its session key, which starts with JxWebCache: and ends
		// with the browser id B1; it exists only after the first request.
		for (Map.Entry<String, Object> e : ses.entrySet())
			if (e.getKey().startsWith("getAttribute:JxWebCache:") && e.getKey().endsWith(":B1"))
				cache = (JxWebCache) e.getValue();
		QoSProfileBuildingBlockBean blocks = new QoSProfileBuildingBlockBean();
		// Only egress policing is set in the cached blocks; the asserts below expect ingress
		// policing and egress rewrite as false.
		blocks.setEgressPolicerCheckbox(true);
		QoSProfileTypePanelBean step = new QoSProfileTypePanelBean();
		step.setName("gold");
		// The cached step's type equals the type posted next, the condition under which its states
		// are used.
		step.setProfileType(mf3);
		step.setBuildingBlockBean(blocks);
		// Stored under ProfileBean, the key the building-block step reads the cached type step
		// from.
		cache.setAttribute("ProfileBean", step);

		answer = constructUI(servlet, mf3);
		assertEquals(answer, "false", checked(answer, QoSProfileBuildingBlockAssociation.INGRESS_POLICER_CHECKBOX));
		assertEquals(answer, "true", checked(answer, QoSProfileBuildingBlockAssociation.EGRESS_POLICER_CHECKBOX));
		assertEquals(answer, "false", checked(answer, QoSProfileBuildingBlockAssociation.EGRESS_REWRITE_CHECKBOX));

		// another type: the cached states are not used
		answer = constructUI(servlet, QoSProfileType.BA_X_TWO_LEVEL.toString());
		// With BA_X_TWO_LEVEL both policing boxes come back checked, unlike the three-level
		// default where egress policing is unchecked.
		assertEquals(answer, "true", checked(answer, QoSProfileBuildingBlockAssociation.INGRESS_POLICER_CHECKBOX));
		assertEquals(answer, "true", checked(answer, QoSProfileBuildingBlockAssociation.EGRESS_POLICER_CHECKBOX));
	}

	/** The classify step's grid asked for an event; the chosen code point type comes as a JSON array. */
	private String askClassifyGrid(JxServlet servlet, String eventId, String subEventId) throws Exception
	{
		Map<String, Object> req = new HashMap<String, Object>();
		req.put("getMethod", "POST");
		req.put("getSession", proxy(HttpSession.class, ses));
		req.put("getContextPath", "/QoSUIWeb");
		req.put("getServletPath", "/CMPServlet");
		req.put("getParameter:action", QoSProfileClassifyByBAGridViewAction.class.getName());
		req.put("getParameter:eventId", eventId);
		req.put("getParameter:subEventId", subEventId);
		// The properties parameter chooses DSCP as the code point type.
		req.put("getParameter:properties", "[\"DSCP\"]");
		req.put("getParameter:_browserId", "B1");
		req.put("getAttribute:" + JxAbstractServlet.REQ_ATTR_DEBUGINWAR, Boolean.TRUE);
		StringWriter out = new StringWriter();
		Map<String, Object> res = new HashMap<String, Object>();
		res.put("getWriter", new PrintWriter(out));
		servlet.service(proxy(HttpServletRequest.class, req), proxy(HttpServletResponse.class, res));
		// Unlike constructUI, the whitespace is kept, because the asserts search for spaced text
		// such as "totalRows: 2,".
		return out.toString();
	}

	@Test
	public void classifyGridOffersTheChosenCodePointsAndCountsItsRows() throws Exception
	{
		Map<String, Object> ctx = new HashMap<String, Object>();
		ctx.put("getContextPath", "/QoSUIWeb");
		Map<String, Object> cfg = new HashMap<String, Object>();
		cfg.put("getServletContext", proxy(ServletContext.class, ctx));
		JxServlet servlet = new JxServlet();
		servlet.init(proxy(ServletConfig.class, cfg));

		String answer = askClassifyGrid(servlet, "constructui", null);
		// The constructui answer must already list DSCP code points, checked here by one expected
		// box label.
		assertTrue(answer, answer.contains("boxLabel: \"101110(EF),101110(EF)\""));

		JxWebCache cache = null;
		for (Map.Entry<String, Object> e : ses.entrySet())
			if (e.getKey().startsWith("getAttribute:JxWebCache:") && e.getKey().endsWith(":B1"))
				cache = (JxWebCache) e.getValue();
		// Two checked classes of service, gold at 60 and silver at 40, so the load should give
		// exactly two rows.
		QoSProfileBWAllocationChartAssociationBean chart = new QoSProfileBWAllocationChartAssociationBean();
		chart.setLabel1("gold");
		chart.setCheck1(true);
		chart.setValue1(60);
		chart.setLabel2("silver");
		chart.setCheck2(true);
		chart.setValue2(40);
		QoSProfileBandwidthPanelBean bandwidth = new QoSProfileBandwidthPanelBean();
		bandwidth.setQoSProfileBWAllocationChartAssociationBean(chart);
		// Cached under BandwidthBean so the load event finds the chosen classes of the bandwidth
		// step.
		cache.setAttribute("BandwidthBean", bandwidth);
		// The load subEventId names the ClassifyList grid by its path inside the wizard steps.
		answer = askClassifyGrid(servlet, "load", "$QoSProfileCreateBuilderAction_Steps_ClassifyByBAPanelBean_ClassifyByBAInnerPanelBean_ClassifyList");
		// one row per chosen class of service, and the grid is told how many rows there are
		assertTrue(answer, answer.contains("Cos: \"gold\"") && answer.contains("Cos: \"silver\""));
		assertTrue(answer, answer.contains("totalRows: 2,"));
	}

	/** The policer type help names the blind type a class of service cannot use. */
	@Test
	public void policerTypeHelpNamesTheMissingTwoRateBlindType()
	{
		// The choices hold rate-limit and single-rate three-color blind; the message must name the
		// two-rate blind type, which is not among them.
		ArrayList<String> choices = new ArrayList<String>(Arrays.asList(PolicerType.RATE_LIMIT.toString(),
				PolicerType.SINGLE_RATE_THREE_COLOR_BLIND.toString()));
		assertEquals("The policer type 2R3C (Color Blind) are not supported for the class of service gold",
				QoSprofilePolicerTypeHelpDialogBuilder.getHelpMessage(choices, "gold"));
	}
}
