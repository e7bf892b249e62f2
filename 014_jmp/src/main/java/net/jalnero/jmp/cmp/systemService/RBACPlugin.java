/*
 * Classifies the caller of each intercepted EJB invocation and records the result in the
 * invocation's context data under JmpUser before handing control to the rest of the plugin chain.
 * doPlugin reads the caller principal. Internal users are marked InternalUser. A JmpPrincipal is
 * marked Authorized, and its row id is pushed into the RBAC context of the first
 * ApiContextInternals parameter, with access control enabled. Callers with no principal, or with
 * an unrecognised one, stay marked None and still continue down the chain.
 */
package net.jalnero.jmp.cmp.systemService;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

import javax.ejb.EJBContext;
import javax.interceptor.InvocationContext;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.cmp.notification.NotificationContext;
import net.jalnero.jmp.cmp.serviceApiCommon.ApiContextInternals;
import net.jalnero.jmp.cmp.sessionmgt.JxInterceptorPlugin;
import net.jalnero.jmp.cmp.sessionmgt.JxInterceptorPluginChain;
import net.jalnero.jmp.cmp.sessionmgt.JxInterceptorPluginTXListener;
import net.jalnero.jmp.cmp.systemService.security.AuthorizationException;
import net.jalnero.jmp.cmp.systemService.security.JmpPrincipal;
import net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.constant.cmp.CmpMessageCode;

import org.jboss.logging.Logger;

public class RBACPlugin implements JxInterceptorPlugin, JxInterceptorPluginTXListener {
    private static Logger logger = Logger.getLogger(RBACPlugin.class.getName());
    /**
     * Key written into the invocation's context data; the value is one of the constants below, and
     * doPlugin matches the stored value against these same objects.
     */
    public static final String JMP_USER_KEY = "JmpUser";
    public static final String JMP_USER_VALUE_NONE = "None";
    public static final String JMP_USER_VAL_AUTHORIZED = "Authorized";
    public static final String JMP_USER_VALUE_NOT_AUTHORIZED = "NotAuthorized";
    public static final String JMP_USER_VAL_INTERNAL = "InternalUser";

    /**
     * Filled by getManagedOjbectInfoList; entries accumulate across calls on the same plugin
     * instance.
     */
    private Collection<ManagedObjectInfo> managedObjInfoList = new ArrayList<ManagedObjectInfo>();

    /**
     * Set on each doPlugin from the RBAC context passed in the parameters, before the principal is
     * examined, so it holds the incoming id rather than the principal's row id.
     */
    private int userId;

    private final static boolean turnOnFlag = false;

    public RBACPlugin() {
    }

    @Override
    public void doPlugin(InvocationContext ctx, EJBContext sessionCtx, JxInterceptorPluginChain pluginChain) throws Exception {
        Map<String, Object> ctxData = ctx.getContextData();
        RBACContext rbcCtx = getRbacContext(ctx.getParameters());
        Principal who = null;

        // Without a chain there is nothing to continue, so the plugin returns before writing
        // anything to the context data.
        if (pluginChain == null) {
            logger.error("pluginChain should not be null!");
            return;
        }
        try {
            // When no caller is available, the container throws IllegalStateException; it is
            // swallowed so that who stays null and the caller is treated as unknown.
            who = sessionCtx.getCallerPrincipal();

        } catch (IllegalStateException e) {
        }

        // Default value, so the key is set on every path that reaches the dispatch below.
        ctxData.put(JMP_USER_KEY, JMP_USER_VALUE_NONE);

        if (rbcCtx != null) {
            this.userId = rbcCtx.getUserId();
        }

        if (who != null) {
            // Checked first, so an internal principal is marked internal even if it is also a
            // JmpPrincipal.
            if (InternalLoginContext.isInternalUser(who)) {
                ctxData.put(JMP_USER_KEY, JMP_USER_VAL_INTERNAL);

            } else if (who instanceof JmpPrincipal) {
                // This local shadows the field, so the principal's row id reaches only the RBAC
                // context, not this.userId.
                int userId = ((JmpPrincipal) who).getUserRowId();
                ctxData.put(JMP_USER_KEY, JMP_USER_VAL_AUTHORIZED);

                Object[] params = ctx.getParameters();
                if (params != null) {
                    // Only the first ApiContextInternals parameter receives the id; the loop stops
                    // there.
                    for (Object obj : params) {
                        if (obj != null) {
                            if (obj instanceof ApiContextInternals) {
                                RBACContext rbacCtx = ((ApiContextInternals) obj).getRBACContext();
                                rbacCtx.setUserId(userId);
                                rbacCtx.enableAccessControl();
                                break;
                            }
                        }
                    }
                }

            }
        }
        // Compared by reference; the map only holds the constant objects put above, so identity
        // picks the matching branch.
        Object MY_JMP_USER_KEY = ctxData.get(JMP_USER_KEY);
        if (MY_JMP_USER_KEY == JMP_USER_VAL_AUTHORIZED) {
            pluginChain.doPlugin(ctx, sessionCtx);
        } else if (MY_JMP_USER_KEY == JMP_USER_VAL_INTERNAL) {
            pluginChain.doPlugin(ctx, sessionCtx);
        } else if (MY_JMP_USER_KEY == JMP_USER_VALUE_NONE) {
            pluginChain.doPlugin(ctx, sessionCtx);
        } else if (MY_JMP_USER_KEY == JMP_USER_VALUE_NOT_AUTHORIZED) {
            throw new AuthorizationException(MessageCode.getMessage(CmpMessageCode.ERR_CMP_AUTHORIZATION_FAILED));
        } else {
            logger.warn("Should never get this key value; " + MY_JMP_USER_KEY);
        }
    }

    /**
     * Returns the RBAC context of the first ApiContextInternals parameter, or null when there are
     * no parameters or none match; null leaves userId unchanged.
     */
    private RBACContext getRbacContext(Object[] params) {
        if (params != null) {
            for (Object param : params) {
                if (param instanceof ApiContextInternals) {
                    return ((ApiContextInternals) param).getRBACContext();
                }
            }
        }

        return null;
    }

    /**
     * Scans the notification context's JPA entity table of the first ApiContextInterface
     * parameter, copies entries with status 1 into managedObjInfoList and moves them to status 2
     * so a later call skips them. Example: statuses 1, 2, 1 add two entries, logged with i = 0 and
     * 1.
     */
    private void getManagedOjbectInfoList(InvocationContext ctx) {
        Object[] params = ctx.getParameters();
        if (params == null)
            return;

        for (Object param : params) {
            if (param instanceof ApiContextInterface) {
                NotificationContext nc = ((ApiContextInternals) param).getNotificationContext();

                Hashtable<String, ManagedObjectInfo> moilist = nc.getJpaEntities();

                int i = 0;
                for (Enumeration e = moilist.keys(); e.hasMoreElements();) {
                    String key = (String) e.nextElement();
                    ManagedObjectInfo moi = moilist.get(key);
                    if (moi.getStatus() == 1) {
                        managedObjInfoList.add(moi);
                        moi.setStatus(2);
                        logger.info("getManagedOjbectInfoList: " + moi.toString() + " i = " + i++);
                    }
                }

                return;
            }
        }

        return;
    }

    /**
     * No work is done at transaction boundaries.
     */
    @Override
    public void beforeCompletion() {

    }

    @Override
    public void afterCompletion(int status) {

    }

}
