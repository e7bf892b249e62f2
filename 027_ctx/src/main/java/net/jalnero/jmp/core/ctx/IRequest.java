package net.jalnero.jmp.core.ctx;

import java.util.Map;

/**
 * Request view used by core context code, exposing URI, session, parameters and remote address
 * without tying callers to a servlet type.
 */
public interface IRequest {

	String getURI();

	String getSessionId();

	/**
	 * Get all values of the named request parameter.
	 *
	 * @param name A String containing the name of the parameter asked for.
	 * @return An array of the values of this parameter.
	 */
	String[] getParameters(String name);

	/**
	 * Single-value form of getParameters for the same parameter name.
	 */
	String getParameter(String name);

	Map<String, String[]> getParameterMap();

	String getRemoteAddress();
}
