/*
 * Builds the read-only, grouped UNI grid for a service order's details view and supplies its rows.
 * constructUIModel(JxFormPanelUIModel) reads the service request bean that
 * SODetailsFormBuilderWrapper caches. It defines the row schema through
 * createCollectionRootSchema, then appends columns chosen by the bean's QoS flag, Ethernet option,
 * auto-pick flags, multihoming flag and topology. fetchObjectList returns the same bean's UNI
 * list; when the cache is empty it loads the order by the cached order id and fills the cache.
 * isAdvancedParams asks the service definition named by the bean's policy whether MAC settings are
 * editable or dynamic attributes exist.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.details;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.grid.JxGridBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxCheckboxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGroupingGridPanelUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.provisioning.client.action.servicerequest.converter.IServiceOrderTransformerFactory;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.SOUNIRowExpandContentGridBuilder;
import net.jalnero.jmp.provisioning.client.action.servicerequest.landingpage.details.ServiceOrderDetailsActionProxy;
import net.jalnero.jmp.provisioning.client.model.multihoming.BackUpPeDetail;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestUNIBeanInterface;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.servicedefinition.elan.VPLSServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.elan.VPLSServiceConnectivityTypeEnum;
import net.jalnero.jmp.provisioning.servicedefinition.session.ServiceDefinitionManager;
import net.jalnero.jmp.provisioning.servicedefinition.shared.BooleanAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.IntegerAttributeModel;
import net.jalnero.jmp.provisioning.servicerequest.session.ServiceRequestManager;

/**
 * Builds UNI Grid
 */
public class SODetailsUNIGridBuilder extends JxGridBuilderAction
{
    public static final String DEVICE = "Device";
    public static final String DEVICEID = "DeviceId";
    public static final String UNIINTERFACE = "UNI Interface";
    public static final String MTU = "MTU (Bytes)";
    public static final String BANDWIDTH = "Bandwidth (Mbps)";
    /**
     * Both auto-pick constants share one header text, as do SVLANID and VLANID, but a grid shows
     * at most one of each pair because the S-VLAN and VLAN branches are mutually exclusive.
     */
    public static final String AUTO_PICK_SVLANID = "AutoPick VLAN ID";
    public static final String AUTO_PICK_VLANID = "AutoPick VLAN ID";
    public static final String SVLANID = "VLAN ID";
    public static final String VLANID = "VLAN ID";
    public static final String CVLAN_START = "C-VLAN Start";
    public static final String CVLAN_END = "C-VLAN End";
    public static final String CVLAN_ID = "Inner VLAN ID";
    public static final String CVLAN = "C-VLAN";
    public static final String CIR = "CIR (Mbps)";
    public static final String PIR = "PIR (Mbps)";
    public static final String MULTIHOME_GROUP_LABEL = "Multihome Group";

    /**
     * Set to true by constructUIModel when the cached bean reports multihoming.
     */
    public boolean isMultihoming = false;
    /**
     * Holds the hidden MultihomedGroup column built in the multihoming branch; stays null when
     * that branch does not run.
     */
    JxGridColumnConfig expandColumn = null;

    /**
     * The grid can only be built against a parent form panel, so the no-argument variant refuses
     * to run.
     */
    protected JxUIModel constructUIModel()
    {
        throw new IllegalArgumentException("This method should not be used.");
    }

