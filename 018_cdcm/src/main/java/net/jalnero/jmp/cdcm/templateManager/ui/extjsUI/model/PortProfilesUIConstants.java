/*
 * Holds the keys, titles and view names for the port profile screens. PortProfileUIUtils takes its
 * root name and row-field keys from here.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model;

public class PortProfilesUIConstants {

    public static final String TITLE_CUSTOMIZE = "Customize Profile";
    public static final String TITLE_VIEWPORTASSOC = "View Port Associations";
    public static final String TITLE_EDITFORM = "Modify Profile";
    public static final String TITLE_DELETEFORM = "Delete Profile";
    public static final String VIEW_PORTPROFILE_DETAIL_FORM = "ViewDetails";
    public static final String VIEW_PORTPROFILEFORM = "PortProfileFormView";
    public static final String SUMMARY_PORTPROFILEFORM = "ProfileSummaryView";
    public static final String PORTPROFILE_DETAIL_SUMMARY = "ProfileDetailSummary";
    public static final String EDIT_PORTPROFILEFORM = "PortProfileEditView";
    public static final String CREATE_PORTPROFILEFORM = "CreatePortProfileBuilder";
    public static final String DELETE_PORTPROFILEFORM = "PortProfileDeleteView";
    /**
     * TemplateManagerUIConstants declares the same name with the same value, so both constants
     * name one confirmation view.
     */
    public static final String DELETECONFIRM_PORTPROFILEFORM = "PortProfileDeleteConfirmView";

    public static String PORTPROFILES_LANDINGPAGE_ROOT = "PortProfileLandingPage";
    /**
     * Lower-case root key used by PortProfileUIUtils when it builds its own root; the device-role
     * list uses DeviceRoleProfiles instead.
     */
    public static String PORTPROFILELIST_ROOT = "portprofiles";
    public static String ID = "Id";
    public static String NAME = "Name";
    public static String TYPE = "Type";
    public static String DESCRIPTION = "Description";
    public static String TITLE = "Title";
    public static String COLOR = "Color";
    public static String IMAGE_NAME = "ImageName";
    public static String CREATEDBY = "CreatedBy";

}
