/*
 * Holds the keys, titles and view names for the template management screens.
 * TemplateManagerUIUtils reads the list root and the row-field keys from here.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model;

public class TemplateManagerUIConstants {

    public static final String TITLE_TEMPLATEFORM = "Create Template";
    public static final String TITLE_EDITFORM = "Modify Template";
    public static final String TITLE_DELETEFORM = "Delete Template";
    public static final String VIEW_TEMPLATE_DETAIL_FORM = "ViewDetails";
    public static final String VIEW_TEMPLATEFORM = "TemplateFormView";
    public static final String SUMMARY_TEMPLATEFORM = "TemplateSummaryView";
    public static final String TEMPLATE_DETAIL_SUMMARY = "TemplateDetailSummary";
    public static final String EDIT_TEMPLATEFORM = "TemplateEditView";
    public static final String CREATE_TEMPLATEFORM = "CreateTemplateBuilder";
    public static final String DELETE_TEMPLATEFORM = "TemplateDeleteView";
    public static final String DELETECONFIRM_TEMPLATEFORM = "TemplateDeleteConfirmView";
    /**
     * Same value as PortProfilesUIConstants.DELETECONFIRM_PORTPROFILEFORM, so it names the port
     * profile delete confirmation view, not a template one.
     */
    public static final String DELETECONFIRM_PORTPROFILEFORM = "PortProfileDeleteConfirmView";

    public static String TEMPLATES_LANDINGPAGE_ROOT = "TemplateLandingPage";
    /**
     * Root key given to the list model when TemplateManagerUIUtils is called with no parent.
     */
    public static String TEMPLATELIST_ROOT = "templates";
    public static String ID = "Id";
    public static String NAME = "Name";
    public static String TYPE = "Type";
    public static String DESCRIPTION = "Description";
    public static String TITLE = "Title";
    public static String COLOR = "Color";
    public static String IMAGE_NAME = "ImageName";
    public static String CREATEDBY = "CreatedBy";

}
