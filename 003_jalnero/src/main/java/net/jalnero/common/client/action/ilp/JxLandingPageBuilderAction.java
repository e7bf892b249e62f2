/*
 * Builds the user-interface model for a landing page screen and answers its data events.
 * constructUIModel creates the north panel, then the center panel, then the action panel. The
 * empty message is read after createCenterPanel, so a single-selection grid's message takes
 * effect. loadData and filterData share the screen's filter state through web cache attributes,
 * keyed by getUIModelDefRootName() plus a suffix constant: filterData writes them and loadData
 * reads them back into a LandingPageBean. createActionPanel stores the action titles in the
 * "/mainui" servlet context, where loadActionStateData reads them to decide which actions to hide
 * or disable. cleanUp removes the cache keys and the selections held in the DB session cache.
 */
package net.jalnero.common.client.action.ilp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxCompositeUIModel;
import net.jalnero.common.client.model.JxContainerUIModel;
import net.jalnero.common.client.model.JxFilterUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxLabelUIModel;
import net.jalnero.common.client.model.form.JxSearchFilterUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGridColumnFilterType;
import net.jalnero.common.client.model.ilp.ImageChooserUIModel;
import net.jalnero.common.client.model.ilp.JxLandingPageActionPanelUIModel;
import net.jalnero.common.client.model.ilp.JxLandingPageGridUIModel;
import net.jalnero.common.client.model.ilp.JxLandingPageItemUIModel;
import net.jalnero.common.client.model.ilp.JxLandingPageUIModel;
import net.jalnero.common.client.model.ilp.LandingPageBean;
import net.jalnero.common.client.model.menu.JxMenuUIModel;
import net.jalnero.common.client.model.tree.JxTreeNode;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.ActiveScreenID;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.paradigm.Module;
import net.jalnero.jmp.cmp.systemService.paradigm.ParadigmManager;
import net.jalnero.jmp.cmp.systemService.paradigm.Task;
import net.jalnero.jmp.cmp.systemService.session.UISessionDbCacheManager;
import net.jalnero.jmp.cmp.systemService.tagging.Tag;
import net.jalnero.jmp.cmp.systemService.tagging.TagManager;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.utils.ExecutorWithRetryLogic;

import org.apache.log4j.Logger;

/**
 * Base action class that generates UIModel for LandingPage screens.
 *
 */
public abstract class JxLandingPageBuilderAction extends JxUIModelDefBuilderAction {
    /**
     * Used only by cleanupSelections, to log a failed clear of the cached selection.
     */
    private static Logger logger = Logger.getLogger(JxLandingPageBuilderAction.class);

    //Set filter instance names
    public static String TAG_FILTER = "TagFilter";
    /**
     * These names double as suffixes appended to getUIModelDefRootName() to form web cache keys,
     * so each landing page screen keeps its own filter state. filterData keeps at most one of the
     * TAG_FILTER and PDF_FILTERS keys set.
     */
    public static String PDF_FILTERS = "PDFFilters";
    /**
     * Name of the checkbox filter panel that createNorthPanel places as the second row of the
     * outer north panel.
     */
    public static String FILTER_PANEL = "CheckboxFilters";
    public static String SEARCH_FILTER = "SearchFilter";
    
    public static String VIEW_SELECTOR = "ViewSelector";
    /**
     * Values of the "initialViewType" property. GRID_VIEW replaces IMAGE_VIEW whenever
     * createImageView returns null.
     */
    protected static String IMAGE_VIEW = "$imageView";
    protected static String GRID_VIEW = "$gridView";
    
    /**
     * Name of the label in the north panel that shows the current sort order.
     */
    public static String SORT_ORDER = "SortOrder";

    public static String SELECT = "Select";
    /**
     * Used both as the name of the selected-items filter in the north panel and as a web cache key
     * suffix in filterData.
     */
    public static String SELECTEDITEMS_FILTER = "SelectedItemsFilter";
    /**
     * Cache key suffix under which the screen's schema path is stored. loadData and filterData
     * store it on the first call only, and cleanupSelections reads it as the widget id.
     */
    public static String SCREEN_ID = "ScreenID";
    /**
     * Copied into the selected-items filter by createNorthPanel. The base class never changes it,
     * so a subclass must set it before constructUIModel runs for it to take effect.
     */
    protected boolean selectFilterOn = false;

    /**
     * HTML shown when no item is selected. The multi-select text is the default, and the
     * single-select text replaces it when the grid has no checkbox selection.
     */
    public static String EMPTY_MSG_MULTISELECT = "<br>" +
									  "  No items are selected.<br>" +
                                                                          "  Click on the checkbox<br>" +
									  "  to select an item.";
    public static String EMPTY_MSG_SINGLESELECT = "<br>" +
									  "  No item is selected.<br>" +
                                                                          "  Click on item to select it.";
    /**
     * Starts as the multi-select text. createCenterPanel may switch it to the single-select text,
     * and constructUIModel then reads it, so that order must be kept.
     */
    protected String emptyMsgString = EMPTY_MSG_MULTISELECT;

	/**
	 * Tooltip texts passed as string properties to the view selector and the selected-items
	 * filter.
	 */
	protected static String IMAGE_VIEW_TOOL_TIP = "Displays the Thumbnail View."; 
	protected static String GRID_VIEW_TOOL_TIP = "Displays the Tabular View.";	
	protected static String ITEMS_SELECTED_TOOL_TIP = "Displays number of selected items.";
	protected static String SELECT_PAGE_TOOL_TIP = "Select all items.";
	protected static String SELECT_NONE_TOOL_TIP = "Clear all selections.";
   
    /**
     * The following methods must be implemented by the subclasses of this base class.
     */
    protected abstract String getSearchHttpProxy();
    /**
     * Proxy URL for the grid's data store, set in createCenterPanel. getSearchHttpProxy supplies
     * the URL for the north panel search field instead.
     */
    protected abstract String getStoreHttpProxy();
    /**
     * Title shown by the view selector in the north panel.
     */
    protected abstract String getViewTitle();
    /**
     * Must return a grid whose model definition has a collection child node. createCenterPanel
     * adds a Level2Desc field and column to it, sets its proxy and region, and adds it to the
     * given container itself.
     */
    protected abstract JxLandingPageGridUIModel createTableView(JxUIModel containerUIModel);

