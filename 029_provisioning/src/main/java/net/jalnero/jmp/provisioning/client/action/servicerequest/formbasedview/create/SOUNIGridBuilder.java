/*
 * Builds the editable, grouped grid of UNI endpoints for the service-order create page, driven by
 * the service request bean cached by SOGeneralPageBuilder. constructUIModel first builds the row
 * schema through createCollectionRootSchema, then appends hidden key columns and visible columns
 * whose presence, editors and editable rules depend on the bean's Ethernet option, QoS, rate
 * limiting, multihoming and topology settings. Conditions on the tag-height column rewrite VLAN
 * cells when the tag type changes, and conditions on the row ID limit editing. Rows come from
 * fetchObjectList, which returns the cached bean's UNI list. cleanUp and postProcessingAction
 * clear the web-cache entries, the cached form model and the UNI list once the flow ends.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContext;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxUIRefreshActionEvent;
import net.jalnero.common.client.action.JxURLActionProxy;
import net.jalnero.common.client.action.grid.JxGridBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxCheckboxUIModel;
import net.jalnero.common.client.model.form.JxComboBoxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxIconComboBoxUIModel;
import net.jalnero.common.client.model.form.JxNumberFieldUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.model.grid.EditableCondition;
import net.jalnero.common.client.model.grid.JxChangeValueCondition;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.model.grid.JxGroupingGridPanelUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.provisioning.client.model.multihoming.BackUpPeDetail;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestUNIBeanInterface;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.servicedefinition.elan.VPLSServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.elan.VPLSServiceConnectivityTypeEnum;
import net.jalnero.jmp.provisioning.servicedefinition.session.ServiceDefinitionManager;
import net.jalnero.jmp.provisioning.servicedefinition.shared.BooleanAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.IntegerAttributeModel;
import net.jalnero.jmp.provisioning.serviceelement.elan.NormalizedVlanTypeEnum;
import net.jalnero.jmp.provisioning.serviceelement.shared.EthernetAccesspointTypeEnum;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

/**
 * Grid builder action for the UNI endpoint table; its multihoming state, held in instance fields,
 * feeds the Add Endpoints button URL, so one instance carries that state from constructUIModel
 * into addTopBarButton.
 */
public class SOUNIGridBuilder extends JxGridBuilderAction {
    ServiceRequestBeanInterface soBean = null;
    public static final String DEVICE = "Device";
    public static final String DEVICEID = "DeviceId";
    public static final String DIRTY_FLAG = "DirtyFlag";
    public static final String SEID = "SeId";
    public static final String TAG_HEIGHT = "Ethernet Option";
    public static final String UNIINTERFACE = "UNI Interface";
    public static final String MTU = "MTU (Bytes)";
    public static final String BANDWIDTH = "Bandwidth (Mbps)";
    public static final String CIR = "CIR (Mbps)";
    public static final String PIR = "PIR (Mbps)";
    public static final String AUTO_PICK_SVLANID = "AutoPick S-VLAN ID";
    public static final String AUTO_PICK_VLANID = "AutoPick VLAN ID";
    /**
     * SVLANID and VLANID share the same header text, so the outer VLAN and single-VLAN columns
     * render with the same title.
     */
    public static final String SVLANID = "VLAN ID";
    public static final String VLANID = "VLAN ID";
    public static final String CVLAN_START = "Customer VLAN Start";
    public static final String CVLAN_END = "Customer VLAN End";
    public static final String CVLAN = "Inner VLAN ID";
    public static final String ACTION = "Action";
    public static final String DELETE_ACTION_TEXT = "Delete UNI Interface";
    public static final String DELETE_PROPERTY_ID = "deleteText";
    public static final String HUB_FIELD = "hubField";
    public static final String SPOKE_FIELD = "spokeField";
    public static final String GROUP_ITEM_LABEL ="groupItemLabel";
    public static final String MULTIHOME_GROUP_LABEL="Multihome Group";
    public static final String ADD_ENDPOINTS_BUTTON_LABEL = "Add Endpoints";
    public static final String PLSSELECT_TEXT = "Please select...";
    public static final String MIN_TEXT="minText";
    public static final String MAX_TEXT="maxText";
    /**
     * MIN_MESSAGE and MAX_MESSAGE are joined directly to the limit value with no separator, e.g.
     * MAX_MESSAGE + "4094".
     */
    public static final String MIN_MESSAGE="Minimum value is";
    public static final String MAX_MESSAGE="Maximum value is";
    public static final String NA ="N/A";
    /**
     * Set to true by constructUIModel when the bean has multihoming; getDeviceChooserURL reads it,
     * and nothing shown here sets it back to false.
     */
    public boolean isMultihoming = false;
    /**
     * Assigned only in the multihoming branch of constructUIModel; when non-null it adds an extra
     * editable rule to the UNI interface column.
     */
    JxGridColumnConfig expandColumn = null;

    /**
     * The no-argument form always throws IllegalArgumentException; callers must use the overload
     * that takes the parent form panel.
     */
    protected JxUIModel constructUIModel() {
        // this method should not get called
        throw new IllegalArgumentException("This method should not be used.");
    }

