/*
 * Supplies keyword-search hints of configlet names for a device landing page.
 * getKeywordSearchResult reads the device-context map and device family from the global web cache,
 * queries matching templates and records whether Solr answered; getKeywordPrefix picks its label
 * from that recorded flag.
 */
package net.jalnero.jmp.cems.shared.configManager.clitemplate.action;

import java.util.ArrayList;
import java.util.HashMap;

import net.jalnero.common.client.action.ilp.JxLandingPageSearchHintAction;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigurationTemplateMO;
import net.jalnero.jmp.cems.shared.configManager.clitemplate.CliTemplateUIUtils;

public class DeviceILPCliTemplateSearchHintAction extends
		JxLandingPageSearchHintAction {

	protected ArrayList<String> getKeywordSearchResult(PagingContext ctx) {
		
		HashMap<Integer,String> deviceIdContextsMap = (HashMap<Integer,String>)JxAbstractServlet.getCurrentGlobalJxWebCache().getAttribute("DeviceIdContextsMap");
		String deviceFamily = (String) JxAbstractServlet.getCurrentGlobalJxWebCache().getAttribute("DeviceFamily");
		
		PagingResult<CliConfigurationTemplateMO> uList = CliTemplateUIUtils
								.getAllCliTemplatesForContext(ctx,deviceIdContextsMap,deviceFamily);
		
		ArrayList<String> nameList = new ArrayList<String>();
		// A null result returns an empty list without updating the total or the Solr flag.
		if(uList == null){
			return nameList;
		}
		// The paging total is set to the size of the returned result.
		ctx.setTotalRecords(uList.size());
		
		for (CliConfigurationTemplateMO ut : uList) {
			nameList.add(ut.getName());
		}
		boolean isSolr = uList.getPagingContext().getSolrFlag();
		// Stored for getKeywordPrefix, which shows "Configlets" for Solr results and "Configlet
		// names" otherwise.
		setSorlSearch(isSolr);
		return nameList;
	}

	protected String getKeywordPrefix() {
            if (isSorlSearch()) {
               return "Configlets";
            }
            return "Configlet names";
	}

	protected String getMoType() {
		   String motype = getRequest().getEvent().getMOClassType();
		   // Falls back to the CLI configuration template MO class when the event names no MO
		   // type.
		   if (motype == null)
			   motype = "net.jalnero.jmp.cems.configManager.clitemplate.CliConfigurationTemplateMO";
		
		   return motype; 
	  }
	
	protected boolean isTagSearchEnabled() {
		return false;
	}

	
}
