/*
 * Supplies keyword search hints for the drop profile landing page by listing the names of the
 * shared drop profiles that the manager returns for the paging context. A missing manager, a
 * failed query and an empty result all lead to null.
 */
package net.jalnero.jmp.client.action.dropprofile.landingpage;

import java.util.ArrayList;

import net.jalnero.common.client.action.ilp.JxLandingPageSearchHintAction;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.client.utils.ServiceLocatorUtils;
import net.jalnero.jmp.qos.common.DropProfile;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;

/**
 * Search hint provider used by QoSDropProfileLandingPageBuilder: it returns the names of the shared drop profiles matching the paging context.
 */
public class QoSDropProfileLandingPageSearchHintAction extends JxLandingPageSearchHintAction {

    @Override
    protected ArrayList<String> getKeywordSearchResult(PagingContext apictx) {
        QoSArchitectPersistenceManager srMgr = getQoSArchitectPersistenceManager();

        // getQoSArchitectPersistenceManager returns null after a failed lookup, and this check
        // turns that into a null result.
        if(srMgr != null)
        {
            try
            {
                PagingResult<DropProfile> results = srMgr.getAllSharedDropProfile(apictx);
                // Returns null rather than an empty list when nothing matches.
                if(results != null && results.size() > 0)
                {
                    ArrayList<String> nameList = new ArrayList<String>();
                    // Names keep the order in which the manager returned the profiles.
                    for(DropProfile p : results)
                    {
                        nameList.add(p.getName());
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
        // Prefix handed to the base class for the keyword hints.
        return "Drop profile names";
    }

    private QoSArchitectPersistenceManager getQoSArchitectPersistenceManager() {
        QoSArchitectPersistenceManager srMgr = null;

        // Lookup errors are printed and swallowed, so the caller only ever sees a null manager.
        try
        {
            srMgr = ServiceLocatorUtils.getEJB(QoSArchitectPersistenceManager.class);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return srMgr;
    }
}