    /**
     * Reads the cached service request bean, builds the grid model and attaches it to parentAttr
     * before any columns are added. Column order follows append order, so hidden key columns come
     * first, then device, tag height, UNI interface, bandwidth or CIR/PIR, VLAN columns, MTU,
     * Action and the optional hub, spoke and multihoming columns.
     */
    public JxUIModel constructUIModel(JxFormPanelUIModel parentAttr) {

        ServiceRequestBeanInterface soBean = SOGeneralPageBuilder.getServletCachedBean();

        JxGridColumnConfig tagHtColumn = null;

        // Null-safe test: a null Ethernet option gives false, as does any option without the text
        // ASYMMETRIC, and then no tag-height column is created.
        boolean asymmetricTagging = soBean.getEthernetOption() != null && soBean.getEthernetOption().contains("ASYMMETRIC");

        // Collects change-value conditions from the VLAN branches below; they are only attached at
        // the end, and only to the tag-height column.
        List<JxChangeValueCondition> cvlist = new ArrayList<JxChangeValueCondition>();
        // create the root for CollectionBean and set it into data structure
        JxGroupingGridPanelUIModel uiModel = new JxGroupingGridPanelUIModel(getTableFormFieldName(), "");
        // Fixed 450-pixel height, no checkbox selection column, no paging bar and no saved grid
        // state.
        uiModel.putNumberProperty("height", 450);
        uiModel.putBooleanProperty("checkBoxSelection", false);
        uiModel.putBooleanProperty("disablePagingBar", true);
        uiModel.putBooleanProperty("stateful", false);
        parentAttr.addChild(uiModel);

        uiModel.setXType("jxEditorGroupingGridPanel");
        // Registers the client-side validator plugin; the false flag is passed through to
        // createPluginsProperty as given.
        uiModel.putProperty(JxUIModelProperty.createPluginsProperty("new Jx.JxGridValidatorPlugin()", false));
        // The dynamic attribute URL is only published when the service definition has dynamic
        // attributes or editable MAC settings, as decided by isAdvancedParams.
        if (isAdvancedParams())
            uiModel.putStringProperty("DynamicAttrURL", JxServlet.constructActionURL(SODynamicAttributeBuilder.class));

        uiModel.putStringProperty(GROUP_ITEM_LABEL, "Interface");

        // Must run before the lookup below, because the collection child node it creates is what
        // every getSchemaPath call resolves against.
        createCollectionRootSchema(uiModel, soBean);

        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        // The collection child holds one entry per grid row; every column mapping below is a path
        // under this node.
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

        // The grid's data proxy points back to this same action class, so the rows are loaded
        // through fetchObjectList.
        uiModel.setHttpProxyUrl(JxServlet.constructActionURL(this.getClass()));

        // The ID column is the key of each row; later editable conditions compare against it with
        // "le" and 0.
        uiModel.appendIDColumn(getSchemaPath(collectionNode, "Id"));

        // Hidden and not hideable, so the dirty flag travels with each row but the user cannot
        // bring it into view from the column menu.
        JxGridColumnConfig dfColumn = new JxGridColumnConfig(DIRTY_FLAG, getSchemaPath(collectionNode, DIRTY_FLAG));
        dfColumn.setAttribute("hidden", "true");
        dfColumn.setAttribute("hideable", "false");
        uiModel.appendColumn(dfColumn);

        JxGridColumnConfig seIdColumn = new JxGridColumnConfig(SEID, getSchemaPath(collectionNode, "SeId"));
        seIdColumn.setAttribute("hidden", "true");
        seIdColumn.setAttribute("hideable", "false");
        uiModel.appendColumn(seIdColumn);

        // Kept in a local because the multihoming branch publishes the same mapping as
        // deviceNameMapping.
        String DeviceNameMapping = getSchemaPath(collectionNode, "PeDevice");
        uiModel.appendColumn(new JxGridColumnConfig(DEVICE, DeviceNameMapping));

        JxGridColumnConfig deviceidColumn = new JxGridColumnConfig(DEVICEID, getSchemaPath(collectionNode, "PeDeviceID"));
        deviceidColumn.setAttribute("hidden", "true");
        deviceidColumn.setAttribute("hideable", "false");
        uiModel.appendColumn(deviceidColumn);

        // A single click opens a cell editor.
        uiModel.putNumberProperty("clicksToEdit", 1);

        // With false, the grid returns all rows, not only selected ones.
        uiModel.putBooleanProperty("returnOnlySelected", false);

        if (asymmetricTagging) {
            // Example: for ASYMMETRICALL, dot1q is removed, leaving qinq and port; if the
            // normalized VLAN code is also NORMALIZED_ALL, port goes too and only qinq is offered.
            ArrayList tagTypes = new ArrayList();
            tagTypes.add("dot1q");
            tagTypes.add("qinq");
            tagTypes.add("port");


            int normalizedCode  = soBean.getNormalizedVlanTypeCode();
            if (normalizedCode == NormalizedVlanTypeEnum.NORMALIZED_ALL.code()) tagTypes.remove("port");
            // QINQNORANGE cannot reach here through the contains("ASYMMETRIC") test above, so in
            // this block only ASYMMETRICALL actually removes dot1q.
            if (soBean.getEthernetOption().equals("QINQNORANGE") || soBean.getEthernetOption().equals("ASYMMETRICALL")) tagTypes.remove("dot1q");

            String TagHeightFieldMapping = getSchemaPath(collectionNode, "TagHeight");

            tagHtColumn = new JxGridColumnConfig(TAG_HEIGHT, TagHeightFieldMapping);

            // The combo box is serialized to JSON and embedded in a client-side
            // Ext.ComponentMgr.create call, which is how every cell editor in this grid is built.
            JxComboBoxUIModel tagHtAttr = new JxComboBoxUIModel("TagHeight", tagTypes, "text", "code");            
            tagHtAttr.getUIModelDef().putBooleanProperty("typeAhead", true);
            tagHtAttr.getUIModelDef().putBooleanProperty("lazyRender", true);

            tagHtColumn.setAttribute("id", JxUIModelProperty.createStringProperty("id", "editabletagHt", null, false));
            tagHtColumn.setAttribute("editor", "Ext.ComponentMgr.create(" + tagHtAttr.toJSON() + ")");
            tagHtColumn.setAttribute("editable", "true");
            uiModel.appendColumn(tagHtColumn);
            // Publishes the tag-height field path so client code can locate that cell.
            uiModel.putStringProperty("TagHeightFieldName", TagHeightFieldMapping);

            // Tag height may only be edited while the row ID compares "le" 0.
            EditableCondition condn = new EditableCondition("le", JxUIModel.createConditionValueProperty(0), uiModel.getIDColumnConfig());
            ArrayList condns = new ArrayList();
            condns.add(condn);
            tagHtColumn.setEditableConditions(condns, "and");
        }

        // The UNI interface field path is also published as a grid property for client-side use.
        String UNIIntfFieldMapping = getSchemaPath(collectionNode, "PhysicalInterface");
        uiModel.putStringProperty("UniInterfaceFieldName", UNIIntfFieldMapping);

        JxGridColumnConfig uniColumn = new JxGridColumnConfig(UNIINTERFACE, UNIIntfFieldMapping);
        uniColumn.setAttribute("id", JxUIModelProperty.createStringProperty("id", "editableuni", null, false));
        // This condition list is not applied here; it is applied after the multihoming block, so
        // the multihome-group rule can be added to it first.
        ArrayList uniCondns = new ArrayList();
        EditableCondition uniCondn = new EditableCondition("le", JxUIModel.createConditionValueProperty(0), uiModel.getIDColumnConfig());
        uniCondns.add(uniCondn);

        uiModel.appendColumn(uniColumn);

        // Icon combo box whose options are loaded from DeviceUniIfComboBoxAction; typing is off,
        // so only listed interfaces can be picked.
        JxIconComboBoxUIModel editAttr = new JxIconComboBoxUIModel(getUIModelDefRootName() + "_renderer_combo_uni", "", "text", "code", null, "iconcls");
        editAttr.getUIModelDef().putBooleanProperty("typeAhead", true);
        editAttr.getUIModelDef().putBooleanProperty("lazyRender", true);
        editAttr.setEditable(false);
        // Reset text the combo shows after a copy-and-paste of a row.
        editAttr.putStringProperty("copyNpasteResetText", PLSSELECT_TEXT);

        editAttr.setHttpProxyUrl(JxServlet.constructActionURL(DeviceUniIfComboBoxAction.class));

        uniColumn.setAttribute("editor", "Ext.ComponentMgr.create(" + editAttr.toJSON() + ")");
        uniColumn.setAttribute("editable", "true");

        // The bandwidth column appears only when rate limiting equals "Enabled" and QoS is off,
        // matching the schema, which defines BW only without QoS.
        if (soBean.getRateLimiting() != null && soBean.getRateLimiting().equals("Enabled") && !soBean.getQosEnabled()) {
            JxGridColumnConfig bwColumn = new JxGridColumnConfig(BANDWIDTH, getSchemaPath(collectionNode, "BW"));
            uiModel.appendColumn(bwColumn);

            JxComboBoxUIModel bwAttr = new JxComboBoxUIModel(getUIModelDefRootName() + "_renderer_combo_bw", "", "text", "code");
            bwAttr.getUIModelDef().putBooleanProperty("typeAhead", true);
            bwAttr.getUIModelDef().putBooleanProperty("lazyRender", true);
            bwAttr.setEditable(false);
            bwAttr.setHttpProxyUrl(JxServlet.constructActionURL(DeviceBWComboBoxAction.class));

            // Without BW editable the column is shown read-only, with no editor attached.
            if (soBean.getBWEditable()) {
                bwColumn.setAttribute("id", JxUIModelProperty.createStringProperty("id", "editablebw", null, false));
                bwColumn.setAttribute("editor", "Ext.ComponentMgr.create(" + bwAttr.toJSON() + ")");
                bwColumn.setAttribute("editable", "true");
            }
        }

        // With QoS on, CIR and PIR each get a column; a null bean value gives a free number field
        // bound to the *Number property, otherwise a combo filled by the matching device action.
        if (soBean.getQosEnabled()) {
            if (soBean.getCIR() == null) {
                JxGridColumnConfig cirColumn = new JxGridColumnConfig(CIR, getSchemaPath(collectionNode, "CIRNumber"));
                uiModel.appendColumn(cirColumn);
                // The editable flag is set as text; when it is not editable the number editor
                // below is also created disabled.
                if (soBean.getCIREditable()) cirColumn.setAttribute("editable", "true"); else cirColumn.setAttribute("editable", "false");
                JxNumberFieldUIModel cirAttr = new JxNumberFieldUIModel(getUIModelDefRootName() + "_renderer_number_cir", "");
                cirAttr.getUIModelDef().putBooleanProperty("typeAhead", true);
                cirAttr.setDisabled(!soBean.getCIREditable());
                cirColumn.setAttribute("id", JxUIModelProperty.createStringProperty("id", "editablecirbw", null, false));
                cirColumn.setAttribute("editor", "Ext.ComponentMgr.create(" + cirAttr.toJSON() + ")");
            } else {
                // A non-null bean CIR selects the combo variant, bound to the CIR property and
                // loaded from DeviceCIRBWComboBoxAction.
                JxGridColumnConfig cirColumn = new JxGridColumnConfig(CIR, getSchemaPath(collectionNode, "CIR"));
                uiModel.appendColumn(cirColumn);
                if (soBean.getCIREditable()) cirColumn.setAttribute("editable", "true"); else cirColumn.setAttribute("editable", "false");
                JxComboBoxUIModel cirAttr = new JxComboBoxUIModel(getUIModelDefRootName() + "_renderer_combo_cir", "", "text", "code");
                cirAttr.getUIModelDef().putBooleanProperty("typeAhead", true);
                cirAttr.getUIModelDef().putBooleanProperty("lazyRender", true);
                cirAttr.setEditable(false);
                cirAttr.setHttpProxyUrl(JxServlet.constructActionURL(DeviceCIRBWComboBoxAction.class));
                cirColumn.setAttribute("id", JxUIModelProperty.createStringProperty("id", "editablecirbw", null, false));
                cirColumn.setAttribute("editor", "Ext.ComponentMgr.create(" + cirAttr.toJSON() + ")");
            }

            // Same rule as CIR: null PIR gives a number field on PIRNumber, otherwise a combo
            // loaded from DevicePIRBWComboBoxAction.
            if (soBean.getPIR() == null) {
                JxGridColumnConfig pirColumn = new JxGridColumnConfig(PIR, getSchemaPath(collectionNode, "PIRNumber"));
                uiModel.appendColumn(pirColumn);
                if (soBean.getPIREditable()) pirColumn.setAttribute("editable", "true"); else pirColumn.setAttribute("editable", "false");
                JxNumberFieldUIModel pirAttr = new JxNumberFieldUIModel(getUIModelDefRootName() + "_renderer_number_pir", "");
                pirAttr.getUIModelDef().putBooleanProperty("typeAhead", true);
                pirAttr.setDisabled(!soBean.getPIREditable());
                pirColumn.setAttribute("id", JxUIModelProperty.createStringProperty("id", "editablepirbw", null, false));
                pirColumn.setAttribute("editor", "Ext.ComponentMgr.create(" + pirAttr.toJSON() + ")");
            } else {
                JxGridColumnConfig pirColumn = new JxGridColumnConfig(PIR, getSchemaPath(collectionNode, "PIR"));
                uiModel.appendColumn(pirColumn);
                if (soBean.getPIREditable()) pirColumn.setAttribute("editable", "true"); else pirColumn.setAttribute("editable", "false");
                JxComboBoxUIModel pirAttr = new JxComboBoxUIModel(getUIModelDefRootName() + "_renderer_combo_pir", "", "text", "code");
                pirAttr.getUIModelDef().putBooleanProperty("typeAhead", true);
                pirAttr.getUIModelDef().putBooleanProperty("lazyRender", true);
                pirAttr.setEditable(false);
                pirAttr.setHttpProxyUrl(JxServlet.constructActionURL(DevicePIRBWComboBoxAction.class));
                pirColumn.setAttribute("id", JxUIModelProperty.createStringProperty("id", "editablepirbw", null, false));
                pirColumn.setAttribute("editor", "Ext.ComponentMgr.create(" + pirAttr.toJSON() + ")");
            }

        }

        // VLAN columns are only built when the bean has both a name and an Ethernet option.
        if (soBean != null && soBean.getName() != null && soBean.getEthernetOption() != null) {
            boolean svlanIdColumn = false;
            boolean vlanIdColumn = false;
            boolean cvlanIdColumn = false;
            boolean vlanRangeColumns = false;

            // Outer VLAN (S-VLAN) columns apply to QINQRANGE, QINQNORANGE, ASYMMETRICRANGE and
            // ASYMMETRICALL.
            if (soBean.getEthernetOption().equals(EthernetAccesspointTypeEnum.QINQRANGE.name())
                    || soBean.getEthernetOption().equals(EthernetAccesspointTypeEnum.QINQNORANGE.name())
                    || soBean.getEthernetOption().equals(EthernetAccesspointTypeEnum.ASYMMETRICRANGE.name())
                    || soBean.getEthernetOption().equals(EthernetAccesspointTypeEnum.ASYMMETRICALL.name()))
                svlanIdColumn = true;

            // Any option containing SINGLE selects the single VLAN columns; this is only reached
            // when the S-VLAN case above did not match, because of the else-if below.
            if (soBean.getEthernetOption().contains("SINGLE"))
                vlanIdColumn = true;

            // Inner VLAN applies to ASYMMETRICSINGLE and QINQSINGLE, both of which also contain
            // SINGLE, so they also get the single VLAN columns.
            if (soBean.getEthernetOption().equals(EthernetAccesspointTypeEnum.ASYMMETRICSINGLE.name())
                    || soBean.getEthernetOption().equals(EthernetAccesspointTypeEnum.QINQSINGLE.name()))
                cvlanIdColumn = true;

            // Example: DOT1QRANGE sets only vlanRangeColumns, while QINQRANGE sets both the S-VLAN
            // flag and the range flag.
            if (soBean.getEthernetOption().equals(EthernetAccesspointTypeEnum.QINQRANGE.name())
                || soBean.getEthernetOption().equals(EthernetAccesspointTypeEnum.DOT1QRANGE.name())
                || soBean.getEthernetOption().equals(EthernetAccesspointTypeEnum.ASYMMETRICRANGE.name())) {
                vlanRangeColumns = true;
            }

            if (svlanIdColumn) {
                // The auto-pick check column is always created, because the VLAN ID conditions
                // below refer to it, but it is only appended when the VLAN ID is editable.
                JxGridColumnConfig vlanAutoPickColumn = JxGridColumnConfig.createCustomColumn(AUTO_PICK_VLANID, getSchemaPath(collectionNode, "AutoPickSVlanID"), "Jx.JxCheckColumn");
                if (soBean.getVlanIDEditable()) {
                    // Lets a click on the check column trigger the change-value conditions on the
                    // client.
                    uiModel.putStringProperty("checkColumnMouseDownHandler", "handleChangeValueConditions");
                    uiModel.appendColumn(vlanAutoPickColumn);
                    vlanAutoPickColumn.setAttribute("id", JxUIModelProperty.createStringProperty("id", "editablesvlanautopick", null, false));
                } else if (soBean.getAutoPickSVlanID()) {
                    JxGridColumnConfig vlanAutoPick = new JxGridColumnConfig(AUTO_PICK_VLANID, getSchemaPath(collectionNode, "AutoPickSVlanID"));
                    uiModel.appendColumn(vlanAutoPick);
                    JxCheckboxUIModel vlanAutoPickAttr = new JxCheckboxUIModel(getUIModelDefRootName() + "_renderer_number_vlanAutopick", "", Boolean.valueOf(true));
                    vlanAutoPick.setAttribute("renderer", "Jx.JxCustomRenderer.chekboxRenderer");
                }

                // The S-VLAN ID column is omitted only when the ID is not editable and auto-pick
                // is on.
                if (soBean.getVlanIDEditable() || !soBean.getAutoPickSVlanID()) {
                    JxGridColumnConfig svlanIDColumn = new JxGridColumnConfig(SVLANID, getSchemaPath(collectionNode, "SVlanIDString"));
                    svlanIDColumn.setAttribute("id", JxUIModelProperty.createStringProperty("id", "editablesvlan", null, false));
                    uiModel.appendColumn(svlanIDColumn);

                    String min = "1";
                    String max = "4094";

                    JxTextFieldUIModel svlanIDAttr = new JxTextFieldUIModel(getUIModelDefRootName() + "_renderer_number_svlanid", "");
                    svlanIDAttr.getUIModelDef().putBooleanProperty("typeAhead", true);
                    // The text editor uses the vlanMask vtype with mask filtering, so the accepted
                    // format is decided on the client, not by min and max.
                    svlanIDAttr.getUIModelDef().putStringProperty("vtype", "vlanMask");
                    svlanIDAttr.getUIModelDef().putBooleanProperty("enableMaskFilter", true);

                    svlanIDColumn.setAttribute("editor", "Ext.ComponentMgr.create(" + svlanIDAttr.toJSON() + ")");
                    svlanIDColumn.setAttribute("editable", "true");

                    // Both conditions are joined with "and": the ID column must be "le" 0 and the
                    // auto-pick column must be false for the VLAN ID to be editable.
                    EditableCondition editableCond1 = new EditableCondition("le", JxUIModel.createConditionValueProperty(0), uiModel.getIDColumnConfig());
                    EditableCondition editableCond2 = new EditableCondition("eq", JxUIModel.createConditionValueProperty(false), vlanAutoPickColumn);
                    ArrayList conditions = new ArrayList();
                    conditions.add(editableCond1);
                    conditions.add(editableCond2);

                    EditableCondition condn = new EditableCondition("le", JxUIModel.createConditionValueProperty(0), uiModel.getIDColumnConfig());
                    ArrayList condns = new ArrayList();
                    condns.add(condn);

                    // These rules are only applied when the ID is editable and auto-pick is on;
                    // otherwise the column stays plainly editable.
                    if (soBean.getVlanIDEditable() && soBean.getAutoPickSVlanID()) {
                        svlanIDColumn.setEditableConditions(conditions, "and");
                        vlanAutoPickColumn.setEditableConditions(condns, "and");
                    }

                    // When auto-pick equals true, the S-VLAN ID cell is set to "0".
                    vlanAutoPickColumn.setChangeValueCondition("eq", JxUIModel.createConditionValueProperty(true), svlanIDColumn, "0",true);
                    // Choosing the port tag type sets the S-VLAN ID to N/A; this condition only
                    // takes effect if a tag-height column exists.
                    JxChangeValueCondition cvcond1 = new JxChangeValueCondition("eq", JxUIModel.createConditionValueProperty("port"), svlanIDColumn, NA, false);
                    cvlist.add(cvcond1);
                }
            } else if (vlanIdColumn) {
                // Mirrors the S-VLAN branch, but bound to AutoPickVlanID and VlanIDString, with
                // its own element ids.
                JxGridColumnConfig vlanAutoPickColumn = JxGridColumnConfig.createCustomColumn(AUTO_PICK_VLANID, getSchemaPath(collectionNode, "AutoPickVlanID"), "Jx.JxCheckColumn");
                if (soBean.getVlanIDEditable()) {
                    uiModel.putStringProperty("checkColumnMouseDownHandler", "handleChangeValueConditions");
                    uiModel.appendColumn(vlanAutoPickColumn);
                    vlanAutoPickColumn.setAttribute("id", JxUIModelProperty.createStringProperty("id", "editablevlanautopick", null, false));
                } else if (soBean.getAutoPickVlanID()) {
                    JxGridColumnConfig vlanAutoPick = new JxGridColumnConfig(AUTO_PICK_VLANID, getSchemaPath(collectionNode, "AutoPickVlanID"));
                    uiModel.appendColumn(vlanAutoPick);
                    JxCheckboxUIModel vlanAutoPickAttr = new JxCheckboxUIModel(getUIModelDefRootName() + "_renderer_number_vlanAutopick", "", Boolean.valueOf(true));
                    vlanAutoPick.setAttribute("renderer", "Jx.JxCustomRenderer.chekboxRenderer");
                }

                // Shown unless the VLAN ID is read-only and auto-pick is on.
                if (soBean.getVlanIDEditable() || !soBean.getAutoPickVlanID()) {
                    String min = "1";
                    String max = "4094";

                    JxGridColumnConfig vlanIDColumn = new JxGridColumnConfig(VLANID, getSchemaPath(collectionNode, "VlanIDString"));
                    vlanIDColumn.setAttribute("id", JxUIModelProperty.createStringProperty("id", "editablevlan", null, false));
                    uiModel.appendColumn(vlanIDColumn);

                    JxTextFieldUIModel vlanIDAttr = new JxTextFieldUIModel(getUIModelDefRootName() + "_renderer_number_vlanid", "");
                    vlanIDAttr.getUIModelDef().putBooleanProperty("typeAhead", true);
                    vlanIDAttr.getUIModelDef().putStringProperty("vtype", "vlanMask");
                    vlanIDAttr.getUIModelDef().putBooleanProperty("enableMaskFilter", true);

                    vlanIDColumn.setAttribute("editor", "Ext.ComponentMgr.create(" + vlanIDAttr.toJSON() + ")");
                    vlanIDColumn.setAttribute("editable", "true");

                    EditableCondition editableCond1 = new EditableCondition("le", JxUIModel.createConditionValueProperty(0), uiModel.getIDColumnConfig());
                    EditableCondition editableCond2 = new EditableCondition("eq", JxUIModel.createConditionValueProperty(false), vlanAutoPickColumn);
                    ArrayList conditions = new ArrayList();
                    conditions.add(editableCond1);
                    conditions.add(editableCond2);

                    EditableCondition condn = new EditableCondition("le", JxUIModel.createConditionValueProperty(0), uiModel.getIDColumnConfig());
                    ArrayList condns = new ArrayList();
                    condns.add(condn);

                    if (soBean.getVlanIDEditable() && soBean.getAutoPickVlanID()) {
                        vlanIDColumn.setEditableConditions(conditions, "and");
                        vlanAutoPickColumn.setEditableConditions(condns, "and");
                    }

                    // Ticking auto-pick sets the VLAN ID cell to "0".
                    vlanAutoPickColumn.setChangeValueCondition("eq", JxUIModel.createConditionValueProperty(true), vlanIDColumn, "0",true);

                    // Port tag type: VLAN ID becomes N/A and auto-pick is cleared to "false";
                    // dot1q or qinq restore the bean's VLAN ID, e.g. 100 gives "100".
                    JxChangeValueCondition cvcond3 = new JxChangeValueCondition("eq", JxUIModel.createConditionValueProperty("port"), vlanIDColumn, NA, true);
                    JxChangeValueCondition cvcond4 = new JxChangeValueCondition("eq", JxUIModel.createConditionValueProperty("port"), vlanAutoPickColumn, "false", true);
                    JxChangeValueCondition cvcond5 = new JxChangeValueCondition("eq", JxUIModel.createConditionValueProperty("dot1q"), vlanIDColumn, Integer.toString(soBean.getVlanID()), false);
                    JxChangeValueCondition cvcond6 = new JxChangeValueCondition("eq", JxUIModel.createConditionValueProperty("qinq"), vlanIDColumn, Integer.toString(soBean.getVlanID()), false);

                    cvlist.add(cvcond5);
                    cvlist.add(cvcond6);
                    cvlist.add(cvcond3);
                    cvlist.add(cvcond4);

                }

                // Nested inside the single-VLAN branch, so the inner VLAN column only appears for
                // options that contain SINGLE.
                if (cvlanIdColumn) {
                    String min = "1";
                    String max = "4094";

                    JxGridColumnConfig cvlanIDColumn = new JxGridColumnConfig(CVLAN, getSchemaPath(collectionNode, "InnerVlanIDString"));
                    cvlanIDColumn.setAttribute("id", JxUIModelProperty.createStringProperty("id", "editablecvlan", null, false));
                    uiModel.appendColumn(cvlanIDColumn);

                    JxTextFieldUIModel cvlanIDAttr = new JxTextFieldUIModel(getUIModelDefRootName() + "_renderer_number_cvlanid", "");
                    cvlanIDAttr.getUIModelDef().putBooleanProperty("typeAhead", true);
                    cvlanIDAttr.getUIModelDef().putStringProperty("vtype", "vlanMask");
                    cvlanIDAttr.getUIModelDef().putBooleanProperty("enableMaskFilter", true);

                    cvlanIDColumn.setAttribute("editor", "Ext.ComponentMgr.create(" + cvlanIDAttr.toJSON() + ")");
                    cvlanIDColumn.setAttribute("editable", "true");

                    cvlanIDAttr.getUIModelDef().putBooleanProperty("typeAhead", true);

                    // Any tag type other than qinq sets the inner VLAN to N/A, and qinq restores
                    // the bean's inner VLAN value as text.
                    JxChangeValueCondition cvcond1 = new JxChangeValueCondition("ne", JxUIModel.createConditionValueProperty("qinq"), cvlanIDColumn, NA, false);
                    cvlist.add(cvcond1);

                    JxChangeValueCondition cvcond2 = new JxChangeValueCondition("eq", JxUIModel.createConditionValueProperty("qinq"), cvlanIDColumn, Integer.toString(soBean.getInner()), false);
                    cvlist.add(cvcond2);

                    // Inner VLAN editing needs the row ID "le" 0, plus the tag type equal to qinq
                    // when a tag-height column exists.
                    EditableCondition eCond1 = new EditableCondition("le", JxUIModel.createConditionValueProperty(0), uiModel.getIDColumnConfig());
                    ArrayList conds1 = new ArrayList();
                    conds1.add(eCond1);
                    if (tagHtColumn != null) {
                        EditableCondition eCond2 = new EditableCondition("eq", JxUIModel.createConditionValueProperty("qinq"), tagHtColumn);
                        conds1.add(eCond2);
                    }
                    cvlanIDColumn.setEditableConditions(conds1, "and");
                }
            }

            // Customer VLAN start and end are number fields limited to 1 through 4094, with
            // validation on and limit messages built from MIN_MESSAGE and MAX_MESSAGE.
            if (vlanRangeColumns) {
                String min = "1";
                String max = "4094";

                JxGridColumnConfig vlanIDStartColumn = new JxGridColumnConfig(CVLAN_START, getSchemaPath(collectionNode, "VlanRangeStart"));
                vlanIDStartColumn.setAttribute("id", JxUIModelProperty.createStringProperty("id", "editablecvlanstart", null, false));
                uiModel.appendColumn(vlanIDStartColumn);

                JxNumberFieldUIModel vlanIDStartAttr = new JxNumberFieldUIModel(getUIModelDefRootName() + "_renderer_number_vlanidstart", "", min, max);
                vlanIDStartAttr.getUIModelDef().putBooleanProperty("typeAhead", true);

                vlanIDStartColumn.setAttribute("editor", "Ext.ComponentMgr.create(" + vlanIDStartAttr.toJSON() + ")");
                vlanIDStartColumn.setAttribute("editable", "true");

                vlanIDStartAttr.putStringProperty(MIN_TEXT, MIN_MESSAGE + min);
                vlanIDStartAttr.putStringProperty(MAX_TEXT, MAX_MESSAGE + max);
                vlanIDStartAttr.setValidate(true);

                JxGridColumnConfig vlanIDEndColumn = new JxGridColumnConfig(CVLAN_END, getSchemaPath(collectionNode, "VlanRangeEnd"));
                vlanIDEndColumn.setAttribute("id", JxUIModelProperty.createStringProperty("id", "editablecvlanend", null, false));
                uiModel.appendColumn(vlanIDEndColumn);

                JxNumberFieldUIModel vlanIDEndAttr = new JxNumberFieldUIModel(getUIModelDefRootName() + "_renderer_number_vlanidend", "", min, max);
                vlanIDEndAttr.getUIModelDef().putBooleanProperty("typeAhead", true);

                vlanIDEndColumn.setAttribute("editor", "Ext.ComponentMgr.create(" + vlanIDEndAttr.toJSON() + ")");
                vlanIDEndColumn.setAttribute("editable", "true");

                vlanIDEndAttr.putStringProperty(MIN_TEXT, MIN_MESSAGE + min);
                vlanIDEndAttr.putStringProperty(MAX_TEXT, MAX_MESSAGE + max);
                vlanIDEndAttr.setValidate(true);

                // Port tag type sets both range cells to N/A; any other tag type restores the
                // bean's range start and end, e.g. 10 and 20 give "10" and "20".
                JxChangeValueCondition cvcond1 = new JxChangeValueCondition("eq", JxUIModel.createConditionValueProperty("port"), vlanIDStartColumn, NA, true);
                JxChangeValueCondition cvcond2 = new JxChangeValueCondition("ne", JxUIModel.createConditionValueProperty("port"), vlanIDStartColumn, Integer.toString(soBean.getVlanRangeStart()), true);
                JxChangeValueCondition cvcond3 = new JxChangeValueCondition("ne", JxUIModel.createConditionValueProperty("port"), vlanIDEndColumn, Integer.toString(soBean.getVlanRangeEnd()), true);
                JxChangeValueCondition cvcond4 = new JxChangeValueCondition("eq", JxUIModel.createConditionValueProperty("port"), vlanIDEndColumn, NA, true);

                cvlist.add(cvcond1);
                cvlist.add(cvcond2);
                cvlist.add(cvcond3);
                cvlist.add(cvcond4);

                // One shared list serves both range columns: the row ID must be "le" 0 and, with a
                // tag-height column, the tag type must not be port.
                EditableCondition eCond1 = new EditableCondition("le", JxUIModel.createConditionValueProperty(0), uiModel.getIDColumnConfig());
                ArrayList conds1 = new ArrayList();
                conds1.add(eCond1);
                if (tagHtColumn != null) {
                    EditableCondition eCond2 = new EditableCondition("ne", JxUIModel.createConditionValueProperty("port"), tagHtColumn);
                    conds1.add(eCond2);
                }
                vlanIDStartColumn.setEditableConditions(conds1, "and");
                vlanIDEndColumn.setEditableConditions(conds1, "and");

            }

            // All change-value conditions gathered above are attached here; without asymmetric
            // tagging there is no tag-height column and the list is dropped.
            if (tagHtColumn != null) tagHtColumn.setChangeValueConditions(cvlist);

        }

        // The MTU column is always shown; its number editor takes min and max from the bean, e.g.
        // min 1500 and max 9000 give the tooltip "Minimum value is 1500 Maximum value is 9000".
        JxGridColumnConfig mtuColumn = new JxGridColumnConfig(MTU, getSchemaPath(collectionNode, "Mtu"));
        uiModel.appendColumn(mtuColumn);

        JxNumberFieldUIModel mtuAttr = new JxNumberFieldUIModel(getUIModelDefRootName() + "_renderer_number_mtu", "", Integer.toString(soBean.getMtuMin()), Integer.toString(soBean.getMtuMax()));
        mtuAttr.putStringProperty("tooltip", "<html><body>Minimum value is " + Integer.toString(soBean.getMtuMin()) + " Maximum value is " + Integer.toString(soBean.getMtuMax()) + "</body></html>");
        mtuAttr.getUIModelDef().putBooleanProperty("typeAhead", true);
        mtuAttr.putStringProperty(MIN_TEXT, MIN_MESSAGE + Integer.toString(soBean.getMtuMin()));
        mtuAttr.putStringProperty(MAX_TEXT, MAX_MESSAGE + Integer.toString(soBean.getMtuMax()));
        mtuAttr.setValidate(true);

        // The editor, and so the ability to edit, is only attached when the bean marks MTU
        // editable.
        if (soBean.getMtuEditable()) {
            mtuColumn.setAttribute("id", JxUIModelProperty.createStringProperty("id", "editablemtu", null, false));
            mtuColumn.setAttribute("editor", "Ext.ComponentMgr.create(" + mtuAttr.toJSON() + ")");
            mtuColumn.setAttribute("editable", "true");
        }

        // The Action column renders the delete text as a hyperlink and is flagged for
        // copy-and-paste handling.
        JxGridColumnConfig addUniColumn = new JxGridColumnConfig(ACTION, getSchemaPath(collectionNode, "Action"));
        uiModel.appendColumn(addUniColumn);
        addUniColumn.setAttribute("copyNpaste", "true");
        addUniColumn.setAttribute(DELETE_PROPERTY_ID, JxUIModelProperty.createStringProperty(DELETE_PROPERTY_ID, DELETE_ACTION_TEXT, null, false));
        addUniColumn.setAttribute("renderer", "Jx.JxCustomRenderer.hyperlink");
        addUniColumn.setAttribute("style", "'color: white;'");

        // Hub-and-spoke topology adds two hidden flag columns whose schema children are created in
        // createCollectionRootSchema under the same condition.
        if (soBean != null && soBean.getTopology() == VPLSServiceConnectivityTypeEnum.BGP_HUB_SPOKE) {
            JxGridColumnConfig hubColumn = new JxGridColumnConfig("DeviceisHub", getSchemaPath(collectionNode, "DeviceisHub"));
            hubColumn.setAttribute("hidden", "true");
            uiModel.appendColumn(hubColumn);
            JxGridColumnConfig spokeColumn = new JxGridColumnConfig("DeviceisSpoke", getSchemaPath(collectionNode, "DeviceisSpoke"));
            spokeColumn.setAttribute("hidden", "true");
            uiModel.appendColumn(spokeColumn);
        }

        // Multihoming turns on row expansion with a form editor from
        // SOUNIRowExpandContentGridBuilder and groups rows by device alias instead of PE device.
        if (soBean.getMultiHoming()) {
            // Must be set before addTopBarButton runs at the end of this method, since the Add
            // Endpoints URL depends on it.
            isMultihoming = true;
            uiModel.putBooleanProperty("isMultihoming", soBean.getMultiHoming());
            uiModel.putStringProperty("multihomeGrpLabel", MULTIHOME_GROUP_LABEL);
            uiModel.putBooleanProperty("disableInlineEditing", false);
            uiModel.putStringProperty("mode", "create");
            String editorURL = "";
            HashMap<String, String> paramsMap = new HashMap<String, String>();
            // In advanced mode the dynamic-attribute action URL is passed to the row editor as the
            // isAdvanced request parameter.
            if (this.isAdvancedParams()) {
                String url = JxServlet.constructActionURL(SODynamicAttributeBuilder.class);
                paramsMap.put("isAdvanced", url);
                editorURL = JxServlet.constructActionURL(SOUNIRowExpandContentGridBuilder.class.getCanonicalName(), paramsMap);
            }
            else
                editorURL = JxServlet.constructActionURL(SOUNIRowExpandContentGridBuilder.class);

            // The editor URL is placed inside a JavaScript object literal in single quotes, as a
            // JS property rather than a string property.
            uiModel.putProperty(JxUIModelProperty.createJSProperty("jxRowFormEditConfig", "{editorURL:'" + editorURL + "'}", false));
            String expandColumnMapping = getSchemaPath(collectionNode, "MultihomedGroup");

            // Stored in the field so the UNI interface rule below can refer to it after this
            // block.
            expandColumn =  new JxGridColumnConfig("MultihomedGroup", expandColumnMapping);
            expandColumn.setAttribute("hidden","true");
            expandColumn.setAttribute("hideable", "false");
            uiModel.appendColumn(expandColumn);

            uiModel.putStringProperty("expandColumnMapping", expandColumnMapping);
            uiModel.putStringProperty("deviceNameMapping", DeviceNameMapping);

            JxGridColumnConfig deviceAliasColumn = new JxGridColumnConfig("Device", getSchemaPath(collectionNode, "DeviceAlias"));
            deviceAliasColumn.setAttribute("hidden", "true");
            deviceAliasColumn.setAttribute("hideable", "false");
            uiModel.appendColumn(deviceAliasColumn);

            // Hidden column carrying each row's nested backup PE list, defined as a nested
            // collection in the schema.
            JxGridColumnConfig backupDeviceListColumn  =  new JxGridColumnConfig("BackupPeDetailList", getSchemaPath(collectionNode, "BackupPeDetailList"));
            backupDeviceListColumn.setAttribute("hidden","true");
            backupDeviceListColumn.setAttribute("hideable", "false");
            uiModel.appendColumn(backupDeviceListColumn);

            // Rows are grouped by DeviceAlias with multihoming and by PeDevice without it.
            uiModel.putStringProperty("groupField", getSchemaPath(collectionNode, "DeviceAlias"));
        }else {
            uiModel.putStringProperty("groupField", getSchemaPath(collectionNode, "PeDevice"));
        }

        // With multihoming, the UNI interface is editable only when the row ID is "le" 0 and the
        // multihome group value equals "false".
        if(expandColumn!=null){
             EditableCondition mhgCondn = new EditableCondition("eq", JxUIModel.createConditionValueProperty("false"), expandColumn);                              
            uniCondns.add(mhgCondn);
        }
         uniColumn.setEditableConditions(uniCondns, "and");
        // Initial sort is by PE device, ascending, stored as a sortInfo map on the model
        // definition.
        Map<String, JxUIModelProperty> sortMap = new HashMap<String, JxUIModelProperty>();
        sortMap.put("field", JxUIModelProperty.createStringProperty("field", getSchemaPath(collectionNode, "PeDevice"), null, false));
        sortMap.put("direction", JxUIModelProperty.createStringProperty("direction", "ASC", null, false));
        JxUIModelProperty sortMapProperty = JxUIModelProperty.createMapProperty("sortInfo", sortMap, null, false);
        uiModel.getUIModelDef().putProperty(sortMapProperty);

        addTopBarButton(uiModel);


        return uiModel;
    }

