/*
 * Builds the entries of the service template combo box for one service type. The type label comes
 * from the request's "filter" parameter or, when that is missing or empty, from the
 * "ServiceDefinitionServiceType" web cache attribute, which TrafficComboBoxAction also reads. The
 * label is translated to a backend type string and passed to the ServiceDefinitionManager EJB, and
 * each valid template it returns becomes one ComboBean.
 */
package net.jalnero.jmp.provisioning.client.action.servicedefinition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalnero.common.client.action.componentDataLoadAction.ComboBean;
import net.jalnero.common.client.action.componentDataLoadAction.JxComboDataLoadAction;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.xmlconfig.provisioning.ServiceTemplateDefInfo;
import net.jalnero.jmp.provisioning.servicedefinition.session.ServiceDefinitionManager;

/**
 * Retrieve data to show data in combo box for Service Template Def Combo box in format of ComboBean
 */
public class ServiceTemplateDefinitionComboBoxAction extends JxComboDataLoadAction
{
    protected List fetchObjectList()
    {
        ArrayList<ComboBean> tempDefs = new ArrayList<ComboBean>();
        // The request parameter takes priority; the cached service type is only a fallback for a
        // null or empty filter.
        String filter = JxAbstractServlet.getCurrentRequest().getParameter("filter");
        if (filter == null || filter.isEmpty())
        {
            filter = (String) JxServlet.getCurrentJxWebCache().getAttribute(
                    "ServiceDefinitionServiceType");
        }

        ServiceDefinitionManager svcDefMgr = (ServiceDefinitionManager) JxServiceLocator
                .lookup("ServiceDefinitionManagerEJB");

        // Map the UI service type names to the backend definition types
        Map<String, String> uiDefnTypeStr2BackendDefnTypeStr = new HashMap<String, String>()
        {
            {
                put("Point-to-Point Ethernet (LDP)", "ELINEMartini");
                put("Point-to-Point Ethernet (BGP)", "ELINEKompella");
                put("Multipoint-to-Multipoint Ethernet (VPLS)", "VPLS");
                put("l3vpn", "L3VPN");
            }
        };

        try
        {
            PagingContext apictx = new PagingContext();
            apictx.setPagingForward();
            apictx.setPageSize(Integer.MAX_VALUE);
            apictx.setPageNumber(0);

            // The UI label must match a map key exactly, so "l3vpn" becomes "L3VPN"; any other
            // label yields null as the type argument.
            List<ServiceTemplateDefInfo> tempDefList = svcDefMgr.getValidServiceTemplates(uiDefnTypeStr2BackendDefnTypeStr.get(filter));
            for (ServiceTemplateDefInfo tempDefInfo : tempDefList)
            {
                // The template name serves as both the displayed label and the submitted value.
                tempDefs.add(new ComboBean(tempDefInfo.getName(), tempDefInfo.getName()));
            }
        }
        catch (java.lang.Exception e)
        {
        }

        // If the lookup or iteration throws, the exception is caught and whatever entries were
        // added so far are returned, possibly none.
        return tempDefs;
    }
}
