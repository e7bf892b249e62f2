/*
 * Handles three unsecured servlet paths (logout, login and login error), applies each path's
 * session or request side effect, then renders a response in one shared step. That step either
 * includes a page from the /sm context or, for a login whose query string carries credentials,
 * writes a self-submitting form that posts them to j_security_check. The logout flag set in
 * service picks the logout page and also rules out the credential branch.
 */
package net.jalnero.jmp.cmp.sessionmgt;

import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.xml.security.exceptions.Base64DecodingException;
import org.apache.xml.security.utils.Base64;

public class JxRedirectServlet extends HttpServlet {

    @Override
    protected void service(HttpServletRequest httpServletRequest,
                           HttpServletResponse httpServletResponse) throws ServletException,
            IOException {
        String svlpath = httpServletRequest.getServletPath();
        // getSession() with no argument creates a session when the request has none, so a login
        // records the client address even on a first visit.
        HttpSession s = httpServletRequest.getSession();
        boolean isLogout = false;
        if ("/unsecured/logout".equals(svlpath)) {
            if (s != null) {
                s.invalidate();
                isLogout = true;
            }
        } else if ("/unsecured/login".equals(svlpath)) {
            if (s != null) {
                s.setAttribute("userIpAddr", httpServletRequest.getRemoteAddr());
            }
        } else if ("/unsecured/loginError".equals(svlpath)) {
            httpServletRequest.setAttribute("LoginError", "True");
        } else {
            // Any other path fails here before anything is written, so redirectToLogin runs only
            // for the three known paths.
            throw new ServletException("JxRedirectServlet: operation '" + svlpath + "' not supported!");
        }
        redirectToLogin(httpServletRequest, httpServletResponse, isLogout);
    }

    private void redirectToLogin(HttpServletRequest httpServletRequest,
                                 HttpServletResponse httpServletResponse, boolean isLogout)
            throws IOException, ServletException {
        //if redirect to login page if singled sign on is not set
        String pageName;
        pageName = isLogout ? "/logout.jsp" : "/login.jsp";
        // This check comes after the logout choice, so the parameter, with any value, overrides
        // both pages; a logout request with idleSessionLogout=1 gets /idleSessionLogout.jsp.
        if(httpServletRequest.getParameter("idleSessionLogout") !=null){
        	pageName = "/idleSessionLogout.jsp";
        }
        if (!isLogout && httpServletRequest.getQueryString() != null && httpServletRequest.getQueryString().contains("JunosSpaceID")) {

            String user = httpServletRequest.getParameter("JunosSpaceID");
            String opass = httpServletRequest.getParameter("JunosSpacePW");
            String pass = null;
            try {
                // The password arrives Base64-encoded; a value that fails to decode becomes an
                // empty password, so the form is still written.
                pass = new String(Base64.decode(opass));
            } catch (Base64DecodingException e) {
                pass = "";
            }

            // the credentials go on to the login check in the body of a POST, not in a redirect URL
            httpServletResponse.setContentType("text/html");
            // no-store keeps this response, which holds the decoded password, out of caches.
            httpServletResponse.setHeader("Cache-Control", "no-store");
            // Both values are HTML-escaped, so quotes or angle brackets in them stay inside the
            // value attributes.
            httpServletResponse.getWriter().write("<html><body onload=\"document.forms[0].submit()\"><form method=\"post\" action=\"j_security_check\">"
                    + "<input type=\"hidden\" name=\"j_username\" value=\"" + StringEscapeUtils.escapeHtml(user) + "\"/>"
                    + "<input type=\"hidden\" name=\"j_password\" value=\"" + StringEscapeUtils.escapeHtml(pass) + "\"/></form></body></html>");
        } else {

            RequestDispatcher dispatcher = getServletContext().getContext("/sm").getRequestDispatcher(pageName);
            // The page is looked up in the /sm context, not this one; if no dispatcher is found,
            // only the headers are set and no body is written.
            if (dispatcher != null) {
                httpServletResponse.setContentType("text/html");
                dispatcher.include(httpServletRequest, httpServletResponse);
            }
        }

    }

    // URL-encodes a query parameter value; null is kept as is
    private static String encodeParam(String value) throws IOException {
        return value == null ? null : URLEncoder.encode(value, "UTF-8");
    }
}