    /**
    * The following method provide the necessary hook for subclasses to provide their specific implementation.
    */
    protected String getDetailViewActionProxy() {return null;}
    /**
     * The values of these hooks are written unchanged into properties of the root model near the
     * end of constructUIModel.
     */
    protected boolean showDetailViewInDialog() {return false;}
    protected String getSummaryViewActionProxy() {return null;}
    protected boolean showNativeJsDetails() { return false; }
    protected String getInitFilter() {return null;}

    /**
     * Returning null means the page has no image view, and the grid view becomes the initial view.
     */
    protected ImageChooserUIModel createImageView(JxUIModel containerUIModel) {return null;}
    /**
     * Default initial view. It only holds when createImageView returns a model.
     */
    protected String getInitialViewType() {return IMAGE_VIEW;}
    /** Whether the filter panel offers the advanced filter. */
    protected boolean supportAdvanceFilter() {return false;}
    /** The "assign to domain" task of the page's objects: its id and title; none by default. */
    protected String getAssignDomainTaskId() {return null;}
    protected String getAssignDomainTaskTitle() {return null;}
    /** The name the service that assigns the objects to a domain is looked up by. */
    protected String getAssignDomainServiceLookupName() {return null;}

    @Override
    protected JxUIModel constructUIModel() {
        // Panels are built in a fixed order: north, center, action. The miscellaneous properties
        // come last because getEmptyMessage depends on what createCenterPanel found in the grid.
        JxLandingPageUIModel uiModel = new JxLandingPageUIModel(getUIModelDefRootName());
        /**
	 * Set Mo class type
	 */
	if (getMOClassType() != null) {
	    // getMOClassType looks up the paradigm manager on every call, so this check and the put
	    // below perform two lookups. The property is set only when a type is found.
	    uiModel.putStringProperty("moClassType", getMOClassType());
	}
	
	/**
	 * Set view properties
	 */
	setViewProperties(uiModel);
		
        /**
         * North panel
         */
        this.createNorthPanel(uiModel);

	/**
         * Center panel
         */
        this.createCenterPanel(uiModel);
	
	/**
         * Action Panel
         */
        this.createActionPanel(uiModel);

	/**
         * Miscellaneous Properties
         */
        uiModel.putBindingProperty(LandingPageBean.class);
        // These settings are all stored as properties of the root landing page model, with no
        // panel attached.
        uiModel.putStringProperty("detailViewURL", getDetailViewActionProxy());
        uiModel.putBooleanProperty("showDetailsInDialog", showDetailViewInDialog());
        uiModel.putBooleanProperty("showNativeJsDetails", showNativeJsDetails());
        uiModel.putStringProperty("initialFilter", getInitFilter());
        uiModel.putStringProperty("emptyMessage", getEmptyMessage());
        uiModel.putBooleanProperty("supportAdvanceFilter", supportAdvanceFilter());
        uiModel.putStringProperty("assignDomainTaskId", getAssignDomainTaskId());
        uiModel.putStringProperty("assignDomainTaskTitle", getAssignDomainTaskTitle());
        // Added only when a lookup name is given, through createStringProperty with a final
        // argument of true rather than through putStringProperty.
        if (getAssignDomainServiceLookupName() != null)
            uiModel.putProperty(JxUIModelProperty.createStringProperty("assignDomainServiceLookupName",
                    getAssignDomainServiceLookupName(), null, true));

	return uiModel;
    }

    /**
     * Builds a vbox with two rows. The first row is the hbox NorthPanel, holding the view
     * selector, sort label, selected-items filter and search field, left to right. The second row
     * is the checkbox filter panel.
     */
    protected void createNorthPanel(JxLandingPageUIModel uiModel) {
        JxContainerUIModel outerNorthPanel = new JxContainerUIModel("OuterNorthPanel");
        outerNorthPanel.putStringProperty("layout", "vbox");
	outerNorthPanel.putStringProperty("region", "north");
	outerNorthPanel.putStringProperty("background", "transparent");
	// The 63-pixel height holds the 32-pixel north panel plus the 28-pixel filter panel, which is
	// 60, plus 3 pixels.
	outerNorthPanel.putNumberProperty("height", 63);
	outerNorthPanel.putStringProperty("style", "padding-left:15px;");

        // The layoutConfig is wrapped as a map property holding a single align=stretch entry. The
        // same pattern is repeated for the inner north panel and the east panel.
        Map<String, JxUIModelProperty> omap = new HashMap<String, JxUIModelProperty>();
        omap.put("align", JxUIModelProperty.createStringProperty("align", "stretch", null, false));
        JxUIModelProperty omapProperty =
                JxUIModelProperty.createMapProperty("layoutConfig", omap, null, false);
        outerNorthPanel.putProperty(omapProperty);

        JxPanelUIModel northPanel = new JxPanelUIModel("NorthPanel");
	outerNorthPanel.addChild(northPanel);
	outerNorthPanel.getUIModelDef().setDecoration(true);
	northPanel.putStringProperty("layout", "hbox");
	northPanel.putStringProperty("background", "transparent");
	northPanel.putNumberProperty("height", 32);
	
	/**
	 * Set north panel layout config
	 */
        Map<String, JxUIModelProperty> map = new HashMap<String, JxUIModelProperty>();
        map.put("align", JxUIModelProperty.createStringProperty("align", "stretch", null, false));
        JxUIModelProperty mapProperty =
                JxUIModelProperty.createMapProperty("layoutConfig", map, null, false);
        northPanel.putProperty(mapProperty);

	/**
	 * View selector
	 */
	JxFilterUIModel viewSelectorUIModel = new JxFilterUIModel("ViewSelector", "ilp.jxViewSelector", uiModel.getStringProperty("xtype"));
	viewSelectorUIModel.putStringProperty("imageViewToolTip", IMAGE_VIEW_TOOL_TIP);
	viewSelectorUIModel.putStringProperty("gridViewToolTip", GRID_VIEW_TOOL_TIP);
	viewSelectorUIModel.putStringProperty("viewTitle", getViewTitle());
	viewSelectorUIModel.putNumberProperty("width", 300);
	viewSelectorUIModel.putStringProperty("cls", "jx-viewSelector-padding");
	northPanel.addChild(viewSelectorUIModel);

	/**
	 * Sort order
	 */
	JxLabelUIModel sortOrderUIModel = new JxLabelUIModel(SORT_ORDER);
	sortOrderUIModel.putStringProperty("cls", "jxSortOrderIndicator");
	sortOrderUIModel.putNumberProperty("flex", 1);
	// sortLabel holds a key, my.sortorder, rather than display text.
	sortOrderUIModel.putStringProperty("sortLabel", "my.sortorder");
	northPanel.addChild(sortOrderUIModel);

	/**
	 * Selected items 
	 */
	JxFilterUIModel selectedItemsUIModel = new JxFilterUIModel(SELECTEDITEMS_FILTER, "ilp.jxSelectedItemsFilter", uiModel.getStringProperty("xtype"));
	selectedItemsUIModel.putBooleanProperty("selectFilterOn", selectFilterOn);
	selectedItemsUIModel.putStringProperty("itemsSelectedToolTip", ITEMS_SELECTED_TOOL_TIP);
	selectedItemsUIModel.putStringProperty("selectPageToolTip", SELECT_PAGE_TOOL_TIP);
	selectedItemsUIModel.putStringProperty("selectNoneToolTip", SELECT_NONE_TOOL_TIP);
	
	northPanel.addChild(selectedItemsUIModel);
	
	/**
	 * Checkbox filter panel
	 */
	JxFilterUIModel filterPanel = new JxFilterUIModel(FILTER_PANEL, "ilp.jxILPFilterPanel", uiModel.getStringProperty("xtype"));
	filterPanel.putNumberProperty("height", 28);
	outerNorthPanel.addChild(filterPanel);
	setFilterPlugIn(filterPanel);

	/**
         * North panel item:  search field
         */
        JxSearchFilterUIModel searchFieldUIModel = new JxSearchFilterUIModel("SearchFilter", "text", "code", "type");
	searchFieldUIModel.putStringProperty("handlerXtype", uiModel.getStringProperty("xtype"));
	searchFieldUIModel.setHttpProxyUrl(getSearchHttpProxy());
        northPanel.addChild(searchFieldUIModel);
	
	// Properties set after addChild still reach the model, because the child is held by reference
	// and changed in place.
	searchFieldUIModel.putBooleanProperty("hideLabel", true);
	searchFieldUIModel.putStringProperty("cls", "jx-combo");

	northPanel.putBooleanProperty("frame", true);
	northPanel.putStringProperty("baseCls", "x-box");
	searchFieldUIModel.putNumberProperty("width", 185);

	/**
	 * Make north panel decoration
	 */
	northPanel.getUIModelDef().setDecoration(true);	

	// The outer panel is attached to the root only after all its children and properties are in
	// place.
	uiModel.addChild(outerNorthPanel);
    }

