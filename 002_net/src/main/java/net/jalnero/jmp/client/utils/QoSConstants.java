/*
 * Shared string and number constants for the QoS client screens: cache and attribute keys, bean
 * and panel names, grid column headers, user-facing texts and a name length limit, plus two nested
 * groups of field property names and loss priority levels. As interface fields they are implicitly
 * public, static and final. Because they are compile-time constants, their values are copied into
 * each class that reads them, so a changed value takes effect there only after that class is
 * recompiled. QoSUtils and ServiceLocatorUtils read the service lookup name and the
 * selected-domain key from here.
 */
package net.jalnero.jmp.client.utils;

public interface QoSConstants {
    /**
     * Key under which the selected domain id is stored as a String in the current web cache;
     * QoSUtils.getDomainCos reads it from there and parses it as an int.
     */
    public static final String SELECTED_DOMAIN = "SelectedDomain";
    /**
     * Lookup name that QoSUtils and ServiceLocatorUtils pass to JxServiceLocator to fetch the
     * QoSArchitectPersistenceManager, so renaming it changes what both resolve.
     */
    public static final String DIFFSERV_DOMAIN_MANAGER_EJB = "QoSArchitectPersistenceManagerEJB";
    public static final String FINISH = "finish";
    public static final String STEP_SUBMIT = "stepsubmit";

    public static final String GENERAL_BEAN = "GenealBean";
    public static final String CLASSIFY_BEAN = "ClassifyBean";
    public static final String PROFILE_TYPE_BEAN = "ProfileBean";
    public static final String BANDWIDTH_BEAN = "BandwidthBean";

    public static final String DOMAIN_ID = "DomainID";
    public static final String SELECTED_ROW = "SelectedRow";
    public static final String SELECTED_COS = "SelectedCOS";
    public static final String NEW_ROW = "NewRow";
    public static final String CURRENT_GRID = "CurrentGrid";
    public static final String NA = "N/A";
    public static final String NAME = "Name";
    public static final String DELETE = "Delete";
    public static final String CANCEL = "Cancel";
    public static final String COS_NAME = "Class of Service";
    public static final String PLS_SELECT = "Please select ...";
    public static final String PLP_MESSAGE = "PLPMessage";
    public static final String POLICER_TYPE_MESSAGE = "PolicerTypeMessage";
    public static final String PROFILE_STEP_PANEL = "PlofileSteppanel";
    public static final String ACTION = "Action";
    public static final String DIRTY_FLAG = "DirtyFlag";
    public static final String DELETE_ACTION_TEXT = "Delete";
    public static final String DELETE_PROPERTY_ID = "deleteText";
    /**
     * Same text as PLS_SELECT, just as DELETE_ACTION_TEXT matches DELETE and COS_NAME matches
     * COS_COLUMN_NAME; each pair is two separate constants, so editing one leaves its twin
     * unchanged.
     */
    public static final String PLEASE_SELECT = "Please select ...";
    public static final String COPY_PASTE_RESET_TEXT = "copyNpasteResetText";
    public static final String CLASSIFY_BA_BEAN = "ClassifyBABean";
    public static final String REWRITE_BEAN = "WriteBean";
    public static final String STEPS_BEAN =  "StepsBean";
    public static final String QUEUES_BEAN =  "QueuesBean";
    public static final String INGRESS_POLICER_LIST = "IngressPolicerList";
    /**
     * Name length limit; NAM_ERR_MSG embeds it, so the message follows any change to this value.
     */
    public static final int MAXIMUM_NAME_LENGTH = 32;
    /**
     * A concatenation of constants is itself a compile-time constant: with a limit of 32 this
     * reads "The name exceeds the maximum length 32".
     */
    public static final String NAM_ERR_MSG = "The name exceeds the maximum length " + MAXIMUM_NAME_LENGTH;

    /**
     * The four keys below are listed in the same order as the four column headers that follow
     * them.
     */
    public static final String COS = "Cos";
    public static final String CODE_POINT_TYPE = "CodePointType";
    public static final String LOSS_PRIORITY = "LossPriority";
    public static final String CODE_POINTS = "CodePoints";

