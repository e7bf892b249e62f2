/*
 * Builds the UI model for the VLAN landing page. The page has a north area with the title, sort
 * indicator, selected-items filter, keyword search and filter panel, and a center table view
 * holding a remote-sorted grid bound to VLANMO. It also adds Modify and Delete actions. Grid rows
 * and search hints come from the action URLs of VlanManagementLandingPageLoadAction and
 * VlanManagementLandingPageSearchHintAction. The detail view comes from VlanDetailSummaryBuilder
 * and opens in a dialog. createCenterPanel drives createTableView and then completes the grid with
 * a hidden column and its store URL. The schema root name is the same constant the load action
 * returns.
 */
package net.jalnero.cdcm.vlanManager.ui.action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalnero.cdcm.vlanManager.ui.extjsUI.model.VlanManagementUIConstants;
import net.jalnero.cdcm.vlanManager.ui.extjsUI.model.VlanManagementUIUtils;
import net.jalnero.common.client.action.ilp.DisableAction;
import net.jalnero.common.client.action.ilp.JxLandingPageAction;
import net.jalnero.common.client.action.ilp.JxLandingPageBuilderAction;
import net.jalnero.common.client.model.JxContainerUIModel;
import net.jalnero.common.client.model.JxFilterUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxLabelUIModel;
import net.jalnero.common.client.model.form.JxSearchFilterUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.ilp.JxLandingPageActionPanelUIModel;
import net.jalnero.common.client.model.ilp.JxLandingPageGridUIModel;
import net.jalnero.common.client.model.ilp.JxLandingPageUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.cdcm.vlanManager.VLANMO;

/**
 * Supplies the landing-page builder with VLAN-specific titles, URLs, panels, columns and actions
 * through overridden hooks.
 */
public class VlanManagementLandingPage extends JxLandingPageBuilderAction
{
	protected String getViewTitle()
	{
		return "Manage VLANs";
	}

    /**
     * The north panel's search field gets its hint URL from here, so keyword hints are answered by
     * the search-hint action.
     */
    protected String getSearchHttpProxy()
    {
        return JxServlet.constructActionURL(VlanManagementLandingPageSearchHintAction.class);
    }

    /**
     * createCenterPanel sets this as the grid's HTTP proxy, so grid pages are answered by the load
     * action.
     */
    protected String getStoreHttpProxy()
    {
        return JxServlet.constructActionURL(VlanManagementLandingPageLoadAction.class);
    }

    @Override
	protected String getDetailViewActionProxy()
	{
        return JxServlet.constructActionURL(VlanDetailSummaryBuilder.class);
	}

    @Override
    protected boolean showDetailViewInDialog()
    {
        return true; //pop-up detail view in a dialog
    }

	/**
	 * Builds the grid under the given container. The UIModelDef schema is filled in first, so the
	 * collection child looked up next comes from that schema. Every column path is taken relative
	 * to that collection node.
	 */
	protected JxLandingPageGridUIModel createTableView(JxUIModel containerUIModel)
	{
		JxLandingPageGridUIModel uiModel = new JxLandingPageGridUIModel("GridPanel", containerUIModel);
		VlanManagementUIUtils.getVlanManagementListUIModelDefSchema(uiModel.getUIModelDef());

        final JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        final JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

        // Sorting is requested from the server, so each sort goes through the load action's paging
        // context instead of reordering only the rows already loaded.
        uiModel.setRemoteSort(true);
		uiModel.setBindingMOClass(VLANMO.class);

        // Each row's identity comes from its MOID value under the collection node.
        uiModel.appendIDColumn(getSchemaPath(collectionNode, "MOID"));

        // Columns appear in append order: Name, Tag, Description, Mac Aging Time and IP Subnet.
        // createCenterPanel later appends the hidden Level2 Desc column after them.
        JxGridColumnConfig tmplNameColumn = new JxGridColumnConfig("Name", getSchemaPath(collectionNode, VlanManagementUIConstants.VLAN_NAME));
        uiModel.appendColumn(tmplNameColumn);

        JxGridColumnConfig tmplTagColumn = new JxGridColumnConfig("Tag", getSchemaPath(collectionNode, VlanManagementUIConstants.VLAN_TAG));
        uiModel.appendColumn(tmplTagColumn);

        JxGridColumnConfig tmplDescColumn = new JxGridColumnConfig("Description", getSchemaPath(collectionNode, VlanManagementUIConstants.VLAN_DESCRIPTION));
        uiModel.appendColumn(tmplDescColumn);

        JxGridColumnConfig tmplMacAgingTimeColumn = new JxGridColumnConfig("Mac Aging Time", getSchemaPath(collectionNode, VlanManagementUIConstants.VLAN_MAC_AGING_TIME));
        uiModel.appendColumn(tmplMacAgingTimeColumn);

        JxGridColumnConfig tmplIpAddrColumn = new JxGridColumnConfig("IP Subnet", getSchemaPath(collectionNode, VlanManagementUIConstants.IP_ADDR));
        uiModel.appendColumn(tmplIpAddrColumn);

		// set UIModel's "path" property based on UIModelDef structure
		String containerPath = uiModel.getUIModelDef().getName();
		uiModel.putStringProperty("path", containerPath);
		uiModel.putProperty(JxUIModelProperty.createPluginsProperty("JxObjLocator.getIdSetter()", false));

		// Only the Name column goes into the list handed to addDisplayColumns.
		List columnModels = new ArrayList();
		columnModels.add(tmplNameColumn);
		addDisplayColumns(uiModel, columnModels);

		return uiModel;
	}

