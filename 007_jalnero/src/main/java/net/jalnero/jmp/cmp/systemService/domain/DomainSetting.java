/*
 * Static helpers that shape per-request domain scoping. They set the access mode on an
 * ApiContext's domain context from the caller's principal, narrow a PagingContext's filter so
 * results fall under a given set of domains, and decide whether a user has 'manage all' enabled.
 * That last check reads the user's stored preference first and falls back to an application-wide
 * configuration value only when no preference exists. No state is kept between calls.
 */
package net.jalnero.jmp.cmp.systemService.domain;

import java.security.Principal;
import java.util.Collection;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.DomainContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.security.JmpPrincipal;
import net.jalnero.jmp.cmp.systemService.security.UserManager;
import net.jalnero.jmp.cmp.systemService.security.UserPreferenceStateTO;
import net.jalnero.jmp.cmp.xmlconfig.application.AppSettingsManager;
import net.jalnero.jmp.criteria.FilterCriteria;
import net.jalnero.jmp.criteria.NodeType;

public class DomainSetting
{

    public static final String         DOMAIN_ACCESS_SETTING     = "$$DomainFullAccessEnabled";

    public static final String         PREFERRED_WORKING_DOMAIN  = "$$PreferredWorkingDomain";

    /**
     * @param apictx -
     *            api context of current request.
     * @param principal -
     *            user principal
     */
    public static void updateApiContextForFullAccess(ApiContext apictx, Principal principal)
    {
        // Only a JmpPrincipal reporting full access mode grants FULL_ACCESS; a null principal or
        // any other principal type falls through to the else branch.
        if (principal != null && principal instanceof JmpPrincipal && ((JmpPrincipal) principal).isFullAccessMode())
        {
            apictx.getDomainCtx().setAccessMode(DomainContext.AccessMode.FULL_ACCESS);
        }
        else if (apictx.getDomainCtx().getAccessMode() == DomainContext.AccessMode.FULL_ACCESS)
        {
            // A context still in FULL_ACCESS from earlier is dropped back to SELECT; any other
            // mode already set is kept unchanged.
            apictx.getDomainCtx().setAccessMode(DomainContext.AccessMode.SELECT);
        }
    }

    /**
     * Unlike the two-argument form, this overload always overwrites the mode, setting defaultMode
     * whenever full access is not granted.
     */
    public static void updateApiContextForFullAccess(ApiContext apictx, Principal principal, DomainContext.AccessMode defaultMode)
    {
        if (principal != null && principal instanceof JmpPrincipal && ((JmpPrincipal) principal).isFullAccessMode())
        {
            apictx.getDomainCtx().setAccessMode(DomainContext.AccessMode.FULL_ACCESS);
        }
        else
        {
            apictx.getDomainCtx().setAccessMode(defaultMode);
        }
    }
    
    /**
     * @param userAccessibleDomains
     * @param ctx
     */
    public static void updateDomainFilterCriteria(Collection<DomainMO> userAccessibleDomains, PagingContext ctx)
    {

        // With a null or empty domain collection the paging context is left exactly as it was, so
        // no domain restriction is added.
        if (userAccessibleDomains != null && userAccessibleDomains.size() > 0)
        {
            // there is filter criteria restrict fetched values to be under
            // accessible domains
            FilterCriteria filterCriteria = ctx.getFilterCriteria();

            FilterCriteria domainCriteria = null;
            for (DomainMO dom : userAccessibleDomains)
            {
                // Each domain becomes an operator node comparing the variable domainId with the id
                // as a string constant, e.g. id 7 gives domainId = "7".
                FilterCriteria currentDomainFilter = new FilterCriteria(new FilterCriteria("domainId",
                        NodeType.VARIABLE), "=", new FilterCriteria(Integer.toString(dom.getId()), NodeType.CONST),
                        NodeType.OPERATOR);

                if (domainCriteria == null)
                {
                    domainCriteria = currentDomainFilter;
                }
                else
                {
                    // Nodes are chained left-nested with 'or': for domains 3, 5 and 9 the result
                    // is ((domainId=3 or domainId=5) or domainId=9).
                    domainCriteria = new FilterCriteria(domainCriteria, "or", currentDomainFilter, NodeType.OPERATOR);
                }
            }
            if (filterCriteria == null)
            {
                filterCriteria = domainCriteria;
            }
            else
            {
                // An existing filter is kept and joined with 'and', so rows must match it and one
                // of the domains; a second call on the same context nests another domain clause.
                filterCriteria = new FilterCriteria(filterCriteria, "and", domainCriteria, NodeType.OPERATOR);
            }
            ctx.setFilterCriteria(filterCriteria);

        }
    }

    /**
     * Check if a user has the 'manage all' flag enabled.
     * 
     * @param user
     *            - user name
     * @return boolean
     */
    public static boolean doesUserHaveManageAllFlagSet(String user)
    {
        UserManager userMgr;
        userMgr = (UserManager) JxServiceLocator.lookup("cmp.sm.UserManagerEJB");

        // The user's stored value under DOMAIN_ACCESS_SETTING, when present, always wins over the
        // application-wide setting.
        UserPreferenceStateTO userPreference = userMgr.getUserPreference(user, DOMAIN_ACCESS_SETTING);
        boolean manageAllEnabled = false;
        if (userPreference != null)
        {
            // parseBoolean yields true only for "true" in any letter case, so any other stored
            // text, including null, means disabled.
            manageAllEnabled = Boolean.parseBoolean(userPreference.getStateValue());
        }
        else
        {
            manageAllEnabled = getEnableManageAllObjects();
        }

        return manageAllEnabled;

    }

    /**
     * Returns true only when the configuration leaf reads "true" ignoring case; a missing manager,
     * a missing value, other text or any caught exception all give false.
     */
    private static Boolean getEnableManageAllObjects()
    {

        try
        {
            AppSettingsManager applicationManager;
            String result;
            applicationManager = (AppSettingsManager) JxServiceLocator.lookup("cmp.configTemplate.AppSettingsManagerEJB");

            if (applicationManager == null)
            {
                return false;
            }

            result = applicationManager.getLeafNodeValueByPath("cmp",
                    "/configuration/Domain/Enable-manage-objects-from-all-assigned-domains-for-all-users", null);

            if (result != null && result.equalsIgnoreCase("true"))
            {
                return true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;

    }
}
