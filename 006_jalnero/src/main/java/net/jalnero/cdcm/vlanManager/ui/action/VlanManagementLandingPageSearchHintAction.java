/*
 * Produces keyword hints for the landing page's search field by fetching VLANs with the paging
 * context it is given. It returns their names. It returns null when the service is missing, when
 * no VLANs come back, or when a JMPException is thrown, which is logged by message only.
 */
package net.jalnero.cdcm.vlanManager.ui.action;

import java.util.ArrayList;

import net.jalnero.common.client.action.ilp.JxLandingPageSearchHintAction;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cdcm.vlanManager.CDCMVlanManagerInterface;
import net.jalnero.jmp.cdcm.vlanManager.VLANMO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

public class VlanManagementLandingPageSearchHintAction extends JxLandingPageSearchHintAction
{
	private static Logger logger = Logger.getLogger(VlanManagementLandingPageSearchHintAction.class);

    /**
     * An empty or null result gives null, not an empty list. Exceptions other than JMPException
     * are not caught here and reach the caller.
     */
    protected ArrayList<String> getKeywordSearchResult(PagingContext apictx)
    {
        CDCMVlanManagerInterface vlanManager = getVlanManager();

		PagingResult<VLANMO> results = null;

		if (vlanManager != null)
        {
			try {
                          results = vlanManager.getAllVlans(apictx);


                          if (results != null && results.size() > 0)
                          {
                              ArrayList<String> nameList = new ArrayList<String>();
                              // Adds one name per VLAN in the order the service returned them,
                              // keeping duplicates.
                              for(final VLANMO u :  results) {
                                  nameList.add(u.getName());
                              }

                              return nameList;
                          }
			} catch (JMPException e) {
				logger.error(e.getMessage());
			} 

		} else {
            logger.error("Could not get VlanManager");
        }

        return null;
    }

    /**
     * Label under which these hints are grouped.
     */
    @Override
    protected String getKeywordPrefix()
    {
        return "Vlan Names";
    }

    /**
     * Same lookup as in the load action: a failed lookup prints the stack trace and yields null,
     * which the caller logs.
     */
    private CDCMVlanManagerInterface getVlanManager()
    {
        CDCMVlanManagerInterface mgr = null;
        try {
            mgr = (CDCMVlanManagerInterface) JxServiceLocator.lookup("CDCMVlanManagerEJB");
        } catch (Exception e) {

            e.printStackTrace();
        }

        return mgr;
    }
}
