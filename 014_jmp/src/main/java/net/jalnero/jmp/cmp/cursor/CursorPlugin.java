/*
 * Prepares the paging context for EJB methods annotated with @Cursor, as one plugin in an
 * interceptor chain. Before the call it finds the InternalPagingContext argument and fills in the
 * annotation's query name, entity class and MO class, plus the caller's user name. It then passes
 * control to the rest of the chain. Afterwards it attaches a plain PagingContext copy to a
 * PagingResult return value if that result has no context yet. Methods without the annotation are
 * only passed through.
 */
package net.jalnero.jmp.cmp.cursor;

import java.security.Principal;

import javax.ejb.EJBContext;
import javax.interceptor.InvocationContext;

import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.annotation.paging.Cursor;
import net.jalnero.jmp.cmp.sessionmgt.JxInterceptorPlugin;
import net.jalnero.jmp.cmp.sessionmgt.JxInterceptorPluginChain;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;

import org.jboss.logging.Logger;
import org.jboss.security.SimplePrincipal;

/**
 * 
 * It extracts the query name from @Cursor annotation and store it into PagingContext.
 * PagingContext is extracted from the parameter list of the interface method.
 * 
 */
public class CursorPlugin implements JxInterceptorPlugin {

    /**
     * Shared by all instances; the failure details from getCallerPrincipal are logged only at
     * debug level.
     */
    private static Logger logger =  Logger.getLogger(CursorPlugin.class.getName());

    /**
     * {@inheritDoc}
     */
    public void doPlugin(InvocationContext ctx, EJBContext sessionCtx,
            JxInterceptorPluginChain pluginChain) throws Exception {

        // Stays null when the method has no @Cursor or no argument is an InternalPagingContext,
        // and in both cases the post-call step is skipped.
        InternalPagingContext pagingCtx = null;
        Cursor cursorAnnotation = ctx.getMethod().getAnnotation(Cursor.class);

        // Extract @Cursor.queryName()
        if (cursorAnnotation != null) {
            String queryName = cursorAnnotation.queryName();

            // Locate PagingContext from the parameters list
            Object[] params = ctx.getParameters();
            // Only a missing parameter array is rejected; an array with no InternalPagingContext
            // in it passes and leaves pagingCtx null.
            if (params == null) {
                throw new Exception( "Method: " + ctx.getMethod().getName() + " in Class: " + ctx.getMethod().getDeclaringClass().getName() + " has a @Cursor annotation, and requires a parameter of type PagingContext.");
            }

            // Null arguments are skipped and the first InternalPagingContext wins, so any later
            // ones keep their old query name.
            for (Object param: params) {
                if (param == null) continue;
                if (param instanceof InternalPagingContext) {
                    pagingCtx = (InternalPagingContext) param;
                    pagingCtx.setQueryName(queryName);
                    break;
                }
            }
            
            if (pagingCtx != null) {
                pagingCtx.setEntityClass(cursorAnnotation.entityClass());
                pagingCtx.setMoClass(cursorAnnotation.moClass());            
            }

            // The principal is looked up even when no paging context was found;
            // saveUserNameToPagingCtx then ignores it.
            Principal caller = getCallerPrincipal(sessionCtx);
            saveUserNameToPagingCtx(caller, pagingCtx);

        }

        // The rest of the chain has to run first, because its result is read back on the next
        // lines.
        pluginChain.doPlugin(ctx, sessionCtx);

        if (pagingCtx != null) {
            Object resultObject = pluginChain.getResult();
            // The result is only changed when it is a PagingResult, and a context the chain
            // already set is never replaced.
            if (resultObject != null && resultObject instanceof PagingResult) {
                PagingResult result = (PagingResult) resultObject;
                if (result.getPagingContext() == null) {
                    // Inject PagingContext into PagingResult if it is not set yet.
                    result.setPagingContext(pagingCtx.toPagingContext());                    
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void disposeResources() {
    }

    /**
     * Returns null instead of throwing when the container cannot supply a caller, so a lookup
     * failure never stops the intercepted call.
     */
    private Principal getCallerPrincipal(EJBContext ejbCtx) {
        Principal retval = null;
        try {
            retval = ejbCtx.getCallerPrincipal();
        } catch (Exception ex) {
            logger.debug("Failed to retrieve caller principal from EJBContext. Exception is " + ex.getClass() + " : " + ex.getMessage());
            logger.debug("You can ignore this exception if it happens in the automation test environement or initial login process.");
            logger.debug("Exception stacktrace: " + ex);
        }

        return retval;
    }
    
    /**
     * Does nothing unless both the caller and the context are present; a SimplePrincipal's name
     * goes through ACLUtilities.getUserNameFromPrincipal, and any other principal's name is stored
     * as it is.
     */
    private void saveUserNameToPagingCtx(Principal caller, InternalPagingContext pagingCtx) {
        if (caller != null && pagingCtx != null) {
            String userName = caller.getName();
            if (caller instanceof SimplePrincipal) {
                userName = ACLUtilities.getUserNameFromPrincipal(userName);
            }
            pagingCtx.setUserName(userName); 
        }
    }
    
}
