/*
 * Answers the landing page's keyword search with the names of the service definitions from one
 * paged query through the definition manager, and supplies a fixed label for the keyword list.
 */
package net.jalnero.jmp.provisioning.client.action.servicedefinition.landingpage;

import java.util.ArrayList;

import net.jalnero.common.client.action.ilp.JxLandingPageSearchHintAction;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.session.ServiceDefinitionManager;

import org.apache.log4j.Logger;

public class ServiceDefinitionInventoryLandingPageSearchHintAction extends JxLandingPageSearchHintAction
{

   private static Logger logger = Logger.getLogger(ServiceDefinitionInventoryLandingPageSearchHintAction.class);


   @Override
   protected ArrayList<String> getKeywordSearchResult(PagingContext apictx)
   {
      ServiceDefinitionManager srMgr = getServiceDefinitionManager();
      if (srMgr != null)
      {
         try
         {
            // This is the same manager call the grid load uses, and the paging context from the
            // search request decides which definitions come back.
            PagingResult<ServiceDefinition> results = srMgr.getAllServiceDefinition(apictx);
            // A null or empty result gives null rather than an empty list. A missing manager gives
            // null too, and so does any exception, which is only logged.
            if (results != null && results.size() > 0)
            {
               ArrayList<String> nameList = new ArrayList<String>();
               for (ServiceDefinition sd : results)
               {
                  nameList.add(sd.getName());
               }
               return nameList;
            }
         }
         catch (Exception e)
         {
            logger.error(e.getMessage());
         }
      }
      else
      {
         logger.error("Could not get ServiceDefinitionManager");
      }
      return null;
   }


   @Override
   protected String getKeywordPrefix()
   {
      return "Service Definition names";
   }


   private ServiceDefinitionManager getServiceDefinitionManager()
   {
      ServiceDefinitionManager srMgr = null;
      try
      {
         srMgr = WebUtilities.getEJB(ServiceDefinitionManager.class);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      return srMgr;
   }
}
