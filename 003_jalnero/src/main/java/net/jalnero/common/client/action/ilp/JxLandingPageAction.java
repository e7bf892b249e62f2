package net.jalnero.common.client.action.ilp;

import net.jalnero.common.client.model.tree.JxTreeNode;

/**
 * Leaf tree node describing a landing page action; every value is stored as a node attribute.
 */
public class JxLandingPageAction extends JxTreeNode {
	public static final String KEEP_SELECTIONS = "keep";
	public static final String CLEAR_SELECTED = "clearselected";
	public static final String CLEAR_ALL_SELECTIONS = "clearall";

	public JxLandingPageAction(String eventId, String name, String url, String selectionMode) {
		// Defaults checkStateWithoutSelection to false, so that attribute is not set.
		this(eventId, name, url, selectionMode, Boolean.valueOf(false));
	}

	public JxLandingPageAction(String eventId, String name, String url, String selectionMode, Boolean checkStateWithoutSelection) {
		super(name);		
		
		setAttribute("eventId", eventId);
		setAttribute("url", url);
		setAttribute("selectionMode", selectionMode);
		setIsLeaf(true);

		// Every action built here starts with the hidden attribute set to "true".
		setAttribute("hidden", "true"); 

		// Unboxed here, so a null checkStateWithoutSelection throws NullPointerException; the
		// attribute is written only when true.
		if (checkStateWithoutSelection){
			setAttribute("checkStateWithoutSelection", Boolean.toString(checkStateWithoutSelection));
		}
	}

	/**
	 * An action the client handles by its event id alone (no url); with showInRCM false it is left
	 * out of the right-click menu.
	 */
	public JxLandingPageAction(String name, String eventId, boolean showInRCM, String selectionMode) {
		super(name);
		setAttribute("eventId", eventId);
		setAttribute("selectionMode", selectionMode);
		setIsLeaf(true);
		setAttribute("hidden", "true");
		if (!showInRCM)
			notShowAsRCMButton();
	}

	/**
	 * Variant for event handler tasks; it stores the filter and column attributes but no url.
	 */
	public JxLandingPageAction(String actionId, String eventHandlerTaskID, String name, String selectionMode,
			String eventHandleFilter, String pdfFilterName, String columnName, String pdfFilterParamType) {
		super(name);
		
		setAttribute("eventId", actionId);
		setAttribute("eventHandlerTaskID", eventHandlerTaskID);
		setAttribute("selectionMode", selectionMode);
		setAttribute("eventHandleFilter", eventHandleFilter);
		setAttribute("pdfFilterName", pdfFilterName); 
		setAttribute("columnName", columnName); 
		setAttribute("pdfFilterParamType", pdfFilterParamType); 
		setIsLeaf(true);

		setAttribute("hidden", "true"); 
	}
	
	/**
	 * Expected to be one of KEEP_SELECTIONS, CLEAR_SELECTED or CLEAR_ALL_SELECTIONS, though any
	 * string is stored.
	 */
	public void setClearSelectionOption(String opt) {
		setAttribute("clearselectionoption", opt);
	}

	/** The kind of toolbar button an action is shown as. */
	public enum CRUDOperation {
		READ, UPDATE, DELETE, OTHERS
	}

	/** Shows the action also as a toolbar button of its kind. */
	public void showAsCRUDButton(CRUDOperation operation) {
		setAttribute("crudButton", operation.name().toLowerCase());
	}

	/** As showAsCRUDButton, with button settings (defaultTooltip, iconCls, disabledClass, ...). */
	public void showAsCRUDButton(CRUDOperation operation, java.util.Properties buttonProperties) {
		showAsCRUDButton(operation);
		for (String key : buttonProperties.stringPropertyNames())
			setAttribute(key, buttonProperties.getProperty(key));
	}

	/** Leaves the action out of the right-click menu. */
	public void notShowAsRCMButton() {
		setAttribute("showInRCM", "false");
	}

	/** Whether the action may run while the grid has no rows. */
	public void setAllowEmptyGrid(boolean allowEmptyGrid) {
		setAttribute("allowemptygrid", Boolean.toString(allowEmptyGrid));
	}

	public void setConditional() {
		setAttribute("conditional", "true");
	}
	
	public void setAllowEmptySelection() {
		setAttribute("allowemptyselection", "true");
	}
	
	 public void setHtmlLinkTarget(String target) {
		setAttribute("htmlLinkTarget", target);
	}

}
