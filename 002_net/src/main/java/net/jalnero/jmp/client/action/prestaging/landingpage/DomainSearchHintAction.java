/*
 * Returns domain names as keyword search hints: it fetches domain summaries for the paging context
 * and collects each name in result order. The behaviour matches DomainLandingPageSearchHintAction,
 * returning null for a missing manager, for a null or empty result, and for any exception.
 */
package net.jalnero.jmp.client.action.prestaging.landingpage;

import java.util.ArrayList;

import net.jalnero.common.client.action.ilp.JxLandingPageSearchHintAction;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.client.utils.ServiceLocatorUtils;
import net.jalnero.jmp.qos.common.DiffServDomain;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;

public class DomainSearchHintAction extends
                JxLandingPageSearchHintAction {

    @Override
    protected ArrayList<String> getKeywordSearchResult(PagingContext apictx) {
        
        QoSArchitectPersistenceManager srMgr = getDiffServDomainManager();
        // A null manager means the lookup below failed and its stack trace was already printed.
        if(srMgr != null) {
            try {
                PagingResult<DiffServDomain> results = srMgr.getAllDomainSummary(apictx);
                // No match yields null, not an empty list.
                if(results != null && results.size() > 0) {
                    ArrayList<String> nameList = new ArrayList<String>();
                    for(DiffServDomain sd : results) {
                        nameList.add(sd.getName());
                    }
                   
                    return nameList;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        }
        return null;
    }

    @Override
    protected String getKeywordPrefix() {
        // Label shown before the hint keywords.
        return "Domain names";
    }
    
     private QoSArchitectPersistenceManager getDiffServDomainManager() {
        QoSArchitectPersistenceManager srMgr = null;
        try {
            // Lookup by interface type; any exception is printed and leaves srMgr null.
            srMgr = ServiceLocatorUtils.getEJB(QoSArchitectPersistenceManager.class);
        } catch (Exception e) {
           e.printStackTrace();
        }

        return srMgr;
    }

}
