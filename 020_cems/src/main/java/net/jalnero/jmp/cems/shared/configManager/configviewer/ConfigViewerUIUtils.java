/*
 * Static helpers behind the config viewer screens. Most of them pass straight through to a manager
 * bean that is looked up once when the class loads. Every fetch except getConfigViewer catches any
 * exception, logs it and returns null, so callers must check for null. The class also builds the
 * UI model-def tree for the config viewer grid. It decides whether a parameter column is an index
 * column from a dependency graph of column names.
 */
package net.jalnero.jmp.cems.shared.configManager.configviewer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.configManager.configviewer.ConfigViewerMO;
import net.jalnero.jmp.cems.configManager.configviewer.ConfigViewerParamMO;
import net.jalnero.jmp.cems.configManager.configviewer.ConfigViewerTypeEnum;
import net.jalnero.jmp.cems.configManager.configviewer.ejb.ConfigViewerManager;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.shared.utils.BaseXUtils;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;

/**
 * Utilities class for Config Viewer related UI/UX.
 * 
 */
public class ConfigViewerUIUtils {

    private static Logger logger = Logger.getLogger(ConfigViewerUIUtils.class);

    /**
     * The lookup runs during static initialisation, so if it fails the class fails to load and no
     * method here can be used.
     */
    private static final ConfigViewerManager configviewermanager = (ConfigViewerManager) JxServiceLocator.lookup("ConfigViewerManagerBeanEJB");
    private static final InventoryManager inventorymanager = (InventoryManager) JxServiceLocator.lookup("InventoryManagerEJB");

    /**
     * Holds space, double quote, slash and semicolon, in that order.
     */
    public final static ArrayList<String> SPEC_CHARS = new ArrayList<String>();

    static {
	SPEC_CHARS.add(" ");
	SPEC_CHARS.add("\"");
	SPEC_CHARS.add("/");
	SPEC_CHARS.add(";");
    }

    /**
     * The same four tokens as the UI_ConfigViewer_*_Param constants. The list is public and
     * mutable, so any caller can change it.
     */
    public static ArrayList<String> excludelist = new ArrayList<String>();
    static {
	excludelist.add("DEVICE");
	excludelist.add("INTERFACE");
	excludelist.add("UNIT");
	excludelist.add("CONTEXT");
    }

    /**
     * A null parent creates a new root named UI_ConfigViewerDefSchema. A non-null parent gets the
     * grid element directly, with no extra root. Either way the returned node is the one holding
     * the grid.
     */
    public static JxUIModelDef getConfigViewerListUIModelDefSchema(JxUIModelDef parentAttr) {

	JxUIModelDef uiModefDef = null;
	if (parentAttr == null) {
	    uiModefDef = JxUIModelDef.createChild(ConfigViewerUIConstants.UI_ConfigViewerDefSchema, true, parentAttr);
	} else {
	    uiModefDef = parentAttr;
	}
	// The collection marker child stands for one grid row. It is transient and bound to
	// ConfigViewerMO, and every column is added under it.
	JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, uiModefDef);
	objectDataGridStarDef.setTransient(true);

	objectDataGridStarDef.putBindingProperty(ConfigViewerMO.class); // used for
	// client
	// object
	// generation
	// code

	@SuppressWarnings("unused")
	JxUIModelDef child = JxUIModelDef.createChild("MOID", false, objectDataGridStarDef);
	// Each call adds one column under the row element. The returned reference is overwritten
	// because only the side effect on the parent matters.
	child = JxUIModelDef.createChild("Name", false, objectDataGridStarDef);
	child = JxUIModelDef.createChild("Category", false, objectDataGridStarDef);
	child = JxUIModelDef.createChild("DeviceFamilySeries", false, objectDataGridStarDef);
	child = JxUIModelDef.createChild("Context", false, objectDataGridStarDef);
	child = JxUIModelDef.createChild("Description", false, objectDataGridStarDef);
	child = JxUIModelDef.createChild("Order", false, objectDataGridStarDef);
	child = JxUIModelDef.createChild("ConfigViewerType", false, objectDataGridStarDef);
	child = JxUIModelDef.createChild("CreatedTime", false, objectDataGridStarDef);
	child = JxUIModelDef.createChild("LastUpdatedTime", false, objectDataGridStarDef);
	child = JxUIModelDef.createChild("LastModifiedBy", false, objectDataGridStarDef);
	child = JxUIModelDef.createChild("ImageName", false, objectDataGridStarDef);
	child = JxUIModelDef.createChild("DomainName", false, objectDataGridStarDef);

