/*
 * Supplies the rows for the landing page grid. It fetches one page of service definitions through
 * the definition manager using the grid's paging context and turns each supported subtype into a
 * bean. It then writes the server's total record count back into that context for the pager. If
 * the manager can't be obtained or any step fails, the result is null.
 */
package net.jalnero.jmp.provisioning.client.action.servicedefinition.landingpage;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.ilp.JxLandingPageGridLoadAction;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.provisioning.client.action.servicedefinition.ServiceDefinitionUtils;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.ServiceDefinitionBeanInterface;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.ELanVPLSServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.ELineLDPServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.L3VPNServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.session.ServiceDefinitionManager;

public class ServiceDefinitionInventoryLandingPageLoadAction extends JxLandingPageGridLoadAction
{
   @Override
   protected String getUIModelDefRootName()
   {
      return "ServiceDefinitionInventoryLandingPage";
   }


   @Override
   protected List fetchObjectList(PagingContext cursorCtx)
   {
      ServiceDefinitionManager sdm = getServiceDefinitionManager();
      if (sdm != null)
      {
         // needed when invoking fetchObjectList for remote sort.
         JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), cursorCtx);

         PagingResult<ServiceDefinition> sdlist = null;
         try
         {
            sdlist = sdm.getAllServiceDefinition(cursorCtx);
            List<ServiceDefinitionBeanInterface> sdbeanList = new ArrayList<ServiceDefinitionBeanInterface>();
            for (ServiceDefinition sd : sdlist)
            {
               // Class.cast gives the compile-time subtype, which selects the matching
               // transformDOtoBean overload. Definitions of any other subtype are left out of the
               // page.
               if (sd instanceof ELineLDPServiceDefinition)
               {
                  sdbeanList.add(ServiceDefinitionUtils.transformDOtoBean(ELineLDPServiceDefinition.class.cast(sd)));
               }
               else if (sd instanceof ELanVPLSServiceDefinition)
               {
                  sdbeanList.add(ServiceDefinitionUtils.transformDOtoBean(ELanVPLSServiceDefinition.class.cast(sd)));
               }
               else if (sd instanceof L3VPNServiceDefinition)
               {
                  sdbeanList.add(ServiceDefinitionUtils.transformDOtoBean(L3VPNServiceDefinition.class.cast(sd)));
               }
            }
            // The total comes from the server's paging result, not from sdbeanList, so skipped
            // entries still count. A page of 10 with one unsupported entry shows 9 rows against
            // the full server total.
            cursorCtx.setTotalRecords(sdlist.getPagingContext().getTotalRecords());
            return sdbeanList;
         }
         catch (Exception e)
         {
            // After a failure the method falls through to return null, the same result as when no
            // manager is available.
            e.printStackTrace();
         }
      }

      return null;
   }


   private ServiceDefinitionManager getServiceDefinitionManager()
   {
      ServiceDefinitionManager srMgr = null;
      try
      {
         // Lookup exceptions are printed and leave the manager null, which fetchObjectList checks
         // before using it.
         srMgr = WebUtilities.getEJB(ServiceDefinitionManager.class);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

      return srMgr;
   }
}