    /**
     * Adds the grid to parentAttr and returns it; the schema children created first must carry the
     * same names the column mappings later pass to getSchemaPath.
     */
    protected JxUIModel constructUIModel(JxFormPanelUIModel parentAttr)
    {
        // The same cached bean is read again in isAdvancedParams, getServiceDefinitionMacSetting
        // and fetchObjectList.
        ServiceRequestBeanInterface soBean = SODetailsFormBuilderWrapper.getSOBeanCache();
        JxGroupingGridPanelUIModel uiModel = new JxGroupingGridPanelUIModel(getTableFormFieldName(), "");
        // Fixed grid settings: 450 pixels high, no row checkboxes, no paging bar, read-only and
        // not stateful.
        uiModel.putNumberProperty("height", 450);
        uiModel.putBooleanProperty("checkBoxSelection", false);
        uiModel.putBooleanProperty("disablePagingBar", true);
        uiModel.putBooleanProperty("readOnly", true);
        uiModel.setXType("jxEditorGroupingGridPanel");
        uiModel.putBooleanProperty("stateful", false);

        // With advanced parameters the grid gets a URL to the SOAdvancedDetailsBuilder action and
        // shows only the advanced link; otherwise an empty tplGroup property is registered
        // instead.
        if (isAdvancedParams())
        {
            //for multi uni and PE node details URL
            String url = JxServlet.constructActionURL(SOAdvancedDetailsBuilder.class);
            uiModel.putStringProperty("DynamicAttrURL", url);
            uiModel.putBooleanProperty("showAdvancedLinkOnly", true);
        }
        else
        {
            JxUIModelProperty grpActionProperty = JxUIModelProperty.createStringProperty("tplGroup", "", null, false);
            uiModel.getUIModelDef().putProperty(grpActionProperty);
        }

        //FIXME use labels messages 

        uiModel.putStringProperty("groupItemLabel", "Interface");

        // The grid is attached to the parent first, and the same object is filled with schema and
        // columns afterwards.
        parentAttr.addChild(uiModel);

        // The collection child must exist before it is fetched on the next lines, because every
        // column mapping below is resolved against collectionNode.
        createCollectionRootSchema(uiModel, soBean);
        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
        // Points the grid's data requests at this same action class.
        uiModel.setHttpProxyUrl(JxServlet.constructActionURL(this.getClass()));

        // Maps to the Id child that createCollectionRootSchema marks as the row key.
        uiModel.appendIDColumn(getSchemaPath(collectionNode, "Id"));

        // Device
        uiModel.appendColumn(new JxGridColumnConfig(DEVICE, getSchemaPath(collectionNode, "PeDevice")));
        // Hidden and not hideable, so the device id travels with each row without being displayed
        // or offered in the column menu.
        JxGridColumnConfig deviceidColumn = new JxGridColumnConfig(DEVICEID, getSchemaPath(collectionNode, "PeDeviceID"));
        deviceidColumn.setAttribute("hidden", "true");
        deviceidColumn.setAttribute("hideable", "false");
        uiModel.appendColumn(deviceidColumn);

        // Tag Height for internal type  
        if (soBean.getEthernetOption() != null && soBean.getEthernetOption().contains("ASYMMETRIC"))
        {
            // Added only when the bean's Ethernet option text contains ASYMMETRIC, for example
            // ASYMMETRICALL.
            JxGridColumnConfig tagHtColumn = new JxGridColumnConfig("Ethernet Option", getSchemaPath(collectionNode, "TagHeight"));
            uiModel.appendColumn(tagHtColumn);
        }

        //UNI 
        JxGridColumnConfig uniColumn = new JxGridColumnConfig(UNIINTERFACE, getSchemaPath(collectionNode, "PhysicalInterface"));
        uiModel.appendColumn(uniColumn);

        // Bandwidth ( BW/CIR/PIR )
        if (soBean != null && !soBean.getQosEnabled())
        {
            // Without QoS, the bandwidth column is added only when the first UNI's BW parses to a
            // positive integer: "100" adds it, while "0" or an empty string leaves it out. Only
            // the first UNI is consulted.
            JxGridColumnConfig bwColumn = new JxGridColumnConfig(BANDWIDTH, getSchemaPath(collectionNode, "BW"));
            if (soBean != null && soBean.getUni() != null && !soBean.getUni().isEmpty())
            {
                String bw = soBean.getUni().get(0).getBW();
                if (bw != null && !bw.isEmpty())
                {
                    int bandwidth = Integer.parseInt(bw);
                    if (bandwidth > 0)
                    {
                        uiModel.appendColumn(bwColumn);
                    }
                }
            }
        }
        else
        {
            // With QoS, CIR and PIR are both shown, matching the CIR and PIR schema children
            // created for this case.
            JxGridColumnConfig cirColumn = new JxGridColumnConfig(CIR, getSchemaPath(collectionNode, "CIR"));
            uiModel.appendColumn(cirColumn);

            JxGridColumnConfig pirColumn = new JxGridColumnConfig(PIR, getSchemaPath(collectionNode, "PIR"));
            uiModel.appendColumn(pirColumn);
        }

        // Vlans

        if (soBean != null)
        {
            // The bean's Ethernet option wins; the first UNI's option is used only when the bean's
            // value is null.
            String ethOption = soBean.getEthernetOption();
            List<ServiceRequestUNIBeanInterface> uniBeans = soBean.getUni();

            boolean svlanidColumn = false;
            boolean vlanidColumn = false;
            boolean innervlanColumn = false;
            boolean cvlanRangeColumn = false;
            if (uniBeans != null && !uniBeans.isEmpty())
            {
                if (null == ethOption)
                {
                    ethOption = uniBeans.get(0).getEthernetOption();
                }

                // Traced flags: QINQRANGE sets the S-VLAN and C-VLAN range flags; DOT1QRANGE sets
                // only the range flag; QINQNORANGE sets only the S-VLAN flag; QINQSINGLE sets the
                // VLAN and inner VLAN flags; ASYMMETRICALL sets only the S-VLAN flag.
                if ((ethOption.contains("RANGE") && !ethOption.equals("DOT1QRANGE")) || ethOption.equals("ASYMMETRICALL"))
                {
                    svlanidColumn = true;
                }
                if (ethOption.contains("SINGLE"))
                {
                    vlanidColumn = true;
                }
                // For QinQSingle and AsymmetricSingle-QinQ - add InnerVlanId column
                if (ethOption.equals("QINQSINGLE") || ethOption.contains("ASYMMETRICSINGLE"))
                {
                    innervlanColumn = true;
                }
                if (ethOption.contains("RANGE") && !ethOption.equals("QINQNORANGE"))
                {
                    cvlanRangeColumn = true;
                }
                // The S-VLAN branch takes precedence, so the VLAN ID and inner VLAN columns appear
                // only when the S-VLAN flag is false.
                if (svlanidColumn)
                {
                    // With S-VLAN auto-pick, the grid shows the auto-pick flag instead of the
                    // S-VLAN ID string.
                    if (soBean.getAutoPickSVlanID())
                    {
                        JxGridColumnConfig vlanAutoPickColumn = new JxGridColumnConfig(AUTO_PICK_SVLANID, getSchemaPath(
                                collectionNode, "AutoPickSVlanID"));
                        uiModel.appendColumn(vlanAutoPickColumn);
                        new JxCheckboxUIModel(getUIModelDefRootName() + "_renderer_number_vlanAutopick", "",  Boolean.valueOf(true));
                        // Renders the boolean auto-pick value through the named client-side
                        // checkbox renderer.
                        vlanAutoPickColumn.setAttribute("renderer", "Jx.JxCustomRenderer.chekboxRenderer");
                    }
                    else
                    {
                        JxGridColumnConfig svlanIDColumn = new JxGridColumnConfig(SVLANID, getSchemaPath(collectionNode,
                                "SVlanIDString"));
                        uiModel.appendColumn(svlanIDColumn);
                    }
                }
                else if (vlanidColumn)
                {
                    // The VLAN ID branch follows the same auto-pick rule, using the VLAN flags and
                    // fields.
                    if (soBean.getAutoPickVlanID())
                    {
                        JxGridColumnConfig vlanAutoPickColumn = new JxGridColumnConfig(AUTO_PICK_VLANID, getSchemaPath(
                                collectionNode, "AutoPickVlanID"));
                        uiModel.appendColumn(vlanAutoPickColumn);
                        vlanAutoPickColumn.setAttribute("renderer", "Jx.JxCustomRenderer.chekboxRenderer");
                    }
                    else
                    {
                        JxGridColumnConfig vlanIDColumn = new JxGridColumnConfig(VLANID, getSchemaPath(collectionNode,
                                "VlanIDString"));
                        uiModel.appendColumn(vlanIDColumn);
                    }

                    // The inner VLAN column is reachable only inside the VLAN ID branch, e.g. for
                    // QINQSINGLE.
                    if (innervlanColumn)
                    {
                        JxGridColumnConfig cvlanIDColumn = new JxGridColumnConfig(CVLAN_ID, getSchemaPath(collectionNode,
                                "InnerVlanIDString"));
                        uiModel.appendColumn(cvlanIDColumn);
                    }
                }

                // The range columns are independent of the branch above, so QINQRANGE shows an
                // S-VLAN column plus C-VLAN Start and End.
                if (cvlanRangeColumn)
                {
                    JxGridColumnConfig vlanIDStartColumn = new JxGridColumnConfig(CVLAN_START, getSchemaPath(collectionNode,
                            "VlanRangeStart"));
                    uiModel.appendColumn(vlanIDStartColumn);

                    JxGridColumnConfig vlanIDEndColumn = new JxGridColumnConfig(CVLAN_END, getSchemaPath(collectionNode, "VlanRangeEnd"));
                    uiModel.appendColumn(vlanIDEndColumn);
                }
            }
        }
        // MTU
        uiModel.appendColumn(new JxGridColumnConfig(MTU, getSchemaPath(collectionNode, "Mtu")));

        // Multi homing
        if (soBean.getMultiHoming())
        {
            // Records the multihoming state on this builder and passes it to the client as a grid
            // property.
            isMultihoming = true;
            uiModel.putBooleanProperty("isMultihoming", soBean.getMultiHoming());

            // labels for multihome details
            uiModel.putStringProperty("multihomeGrpLabel", MULTIHOME_GROUP_LABEL);

            // row expand url
            HashMap<String, String> paramsMap = new HashMap<String, String>();
            // ParentSrc tells the row-expand builder that the request comes from the details view;
            // isAdvanced is added only when advanced parameters apply.
            paramsMap.put("ParentSrc", "SODetails");

            // for multi uni and PE node details URL
            if (isAdvancedParams())
            {
                String url = JxServlet.constructActionURL(SOAdvancedDetailsBuilder.class);
                paramsMap.put("isAdvanced", url);
            }

            // Row expansion loads its content from the SOUNIRowExpandContentGridBuilder action,
            // with the parameters above in the URL.
            String expandFormURL = JxServlet.constructActionURL(SOUNIRowExpandContentGridBuilder.class.getCanonicalName(), paramsMap);
            uiModel.putStringProperty("expandFormURL", expandFormURL);

            // Multi Home Group
            String expandColumnMapping = getSchemaPath(collectionNode, "MultihomedGroup");
            expandColumn = new JxGridColumnConfig("MultihomedGroup", expandColumnMapping);
            expandColumn.setAttribute("hidden", "true");
            expandColumn.setAttribute("hideable", "false");
            uiModel.appendColumn(expandColumn);
            uiModel.putStringProperty("expandColumnMapping", expandColumnMapping);

            // Device Alias
            JxGridColumnConfig deviceAliasColumn = new JxGridColumnConfig("Device", getSchemaPath(collectionNode, "DeviceAlias"));
            deviceAliasColumn.setAttribute("hidden", "true");
            deviceAliasColumn.setAttribute("hideable", "false");
            uiModel.appendColumn(deviceAliasColumn);

            // BackupPeDetailList
            JxGridColumnConfig backupDeviceListColumn = new JxGridColumnConfig("BackupPeDetailList", getSchemaPath(collectionNode,
                    "BackupPeDetailList"));
            backupDeviceListColumn.setAttribute("hidden", "true");
            backupDeviceListColumn.setAttribute("hideable", "false");
            uiModel.appendColumn(backupDeviceListColumn);
            //grouping
            uiModel.putStringProperty("groupField", getSchemaPath(collectionNode, "DeviceAlias"));
        }
        else
        {
            //grouping
            uiModel.putStringProperty("groupField", getSchemaPath(collectionNode, "PeDevice"));
        }
        //sort info
        Map<String, JxUIModelProperty> sortMap = new HashMap<String, JxUIModelProperty>();
        // The initial sort is ascending by PE device, whichever field is used for grouping.
        sortMap.put("field", JxUIModelProperty.createStringProperty("field", getSchemaPath(collectionNode, "PeDevice"), null, false));
        sortMap.put("direction", JxUIModelProperty.createStringProperty("direction", "ASC", null, false));

        JxUIModelProperty sortMapProperty = JxUIModelProperty.createMapProperty("sortInfo", sortMap, null, false);
        uiModel.getUIModelDef().putProperty(sortMapProperty);

        // The hub and spoke flag columns are hidden and are added under the same topology test
        // that creates their schema children.
        if (soBean != null && soBean.getTopology() == VPLSServiceConnectivityTypeEnum.BGP_HUB_SPOKE)
        {
            JxGridColumnConfig hubColumn = new JxGridColumnConfig("DeviceisHub", getSchemaPath(collectionNode, "DeviceisHub"));
            hubColumn.setAttribute("hidden", "true");
            hubColumn.setAttribute("hideable", "false");
            uiModel.appendColumn(hubColumn);
            JxGridColumnConfig spokeColumn = new JxGridColumnConfig("DeviceisSpoke", getSchemaPath(collectionNode, "DeviceisSpoke"));
            spokeColumn.setAttribute("hidden", "true");
            spokeColumn.setAttribute("hideable", "false");
            uiModel.appendColumn(spokeColumn);
        }

        return uiModel;
    }

