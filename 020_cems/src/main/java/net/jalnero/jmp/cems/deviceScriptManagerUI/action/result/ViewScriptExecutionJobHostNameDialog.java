/*
 * Opens the host-name list dialog for one execution result: before the UI is built it looks up
 * that row's host names by id and caches them, and cleanUp removes that cache entry again.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action.result;

import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.cems.shared.utils.ScriptResultUtil;

import org.apache.log4j.Logger;

public class ViewScriptExecutionJobHostNameDialog extends ExecutionJobHostNameList
{
	private static Logger logger= Logger.getLogger(ViewScriptExecutionJobHostNameDialog.class);
	
	@Override
    protected void checkCanConstructUI()
    {
		// event source carries the id wrapped in one character on each side
		String data=(String)this.getRequest().getEvent().getSource();
		// The source is the id with one wrapping character at each end, so those two characters
		// are cut off.
		String id = data.substring(1, data.length()-1);
		// An empty id leaves nothing in the cache.
		if (id.equals("")) {
		    return ;
		}
		
		
		String hostName = ScriptResultUtil.getExecuteScriptResultHostNameById(id);
		JxServlet.getCurrentJxWebCache().setAttribute(modelDefRootName+hostNameList, hostName);
	}
	
	@Override
    protected void cleanUp(String eventData, String screenId)
	{
		// Same key that checkCanConstructUI wrote.
		JxServlet.getCurrentJxWebCache().removeAttribute(modelDefRootName+hostNameList);
		super.cleanUp(eventData, screenId);
	}
}
