/*
 * Builds a small modal dialog that shows export progress for validation results and starts the
 * export. The dialog holds a bar chart, whose data and link come from two other actions, and a
 * near-invisible iframe. The iframe loads the export page, passing the request's CSRF cookie and
 * the current browser id as query parameters. loadData returns an empty string and saveData does
 * nothing, so the dialog carries no form data. Its model definition is looked up under a root name
 * that differs from the class name.
 */
package net.jalnero.jmp.cems.deviceImageManagerUI.action;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.chart.JxAnyChartUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.web.security.CSRFUtils;

import org.apache.log4j.Logger;

public class ValidationResultsExportDialogBuilder extends JxUIModelDefBuilderAction
{
    private static final Logger logger = Logger.getLogger(ValidationResultsExportDialogBuilder.class);
    
    protected JxUIModel constructUIModel()
    {
        // Read before building the iframe address, since the export page receives this cookie
        // value as the X-CSRF parameter.
        final String csrfCookie = CSRFUtils.getCSRFCookie(JxServlet.getCurrentRequest());
        JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(getUIModelDefRootName(), "");
        containerUIModel.putProperty(JxUIModelProperty.createPluginsProperty("JxObjLocator.getIdSetter()" , false));
        containerUIModel.putBooleanProperty("dlgPopup",true);
        containerUIModel.putStringProperty("labelAlign", "top");
        containerUIModel.putBooleanProperty("autoScroll",false);
        containerUIModel.setSize(330, 193);
        containerUIModel.putStringProperty("windowTitle", "Exporting Validation Results");
        containerUIModel.putBooleanProperty("closable",true);
        containerUIModel.putBooleanProperty("modal",true);
        containerUIModel.putBooleanProperty("header", false);
        
        // The chart's data comes from the progress chart action, and its second URL points at the
        // checksum results list page.
        final JxAnyChartUIModel progressBarUIModel = new JxAnyChartUIModel
        ("ExportValidationProgressBar", JxServlet.constructActionURL(ValidationResultsExportProgressChart.class),
            JxServlet.constructActionURL(VerifyChecksumResultsListViewPage.class), "ignored", "exportValidation");
        
        progressBarUIModel.putStringProperty("title", ""); 
        progressBarUIModel.setChartType("bar");
        progressBarUIModel.putNumberProperty("width", 300);
        progressBarUIModel.putNumberProperty("height", 100);
        progressBarUIModel.putStringProperty("wmode", "transparent");
        progressBarUIModel.putBooleanProperty("enableClick", false);
        containerUIModel.addChild(progressBarUIModel);
        
        // hidden iframe that triggers the export download
        final JxPanelUIModel iframePanel = new JxPanelUIModel("myiframe", "");
        // The iframe is sized at a tiny fraction of a percent, so it stays out of sight while its
        // page request runs.
        iframePanel.putStringProperty("html","<iframe id=\"ExportValidationIframeID1\" frameBorder=\"0\"  src=\"" + 
                "/deviceImageManagerWeb/ValidationExport.jsp?X-CSRF=" +
                        csrfCookie +
                "&_browserId=" + JxServlet.getCurrentBrowserID() +
                "\"  width=\"0.0001%\" height=\"0.0001%\" bgcolor=\"#70A1B3\"></iframe>");
        containerUIModel.addChild(iframePanel);
        
        // The only button; it reuses the cancel id but is labelled OK.
        final JxButtonUIModel ok = new JxButtonUIModel("dlgcancel", "OK", "");
        ok.setStyleButton("blue");
        
        final JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{ok});
        containerUIModel.putProperty(bbar.createButtonBarProps());
        return containerUIModel;
    }

    /**
     * Resolves a child definition by id under parentNode and returns its schema path.
     */
    protected String getSchemaPath(JxUIModelDef parentNode, String strChildId)
    {
        return parentNode.getChild(strChildId).getSchemaPath();
    }
    
    protected String getUIModelDefRootName() 
    {
        // This name is not the class name, and getUIModelDef below looks the definition up under
        // it.
        return "DeviceImageJobExportProgressDialogBuilder";
    }

    @Override
    protected JxUIModelDef getUIModelDef()
    {
        // Looks up the definition by the root name above, with fixed flag values.
        return getUIModelDef(getUIModelDefRootName(), true, false);
    }
   
    public String loadData()
    { 
        return "";
    }

    public void saveData(String dataString)
    { 
    }
}
