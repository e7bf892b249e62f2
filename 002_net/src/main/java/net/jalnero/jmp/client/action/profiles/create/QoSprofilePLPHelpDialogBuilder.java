/*
 * Builds a read-only popup form whose text area lists the loss priorities not configured on the
 * uplink interfaces for the class of service stored in the web cache under "SelectedHelpCos".
 * getHelpMessage checks LOW, MEDIUM_LOW, MEDIUM_HIGH and HIGH, in that order, against the domain's
 * PLP collection and joins the missing ones with commas. It also stores the text under
 * "PLPMessage". Both constructUIModel and loadData call getHelpMessage, so the message is worked
 * out again on each call. Nothing is saved from this dialog.
 */
package net.jalnero.jmp.client.action.profiles.create;

import java.util.Collection;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.client.model.profiles.QoSProfilePLPHelpBean;
import net.jalnero.jmp.client.utils.QoSUtils;
import net.jalnero.jmp.qos.common.PLPActionType;
import net.jalnero.jmp.qos.common.PLPInMarking;
import net.jalnero.jmp.qos.common.constant.QoSMessageCode;

public class QoSprofilePLPHelpDialogBuilder extends JxUIModelDefBuilderAction  {
	
	protected static String PLP_MESSAGE1 = "Loss priority ";
	protected static String PLP_MESSAGE2 = " are not configured on the uplink interfaces.";
	

	protected JxUIModel constructUIModel() {
		
		JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(
				getUIModelDefRootName(), "");
		
		panelUIModel.putNumberProperty("labelWidth", 5);
		panelUIModel.putBindingProperty(QoSProfilePLPHelpBean.class);
		JxTextAreaUIModel desc = new JxTextAreaUIModel("Message", "");
		// The text is fixed when the model is built and always comes from this class's static
		// method, including in subclasses.
		desc.putStringProperty("value", QoSprofilePLPHelpDialogBuilder.getHelpMessage());

		panelUIModel.putNumberProperty("width", 400);
		panelUIModel.putNumberProperty("height", 170);
		
		desc.putStringProperty("style", "background:transparent;background-color:transparent;color:white;border-color:transparent;");
		desc.putNumberProperty("width", 340);
		desc.putNumberProperty("height", 70);
		desc.putBooleanProperty("spellcheck", false);
		desc.putBooleanProperty("readOnly",true);

		panelUIModel.putBooleanProperty("dlgPopup", true);
		
		panelUIModel.putStringProperty("windowTitle", this.getWindowTitle());
		
		JxButtonUIModel submit = new JxButtonUIModel("dlgcancel", "OK", "");			
		submit.setStyleButton("blue");
		
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(
				new JxButtonUIModel[]{
						submit
				});	
		panelUIModel.putProperty(bbar.createButtonBarProps());
		
		panelUIModel.addChild(desc);
				
		return panelUIModel;

	}
	
	/**
	 * Subclasses override this to change the dialog title.
	 */
	public String getWindowTitle(){
		return "Policer Help";
	}
	
	protected static String getHelpMessage() {
		String seleCos = (String) JxAbstractServlet.getCurrentJxWebCache().getAttribute("SelectedHelpCos");
		StringBuffer plpmessage =  new StringBuffer();
		plpmessage.append(PLP_MESSAGE1);
		
		Collection<PLPInMarking> schedulerPLP = QoSUtils.getDomainPLP(seleCos, QoSMessageCode.ERR_QOS_PROFILE_CREATION);
		
		// Each later check adds a comma only if some earlier priority was already appended. For
		// example, if only LOW and HIGH are missing, the text is the prefix, LOW, ", ", HIGH, then
		// the suffix.
		boolean appendMsgLow = appendMessage(plpmessage, PLPActionType.LOW.toString(), schedulerPLP, false);
		boolean appendMsgMediumLow = appendMessage(plpmessage, PLPActionType.MEDIUM_LOW.toString(), schedulerPLP, appendMsgLow);
		boolean appendMsgMediumHigh=appendMessage(plpmessage, PLPActionType.MEDIUM_HIGH.toString(), schedulerPLP, appendMsgLow || appendMsgMediumLow);
		appendMessage(plpmessage, PLPActionType.HIGH.toString(), schedulerPLP, appendMsgLow || appendMsgMediumLow || appendMsgMediumHigh);
		
		plpmessage.append(PLP_MESSAGE2);
		String messageStr = plpmessage.toString();
		JxAbstractServlet.getCurrentJxWebCache().setAttribute("PLPMessage", messageStr);
		return messageStr;
	}
	
	/**
	 * Appends the priority only if it is absent from the discovered scheduler PLPs, and returns
	 * whether it did.
	 */
	protected static boolean appendMessage(StringBuffer plpmessage, String plp, Collection<PLPInMarking> schedulerPLP, boolean addComma){
		boolean appendPLP = false;
		if(!QoSUtils.isPLPInDiscoveredSchedulerPLP(plp, schedulerPLP)){
			if(addComma)
				plpmessage.append(", ");
			plpmessage .append(plp);
			appendPLP = true;
		}
		return appendPLP;
	}

	/**
	 * Wraps the same message in a QoSProfilePLPHelpBean, binds it to the model definition, and
	 * returns the store as JSON.
	 */
	public String loadData() {
		String jsonData = "";  
		
		QoSProfilePLPHelpBean bean = new QoSProfilePLPHelpBean();
		bean.setMessage(QoSprofilePLPHelpDialogBuilder.getHelpMessage());

		JxUIModelDef uiModelDef = this.getUIModelDef();

		JxDataStore dataStore = new JxReflectionBasedDataStoreBinder()
				.createStore(bean, uiModelDef, null);

		jsonData = new JxDataStoreJSONExternalizer(uiModelDef)
				.toString(dataStore);

		return jsonData; 
	}

	public void saveData(String dataString) {
		
	}

	protected String getUIModelDefRootName() {
		return "QoSprofilePLPHelpDialogBuilder";
	}

}