    /**
     * Fills the center region with a TableView container, which holds the grid and the collapsed
     * east quick-look panel. The image view is added alongside when a subclass provides one, and
     * the empty message is switched when the grid is single-select.
     */
    protected void createCenterPanel(JxLandingPageUIModel uiModel) {
	/**
	 * Set initial view type
	 */
	uiModel.getCenterPanelUIModel().putStringProperty("initialViewType", getInitialViewType());
	
        /**
         * Table View -- The default view
         */
        JxContainerUIModel cPanel = new JxContainerUIModel("TableView");
	// The container is registered as a center view first and filled afterwards, which works
	// because models are changed in place.
	uiModel.addCenterPanelView(cPanel);
	cPanel.putStringProperty("layout", "border");
	cPanel.getUIModelDef().setDecoration(true);
	
	/** 
	 * Create grid for tableView
	 */
	JxLandingPageGridUIModel gridUIModel = createTableView(cPanel);

	/** 
	 * add Level 2 Desc field
	 */
	JxUIModelDef rootDataSchema = gridUIModel.getUIModelDef();
	// The Level2Desc child must be created under the grid's collection node before getSchemaPath
	// looks it up to build the column path.
	JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
	JxUIModelDef.createChild("Level2Desc", false, collectionNode);
	JxGridColumnConfig level2DescCol = new JxGridColumnConfig(
                            "Level2 Desc",
			    getSchemaPath(collectionNode, "Level2Desc"),
                            true,
                            false);
	// Appended after the columns that createTableView set up, so it comes last in the grid.
	gridUIModel.appendColumn(level2DescCol);

	/**
	 * Set store proxy for grid
	 */
	gridUIModel.setHttpProxyUrl(getStoreHttpProxy());

	/**
	 * Place grid in the center region
	 */
	gridUIModel.putStringProperty("region", "center");
				
	/**
	 * Add grid to tableView
	 */
	cPanel.addChild(gridUIModel);
	
	/**
	 * In case of table view, quicklook panel is displayed
	 * Create east panel
	 */
	this.createEastPanel(cPanel);

	/**
	 * Store summary view url for later use
	 */
	uiModel.putStringProperty("summaryViewURL", getSummaryViewActionProxy());
			
	/**
         * Create Image View -- an alternate view
         */
	JxUIModel imageUIModel = createImageChooserView(cPanel);
        // When a subclass offers no image view, the grid view is forced as the initial view of the
        // center panel.
        if (imageUIModel != null) {
	    // The image view receives the same Level2Desc schema path as the grid column, for its zoom
	    // description.
	    imageUIModel.getUIModelDef().setDecoration(true);
	    ((ImageChooserUIModel)imageUIModel).setLevel2ZoomDescId(getSchemaPath(collectionNode, "Level2Desc"));
	    // With an image view, the center panel holds two views: TableView first, then the image
	    // view.
	    uiModel.addCenterPanelView(imageUIModel);
	} else {
	    // createImageChooserView has already set GRID_VIEW on the TableView container. This line
	    // sets it on the center panel, which is the level that setting initialViewType at the top
	    // of this method uses.
	    uiModel.getCenterPanelUIModel().putStringProperty("initialViewType", GRID_VIEW);
	}

	// Empty message depends upon checkBoxSelection field in JxLandingPageGridUIModel
	if(!(gridUIModel.getBooleanProperty("checkBoxSelection"))) 
	    setEmptyMessage(EMPTY_MSG_SINGLESELECT);

    }

    /**
     * The last call before constructUIModel reads the message wins. createCenterPanel calls it for
     * single-select grids.
     */
    public void setEmptyMessage(String emptyMsg) {
	emptyMsgString = emptyMsg;
    } 

    /**
     * Read once, in constructUIModel, after all the panels are built.
     */
    public String getEmptyMessage() {
	return emptyMsgString;
    } 