    /**
     * Only the Add Endpoints button is added to the top bar; its step-grid proxy validates the
     * form first, and its target URL comes from getDeviceChooserURL.
     */
    protected void addTopBarButton(JxGridUIModel uiModel) {

        JxButtonUIModel changeViewBasicButton = new JxButtonUIModel(new JxURLActionProxy("grid", "Basic", null));
        JxButtonUIModel changeViewAdvancedButton = new JxButtonUIModel(new JxURLActionProxy("grid", "Advanced", null));
        JxURLActionProxy proxy = new JxURLActionProxy("stepgrid", ADD_ENDPOINTS_BUTTON_LABEL, getDeviceChooserURL());
        proxy.getUIModelDef().setValidate(true);
        JxButtonUIModel addEndpointsButton = new JxButtonUIModel(proxy);
        addEndpointsButton.setDisabled(false);
        addEndpointsButton.setClientValidation(true);
        uiModel.addTopBarButton(addEndpointsButton);
    }
    /**
     * The grid's form field name; subclasses can override it.
     */
    protected String getTableFormFieldName() {
        return "Uni";
    }

    /**
     * Multihoming sends the user to AddEndpointBuilder, otherwise to AddDeviceChooserBuilder; the
     * choice depends on isMultihoming having been set earlier in constructUIModel.
     */
    protected String getDeviceChooserURL() {

        if(isMultihoming)
            return JxServlet.constructActionURL(AddEndpointBuilder.class);
        else
            return JxServlet.constructActionURL(AddDeviceChooserBuilder.class);
    }

