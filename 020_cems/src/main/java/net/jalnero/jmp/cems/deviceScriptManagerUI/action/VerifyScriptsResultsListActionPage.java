/*
 * Loads the rows of the script verification results grid. When the web session holds a selected
 * script ID, the paging context is narrowed to Verify_Script job results for that script name
 * before ScriptUIUtils fetches them.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.ilp.JxLandingPageGridLoadAction;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.PDFParam;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO;
import net.jalnero.jmp.cems.deviceScriptManagerUI.dataModel.ScriptUIUtils;
import net.jalnero.jmp.cmp.cursor.PDFParamTypeDictionary;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;

import org.apache.log4j.Logger;

public class VerifyScriptsResultsListActionPage extends JxLandingPageGridLoadAction {
    private static final Logger logger = Logger.getLogger(VerifyScriptsResultsListActionPage.class);


    @Override
    protected String getUIModelDefRootName() {
        return "VerifyScriptsResultListViewPage";
    }

    @Override
    protected List fetchObjectList(PagingContext ctx) {
        JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), ctx);
     
        
        String selectedItem = (String)JxAbstractServlet.getCurrentJxWebCache().getAttribute("ScriptMOIDOfSelectedItem");
		
		if (selectedItem != null)
		{
			ScriptMO scriptMo = ScriptUIUtils.getScript(ACLUtilities.toId(selectedItem));
			ArrayList<PDFParam> arrList = new ArrayList<PDFParam>();
        	// Registers the action-type parameter class under its key before a PDFParam is created
        	// with that key.
        	PDFParamTypeDictionary.addParamType("PDF_PARAM_SCRIPTMGMT_JOB_ACTION_TYPE", ScriptMgmtJobResultActionParamType.class);
			PDFParam p1 = new PDFParam("PDF_PARAM_SCRIPTMGMT_JOB_ACTION_TYPE", null, null);
            p1.setName("type");
            p1.setValue(ScriptMgmtJobResultMO.ActionTypeEnum.Verify_Script.name());
            arrList.add(p1);
            // First keeps the current filter type and name with only the action-type parameter.
            // The keyword is then appended to the same list, and the filter is replaced by the
            // predefined by-script-name filter carrying both parameters.
            ctx.setFilter(ctx.getFilterType(), ctx.getFilter(), arrList);
			PDFParam pdfParam = new PDFParam("PARAM_STRING_TYPE", "keyword", scriptMo.getScriptName());
			arrList.add(pdfParam);
			ctx.setFilter(PagingContext.FilterType.PREDEFINED, "ScriptsVerificationResultsByScriptNameFilter", arrList);
			logger.debug("Type filter found with value = " + pdfParam.getValue());
		}
		
        List<ScriptMgmtJobResultMO> uList = ScriptUIUtils.getAllScriptVerificationResults(ctx);
        List<ScriptMgmtJobResultMO> aList = new ArrayList<ScriptMgmtJobResultMO>();
        // On a null result the total record count in ctx is left as it was.
        if (uList == null)
            return aList;


        // The total is the size of the returned list, so the grid counts only what this call
        // fetched.
        ctx.setTotalRecords(uList.size());

        for (ScriptMgmtJobResultMO ut : uList) {
        	ScriptMgmtJobResultMO scriptMgmtJobResMO = ut;

            aList.add(scriptMgmtJobResMO);
        }

        return aList;
    }
}
