package net.jalnero.jmp;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.webSvc.security.AuthorizationContext;

/**
 * @description: api context containing the registration info, the authorization
 *        info, the http context, and the domain context
 * 
 * 
 */
public class ApiContext implements ApiContextInterface {

    private static final long serialVersionUID = -7461295567746898979L;
    /**
     * registration context
     */
    protected RegistrationContext registrationCtx;
    /**
     * Copied by the copy constructor but not set by any notification method here.
     */
    protected String browserIdGenerateNotification = null;
    /**
     * http context
     */
    protected HttpContext httpCtx;
    /**
     * authorization context
     */
    protected AuthorizationContext authCtx;

    /**
     * domain context
     */
    protected DomainContext domCtx;

    /**
     * @return instantiated api context
     */
    public static ApiContext create() {
        return new ApiContext();
    }

    /**
     * base access url
     */
    protected String baseUrl;

    /**
     * instantiate with empty registration, authorization, http and domain contexts
     */
    public ApiContext() {
        // All four contexts start non-null, so callers can use them without null checks.
        registrationCtx = new RegistrationContext();
        authCtx = new AuthorizationContext();
        httpCtx = new HttpContext();
        domCtx = new DomainContext();
    }

    /**
     * instantiate with copies of the contexts of a provided api context
     * 
     * @param ctx
     *            the api context from which to copy the contexts
     */
    public ApiContext(ApiContext ctx) {
        // Each context is rebuilt through its copy constructor; those constructors share the
        // collections inside, so a copy is not fully independent.
        this.registrationCtx = new RegistrationContext(ctx.registrationCtx);
        this.authCtx = new AuthorizationContext(ctx.authCtx);
        this.httpCtx = new HttpContext(ctx.httpCtx);
        this.domCtx = new DomainContext(ctx.domCtx);
        this.baseUrl = ctx.baseUrl;
        this.browserIdGenerateNotification = ctx.getBrowserIdGenerateNotification();
    }

    /**
     * @param sessionId
     *            associated session id
     * @param screenId
     *            associated screen id
     * @param browserId
     *            associated browser id
     */
    public void enableClientNotificationForReturnedObjectCategory(
            String sessionId, String screenId, String browserId) {
        // A null category list leaves the categories already registered unchanged.
        enableNotificationInternal(null, false, sessionId, screenId, browserId);

    }

    public void enableClientNotification(String category, String sessionId,
            String screenId, String browserId) {
        // A one-element list; a null category is still added as an element.
        List<String> c = new ArrayList<>();
        c.add(category);
        enableNotificationInternal(c, false, sessionId, screenId, browserId);
    }

    /**
     * @param categories
     *            object categories to enable for notifications
     * @param sessionId
     *            associated session id
     * @param screenId
     *            associated screen id
     * @param browserId
     *            associated browser id
     */
    public void enableClientNotifications(List<String> categories,
            String sessionId, String screenId, String browserId) {
        enableNotificationInternal(categories, false, sessionId, screenId,
                browserId);

    }

    /**
     * @param sessionId
     *            associated session id
     * @param screenId
     *            associated screen id
     * @param browserId
     *            associated browser id
     */
    public void enableClientNotificationForReturnedStats(String sessionId,
            String screenId, String browserId) {
        enableNotificationInternal(null, true, sessionId, screenId, browserId);
    }

    private void enableNotificationInternal(List<String> categories,
            boolean isAnnotation, String sessionId, String screenId,
            String browserId) {
        if (categories != null) {
            // Categories accumulate across calls and are never replaced.
            registrationCtx.getObjectCategories().addAll(categories);
        }
        // Each call overwrites the annotation flag, session and opaque data set by any earlier
        // call.
        registrationCtx.setAnnotationFlag(isAnnotation);
        registrationCtx.setSession(sessionId);
        // Example: screen "s1" and browser "b2" give "s1:b2"; a null part becomes the text "null".
        String clientOpaqueData = screenId + ":" + browserId;
        registrationCtx.setOpaqueData(clientOpaqueData);
    }

    /**
     * @param authCtx
     *            authorization context to set
     * @param httpContext
     *            http context to set
     * @param baseUrl
     *            base access url to set
     */
    public void copyContexts(AuthorizationContext authCtx,
            HttpContext httpContext, String baseUrl) {
        // A null context keeps the current one, but baseUrl is always overwritten, even with null.
        if (authCtx != null)
            this.authCtx = new AuthorizationContext(authCtx);
        if (httpContext != null)
            this.httpCtx = new HttpContext(httpContext);
        this.baseUrl = baseUrl;
    }

    /**
     * @param authCtx
     *            authorization context to set
     * @param baseUrl
     *            base access url to set
     */
    public void setAuthDetailsAndBaseUrl(AuthorizationContext authCtx,
            String baseUrl) {
        // The http context is left unchanged.
        copyContexts(authCtx, null, baseUrl);
    }

    /**
     * @return the browserIdGenerateNotification
     */
    public String getBrowserIdGenerateNotification() {
        return browserIdGenerateNotification;
    }

    /**
     * @param browserIdGenerateNotification
     *            the browserIdGenerateNotification to set
     */
    public void setBrowserIdGenerateNotification(
            String browserIdGenerateNotification) {
        this.browserIdGenerateNotification = browserIdGenerateNotification;
    }

    /**
     * get http context
     * 
     * @return http context
     */
    public HttpContext getHttpContext() {
        return httpCtx;
    }

    /**
     * set http context
     * 
     * @param httpContext
     */
    public void setHttpContext(HttpContext httpContext) {
        // Stores the given reference, unlike copyContexts, which copies.
        this.httpCtx = httpContext;
    }

    /**
     * get the authorization context
     * 
     * @return authorization context
     */
    public AuthorizationContext getAuthCtx() {
        return authCtx;
    }

    /**
     * set the authorization context
     * 
     * @param authCtx
     */
    public void setAuthCtx(AuthorizationContext authCtx) {
        this.authCtx = authCtx;
    }

    /**
     * get the domain context
     * 
     * @return domain context
     */
    public DomainContext getDomainCtx() {
        return domCtx;
    }

    /**
     * set the domain context
     * 
     * @param domCtx
     */
    public void setDomainCtx(DomainContext domCtx) {
        this.domCtx = domCtx;
    }

}
