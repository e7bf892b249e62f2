/*
 * Handles each action request from the web client. It wraps the request so actions cannot reach
 * the HTTP session, copies the client's timezone and locale parameters into the global web cache,
 * runs the named action and writes a string back. Exceptions in the action path are turned into
 * the text from JxServletUtils.postProcessResponse. Static helpers build action URLs from the
 * prefix stored on the current thread's request. Private helpers format request details and keep a
 * short list of recent error messages in the global web cache.
 */
package net.jalnero.common.client.server;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxAction;
import net.jalnero.common.client.action.JxActionEvent;
import net.jalnero.common.client.action.JxActionFactory;
import net.jalnero.common.client.action.JxActionRequest;
import net.jalnero.common.client.action.JxActionResponse;
import net.jalnero.common.client.json.JSON2MapCreator;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.constant.cmp.CmpMessageCode;

import org.jboss.logging.Logger;

/**
 * This is the general Jx servlet.<br>
 * The request names the action to invoke in its parameter "action".<br>
 * The servlet creates the action with {@code JxActionFactory}, builds a {@code JxActionRequest}
 * from the request parameters and calls {@code JxAction.performAction()}. It then writes the
 * JSON form of the {@code JxActionResponse} to the response.<br>
 */

public class JxServlet extends JxAbstractServlet
{
	private static Logger logger = Logger.getLogger(JxServlet.class);

	protected void doInternalPost(HttpServletRequest request, HttpServletResponse response)
		throws IOException
	{
		// Both getSession overloads end in UnsupportedOperationException, so any action that asks
		// this wrapped request for a session fails; the message points to the web cache instead.
		request = new HttpServletRequestWrapper(request) {
			public HttpSession getSession()
			{
				return getSession(true);
			}

			public HttpSession getSession(boolean create)
			{
				throw new UnsupportedOperationException("Please use JxServlet.getCurrentWebCache() instead.");
			}
		};
		String actionString = request.getParameter("action");

		String[] webcacheParams = {"timezone_jan1", "timezoneoffset_jan1", "timezone_jul1",
			"timezoneoffset_jul1", "locale"};

		// Only parameters present in the request overwrite cached values; absent ones keep their
		// earlier values.
		for (String webcacheParam : webcacheParams) {
			String param = request.getParameter(webcacheParam);
			if (param != null) {
				getCurrentGlobalJxWebCache().setAttribute(webcacheParam, param);
			}
		}

		response.setContentType("application/json");
		Writer out = response.getWriter();
		String returnValue = null;
		try {

			if (actionString != null) {
				JxAction action = JxActionFactory.createAction(actionString);
				if (action != null) {
					JxActionResponse actionResponse = action.performAction(
							createActionRequest(actionString, request));
					// An action that returns null produces an empty body rather than JSON.
					if (actionResponse == null) {
						returnValue = "";
					} else {
						returnValue = actionResponse.toJSON();
					}
				} else {
					// For an unknown action, the action name is appended directly after the
					// message text.
					returnValue = "{success: 'false', message: '"+
						MessageCode.getMessage(CmpMessageCode.ERR_CMP_INVALID_ACTION) + actionString + "'}";
				}
			} else {
				returnValue = "{success: 'false', message: '"+
					MessageCode.getMessage(CmpMessageCode.ERR_CMP_ACTION_NOT_SPECIFIED) + "'}";
			}
			// The return value is ignored on this path; the string built above is what gets
			// written.
			JxServletUtils.postProcessResponse(request, returnValue, null, logger);
		}catch(Exception e) {
			// Discards anything already buffered so only the error text returned below reaches the
			// client.
			response.resetBuffer();
			returnValue = JxServletUtils.postProcessResponse(request, null, e, logger);
		}

		out.write(returnValue);
	}

	protected JxActionRequest createActionRequest(String actionString, HttpServletRequest request)
	{
		String eventIdString = request.getParameter("eventId");
		String subEventIdString = request.getParameter("subEventId");
		String partialRefreshPathString = request.getParameter("partialRefreshPath");
		String moClassString = request.getParameter("moClassType");

		JxActionEvent event = new JxActionEvent(eventIdString, subEventIdString,
																						request.getParameter("properties"),
																						partialRefreshPathString, moClassString);
		String customParam = request.getParameter("customParameters");
		// customParameters is parsed as JSON into the event's map only when it is present and
		// non-empty.
		if(customParam != null && customParam.length() > 0) {
			event.setCustomParameters(JSON2MapCreator.fromString(customParam));
		}
		return new JxActionRequest(actionString, event, request);
	}

