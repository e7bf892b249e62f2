/*
 * Fills a combo box with the version numbers of a script file. The file name comes from the
 * request's "filter" parameter when present, otherwise from the web session cache. The
 * comma-separated versions returned by VersionMgmt become one combo entry each, and "1.1" is used
 * when none are stored.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.ComboBean;
import net.jalnero.common.client.action.componentDataLoadAction.JxComboDataLoadAction;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.VersionMgmt;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;

public class VersionsLoadAction extends JxComboDataLoadAction {
    private static final Logger logger = Logger.getLogger(VersionsLoadAction.class);
    private static final String DEFAULT_CSV = "1.1";
    
    @Override
    protected List fetchObjectList() {
        ArrayList<ComboBean> retList = new ArrayList<ComboBean>();
        try {
            VersionMgmt versionMgr = (VersionMgmt)JxServiceLocator.lookup("VersionMgmtEJB.local");

            String fileType = "SCRIPT";
            String selectedFileName = null;
            
            //get the value for filter 
            String filter = JxServlet.getCurrentRequest().getParameter("filter");
            
            // check if the selectedFileName in request param
            if (null != filter && filter.length() > 0)
            {
                // Only an "Id" after position 0 switches to key/value parsing. For example,
                // {"ScriptName":"File-1","Id":"1"} splits into {"ScriptName":"File-1" and
                // "Id":"1"}. The first pair yields "File-1" with its quotes, and stripping the
                // quotes leaves File-1.
                if (filter.indexOf("Id") > 0)
                {
                    //try to extract selected File
                    String[] keyValPairs = filter.split(",");  //1) "{"ScriptName":"File-1"  2)"Id":"1"}"
                    for (String keyValPair : keyValPairs)
                    {
                        if (keyValPair.indexOf("ScriptName") > 0)
                        {
                            // Only the text between the first and second colon is taken, so the
                            // pair must contain a colon. A missing colon throws and is handled by
                            // the catch below.
                            selectedFileName = keyValPair.split(":")[1];
                            selectedFileName = selectedFileName.substring(1, selectedFileName.length() - 1); //remove quotes
                        }
                    }

                    logger.debug("Selected File :::" + selectedFileName);
                }
                else
                {
                    logger.debug("Versions being fetched for filter = " + filter);
                    // A filter without such an "Id" is taken as the file name itself.
                    selectedFileName = filter;
                }
            }
            else
            {
                //get it from web cache if there is no filter.
                selectedFileName = (String)JxAbstractServlet.getCurrentJxWebCache().getAttribute("selectedFileName");
                logger.debug("Versions being fetched for script = " + selectedFileName);
            }
            
            String csv = versionMgr.getVersionsForFile(selectedFileName, fileType, new ApiContext());
            if (null == csv || csv.equals("")){
                // A null or empty result still gives one entry, "1.1", so a successful call never
                // returns an empty list.
                csv = DEFAULT_CSV;
            }
            String[] versions = csv.split(",");
            for (int i=0; i<versions.length; i++)
            {
                // Each version serves as both the value and the display text of its entry.
                retList.add(new ComboBean(versions[i], versions[i]));
            }
        } catch (Exception e) {
            // Any failure, including a failed lookup or a parse error, is logged, and whatever
            // entries were built so far are returned, usually none.
            logger.error("Error fetching versions for this file ",e);
        }
        return retList;
    }
}
