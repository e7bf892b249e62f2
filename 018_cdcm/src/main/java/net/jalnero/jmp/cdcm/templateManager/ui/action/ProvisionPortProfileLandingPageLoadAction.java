/*
 * Feeds the port-profile landing-page grid with one page of devices from the device manager. When
 * the paging context holds an empty keyword search, fetchObjectList swaps it for a predefined
 * device-family filter. It then runs the query, copies the total record count back into the
 * context and returns the page's devices as a plain list.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.ilp.JxLandingPageGridLoadAction;
import net.jalnero.jmp.PDFParam;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model.ApplyProfilesUIConstants;
import net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model.ApplyProfilesUIUtils;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;

public class ProvisionPortProfileLandingPageLoadAction extends JxLandingPageGridLoadAction
{

	@Override
	protected String getUIModelDefRootName()
	{
	  return ApplyProfilesUIConstants.APPLYPORTPROFILES_LANDINGPAGE_ROOT;
	}
	
    @Override
	protected List fetchObjectList(PagingContext ctx)
	{

      ArrayList<PDFParam> filterParams = new ArrayList<PDFParam>();
      DeviceManagerItf deviceManager = ApplyProfilesUIUtils.getDeviceManager();
      // An empty keyword means the user typed no search, so the context is switched to the
      // predefined filter, which limits results to the two device families listed in the
      // parameter. A non-empty keyword passes through unchanged.
      if (ctx.getFilterType().equals( PagingContext.FilterType.KEYWORD) && ctx.getFilter().equals(""))
      {
        filterParams.add(new PDFParam( "PARAM_STRING_LIST_TYPE", "deviceFamily", "junos-ex,junos-qfx"));
        ctx.setFilter(PagingContext.FilterType.PREDEFINED, "DeviceFamilyFilter", filterParams);        
      }    
	  PagingResult<DeviceDO> pagingList = deviceManager.getAllDevices(ctx);
	    
	  // The total comes from the context of the query that actually ran, so the caller's context
	  // reports the count for the filter that was applied.
	  ctx.setTotalRecords(pagingList.getPagingContext().getTotalRecords());
      List<DeviceDO> deviceList  = new ArrayList<DeviceDO>();
      
      for (DeviceDO device : pagingList)
        deviceList.add(device);
  
      return deviceList;
		
	}
}
