/*
 * Gathers the string constants for the VLAN management screens. These are the form titles and view
 * names, plus the root and field names that the list schema uses as node names.
 */
package net.jalnero.cdcm.vlanManager.ui.extjsUI.model;

public class VlanManagementUIConstants {
	
	public final static String TITLE_CUSTOMIZE_VLAN = "Customize VLAN";
	public final static String TITLE_EDITFORM_VLAN = "Modify VLAN";
	public final static String TITLE_DELETEFORM_VLAN = "Delete VLAN";
	public final static String VIEW_VLAN_DETAIL_FORM = "ViewVLANDetails";
	public final static String VIEW_VLAN = "VLANFormView";
	public final static String SUMMARY_VLANFORM = "VlanSummaryView";
	public final static String VLAN_DETAIL_SUMMARY = "VLANDetailSummary";
	public final static String EDIT_VLANFORM = "VLANEditView";
	public final static String CREATE_VLANFORM = "CreateVLANBuilder";
	public final static String DELETE_VLANFORM = "Delete VLAN";
	public final static String DELETECONFIRM_VLANFORM = "VLANDeleteConfirmView";
	
	public static String VLAN_LANDINGPAGE_ROOT = "VLANManagementLandingPage";
	/**
	 * Name given to the schema root when no parent definition is passed in.
	 */
	public static String VLAN_ROOT = "vlans";
	public static String VLAN_ID = "Id";
	/**
	 * Name, Tag, Description, Macagingtime and IpAddress become child node names under each list
	 * row in the schema.
	 */
	public static String VLAN_NAME = "Name";
	public static String VLAN_DESCRIPTION = "Description";
	public static String VLAN_MAC_AGING_TIME = "Macagingtime";
	
	public static String IP_ADDR = "IpAddress";
	
	public static String VLAN_TAG = "Tag";
	public static String VLAN_IMAGE_NAME = "ImageName";
}