    /**
     * Returns false when no service definition matches the bean's policy name. Otherwise returns
     * true if any MAC setting is editable or the connectivity definition has at least one dynamic
     * attribute; a null attribute set counts as none.
     */
    private boolean isAdvancedParams()
    {
        ServiceRequestBeanInterface soBean = SODetailsFormBuilderWrapper.getSOBeanCache();
        ServiceDefinition sd = findServiceDefinition(soBean.getPolicy());
        if (sd == null)
        {
            return false;
        }
        Set<Map.Entry<String, Object>> attrSet = sd.getConnectivityDefinition().findAllDynamicAttribute();
        if (isMacSettingEditable())
        {
            return true;
        }
        return attrSet == null ? false : !attrSet.isEmpty();
    }

    /**
     * Returns false only when all four MAC attributes are non-editable; a single editable one
     * makes the result true.
     */
    private boolean isMacSettingEditable()
    {

        // The map keys must match those written in getServiceDefinitionMacSetting, and the values
        // are cast to boolean or integer attribute models by key.
        HashMap macSetting = getServiceDefinitionMacSetting();
        if (!((BooleanAttributeModel) macSetting.get("NoMacLearning")).isEditable()
                && !((IntegerAttributeModel) macSetting.get("IntfMacLimit")).isEditable()
                && !((BooleanAttributeModel) macSetting.get("MacStatistics")).isEditable()
                && !((IntegerAttributeModel) macSetting.get("MacTableSize")).isEditable())
        {
            return false;
        }
        return true;
    }

