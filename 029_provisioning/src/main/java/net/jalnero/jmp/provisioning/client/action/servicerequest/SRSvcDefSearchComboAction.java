/*
 * Supplies keyword search hints for a landing page: the names of service definitions in state 1
 * from one page of results selected by the PagingContext. getKeywordPrefix labels these hints
 * "Definition names".
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest;

import java.util.ArrayList;

import net.jalnero.common.client.action.ilp.JxLandingPageSearchHintAction;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.session.ServiceDefinitionManager;

import org.apache.log4j.Logger;

/**
 * Find service definitions for search hint
 * 
 */
public class SRSvcDefSearchComboAction extends JxLandingPageSearchHintAction {
    private static Logger logger = Logger.getLogger(SRSvcDefSearchComboAction.class);
    
    
    @Override
    protected ArrayList<String> getKeywordSearchResult(PagingContext apictx) {
        ServiceDefinitionManager sdMgr = 
            WebUtilities.getEJB(ServiceDefinitionManager.class);

        if (sdMgr != null) { 
            try {
				// The lookup is paged, so only definitions within the requested page are examined.
				PagingResult<ServiceDefinition> results = sdMgr.getAllServiceDefinition(apictx);
                if (results != null && results.size() > 0) {
	                ArrayList<String> nameList = new ArrayList<String>();
	                for (ServiceDefinition sdef : results) {
	                    int sdState = sdef.getState();
	                    if (sdState == 1) {
	                    	nameList.add(sdef.getName());
	                    }
	                }
	                // This can be an empty list when the page had definitions but none in state 1.
	                // A missing manager, an empty page or an exception returns null instead, with
	                // the error logged.
	                return nameList;
                }
            } catch (Exception e) {
                logger.error(e.getMessage());
            }
        } else {
            logger.error("Could not get ServiceDefinitionManager");
        }
        return null;
    }

    @Override
    protected String getKeywordPrefix() {
        return "Definition names";
    }

}
