/*
 * Loads one page of service inventory rows for the landing page grid. It queries the service
 * inventory manager with the grid's paging context, converts each result to a
 * ServiceInventoryBean, and passes the total record count back through that same context.
 */
package net.jalnero.jmp.provisioning.client.action.serviceinventory.landingpage;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.ilp.JxLandingPageGridLoadAction;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.action.serviceinventory.ServiceInventoryUtil;
import net.jalnero.jmp.provisioning.client.model.serviceinventory.ServiceInventoryBean;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryGenericProperties;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;

import org.apache.log4j.Logger;

public class ServiceInventoryLandingPageLoadAction extends JxLandingPageGridLoadAction{
    private static Logger logger = Logger.getLogger(ServiceInventoryLandingPageLoadAction.class);
    
    @Override
    protected String getUIModelDefRootName() {
         return "ServiceInventoryLandingPage";
    }

    @Override
    protected List fetchObjectList(PagingContext cursorCtx) {

    	ServiceInventoryManager siMgr = getServiceInventoryManager(); 
        List<ServiceInventoryBean> aList;
         
        	 if (siMgr != null) {
	            try{
	            	
	            
	                PagingResult<ServiceInventoryGenericProperties> siList = siMgr.getAllServiceInventory(cursorCtx);
	                aList = new ArrayList<ServiceInventoryBean>();
	                // A null result returns an empty list and leaves the total record count unset.
	                if ( siList == null ) return aList;
	                
	                // Writes the full match count into the caller's context; this count is
	                // separate from the rows returned for this page.
	                cursorCtx.setTotalRecords(siList.getPagingContext().getTotalRecords());
	                	for (ServiceInventoryGenericProperties si : siList) {
		                	ServiceInventoryBean sibean = ServiceInventoryUtil.transformDOtoBean(si);
		                	aList.add(sibean);
	                	}	
	                
	                return aList;
	            } catch(Exception e) {
	            	// Any failure is logged only at debug level and returns null rather than an
	            	// empty list. A missing manager also returns null.
	            	logger.debug(e.getMessage());
	            	return null;
	            }
        	 } else {
        		 System.out.println("Could not get ServiceInventoryManager");
        		 return null;
        	 }
    }
    
    /**
     * A lookup failure prints its stack trace and yields null, which fetchObjectList then treats
     * as the no-manager case.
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

}