    /**
     * Collects the four MAC attribute models from the policy's connectivity definition, which is
     * cast to the VPLS type, keyed by the names isMacSettingEditable reads. Returns null when no
     * bean is cached.
     */
    private HashMap getServiceDefinitionMacSetting()
    {
        HashMap macSet = new HashMap();
        ServiceRequestBeanInterface soBean = SODetailsFormBuilderWrapper.getSOBeanCache();
        if (soBean == null)
        {
            return null;
        }
        ServiceDefinition sd = findServiceDefinition(soBean.getPolicy());
        VPLSServiceConnectivityDefinition conn = (VPLSServiceConnectivityDefinition) sd.getConnectivityDefinition();
        macSet.put("NoMacLearning", conn.getNoMacLearning());
        macSet.put("MacStatistics", conn.getMacStatistics());
        macSet.put("MacTableSize", conn.getMacTableSize());
        macSet.put("IntfMacLimit", conn.getIntfMacLimit());

        return macSet;
    }

    /**
     * find the service definition by name
     * 
     * @param name,
     *                the service definition name
     */
    private ServiceDefinition findServiceDefinition(String name)
    {

        // Obtains the service definition manager EJB through WebUtilities for each lookup.
        ServiceDefinitionManager sdMgr = WebUtilities.getEJB(ServiceDefinitionManager.class);
        ServiceDefinition sd = null;

        try
        {
            sd = sdMgr.findServiceDefinitionByName(name);

        }
        catch (JMPException e)
        {
            // A manager failure is rethrown as JxException with the SD-find message code, passing
            // the requested name as the message argument.
            throw new JxException(ProvMessageCode.ERR_SD_MANAGER_FIND, new Object[]
            { name });
        }

        return sd;
    }

