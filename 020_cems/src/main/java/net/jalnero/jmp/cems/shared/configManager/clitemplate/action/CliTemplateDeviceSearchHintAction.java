/*
 * Supplies device-name hints for the keyword search of a landing page. The hints are limited to
 * devices of the device family of the template cached as templateMOCache. Unmanaged devices are
 * left out, and results are paged through the given context. The total count and the Solr flag
 * from the result are copied back for the base search action.
 */
package net.jalnero.jmp.cems.shared.configManager.clitemplate.action;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.ilp.JxLandingPageSearchHintAction;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigurationTemplateMO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

public class CliTemplateDeviceSearchHintAction extends JxLandingPageSearchHintAction {

	@Override
	protected ArrayList getKeywordSearchResult(PagingContext ctx) {
		CliConfigurationTemplateMO templateMO = (CliConfigurationTemplateMO)
				JxServlet.getCurrentJxWebCache().getAttribute("templateMOCache");
		PagingResult<DeviceDO> pagingList = new PagingResult<DeviceDO>();
		DeviceManagerItf deviceManager = getDeviceManager();
		// The method returns null when the device manager cannot be found. This check runs before
		// the cached template is read.
		if(deviceManager == null){
			return null;
		}
		List<String> devFamilies = new ArrayList<String>();
		devFamilies.add(templateMO.getDeviceFamily());
		pagingList = deviceManager.getAllDevicesByFamilyExcludeUnmanaged(ctx,devFamilies); 
		// The context's total is updated only when the query returned a result. Otherwise the Solr
		// flag is also false and the name list is empty.
		if(pagingList != null)
			ctx.setTotalRecords(pagingList.getPagingContext().getTotalRecords());

		ArrayList<String> nameList = new ArrayList<String>();
		if(pagingList != null){
			for (DeviceDO device : pagingList) {
				nameList.add(device.getName());
			}
		}
		boolean isSolr = pagingList != null && pagingList.getPagingContext().getSolrFlag();
		setSorlSearch(isSolr);
		return nameList;
	}
	
	@Override
	protected String getKeywordPrefix()
	{
		return "Device(s)";
	}
	
	@Override
	protected String getMoType(){
		String motype = getRequest().getEvent().getMOClassType();
		// When the event names no managed-object class, the DeviceDO class name is used.
		if(motype == null){
			motype = "net.jalnero.jmp.cmp.deviceManager.DeviceDO";
		}
		return motype;
	}
	
	@Override 
	protected boolean isTagSearchEnabled(){
		return false;
	}
	
	private DeviceManagerItf getDeviceManager() {
	    return (DeviceManagerItf)
		    JxServiceLocator.lookup("DeviceManagerEJB");
	}

}
