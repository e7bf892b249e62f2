/*
 * Builds and feeds the "UNI Interfaces" grid shown under a device detail form panel.
 * constructUIModel(JxFormPanelUIModel) creates the grid and attaches it to the panel. It then adds
 * the row schema through getInterfaceListUIModelDefSchema and defines columns against that schema,
 * so the schema step must come first. fetchObjectList answers the grid's data requests for the
 * device whose id is held in the web cache attribute "instance_id". PreStageDeviceUniGrid
 * overrides the schema, model definition and fetch methods to reuse this layout.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice.detail;

import java.util.List;

import net.jalnero.common.client.action.grid.JxGridBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.model.prestagedevice.PEInterfaceBean;
import net.jalnero.jmp.provisioning.client.utils.ServiceAccessProxyImpl;
import net.jalnero.jmp.provisioning.networkinventory.PEInterface;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;

public class UniGridLoader extends JxGridBuilderAction {

	protected JxUIModel constructUIModel() {
		// The no-argument form always throws, so the grid can only be built with a parent form
		// panel.
		throw new IllegalArgumentException("This method should not be used.");
	}

	protected JxUIModel constructUIModel(JxFormPanelUIModel parentAttr) {
		JxGridUIModel uiModel = new JxGridUIModel(getTableFormFieldName(), "UNI Interfaces");
		parentAttr.addChild(uiModel);
		
		uiModel.putNumberProperty("width", 400);
		uiModel.putBooleanProperty("checkBoxSelection", false);
		uiModel.putNumberProperty("scrollOffset", new Integer(0));
		// Ten rows per page, the same page size that fetchObjectList sets on the paging context.
		uiModel.putNumberProperty("pagingSize", new Integer(10));

	
		// Must run before the collection node lookup below, which finds the row node that this
		// call adds to the grid's model definition.
		getInterfaceListUIModelDefSchema(getTableFormFieldName(), uiModel.getUIModelDef());
		
		JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
		JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
		
		// getClass() gives the runtime class, so a subclass's grid sends its data requests to that
		// subclass's action URL.
		uiModel.setHttpProxyUrl(JxServlet.constructActionURL(this.getClass()));
		
		//First column is the ID column which is required.
		uiModel.appendIDColumn(getSchemaPath(collectionNode, "Id"));
		
		JxGridColumnConfig name = new JxGridColumnConfig("Name", getSchemaPath(collectionNode, "Name"));
		uiModel.appendColumn(name);
		
		uiModel.appendColumn(new JxGridColumnConfig("VLAN Profile", getSchemaPath(collectionNode, "VlanProfile")));
		
		return uiModel;
	}

	protected String getUIModelDefRootName() {
		return "View_PEDeviceDetails";
	}

	protected JxUIModelDef getStoreUIModelDef(String subEventId) {
		return new PEDetailsBuilder().getUIModelDef().getChildFromLastKeyOfPath(subEventId);
	}

	@SuppressWarnings("unchecked")
	protected List fetchObjectList(PagingContext apictx) {
		PagingResult<PEInterface> peInterfaces = null;
		// The cached id is cast to Integer and unboxed, so here it must be stored as an Integer
		// object; PreStageDeviceUniGrid instead parses its text form.
		int deviceId = (Integer)JxAbstractServlet.getCurrentJxWebCache().getAttribute("instance_id");
		NetworkInventoryManager ninv = (NetworkInventoryManager)JxServiceLocator.lookup("NetworkInventoryManagerEJB");
		// This query is used for its total record count; the rows themselves come from
		// ServiceAccessProxyImpl below.
		peInterfaces = ninv.findInterfacesByPedeviceId(deviceId, apictx);
		apictx.setTotalRecords(peInterfaces.getPagingContext().getTotalRecords());
		apictx.setPageSize(10);
		  
		ServiceAccessProxyImpl svcaccProxyImpl = new ServiceAccessProxyImpl();
		// The device id is passed as text, and the paging context carries the total and page size
		// set above.
		return svcaccProxyImpl.getPEUNIs(apictx, String.valueOf(deviceId));
	}


	protected JxUIModelDef getInterfaceListUIModelDefSchema(String strModelDefName, JxUIModelDef parentAttr) {
		JxUIModelDef objectDataDef = parentAttr;
		if (parentAttr == null) {
			objectDataDef = JxUIModelDef.createChild(strModelDefName, true, parentAttr);	
		}

		JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, objectDataDef);
		objectDataGridStarDef.setTransient(true);
		objectDataGridStarDef.putBindingProperty(PEInterfaceBean.class);
		JxUIModelDef idDef = JxUIModelDef.createChild("Id", false, objectDataGridStarDef);
	    objectDataGridStarDef.setKeyAttr(idDef);
		JxUIModelDef.createChild("Name", false, objectDataGridStarDef);
		JxUIModelDef.createChild("VlanProfile", false, objectDataGridStarDef);
		return objectDataDef;
	}

	private PEInterfaceBean convertDOtoBean(PEInterface deviceIntfDO) {
		PEInterfaceBean deviceIntfBean = new PEInterfaceBean();
		deviceIntfBean.setName(deviceIntfDO.getName());
		return deviceIntfBean;
	}

	/**
	 * Return the name of the attribute to define the table under the GridPanelForm.
	 */
	protected String getTableFormFieldName() {
		return "UniIntf";
	}

}
