/*
 * Holds the keys, titles and view names for the device-role profile screens.
 * DeviceRoleProfileUIUtils reads the root name and the row-field keys from here when it builds the
 * list model.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model;

public class DeviceRoleProfilesUIConstants {

    public static final String TITLE_CUSTOMIZE = "Customize Profile";
    public static final String TITLE_VIEWPORTASSOC = "View Device Role Associations";
    public static final String TITLE_EDITFORM = "Edit Profile";
    public static final String TITLE_DELETEFORM = "Delete Profile";
    public static final String VIEW_PORTPROFILE_DETAIL_FORM = "ViewDetails";
    public static final String VIEW_PORTPROFILEFORM = "PortProfileFormView";
    public static final String SUMMARY_PORTPROFILEFORM = "ProfileSummaryView";
    public static final String PORTPROFILE_DETAIL_SUMMARY = "ProfileDetailSummary";
    /**
     * The edit and create view names match those in ApplyProfilesUIConstants, so both screens name
     * the same views.
     */
    public static final String EDIT_PORTPROFILEFORM = "DeviceRoleProfileEditView";
    public static final String CREATE_PORTPROFILEFORM = "CreateDeviceRoleProfileBuilder";
    public static final String DELETE_PORTPROFILEFORM = "DeviceRoleProfileDeleteView";
    public static final String DELETECONFIRM_PORTPROFILEFORM = "DeviceRoleProfileDeleteConfirmView";

    public static String PORTPROFILES_LANDINGPAGE_ROOT = "DeviceRoleProfilesLandingPage";
    /**
     * Root name used by DeviceRoleProfileUIUtils when it is given no parent node.
     */
    public static String PORTPROFILELIST_ROOT = "DeviceRoleProfiles";
    public static String ID = "Id";
    public static String NAME = "Name";
    public static String TYPE = "Type";
    public static String DESCRIPTION = "Description";
    public static String TITLE = "Title";
    public static String COLOR = "Color";
    public static String IMAGE_NAME = "ImageName";

}