    /**
     * Adds a collapsible east region, collapsed at first, with a vbox layout. It holds the
     * quick-look panel, if any.
     */
    protected void createEastPanel(JxCompositeUIModel uiModel) {
        /**
         * East panel
         */
        JxPanelUIModel eastPanel = new JxPanelUIModel("EastPanel");
	uiModel.addChild(eastPanel);
	
	// With split, collapsed and collapseMode "mini", the panel starts hidden.
	eastPanel.putBooleanProperty("collapsible", true);
	eastPanel.putStringProperty("collapseMode", "mini");
	eastPanel.putBooleanProperty("split", true);
	eastPanel.putBooleanProperty("collapsed", true);
	
	eastPanel.putStringProperty("region", "east");

	eastPanel.putStringProperty("layout", "vbox");

        Map<String, JxUIModelProperty> map = new HashMap<String, JxUIModelProperty>();
        map.put("align", JxUIModelProperty.createStringProperty("align", "stretch", null, false));
        map.put("pack", JxUIModelProperty.createStringProperty("pack", "start", null, false));
        JxUIModelProperty layoutConfigProperty =
                JxUIModelProperty.createMapProperty("layoutConfig", map, null, false);
	eastPanel.putProperty(layoutConfigProperty);

	// width, minWidth and maxWidth are all 275.
	eastPanel.putNumberProperty("width", 275);
	eastPanel.putNumberProperty("minWidth", 275);
	eastPanel.putNumberProperty("maxWidth", 275);
	eastPanel.putStringProperty("cls", "jx-splitter");
	eastPanel.putBooleanProperty("header", false);

	JxUIModel quickLookPanel = createQuicklookPanel();
	
	// A subclass that returns null from createQuicklookPanel leaves the east panel empty but still
	// present.
	if (quickLookPanel != null)	eastPanel.addChild(quickLookPanel);
    }

    /**
     * Default quick-look panel: a panel whose xtype is ilp.jxLandingPageEastPanel, with flex 1, so
     * it takes the east panel's height.
     */
    protected JxUIModel createQuicklookPanel() {
	JxUIModel quickLookPanel = new JxPanelUIModel("QuickLookPanel");
	quickLookPanel.putStringProperty("xtype", "ilp.jxLandingPageEastPanel");
	quickLookPanel.putNumberProperty("flex", 1);
	
	return quickLookPanel;
    }

    /**
     * Wraps createImageView. A returned model is tagged with viewType IMAGE_VIEW. On null,
     * GRID_VIEW is set on the given container and null is returned, which createCenterPanel treats
     * as "no image view".
     */
    protected JxUIModel createImageChooserView(JxUIModel containerUIModel) {
	ImageChooserUIModel imageUIModel = createImageView(containerUIModel);
	if (imageUIModel != null) {
	    imageUIModel.putStringProperty("viewType", IMAGE_VIEW);
	    return imageUIModel;
	}else {
	    containerUIModel.putStringProperty("initialViewType", GRID_VIEW);
	    return null;
	}
    }

    /**
     * Hook called by constructUIModel before any panel is built. It does nothing here.
     */
    protected void setViewProperties(JxLandingPageUIModel uiModel) { 
    }

    /** The "Domain" column of the rows' DomainName field, filtered as text. */
    protected JxGridColumnConfig getDomainColumn(JxUIModelDef collectionNode) {
        // Calls getSchemaPath, so collectionNode must already have a DomainName child.
        return new JxGridColumnConfig("Domain", getSchemaPath(collectionNode, "DomainName"), JxGridColumnFilterType.STRING);
    }

    /**
     * Resolves the schema path of a named child. The child must already exist under parentNode.
     */
    protected String getSchemaPath(JxUIModelDef parentNode, String strChildId) {
        return parentNode.getChild(strChildId).getSchemaPath();
    }

    @Override
    public String loadData() {
       // Rebuilds the filter bean from the web cache, so a reloaded screen shows the filters last
       // set by filterData, then serializes the bean to JSON through the model definition.
       String jsonData = "";
	try {
	    /** 
	     * Create landingpage bean
	     */
	    LandingPageBean bean = new LandingPageBean();
	    // When both keys exist, the tag filter is used and the PDF filter is ignored.
	    String tag = (String) JxServlet.getCurrentJxWebCache().getAttribute(getUIModelDefRootName() + TAG_FILTER);
	    String pdf = (String) JxServlet.getCurrentJxWebCache().getAttribute(getUIModelDefRootName() + PDF_FILTERS);
	    if ( tag != null ) {
		bean.setCheckboxFilters(tag);
	    }
	    else if ( pdf != null ) {
		bean.setCheckboxFilters(pdf);
	    }
			
	    String searchFilter = (String) JxServlet.getCurrentJxWebCache().getAttribute(getUIModelDefRootName() + SEARCH_FILTER);
	    // The cached search value is the raw "text,type" pair. For "abc,someType" there are two
	    // tokens, so "abc" is used. StringTokenizer skips empty tokens, so ",someType" gives one
	    // token and the "Empty_String" marker is used instead.
	    if ( searchFilter != null ) {
		StringTokenizer st = new StringTokenizer(searchFilter, ",");
		if ( st.countTokens() == 2 ) 
		    bean.setSearchFilter(st.nextToken());
		else
		    bean.setSearchFilter("Empty_String");
	    }
			
	    /**
	     * Convert bean to JSON data
	     */
	    JxUIModelDef uiModelDef = getUIModelDef();
	    // The bean's fields are bound to a data store shaped by the model definition, then written
	    // out as JSON.
	    JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(bean, uiModelDef, null);
	    jsonData = new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
	} catch (Exception e) {
	    // Any failure in binding or serialization surfaces as a JxException with this fixed
	    // message code and arguments.
	    throw new JxException(CommonMessageCode.ERR_TEST_LOAD_ERROR,
					  new Object[]{"JxLandingPageBuilderAction", "dup"});
	}

	/** 
	 * Store screen id
	 */
	if (JxServlet.getCurrentJxWebCache().getAttribute(getUIModelDefRootName() + SCREEN_ID) == null) {
	    // Stored on the first call only. cleanupSelections later reads it as the widget id.
	    String screenId = getUIModelDef().getSchemaPath();
	    JxServlet.getCurrentJxWebCache().setAttribute(getUIModelDefRootName() + SCREEN_ID, screenId);
	}
	
	// The JSON is also written to standard output on every call.
	System.out.println(" In JxLandingPageBuilderAction : loadData() : jsonData = " + jsonData);

	return jsonData;
    }

