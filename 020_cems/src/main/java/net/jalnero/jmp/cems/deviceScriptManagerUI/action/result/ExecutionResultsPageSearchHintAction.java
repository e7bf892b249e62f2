/*
 * Supplies keyword search suggestions for the execution results page. getKeywordSearchResult
 * fetches the same paged execution list as the landing page and returns the script name of each
 * entry in that list. getKeywordPrefix supplies Execution as the keyword prefix for the page.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action.result;

import java.util.ArrayList;

import net.jalnero.common.client.action.ilp.JxLandingPageSearchHintAction;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptDeviceAssociationMgr;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;

public class ExecutionResultsPageSearchHintAction extends JxLandingPageSearchHintAction{
	private static Logger logger = Logger.getLogger(ExecutionResultsPageSearchHintAction.class);
	
	@Override
	protected ArrayList<String> getKeywordSearchResult(PagingContext pagingCtx)
	{
    	PagingResult<ScriptMgmtJobResultMO> pagingList = null;
        ScriptDeviceAssociationMgr scriptDeviceAssociationMgr = (ScriptDeviceAssociationMgr) JxServiceLocator
        		.lookup("ScriptDeviceAssociationManagerEJB");
        pagingList = scriptDeviceAssociationMgr.getScriptExecutionList(pagingCtx);
        ArrayList<String> scriptList = new ArrayList<String>();
        // When either the page or the paging context is null, the result is an empty list;
        // otherwise names are added in list order and duplicates are kept.
        if (pagingList != null && pagingCtx!=null) {
        	for (ScriptMgmtJobResultMO sdMOs : pagingList) {
        		scriptList.add(sdMOs.getScriptName());
        		}
        }
		return scriptList;
	}

	@Override
	protected String getKeywordPrefix() {
		return "Execution";
	}

}
