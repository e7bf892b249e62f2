/*
 * Shows, as one tab of the domain details window, the interfaces of each device in a domain
 * together with their scheduler maps. constructUIModel(parent) builds a grouping grid and adds it
 * to the parent tab panel. It lays out the grid's schema with createDeviceCollectionRootSchema,
 * then defines columns whose paths must match that schema's child names. The static getData
 * queries the QoS persistence EJB and returns one QoSDomainDevicesBean per interface that belongs
 * to the domain. QoSDomainDetailViewAction.fetchObject passes that list to the tab panel bean. The
 * no-argument constructUIModel returns null.
 */
package net.jalnero.jmp.client.action.prestaging.details;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.grid.JxGridBuilderAction;
import net.jalnero.common.client.model.JxTabPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGroupingGridPanelUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.client.model.prestaging.details.QoSDomainDevicesBean;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.qos.common.DiffServDomain;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.common.LogicalDevice;
import net.jalnero.jmp.qos.common.LogicalDeviceInterface;
import net.jalnero.jmp.qos.common.SchedulerDetailMap;
import net.jalnero.jmp.qos.common.constant.QoSMessageCode;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;

public class QoSDomainDevicesGridViewAction extends JxGridBuilderAction
{
    
    protected static final String NAME = "Name";
    protected static final String OS_VERSION = "OsVersion";
    protected static final String PLATFORM = "Platform";
    protected static final String IP_ADDRESS = "IpAddress";

    protected static final String OS_VERSION_COLUMN_NAME = "OS Version";
    protected static final String PLATFORM_COLUMN_NAME = "Platform";
    protected static final String IP_ADDRESS_COLUMN_NAME = "IP Address";
    
    /*
     * (non-Javadoc)
     * @see
     * net.jalnero.common.client.action.grid.JxGridBuilderAction#constructUIModel()
     */
    @Override
    public JxUIModel constructUIModel()
    {
        // Returns null. The grid is only built as a child of a tab panel, by the overload below.
        return null;
    }

    /*
     * (non-Javadoc)
     * @see net.jalnero.common.client.action.grid.JxGridBuilderAction#constructUIModel(net.jalnero.common.client.model.JxTabPanelUIModel)
     */
    @Override
    public JxUIModel constructUIModel(JxTabPanelUIModel parent)
    {
        JxGroupingGridPanelUIModel uiModel = new JxGroupingGridPanelUIModel(
                this.getTableFormFieldName()
                ,"Devices & Interfaces"
                );
        
        String viewUrl = "/QoSUIWeb/views/QoSDomainDetailsSchedulerMapLink.view";

        uiModel.putProperty(JxUIModelProperty.createPluginsProperty("new Jx.plugin.JxCustomPlugin({viewUrl: '"
                + viewUrl + "'})", false));
        // This is the root table component under a tabPanel in QoSDomainDetailViewAction. 
        
        // Add as child to the tabPanel. 
        parent.addChild(uiModel);
        
        // A non-null parent is passed, so the schema nodes go directly under the grid's own model
        // definition. collectionNode below is the per-row node that this call creates.
        createDeviceCollectionRootSchema(this.getTableFormFieldName(), uiModel.getUIModelDef());
        
        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
        
        // The rows are kept locally rather than loaded through a remote store.
        uiModel.putBooleanProperty("useRemoteStore", false);
        
        // The device name column is hidden because rows are grouped by Name (see groupField), so
        // each group header already shows the name.
        JxGridColumnConfig nameNode = new JxGridColumnConfig("Device", getSchemaPath(collectionNode, NAME));
        nameNode.setAttribute("hidden", "true");
        uiModel.appendColumn(nameNode);
        
        // Paths here must match the children created in createDeviceCollectionRootSchema,
        // including the spellings "SchedularMap" and "IPAddress". A path with no matching child
        // has no data behind its column.
        JxGridColumnConfig nniIFNode = new JxGridColumnConfig("Uplink Interface", this.getSchemaPath(collectionNode,
                "NNIInterface"));
        uiModel.appendColumn(nniIFNode);

        JxGridColumnConfig schedulerMapColumn = new JxGridColumnConfig("Scheduler Map", this.getSchemaPath(collectionNode,
                "SchedularMap"));
        // Renders the scheduler map name as a hyperlink, with clicks routed to the client function
        // onAdvancedLinkClicked.
        schedulerMapColumn.setAttribute("renderer", "Jx.JxCustomRenderer2.hyperlinkCallback");
        schedulerMapColumn.setAttribute("jxHyperlinkCallBackFuncName", "'onAdvancedLinkClicked'");
        schedulerMapColumn.setAttribute("style", "'color: white;'");
        uiModel.appendColumn(schedulerMapColumn);
        
        // Hidden column that carries the scheduler map id in each row, next to the visible map
        // name.
        JxGridColumnConfig schedularMapId = new JxGridColumnConfig("Map ID", this.getSchemaPath(collectionNode,
                "SchedulerMapId"));
        schedularMapId.setAttribute("hidden", "true");
        uiModel.appendColumn(schedularMapId);
        
        JxGridColumnConfig platformColumn = new JxGridColumnConfig(PLATFORM_COLUMN_NAME, getSchemaPath(collectionNode, PLATFORM));
        uiModel.appendColumn(platformColumn);
        
        platformColumn.setAttribute("width", "50");
        JxGridColumnConfig ipAddressColumn = new JxGridColumnConfig("Management IP", getSchemaPath(collectionNode, "IPAddress"));
        uiModel.appendColumn(ipAddressColumn);
        
        uiModel.putBooleanProperty("checkBoxSelection", false);
        // Rows that share a device name, meaning the several interfaces of one device, appear
        // under one group header.
        uiModel.putStringProperty("groupField", this.getSchemaPath(collectionNode, "Name"));
        uiModel.putStringProperty("groupHeaderStyle", "font-size: 13px");
        uiModel.setHttpProxyUrl(JxServlet.constructActionURL(this.getClass()));
        
        // The initial sort is ascending by device name, stored as a "sortInfo" map property on the
        // model definition.
        Map<String, JxUIModelProperty> sortMap = new HashMap<String, JxUIModelProperty>();
        sortMap.put("field", JxUIModelProperty.createStringProperty("field", this.getSchemaPath(collectionNode, "Name"), null, false));
        sortMap.put("direction", JxUIModelProperty.createStringProperty("direction", "ASC", null, false));

        JxUIModelProperty sortMapProperty = JxUIModelProperty.createMapProperty("sortInfo", sortMap, null, false);
        uiModel.getUIModelDef().putProperty(sortMapProperty);

        return uiModel;
    }

