/*
 * At web application startup, stores the Spring web application context in the shared helper so
 * that service lookups by bean name can reach it.
 */
package net.jalnero.jmp.core.servlet;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import net.jalnero.jmp.core.locator.SpringWebContextHelper;

import org.springframework.web.context.support.WebApplicationContextUtils;

public class WtfContextListener implements ServletContextListener {

  public void contextDestroyed(ServletContextEvent event) {
  }

  public void contextInitialized(ServletContextEvent event) {
    // Spring returns null here when no root web application context is registered, and that null
    // is then stored.
    SpringWebContextHelper.setSpringCtx(WebApplicationContextUtils.getWebApplicationContext(event.getServletContext()));
  }

}
