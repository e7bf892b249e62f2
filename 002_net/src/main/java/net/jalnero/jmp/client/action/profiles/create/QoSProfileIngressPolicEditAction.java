/*
 * Builds the row-edit form for an ingress policer entry and the partial loss-priority form that
 * depends on the chosen policer type. constructUIModel parses Cos, PolicerType and the Green,
 * Yellow and Red values out of the event source text. It caches the COS and the parsed row in the
 * web cache under "SelectedCOS" and "SelectedRow". It then offers only the policer types whose
 * colour bands are all supported by the COS's discovered PLP set. constructPartialUIModel runs
 * afterwards and reads "SelectedRow" back from the cache, so it relies on the full form having
 * been built first for the same session. saveData turns the submitted JSON back into a row bean
 * and leaves it in the cache as "NewRow".
 */
package net.jalnero.jmp.client.action.profiles.create;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import net.jalnero.common.client.action.JxCompositeFormBuilderAction;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxContainerUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxComboBoxUIModel;
import net.jalnero.common.client.model.form.JxFieldSetUIModel;
import net.jalnero.common.client.model.layout.JxTableFormLayout;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.client.model.profiles.InnerPanelBean;
import net.jalnero.jmp.client.model.profiles.QoSProfilePolicerRowEditBean;
import net.jalnero.jmp.client.utils.QoSUtils;
import net.jalnero.jmp.qos.common.PLPActionType;
import net.jalnero.jmp.qos.common.PLPInMarking;
import net.jalnero.jmp.qos.common.PolicerType;
import net.jalnero.jmp.qos.common.constant.QoSMessageCode;

public class QoSProfileIngressPolicEditAction  extends JxCompositeFormBuilderAction{

        public static final int PLP_FIELD_SET_WIDTH = 480;
	
	/**
	 * Upper bound on policer type choices. Colour-aware types never pass isPolicerTypeValid, so at
	 * most RATE_LIMIT plus the two blind types are offered.
	 */
	protected int TOTAL_POLICER_TYPE = 3;
	protected boolean isWholeRow = false;

	/**
	 * These hold the combos built by the latest buildPolicer call, or null when their band had no
	 * valid choices.
	 */
	protected JxComboBoxUIModel green = null;
	protected JxComboBoxUIModel yellow = null;
	protected JxComboBoxUIModel red = null;