    @Override
    public String filterData(String eventData) {
        // Applies a filter event and returns the updated bean as JSON. Checkbox filters take
        // precedence over the search filter. A selected-items filter then overrides both by
        // removing their cache keys. The bean is rewritten to match, so the client receives the
        // filter that actually applies.
        String jsonData = "";
	try {
	    JxUIModelDef uiModelDef = getUIModelDef();
	    JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef).fromString(eventData);
	    LandingPageBean bean = (LandingPageBean) new JxReflectionBasedDataStoreBinder().createBean(getClass().getClassLoader(), store);

	    String searchFilter = bean.getSearchFilter();
			
	    String checkboxFilters = bean.getCheckboxFilters();
	    String selectedItemsFilter = bean.getSelectedItemsFilter();

	    /** 
	     * Store filters in web cache
	     */
	    JxServlet.getCurrentJxWebCache().setAttribute(getUIModelDefRootName() + SEARCH_FILTER, searchFilter);
	    if (checkboxFilters != null) {
		// When checkbox filters are present, the search filter in the reply is reset to the
		// "Empty_String" marker.
		bean.setSearchFilter("Empty_String");
		// A checkbox value containing the marker first blanks any cached tag or PDF filters.
		if (checkboxFilters.indexOf("Empty_String") >= 0) {
		    emptyCheckBoxFilters();
		}
		// The presence of "JMP_TAG_FILTER" decides whether the value is a tag filter or a PDF
		// filter. The other key is removed so loadData sees only one.
		if (checkboxFilters.indexOf("JMP_TAG_FILTER") >= 0) {
		    JxServlet.getCurrentJxWebCache().setAttribute(getUIModelDefRootName() + TAG_FILTER, checkboxFilters);
		    JxServlet.getCurrentJxWebCache().removeAttribute(getUIModelDefRootName() + PDF_FILTERS);
		}
		else {
		    JxServlet.getCurrentJxWebCache().setAttribute(getUIModelDefRootName() + PDF_FILTERS, checkboxFilters);
		    JxServlet.getCurrentJxWebCache().removeAttribute(getUIModelDefRootName() + TAG_FILTER);
		}
	    } 
	    else if (searchFilter != null) {
		// A two-token search value is "text,type". For example, "red,jx-search-item-tag" has a
		// type containing jx-search-item-tag. It becomes the tag filter
		// "JxConstants.JMP_TAG_FILTER=red", which itself contains JMP_TAG_FILTER, so it is treated
		// as a tag filter if sent back as a checkbox filter.
		StringTokenizer st = new StringTokenizer(searchFilter, ",");
		if (st.countTokens() == 2) {
		    String filter = st.nextToken();
		    String filterType = st.nextToken();
		    if (filterType.indexOf("jx-search-item-tag") >= 0) {
			String encodedFilter = "JxConstants.JMP_TAG_FILTER=" + filter;
			bean.setCheckboxFilters(encodedFilter);
			bean.setSearchFilter("Empty_String");
			JxServlet.getCurrentJxWebCache().setAttribute(getUIModelDefRootName() + TAG_FILTER, encodedFilter);
			JxServlet.getCurrentJxWebCache().removeAttribute(getUIModelDefRootName() + PDF_FILTERS);
			// A tag search becomes a checkbox tag filter, so the cached search text is dropped.
			JxServlet.getCurrentJxWebCache().removeAttribute(getUIModelDefRootName() + SEARCH_FILTER);
		    }
		    else {
			// A plain text search: checkbox filters are marked empty in the reply and blanked in
			// the cache, while the search text stays cached.
			bean.setCheckboxFilters("Empty_String");
			bean.setSearchFilter(filter);
			emptyCheckBoxFilters();
		    }
		}
		else {
		    // A value with any token count other than two is treated as no search, and its cache
		    // entry is removed.
		    bean.setSearchFilter("Empty_String");
		    JxServlet.getCurrentJxWebCache().removeAttribute(getUIModelDefRootName() + SEARCH_FILTER);
		}
	    }

	    // An active selected-items filter clears the tag, PDF and search keys. Only a later filter
	    // event can restore them.
	    if (selectedItemsFilter != null) {
		JxServlet.getCurrentJxWebCache().setAttribute(getUIModelDefRootName() + SELECTEDITEMS_FILTER, selectedItemsFilter);
		JxServlet.getCurrentJxWebCache().removeAttribute(getUIModelDefRootName() + TAG_FILTER);
		JxServlet.getCurrentJxWebCache().removeAttribute(getUIModelDefRootName() + PDF_FILTERS);
		JxServlet.getCurrentJxWebCache().removeAttribute(getUIModelDefRootName() + SEARCH_FILTER);
	    }
	    else {
		JxServlet.getCurrentJxWebCache().removeAttribute(getUIModelDefRootName() + SELECTEDITEMS_FILTER);
	    }

	    /** 
	     * Create datastore 
	     */
	    JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(bean, uiModelDef, null);
	    // The bean, as changed by the branches above, is what gets serialized.
	    jsonData = new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
			
	} catch (Exception e) {
	    throw new JxException(CommonMessageCode.ERR_TEST_LOAD_ERROR,
					  new Object[]{"JxLandingPageBuilderAction", "dup"});
	}
	
	/** 
	 * Store screen id
	 */
	if (JxServlet.getCurrentJxWebCache().getAttribute(getUIModelDefRootName() + SCREEN_ID) == null) {
	    // Same first-call-only storage of the screen id as in loadData.
	    String screenId = getUIModelDef().getSchemaPath();
	    JxServlet.getCurrentJxWebCache().setAttribute(getUIModelDefRootName() + SCREEN_ID, screenId);
	}
			
	System.out.println(" In JxLandingPageBuilderAction : filterData() : jsonData = " + jsonData);