    /**
     * Builds the row schema: a collection marker node bound to QoSDomainDevicesBean and marked
     * transient, with one child per bean field the grid shows. When parent is null, a new root
     * named strModelDefName is created first. Otherwise the nodes go straight under parent and
     * strModelDefName is not used. The root is returned in both cases.
     */
    public static JxUIModelDef createDeviceCollectionRootSchema(String strModelDefName, JxUIModelDef parent)
    {
        JxUIModelDef objectDataDef = parent;
        if (parent == null)
        {
            objectDataDef = JxUIModelDef.createChild(strModelDefName, true, parent);
        }
        JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false,
                objectDataDef);
        objectDataGridStarDef.putBindingProperty(QoSDomainDevicesBean.class);
        objectDataGridStarDef.setTransient(true);
        
        JxUIModelDef.createChild("Name", false, objectDataGridStarDef);
        JxUIModelDef.createChild("NNIInterface", false, objectDataGridStarDef);
        JxUIModelDef.createChild("SchedularMap", false, objectDataGridStarDef);
        JxUIModelDef.createChild(PLATFORM, false, objectDataGridStarDef);
        JxUIModelDef.createChild("IPAddress", false, objectDataGridStarDef);
        JxUIModelDef.createChild("SchedulerMapId", false, objectDataGridStarDef);
        return objectDataDef;
    }

    
    /*
     * (non-Javadoc)
     * @see
     * net.jalnero.common.client.action.grid.JxGridBuilderAction#getUIModelDefRootName()
     */
    @Override
    protected String getUIModelDefRootName()
    {
        // Uses the same root name as QoSDomainDetailViewAction, so this grid's definitions sit
        // under the detail window's root.
        return "QoSDomainDetailViewAction";
    }

    @Override
    protected String getTableFormFieldName()
    {
        // Matches the DeviceBeans property that QoSDomainDetailViewAction.fetchObject sets with
        // getData's list.
        return "DeviceBeans";
    }

    
    /**
     * Builds one row per device interface that belongs to the given domain.
     * @param selectedId
     * @return
     */
    public static List getData(int selectedId)
    {
        String schedulerMapId = null;

        List<Object> deviceList = new ArrayList<Object>();
        
        QoSArchitectPersistenceManager mgr = (QoSArchitectPersistenceManager) JxServiceLocator.lookup("QoSArchitectPersistenceManagerEJB");

        try
        {
            // Fetches all devices of the domain in one call with a default PagingContext, then
            // walks each device's interfaces. Example: for getData(5), a device with three
            // interfaces, two of them in domain 5, yields two rows. Both rows carry the device's
            // name, platform and management address.
            PagingResult<LogicalDevice> devices = mgr.getAllDeviceByDomain(new PagingContext(), new Identifier(selectedId));
            
            // A null result leaves the list empty.
            if (devices != null)
            {

                for (LogicalDevice device : devices)
                {
                    String name = device.getName();
                    String platform = device.getPlatform();
                    String IPAddress = device.getManagementAddress();
                    
                    // may have multiple interfaces per device. but the device may or may not be in the domain  
                    Collection<LogicalDeviceInterface> interfaces = device.getInterfaces();
                    for (LogicalDeviceInterface aInterface : interfaces)
                    {
                        
                        String NNIInterface = aInterface.getName();
                        SchedulerDetailMap schedulerDetailMap = aInterface.getSchedulers();
                        DiffServDomain domain = aInterface.getDiffServDomain();

                        // a device may have multiple interfaces but the interfaces may not be part of this domain
                        if (domain != null && domain.getId() == selectedId)
                        {                       
                            // An interface without a scheduler map still gets a row, with a null
                            // map name.
                            if (schedulerDetailMap != null)
                            {

                                String schedulerMap = schedulerDetailMap.getName();
                                schedulerMapId = schedulerDetailMap.getID();
                                deviceList.add(new QoSDomainDevicesBean(name, NNIInterface, schedulerMap, platform, IPAddress, schedulerMapId));
                            }
                            else
                            {
                                deviceList.add(new QoSDomainDevicesBean(name, NNIInterface, null, platform, IPAddress, schedulerMapId));
                            }
                            

                        }
                    }

                }
            }
            
            return deviceList;
        } 
        catch (Exception e)
        {
            e.printStackTrace();
            // A failure inside the query or the loops is printed, then rethrown as a JxException
            // with code ERR_QOS_DOMAIN_DETAIL carrying the original message. No partial list is
            // returned.
            throw new JxException(QoSMessageCode.ERR_QOS_DOMAIN_DETAIL,
                    new Object[] { e.getMessage() });
        }


    }

}
