/*
 * Supplies keyword search hints for the script landing page: it fetches all scripts through a
 * Solr-flagged paging context, returns their names and records the count on that context.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import java.util.ArrayList;

import net.jalnero.common.client.action.ilp.JxLandingPageSearchHintAction;
import net.jalnero.jmp.DomainContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManagerUI.dataModel.ScriptUIUtils;

import org.apache.log4j.Logger;

public class ScriptPageSearchHintAction extends JxLandingPageSearchHintAction {

    private static final Logger logger = Logger.getLogger(ScriptPageSearchHintAction.class);

    protected ArrayList<String> getKeywordSearchResult(PagingContext ctx) {
    	// Set before the fetch, which receives this same context.
    	ctx.setSolrFlag(true);
        PagingResult<ScriptMO> uList = ScriptUIUtils.getAllScripts(ctx);
        // Set after the fetch, so it affects only later uses of ctx.
        ctx.getDomainCtx().setAccessMode(DomainContext.AccessMode.CONTAINER);
        ArrayList<String> nameList = new ArrayList<String>();
        if(uList == null){
        	return nameList;
        }
        // Total records is the size of the returned result; a null result returns an empty list
        // before this and leaves the total unset.
        ctx.setTotalRecords(uList.size());
         for (ScriptMO scriptMo : uList) {
            ScriptMO script = scriptMo;
            nameList.add(script.getScriptName());
        }
        logger.debug("Number of scripts "+nameList.size());
        return nameList;
    }

    @Override
    protected String getKeywordPrefix() {
        return "Script";
    }
    
    @Override
	public boolean isSorlSearch(){
		return true;
	}
    
    @Override
    protected String getMoType() {
        // Falls back to the ScriptMO class name when the request names no MO class.
        String motype = getRequest().getEvent().getMOClassType();
        if (motype == null) {
            motype = "net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO";
        }
        return motype;

    }
}