    /**
     * Returns the same root constant as VlanManagementLandingPageLoadAction, so the page and its
     * loader use one schema root name.
     */
    @Override
    protected String getUIModelDefRootName()
    {
        return VlanManagementUIConstants.VLAN_LANDINGPAGE_ROOT;
    }

    /**
     * Lays out two rows in a vertical box with stretched children: first the horizontal
     * NorthPanel, then the 40-high filter panel. The whole block is placed in the north region of
     * the landing page.
     */
    @Override
    protected void createNorthPanel(JxLandingPageUIModel uiModel)
    {
        JxContainerUIModel outerNorthPanel = new JxContainerUIModel("OuterNorthPanel");
        outerNorthPanel.putStringProperty("layout", "vbox");
        outerNorthPanel.putStringProperty("region", "north");
        outerNorthPanel.putStringProperty("background", "transparent");
        outerNorthPanel.putNumberProperty("height", 63);
        outerNorthPanel.putStringProperty("style", "padding-left:15px;");
        Map omap = new HashMap();
        omap.put("align", JxUIModelProperty.createStringProperty("align", "stretch", null, false));
        JxUIModelProperty omapProperty = JxUIModelProperty.createMapProperty("layoutConfig", omap, null, false);
        outerNorthPanel.putProperty(omapProperty);

        JxPanelUIModel northPanel = new JxPanelUIModel("NorthPanel");
        outerNorthPanel.addChild(northPanel);
        outerNorthPanel.getUIModelDef().setDecoration(true);

        northPanel.putStringProperty("layout", "hbox");
        northPanel.putStringProperty("background", "transparent");
        northPanel.putNumberProperty("height", 32);
        Map map = new HashMap();
        map.put("align", JxUIModelProperty.createStringProperty("align", "stretch", null, false));
        JxUIModelProperty mapProperty = JxUIModelProperty.createMapProperty("layoutConfig", map, null, false);
        northPanel.putProperty(mapProperty);

        // Filters receive the page's own xtype so they are tied to this landing page. The selector
        // is hidden, so the title is shown by the bold label below instead.
        JxFilterUIModel viewSelectorUIModel = new JxFilterUIModel("ViewSelector", "jxViewSelector", uiModel.getStringProperty("xtype"));
        viewSelectorUIModel.putStringProperty("viewTitle", getViewTitle());
        viewSelectorUIModel.putStringProperty("cls", "jx-viewSelector-padding");
        viewSelectorUIModel.putBooleanProperty("hidden", true);
        northPanel.addChild(viewSelectorUIModel);

        JxLabelUIModel viewLabelUIModel = new JxLabelUIModel("ViewLabel", "Manage VLANs");
        viewLabelUIModel.putStringProperty("cls", "x-form-item-label jxBold12");
        viewLabelUIModel.putNumberProperty("width", 200);
        northPanel.addChild(viewLabelUIModel);

        JxLabelUIModel sortOrderUIModel = new JxLabelUIModel(SORT_ORDER);
        sortOrderUIModel.putStringProperty("cls", "jxSortOrderIndicator");
        // With flex 1 in the horizontal box, the sort indicator takes whatever width the fixed
        // 200-wide label and 185-wide search field leave over.
        sortOrderUIModel.putNumberProperty("flex", 1);
        sortOrderUIModel.putStringProperty("sortLabel", "my.sortorder");
        northPanel.addChild(sortOrderUIModel);

        JxFilterUIModel selectedItemsUIModel = new JxFilterUIModel(SELECTEDITEMS_FILTER, "ilp.jxSelectedItemsFilter",
                                                                   uiModel.getStringProperty("xtype"));
        northPanel.addChild(selectedItemsUIModel);

        JxFilterUIModel filterPanel = new JxFilterUIModel(FILTER_PANEL, "ilp.jxILPFilterPanel",
                                                          uiModel.getStringProperty("xtype"));
        filterPanel.putNumberProperty("height", 40);
        outerNorthPanel.addChild(filterPanel);

        // The search field is given the page xtype as its handler and the search-hint URL, linking
        // typed keywords to VlanManagementLandingPageSearchHintAction.
        JxSearchFilterUIModel searchFieldUIModel = new JxSearchFilterUIModel("SearchFilter", "text", "code", "type");
        searchFieldUIModel.putStringProperty("handlerXtype", uiModel.getStringProperty("xtype"));
        searchFieldUIModel.setHttpProxyUrl(getSearchHttpProxy());
        northPanel.addChild(searchFieldUIModel);
        searchFieldUIModel.putBooleanProperty("hideLabel", true);
        searchFieldUIModel.putStringProperty("cls", "jx-combo");
        northPanel.putBooleanProperty("frame", true);
        northPanel.putStringProperty("baseCls", "x-box");
        searchFieldUIModel.putNumberProperty("width", 185);
        northPanel.getUIModelDef().setDecoration(true);

        uiModel.addChild(outerNorthPanel);
    }

