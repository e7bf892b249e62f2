/*
 * Loads the drop profile rows for the forwarding class picked in a grid row. fetchObjectList reads
 * the selected scheduler profile id from the web cache and takes the Cos value from the event
 * source through getSelectedRowData. It then fetches that scheduler profile and converts the
 * detail whose forwarding class matches into rows with SchedulerUtils.buildDropprofile.
 */
package net.jalnero.jmp.client.action.scheduler.create;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.client.action.prestaging.details.QoSDomainDropProfileGridViewAction;
import net.jalnero.jmp.client.action.scheduler.utils.SchedulerUtils;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.common.SchedulerDetail;
import net.jalnero.jmp.qos.common.SchedulerProfile;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;

public class SchedulerDropProfileGridBuilder extends QoSDomainDropProfileGridViewAction {
	
	/**
	 * This is the key of the row column that holds the forwarding class name.
	 */
	private static final String COS = "Cos";
	
    @Override
    protected List fetchObjectList() {
    	List<Object> dpList = new ArrayList<Object>();
		QoSArchitectPersistenceManager mgr = (QoSArchitectPersistenceManager) JxServiceLocator
				.lookup("QoSArchitectPersistenceManagerEJB");
		// Get the selected scheduler profile id from the cache
		String selectedSchedulerProfileId = (String) JxAbstractServlet.getCurrentJxWebCache()
				.getAttribute("selectedSchedulerProfileId");
		
		// Get the Forwarding Class Name
        String data = (String) getRequest().getEvent().getSource();
        HashMap<String, String> selectedRow = getSelectedRowData(data);
        // If the event carries no row data, an empty list is returned and no profile is fetched.
        if (selectedRow == null || selectedRow.size() == 0)
            return dpList;
        String selectedCos = selectedRow.get(COS);
        
		try {
            // If the cache holds no id, parseInt fails and the empty list is returned from the
            // catch.
            SchedulerProfile profile = mgr.getSchedulerProfile(new Identifier(Integer
                    .parseInt(selectedSchedulerProfileId)));
            Collection<SchedulerDetail> schedulerDetails = profile.getSchedulerDetails();
            for (SchedulerDetail schedulerDetail : schedulerDetails) {
            	
            	if (schedulerDetail.getForwardingClassName().equals(selectedCos)) {
            		// The list is replaced on each match, so when several details share the class
            		// name the last one wins.
            		dpList = SchedulerUtils.buildDropprofile(schedulerDetail);
            		
            	}
            }
        } catch (Exception ex) {
        	// failures are ignored and the list gathered so far is returned
        }

		return dpList;
	}
	
    /**
     * Only the Cos column is pulled from the event data, keyed by COS.
     */
    protected HashMap<String, String> getSelectedRowData(String data) {
        ArrayList<String> keys = new ArrayList<String>();
        keys.add(COS);
        return selectedRowData(keys, data);
    }
}
