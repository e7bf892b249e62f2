/*
 * A native JS action that opens the config viewer details wizard. constructUI clears the stored id
 * and parses the first selected record into an id. It caches the id under
 * SELECTED_CONFIG_VIEWER_ID and then loads the wizard script, whose entry function is
 * viewConfigViewer. getConfigViewer later reads that cached id back to load the full object, so
 * constructUI must run first in the same web session cache. getDeviceFamilies gives the wizard a
 * comma-joined series list.
 */
package net.jalnero.jmp.cems.shared.configManager.configviewer.action;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.nativejs.JxNativeJsAction;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.cems.configManager.configviewer.ConfigViewerMO;
import net.jalnero.jmp.cems.configManager.configviewer.ejb.ConfigViewerManager;
import net.jalnero.jmp.cmp.schema.schemaMgr.SchemaMgrIf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;

import org.apache.log4j.Logger;

public class ConfigViewerDetailsSummaryBuilder extends JxNativeJsAction {

    private static Logger logger = Logger.getLogger(ConfigViewerDetailsSummaryBuilder.class);
    public static final String SELECTED_CONFIG_VIEWER_ID = "SelectedConfigViewer";

    public String constructUI() {
        // to clean up private caches
        cleanUpPrivateCaches();

        ArrayList selectedDataList = super.getSelectedRecords();
        // Assumes at least one record is selected; an empty selection throws. The record is a
        // string such as "[42]", and the trim gives "42".
        String data = (String) selectedDataList.get(0);
        // Trim starting and ending square brackets
        data = data.substring(1, data.length() - 1);
        JxServlet.getCurrentJxWebCache().setAttribute(SELECTED_CONFIG_VIEWER_ID, ACLUtilities.toId(data));

        String jsFilePath = "/configManagerWeb/js/viewConfigViewerWizard.js";
        // call base class to construct ui request
        return super.constructUI(jsFilePath);
    }

    public void cleanUpPrivateCaches() {
        JxServlet.getCurrentJxWebCache().removeAttribute(SELECTED_CONFIG_VIEWER_ID);
    }

    /**
     * Removes the keys used by the wizard pages. It does not remove SELECTED_CONFIG_VIEWER_ID.
     */
    protected void cleanUp(String eventData) {
        JxAbstractServlet.getCurrentJxWebCache().removeAttribute("selectedFileName");
        JxServlet.getCurrentJxWebCache().removeAttribute("configsByPage");
    }

    @Override
    protected String getEntryFunc() {
        // to init page
        return "viewConfigViewer";
    }

    /**
     * Each series is followed by a comma, trailing one included, so "a" and "b" give "a,b,". A
     * null or empty list gives "".
     */
    public String getDeviceFamilies() {
        StringBuilder serieses = new StringBuilder();
        SchemaMgrIf schemaMgrIf = (SchemaMgrIf) JxServiceLocator.lookup("cmp.SchemaMgrEJB");
        List<String> seriesDB = schemaMgrIf.getAllDevSeries();
        if (seriesDB != null && seriesDB.size() > 0) {
            for (String series : seriesDB) {
                serieses.append(series + ",");
            }
        }
        return serieses.toString();
    }

    public List<ConfigViewerMO> getConfigViewer() {
        ConfigViewerManager configViewerManager = (ConfigViewerManager) JxServiceLocator.lookup("ConfigViewerManagerBeanEJB");
        // The cast expects the value stored by constructUI. If constructUI has not run in this
        // cache, this is null.
        Integer configViewerId = (Integer) JxServlet.getCurrentJxWebCache().getAttribute(SELECTED_CONFIG_VIEWER_ID);
        ConfigViewerMO configViewerMO = configViewerManager.getConfigViewer(configViewerId, true);
        // Wrapped in a one-element list, which is the shape the caller expects.
        List<ConfigViewerMO> configViewerMOList = new ArrayList<ConfigViewerMO>();
        configViewerMOList.add(configViewerMO);
        return configViewerMOList;
    }
}
