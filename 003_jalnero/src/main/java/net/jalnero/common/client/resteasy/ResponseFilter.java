/*
 * Servlet filter that runs the rest of the chain with a response wrapper that records the status
 * code, then passes the outcome to JxServletUtils.postProcessResponse. On success it passes only a
 * note that the data went straight to the output stream. On any exception it resets the buffer and
 * prints the text returned for that exception instead.
 */
package net.jalnero.common.client.resteasy;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.server.JxServletUtils;

import org.jboss.logging.Logger;

public class ResponseFilter implements Filter {

    private static Logger logger = Logger.getLogger(JxServlet.class);

    /**
     * Keeps the last status set through either setStatus overload so getStatus can return it;
     * getStatus gives 0 if no status was set.
     */
    private static class MyHttpServletResponseWrapper extends HttpServletResponseWrapper {
        private int statusCode;

        public MyHttpServletResponseWrapper(HttpServletResponse httpServletResponse) {
            super(httpServletResponse);
        }

        public void setStatus(int statusCode) {
            this.statusCode = statusCode;
            super.setStatus(statusCode);
        }

        public void setStatus(int statusCode, String mesg) {
            this.statusCode = statusCode;
            super.setStatus(statusCode, mesg);
        }

        public int getStatus() {
            return statusCode;
        }
    }

    public void init(FilterConfig filterConfig) throws ServletException {
    }

    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {
        // Fetched before the chain runs so the error text can still be written after the chain
        // throws.
        ServletOutputStream os = servletResponse.getOutputStream();
        HttpServletRequest request = (HttpServletRequest) servletRequest;
        MyHttpServletResponseWrapper response = new MyHttpServletResponseWrapper((HttpServletResponse) servletResponse);
        try {
            filterChain.doFilter(request, response);
            JxServletUtils.postProcessResponse(request, "RESTeasy data emitted directly to ServletOutputStream", null, logger);
        } catch (Exception e) {
            // Clears any partial output still buffered so the error text is not appended to it.
            servletResponse.resetBuffer();
            String returnValue = JxServletUtils.postProcessResponse(request, null, e, logger);
            os.print(returnValue);
        }
    }


    public void destroy() {

    }
}
