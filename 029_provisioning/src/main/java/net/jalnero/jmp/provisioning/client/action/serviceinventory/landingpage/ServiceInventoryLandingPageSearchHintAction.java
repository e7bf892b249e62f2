/*
 * Supplies keyword-search hints for the landing page. It runs the same paged service inventory
 * query as the grid load and returns only the name of each result.
 */
package net.jalnero.jmp.provisioning.client.action.serviceinventory.landingpage;

import java.util.ArrayList;

import net.jalnero.common.client.action.ilp.JxLandingPageSearchHintAction;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryGenericProperties;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;

import org.apache.log4j.Logger;

public class ServiceInventoryLandingPageSearchHintAction extends JxLandingPageSearchHintAction {
    private static Logger logger = Logger.getLogger(ServiceInventoryLandingPageSearchHintAction.class);

    @Override
    protected ArrayList<String> getKeywordSearchResult(PagingContext apictx) {        
        
    	ServiceInventoryManager siMgr = getServiceInventoryManager();
    	
    	if (siMgr != null) {	            
            try {

    		
                PagingResult<ServiceInventoryGenericProperties> results = siMgr.getAllServiceInventory(apictx);
                
                // Null or empty results return null, not an empty list. Exceptions and a missing
                // manager are logged at error level and also return null.
                if (results == null || results.size() <= 0)
                    return null;
                
                ArrayList<String> nameList = new ArrayList<String>();
                
                  for (ServiceInventoryGenericProperties sr : results)
                	 nameList.add(sr.getName()); 
                
                return nameList;
            }catch(Exception e){
            	logger.error(e.getMessage());
                return null;
            }
        }else{
        	logger.error("Could not get ServiceInventoryManager");
             return null;
        }
    }
    
    /**
     * A lookup failure prints a stack trace and returns null, which getKeywordSearchResult logs as
     * a missing manager.
     */
    private ServiceInventoryManager getServiceInventoryManager() {
    	
    	ServiceInventoryManager siMgr = null;
    	try {
    		siMgr = (ServiceInventoryManager)JxServiceLocator.lookup("ServiceInventoryManagerEJB");
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
		return siMgr;
    }
    
   
	@Override
	protected String getKeywordPrefix() {
		return "Service Inventory names";
	}
}