    public static final String COS_COLUMN_NAME = "Class of Service";
    public static final String CODE_POINT_TYPE_COLUMN_NAME = "Code Point Type";
    public static final String LOSS_PRIORITY_COLUMN_NAME = "Loss Priority";
    public static final String CODE_POINTS_COLUMN_NAME = "Code Points";
    /**
     * POLICER_TYPE, GREEN, YELLOW and RED are followed by four headers in the same order; the last
     * three headers describe traffic bands bounded by the rates CIR and PIR, running from below
     * CIR to above PIR.
     */
    public static final String POLICER_TYPE = "PolicerType";
    public static final String GREEN = "Green";
    public static final String YELLOW = "Yellow";
    public static final String RED = "Red";
    public static final String POLICER_TYPE_COLUMN_NAME = "Policer Type";
    public static final String GREEN_COLUMN_NAME = "Traffic < CIR";
    public static final String YELLOW_COLUMN_NAME = "CIR < Traffic < PIR";
    public static final String RED_COLUMN_NAME = "Traffic > PIR";
    public static final String UNKNOWN = "Unknown";

    /**
     * Property and method names kept as plain strings and reached as FieldProperty.X. The nested
     * interface keeps them apart from the top-level keys, and its fields are likewise public
     * static final.
     */
    public interface FieldProperty {
        public static final String HIDDEN = "hidden";
        public static final String HIDELABEL = "hideLabel";
        public static final String ALLOWBLANK = "allowBlank";
        public static final String ALLOWNEGATIVE = "allowNegative";
        public static final String ALLOWDECIMALS = "allowDecimals";
        public static final String READONLY = "readOnly";
        public static final String EDITABLE = "editable";
        public static final String BOXLABEL = "boxLabel";
        public static final String HEIGHT = "height";
        public static final String WIDTH = "width";
        public static final String LABELSEPARATOR = "labelSeparator";
        public static final String ANCHOR = "anchor";
        public static final String MSGTARGET = "msgTarget";
        public static final String REQUIRED = "required";
        public static final String OPTIONAL = "optional";
        public static final String HIDEMODE = "hideMode";
        public static final String COLSPAN = "colspan";
        public static final String CHECKBOXSEL = "checkBoxSelection";
        public static final String BBARREQ = "bbarRequired";
        public static final String MINCHARS = "minChars";
        public static final String TYPEAHEAD = "typeAhead";
        public static final String MAXLENGTH = "maxLength";
        public static final String MAXLENGTHTEXT = "maxLengthText";
        public static final String LABELWIDTH = "labelWidth";
        public static final String DISABLED = "disabled";
        public static final String BUTTONALIGN = "buttonAlign";
        public static final String TOOLTIP = "tooltip";
        public static final String CHECKED = "checked";
        public static final String MINVALUE = "minValue";
        public static final String MAXVALUE = "maxValue";
        public static final String VALUE = "value";
        public static final String CLS = "cls";


        public static final String COLLAPSIBLE = "collapsible";
        public static final String CHECKBOXNAME = "checkboxName";
        public static final String CHECKBOXTOGGLE = "checkboxToggle";
        public static final String COLLAPSED = "collapsed";

        public static final String CALL_OUT = "callout";
        public static final String PARENT_PATH = "parentPath";

        public static final String SELECT = "select";
        public static final String RELOADSTOREDATAWITHFILTER = "reloadStoreDataWithFilter";
        public static final String PASSTHROUGH = "passthrough";
        public static final String METHOD = "method";
        public static final String GETCOMPOSITEFILTER = "getCompositeFilter";
        public static final String SETVALUE = "setValue";
        public static final String GETVALUE = "getValue";
        public static final String GETLASTSELECTIONTEXT = "getLastSelectionText";


    }
    
    /**
     * Five loss priority levels, listed from high down to low and followed by discard. The strings
     * are lowercase and hyphenated, so any comparison against them must use exactly this spelling.
     */
    public interface LossPriority {
        public static final String HIGH = "high";
        public static final String MEDIUM_HIGH = "medium-high";
        public static final String MEDIUM_LOW = "medium-low";
        public static final String LOW = "low";
        public static final String DISCARD = "discard";
    }

}
