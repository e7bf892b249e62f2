/*
 * Holds the string keys and labels for the apply-profile and provisioning screens: field names for
 * the device grid rows, form titles, view names and landing-page roots. ApplyProfilesUIUtils reads
 * the row-field keys when it builds the device-list model, so changing a value here renames that
 * column key in the model.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model;

public class ApplyProfilesUIConstants {

    /**
     * Key of the device-list root. ApplyProfilesUIUtils does not read it, because it attaches rows
     * to whatever parent node it is given.
     */
    public static String DEVICELIST_ROOT = "applydevices";
    public static String ID = "Id";
    public static String NAME = "Name";
    public static String SOFTWARE_RELEASE = "SoftwareRelease";
    public static String DEVICE_FAMILY = "DeviceFamily";
    public static String PLATFORM = "Platform";
    public static String SERIAL_NUMBER = "SerialNumber";
    public static String STATUS = "Status";
    public static String CONFIG_STATUS = "ConfigStatus";
    public static String CONFIG_STATUS_DESC = "ConfigStatusDesc";
    /**
     * The key is DeviceIP, not IP_ADDR, so row data matched by field name must use DeviceIP.
     */
    public static String IP_ADDR = "DeviceIP";
    public static final String INTERFACES = "Interfaces";
    public static String IMAGE_NAME = "ImageName";
    public static String TYPE = "Type";
    public static String DESCRIPTION = "Description";
    public static String TITLE = "Title";
    public static String COLOR = "Color";

    /**
     * Titles for the three provisioning forms: device, device role and port role.
     */
    public static final String TITLE_PROVISION_DEVICE = "Provision Device Profile";
    public static final String TITLE_PROVISION_DEVICE_ROLE = "Provision Device Role Profile";
    public static final String TITLE_PROVISION_PORT_ROLE = "Provision Port Role Profile";
    public static final String TITLE_DELETEFORM = "Delete Profile";
    public static final String VIEW_PORTPROFILE_DETAIL_FORM = "ViewDetails";
    public static final String VIEW_PORTPROFILEFORM = "PortProfileFormView";
    public static final String SUMMARY_APPLYPROFILEFORM = "ApplyProfileSummaryView";
    public static final String SUMMARY_PORTPROFILEFORM = "PortProfileSummaryView";
    public static final String PORTPROFILE_DETAIL_SUMMARY = "ProfileDetailSummary";
    /**
     * Same view name as DeviceRoleProfilesUIConstants.EDIT_PORTPROFILEFORM. CREATE_PORTPROFILEFORM
     * below also matches its counterpart there, so both screens name the same device-role views.
     */
    public static final String EDIT_PORTPROFILEFORM = "DeviceRoleProfileEditView";
    public static final String CREATE_PORTPROFILEFORM = "CreateDeviceRoleProfileBuilder";
    public static final String DELETE_PORTPROFILEFORM = "ApplyProfilesDeleteView";
    public static final String DELETECONFIRM_PORTPROFILEFORM = "ApplyProfileDeleteConfirmView";

    public static final String PROVISION_GENERIC_DEVICES_PAGE = "ProvisionGenericDevice";


    public static String APPLYPROFILES_LANDINGPAGE_ROOT = "ProvisionDeviceProfileLandingPage";
    public static String APPLYPORTPROFILES_LANDINGPAGE_ROOT = "ProvisionPortProfileLandingPage";
    public static String APPLYPROFILELIST_ROOT = "ApplyProfiles";

}
