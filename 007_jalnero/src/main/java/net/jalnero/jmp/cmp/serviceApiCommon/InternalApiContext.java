/*
 * Extends ApiContext with the internal accessors of ApiContextInternals; the registration,
 * authorization and base-URL getters read fields inherited from ApiContext, and getDomainCtx comes
 * from there too.
 */
package net.jalnero.jmp.cmp.serviceApiCommon;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.RegistrationContext;
import net.jalnero.jmp.cmp.notification.NotificationContext;
import net.jalnero.jmp.cmp.systemService.RBACContext;
import net.jalnero.jmp.webSvc.security.AuthorizationContext;

public class InternalApiContext extends ApiContext implements ApiContextInterface, ApiContextInternals {

    /**
     * Notification and RBAC contexts belong to this subclass alone; each instance gets its own
     * pair at construction and no setter replaces them.
     */
    private NotificationContext notificationCtx;
    private RBACContext rbacCtx;


    public InternalApiContext() {
        super();
        this.notificationCtx = new NotificationContext();
        this.rbacCtx = new RBACContext();
    }

    /**
     * The copy goes through ApiContext's constructor; notification and RBAC contexts are always
     * created fresh rather than taken from ctx.
     */
    public InternalApiContext(ApiContext ctx) {
        super(ctx);
        this.notificationCtx = new NotificationContext();
        this.rbacCtx = new RBACContext();
    }

    public RegistrationContext getRegistrationContext() {
        return this.registrationCtx;
    }

    public void setRegistrationContext(RegistrationContext registrationCtx) {
        this.registrationCtx = registrationCtx;
    }

    public NotificationContext getNotificationContext() {
        return notificationCtx;
    }

    public RBACContext getRBACContext() {
        return rbacCtx;
    }

    public AuthorizationContext getAuthCtx() {
        return authCtx;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

}