    /**
     * Order matters here. The TableView container is registered first, then the grid is built
     * inside it. The grid's collection node must exist before the extra column is added, and the
     * store URL is set before the grid joins the container's center region.
     */
    @Override
    protected void createCenterPanel(JxLandingPageUIModel uiModel)
    {
        uiModel.getCenterPanelUIModel().putStringProperty("initialViewType", getInitialViewType());

        JxContainerUIModel cPanel = new JxContainerUIModel("TableView");
        uiModel.addCenterPanelView(cPanel);
        cPanel.putStringProperty("layout", "border");
        cPanel.getUIModelDef().setDecoration(true);

        JxLandingPageGridUIModel gridUIModel = createTableView(cPanel);
        final JxUIModelDef rootDataSchema = gridUIModel.getUIModelDef();
        final JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());


        // hidden column backed by its own UIModelDef child
        JxUIModelDef.createChild("Level2Desc", false, collectionNode);
        // The column path points at the Level2Desc node created just above, so that node must be
        // created first. The column stays hidden through its string attribute.
        JxGridColumnConfig level2DescCol = new JxGridColumnConfig("Level2 Desc", getSchemaPath(collectionNode, "Level2Desc"));
        level2DescCol.setAttribute("hidden", "true");
        gridUIModel.appendColumn(level2DescCol);

        gridUIModel.setHttpProxyUrl(getStoreHttpProxy());
        gridUIModel.putStringProperty("region", "center");
        cPanel.addChild(gridUIModel);

    }

    /**
     * Reuses the base quick-look panel but hides its top toolbar.
     */
    @Override
    protected JxUIModel createQuicklookPanel()
    {
        JxUIModel quickLookPanel = super.createQuicklookPanel();
        quickLookPanel.putBooleanProperty("tbarHide", true);
         return quickLookPanel;
    }

    /**
     * Registers two conditional actions: Modify VLAN as a grid action loading createVlan.js, and
     * Delete VLAN as a dialog form built by the delete-confirmation builder.
     */
    protected void addActions(JxLandingPageActionPanelUIModel actionPanel)
    {
        JxLandingPageAction action3 = new JxLandingPageAction("grid", "Modify VLAN", "ctrl/cdcmVlanManagerWeb/CMPServlet?action=net.jalnero.cdcm.vlanManager.ui.action.ModifyVlanAction&jsFilename=createVlan.js", "S");

        action3.setConditional();
        actionPanel.addAction(action3);


        JxLandingPageAction action4 = new JxLandingPageAction("dlgform", "Delete VLAN",
                "ctrl/cdcmVlanManagerWeb/CMPServlet?action=net.jalnero.cdcm.vlanManager.ui.action.VlanDeleteConfirmationDialogueBuilder", "S_M");
        action4.setConditional();
        actionPanel.addAction(action4);
    }


    /**
     * Returns null for every selection.
     */
    @Override
    protected ArrayList<DisableAction> getDisableActionList(ArrayList selectedDataList)
    {
        return null;
    }

    /**
     * createCenterPanel writes this value into the center panel's initialViewType, so the page
     * opens on the grid view.
     */
    @Override
    protected String getInitialViewType()
    {
        return GRID_VIEW;
    }
}
