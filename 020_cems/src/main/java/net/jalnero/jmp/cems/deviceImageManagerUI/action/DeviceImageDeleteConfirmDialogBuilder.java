/*
 * Drives the confirmation dialog for deleting device images selected in a grid, and then performs
 * the delete. checkCanConstructUI runs first and refuses the dialog if nothing is selected, an
 * image has device associations, an operation names one of the image files, or the inherited
 * domain validation fails. loadData fills the dialog's grid from fetchObjectList, which flags
 * images that have an in-progress stage or deploy job. saveData then receives the grid back as
 * JSON and deletes only the unflagged images, writing an audit record. Each step re-parses the
 * same selection string from the request event source through convertToDataArray.
 */
package net.jalnero.jmp.cems.deviceImageManagerUI.action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxDeleteActionDomainAC;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.grid.JxEditorGridPanelUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployJobResult;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageScheduler;
import net.jalnero.jmp.cems.deviceImageManager.ejb.DeviceImageAssociationMgr;
import net.jalnero.jmp.cmp.jobManager.operation.OperationRepository;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainAccessException;
import net.jalnero.jmp.cmp.systemService.domain.DomainACInf;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.constant.auditlog.AuditLogMessageCode;
import net.jalnero.jmp.constant.cems.CemsMessageCode;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

public class DeviceImageDeleteConfirmDialogBuilder extends JxDeleteActionDomainAC {

	private final static Logger logger = Logger.getLogger(DeviceImageDeleteConfirmDialogBuilder.class);

	/**
	 * Gate called before the dialog model is built. Each check throws a JxException, so the first
	 * failing check ends the request and the later checks never run.
	 */
	protected void checkCanConstructUI() {
		String data = (String) this.getRequest().getEvent().getSource();
		ArrayList selectedDataList = convertToDataArray(data);

		// both delete and manage operations need at least one bean to be selected.
		if (selectedDataList == null || selectedDataList.isEmpty())
			throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);

		// check if the image being deleted has an association, if yes quit with an error.

		DeviceImageAssociationMgr deviceImageAssociationMgr = (DeviceImageAssociationMgr) JxServiceLocator.lookup("DeviceImageAssociationManagerEJB");
		boolean flag = false;
		ArrayList<Integer> imageIds = new ArrayList<Integer>();
		if (selectedDataList != null) {

			// the selectedDataList is a collection of string objects. Not JxDataMap objects.
			// so can't use attribute.getId as in some other common modules.
			for (Object object : selectedDataList) {
				String tmp = (String) object;
				// Drops the first and last character of each token before ACLUtilities.toId turns
				// it into an ID, so a three-character quoted token becomes its single middle
				// character. A token shorter than two characters would make substring throw.
				tmp = tmp.substring(1, tmp.length() - 1);

				imageIds.add(ACLUtilities.toId(tmp));
			}

		}
		// One call checks the whole ID list, and a true result blocks the dialog with a warning.
		flag = deviceImageAssociationMgr.hasDeviceAssociation(imageIds);

		if (flag) {
			JxException statusExp = new JxException(CemsMessageCode.ERR_CEMS_DEVICE_IMAGE_HAS_ASSOCIATIONS_CANNOT_DELETE);
			statusExp.setTitle("Warning");
			throw statusExp;
		}
		
		//Check if the user is currently performing a delete/stage operation
		DeviceImageRepository devImgrepository = (DeviceImageRepository) JxServiceLocator
		.doLookup("cems/DeviceImageRepositoryBeanEJB/local");
		
		List<String> imageFileNames = null;
		// The file names come from the local repository lookup and are the object names checked
		// against operations. A null or empty list skips that check.
		imageFileNames = devImgrepository.getImageByID(imageIds);
		if (imageFileNames != null && imageFileNames.size() > 0){
			OperationRepository mgr = (OperationRepository) JxServiceLocator
			.lookup("cmp.OperationRepositoryEJB");
			// A positive count of operation rows for these file names blocks the delete.
			int rowCount = mgr.getObjectCountByObjectName(imageFileNames);
			if (rowCount > 0){
				JxException statusExp = new JxException(CemsMessageCode.ERR_CEMS_DEVICE_IMAGE_HAS_OPERATIONS_CANNOT_DELETE);
				statusExp.setTitle("Warning");
				throw statusExp;
			}
		}