    /**
     * Prefix for editor element names and the same key that cleanUpCachedUIModel removes from the
     * cached model map.
     */
    protected String getUIModelDefRootName() {
        return "SOUNIFormBuilder";
    }

    /**
     * Defines the shape of each row as children of the collection marker, bound to
     * ServiceRequestUNIBeanInterface; the column mappings in constructUIModel must name children
     * created here.
     */
    private JxUIModelDef createCollectionRootSchema(JxGroupingGridPanelUIModel uiModel, ServiceRequestBeanInterface soBean) {

        JxUIModelDef objectDataDef = uiModel.getUIModelDef();

        JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, objectDataDef);
        objectDataGridStarDef.putBindingProperty(ServiceRequestUNIBeanInterface.class);
        // The row collection is marked transient.
        objectDataGridStarDef.setTransient(true);

        JxUIModelDef idDef = JxUIModelDef.createChild("Id", false, objectDataGridStarDef);
        // Id is the row key and is emitted without quotes, so its data is treated as a number.
        objectDataGridStarDef.setKeyAttr(idDef);
        idDef.setQuotesNeededForData(false);

        JxUIModelDef.createChild("PeDevice", false, objectDataGridStarDef);
        JxUIModelDef.createChild("PeDeviceID", false, objectDataGridStarDef);

