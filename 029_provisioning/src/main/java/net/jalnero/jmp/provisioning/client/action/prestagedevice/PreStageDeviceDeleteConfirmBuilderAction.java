/*
 * Builds a confirmation dialog listing the pre-stage devices chosen for exclusion, then applies
 * the exclusion to a device list held in the web cache. The request's event source carries the
 * selected rows as JSON-like text: checkCanConstructUI rejects a row whose second value is empty,
 * and loadData turns the rows into PreStageDevice beans and serializes them through the model
 * definition. The model definition is built by constructUIModel, which binds it to
 * PreStageDeviceSummary. On submit, saveData reads the posted rows and moves each name-matched
 * device out of the cached "tmpPreStageDeviceModify" summary into a new "tmpPreStageDeviceExclude"
 * summary.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.json.JSONDataObjectCreator;
import net.jalnero.common.client.json.JSONException;
import net.jalnero.common.client.json.JSONTokener;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.grid.JxEditorGridPanelUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.provisioning.client.action.PrUISchemaUtils;
import net.jalnero.jmp.provisioning.client.model.prestagedevice.PreStageDeviceSummary;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDevice;

public class PreStageDeviceDeleteConfirmBuilderAction extends
		JxUIModelDefBuilderAction {

	@Override
	protected JxUIModel constructUIModel() {
		// The root-level container JxUIModel
		JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(
				getUIModelDefRootName(), "Pre-stage Device: Exclude Confirmation ");

		// The container binds to PreStageDeviceSummary, the same bean type that loadData fills and
		// saveData rebuilds from the posted data.
		containerUIModel.putBindingProperty(PreStageDeviceSummary.class);

		JxGridUIModel uiModel = new JxEditorGridPanelUIModel(
				"PreStageDeviceList", "Exclude Devices");
		uiModel.putBooleanProperty("bbarRequired", false);
		uiModel.putBooleanProperty("checkBoxSelection", false);
		uiModel.putNumberProperty("height", 600);

		// The parent link is set before the collection schema is created, so the grid's schema
		// sits under the container's root definition.
		uiModel.getUIModelDef().setParentAttr(containerUIModel.getUIModelDef());
		PrUISchemaUtils.createPreStageDeviceCollectionRootSchema(
				"Pre-Stage Device Delete Confirmation", uiModel
						.getUIModelDef());
		JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
		// The collection-marker child holds the per-row schema, so each column below binds to a
		// path within one device record.
		JxUIModelDef collectionNode = rootDataSchema
				.getChild(JxUIModelDef.getCollectionChildMarker());

		// append the grid columns bound to the collection's schema paths
		uiModel
				.appendColumn(new JxGridColumnConfig("Device Name", collectionNode
						.getChild("DeviceName").getSchemaPath()));

		uiModel.appendColumn(new JxGridColumnConfig("IP Address", collectionNode
				.getChild("ManagementIpAddress").getSchemaPath()));

		uiModel.appendColumn(new JxGridColumnConfig("Role", collectionNode
				.getChild("Role").getSchemaPath()));

		uiModel.appendColumn(new JxGridColumnConfig("Type", collectionNode
				.getChild("DeviceFamily").getSchemaPath()));

		uiModel.appendColumn(new JxGridColumnConfig("Loopback Interface", collectionNode
				.getChild("LoopbackInterface").getSchemaPath()));

		containerUIModel.addChild(uiModel);

		JxButtonUIModel submit = new JxButtonUIModel("dlgsubmit", "Exclude", "");
		// Only the submit button carries the afterSuccess property; cancel has none.
		submit.putStringProperty("afterSuccess","afterSuccess");
		JxButtonUIModel cancel = new JxButtonUIModel("dlgcancel", "Cancel", "");

		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] {
				submit, cancel });
		containerUIModel.putProperty(bbar.createButtonBarProps());

		return containerUIModel;
	}

	@Override
	protected void checkCanConstructUI() {
		String data = (String)getRequest().getEvent().getSource();
		// Each record object is collected as an ArrayList of its values in the order putOnce
		// receives them, and addOnce checks it as a finished entry.
		JSONDataObjectCreator creator = new JSONDataObjectCreator(){
			public void addOnce(Object dataArray, Object entry) {
				ArrayList<String> rec = (ArrayList<String>)entry;
				// Index 1 is the second value of a record, the one fetchObjectList stores as the
				// device name. An empty value stops the dialog with an invalid-selection error.
				if (rec.get(1).isEmpty()) {
					throw new JxException(ProvMessageCode.ERR_UI_GRID_INVALID_SELECTION, new Object[] {"exclude","UNI Interface here. Please select device"});
				}
				rec.clear();

			}

			public Object createJSONArray() {
				return null;
			}

			public Object createJSONObject() {
				return new ArrayList<String>();
			}

			public void finished(Object dataObject) {
			}

			public void putOnce(Object dataObject, String key, Object value) {
				((ArrayList<String>)dataObject).add((String)value);
			}
		};
		// The incoming text is wrapped as the value of a single key so createJSONObject can parse
		// it as one object and reach every record inside it.
		JSONTokener tokener = new JSONTokener("{ dummy: " + data + "}", creator);
		try {
			tokener.createJSONObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected String getUIModelDefRootName() {
		return ("PreStageDeviceDeleteConfirm");
	}

	@Override
	public String loadData() {
		String jsonData = "";
		try {
			// populate the bean
			PreStageDeviceSummary bean = new PreStageDeviceSummary();
			String dataString = (String)getRequest().getEvent().getSource();

			// A role name that matches no RoleEnum constant makes valueOf throw, and the catch
			// below then turns the whole load into the failure reply.
			List<PreStageDevice> devList = fetchObjectList(dataString);
			bean.setPreStageDeviceList(devList);

			JxUIModelDef uiModelDef = getUIModelDef();
			JxDataStore dataStore = new JxReflectionBasedDataStoreBinder()
					.createStore(bean, uiModelDef, null);

			// externalize the dataStore to JSON data
			jsonData = new JxDataStoreJSONExternalizer(uiModelDef)
					.toString(dataStore);

			return jsonData;
		} catch (Exception e) {
			System.out.println("Exception in loadData(): " + e.toString());
			// Any failure while parsing, binding or serializing yields this fixed failure object
			// instead of device data.
			return "{success: 'false'}";
		}
	}

	private ArrayList<PreStageDevice> fetchObjectList(String data) {
		final ArrayList<PreStageDevice> devList = new ArrayList<PreStageDevice>();
		JSONDataObjectCreator creator = new JSONDataObjectCreator() {
			public void addOnce(Object dataArray, Object entry) {
				ArrayList<String> rec = (ArrayList<String>) entry;

				PreStageDevice pto = new PreStageDevice();
				pto.setDeviceName(rec.get(1));
				pto.setManagementIpAddress(rec.get(2));
				pto.setRole(rec.get(3)!=null? PreStageDevice.RoleEnum.valueOf(rec.get(3)):PreStageDevice.RoleEnum.UNKNOWN);
				pto.setDeviceFamily(rec.get(4));
				pto.setLoopbackInterface(rec.get(5));

				devList.add(pto);
				rec.clear();
			}

			public Object createJSONArray() {
				return null;
			}

			public Object createJSONObject() {
				return new ArrayList<String>();
			}

			public void finished(Object dataObject) {
			}

			public void putOnce(Object dataObject, String key, Object value) {
				((ArrayList<String>) dataObject).add((String) value);
			}
		};
		JSONTokener tokener = new JSONTokener("{ dummy: " + data + "}", creator);
		try {
			tokener.createJSONObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return devList;
	}

	public void saveData(String dataString) {
		// Convert Json to Object.
		final JxUIModelDef uiModelDef = getUIModelDef();
		// The posted grid data is parsed with the same model definition that loadData used to
		// produce it, then rebuilt into a summary bean.
		JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef)
				.fromString(dataString);
		PreStageDeviceSummary bean = (PreStageDeviceSummary) new JxReflectionBasedDataStoreBinder()
				.createBean(this.getClass().getClassLoader(), store);
		Collection<PreStageDevice> selectList = bean
				.getPreStageDeviceList();
		PreStageDeviceSummary cacheBean = (PreStageDeviceSummary) JxAbstractServlet
				.getCurrentJxWebCache()
				.getAttribute("tmpPreStageDeviceModify");
		Collection<PreStageDevice> cacheDevList = cacheBean.getPreStageDeviceList();
		ArrayList<PreStageDevice> deleteList = new ArrayList<PreStageDevice> ();
		// Matching is by device name only. The break takes the first cached device with that name,
		// and the cached instance, not the posted one, is collected.
		if (cacheDevList != null ) {
			for (PreStageDevice ptoCache : selectList ) {
				for (PreStageDevice deleted : cacheDevList) {
					if (ptoCache.getDeviceName().equals(deleted.getDeviceName())) {
						deleteList.add(deleted);
						break;
					}
				}
			}
		}

		// Removal happens in a second loop so cacheDevList is not changed while the nested loop
		// above still iterates it. If cacheDevList is null, deleteList stays empty and nothing is
		// removed.
		for (PreStageDevice delete : deleteList) {
			cacheDevList.remove(delete);
			delete.markForExclude();
		}

		PreStageDeviceSummary deleteBean = new PreStageDeviceSummary();
		deleteBean.setPreStageDeviceList(deleteList);
		JxAbstractServlet.getCurrentJxWebCache().setAttribute(
				"tmpPreStageDeviceExclude", deleteBean);
		// The cached summary is stored again under its own key after its list has lost the
		// excluded devices.
		JxAbstractServlet
				.getCurrentJxWebCache()
				.setAttribute("tmpPreStageDeviceModify", cacheBean);
	}
}
