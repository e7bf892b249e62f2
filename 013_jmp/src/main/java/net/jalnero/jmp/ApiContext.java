/*
 * Carries a registration context, an authorization context and a base URL for API calls. Every
 * enable method funnels into enableNotificationInternal, which records categories, the annotation
 * flag, the session and a screen:browser opaque string in the registration context. The copy
 * constructor and setAuthDetailsAndBaseUrl build new context objects from the ones passed in
 * rather than holding on to them.
 */
package net.jalnero.jmp;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.webSvc.security.AuthorizationContext;

public class ApiContext implements ApiContextInterface
{
    private static final long serialVersionUID = -7461295567746898979L;
    
    public static ApiContext create()
    {
        return new ApiContext();
    }
    
    protected RegistrationContext registrationCtx = new RegistrationContext();
    protected AuthorizationContext authCtx;
    protected String baseUrl;
    
    public ApiContext()
    {
        registrationCtx = new RegistrationContext();
        authCtx = new AuthorizationContext();
    }

    /**
     * Builds new registration and authorization contexts from those of ctx, and reuses its base
     * URL string. A null ctx throws a NullPointerException.
     */
    public ApiContext(ApiContext ctx)
    {
        registrationCtx = new RegistrationContext(ctx.registrationCtx);
        authCtx = new AuthorizationContext(ctx.authCtx);
        baseUrl = ctx.baseUrl;
    }

    public void enableClientNotificationForReturnedObjectCategory(String sessionId, String screenId, String browserId)
    {
        // A null category list leaves the registered categories unchanged; the flag is set to true
        // only for the stats variant.
        this.enableNotificationInternal(null, false, sessionId, screenId, browserId);
    }

    public void enableClientNotification(String category, String sessionId, String screenId, String browserId)
    {
        List<String> c = new ArrayList<String>();
        c.add(category);
        this.enableNotificationInternal(c, false, sessionId, screenId, browserId);
    }
    
    public void enableClientNotifications(List<String> categories, String sessionId, String screenId,
        String browserId)
    {
        this.enableNotificationInternal(categories, false, sessionId, screenId, browserId);
    }
        
    public void enableClientNotificationForReturnedStats(String sessionId, String screenId, String browserId)
    {
        this.enableNotificationInternal(null, true, sessionId, screenId, browserId);
    }
    
    /**
     * Categories accumulate across calls because addAll appends. The annotation flag, session and
     * opaque data are overwritten on each call. For example, screen "s1" and browser "b2" give
     * "s1:b2", and a null id appears as "null".
     */
    private void enableNotificationInternal(List<String> categories, boolean isAnnotation, String sessionId, String screenId, String browserId)
    {
        if (categories != null)
            registrationCtx.getObjectCategories().addAll(categories);
        
        registrationCtx.setAnnotationFlag(isAnnotation);

        registrationCtx.setSession(sessionId);

        String clientOpaqueData = screenId + ":" + browserId;
        registrationCtx.setOpaqueData(clientOpaqueData);
    }
    
    /**
     * A null authCtxt keeps the current authorization context, but baseUrl is always replaced,
     * even by null.
     */
    public void setAuthDetailsAndBaseUrl(AuthorizationContext authCtxt, String baseUrl)
    {
        if(authCtxt != null)
            this.authCtx = new AuthorizationContext(authCtxt);
        
        this.baseUrl = baseUrl;
    }
}