        JxUIModelDef.createChild(DIRTY_FLAG, false, objectDataGridStarDef);
        JxUIModelDef.createChild(SEID, false, objectDataGridStarDef);
        JxUIModelDef.createChild("PhysicalInterface", false, objectDataGridStarDef);

        // Without QoS only BW is defined; with QoS the four CIR and PIR fields are defined
        // instead.
        if (!soBean.getQosEnabled()) {
            JxUIModelDef.createChild("BW", false, objectDataGridStarDef);
        } else {
            JxUIModelDef.createChild("CIR", false, objectDataGridStarDef);
            JxUIModelDef.createChild("CIRNumber", false, objectDataGridStarDef);
            JxUIModelDef.createChild("PIR", false, objectDataGridStarDef);
            JxUIModelDef.createChild("PIRNumber", false, objectDataGridStarDef);
        }

        JxUIModelDef svlanId = JxUIModelDef.createChild("AutoPickSVlanID", false, objectDataGridStarDef);
        // The auto-pick flags are emitted without quotes, so the checkbox columns receive boolean
        // values.
        svlanId.setQuotesNeededForData(false);

        JxUIModelDef vlanId = JxUIModelDef.createChild("AutoPickVlanID", false, objectDataGridStarDef);
        vlanId.setQuotesNeededForData(false);

