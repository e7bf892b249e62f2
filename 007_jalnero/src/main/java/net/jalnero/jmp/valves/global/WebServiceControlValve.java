/*
 * Tomcat valve that holds back requests until JmpEarsStatus reports every EAR initialized. Until
 * then only URIs starting with /maintenance pass to the next valve, and all others are redirected
 * there. The first request that sees deployment complete sets a static flag shared by all
 * instances, which is never cleared, so later requests skip the check.
 */
package net.jalnero.jmp.valves.global;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import net.jalnero.jmp.cmp.jboss.subsystem.deployment.JmpEarsStatus;

import org.apache.catalina.connector.Request;
import org.apache.catalina.connector.Response;
import org.apache.catalina.valves.ValveBase;

public class WebServiceControlValve extends ValveBase
{
    /** 
     * Web services enable status.  
     */
    private static boolean isServiceEnable = false;
    
    public void invoke(Request request, Response response)
        throws IOException, ServletException {
        if (isServiceEnable) {
            this.getNext().invoke(request, response);
        } else {
            // Check server deploy status
            if (isDeployCompleted()) {
                isServiceEnable = true;
                this.getNext().invoke(request, response);
            } else if (request.getRequestURI() != null
                    && request.getRequestURI().startsWith("/maintenance")) {
                // Letting /maintenance through keeps the redirect below from sending that page
                // back to itself.
                this.getNext().invoke(request, response);
            } else {
                ((HttpServletResponse)response).sendRedirect("/maintenance");
            }
        }
    }
    
    private boolean isDeployCompleted() {
        return JmpEarsStatus.getInst().isAllEarsInitialized();
    }
    
}