    protected String getUIModelDefRootName()
    {
        // Root name used to build the name of the auto-pick checkbox renderer model.
        return "ViewSIFormDetails";
    }

    /**
     * Builds the per-row schema under the grid's model definition as a transient collection bound
     * to ServiceRequestUNIBeanInterface, and returns the grid's root definition.
     */
    private JxUIModelDef createCollectionRootSchema(JxGroupingGridPanelUIModel uiModel, ServiceRequestBeanInterface soBean)
    {
        JxUIModelDef objectDataDef = uiModel.getUIModelDef();
        JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false,
                objectDataDef);
        objectDataGridStarDef.putBindingProperty(ServiceRequestUNIBeanInterface.class);
        objectDataGridStarDef.setTransient(true);

        JxUIModelDef idDef = JxUIModelDef.createChild("Id", false, objectDataGridStarDef);
        objectDataGridStarDef.setKeyAttr(idDef);
        // The Id key is emitted without quotes in the row data.
        idDef.setQuotesNeededForData(false);

        JxUIModelDef.createChild("PeDevice", false, objectDataGridStarDef);
        JxUIModelDef.createChild("PeDeviceID", false, objectDataGridStarDef);
        JxUIModelDef.createChild("PhysicalInterface", false, objectDataGridStarDef);

