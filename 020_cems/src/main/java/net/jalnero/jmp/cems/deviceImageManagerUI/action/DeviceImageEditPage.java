/*
 * Builds the form used to edit one device image and handles its load, refresh and save round trip.
 * fetchObject reads the image from the DeviceImageRepository remote bean, wraps it in a
 * DeviceImageFieldSettingMO and caches its current series text in the web cache. saveData turns
 * the submitted JSON back into that wrapper, compares the chosen series with the cached text, and
 * writes notes and series through the repository together with an audit record. Choosing a series
 * triggers buildUIRefreshModel, which refills the platforms text area, and cleanUp drops the
 * cached series entries.
 */
package net.jalnero.jmp.cems.deviceImageManagerUI.action;

import java.util.ArrayList;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.JxInfoException;
import net.jalnero.common.client.action.JxUIRefreshActionEvent;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxComboBoxUIModel;
import net.jalnero.common.client.model.form.JxFieldSetUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxHiddenUIModel;
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.cems.deviceImageManager.DevPlatformType;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cmp.jobManager.InfoSender;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainAccessException;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.constant.auditlog.AuditLogMessageCode;
import net.jalnero.jmp.constant.cems.CemsMessageCode;

import org.apache.log4j.Logger;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class DeviceImageEditPage extends JxFormBuilderAction
{
	private static final Logger logger = Logger.getLogger(DeviceImageEditPage.class.getName());
	
	protected JxUIModel constructUIModel() {
		return constructUIModel(null, getUIModelDefRootName());
	}

	// The outer panel binds to DeviceImageFieldSettingMO and the field set added by
	// constructFormparams binds to DeviceImageMO, so field ids such as ImageFileName or UserNotes
	// map to properties of the wrapped image object; saveData depends on this nesting when it
	// binds the submitted data back.
	protected static  JxUIModel constructUIModel(String args, String uiDefName)
	{

		JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(uiDefName, "Device Image Edit Page");

		panelUIModel.putStringProperty("xtype", "jxDynoFormPanel");
		// Refresh requests from this form go to this action's URL, where buildUIRefreshModel
		// answers them.
		panelUIModel.putStringProperty("uiRefreshUrl", JxServlet.constructActionURL(DeviceImageEditPage.class));
		panelUIModel.putBindingProperty(DeviceImageFieldSettingMO.class);

		panelUIModel.putStringProperty("bodyStyle", "padding-left:30px; padding-top:20px;");
		panelUIModel.putNumberProperty("labelWidth", 130);
		panelUIModel.putStringProperty("id", "MainEditPage");
		panelUIModel.putBooleanProperty("isHostContainer", true);
		panelUIModel.putStringProperty("showByWindowSize", "true");
		panelUIModel.putStringProperty("showWindowTitle", "true");
		panelUIModel.putBooleanProperty("autoScroll", false);				
		panelUIModel.putStringProperty("title", "Modify Device Image");
		panelUIModel.setSize(550,370);


		constructFormparams(panelUIModel);

		JxButtonUIModel submit = new JxButtonUIModel("submit", "Modify", "");
		submit.putStringProperty("cls", "jx-blue-btn");


		JxButtonUIModel cancel = new JxButtonUIModel("cancel", "Cancel", "");
		cancel.putStringProperty("cls", "jxCancelBtn");

		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] { submit, cancel });
		bbar.putNumberProperty("colspan", 2);
		panelUIModel.putProperty(bbar.createButtonBarProps());

		return panelUIModel;
	}

	// Field ids must match DeviceImageMO property names, because the field set binds to that class
	// and the reflection binder in saveData fills the bean by these ids.
	public static void constructFormparams(JxFormPanelUIModel panelUIModel){

		JxFieldSetUIModel setUIModel = new JxFieldSetUIModel("DeviceImageSettings");
		setUIModel.putStringProperty("align", "center");

		setUIModel.putBooleanProperty("border",false);
		panelUIModel.addChild(setUIModel);

		setUIModel.putBindingProperty(DeviceImageMO.class);

		// Name and version are display-only; they are filled from the fetched image, and saveData
		// uses the name only for the audit message.
		JxTextFieldUIModel name = new JxTextFieldUIModel("ImageFileName", "Image name");
		name.putStringProperty("cls","disabledWhite");
		name.putStringProperty("align", "left");
		name.putStringProperty("labelStyle","font-weight:bold;");
		name.putStringProperty("labelAlign", "right");
		name.putBooleanProperty("readOnly", true);
		name.putBooleanProperty("spellcheck", false);
		name.putStringProperty("cls", "jx-textbox-transparent-normal");
		name.putNumberProperty("width", 300);
		setUIModel.addChild(name);

		JxTextFieldUIModel version = new JxTextFieldUIModel("ImageVersion","Version");
		version.putStringProperty("cls", "disabledWhite");
		version.putStringProperty("align", "left");
		version.putStringProperty("labelAlign", "right");
		version.putStringProperty("labelStyle","font-weight:bold;");
		version.putBooleanProperty("readOnly", true);
		version.putStringProperty("cls", "jx-textbox-transparent-normal");		
		version.putStringProperty("style","margin-bottom:3px");
		version.putNumberProperty("width", 300);
		setUIModel.addChild(version);

		// Options come from DeviceImageSeriesLoadAction, shown by their text and keyed by code;
		// saveData reads the chosen entry through getDisplayTextForSeriesType, possibly in the
		// form NAME (identifier).
		JxComboBoxUIModel seriesSelectionCombo = new JxComboBoxUIModel("DisplayTextForSeriesType", "Series", "text", "code");
		seriesSelectionCombo.setHttpProxyUrl(JxServlet.constructActionURL(DeviceImageSeriesLoadAction.class));
		seriesSelectionCombo.setEditable(false);
		seriesSelectionCombo.putNumberProperty("width", 250);
		seriesSelectionCombo.putBooleanProperty("allowBlank", false);
		seriesSelectionCombo.putStringProperty("align", "left");
		seriesSelectionCombo.putStringProperty("labelStyle","font-weight:bold;");
		seriesSelectionCombo.putStringProperty("labelAlign", "right");
		setUIModel.addChild(seriesSelectionCombo);


		// Read-only: its text comes from the fetched image with a line break after each comma, and
		// buildUIRefreshModel replaces it when another series is chosen.
		JxTextAreaUIModel supportedPlatforms = new JxTextAreaUIModel("SupportedPlatforms", "Platforms");
		supportedPlatforms.putStringProperty("align", "left");
		supportedPlatforms.putStringProperty("labelAlign", "right");
		supportedPlatforms.putStringProperty("labelStyle","font-weight:bold;");
		supportedPlatforms.putBooleanProperty("readOnly", true);
		supportedPlatforms.putBooleanProperty("spellcheck", false);
		supportedPlatforms.putNumberProperty("width", 250);
		supportedPlatforms.putNumberProperty("height", 100);
		supportedPlatforms.putBooleanProperty("autoScroll", false);


		setUIModel.addChild(supportedPlatforms);


		JxTextAreaUIModel userNotes = new JxTextAreaUIModel("UserNotes", "Description");
		userNotes.putStringProperty("align", "left");
		userNotes.putStringProperty("labelAlign", "right");
		userNotes.putStringProperty("labelStyle","font-weight:bold;");
		// Matches the 255-character limit that saveData checks on the server.
		userNotes.putNumberProperty("maxLength", 255);
		userNotes.putNumberProperty("width", 300);
		userNotes.putNumberProperty("height", 100);	
		userNotes.putBooleanProperty("autoScroll", true);	
		setUIModel.addChild(userNotes);

		// Carries the image's MOID through the form so saveData can key the repository update by
		// it.
		JxHiddenUIModel hidVal = new JxHiddenUIModel("MOID");

		setUIModel.addChild(hidVal);


		// The combo's select event fires a refresh listener, and buildUIRefreshModel reads the
		// selected value from the resulting event.
		panelUIModel.setAssociation(seriesSelectionCombo, "select", "refreshListener", "passthrough",
				new Object[] {
				new JxUIModelProperty[] { JxUIModelProperty.createStringProperty("method", "getData", null, false) },
				new JxUIModelProperty[] { JxUIModelProperty.createStringProperty("method", "getPath", null, false) }
		});


	}

	protected static String getSchemaPath(JxUIModelDef parentNode, String strChildId) {
		return (parentNode.getChild(strChildId)).getSchemaPath();
	}

	protected String getUIModelDefRootName() {
		return "DeviceImageEditPage";
	}

	// Loads the image for moId and returns it wrapped in a DeviceImageFieldSettingMO. The
	// substring step runs before the try block, so a null moId or one shorter than two characters
	// throws out of this method. Any failure inside the try is only printed, and the wrapper is
	// returned as it stands, with or without the image.
	protected Object fetchObject(String moId) { 
		DeviceImageFieldSettingMO devFieldSettingMO = new DeviceImageFieldSettingMO();

		// Drops the first and last character before ACLUtilities.toId converts the rest.
		moId = moId.substring(1, moId.length()-1);

		String newLine = System.getProperty("line.separator");

		try{
			DeviceImageRepository devImgrepository = (DeviceImageRepository)JxServiceLocator.doLookup("cems/DeviceImageRepositoryBeanEJB/remote");
			DeviceImageMO object; 

				object = devImgrepository.getDeviceImageByID(ACLUtilities.toId(moId));

				// Adds two spaces and a line separator after every comma so the read-only text
				// area lists one platform per line; for example "A,B" becomes "A," plus the spaces
				// and line break, then "B".
				object.setSupportedPlatforms(object.getSupportedPlatforms().replaceAll(",", ",  " + newLine));

				devFieldSettingMO.setDeviceImageSettings(object);

				// The series is cached in two forms, from name() and from toString(), each
				// followed by " (identifier)" when the image has one. saveData treats the
				// submitted series as unchanged if it equals either form, and cleanUp removes
				// both.
				if(object.getIdentifier() != null){

					JxAbstractServlet.getCurrentJxWebCache().setAttribute("OldSeriesType", object.getSeries().name().toString() + " (" + object.getIdentifier() + ")");
					JxAbstractServlet.getCurrentJxWebCache().setAttribute("OldSeriesEnum", object.getSeries().toString() + " (" + object.getIdentifier() + ")");

				}else{

					JxAbstractServlet.getCurrentJxWebCache().setAttribute("OldSeriesType", object.getSeries().name().toString());
					JxAbstractServlet.getCurrentJxWebCache().setAttribute("OldSeriesEnum", object.getSeries().toString());

				}

		}
		catch(Exception exp){
			exp.printStackTrace();
		}
		return devFieldSettingMO;   
	}

	// Returns null; edits are written by saveData.
	protected Object persistsData(Object bean) {
		return null;
	}

	/**
	 * <p>Called from client UI model, this method is responsible for updating the dataStore object.
	 * This method calls the update method in DeviceImageRepository.java</p>
	 * 
	 * @param dataString
	 */
	public void saveData(String dataString) {
		// Rebuilds the wrapper from the submitted JSON using this page's model definition, so the
		// nested field set yields a DeviceImageMO.
		JxUIModelDef uiModelDef = getUIModelDef();
		JxDataStore store = (new JxDataStoreJSONExternalizer(uiModelDef)).fromString(dataString);
		DeviceImageFieldSettingMO bean = (DeviceImageFieldSettingMO) (new JxReflectionBasedDataStoreBinder()).createBean(getClass().getClassLoader(), store);

		DeviceImageMO deviceImageMO = (DeviceImageMO) bean.getDeviceImageSettings();

		// Set only when the failure contains a DomainAccessException, whose message code is then
		// passed back to the client.
		DomainAccessException dex = null;

		try{
			DeviceImageRepository devImgrepository = (DeviceImageRepository)JxServiceLocator.doLookup("cems/DeviceImageRepositoryBeanEJB/remote");

			// Values stored by fetchObject when this image was loaded; they are compared with the
			// submitted series to detect a change.
			String oldSeriesType = (String) JxAbstractServlet.getCurrentJxWebCache().getAttribute("OldSeriesType");
			String oldSeriesEnum = (String) JxAbstractServlet.getCurrentJxWebCache().getAttribute("OldSeriesEnum");

			String newSeries = deviceImageMO.getDisplayTextForSeriesType();

			String description = deviceImageMO.getUserNotes();

			// When both the description and the series are null, nothing is updated and no audit
			// record is written.
			if(description != null || newSeries!= null){
				// The description is limited to 255 characters
				if(description != null && description.length() > 255 ){

					int messageCode = CemsMessageCode.ERR_USERNOTES_LENGTH_VALIDATION_ERROR;

					 throw new JxInfoException(messageCode, new Object[]{255});

				} else{

					String identifier = null;

					// A new series and identifier are set only when the submitted text differs
					// from both cached forms; otherwise identifier stays null for the update call
					// below.
					if(newSeries != null && !newSeries.equals(oldSeriesType) && !newSeries.equals(oldSeriesEnum)){

						// A series shown as "NAME (identifier)" is split into its name and identifier
						if(newSeries.indexOf('(') > 0){

							// For "A (x1)", indexOf('(') is 2, so identifier is "x1" (index 3 up
							// to just before the last character) and the name is "A" (ending
							// before the space). The parsing expects exactly one space before '('
							// and a closing ')' as the last character.
							identifier = newSeries.substring(newSeries.indexOf('(') + 1, newSeries.length() - 1);
							newSeries = newSeries.substring(0, newSeries.indexOf('(') - 1);

						}

						// valueOf throws IllegalArgumentException when no constant has this name,
						// and the catch below then reports the generic failure.
						deviceImageMO.setSeries(DevPlatformType.valueOf(newSeries));

						deviceImageMO.setIdentifier(identifier);
					}

					// A null description is sent as a single space, so the repository always
					// receives a non-null notes string.
					if(description == null)
					{
						description = " ";
					}

					// Writes notes, series and identifier in one call keyed by the hidden MOID,
					// then records a success audit entry that names the image file.
					devImgrepository.updateUserNotesAndSeries(description, deviceImageMO.getSeries(), deviceImageMO.getMOID(), identifier, null);
					String auditdescription = AuditLogMessageCode.getMessage(AuditLogMessageCode.AUDIT_LOG_DESC_MODIFY_DEVICE_IMAGE_SUCEESS, new Object[]{deviceImageMO.getImageFileName()});
					setAuditLogRecord(deviceImageMO, auditdescription, true);

				}

			}

		}
		catch(Exception e){

			// Every exception writes a failure audit record before it is rethrown as a
			// JxException. Only a DomainAccessException found inside e keeps its own message code
			// and arguments.
			Class[] exceptionList = {DomainAccessException.class};

			if (InfoSender.containsException(e, exceptionList)) {

				Throwable containedException = InfoSender.getContainedException(e, exceptionList);

				dex = (DomainAccessException) containedException;

			}

			String auditdescription = AuditLogMessageCode.getMessage(AuditLogMessageCode.AUDIT_LOG_DESC_MODIFY_DEVICE_IMAGE_FAILURE);

			setAuditLogRecord(deviceImageMO, auditdescription, false);

			if (dex != null) {
				logger.warn("Warning " + e.getMessage());
				throw new JxException(dex.getMessageCode(),dex.getArgs());
			} else {
				// Generic errors get a custom message instead of the actual one
				logger.error("Exception " + e.getMessage());
				throw new JxException(AuditLogMessageCode.AUDIT_LOG_DESC_MODIFY_DEVICE_IMAGE_FAILURE,new Object[]{"Modify Device Image Failed. Please check server logs."}); 
			}
		}
	}

	// The selected value is turned into a platform list by DeviceImageUIUtils.getPlatform and sent
	// back as a setValue action on the SupportedPlatforms text area. Nothing is sent when that
	// field is absent from the model definition.
	public void buildUIRefreshModel(String eventData) {
		JxUIModelDef modelDef = getUIModelDef();
		JxUIRefreshActionEvent event = JxUIRefreshActionEvent.parseRefreshAction(eventData);
		String selectedItem = event.getValue();
		JxUIModelDef itemDef = modelDef.getChild("DeviceImageSettings").getChild("SupportedPlatforms");
		if (itemDef != null) {
			String platforms = DeviceImageUIUtils.getPlatform(selectedItem);
			String[] values = { platforms };
			setRefreshAction(itemDef, "setValue", values);
		}
	}

	// Each entry lists a group label first and then the model names, all separated by commas.
	private static ArrayList<String> getPlatformFilterOptions() {

		ArrayList<String> platformFilterList = new ArrayList<String>();

		platformFilterList.add("J,J2320,J2350,J4350,J6350");
		platformFilterList.add("EX 3200,EX3200-24T,EX3200-24P,EX3200-48T,EX3200-48P");
		platformFilterList.add("EX 4200,EX4200-24T,EX4200-24P,EX4200-48T,EX4200-48P,EX4200-24F");
		platformFilterList.add("EX 8200,EX8202,EX8208,EX8216,EX8200,EX-XRE");
		platformFilterList.add("SRX 1K3K,SRX3400,SRX3600,SRX1400");                           	 
		platformFilterList.add("SRX 5000,SRX5400,SRX5600,SRX5800");
		platformFilterList.add("SRX SME,SRX100B,SRX100B2,SRX110H-VA,SRX110H2-VA,SRX110H-VB,SRX110H2-VB,SRX100H,SRX100H2,SRX210B,SRX210H,SRX210HE2,SRX210H-POE,SRX210H2-POE,SRX210-LM,JSRX210-LM,SRX210-HM,SRX210-POE,SRX220H,SRX220H2,SRX240-LM,SRX240-HM,SRX240B,SRX240B2,SRX240H,SRX240H2,SRX240H2-DC,SRX240H-POE,SRX240H2-POE,SRX550,SRX320,SRX345,SRX1500,SRX300,SRX340,SRX650");
		platformFilterList.add("M/MX/T,M7I,M10I,M40E,M120,MX80,M320,MX150,MX240,MX480,MX960,MX2008,MX2010,MX2020,MX104,MX204,MX10001,MX10003,MX10008,MX10016,T320,T640,T1600,T4000,TX,TX MATRIX,TX MATRIX PLUS,ACX1000,ACX1100,ACX2000,ACX2100,ACX2200,ACX4000");
		platformFilterList.add("EX 2200,EX2200-24T,EX2200-24P,EX2200-48T,EX2200-48P,EX2200-12T,EX2200-12P,EX2200-C-12T,EX2200-C-12P");
		platformFilterList.add("EX 4500,EX4500-40F,EX4500-PWR1,EX4500-UM,EX4550-32F,EX4550-32T");
		platformFilterList.add("QFX,QFX3500S,QFX3600,QFX5110-32Q,QFX5110-48S,QFX5120-48Y-8C");

		return platformFilterList;
	}

	@Override
	protected void cleanUp(String eventData) {
		JxAbstractServlet.getCurrentJxWebCache().removeAttribute("OldSeriesType");
		JxAbstractServlet.getCurrentJxWebCache().removeAttribute("OldSeriesEnum");

	}

}