	return jsonData;
    }

    @Override
    public void deleteData(String dataString) {
	// Only the "clearAll" sub-event does anything: it clears the stored selections. Other delete
	// events are ignored.
	String subEventId = getRequest().getEvent().getSubEventId();
	if(subEventId.equals("clearAll"))
           cleanupSelections();
    }

    /**
     * Clears the selections stored in the DB session cache for this screen.
     */
    protected void cleanupSelections() {
        // Identifies the screen by current user key, browser id and the widget id cached under
        // SCREEN_ID. The widget id is null if neither loadData nor filterData has run for this
        // screen.
        UISessionDbCacheManager sessionCacheManager = (UISessionDbCacheManager) JxServiceLocator.lookup("cmp.systemService.UISessionDbCacheManagerEJB.remote");
        String browserId = JxServlet.getCurrentBrowserID();
        String sessionId = JxServlet.getCurrentUserKey();
        String widgetId = (String) JxServlet.getCurrentJxWebCache().getAttribute(
                                   getUIModelDefRootName() + SCREEN_ID);
        final ActiveScreenID screenId = new ActiveScreenID(sessionId, browserId, widgetId);
        try {
            // The clear runs through the retry executor. Any Throwable is logged and not rethrown,
            // so callers such as cleanUp continue.
            new ExecutorWithRetryLogic().executeRetriableTxnLogic(new ExecutorWithRetryLogic.Retriable() {
                public Object run() { sessionCacheManager.clearSelection(screenId);  return null; }
            });
        } catch (Throwable ex) {
            logger.error ("Failed to clear selection", ex);
        }   
    }

    /**
     * Saving is a no-op for landing pages.
     */
    @Override
    public void saveData(String dataString) {
        // not implemented
    }

    /**
     * Replaces only existing tag or PDF filter entries with the "Empty_String" marker. Keys that
     * are absent stay absent, so loadData still finds nothing for them.
     */
    private void emptyCheckBoxFilters() {
	String tagFilter = (String) JxServlet.getCurrentJxWebCache().getAttribute(getUIModelDefRootName() + TAG_FILTER);
	if (tagFilter != null) JxServlet.getCurrentJxWebCache().setAttribute(getUIModelDefRootName() + TAG_FILTER, "Empty_String");
	String pdfFilters = (String) JxServlet.getCurrentJxWebCache().getAttribute(getUIModelDefRootName() + PDF_FILTERS);
	if (pdfFilters != null) JxServlet.getCurrentJxWebCache().setAttribute(getUIModelDefRootName() + PDF_FILTERS, "Empty_String");
    }

    /**
     * Create Action Panel
     * @param uiModel 
     */
    protected void createActionPanel(JxLandingPageUIModel uiModel) {
	// The action panel is 200 by 175 pixels. Subclasses fill it in addActions.
	JxLandingPageActionPanelUIModel actionPanel = new JxLandingPageActionPanelUIModel("ActionPanel");
	actionPanel.putNumberProperty("width", 200);
	actionPanel.putNumberProperty("height", 175);
	/** 
	 * Add actions to action panel
	 */
	addActions(actionPanel);

	/**
	 * Add String actions in ServletContext
	 */
	ArrayList<String> actionPanelActions = new ArrayList<>();
	// Action titles are collected without duplicates. For example, two actions titled "Edit" give
	// one entry.
	ArrayList <JxTreeNode> actions = actionPanel.getActions();
	if ( actions != null ) {
	    for (JxTreeNode actionNode : actions) {
		String actionStr = actionNode.getText();
		if ( !actionPanelActions.contains(actionStr) ) actionPanelActions.add(actionStr);
	    }

	    // The titles are shared through the "/mainui" web application's context. getContext
	    // returns null when the container does not allow that access, and the titles are then not
	    // stored.
	    ServletContext sctx = JxServlet.getCurrentServletConfig().getServletContext().getContext("/mainui");
	    if ( sctx != null ) {
		// A map from screen root name to action titles, created on first use. Each build replaces
		// its own screen's entry.
		Map<String, ArrayList> hashMap = (Map) sctx.getAttribute("actionPanelActions");
		if ( hashMap == null ) {
		    hashMap = new Hashtable<String, ArrayList>();
		    sctx.setAttribute("actionPanelActions", hashMap);
		}
		hashMap.put(getUIModelDefRootName(), actionPanelActions);
	    }
	}

	/**
	 * Add to uiModel if action panel has actions
	 */
	if (actionPanel != null && actionPanel.hasActions()) {
	    // With actions present, the panel is added and its actions are repeated as a popup menu on
	    // the root model. When showRightMouseClickMenu is false, there is no menu and the center
	    // panel gets class jxNoActionPanel instead.
	    uiModel.addChild(actionPanel);

	    /*
	     * Right Click Menu
	     */
	    JxMenuUIModel menuUIModel = createRightClickMenu(actionPanel);
	    if (menuUIModel != null) 
		uiModel.getUIModelDef().putProperty(
                                                    JxUIModelProperty.createUIModelDefProperty(
                                                        "popup", menuUIModel.getUIModelDef(), true, null, false));
	    else
 		uiModel.getCenterPanelUIModel().putStringProperty("cls", "jxNoActionPanel");

	}
	else if (showActionPanelAlways()) 
	    initEmptyActionPanel(uiModel, actionPanel);
	else 
	    uiModel.getCenterPanelUIModel().putStringProperty("cls", "jxNoActionPanel");
    }

    /**
     * Adds the action panel even though it has no actions, with an empty popup menu, for
     * subclasses whose showActionPanelAlways returns true.
     */
    private void initEmptyActionPanel(JxLandingPageUIModel uiModel, JxLandingPageActionPanelUIModel actionPanel) {
	if (actionPanel != null) {
	    uiModel.addChild(actionPanel);

	    /*
	     * Right Click Menu
	     */
	    JxMenuUIModel menuUIModel = new JxMenuUIModel();
	    if (menuUIModel != null) 
		uiModel.getUIModelDef().putProperty(
                                                    JxUIModelProperty.createUIModelDefProperty(
                                                        "popup", menuUIModel.getUIModelDef(), true, null, false));
	    else
 		uiModel.getCenterPanelUIModel().putStringProperty("cls", "jxNoActionPanel");
	}
	else {
 		uiModel.getCenterPanelUIModel().putStringProperty("cls", "jxNoActionPanel");
	}

    }

    /**
     * Hook. When true, an empty action panel is still shown.
     */
    protected boolean showActionPanelAlways() {
	return(false);
    }

    /**
     * Hook where subclasses add their actions. The base adds none, so the page has no action panel
     * unless showActionPanelAlways returns true.
     */
    protected void addActions(JxLandingPageActionPanelUIModel actionPanel) {
    }

    /**
     * Adds tasks offered for this class by other modules. A task is added only when its
     * addToRibbon is false (not null), no existing action has the same title ignoring case, its
     * module differs from its parent task's module, and its module is deployed. Each is added as a
     * conditional "dlgform" action at its long-doc path.
     */
    protected void addPluginActions(JxLandingPageActionPanelUIModel actionPanel) {
	ArrayList <JxTreeNode> actions = actionPanel.getActions();
	
	/** 
	 * Get plugin actions  
	 */
	ParadigmManager pm = (ParadigmManager)JxServiceLocator.lookup("cmp.sm.ParadigmManagerEJB");
	if (pm != null) {
	    ApiContext apictx = new ApiContext();
	    ArrayList<Task> tasks = pm.getAvailableTasksByLongDoc(getClass().getName(),apictx);
	    
	    // No paradigm manager or no tasks means nothing is added.
	    if(tasks == null || tasks.isEmpty())
		return;
	    
	    for (Task t : tasks) {
	    	Boolean isAdded = false;

		Boolean addToRibbon = t.getAddToRibbon();
		if (addToRibbon != null && addToRibbon == false) {

		    if (actions != null) {
			for (JxTreeNode action : actions) {
			    if (action.getText().equalsIgnoreCase(t.getTitle())) {
				isAdded = true;
				break;
			    }
			}
		    }
		    	
		    if (!isAdded) {
			String ownerApp = t.getModuleName();
			String parentTaskName = t.getParentTaskName();
			// The parent task's module is the app the task is offered from, and it is compared
			// with the task's own module.
			String currentApp = pm.getTask(parentTaskName).getModuleName();
			if (!ownerApp.equalsIgnoreCase(currentApp)) {
	    			Module m = pm.getModule(ownerApp, apictx);
				if (m != null && m.isDeployed()) {
					 String actionURL  = t.getLongDocPath();
					JxLandingPageAction action = new JxLandingPageAction("dlgform", t.getTitle(), actionURL, "S", true);
					action.setConditional();
					actionPanel.addAction(action);
				}
			}	
		    }
		}
	    }
	}
    }

    /**
     * Joins the column ids into one comma-separated string. For example, columns with ids a, b and
     * c give "a,b,c". A null or empty list leaves the property unset.
     */
    protected void addDisplayColumns(JxLandingPageGridUIModel aUIModelDef, List columnModel) {
	if (columnModel == null || columnModel.size() == 0) return;

	// Set the selectionColumnDataIndexes here
	String pathes = "";
	int i = 0;
	for (Iterator it = columnModel.iterator(); it.hasNext();) {
	    if (i != 0) pathes += ",";
	    pathes +=  ((JxGridColumnConfig) it.next()).getColumnId(false);
	    i++;
        }
      
	aUIModelDef.putStringProperty("selectionColumnDataIndex", pathes);
	 
    }

    protected void addDetailURLColumn(JxLandingPageGridUIModel aUIModelDef,  JxGridColumnConfig columnModel) {
	// Set the detailURLColumnDataIndex here
	String detailURLCol =  columnModel.getColumnId(false);
	// The id of the single column whose value serves as the detail URL.
	aUIModelDef.putStringProperty("detailURLColumnDataIndex", detailURLCol);
	 
    }

    /**
     * Looks up the paradigm manager on each call and returns null when it is missing or has no
     * type for this class name.
     */
    protected String getMOClassType() {
	String moType = null;
	ParadigmManager pm = (ParadigmManager)JxServiceLocator.lookup("cmp.sm.ParadigmManagerEJB");
	if (pm != null) {
	    moType = pm.getMOTypeByClassName(getClass().getName());
	}
	return(moType); 
    }

    @Override
    public String loadActionStateData() {
	// Returns "" when nothing needs disabling. Otherwise it returns a JSON tree with an invisible
	// root and one leaf per disabled action, carrying its tooltip and hidden flag.
	ArrayList actionPanelActions = null;
	ServletContext sctx = JxServlet.getCurrentServletConfig().getServletContext().getContext("/mainui");
	if ( sctx != null ) {
	    Map<String, ArrayList> hashMap = (Map) sctx.getAttribute("actionPanelActions");
	    if ( hashMap != null ) actionPanelActions = hashMap.get(getUIModelDefRootName());
	}

	ArrayList<DisableAction> disabledActions = new ArrayList<DisableAction>();
	
	if ( actionPanelActions != null ) {
	    for (Object actionObject : actionPanelActions) {
		String actionStr = (String) actionObject;
		// Action titles saved by createActionPanel are rechecked per request. Unpermitted ones are
		// both disabled and hidden.
		Boolean permitted = isPermittedAction(actionStr);
		if ( !permitted ) {
		    DisableAction action = new DisableAction(actionStr, "No Permission to perform action " + actionStr);
		    action.setHidden(true);
		    disabledActions.add(action);
		}
	    }
	}

	// The selected object ids from the request feed both the subclass hook and the default
	// tag-based checks.
	ArrayList selectedDataList = JxFormBuilderAction.convertToDataArray(getRequest());
	ArrayList<DisableAction> disabledActionList = getDisableActionList(selectedDataList);
	if (disabledActionList != null) disabledActions.addAll(disabledActionList);

	ArrayList<DisableAction> disabledDefaultActionList = getDisableDefaultActionList(selectedDataList);
	if (disabledDefaultActionList != null) disabledActions.addAll(disabledDefaultActionList);
	
	// An empty string, not an empty tree, signals that all actions stay enabled.
	if (disabledActions.size() == 0) return "";

	JxTreeNode root = new JxTreeNode("root");
	root.setRootVisible(false);

	for (DisableAction da : disabledActions) {
	    JxTreeNode node = new JxTreeNode(da.getName());
	    if (da.getDisableToolTip() !=null) node.setAttribute("disableToolTip", da.getDisableToolTip());
	    if (da.getHidden()) node.setBooleanAttribute("hidden", true);
	    node.setIsLeaf(true);
	    root.appendChild(node);
	}
	return root.toJSON();
    }

    /**
     * This method should be overridden by subclasses for custom action disabling
     */
    protected ArrayList<DisableAction> getDisableActionList(ArrayList selectedDataList) {
	// Hook for subclasses. Returning null adds nothing.
	return null;
    }
    
    /**
     * This method implements the default action disabling logic
     */
    protected ArrayList<DisableAction> getDisableDefaultActionList(ArrayList selectedDataArray) {
	// Disables "UnTag It" and "View Tags" when the tag lookup finds no tags, including when no
	// items are selected.
	ArrayList<DisableAction> disabledActions = new ArrayList<DisableAction>();	

	String moClass = getMOClassType();

	// Strips a surrounding bracket pair and quotes from the class type. For example, ["X"] becomes
	// X.
	if (moClass != null && !moClass.equals("")) {
	    if (moClass.startsWith("["))
		moClass = moClass.substring(1);
	    if (moClass.endsWith("]"))
		moClass = moClass.substring(0, moClass.length()-1);
	    if (moClass.startsWith("\""))
		moClass = moClass.substring(1);
	    if (moClass.endsWith("\""))
		moClass = moClass.substring(0, moClass.length()-1);
	}

	ArrayList<Tag> result = new ArrayList<Tag>();

	TagManager tagManager = getTagManager();
	Iterator it = selectedDataArray.iterator();
	while (it.hasNext()) {
	    // Each id has its quotes stripped and gets a ":" prefix when it has no colon, then the
	    // class is prepended. For example, class X and id "42" give "X::42", while a null class
	    // gives ":42".
	    String moId = String.valueOf(it.next());
	    if (moId.startsWith("\""))
				moId = moId.substring(1);
			if (moId.endsWith("\""))
				moId = moId.substring(0, moId.length() - 1);
			int idx = moId.indexOf(":");
			if (idx == -1) {
				moId = ":" + moId;
			}
			if (moClass != null)
				moId = moClass + ":" + moId;
			// Lookup failures are printed and the loop moves on to the next id.
			try {
				result = tagManager.getAllTagsByMOId(moId);
			} catch (NumberFormatException numExp) {
				numExp.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// An empty selection never enters the loop, so result stays the empty list and both tag
		// actions are disabled.
		if (result == null || result.size() == 0) {
	    // now set required disabled actions...
	    DisableAction action = new DisableAction("UnTag It", "No tag found for the selected object");
	    disabledActions.add(action);
	    action = new DisableAction("View Tags", "No tag found for the selected object");
	    disabledActions.add(action);
	}

	return disabledActions;
    }

    private TagManager getTagManager() {
	// Returns null when the lookup throws, after printing the stack trace.
	TagManager mgr = null;

	try {
	    mgr = (TagManager) JxServiceLocator.lookup("cmp.systemService.TagManagerEJB");
	} catch (Exception e) {
	    e.printStackTrace();
	}

	return (mgr);
    }

    protected Boolean isPermittedAction(String taskTitle) {
	// An action is permitted if it is an allowed task, or if it is not a task at all. If the
	// paradigm manager is missing, both checks return false, so the action is permitted.
	Boolean permitted = true;
	// allowed tasks are permitted
	permitted = isAllowedTask(taskTitle);
	// actions that are not tasks at all are not checked
	if (permitted == false) {
	    permitted = !isTask(taskTitle);
	}
	return permitted;
    }

    /**
     * Asks the paradigm manager whether this task title is permitted for this class. Returns false
     * when the manager is not found.
     */
    protected Boolean isAllowedTask(String taskTitle) {
	ParadigmManager pm = (ParadigmManager)JxServiceLocator.lookup("cmp.sm.ParadigmManagerEJB");
	if (pm != null) {
	    ApiContext apictx = new ApiContext();
	    return(pm.isPermittedTask(taskTitle,getClass().getName(),apictx));
	}
	return(false); 
    }

    /**
     * Asks whether the title names a known task for this class. Returns false when the manager is
     * not found.
     */
    protected Boolean isTask(String taskTitle) {
	ParadigmManager pm = (ParadigmManager)JxServiceLocator.lookup("cmp.sm.ParadigmManagerEJB");
	if (pm != null) {
	    ApiContext apictx = new ApiContext();
	    return(pm.isTask(taskTitle,getClass().getName(),apictx));
	}
	return(false); 
    }

    /**
     * Hook. Returning false suppresses the popup menu and marks the center panel with
     * jxNoActionPanel.
     */
    protected Boolean showRightMouseClickMenu() {
	return true;
    }

    /**
     * Builds one menu item per action from its eventId, text, url and selectionMode attributes.
     * Optional attributes are copied only when the action has them. Returns null when the menu is
     * switched off.
     */
    protected JxMenuUIModel createRightClickMenu(JxLandingPageActionPanelUIModel actionPanel) {
	JxMenuUIModel menuUIModel = null;
	if (showRightMouseClickMenu()) {
	    menuUIModel = new JxMenuUIModel();
	    ArrayList <JxTreeNode> actions = actionPanel.getActions();
	    for (JxTreeNode action : actions) {
		JxLandingPageItemUIModel actionItem = new JxLandingPageItemUIModel(action.getAttribute("eventId"), 
                                                                                   action.getAttribute("text"),
                                                                                   action.getAttribute("url"),
                                                                                   action.getAttribute("selectionMode"));
                    if (action.getAttribute("clearselectionoption") != null)
                        actionItem.setClearSelectionOption(action.getAttribute("clearselectionoption"));
                    if (action.getAttribute("htmlLinkTarget") != null)
                        actionItem.setHtmlLinkTarget(action.getAttribute("htmlLinkTarget"));
                    if (action.getAttribute("conditional") != null)
                        actionItem.setConditional();
                    if (action.getAttribute("allowemptyselection") != null)
                        actionItem.setAllowEmptySelection();
                    if (action.getAttribute("closePreviousWindow") != null)
                        actionItem.setClosePreviousWindow(action.getAttribute("closePreviousWindow"));
		menuUIModel.addChild(actionItem);
	    }
	}
	return(menuUIModel);
    }

    @Override
    protected void cleanUp(String eventData) {
        // The parent's cleanup runs first. cleanupSelections must run before the SCREEN_ID key is
        // removed, because it reads the widget id from that key.
        super.cleanUp(eventData);
        // clean up DB cache
        cleanupSelections();
        JxServlet.getCurrentJxWebCache().removeAttribute(getUIModelDefRootName() + SCREEN_ID);
        JxServlet.getCurrentJxWebCache().removeAttribute(getUIModelDefRootName() + PDF_FILTERS);
        JxServlet.getCurrentJxWebCache().removeAttribute(getUIModelDefRootName() + TAG_FILTER);
        JxServlet.getCurrentJxWebCache().removeAttribute(getUIModelDefRootName() + SEARCH_FILTER);
        JxServlet.getCurrentJxWebCache().removeAttribute(getUIModelDefRootName() + TAG_FILTER);
        JxServlet.getCurrentJxWebCache().removeAttribute(getUIModelDefRootName() + SELECTEDITEMS_FILTER);
    }
    
    /**
     * Hook called once the checkbox filter panel is in the north panel. Subclasses attach their
     * filter plug-ins here.
     */
    protected void setFilterPlugIn(JxFilterUIModel filterPanel) {
          // do nothing in base class; subclasses override
    }
}
