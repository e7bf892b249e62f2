/*
 * Supplies the chooser grid's rows. It fetches one page of published service definitions of the
 * type that getType returns. It drops definitions that carry service extensions unless a QOS
 * delivery service is registered. It converts the remaining ELine LDP, ELan VPLS and L3VPN
 * definitions to beans. Both fetchObjectList and getStoreUIModelDef read the model definition that
 * ServiceOrderServiceDefinitionChooser caches in the web cache under the shared root name. The
 * chooser's getUIModelDef must therefore have run in the same web cache before any data request.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.systemService.mashup.ServiceLookupContext;
import net.jalnero.jmp.cmp.systemService.mashup.ServiceRegistryClient;
import net.jalnero.jmp.delivery.DeliveryInterfaceManager;
import net.jalnero.jmp.provisioning.client.action.servicedefinition.ServiceDefinitionUtils;
import net.jalnero.jmp.provisioning.client.action.servicedefinition.landingpage.ServiceDefinitionInventoryLandingPageLoadAction;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.ServiceDefinitionBeanInterface;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.common.ServiceExtension;
import net.jalnero.jmp.provisioning.servicedefinition.ELanVPLSServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.ELineLDPServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.L3VPNServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.session.ServiceDefinitionManager;
import net.jalnero.jmp.provisioning.shared.ServiceDefinitionStateParamType;

/**
 * Returns the data for the service definition chooser grid.
 */
public class ServiceOrderServiceDefinitionChooserLoadAction
    extends
    ServiceDefinitionInventoryLandingPageLoadAction
{

    @Override
    protected String getUIModelDefRootName()
    {
        // Must equal the chooser's root name, because it is the key for the cached definition.
        return "ServiceOrderServiceDefinitionChooser";
    }

    @Override
    protected List fetchObjectList(PagingContext cursorCtx)
    {

        // Get all published service definitions of this type

        ServiceDefinitionManager sdm =
            WebUtilities.getEJB(ServiceDefinitionManager.class);
        // Without a ServiceDefinitionManager the method returns null and sets no total record
        // count.
        if (sdm != null)
        {
            // Client notification is enabled against the definition the chooser cached, not
            // against one built here.
            JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(
                (JxUIModelDef) JxAbstractServlet.getCurrentJxWebCache()
                    .getAttribute(getUIModelDefRootName()), cursorCtx);
            PagingResult<ServiceDefinition> sdlist = null;
            try
            {
                // The state filter is the number that the policy state map holds for the key
                // "Published".
                Integer stateFilter =
                    ServiceDefinitionStateParamType.policyStateByteValue.get("Published");
                sdlist =
                    sdm.getAllServiceDefinitionByStateAndType(cursorCtx, stateFilter,
                        getType());

                // The QOS check runs once per fetch, not once per definition.
                boolean isQosEnabled = checkForServices();

                List<ServiceDefinitionBeanInterface> sdbeanList =
                    new ArrayList<ServiceDefinitionBeanInterface>();
                for (ServiceDefinition sd : sdlist)
                {
                    // With no QOS service, a definition with one or more extensions is skipped.
                    // One whose extension list is null or empty is kept.
                    if (!isQosEnabled)
                    {
                        List<ServiceExtension> extensions = sd.getServiceExtensions();
                        if (extensions != null && extensions.size() > 0)
                        {
                            continue;
                        }
                    }
                    // Only these three definition classes become beans. A definition of any other
                    // class is left out of the page.
                    if (sd instanceof ELineLDPServiceDefinition)
                    {
                        ServiceDefinitionBeanInterface sdbean =
                            ServiceDefinitionUtils
                                .transformDOtoBean((ELineLDPServiceDefinition) sd);
                        sdbeanList.add(sdbean);
                    }
                    else if (sd instanceof ELanVPLSServiceDefinition)
                    {
                        sdbeanList.add(ServiceDefinitionUtils
                            .transformDOtoBean(ELanVPLSServiceDefinition.class
                                .cast(sd)));
                    }
                    else if (sd instanceof L3VPNServiceDefinition)
                    {
                        sdbeanList.add(ServiceDefinitionUtils
                            .transformDOtoBean(L3VPNServiceDefinition.class
                                .cast(sd)));
                    }
                }
                // The total count comes from the server's paging result. It is taken before the
                // QOS filter and the class checks, so it counts skipped definitions too.
                cursorCtx.setTotalRecords(sdlist.getPagingContext()
                    .getTotalRecords());
                return sdbeanList;
            }
            catch (Exception e)
            {
                // Any exception from the query or the conversion is printed, and null is returned
                // instead of a partial list.
                e.printStackTrace();
                return null;
            }

        }
        return null;
    }

    /**
     * Checks whether a QOS delivery service is registered.
     */
    protected boolean checkForServices()
    {
        // Looks up the delivery interface managers with an empty property set. It returns true at
        // the first manager whose delivery type is exactly "QOS" and false when none matches or
        // the collection is empty.
        ServiceLookupContext ctx = new ServiceLookupContext();
        Properties svcProps = new Properties();
        ctx.setServiceProperties(svcProps);
        Collection<DeliveryInterfaceManager> devSvcs = ServiceRegistryClient.getServiceInterfaces(DeliveryInterfaceManager.class, ctx);

        Iterator it = devSvcs.iterator();
        while(it.hasNext()){
            DeliveryInterfaceManager element = (DeliveryInterfaceManager)it.next();
            String type = element.getDeliveryType();
            if(type != null && !type.equals("") && type.equals("QOS"))
                return true;
        }
        return false;
    }

    protected String getType()
    {
        // The type filter passed to the service definition query. Subclasses can override it to
        // list another type.
        return "ELINEMartini";
    }

    @Override
    protected JxUIModelDef getStoreUIModelDef(String subEventId)
    {

        // Requires the chooser's cached definition. Without it, the first getChild call throws
        // NullPointerException.
        JxUIModelDef uiModelDef =
            (JxUIModelDef) JxAbstractServlet.getCurrentJxWebCache()
                .getAttribute(getUIModelDefRootName());

        // Uses the TableView node under CenterPanel when there is one, otherwise CenterPanel
        // itself. Either way, the child is chosen by the last key of subEventId's path.
        if (uiModelDef.getChild("CenterPanel")
            .getChild("TableView") != null)
        {
            return uiModelDef
                .getChild("CenterPanel")
                .getChild("TableView")
                .getChildFromLastKeyOfPath(subEventId);
        }
        else
        {
            return uiModelDef.getChild("CenterPanel")
                .getChildFromLastKeyOfPath(subEventId);
        }

    }

}