        JxUIModelDef.createChild("SVlanIDString", false, objectDataGridStarDef);
        JxUIModelDef.createChild("VlanIDString", false, objectDataGridStarDef);

        JxUIModelDef.createChild("VlanRangeStart", false, objectDataGridStarDef);
        JxUIModelDef.createChild("VlanRangeEnd", false, objectDataGridStarDef);
        JxUIModelDef.createChild("Mtu", false, objectDataGridStarDef);

        JxUIModelDef.createChild("Action", false, objectDataGridStarDef);

          // Multihoming adds group and alias fields and a nested BackupPeDetailList collection
          // whose entries are bound to BackUpPeDetail.
          if (soBean.getMultiHoming()) {
              JxUIModelDef.createChild("MultihomedGroup", false, objectDataGridStarDef);
              JxUIModelDef.createChild("DeviceAlias", false, objectDataGridStarDef);

              JxUIModelDef backUpDevice = JxUIModelDef.createChild("BackupPeDetailList", true, objectDataGridStarDef);

              JxUIModelDef peIntf = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, backUpDevice);
              peIntf.putBindingProperty(BackUpPeDetail.class);

              JxUIModelDef.createChild("Id", false, peIntf);
              JxUIModelDef.createChild("PeDevice", false, peIntf);
              JxUIModelDef.createChild("PhysicalInterface", false, peIntf);
              JxUIModelDef.createChild("Action", false, peIntf);
              JxUIModelDef.createChild("PeDeviceID", false, peIntf);
          }

        // TagHeight and InnerVlanIDString are always defined, even when no column shows them.
        JxUIModelDef.createChild("TagHeight", false, objectDataGridStarDef);
        JxUIModelDef.createChild("InnerVlanIDString", false, objectDataGridStarDef);

        if (soBean != null && soBean.getTopology() == VPLSServiceConnectivityTypeEnum.BGP_HUB_SPOKE) {
            JxUIModelDef hub = JxUIModelDef.createChild("DeviceisHub", false, objectDataGridStarDef);
            hub.setQuotesNeededForData(false);
            // The string form of each hub and spoke definition is published on the grid so client
            // code can find those fields.
            uiModel.putStringProperty(HUB_FIELD, hub.toString());
            JxUIModelDef spoke = JxUIModelDef.createChild("DeviceisSpoke", false, objectDataGridStarDef);
            spoke.setQuotesNeededForData(false);
            uiModel.putStringProperty(SPOKE_FIELD, spoke.toString());
        }

        return objectDataDef;
    }


    /**
     * The paging context is not used; all rows are returned at once.
     */
    protected List fetchObjectList(PagingContext cursorCtx) {
        return generateData();
    }

    public void saveData(String dataString) {
    }

    /**
     * Returns the cached bean's UNI list when it is not null, even if it is empty. Only a null
     * list produces a new list holding one proxied bean with fixed device, device ID, MTU 1522 and
     * bandwidth 10.
     */
    private List<ServiceRequestUNIBeanInterface> generateData() {
        List<ServiceRequestUNIBeanInterface> unibeans = null;

        unibeans = SOGeneralPageBuilder.getServletCachedBean().getUni();

        if (null != unibeans) {
            return unibeans;
        }

        unibeans = new ArrayList<ServiceRequestUNIBeanInterface>();
        ServiceRequestUNIBeanInterface unibean =
                (ServiceRequestUNIBeanInterface) JxDynamicProxy.getProxy(ServiceRequestUNIBeanInterface.class);
        unibean.setPeDevice("Ajax");
        unibean.setPeDeviceID("1234");
        unibean.setMtu(1522);
        unibean.setBWNumber(10);

        unibeans.add(unibean);
        return unibeans;
    }

    @Override
    protected JxUIModelDef getStoreUIModelDef(String subEventId) {
        // Builds a fresh SOUNIFormBuilder and takes the child definition named by the last key of
        // the sub-event path.
        return new SOUNIFormBuilder().getUIModelDef().getChildFromLastKeyOfPath(subEventId);
    }

    @Override
    protected void cleanUp(String eventData) {
        // Drops the cached request bean, service definition, bean map and bandwidth range from the
        // web cache, then the cached form model, before the base cleanup runs.
        JxServlet.getCurrentJxWebCache().removeAttribute("CachedSRBean");
        JxServlet.getCurrentJxWebCache().removeAttribute("CachedSD");
        JxServlet.getCurrentJxWebCache().removeAttribute("SOBeanMap");
        JxServlet.getCurrentJxWebCache().removeAttribute("BandwidthRange");
        cleanUpCachedUIModel();
        super.cleanUp(eventData);
    }

    /**
     * Removes the SOUNIFormBuilder entry from the UIModelDef map stored in the /mainui servlet
     * context.
     */
    public static void cleanUpCachedUIModel() {
       // remove the cached model
        ServletContext sctx = JxServlet.getCurrentServletConfig().getServletContext().getContext("/mainui");
        Map<String, JxUIModelDef> uiModelDefMap = (Map<String, JxUIModelDef>) sctx.getAttribute("UIModelDef");
        uiModelDefMap.remove("SOUNIFormBuilder");
    }

    /**
     * Empties the UNI list held by the cached bean, handles any refresh action in the event data
     * and sets ReturnToPageRefreshUI to false.
     */
    protected void postProcessingAction(String eventData) {
        ServiceRequestBeanInterface beanFromCache = SOGeneralPageBuilder.getServletCachedBean();
        List<ServiceRequestUNIBeanInterface> unis = beanFromCache.getUni();
        if (unis != null) unis.clear();

        JxUIRefreshActionEvent.parseRefreshAction(eventData);
        JxServlet.getCurrentJxWebCache().setAttribute("ReturnToPageRefreshUI", false);
    }

     /**
      * Advanced mode means the service definition exists and either a MAC setting is editable or
      * the connectivity definition has at least one dynamic attribute; a missing definition gives
      * false.
      */
     private boolean isAdvancedParams() {

        ServiceRequestBeanInterface soBean = SOGeneralPageBuilder.getServletCachedBean();

           ServiceDefinition sd = findServiceDefinition(soBean.getPolicy());

           if (sd == null) {
            return false;
        }

         Set<Map.Entry<String, Object>> attrSet = sd.getConnectivityDefinition().findAllDynamicAttribute();

         // The MAC check short-circuits, so the dynamic-attribute set only decides the result when
         // no MAC setting is editable.
         if(isMacSettingEditable())
             return true;

        // A null or empty dynamic-attribute set gives false.
        return attrSet == null ? false : !attrSet.isEmpty();    
    }

     /**
      * Returns false only when none of the four MAC settings is editable; any one editable setting
      * gives true.
      */
     private boolean isMacSettingEditable() {

        HashMap macSetting = getServiceDefinitionMacSetting();

         // NoMacLearning and MacStatistics are read as BooleanAttributeModel, IntfMacLimit and
         // MacTableSize as IntegerAttributeModel, matching what getServiceDefinitionMacSetting
         // stores.
         if(!(((BooleanAttributeModel) macSetting.get("NoMacLearning")).isEditable())
                  && !(((IntegerAttributeModel) macSetting.get("IntfMacLimit")).isEditable())
                  && !(((BooleanAttributeModel) macSetting.get("MacStatistics")).isEditable())
                  && !(((IntegerAttributeModel) macSetting.get("MacTableSize")).isEditable()))
         return false;

         return true;
     }

    /**
     * Returns null when no request bean is cached; otherwise it casts the connectivity definition
     * to VPLSServiceConnectivityDefinition and maps four MAC attribute models by fixed key.
     */
    private HashMap getServiceDefinitionMacSetting() {

            HashMap macSet = new HashMap();

            ServiceRequestBeanInterface soBean = SOGeneralPageBuilder.getServletCachedBean();

            if(soBean==null)  return null; 

            ServiceDefinition sd = findServiceDefinition(soBean.getPolicy());

            VPLSServiceConnectivityDefinition conn = (VPLSServiceConnectivityDefinition) sd.getConnectivityDefinition();
            macSet.put("NoMacLearning",conn.getNoMacLearning());
            macSet.put("MacStatistics",conn.getMacStatistics());
            macSet.put("MacTableSize",conn.getMacTableSize());
            macSet.put("IntfMacLimit",conn.getIntfMacLimit());

            return macSet;
       }


       /**
        * Looks up the service definition by policy name through the ServiceDefinitionManager bean;
        * a JMPException becomes a JxException with ERR_SD_MANAGER_FIND and the name.
        */
       private ServiceDefinition findServiceDefinition(String name) {
           ServiceDefinitionManager sdMgr = WebUtilities.getEJB(ServiceDefinitionManager.class);
           ServiceDefinition sd = null;
           try {
               sd = sdMgr.findServiceDefinitionByName(name);
           } catch (JMPException e) {
               throw new JxException(ProvMessageCode.ERR_SD_MANAGER_FIND, new Object [] {name});
           }

           // May be null when the manager finds no match; isAdvancedParams checks for that.
           return sd;
       }
}
