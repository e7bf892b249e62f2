/*
 * Describes the layout of the script verification results page. The layout has a north header made
 * of a hidden view selector, a title label, a sort indicator and a selected-items filter in one
 * row, with a filter panel beneath. It also has a grid whose store requests go to
 * VerifyScriptsResultsListActionPage, and no east panel. Search, summary and detail proxies are
 * empty strings, and the page opens in grid view. The root name matches the one used by the
 * loading action.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalnero.common.client.action.ilp.JxLandingPageBuilderAction;
import net.jalnero.common.client.model.JxCompositeUIModel;
import net.jalnero.common.client.model.JxContainerUIModel;
import net.jalnero.common.client.model.JxFilterUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxLabelUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.ilp.JxLandingPageGridUIModel;
import net.jalnero.common.client.model.ilp.JxLandingPageUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.cems.deviceScriptManagerUI.dataModel.ScriptUIUtils;

import org.apache.log4j.Logger;

public class VerifyScriptsResultsListViewPage extends JxLandingPageBuilderAction {
    private static final Logger logger = Logger.getLogger(VerifyScriptsResultsListViewPage.class);

    protected String getViewTitle() {
        return "Script Verification Results";
    }

    protected String getSearchHttpProxy() {
        return "";
    }

    protected String getStoreHttpProxy() {
        return JxServlet.constructActionURL(VerifyScriptsResultsListActionPage.class);
    }

    protected String getSummaryViewActionProxy() {
        return "";
    }

    protected String getDetailViewActionProxy() {
        return "";
    }

    protected boolean showDetailViewInDialog() {
        return true;
    }

    protected void createNorthPanel(JxLandingPageUIModel uiModel) {
        // The outer container stacks two parts vertically: the inner header row first, then the
        // filter panel added below it.
        JxContainerUIModel outerNorthPanel = new JxContainerUIModel("OuterNorthPanel");
        outerNorthPanel.putStringProperty("layout", "vbox");
        outerNorthPanel.putStringProperty("region", "north");
        outerNorthPanel.putStringProperty("background", "transparent");
        outerNorthPanel.putNumberProperty("height", 50);
        outerNorthPanel.putStringProperty("style", "padding-left:15px;");
        Map<String, JxUIModelProperty> omap = new HashMap<String, JxUIModelProperty>();
        // The align "stretch" setting has to be wrapped as a map property named "layoutConfig",
        // not set as a plain string property.
        omap.put("align", JxUIModelProperty.createStringProperty("align", "stretch", null, false));
        JxUIModelProperty omapProperty = JxUIModelProperty.createMapProperty("layoutConfig", omap, null, false);
        outerNorthPanel.putProperty(omapProperty);

        JxPanelUIModel northPanel = new JxPanelUIModel("NorthPanel");
        outerNorthPanel.addChild(northPanel);
        outerNorthPanel.getUIModelDef().setDecoration(true);
        northPanel.putStringProperty("layout", "hbox");
        northPanel.putStringProperty("background", "transparent");
        northPanel.putNumberProperty("height", 32);
        Map<String, JxUIModelProperty> map = new HashMap<String, JxUIModelProperty>();
        map.put("align", JxUIModelProperty.createStringProperty("align", "stretch", null, false));
        JxUIModelProperty mapProperty = JxUIModelProperty.createMapProperty("layoutConfig", map, null, false);
        northPanel.putProperty(mapProperty);

        // The view selector is created hidden, so the visible title comes from the label added
        // next, which uses the same getViewTitle text.
        JxFilterUIModel viewSelectorUIModel = new JxFilterUIModel("ViewSelector", "jxViewSelector",
                uiModel.getStringProperty("xtype"));
        viewSelectorUIModel.putStringProperty("viewTitle", getViewTitle());
        viewSelectorUIModel.putStringProperty("cls", "jx-viewSelector-padding");
        viewSelectorUIModel.putBooleanProperty("hidden", true);
        northPanel.addChild(viewSelectorUIModel);
        JxLabelUIModel viewLabelUIModel = new JxLabelUIModel("ViewLabel", getViewTitle());
        viewLabelUIModel.putStringProperty("cls", "x-form-item-label jxBold12");
        viewLabelUIModel.putNumberProperty("width", 300);
        northPanel.addChild(viewLabelUIModel);
        // SORT_ORDER, SELECTEDITEMS_FILTER and FILTER_PANEL are identifiers supplied by the base
        // builder.
        JxLabelUIModel sortOrderUIModel = new JxLabelUIModel(SORT_ORDER);
        sortOrderUIModel.putStringProperty("cls", "jxSortOrderIndicator");
        sortOrderUIModel.putNumberProperty("flex", 1);
        sortOrderUIModel.putStringProperty("sortLabel", "my.sortorder");
        northPanel.addChild(sortOrderUIModel);
        JxFilterUIModel selectedItemsUIModel = new JxFilterUIModel(SELECTEDITEMS_FILTER, "ilp.jxSelectedItemsFilter",
                uiModel.getStringProperty("xtype"));
        northPanel.addChild(selectedItemsUIModel);

        JxFilterUIModel filterPanel = new JxFilterUIModel(FILTER_PANEL, "ilp.jxILPFilterPanel",
                uiModel.getStringProperty("xtype"));
        filterPanel.putNumberProperty("height", 28);
        // The plugin is given as client-side constructor text, so it is evaluated on the client,
        // not in Java.
        filterPanel.putProperty(JxUIModelProperty.createPluginsProperty("new Jx.JxAuditLogFilterTextConverter()", false));
        outerNorthPanel.addChild(filterPanel);
        northPanel.putBooleanProperty("frame", true);
        northPanel.putStringProperty("baseCls", "x-box");
        // Both the outer container and the inner header row are marked as decoration in their
        // model definitions.
        northPanel.getUIModelDef().setDecoration(true);
        uiModel.addChild(outerNorthPanel);
    }



    protected JxLandingPageGridUIModel createTableView(JxUIModel containerUIModel) {
        JxLandingPageGridUIModel uiModel = new JxLandingPageGridUIModel("GridPanel", containerUIModel);
        // Checkbox selection is turned off, so rows in this results grid cannot be multi-selected
        // with checkboxes.
        uiModel.putBooleanProperty("checkBoxSelection", false);

        // The schema must be populated first; the MOID lookup and every column path below read
        // from its collection node.
        ScriptUIUtils.getVerificationResultsListUIModelDefSchema(uiModel.getUIModelDef());
        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
        uiModel.appendIDColumn(collectionNode.getChild("MOID").getSchemaPath());

        JxGridColumnConfig imageNameColumn = new JxGridColumnConfig("Script Name", getSchemaPath(collectionNode, "ScriptName"));
        uiModel.appendColumn(imageNameColumn);

        JxGridColumnConfig deviceNameColumn = new JxGridColumnConfig("Device Name", getSchemaPath(collectionNode, "Hostname"));
        uiModel.appendColumn(deviceNameColumn);

        JxGridColumnConfig result = new JxGridColumnConfig("Result", getSchemaPath(collectionNode, "ScriptMgmtJobStatus"));
        uiModel.appendColumn(result);

        JxGridColumnConfig remarks = new JxGridColumnConfig("Comments", getSchemaPath(collectionNode, "JobRemarks"));
        uiModel.appendColumn(remarks);

        // Unlike the four visible columns, ImageName is left out of the list passed to
        // addDisplayColumns below.
        uiModel.appendColumn(new JxGridColumnConfig("ImageName", getSchemaPath(collectionNode, "ImageName"), true, false));

        // The Back button has the identifier "Cancel"; its tooltip points the user back to Script
        // Management.
        JxButtonUIModel hyperlink = new JxButtonUIModel("Cancel",
                "Back", "");
        hyperlink.setStyleButton("backwithicon");
        hyperlink.getUIModelDef().putStringProperty("tooltip", "Return to Script Management");
        uiModel.addTopBarButton(hyperlink);
        // Columns are listed in reverse of the order in which they were appended, from Comments
        // back to Script Name.
        List columnModels = new ArrayList();
        columnModels.add(remarks);
        columnModels.add(result);	
        columnModels.add(deviceNameColumn);
        columnModels.add(imageNameColumn);
        addDisplayColumns(uiModel, columnModels);
             
        return uiModel;
    }

    @Override
    protected void createEastPanel(JxCompositeUIModel uiModel) {
    }

    @Override
    protected String getUIModelDefRootName() {
        // The same root name is returned by VerifyScriptsResultsListActionPage, which ties the
        // grid definition to its data loader.
        return "VerifyScriptsResultListViewPage";
    }

    protected String getInitialViewType()
    {
          return JxLandingPageBuilderAction.GRID_VIEW;
    }
}