        // Creates BW without QoS, and CIR and PIR with it, mirroring the column choice in
        // constructUIModel.
        if (!soBean.getQosEnabled())
        {
            JxUIModelDef.createChild("BW", false, objectDataGridStarDef);
        }
        else
        {
            JxUIModelDef.createChild("CIR", false, objectDataGridStarDef);
            JxUIModelDef.createChild("PIR", false, objectDataGridStarDef);
        }

        // All VLAN, MTU, tag height and inner VLAN fields are defined regardless of the Ethernet
        // option; constructUIModel decides which of them get columns.
        JxUIModelDef.createChild("AutoPickSVlanID", false, objectDataGridStarDef);
        JxUIModelDef.createChild("AutoPickVlanID", false, objectDataGridStarDef);
        JxUIModelDef.createChild("SVlanIDString", false, objectDataGridStarDef);
        JxUIModelDef.createChild("VlanIDString", false, objectDataGridStarDef);
        JxUIModelDef.createChild("VlanRangeStart", false, objectDataGridStarDef);
        JxUIModelDef.createChild("VlanRangeEnd", false, objectDataGridStarDef);
        JxUIModelDef.createChild("Mtu", false, objectDataGridStarDef);
        JxUIModelDef.createChild("TagHeight", false, objectDataGridStarDef);
        JxUIModelDef.createChild("InnerVlanIDString", false, objectDataGridStarDef);

        if (soBean != null && soBean.getTopology() == VPLSServiceConnectivityTypeEnum.BGP_HUB_SPOKE)
        {
            JxUIModelDef hub = JxUIModelDef.createChild("DeviceisHub", false, objectDataGridStarDef);
            hub.setQuotesNeededForData(false);
            // The hub and spoke field definitions are passed to the client in string form as grid
            // properties.
            uiModel.putStringProperty("hubField", hub.toString());
            JxUIModelDef spoke = JxUIModelDef.createChild("DeviceisSpoke", false, objectDataGridStarDef);
            spoke.setQuotesNeededForData(false);
            uiModel.putStringProperty("spokeField", spoke.toString());
        }

        if (soBean.getMultiHoming())
        {
            JxUIModelDef.createChild("MultihomedGroup", false, objectDataGridStarDef);
            JxUIModelDef.createChild("DeviceAlias", false, objectDataGridStarDef);
            // Backup PE details form a nested collection bound to BackUpPeDetail; each entry
            // carries device, interface, action and device id.
            JxUIModelDef backUpDevice = JxUIModelDef.createChild("BackupPeDetailList", true, objectDataGridStarDef);

            JxUIModelDef peIntf = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, backUpDevice);
            peIntf.putBindingProperty(BackUpPeDetail.class);
            JxUIModelDef.createChild("PeDevice", false, peIntf);
            JxUIModelDef.createChild("PhysicalInterface", false, peIntf);
            JxUIModelDef.createChild("Action", false, peIntf);
            JxUIModelDef.createChild("PeDeviceID", false, peIntf);
        }
        return objectDataDef;
    }

    @Override
    protected JxUIModelDef getStoreUIModelDef(String subEventId)
    {
        // Resolves the store definition by the last key of subEventId within a fresh
        // SODetailsFormBuilder's model definition.
        return new SODetailsFormBuilder().getUIModelDef().getChildFromLastKeyOfPath(subEventId);
    }

    @SuppressWarnings(
    { "unchecked", "rawtypes" })
    protected List fetchObjectList(PagingContext apictx)
    {
        ServiceRequestBeanInterface soBean = SODetailsFormBuilderWrapper.getSOBeanCache();
        List<ServiceRequestUNIBeanInterface> uniBeanList = null;
        if (soBean != null)
        {
            uniBeanList = soBean.getUni();
        }
        else
        {
            String soId = ServiceOrderDetailsActionProxy.getSOIDCache();
            ServiceRequestManager srMgr = (ServiceRequestManager) JxServiceLocator.lookup("ServiceRequestManagerEJB");
            ServiceRequest soDO = null;
            try
            {
                soDO = srMgr.getServiceRequestById(new Identifier(Integer.parseInt(soId)));
                soBean = IServiceOrderTransformerFactory.getTransformer(soDO).transformFrom(soDO);
                // Caching the transformed bean lets later calls, and the other methods that read
                // the cache, reuse it without another lookup.
                SODetailsFormBuilderWrapper.setSOBeanCache(soBean);
                uniBeanList = soBean.getUni();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        return uniBeanList;
    }

    protected String getTableFormFieldName()
    {
        // Field name for the grid, passed as the model's name in constructUIModel.
        return "Uni";
    }
}
