/*
 * Supplies device-name suggestions for the landing page's keyword search box.
 * getKeywordSearchResult passes the caller's paging context to the device manager and turns the
 * matching devices into a list of names, and getKeywordPrefix gives the label shown with them.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import java.util.ArrayList;

import net.jalnero.common.client.action.ilp.JxLandingPageSearchHintAction;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model.ApplyProfilesUIUtils;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;

import org.apache.log4j.Logger;

public class ProvisionPortProfileLandingPageSearchHintAction extends JxLandingPageSearchHintAction
{

    private static Logger logger = Logger.getLogger(ProvisionPortProfileLandingPageSearchHintAction.class);
	
    @Override
	protected ArrayList<String> getKeywordSearchResult(PagingContext apictx)
	{

      DeviceManagerItf deviceManager = ApplyProfilesUIUtils.getDeviceManager();
      if (deviceManager != null)
	  {
		try
		{
		  PagingResult<DeviceDO> results = deviceManager.getAllDevices(apictx);
          // Null is returned for no matches, for a missing device manager and for any exception,
          // so callers get null rather than an empty list in all three cases.
          if (results == null || results.size() <=0)
		  {
		    return null;
		  }
		  ArrayList<String> deviceList = new ArrayList<String>();
		  for (DeviceDO d : results)
            deviceList.add(d.getName());
		
		return deviceList;
		} catch (Exception e) 
		{
		  // Only the message is logged, and control falls through to the final null.
		  logger.error(e.getMessage());
        }
      } else
        logger.error("Could not get DeviceManager");

      return null;

	}

	@Override
	protected String getKeywordPrefix()
	{
	  return "Device names";
	}

}
