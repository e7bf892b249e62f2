/*
 * Supplies the rows of the script execution results landing-page grid. fetchObjectList asks the
 * ScriptDeviceAssociationManagerEJB for one page of job results and copies the total record count
 * back into the paging context. It then prepares each row for display in the grid.
 * getFilterColumnNameMap names the columns that can be filtered.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action.result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.jalnero.common.client.action.ilp.JxLandingPageGridLoadAction;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptDeviceAssociationMgr;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;

public class ExecutionResultsLandingPageLoadAction extends JxLandingPageGridLoadAction
{

    private static Logger logger = Logger.getLogger(ExecutionResultsLandingPageLoadAction.class);

    protected String getUIModelDefRootName()
    {
        return "ViewExecutionResultsLandingPage";
    }

    @Override
    protected List fetchObjectList(PagingContext pagingCtx)
    {
    	PagingResult<ScriptMgmtJobResultMO> pagingList = null;
        List<ScriptMgmtJobResultMO> scriptMgmtJobResultMOsList = null;
        ScriptDeviceAssociationMgr scriptDeviceAssociationMgr = (ScriptDeviceAssociationMgr) JxServiceLocator
        		.lookup("ScriptDeviceAssociationManagerEJB");
        pagingList = scriptDeviceAssociationMgr.getScriptExecutionList(pagingCtx);
        // A null page gives a null list rather than an empty one, and leaves the paging context's
        // total unchanged.
        if (pagingList != null) {
            scriptMgmtJobResultMOsList = new ArrayList<ScriptMgmtJobResultMO>();
            if (pagingCtx != null) {
                pagingCtx.setTotalRecords(pagingList.getPagingContext().getTotalRecords());
            }
            for (ScriptMgmtJobResultMO sdMOs : pagingList) {
            	// The remarks are overwritten with the link text View, and each row gets the URL
            	// of the description dialog action, so the grid shows a link in place of the raw
            	// remarks.
            	sdMOs.setJobRemarks("View");
            	sdMOs.setActionURL(JxServlet.constructActionURL("net.jalnero.jmp.cems.deviceScriptManagerUI.action.ExecutionJobDescriptionDialogAction"));
            	scriptMgmtJobResultMOsList.add(sdMOs);
            }
        }
        return scriptMgmtJobResultMOsList;
    }

    /**
     * Pairs the grid's string column names with executionTime and jobId; a new map is built on
     * every call.
     */
    public HashMap<String, String> getFilterColumnNameMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ExecutionTimeString", "executionTime");
        map.put("JobIdString", "jobId");
        return map;
    }
}