		// call the same validation as is done during the actual delete. This should ensure consistency.
		doDomainObjectValidation(selectedDataList);
	}

	/**
	 * Builds a modal 400x355 popup form bound to DeleteDeviceImageBean, holding a list grid of the
	 * selected images, a delete note and Delete/Cancel buttons.
	 */
	protected JxUIModel constructUIModel() {
		JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(getUIModelDefRootName(), "DEVIMGMGMT: Delete Device Images");
		containerUIModel.putBindingProperty(DeleteDeviceImageBean.class);
		containerUIModel.putStringProperty("cls", "jx-noheader-toolbar");
		containerUIModel.putBooleanProperty("modal", true);
		containerUIModel.putBooleanProperty("dlgPopup", true);
		containerUIModel.putStringProperty("labelAlign", "top");
		containerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");

		containerUIModel.setSize(400, 355);
		containerUIModel.putStringProperty("windowTitle", "Delete Device Image");
		containerUIModel.putBooleanProperty("header", false);
		// create grid -- inner container
		JxEditorGridPanelUIModel uiModel = new JxEditorGridPanelUIModel("DevImages", "");

		uiModel.putNumberProperty("height", 160);
		uiModel.putStringProperty("fieldLabel", "Confirm deletion of");
		uiModel.putBooleanProperty("hideTopToolbar", true);

		uiModel.putStringProperty("displayField", "text");

		uiModel.putBooleanProperty("checkBoxSelection", false);

		// The grid's model def is attached under the container's def before the image list schema
		// is added. Column paths are then read from its collection child node, so each column
		// addresses one field of every row.
		uiModel.getUIModelDef().setParentAttr(containerUIModel.getUIModelDef());
		DeviceImageUIUtils.getDeviceImageListUIModelDefSchema(uiModel.getUIModelDef());
		JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
		JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

		// Set the column definitions
		uiModel.appendIDColumn(collectionNode.getChild("MOID").getSchemaPath());
		JxGridColumnConfig firstNameColumnConfig = new JxGridColumnConfig("File Name", collectionNode.getChild("ImageFileName").getSchemaPath());
		firstNameColumnConfig.setAttribute("width", "150");
		JxGridColumnConfig lastNameColumnConfig = new JxGridColumnConfig("Version", collectionNode.getChild("ImageVersion").getSchemaPath());
		lastNameColumnConfig.setAttribute("width", "150");
		// Shows the text that fetchObjectList sets when a stage or deploy is in progress. saveData
		// skips any row where this text is non-empty.
		JxGridColumnConfig deleteInfoColumnConfig = new JxGridColumnConfig("Warning", collectionNode.getChild("DisplayStringDuringDelete").getSchemaPath());
		deleteInfoColumnConfig.setAttribute("width", "150");

		uiModel.appendColumn(firstNameColumnConfig);
		uiModel.appendColumn(lastNameColumnConfig);
		uiModel.appendColumn(deleteInfoColumnConfig);

		containerUIModel.addChild(uiModel);
		addDeleteNoteLabel(containerUIModel);
		

		JxButtonUIModel submit = new JxButtonUIModel("dlgsubmit", "Delete", "");
		submit.putStringProperty("afterSuccess", "afterSuccess");
		submit.putStringProperty("cls", "jx-blue-btn");

		JxButtonUIModel cancel = new JxButtonUIModel("dlgcancel", "Cancel", "");
		cancel.putStringProperty("cls", "jxCancelBtn");
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] { submit, cancel });

		containerUIModel.putProperty(bbar.createButtonBarProps());
		return containerUIModel;
	}

	protected String getUIModelDefRootName() {
		return "DeviceImageDeleteConfirmView";
	}

	/**
	 * Strips the enclosing brackets from the data and splits the rest on commas.
	 * 
	 * @param data the selection string sent by the client
	 * @return ArrayList Array list collection object
	 */
	@Override
	protected ArrayList convertToDataArray(String data) {
		ArrayList dataArray = new ArrayList();
		// Null input, or input of two characters or fewer, yields an empty list, which
		// checkCanConstructUI reports as no selection. For example, [a,b] has length 5, the copied
		// middle is a,b, and the split gives tokens a and b. A comma inside an ID would split it
		// in two.
		if (data != null && data.length() > 2) {
			char strNew[] = new char[data.length() - 2];
			data.getChars(1, data.length() - 1, strNew, 0);
			data = String.valueOf(strNew);
			String[] tokens = data.split(",");

			Collections.addAll(dataArray, tokens);

		}
		return dataArray;
	}

	/**
	 * The filtered, flagged images go into a DeleteDeviceImageBean, which the reflection binder
	 * maps onto the view's model def and the externalizer writes as JSON. Any failure is logged
	 * and answered with a failure object instead of being thrown.
	 */
	public String loadData() {
		String jsonData = "";
		try {
			DeleteDeviceImageBean bean = new DeleteDeviceImageBean();
			bean.setDevImages(this.fetchObjectList());

			// make JSON data.
			JxUIModelDef uiModelDef = getUIModelDef();
			JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(bean, uiModelDef, null);
			jsonData = new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
		} catch (Exception e) {
			logger.error("Exception in loadData(): " + e.toString());
			return "{success: 'false'}";
		}

		return jsonData;
	}

	/**
	 * Delete the selected device images
	 */
	public void saveData(String dataString) {
		// Convert JSON data to bean object.

		JxUIModelDef uiModelDef = this.getUIModelDef();
		// The JSON is read back with the same model def that loadData used, and then bound into a
		// DeleteDeviceImageBean through this class's loader.
		JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef).fromString(dataString);

		DeleteDeviceImageBean bean = (DeleteDeviceImageBean) new JxReflectionBasedDataStoreBinder().createBean(this.getClass().getClassLoader(), store);

		List delImageList = bean.getDevImages();

		ArrayList<AbstractManagedObject> atoList = new ArrayList<AbstractManagedObject>();

		String description = AuditLogMessageCode.getMessage(AuditLogMessageCode.AUDIT_LOG_DESC_DELETE_DEVICE_IMAGE_SUCEESS);
		String failuerMessage = AuditLogMessageCode.getMessage(AuditLogMessageCode.AUDIT_LOG_DESC_DELETE_DEVICE_IMAGE_FAILURE);

		try {
			// Get the image repositoryEJB ..
			DeviceImageRepository devImgrepository = (DeviceImageRepository) JxServiceLocator .doLookup("cems/DeviceImageRepositoryBeanEJB/remote");
			
			for (Object obj : delImageList) {

				//Delete only the images that don't have a job results associated with them
					
				if(obj != null && obj instanceof DeviceImageMO) {
					String displayStringToDelete = ((DeviceImageMO)obj).getDisplayStringDuringDelete();
					// Rows that carry a warning text are left in place. Null or empty text means
					// the image is deleted.
					if (displayStringToDelete == null ||
							displayStringToDelete.equals("")){

							logger.info(" ####Delete DeviceImage:" + ((DeviceImageMO) obj).getMOID());
							int deviceImageID = ACLUtilities.toId(((DeviceImageMO) obj).getMOID());
							// The full record is read before deleteDeviceImage, so the audit entry
							// still has the image's data after the image is gone.
							DeviceImageMO devImgMO=devImgrepository.getDeviceImageByID(deviceImageID);
							devImgrepository.deleteDeviceImage(((DeviceImageMO) obj), null);

							//Set DeviceImage Audit Log
							atoList.add(devImgMO);

					}
				}

			}

		} catch (DomainAccessException ex) {
			// The failure audit record lists only the images deleted before the exception. The
			// error then reaches the client as a JxException.
			this.setAuditLogRecord(atoList, failuerMessage, false);
			throw new JxException(ex.getMessageCode(), ex.getArgs());
		} catch (JMPException ex) {
			this.setAuditLogRecord(atoList, failuerMessage, false);
			ex.printStackTrace();
			throw new JxException(AuditLogMessageCode.AUDIT_LOG_DESC_DELETE_DEVICE_IMAGE_FAILURE);
		}

		// The success record is written only when at least one image was deleted, so a request
		// where every image is skipped leaves no audit entry.
		if(atoList.size() > 0)
			this.setAuditLogRecord(atoList, description, atoList.size() > 0 ? true : false);
	}

	/**
	 * Resolves the selected IDs to DeviceImageMO records for the grid. When
	 * filterObjectsNotInCurrentDomain returns IDs, only those are kept; when it returns null or an
	 * empty list, every selected image is kept. An image that fails to parse or load is printed
	 * and dropped, so the result can be shorter than the selection.
	 */
	protected List fetchObjectList() {
		String data = (String) this.getRequest().getEvent().getSource();
		ArrayList selectedDataList = convertToDataArray(data);

		// Normally selectionCheckerAC (selectionRelatedDomainAC) would ensure that only objects in this domain are allowed
		// after the data-valid-check. But that check occurs after the construction of the UI.
		// So we need to filter-out objects outside the domain, otherwise they will be editable on the UI without need.
		List filteredIds = filterObjectsNotInCurrentDomain(selectedDataList);
		ArrayList<DeviceImageMO> result = new ArrayList<DeviceImageMO>();

		DeviceImageRepository devImgrepository = (DeviceImageRepository) JxServiceLocator
		.doLookup("cems/DeviceImageRepositoryBeanEJB/remote");

		for (Object obj : selectedDataList) {
			String moId = String.valueOf(obj);
			moId = moId.substring(1, moId.length() - 1);

			try {
				if (filteredIds == null || filteredIds.size() == 0 || (filteredIds != null && filteredIds.size() > 0 && filteredIds.contains(ACLUtilities.toId(moId)))) {

					//check if a stage operation is in progress, don't allow delete in that case.
					DeviceImageMO devMO = devImgrepository.getDeviceImageByID(ACLUtilities.toId(moId));
					// An image with any in-progress deploy job result is still listed but flagged,
					// and its warning text makes saveData skip it.
					if (devImgrepository.getJobResultCountByDeviceImageID(ACLUtilities.toId(moId), (DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.INPROGRESS)) > 0) {
						devMO.setAllowDelete(false);
						devMO.setDisplayStringDuringDelete("Stage/deploy of image in progress. Cannot be deleted");
					}
					result.add(devMO);
				}
			} catch (NumberFormatException numExp) {
				numExp.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return result;
	}

	/**
	 * Looks the scheduler service up by name on every call and does not cache it.
	 */
	public static DeviceImageScheduler getDeviceImageScheduler() {
		return (DeviceImageScheduler) JxServiceLocator.lookup("DeviceImageSchedulerEJB");
	}

	// Images live in domains: their rows are DeviceImageEntity rows of the image repository.
	@Override
	protected DomainACInf getDomainACService() {
		return (DomainACInf) JxServiceLocator.doLookup("cems/DeviceImageRepositoryBeanEJB/remote");
	}

	@Override
	protected String getDomainCategory() {
		return "DeviceImageEntity";
	}
}