	public static final String constructActionURL(Class actionCls)
	{
		return constructActionURL(actionCls.getCanonicalName());
	}

	public static final String constructActionURL(String actionKey)
	{
		// The prefix comes from the current thread's request attribute, so this works only while a
		// request is being served on this thread; for example, prefix "/app/jx" and key "a.B" give
		// "/app/jx?action=a.B".
		StringBuffer sb = JxAbstractServlet.constructReturnURLPrefix();
		sb.append('?');
		sb.append("action").append('=').append(actionKey);
		return sb.toString();
	}

	public static final String constructActionURL(String actionKey, Map<String,String> params)
	{
		StringBuffer sb = new StringBuffer(constructActionURL(actionKey));
		 // Each entry adds "&key=value" as given, in the map's iteration order, with no encoding.
		 for (Map.Entry<String, String > entry : params.entrySet()) {
			 sb.append ("&").append(entry.getKey()).append('=').append(entry.getValue());
		 }
		return sb.toString();
	}

	private static JxException packageException(Exception origE)
	{
		// A JxException passes through unchanged; any other exception is wrapped under the
		// uncaught-exception code with its message, or "" if that is null, and kept as the
		// original throwable.
		if(origE instanceof JxException){
			return (JxException)origE;
		}
		JxException e = new JxException(CommonMessageCode.ERR_UNCAUGHT_EXCEPTION,
			new Object[]{origE.getMessage() == null ? "" : origE.getMessage()});
		e.setOriginalThrowable(origE);
		return e;
	}

	private void logRequest(StringBuffer loggingMesg)
	{
		loggingMesg.append("Request for SessionID = ");
		loggingMesg.append(getCurrentUserKey());
		loggingMesg.append(" BrowserID = ");
		loggingMesg.append(getCurrentBrowserID());
		loggingMesg.append('\n');
		// Parameters missing from the request are appended as "null", and every entry ends with a
		// comma.
		String[] webcacheParams = { "action",
			"eventId",
			"properties",
			"timezone_jan1",
			"timezoneoffset_jan1",
			"timezone_jul1",
			"timezoneoffset_jul1",
			"locale"
		};
		HttpServletRequest request = getCurrentRequest();
		for(String webcacheParam : webcacheParams) {
			String param = request.getParameter(webcacheParam);
			loggingMesg.append(webcacheParam).append(" = ").append(param).append(',');
		}
		loggingMesg.append('\n');		
	}

	private boolean logException(JxException e, StringBuffer loggingMesg)
	{
		boolean returnVal = false;
		StringWriter exceptionBuffer = new StringWriter();
		PrintWriter  exceptionBufferPrint = new PrintWriter(exceptionBuffer);
		// Returns true when a wrapped original throwable exists, in which case its stack trace is
		// logged instead of the wrapper's.
		if(e.getOriginalThrowable() != null) {
			returnVal = true;
			e.getOriginalThrowable().printStackTrace(exceptionBufferPrint);
		} else {
			e.printStackTrace(exceptionBufferPrint);
		}
		exceptionBufferPrint.close();
		loggingMesg.append(exceptionBuffer.toString());
		loggingMesg.append("\n");

		return returnVal;
	}

	private void recordError(String message)
	{
		final int MAX_SIZE = 10;
		// Up to MAX_SIZE messages are kept under "Debug::Exceptions"; the list is created and
		// stored on first use.
		Vector exceptions = (Vector) getCurrentGlobalJxWebCache().getAttribute("Debug::Exceptions");
		if(exceptions == null) {
			exceptions = new Vector(10);
			getCurrentGlobalJxWebCache().setAttribute("Debug::Exceptions", exceptions);
		}
		// When the list is full, the oldest message at index 0 is dropped first, so an eleventh
		// call leaves the second through eleventh messages.
		if(exceptions.size() == MAX_SIZE) {
			exceptions.remove(0);
		}
		exceptions.add(message);
	}
}
