/*
 * Server-side ApiContext that adds a NotificationContext and an RBACContext, each created new for
 * every instance. It reads and writes the registration context through the inherited
 * registrationCtx field.
 */
package net.jalnero.jmp.cmp.serviceApiCommon;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.RegistrationContext;
import net.jalnero.jmp.cmp.notification.NotificationContext;
import net.jalnero.jmp.cmp.systemService.RBACContext;

public class InternalApiContext  extends ApiContext implements ApiContextInterface, ApiContextInternals
{
	private NotificationContext notificationCtx = new NotificationContext();
	private RBACContext rbacCtx = new RBACContext();

	public InternalApiContext ()
	{
		super();
	}

	/**
	 * Wraps a caller's ApiContext. The notification and RBAC contexts are still new here and are
	 * not taken from ctx.
	 */
	public InternalApiContext(ApiContext ctx) {
		super(ctx);
	}

	@Override
	public RegistrationContext getRegistrationContext()
	{
		return this.registrationCtx;
	}

	@Override
	public void setRegistrationContext(RegistrationContext registrationCtx)
	{
		this.registrationCtx = registrationCtx;
	}

	@Override
	public NotificationContext getNotificationContext() {
		return notificationCtx;
	}

	@Override
	public RBACContext getRBACContext() {
		return rbacCtx;
	}
}
