/*
 * Supplies keyword search hints for the domain landing page by fetching domain summaries for the
 * paging context and returning their names in result order. It returns null when the manager
 * lookup fails, when the result is null or empty, or when the fetch throws.
 */
package net.jalnero.jmp.client.action.prestaging.landingpage;

import java.util.ArrayList;

import net.jalnero.common.client.action.ilp.JxLandingPageSearchHintAction;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.client.utils.ServiceLocatorUtils;
import net.jalnero.jmp.qos.common.DiffServDomain;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;

public class DomainLandingPageSearchHintAction extends JxLandingPageSearchHintAction {

    @Override
    protected ArrayList<String> getKeywordSearchResult(PagingContext apictx) {
        QoSArchitectPersistenceManager srMgr = getDiffServDomainManager();

        // srMgr is null only when getDiffServDomainManager caught a lookup failure.
        if(srMgr != null)
        {
            try
            {
                PagingResult<DiffServDomain> results = srMgr.getAllDomainSummary(apictx);
                // An empty result gives null rather than an empty list, the same as a failure.
                if(results != null && results.size() > 0)
                {
                    ArrayList<String> nameList = new ArrayList<String>();
                    for(DiffServDomain sd : results)
                    {
                        nameList.add(sd.getName());
                    }
                    return nameList;
                }
            }
            catch(Exception e)
            {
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

        try
        {
            // Looks the bean up by interface type through ServiceLocatorUtils, unlike the lookup
            // by name string used by the builder and load action.
            srMgr = ServiceLocatorUtils.getEJB(QoSArchitectPersistenceManager.class);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // Null here tells getKeywordSearchResult to skip the fetch.
        return srMgr;
    }
}
