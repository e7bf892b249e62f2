/*
 * Builds a simple Apply Devices grid of all devices and serves its rows from the same class.
 * constructUIModel lays out the schema with ApplyProfilesUIUtils and binds an id column and eight
 * data columns to it. The grid's proxy points back here, so fetchObjectList answers each page
 * request through the device manager. It uses the device-list schema root rather than the landing
 * page's.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.grid.JxGridBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model.ApplyProfilesUIConstants;
import net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model.ApplyProfilesUIUtils;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

public class ApplyProfilesListBuilder extends JxGridBuilderAction {

    /**
     * The schema must be built before the collection node is read, because every column path below
     * comes from that node's children. Each child name used here must therefore exist in that
     * schema.
     */
    protected JxUIModel constructUIModel() {
        JxGridUIModel uiModel =  new JxGridUIModel(getUIModelDefRootName(),"Apply Devices");

        ApplyProfilesUIUtils.getDeviceListUIModelDefSchema(uiModel.getUIModelDef());
        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
        uiModel.setHttpProxyUrl(JxServlet.constructActionURL(this.getClass()));
        uiModel.appendIDColumn(collectionNode.getChild("Id").getSchemaPath());
        
        // Each column passes a header, a field name and a schema path. The field names match the
        // schema child names, except Name, which uses the lowercase "name".
        JxGridColumnConfig nameColumnConfig = new JxGridColumnConfig("Name", "name",collectionNode.getChild("Name").getSchemaPath() );
        nameColumnConfig.setAttribute("width", "80");
        uiModel.appendColumn( nameColumnConfig );

        uiModel.appendColumn(new JxGridColumnConfig("OS Version", "SoftwareRelease",collectionNode.getChild("SoftwareRelease").getSchemaPath() ) );
        uiModel.appendColumn(new JxGridColumnConfig("Device Family", "DeviceFamily",collectionNode.getChild("DeviceFamily").getSchemaPath(),true) );
        uiModel.appendColumn(new JxGridColumnConfig("Platform", "Platform", collectionNode.getChild("Platform").getSchemaPath()));
        uiModel.appendColumn(new JxGridColumnConfig("IP Address","DeviceIP",collectionNode.getChild("DeviceIP").getSchemaPath() ));
        uiModel.appendColumn(new JxGridColumnConfig("Connection Status", "Status",collectionNode.getChild("Status").getSchemaPath() ));
        uiModel.appendColumn(new JxGridColumnConfig("Config Status", "ConfigStatus",collectionNode.getChild("ConfigStatus").getSchemaPath(),true ));
        uiModel.appendColumn(new JxGridColumnConfig("Serial Number", "SerialNumber",collectionNode.getChild("SerialNumber").getSchemaPath(),true ));

        return uiModel;
    }

    /**
     *
     * @return the actual uiModelDef root name for the correct
     *         uiModelDef.
     */
    protected String getUIModelDefRootName() {
        return ApplyProfilesUIConstants.DEVICELIST_ROOT;
    }

    /**
     * Follows the same paging flow as the landing-page load action. It takes one page from
     * getAllDevices, copies the server total into ctx, then copies the page into a list.
     * Exceptions propagate to the caller.
     */
    protected List fetchObjectList(PagingContext ctx) {
        DeviceManagerItf deviceManager = getDeviceManager();
        PagingResult<DeviceDO> pagingList=deviceManager.getAllDevices(ctx);
        ctx.setTotalRecords(pagingList.getPagingContext().getTotalRecords());
        List<DeviceDO> deviceList = new ArrayList<DeviceDO>();
        for(DeviceDO device:pagingList){
            deviceList.add(device);
        }

        return deviceList;
    }

    /**
     * Looks up the device manager by service name on each call, while the landing-page load action
     * goes through ApplyProfilesUIUtils.getDeviceManager.
     */
    private DeviceManagerItf getDeviceManager() {
        return (DeviceManagerItf)JxServiceLocator.lookup("DeviceManagerEJB");
    }
}
