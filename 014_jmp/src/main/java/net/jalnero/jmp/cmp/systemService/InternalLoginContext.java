package net.jalnero.jmp.cmp.systemService;

import java.security.Principal;

import net.jalnero.jmp.exception.JMPRuntimeException;

import org.jboss.security.client.SecurityClient;
import org.jboss.security.client.SecurityClientFactory;

/**
 * Runs server-side work (timers, message beans, application start) as the platform's internal
 * user, so that calls to secured beans have a caller. The login module accepts this user without
 * a password check, and RBAC lets it through.
 */
public class InternalLoginContext {

    public static final String INTERNAL_USER = "$$$internal";

    private SecurityClient client;

    public static boolean isInternalUser(Principal who) {
        // False for a null principal.
        return who != null && INTERNAL_USER.equals(who.getName());
    }

    /**
     * Throws JMPRuntimeException on failure; pair each call with logout in a finally block.
     */
    public void login() {
        try {
            client = SecurityClientFactory.getSecurityClient();
            client.setSimple(INTERNAL_USER, "");
            client.login();
        } catch (Exception e) {
            throw new JMPRuntimeException("Internal login failed", e);
        }
    }

    public void logout() {
        // Does nothing when login was never called or logout already ran. A login that failed
        // after the client was obtained still leaves it set, so logout runs.
        if (client != null) {
            client.logout();
            client = null;
        }
    }
}
