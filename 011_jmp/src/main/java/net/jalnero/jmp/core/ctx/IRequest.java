/*
 * Abstracts an incoming request: its URI, session id and named request parameters.
 */
package net.jalnero.jmp.core.ctx;

import java.util.Map;

public interface IRequest {
  public String getURI();

  public String getSessionId();

  /**
   * Returns every value sent under the key, unlike the single-value getter below.
   */
  public String[] getParameters(String key);

  public String getParameter(String key);

  public Map<String, String []> getParameterMap();

}
