/*
 * Exposes the contexts an API context carries for internal use: registration (readable and
 * replaceable), notification, RBAC, authorization and domain.
 */
package net.jalnero.jmp.cmp.serviceApiCommon;

import net.jalnero.jmp.DomainContext;
import net.jalnero.jmp.RegistrationContext;
import net.jalnero.jmp.cmp.notification.NotificationContext;
import net.jalnero.jmp.cmp.systemService.RBACContext;
import net.jalnero.jmp.webSvc.security.AuthorizationContext;

public interface ApiContextInternals {

    public RegistrationContext getRegistrationContext();

    /**
     * Replaces the registration context on this same object; later getters see the new value.
     */
    public void setRegistrationContext(RegistrationContext registrationCtx);

    public NotificationContext getNotificationContext();

    public RBACContext getRBACContext();

    public AuthorizationContext getAuthCtx();

    public DomainContext getDomainCtx();


}