	return uiModefDef;
    }

    /**
     * Returns null, not an empty result, when the manager throws.
     */
    public static PagingResult<ConfigViewerMO> getAllConfigViewers(PagingContext ctx) {
	PagingResult<ConfigViewerMO> uList = null;
	try {
	    uList = configviewermanager.getAllConfigViewers(ctx);

	} catch (Exception e) {
	    logger.error("getAllConfigViewers failed1 ", e);

	}
	return uList;
    }

    /**
     * Unlike its neighbours this has no try block, so manager exceptions reach the caller.
     */
    public static ConfigViewerMO getConfigViewer(int configViewerId, boolean completeMO) {

	return configviewermanager.getConfigViewer(configViewerId, completeMO);
    }

    /**
     * Context ids come from matching the two maps. Those ids and the family series then filter the
     * viewers, and any failure in either step gives null.
     */
    public static PagingResult<ConfigViewerMO> getAllConfigViewerForContext(PagingContext ctx, HashMap<Integer, String> devicecontextsMap, HashMap<Integer, String> contextMap, String devicefamilyseries) {
	PagingResult<ConfigViewerMO> uList = null;
	try {
	    List<Integer> ids = BaseXUtils.getMatchingContextIds(devicecontextsMap, contextMap);

	    uList = configviewermanager.getAllConfigViewersForDeviceFamily(ctx, ids, devicefamilyseries);

	} catch (Exception e) {
	    logger.error("getAllConfigViewerForContext failed ", e);

	}
	return uList;
    }

    public static PagingResult<ConfigViewerMO> getDefaultConfigViewer(PagingContext ctx) {
	PagingResult<ConfigViewerMO> uList = null;
	try {
	    // "All" is passed as the device family to select the default viewers.
	    uList = configviewermanager.getAllConfigViewersForDeviceFamily(ctx, "All");

	} catch (Exception e) {
	    logger.error("getAllConfigViewerForContext failed ", e);

	}
	return uList;
    }

    public static List<ConfigViewerMO> getAllConfigViewers() {
	List<ConfigViewerMO> mos = null;
	try {
	    mos = configviewermanager.getAllConfigViewers();

	} catch (Exception e) {
	    logger.error("getAllConfigViewers failed ", e);

	}
	return mos;
    }

    public static List<ConfigViewerMO> getAllConfigViewersBytype(ConfigViewerTypeEnum type) {
	List<ConfigViewerMO> mos = null;
	try {
	    mos = configviewermanager.getAllConfigViewersByType(type);

	} catch (Exception e) {
	    logger.error("getAllConfigViewers failed ", e);

	}
	return mos;
    }

    public static List<ConfigViewerMO> getBaseConfigViews() {
	List<ConfigViewerMO> mos = null;
	try {
	    mos = configviewermanager.getBaseConfigViews();

	} catch (Exception e) {
	    logger.error("getAllConfigViewers failed ", e);

	}
	return mos;
    }

    /**
     * The order of the returned list is whatever the manager's exec-order query gives. On failure
     * the result is null.
     */
    public static List<ConfigViewerParamMO> getAllSortedParamsByExecOrder(Integer selectedConfigViewerId) {

	List<ConfigViewerParamMO> uList = null;
	try {
	    uList = configviewermanager.getConfigViewParamsByExecOrder(selectedConfigViewerId);

	} catch (Exception e) {
	    logger.error("getAllSortedParamsByExecOrder failed ", e);

	}
	return uList;
    }

    /**
     * A column is an index column if it has dependencies of its own or appears in any other
     * column's list. For example, with {A:[B], B:[], C:[]}, A is true, B is true and C is false.
     * The graph needs an entry for every column name and no null lists, or a NullPointerException
     * is thrown.
     */
    public static boolean isIndexColumn(ConfigViewerParamMO paramMO, HashMap<String, List<String>> dependancyGraph) {
	String name = paramMO.getColumnName();
	Set<String> keySet = dependancyGraph.keySet();
	List<String> dependencyList = dependancyGraph.get(name);
	if (!dependencyList.isEmpty())
	    return true;
	else {
	    for (String key : keySet) {
		dependencyList = dependancyGraph.get(key);
		if (dependencyList.contains(name))
		    return true;
	    }
	}
	return false;
    }
}