	protected JxUIModel constructUIModel(){

		// The event source is expected to be the selected row's text, which getKeyValues scans for
		// prefixed keys.
		String constructuiData = (String)getRequest().getEvent().getSource(); 

		HashMap<String, String>  keyValues = getKeyValues(constructuiData);
		String cos = keyValues.get("Cos");

		// The row is cached only when a Cos was found; buildPolicer reads "SelectedRow" from the
		// cache later.
		if(cos != null){
			JxAbstractServlet.getCurrentJxWebCache().setAttribute("SelectedCOS", cos);
			JxAbstractServlet.getCurrentJxWebCache().setAttribute("SelectedRow", keyValues);
		}

		JxPanelUIModel panelUIModel = new JxPanelUIModel(getUIModelDefRootName(), "");

		panelUIModel.putStringProperty("xtype", "jxCompositeFormPanel");
		panelUIModel.putStringProperty("layout", "form");
		panelUIModel.putNumberProperty("height", 200);
		panelUIModel.putStringProperty("anchor", "100%");
		panelUIModel.putNumberProperty("labelWidth", 140);
		panelUIModel.putProperty(JxUIModelProperty.createPluginsProperty("JxObjLocator.getIdSetter()", false));

		bindingRowEditPanel(panelUIModel);

		/* Policer type */
		String m_policeType = keyValues.get("PolicerType");
			JxPanelUIModel pTypePanelUIModel = new JxPanelUIModel("PolicerTypePanel", "");
			pTypePanelUIModel.getUIModelDef().setDecoration(true);
			pTypePanelUIModel.putNumberProperty("labelWidth", 140);
			setPolicerTypeTableLayout(pTypePanelUIModel);
	
			ArrayList<String> allPolicerTypeChoices = getAllPolicerTypeChoices(cos);
			JxComboBoxUIModel policerTypeField = new JxComboBoxUIModel("PolicerType", allPolicerTypeChoices, "Policer Type", "text");
			policerTypeField.setEditable(false);
			policerTypeField.putBooleanProperty("allowBlank", false);
			// A new row, or one with a blank policer type, starts as RATE_LIMIT.
			String initValue = PolicerType.RATE_LIMIT.toString();
			if((m_policeType != null) && m_policeType.length() != 0){
				initValue = m_policeType;
			}
			policerTypeField.putStringProperty("value", initValue);
			policerTypeField.putNumberProperty("width", 270);
	
			pTypePanelUIModel.addChild(policerTypeField);

			// A help callout is shown only when a type was withheld. For example, if the COS lacks
			// MEDIUM_HIGH, neither blind type is offered, leaving 1 choice, which is less than 3.
			if(allPolicerTypeChoices.size() < TOTAL_POLICER_TYPE){
				JxButtonUIModel plpHelp = new JxButtonUIModel("callout", "", JxServlet.constructActionURL(QoSprofilePolicerTypeHelpDialogBuilder.class));
				plpHelp.putStringProperty("xtype", "jxCalloutButton");
				plpHelp.setStyleButton("icon", "jxComponenetHelpBtn");
				plpHelp.putStringProperty("style", "margin-left:9px;margin-top:4px;background:transparent;background-color:transparent;color:white;border-color:transparent;");
				plpHelp.putStringProperty("tooltip", QoSprofilePolicerTypeHelpDialogBuilder.getHelpMessage());
				pTypePanelUIModel.addChild(plpHelp);
			}

			panelUIModel.addChild(pTypePanelUIModel);

		// This empty container is the slot into which the partial loss-priority form is placed.
		JxContainerUIModel innerPanelUIModel = new JxContainerUIModel("EmptyPanel"); 
		panelUIModel.addChild(innerPanelUIModel);
		innerPanelUIModel.getUIModelDef().setDecoration(true);


		innerPanelUIModel.putStringProperty("layout", "fit");
		// The combo carries the slot's schema path and handler xtype, which ties a policer type
		// selection to the panel that holds the partial form.
		policerTypeField.putStringProperty("associatedPath", innerPanelUIModel.getUIModelDef().getSchemaPath());
		policerTypeField.putStringProperty("associatedHanderXType", "jxCompositeFormPanel");


		JxButtonUIModel submit = new JxButtonUIModel("roweditorsubmit", "Update", "");
		submit.putStringProperty("cls", "jx-blue-btn"); 

		JxButtonUIModel cancel = new JxButtonUIModel("rowformeditorcancel", "Cancel", "");
		cancel.putStringProperty("cls", "jxCancelBtn"); 

		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{submit, cancel});

		panelUIModel.putProperty(bbar.createButtonBarProps());


		return panelUIModel;
	
	}

