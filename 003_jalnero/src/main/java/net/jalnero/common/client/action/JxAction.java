package net.jalnero.common.client.action;

/**
 * A server-side action that JxServlet runs for a request.
 */
public interface JxAction
{
	/**
	 * Returns the answer the servlet sends back for the request.
	 */
	JxActionResponse performAction(JxActionRequest request);
}