/* ------------------------------- Partial form constructure ---------------------------------------------*/
	public JxUIModel constructPartialUIModel(){

		JxPanelUIModel panelUIModel = getPartialUIModel();
		panelUIModel.putStringProperty("layout", "form");
		panelUIModel.putNumberProperty("height", 200);

		bindingPartialUIProperty(panelUIModel);

		// The first data element is the selected policer type, still wrapped in double quotes, as
		// getPolicerType expects.
		ArrayList selectedDataList = JxFormBuilderAction.convertToDataArray(getRequest());
		String selected = (String)selectedDataList.get(0);


		buildPolicer(panelUIModel, selected);
		return panelUIModel;
	}

	protected void bindingRowEditPanel(JxPanelUIModel panelUIModel){
		panelUIModel.putBindingProperty(QoSProfilePolicerRowEditBean.class);
	}

	protected void bindingPartialUIProperty(JxPanelUIModel panelUIModel){
		panelUIModel.putBindingProperty(InnerPanelBean.class);
	}

	protected JxPanelUIModel getPartialUIModel(){
		return new JxPanelUIModel("InnerPanelBean", "");
	}

	/**
	 * Compares against quoted enum text, e.g. "\"" + name + "\"". Any unmatched or unquoted value
	 * falls back to RATE_LIMIT.
	 */
	protected PolicerType getPolicerType(String selected){
		PolicerType plicerType = PolicerType.RATE_LIMIT;
                if (selected.equals("\"" + PolicerType.SINGLE_RATE_THREE_COLOR_BLIND.toString() + "\"")) {
                        plicerType = PolicerType.SINGLE_RATE_THREE_COLOR_BLIND;
                } else if (selected.equals("\"" + PolicerType.TWO_RATE_THREE_COLOR_BLIND.toString() + "\"")) {
                        plicerType = PolicerType.TWO_RATE_THREE_COLOR_BLIND;
                } else if (selected.equals("\"" + PolicerType.SINGLE_RATE_THREE_COLOR_AWARE.toString() + "\"")) {
                        plicerType = PolicerType.SINGLE_RATE_THREE_COLOR_AWARE;
                } else if (selected.equals("\"" + PolicerType.TWO_RATE_THREE_COLOR_AWARE.toString() + "\"")) {
                        plicerType = PolicerType.TWO_RATE_THREE_COLOR_AWARE;
                }

		return plicerType;
	}

		
	protected void buildPolicer(JxPanelUIModel panelUIModel, String selected){

		PolicerType plicerType = getPolicerType(selected);
		// This is the row map cached by constructUIModel.
		HashMap<String, String>  keyValues = (HashMap<String, String>) JxServlet.getCurrentJxWebCache().getAttribute("SelectedRow");

		JxFieldSetUIModel lpFieldSet = new JxFieldSetUIModel("LossPriority", "Specify packet loss priority");
		lpFieldSet.getUIModelDef().setDecoration(true);
		lpFieldSet.putBooleanProperty("collapsible", false);
		lpFieldSet.putNumberProperty("width", PLP_FIELD_SET_WIDTH);
		panelUIModel.addChild(lpFieldSet);
		lpFieldSet.putNumberProperty("labelWidth", 130);
		setTableLayout(lpFieldSet);

		String cos = keyValues.get("Cos");
		Collection<PLPInMarking> schedulerPLP = QoSUtils.getDomainPLP(cos, QoSMessageCode.ERR_QOS_PROFILE_CREATION);

		buildGreenLossPriorityComboBox(lpFieldSet, plicerType, schedulerPLP, keyValues);
		// The PLP help callout sits right after the green combo, in the table's second column. It
		// appears when any of LOW, MEDIUM_LOW, MEDIUM_HIGH or HIGH is missing from the discovered
		// set.
		if(!isAllPLPAvaliable(schedulerPLP)){
			JxButtonUIModel plpHelp = new JxButtonUIModel("callout", "", JxServlet.constructActionURL(QoSprofilePLPHelpDialogBuilder.class));
			plpHelp.putStringProperty("xtype", "jxCalloutButton");
			plpHelp.setStyleButton("icon", "jxComponenetHelpBtn");
			plpHelp.putStringProperty("style", "margin-left:9px;margin-top:4px;background:transparent;background-color:transparent;color:white;border-color:transparent;");
			plpHelp.putStringProperty("tooltip", QoSprofilePLPHelpDialogBuilder.getHelpMessage());
			lpFieldSet.addChild(plpHelp);
		}
		buildYellowLossPriorityComboBox(lpFieldSet, plicerType, schedulerPLP, keyValues);
		buildRedLossPriorityComboBox(lpFieldSet, plicerType, schedulerPLP, keyValues);
	}

	/**
	 * Keeps the preferred level if it is offered, otherwise the first choice. For example,
	 * preferring LOW with choices [MEDIUM_LOW, HIGH] gives MEDIUM_LOW. Callers pass only non-empty
	 * lists.
	 */
	protected String getDefaultPLP(String plp, ArrayList<String> choices){
		for (String obj : choices) {
			if(plp.equals(obj)){
				return plp;
			}
		}
		return choices.get(0);
	}

	protected void buildGreenLossPriorityComboBox(JxFieldSetUIModel lpFieldSet, PolicerType plicerType, Collection<PLPInMarking>  plp, HashMap<String, String> keyValues){
  		String greenValue = keyValues.get("Green");                                                                                                                               
		ArrayList<String> greenLpChoices = getGreenLossPriorityChoices(plicerType, plp);

		// The field is reset before the check, so a band with no valid choices leaves green null
		// and adds no combo.
		green = null;
		if(greenLpChoices == null || greenLpChoices.size() == 0){
			return;
		}
		green = new JxComboBoxUIModel("Green", greenLpChoices, "Traffic < CIR", "text");
		green.setEditable(false);
		green.putBooleanProperty("allowBlank", false);
		green.putNumberProperty("width", 270);

		// Blank and "N/A" mean the row had no stored value, so the preferred default is used
		// instead.
		if( (greenValue == null) || (greenValue.length() == 0) || (greenValue.equals("N/A"))){
			green.putStringProperty("value", getDefaultPLP(PLPActionType.LOW.toString(), greenLpChoices));
		}else{
			green.putStringProperty("value", greenValue);
		}

		lpFieldSet.addChild(green);
	}


	protected void buildYellowLossPriorityComboBox(JxFieldSetUIModel lpFieldSet, PolicerType plicerType, Collection<PLPInMarking>  plp, HashMap<String, String> keyValues){
  		String yellowValue = keyValues.get("Yellow");                                                                                                                               

		// Rate-limit policers have no yellow band, so no yellow combo is added.
		if(plicerType == PolicerType.RATE_LIMIT){
			return;
		}

		ArrayList<String> yellowLpChoices = getYellowLossPriorityChoices(plicerType, plp);

		yellow = null;
		if(yellowLpChoices == null || yellowLpChoices.size() == 0){
			return;
		}

		yellow = new JxComboBoxUIModel("Yellow", yellowLpChoices, "CIR < Traffic < PIR", "text");
		yellow.setEditable(false);
		yellow.putBooleanProperty("allowBlank", false);
		yellow.putNumberProperty("width", 270);

		if( (yellowValue == null) || (yellowValue.length() == 0) || (yellowValue.equals("N/A"))){
			yellow.putStringProperty("value", getDefaultPLP(PLPActionType.MEDIUM_HIGH.toString(), yellowLpChoices));
		}else{
			yellow.putStringProperty("value", yellowValue);
		}
		// Yellow and red span both table columns, since only the green row shares its line with
		// the help callout.
		yellow.putNumberProperty("colspan", 2);

		lpFieldSet.addChild(yellow);
	}


	protected void buildRedLossPriorityComboBox(JxFieldSetUIModel lpFieldSet, PolicerType plicerType, Collection<PLPInMarking>  plp, HashMap<String, String> keyValues){
  		String redValue = keyValues.get("Red");                                                                                                                               

		ArrayList<String> redLpChoices = getRedLossPriorityChoices(plicerType, plp);

		red = null;
		if(redLpChoices == null || redLpChoices.size() == 0){
			return;
		}

		red = new JxComboBoxUIModel("Red", redLpChoices, "Traffic > PIR", "text");
		red.setEditable(false);
		red.putBooleanProperty("allowBlank", false);
		red.putNumberProperty("width", 270);

		// When no value is stored, DISCARD is preferred. DISCARD always passes getValidPLP, so it
		// is present whenever red has choices.
		if( (redValue == null) || (redValue.length() == 0) || (redValue.equals("N/A"))){
			red.putStringProperty("value", getDefaultPLP(PLPActionType.DISCARD.toString(), redLpChoices));
		}else{
			red.putStringProperty("value", redValue);
		}
		red.putNumberProperty("colspan", 2);

		lpFieldSet.addChild(red);
	}

	@Override
	protected String getUIModelDefRootName(){
		return "QoSProfileIngressPolicEditAction";
	}

	/**
	 * Serialises a fresh RATE_LIMIT row bean through the UI model definition. On any exception the
	 * stack trace is printed and an empty string is returned.
	 */
	public String loadData(){
		String jsonData = "";

		try{

			QoSProfilePolicerRowEditBean bean = new QoSProfilePolicerRowEditBean(PolicerType.RATE_LIMIT.toString());
			JxUIModelDef uiModelDef = getUIModelDef();
			JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(bean, uiModelDef, null);
			jsonData = new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
		}catch(Exception e){
			e.printStackTrace();
		}
	 
		System.out.println(" In QoSProfileIngressPolicEditAction : loadData() : jsonData = " + jsonData);

		return jsonData;
	}

	/**
	 * Rebuilds the bean from the submitted JSON using this class's UI model definition. It is left
	 * in the web cache under "NewRow" for later use.
	 */
	public void saveData(String dataString){
                JxUIModelDef uiModelDef = getUIModelDef(getUIModelDefRootName(), false);
                JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef).fromString(dataString);

                QoSProfilePolicerRowEditBean bean = (QoSProfilePolicerRowEditBean)new JxReflectionBasedDataStoreBinder().createBean(this.getClass().getClassLoader(), store);

		JxServlet.getCurrentJxWebCache().setAttribute("NewRow", bean);
        }


	/**
	 * A null cos yields an empty list. Otherwise RATE_LIMIT always comes first, and each
	 * three-colour type is added only if all its bands validate against the COS's discovered PLP
	 * set.
	 */
	public static ArrayList<String> getAllPolicerTypeChoices(String cos){

		ArrayList choices = new ArrayList<String>();

		if(cos == null){
			return choices;
		}

		Collection<PLPInMarking>  plp = QoSUtils.getDomainPLP(cos, QoSMessageCode.ERR_QOS_PROFILE_CREATION);

		choices.add(PolicerType.RATE_LIMIT.toString());
		if(isPolicerTypeValid(PolicerType.SINGLE_RATE_THREE_COLOR_BLIND, plp)){
			choices.add(PolicerType.SINGLE_RATE_THREE_COLOR_BLIND.toString());
		}
		if(isPolicerTypeValid(PolicerType.SINGLE_RATE_THREE_COLOR_AWARE, plp)){
			choices.add(PolicerType.SINGLE_RATE_THREE_COLOR_AWARE.toString());
		}
		if(isPolicerTypeValid(PolicerType.TWO_RATE_THREE_COLOR_BLIND, plp)){
			choices.add(PolicerType.TWO_RATE_THREE_COLOR_BLIND.toString());
		}
		if(isPolicerTypeValid(PolicerType.TWO_RATE_THREE_COLOR_AWARE, plp)){
			choices.add(PolicerType.TWO_RATE_THREE_COLOR_AWARE.toString());
		}

		return choices;
	}
	
	/**
	 * A type is valid only if its green, yellow and red bands each have at least one choice.
	 * Colour-aware types get no yellow candidates, so they always fail. Blind types pass when LOW
	 * and MEDIUM_HIGH are both discovered, since their red band always keeps DISCARD.
	 */
	protected static boolean isPolicerTypeValid(PolicerType pType, Collection<PLPInMarking>  plp){

		ArrayList<String> choices = getGreenLossPriorityChoices(pType, plp);
		if(choices == null || choices.size() == 0){
			return false;
		}

		choices = getYellowLossPriorityChoices(pType, plp);
		if(choices == null || choices.size() == 0){
			return false;
		}

		choices = getRedLossPriorityChoices(pType, plp);
		if(choices == null || choices.size() == 0){
			return false;
		}

		return true;
	}

	/**
	 * Filters candidates while keeping their order. An empty input gives an empty result.
	 */
	protected static ArrayList<String> getValidPLP(ArrayList choices, Collection<PLPInMarking>  plp){
		ArrayList<String> validChoices = new ArrayList<String>();
		String choice = null;

		Iterator iter = choices.iterator();
		while(iter.hasNext()){
			choice = (String)iter.next();
			// DISCARD is always allowed; other choices only if discovered on the scheduler
			if(choice.equals(PLPActionType.DISCARD.toString()) || 
				QoSUtils.isPLPInDiscoveredSchedulerPLP(choice, plp)){
				
				validChoices.add(choice);
			}
		}
		return validChoices;
	}

	/**
	 * Rate-limit offers four levels for green, and every three-colour type offers only LOW. Any
	 * other type gets no candidates.
	 */
	protected static ArrayList<String> getGreenLossPriorityChoices(PolicerType pType, Collection<PLPInMarking>  plp){

		ArrayList choices = new ArrayList<String>();
		if(pType == PolicerType.RATE_LIMIT){
			choices.add(PLPActionType.LOW.toString());
			choices.add(PLPActionType.MEDIUM_LOW.toString());
			choices.add(PLPActionType.MEDIUM_HIGH.toString());
			choices.add(PLPActionType.HIGH.toString());

		}else if((pType == PolicerType.SINGLE_RATE_THREE_COLOR_BLIND) || 
			  (pType == PolicerType.TWO_RATE_THREE_COLOR_BLIND) ||   
			  (pType == PolicerType.SINGLE_RATE_THREE_COLOR_AWARE) ||   
			  (pType == PolicerType.TWO_RATE_THREE_COLOR_AWARE) ){
			choices.add(PLPActionType.LOW.toString());
		}
		return getValidPLP(choices, plp);
	}


	/**
	 * Only the two blind types have yellow candidates, namely MEDIUM_HIGH alone.
	 */
	protected static ArrayList<String> getYellowLossPriorityChoices(PolicerType pType, Collection<PLPInMarking>  plp){
		ArrayList choices = new ArrayList<String>();

		if((pType == PolicerType.SINGLE_RATE_THREE_COLOR_BLIND) ||   
			(pType == PolicerType.TWO_RATE_THREE_COLOR_BLIND) ){

			choices.add(PLPActionType.MEDIUM_HIGH.toString());
		}

		return getValidPLP(choices, plp);
	}


	/**
	 * Rate-limit offers all four levels plus DISCARD, while the blind types offer HIGH and
	 * DISCARD. Colour-aware types get no red candidates.
	 */
	protected static ArrayList<String> getRedLossPriorityChoices(PolicerType pType, Collection<PLPInMarking>  plp){

		ArrayList choices = new ArrayList<String>();
		if(pType == PolicerType.RATE_LIMIT){
			choices.add(PLPActionType.LOW.toString());
			choices.add(PLPActionType.MEDIUM_LOW.toString());
			choices.add(PLPActionType.MEDIUM_HIGH.toString());
			choices.add(PLPActionType.HIGH.toString());
			choices.add(PLPActionType.DISCARD.toString());

		}else if( (pType == PolicerType.SINGLE_RATE_THREE_COLOR_BLIND) || (pType == PolicerType.TWO_RATE_THREE_COLOR_BLIND) ) {

			choices.add(PLPActionType.HIGH.toString());
			choices.add(PLPActionType.DISCARD.toString());
		}
		return getValidPLP(choices, plp);

	}
	/**
	 * This prefix is prepended to each key name when searching the row text in selectedRowData.
	 */
	protected String getKkeyPrefix(){
		return "$QoSProfileAddBuilderAction_Steps_IngressPolicerBean_PoliceBean_0_";
	}

	/**
	 * Data of two characters or fewer, such as "{}", gives an empty map. For each key, the last
	 * occurrence of prefix+key is used. If the remaining text contains "\"," anywhere, the value
	 * ends at its first comma; otherwise it ends at its last quote. Quotes and colons are then
	 * stripped. For example, `":"5","...` becomes 5, and a final `":"Low"}` becomes Low.
	 */
	protected HashMap<String, String> selectedRowData(ArrayList<String> keys, String data){

		String keyPrefix = getKkeyPrefix();
		HashMap<String, String>  rowKeyValuePairs = new HashMap<String, String> ();
		if( (data == null) || (data.length() <= 2)  ){
			return rowKeyValuePairs; // empty
		}
		Iterator<String> iter = keys.iterator();
		int keyIndex;
		int keyLength;
		while(iter.hasNext()){
			String oneKey = iter.next();
			keyIndex = data.lastIndexOf(keyPrefix + oneKey);
			keyLength = keyPrefix.length() + oneKey.length();

			if (keyIndex != -1){
				String oneValue_aft = data.substring(keyIndex + keyLength);

				int endIndex;
				if(oneValue_aft.indexOf("\",") != -1){
					endIndex = oneValue_aft.indexOf(",");
				}else{
					endIndex = oneValue_aft.lastIndexOf("\"");
				}
				String oneValue = oneValue_aft.substring(0, endIndex);
				oneValue = oneValue.replace("\"","");
				oneValue = oneValue.replace(":","");
				rowKeyValuePairs.put(oneKey, oneValue);
			}
		}
		return rowKeyValuePairs;
	}

	public String loadPartialData(JxUIModelDef uiModelDef){
		return null;
	}

	/**
	 * True only when LOW, MEDIUM_LOW, MEDIUM_HIGH and HIGH are all discovered; DISCARD is not
	 * checked.
	 */
	protected boolean isAllPLPAvaliable(Collection<PLPInMarking>  schedulerPLP){

		if(!QoSUtils.isPLPInDiscoveredSchedulerPLP(PLPActionType.LOW.toString(), schedulerPLP)){
			return false;
		}
		if(!QoSUtils.isPLPInDiscoveredSchedulerPLP(PLPActionType.MEDIUM_LOW.toString(), schedulerPLP)){
			return false;
		}
		if(!QoSUtils.isPLPInDiscoveredSchedulerPLP(PLPActionType.MEDIUM_HIGH.toString(), schedulerPLP)){
			return false;
		}
		if(!QoSUtils.isPLPInDiscoveredSchedulerPLP(PLPActionType.HIGH.toString(), schedulerPLP)){

			return false;
		}
		return true;
	}

	/**
	 * Appends the level name, with no separator, only when the scheduler lacks it.
	 */
	protected void appendMessage(StringBuffer plpmessage, String plp, Collection<PLPInMarking>  schedulerPLP){
		if(!QoSUtils.isPLPInDiscoveredSchedulerPLP(plp, schedulerPLP)){
			plpmessage.append(plp);
		}
	}

	/**
	 * The loss-priority fieldset uses two columns at 90% and 10%, for a combo and its optional
	 * help callout.
	 */
	protected void setTableLayout(JxUIModel model){
		JxTableFormLayout layout = new JxTableFormLayout(model);
		ArrayList<String> colWidths = new ArrayList<String>();
		colWidths.add("0.90");
		colWidths.add("0.10");
		layout.setColumnNWidth(model, 2, colWidths);
	}

	/**
	 * The policer type panel splits 60/40 between the combo and the help callout.
	 */
	protected void setPolicerTypeTableLayout(JxUIModel model){
		JxTableFormLayout layout = new JxTableFormLayout(model);
		ArrayList<String> colWidths = new ArrayList<String>();
		colWidths.add("0.60");
		colWidths.add("0.40");
		layout.setColumnNWidth(model, 2, colWidths);
	}

	/**
	 * These are the row fields the edit form needs; a key missing from the data is simply absent
	 * from the map.
	 */
	protected HashMap<String, String>  getKeyValues(String constructuiData){

		ArrayList<String> keys = new ArrayList<String>();

		keys.add("Cos");
		keys.add("PolicerType");
		keys.add("Green");
		keys.add("Yellow");
		keys.add("Red");
		return selectedRowData(keys, constructuiData);
	}
}
