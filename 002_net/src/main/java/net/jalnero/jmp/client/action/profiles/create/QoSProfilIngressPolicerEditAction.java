/*
 * Builds the row-editor form for one ingress policer entry and the loss-priority fields that
 * follow from the chosen policer type. constructUIModel parses the selected grid row out of the
 * event string, caches that row in the web cache, and offers a policer-type combo box whose
 * choices depend on the PLP levels QoSUtils.getDomainPLP returns for the row's class of service
 * and on whether an earlier row with the same class of service already fixes the type.
 * constructPartialUIModel later builds the green, yellow and red loss-priority combo boxes for the
 * selected type, reading the row back from the "SelectedRow" cache entry, so a constructUIModel
 * call carrying a Cos must come first. saveData binds the submitted JSON to a row-edit bean,
 * caches it as "NewRow" and drops the cached type choices.
 */
package net.jalnero.jmp.client.action.profiles.create;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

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
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.client.model.profiles.QoSProfilePolicerGridSerializableBean;
import net.jalnero.jmp.client.model.profiles.create.PolicerInnerPanelBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfilePolicerGridBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfilePolicerRowEditBean;
import net.jalnero.jmp.client.utils.QoSUtils;
import net.jalnero.jmp.qos.common.PLPActionType;
import net.jalnero.jmp.qos.common.PLPInMarking;
import net.jalnero.jmp.qos.common.PolicerType;
import net.jalnero.jmp.qos.common.constant.QoSMessageCode;

/**
 * Row-edit form action; the fields below carry state between the build methods of one request and,
 * through the web cache, between requests.
 */
public class QoSProfilIngressPolicerEditAction extends
		JxCompositeFormBuilderAction {
	
	/**
	 * Pixel width given to the loss-priority field set in buildPolicer.
	 */
	public static final int PLP_FIELD_SET_WIDTH =480;
	/**
	 * Web-cache key for the full policer-type choice list, marker included, so a later request
	 * without a Cos can reuse it; saveData removes it.
	 */
	public static final String POLICER_TYPE_CHOICES="PolicerTypeChoices";
	
	/**
	 * Marker that getAllPolicerTypeChoices puts first in the choice list; it is also stored as a
	 * cache attribute under its own name, telling the three color builders to lock each color to
	 * the row's current value.
	 */
	protected static String SAME_POLICER_TYPE ="SamePolicerType";
	/**
	 * A help callout is added when the full choice list has fewer entries than this; the list
	 * holds either the marker plus one type (2 entries), RATE_LIMIT alone (1), or RATE_LIMIT plus
	 * both pairs (5), so only the full list hides the help.
	 */
	protected int TOTAL_POLICER_TYPE = 3;
	protected boolean isWholeRow=false;
	
	/**
	 * green, yellow and red hold the combo boxes built last, or null when that color got no box;
	 * each build method reassigns its own field.
	 */
	protected JxComboBoxUIModel green = null;
	protected JxComboBoxUIModel yellow = null;
	protected JxComboBoxUIModel red = null;
	
	@Override
	protected JxUIModel constructUIModel()
	{
		// The event source is the serialized row string that getKeyValues parses into named
		// values.
		String constructuiData = (String) getRequest().getEvent().getSource();
		HashMap<String,String> keyValues = getKeyValues(constructuiData);
		String cos = keyValues.get("Cos");
		// Only a request that carries a Cos replaces the cached row; otherwise the earlier
		// "SelectedRow" entry stays for buildPolicer.
		if(cos!=null)
		{
			setWebCache(cos, keyValues);
		}
		
		JxPanelUIModel panelUIModel = new JxPanelUIModel(getUIModelDefRootName(),"");
		panelUIModel.putStringProperty("xtype", "jxCompositeFormPanel");
		panelUIModel.putStringProperty("layout", "form");
		panelUIModel.putNumberProperty("height", 200);
		panelUIModel.putStringProperty("anchor", "100%");
		panelUIModel.putNumberProperty("labelWidth",140);
		
		panelUIModel.putProperty(JxUIModelProperty.createPluginsProperty("JxObjLocator.getIdSetter()",false) );
		
		// Binding the panel to QoSProfilePolicerRowEditBean lets saveData turn the submitted data
		// store into that bean.
		bindingRowEditPanel(panelUIModel);
		
		String m_policeType = keyValues.get("PolicerType");
		JxPanelUIModel pTypePanelUIModel  = new JxPanelUIModel("PolicerTypePanel", "");
		pTypePanelUIModel.getUIModelDef().setDecoration(true);
		pTypePanelUIModel.putNumberProperty("labelWidth", 140);
		QoSUtils.setTableLayout(pTypePanelUIModel,"0.6","0.4");
		
		String id = keyValues.get("Id");
		
		ArrayList<String> allPolicerTypeChoices=null;
		// With a Cos the choices are recomputed and cached; without one the cached list is reused,
		// and if nothing is cached no policer-type combo box is built.
		if(cos!=null)
		{
			allPolicerTypeChoices= getAllPolicerTypeChoices(cos,id,keyValues);
			JxServlet.getCurrentJxWebCache().setAttribute(POLICER_TYPE_CHOICES, allPolicerTypeChoices);
		}
		else{
			allPolicerTypeChoices = (ArrayList<String>)(JxServlet.getCurrentJxWebCache().getAttribute(POLICER_TYPE_CHOICES));
		}
		
		JxComboBoxUIModel policerTypeField = null;
		if(allPolicerTypeChoices!=null)
		{
			// Working on a clone keeps the marker in the cached list, so later requests still see
			// it after it is removed here.
			ArrayList<String> policerTypeChoices = (ArrayList<String>)allPolicerTypeChoices.clone();
			boolean samePolicerType = false;
			// The attribute is cleared first so a marker left by an earlier row cannot lock the
			// colors of this one.
			JxServlet.getCurrentJxWebCache().removeAttribute(SAME_POLICER_TYPE);
			if (policerTypeChoices != null && policerTypeChoices.size() != 0
					&& SAME_POLICER_TYPE.equals(policerTypeChoices.get(0))) {
				policerTypeChoices.remove(0);
				samePolicerType = true;
				JxServlet.getCurrentJxWebCache().setAttribute(SAME_POLICER_TYPE, SAME_POLICER_TYPE);
			}
				
			policerTypeField = new JxComboBoxUIModel("PolicerType", policerTypeChoices, "Policer Type","text");
			policerTypeField.setEditable(false);
			policerTypeField.putBooleanProperty("allowBlank", false);
			// Initial value order: the single locked type when the marker was present, else the
			// row's own PolicerType when non-empty, else RATE_LIMIT.
			String initValue =PolicerType.RATE_LIMIT.toString();
			if(samePolicerType)
			{
				initValue = policerTypeChoices.get(0);
			}
			else if(m_policeType!=null && m_policeType.length()!=0)
			{
				initValue=m_policeType;
			}
			
			policerTypeField.putStringProperty("value", initValue);
			policerTypeField.putNumberProperty("width", 270);
			pTypePanelUIModel.addChild(policerTypeField);
			// The full list is passed so the size check counts the marker; the trimmed list feeds
			// the help text.
			setPolicerTypeHelpDialog(pTypePanelUIModel, cos, allPolicerTypeChoices, policerTypeChoices);
		}
		
		panelUIModel.addChild(pTypePanelUIModel);
		
		// Empty container that the partial UI model fills once a policer type is chosen.
		JxContainerUIModel innerPanelUIModel = new JxContainerUIModel("EmptyPanel");
		panelUIModel.addChild(innerPanelUIModel);
		innerPanelUIModel.getUIModelDef().setDecoration(true);
		innerPanelUIModel.putStringProperty("layout", "fit");
		
		if(policerTypeField!=null)
		{
			// The combo box carries the container's schema path and the handler xtype, linking a
			// type change to that container.
			policerTypeField.putStringProperty("associatedPath", innerPanelUIModel.getUIModelDef().getSchemaPath());
			policerTypeField.putStringProperty("associatedHanderXType", "jxCompositeFormPanel");
		}
		
		JxButtonUIModel submit = new JxButtonUIModel("roweditorsubmit","Update","");		
		submit.putStringProperty("cls","jx-blue-btn");
		JxButtonUIModel cancel = new JxButtonUIModel("rowformeditorcancel","Cancel","");
		cancel.putStringProperty("cls","jxCancelBtn");
		
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{submit,cancel});
		panelUIModel.putProperty(bbar.createButtonBarProps());
			
		return panelUIModel;
	}

	/**
	 * Adds a callout help button to the type panel when the full choice list is shorter than
	 * TOTAL_POLICER_TYPE; the tooltip text comes from the help builder using the trimmed choices
	 * and the class of service.
	 */
	protected void setPolicerTypeHelpDialog(JxPanelUIModel pTypePanelUIModel,String cos,ArrayList<String> allPolicerTypeChoices,ArrayList<String> policerTypeChoices )
	{
		if(allPolicerTypeChoices.size()<TOTAL_POLICER_TYPE)
		{
			JxButtonUIModel plpHelp=new JxButtonUIModel("callout","",JxServlet.constructActionURL(QoSprofilePolicerTypeHelpDialogBuilder.class));
			plpHelp.putStringProperty("xtype", "jxCalloutButton");
			plpHelp.setStyleButton("icon","jxComponenetHelpBtn");
			plpHelp.putStringProperty("style", "margin-left:9px;margin-top:4px;background:transparent;background-color:transparent;color:white;border-color:transparent;");
			plpHelp.putStringProperty("tooltip", QoSprofilePolicerTypeHelpDialogBuilder.getHelpMessage(policerTypeChoices,cos));
			pTypePanelUIModel.addChild(plpHelp);
			
		}
	}
	
	/**
	 * Stores the class of service under "SelectedCOS" and the whole parsed row under
	 * "SelectedRow"; getCacheKeyValues reads the latter back.
	 */
	protected void setWebCache(String cos,HashMap<String,String> keyValues)
	{
		JxServlet.getCurrentJxWebCache().setAttribute("SelectedCOS", cos);
		JxServlet.getCurrentJxWebCache().setAttribute("SelectedRow", keyValues);
	}
	/**
	 * Builds the inner panel for the chosen type; the selection is the first entry of the
	 * request's data array, still in quoted form.
	 */
	@Override
	public JxUIModel constructPartialUIModel()
	{
		JxPanelUIModel panelUIModel = getPartialUIModel();
		panelUIModel.putStringProperty("layout", "form");
		panelUIModel.putNumberProperty("height", 200);
		bindingPartialUIProperty(panelUIModel);

		ArrayList selectedDataList = JxFormBuilderAction.convertToDataArray(getRequest());
		String selected =(String)selectedDataList.get(0);
		
		buildPolicer(panelUIModel,selected);
	
		return panelUIModel;
	}
	
	/**
	 * The selection arrives JSON-quoted, so each type name is wrapped in quotes before comparing;
	 * for example "\"TWO_RATE_THREE_COLOR_AWARE\"" maps to that type, and any unmatched value,
	 * including an unquoted one, falls back to RATE_LIMIT.
	 */
	protected PolicerType getPolicerType(String selected)
	{
		PolicerType plicerType = PolicerType.RATE_LIMIT;
		if(selected.equals("\""+PolicerType.SINGLE_RATE_THREE_COLOR_BLIND.toString()+"\"") )
		{
			plicerType = PolicerType.SINGLE_RATE_THREE_COLOR_BLIND;
		}
		else if(selected.equals("\""+PolicerType.TWO_RATE_THREE_COLOR_BLIND.toString()+"\"") )
		{
			plicerType = PolicerType.TWO_RATE_THREE_COLOR_BLIND;
		}
		else if(selected.equals("\""+PolicerType.SINGLE_RATE_THREE_COLOR_AWARE.toString()+"\"") )
		{
			plicerType = PolicerType.SINGLE_RATE_THREE_COLOR_AWARE;
		}
		else if(selected.equals("\""+PolicerType.TWO_RATE_THREE_COLOR_AWARE.toString()+"\"") )
		{
			plicerType = PolicerType.TWO_RATE_THREE_COLOR_AWARE;
		}	
		return plicerType;
	}
	
	protected HashMap<String,String> getCacheKeyValues()
	{
		return (HashMap<String,String>) JxServlet.getCurrentJxWebCache().getAttribute("SelectedRow");
	}
	
	/**
	 * Order matters in the two-column table layout (0.9/0.1): green and its optional help callout
	 * share one row, then yellow and red each span both columns.
	 */
	protected void buildPolicer(JxPanelUIModel panelUIModel,String selected)
	{
		
		PolicerType plicerType = getPolicerType(selected);
			
		// This is the row cached by constructUIModel; with no cached row the get below throws
		// NullPointerException.
		HashMap<String,String> keyValues = getCacheKeyValues();
		
        JxFieldSetUIModel lpFieldSet = new JxFieldSetUIModel("LossPriority","Specify packet loss priority");
        lpFieldSet.getUIModelDef().setDecoration(true);
        lpFieldSet.putBooleanProperty("collapsible", false);
		lpFieldSet.putNumberProperty("width", PLP_FIELD_SET_WIDTH);
		panelUIModel.addChild(lpFieldSet);
		lpFieldSet.putNumberProperty("labelWidth", 130);
		QoSUtils.setTableLayout(lpFieldSet,"0.9","0.1");
				
		String cos =  keyValues.get("Cos");
		Collection<PLPInMarking> schedulerPLP = QoSUtils.getDomainPLP(cos,QoSMessageCode.ERR_QOS_PROFILE_CREATION);
		
		// Present only when constructUIModel found the marker, so all three colors are locked to
		// the row's values.
		String samePolicerType = (String) (JxServlet.getCurrentJxWebCache().getAttribute(SAME_POLICER_TYPE));
		buildGreenLossPriorityComboBox(lpFieldSet, plicerType, schedulerPLP, keyValues,samePolicerType);
		setPlpHelpDialog(lpFieldSet,cos,schedulerPLP);
	
		buildYellowLossPriorityComboBox(lpFieldSet, plicerType, schedulerPLP, keyValues,samePolicerType);
		buildRedLossPriorityComboBox(lpFieldSet, plicerType, schedulerPLP, keyValues,samePolicerType);
		
	}
	
	
	/**
	 * The help callout appears when any of the four non-discard levels is missing for the class of
	 * service; the class of service is cached under "SelectedHelpCos" for the help dialog builder.
	 */
	protected void setPlpHelpDialog(JxFieldSetUIModel lpFieldSet,String cos,Collection<PLPInMarking> schedulerPLP)
	{
		if(!isAllPLPAvaliable(schedulerPLP))
		{
			JxAbstractServlet.getCurrentJxWebCache().setAttribute("SelectedHelpCos", cos);
			JxButtonUIModel plpHelp=new JxButtonUIModel("callout","",JxServlet.constructActionURL(QoSprofilePLPHelpDialogBuilder.class));
			plpHelp.putStringProperty("xtype", "jxCalloutButton");
			plpHelp.setStyleButton("icon","jxComponenetHelpBtn");
			plpHelp.putStringProperty("style", "margin-left:9px;margin-top:4px;background:transparent;background-color:transparent;color:white;border-color:transparent;");
			plpHelp.putStringProperty("tooltip", QoSprofilePLPHelpDialogBuilder.getHelpMessage());
			lpFieldSet.addChild(plpHelp);
			
		}	
	}
	/**
	 * No partial data is loaded; the partial panel takes its values from the combo boxes' "value"
	 * properties.
	 */
	@Override
	public String loadPartialData(JxUIModelDef uiModelDef)
	{
		return null;
	}
	
	/**
	 * Returns plp when the list contains it, otherwise the first choice; for example LOW against
	 * [MEDIUM_HIGH] yields MEDIUM_HIGH. An empty list throws, so callers pass only non-empty
	 * lists.
	 */
	protected String getDefaultPLP(String plp,ArrayList<String> choices)
	{
		  Iterator iterator = choices.iterator();
		  
		  while(iterator.hasNext())
		  {
			  Object obj = (String)iterator.next();
			  if(plp.equals((String)obj))
			  {
				  return plp;
			  }
		  }
		  
		  return choices.get(0);
	}
	
	/**
	 * In the locked case the only choice is the row's current Green value; otherwise the value
	 * kept is the row's value when it is among the allowed choices, else LOW or the first choice.
	 * Returns null when no choice is allowed, and nothing is added then.
	 */
	protected  JxComboBoxUIModel buildGreenLossPriorityComboBox(JxFieldSetUIModel lpFieldSet,PolicerType plicerType,Collection<PLPInMarking> schedulerPLP,HashMap<String,String> keyValues,String samePolicerType)
	{
		String greenValue = keyValues.get("Green");
		green = null;
		if(samePolicerType!=null && samePolicerType.equals(SAME_POLICER_TYPE))
		{
			ArrayList<String> redLpChoices = new ArrayList<String>();
			redLpChoices.add(greenValue);	
			green = new JxComboBoxUIModel("Green",redLpChoices,"Traffic < CIR","text");
			green.putStringProperty("value", greenValue);
			
		}
		else
		{
			
			ArrayList<String> greenLpChoices =getGreenLossPriorityChoices(plicerType,schedulerPLP,keyValues);
		
			if(greenLpChoices!=null && greenLpChoices.size()!=0)
			{
				green = new JxComboBoxUIModel("Green",greenLpChoices,"Traffic < CIR","text");
				// Empty, "N/A" or no-longer-allowed values fall back to the default, so the box
				// never shows a value outside its list.
				if(greenValue==null || greenValue.length()==0 || greenValue.equals("N/A") || !greenLpChoices.contains(greenValue))
				{
					green.putStringProperty("value", getDefaultPLP(PLPActionType.LOW.toString(),greenLpChoices));
				}
				else{
					green.putStringProperty("value", greenValue);
				}
			}
		}
		
		if(green!=null)
		{
			green.setEditable(false);
			green.putBooleanProperty("allowBlank", false);
			green.putNumberProperty("width", 270);
			lpFieldSet.addChild(green);
		}	
		return green;
	}
	
	/**
	 * Rate-limit policers get no yellow box at all; the default is MEDIUM_HIGH, else the first
	 * allowed choice.
	 */
	protected  void buildYellowLossPriorityComboBox(JxFieldSetUIModel lpFieldSet,PolicerType plicerType,Collection<PLPInMarking> plp,HashMap<String,String> keyValues,String samePolicerType)
	{
		String yellowValue = keyValues.get("Yellow");
		
		
		yellow = null;
		
		if(plicerType!=PolicerType.RATE_LIMIT)
		{
			if(samePolicerType!=null && samePolicerType.equals(SAME_POLICER_TYPE))
			{
				ArrayList<String> redLpChoices = new ArrayList<String>();
				redLpChoices.add(yellowValue);	
				yellow = new JxComboBoxUIModel("Yellow",redLpChoices,"CIR < Traffic < PIR","text");
				yellow.putStringProperty("value", yellowValue);
				
			}
			else
			{
				
			
				ArrayList<String> yellowLpChoices =getYellowLossPriorityChoices(plicerType,plp,keyValues);
			
				
				if(yellowLpChoices!=null && yellowLpChoices.size()!=0)
				{
					yellow = new JxComboBoxUIModel("Yellow",yellowLpChoices,"CIR < Traffic < PIR","text");
					if(yellowValue==null || yellowValue.length()==0 || yellowValue.equals("N/A") || !yellowLpChoices.contains(yellowValue))
					{
						yellow.putStringProperty("value", getDefaultPLP(PLPActionType.MEDIUM_HIGH.toString(),yellowLpChoices));
					}
					else{
						yellow.putStringProperty("value", yellowValue);
					}
				}
			}
			if(yellow!=null)
			{
				yellow.setEditable(false);
				yellow.putBooleanProperty("allowBlank", false);
				yellow.putNumberProperty("width", 270);
				// Spanning both columns keeps yellow on its own row beside no help button.
				yellow.putNumberProperty("colspan", 2);
				
				lpFieldSet.addChild(yellow);
			}	
		}	
	}
	
	/**
	 * Default is DISCARD; every type getPolicerType returns lists DISCARD among its red choices
	 * and getValidPLP always keeps it, so the red box is built in every case.
	 */
	protected  void buildRedLossPriorityComboBox(JxFieldSetUIModel lpFieldSet,PolicerType plicerType,Collection<PLPInMarking> plp,HashMap<String,String> keyValues,String samePolicerType)
	{
		String redValue = keyValues.get("Red");
		
		
		if(samePolicerType!=null && samePolicerType.equals(SAME_POLICER_TYPE))
		{
			ArrayList<String> redLpChoices = new ArrayList<String>();
			redLpChoices.add(redValue);	
			red = new JxComboBoxUIModel("Red",redLpChoices,"Traffic > PIR","text");
			red.putStringProperty("value", redValue);
			
		}
		else
		{
			ArrayList<String> redLpChoices =getRedLossPriorityChoices(plicerType,plp);	
			red = null;
			if(redLpChoices!=null && redLpChoices.size()!=0)
			{
				red = new JxComboBoxUIModel("Red",redLpChoices,"Traffic > PIR","text");
				if(redValue==null || redValue.length()==0 || redValue.equals("N/A") || !redLpChoices.contains(redValue))
				{
					red.putStringProperty("value", getDefaultPLP(PLPActionType.DISCARD.toString(),redLpChoices));
				}
				else{
					red.putStringProperty("value", redValue);
					
				}
			}
		}
		if(red!=null)
		{
			red.setEditable(false);
			red.putBooleanProperty("allowBlank", false);
			red.putNumberProperty("width", 270);
			red.putNumberProperty("colspan", 2);
			lpFieldSet.addChild(red);
		}	
	}
	
	/**
	 * Returns either the marker followed by the type already used for this class of service, or
	 * RATE_LIMIT plus the blind and aware variant of each rate family that passes validation.
	 */
	public ArrayList<String> getAllPolicerTypeChoices(String cos,String id,HashMap<String,String> keyValues)
	{
		ArrayList<String> choices= new ArrayList<String>();
		if(cos==null)
		{
			return choices;
		}
		String selectedPolicerType = getSelectedPolicerType(cos,id);
		if(selectedPolicerType!=null)
		{
			choices.add(SAME_POLICER_TYPE);
			choices.add(selectedPolicerType);		
		}
		else
		{
		
		Collection<PLPInMarking> plp = QoSUtils.getDomainPLP(cos,QoSMessageCode.ERR_QOS_PROFILE_CREATION);
		
	
		choices.add(PolicerType.RATE_LIMIT.toString());
		
		// Each pair is validated through its blind type only; both pairs then need LOW for green
		// and MEDIUM_HIGH for yellow to be discovered, so they appear together or not at all.
		if(isPolicerTypeValid(PolicerType.SINGLE_RATE_THREE_COLOR_BLIND, plp, keyValues))
		{
			choices.add(PolicerType.SINGLE_RATE_THREE_COLOR_BLIND.toString());
			choices.add(PolicerType.SINGLE_RATE_THREE_COLOR_AWARE.toString());
		}	
		
		if(isPolicerTypeValid(PolicerType.TWO_RATE_THREE_COLOR_BLIND, plp, keyValues))
		{
			choices.add(PolicerType.TWO_RATE_THREE_COLOR_BLIND.toString());
			choices.add(PolicerType.TWO_RATE_THREE_COLOR_AWARE.toString());
		}
		}
		
		return choices;	
	}
	
	/**
	 * Reads the grid bean cached under "CurrentGrid"; getSelectedPolicerType needs it present.
	 */
	protected QoSProfilePolicerGridSerializableBean getCachedPolicerList()
	{
		return (QoSProfilePolicerGridSerializableBean)JxAbstractServlet.getCurrentJxWebCache().getAttribute("CurrentGrid");
	}
	
	/**
	 * Returns the first non-empty type, in list order, among rows with the same class of service,
	 * possibly the edited row itself, but only when an earlier row with a lower id exists;
	 * otherwise null.
	 */
	protected String getSelectedPolicerType(String cos,String id)
	{
		QoSProfilePolicerGridSerializableBean policeListBean = getCachedPolicerList();
		List<Object> policerList = policeListBean.getPoliceBean();
		
		QoSProfilePolicerGridBean policerBean = null;
		String policerType=null;
		
		if (isSamePolicerType(cos, id, policerList)) {
			for (Object policer : policerList) {
				policerBean = (QoSProfilePolicerGridBean) policer;
				policerType = policerBean.getPolicerType();
				if (cos.equals(policerBean.getCos()) && policerType != null && policerType.length() != 0)
				{
					return policerType;
				}
			}
		}
		
		return null;	
	}
	
	 /**
	  * True when at least one row with the same class of service has a smaller id than idStr; for
	  * example ids 1 and 2 give true for 2 and false for 1. A non-numeric id throws
	  * NumberFormatException.
	  */
	 public static boolean isSamePolicerType( String cos, String idStr, List<Object> policerList)
	 {
		  QoSProfilePolicerGridBean policerBean = null;
		  List<Integer> indexOfRow = new ArrayList<Integer>();
		  int i=0;
		  int id = Integer.parseInt(idStr);
		  
		  for (Object policer : policerList)
		  {
			 policerBean = (QoSProfilePolicerGridBean) policer;
			 if(cos.equals(policerBean.getCos()) && id>policerBean.getId())
			 {
				 ++i;
			 }
		  }
		  
		  if(i>0)
		  {
			  return true;
		  }
		  else
		  {
			  return false;
		  }	  
	 }
	
	/**
	 * A type is offered only when each of green, yellow and red keeps at least one choice after
	 * filtering against the discovered PLP levels.
	 */
	protected boolean isPolicerTypeValid(PolicerType pType,Collection<PLPInMarking> schedulerPLP,HashMap<String,String> keyValues)
	{
		ArrayList<String> choices =getGreenLossPriorityChoices(pType,schedulerPLP,keyValues);
		
		if(choices==null || choices.size()==0)
		{
			return false;
		}
		
		choices =getYellowLossPriorityChoices(pType,schedulerPLP,keyValues);
		
		if(choices==null || choices.size()==0)
		{
			return false;
		}
		
		choices =getRedLossPriorityChoices(pType,schedulerPLP);
		if(choices==null || choices.size()==0)
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Filters in the original order, so the first surviving entry is the fallback used by
	 * getDefaultPLP.
	 */
	protected ArrayList<String>  getValidPLP(ArrayList choices,Collection<PLPInMarking> plp)
	{
		ArrayList<String> validChoices = new ArrayList<String>();
		String choice=null;
		//keep discard, and any PLP that this domain has
		for(Object obj: choices)
		{
			choice = (String)obj;
			if(choice.equals(PLPActionType.DISCARD.toString()) || QoSUtils.isPLPInDiscoveredSchedulerPLP((String)obj,plp))
			{
				validChoices.add(choice);
			}	
		}
		
		return validChoices;
	}
	
	/**
	 * RATE_LIMIT allows all four non-discard levels, blind types only LOW, and aware types follow
	 * the row's incoming LossPriority; any other type yields an empty list.
	 */
	protected ArrayList<String>  getGreenLossPriorityChoices(PolicerType pType,Collection<PLPInMarking> schedulerPLP,HashMap<String,String> keyValues)
	{
		ArrayList<String> choices = new ArrayList<String>();
		
		if(pType==PolicerType.RATE_LIMIT)
		{
			choices.add(PLPActionType.LOW.toString());
			choices.add(PLPActionType.MEDIUM_LOW.toString());
			choices.add(PLPActionType.MEDIUM_HIGH.toString());
			choices.add(PLPActionType.HIGH.toString());			
		}
		else if(pType==PolicerType.SINGLE_RATE_THREE_COLOR_BLIND || pType==PolicerType.TWO_RATE_THREE_COLOR_BLIND)
		{
			choices.add(PLPActionType.LOW.toString());
		}
		else if(pType==PolicerType.SINGLE_RATE_THREE_COLOR_AWARE || pType==PolicerType.TWO_RATE_THREE_COLOR_AWARE)
		{
		    buildGreenColorAwareChoices(choices,keyValues);	
		}
		
		return getValidPLP(choices,schedulerPLP);
	}

	/**
	 * Aware green keeps the incoming level and adds MEDIUM_HIGH after LOW or DISCARD after HIGH;
	 * for example LOW gives [LOW, MEDIUM_HIGH]. LossPriority must be present in keyValues.
	 */
	protected void buildGreenColorAwareChoices(ArrayList choices,HashMap<String,String> keyValues)
	{
		String plp = keyValues.get("LossPriority");
		choices.add(plp);
	
		if(plp.equals(PLPActionType.LOW.toString()))
		{
			choices.add(PLPActionType.MEDIUM_HIGH.toString());
		}
		
		if(plp.equals(PLPActionType.HIGH.toString()))
		{
			choices.add(PLPActionType.DISCARD.toString());
		}
	}
	
	
	/**
	 * RATE_LIMIT yields an empty list here; the yellow builder skips that type and validation
	 * never checks it.
	 */
	protected ArrayList<String>  getYellowLossPriorityChoices( PolicerType pType,Collection<PLPInMarking> plp,HashMap<String,String> keyValues)
	{
		ArrayList<String> choices = new ArrayList<String>();
		
		if(pType==PolicerType.SINGLE_RATE_THREE_COLOR_BLIND || pType==PolicerType.TWO_RATE_THREE_COLOR_BLIND)
	    {
			choices.add(PLPActionType.MEDIUM_HIGH.toString());
		}
		else if(pType==PolicerType.SINGLE_RATE_THREE_COLOR_AWARE || pType==PolicerType.TWO_RATE_THREE_COLOR_AWARE)
		{
			buildYellowColorAwareChoices(choices,keyValues);			
		}
		
		return getValidPLP(choices,plp);
	}
	
	/**
	 * Aware yellow maps LOW to [MEDIUM_HIGH], HIGH to [HIGH, DISCARD] and any other level to
	 * itself, for example MEDIUM_LOW to [MEDIUM_LOW].
	 */
	protected void buildYellowColorAwareChoices(ArrayList choices,HashMap<String,String> keyValues)
	{
		String plp = keyValues.get("LossPriority");
		if(plp.equals(PLPActionType.LOW.toString()))
		{
			choices.add(PLPActionType.MEDIUM_HIGH.toString());
		}
		else{
			choices.add(plp);
		
			if(plp.equals(PLPActionType.HIGH.toString()))
			{
				choices.add(PLPActionType.DISCARD.toString());
			}
		}		
	}
	
	/**
	 * RATE_LIMIT offers every level plus DISCARD; blind and aware types offer HIGH and DISCARD.
	 */
	protected ArrayList<String>  getRedLossPriorityChoices( PolicerType pType,Collection<PLPInMarking> plp)
	{
		ArrayList<String> choices = new ArrayList<String>();
		
		if(pType==PolicerType.RATE_LIMIT)
		{
			choices.add(PLPActionType.LOW.toString());
			choices.add(PLPActionType.MEDIUM_LOW.toString());
			choices.add(PLPActionType.MEDIUM_HIGH.toString());
			choices.add(PLPActionType.HIGH.toString());
			choices.add(PLPActionType.DISCARD.toString());
		}
		else if(pType==PolicerType.SINGLE_RATE_THREE_COLOR_BLIND || pType==PolicerType.TWO_RATE_THREE_COLOR_BLIND)
		{
			
			choices.add(PLPActionType.HIGH.toString());
			choices.add(PLPActionType.DISCARD.toString());
		}
		else if(pType==PolicerType.SINGLE_RATE_THREE_COLOR_AWARE || pType==PolicerType.TWO_RATE_THREE_COLOR_AWARE)
		{
		  
			choices.add(PLPActionType.HIGH.toString());
			choices.add(PLPActionType.DISCARD.toString());
		}
			
		return getValidPLP(choices,plp);
	}
	
	/**
	 * Finds each key by its last occurrence after the prefix and cuts the value at the first comma
	 * when a quote-comma follows, else at the last quote; for example the text after the Cos key,
	 * ":"Gold","..., gives ":"Gold" and then Gold once quotes and colons are stripped.
	 */
	protected HashMap<String,String> selectedRowData(ArrayList<String> keys, String data)
	{
		String keyPrefix = getkeyPrefix();
		HashMap<String,String> rowKeyValuePairs = new HashMap<String,String>();
		
		// Data of two characters or less yields an empty map, and keys not found are simply
		// absent, so lookups return null.
		if (data != null && data.length() > 2)
		{  
			int keyIndex = 0;
			int keyLength = 0;
			int endIndex = 0;
			String oneValue_aft = "";
			String oneValue = "";
			for (String oneKey : keys)
			{
				keyIndex = data.lastIndexOf(keyPrefix + oneKey);
				keyLength = keyPrefix.length() + oneKey.length();
				if (keyIndex != -1 )
				{					
					oneValue_aft = data.substring(keyIndex + keyLength);
					if( oneValue_aft.indexOf("\",") != -1)
					{
					    endIndex =  oneValue_aft.indexOf(",");
					}
					else{
						endIndex = oneValue_aft.lastIndexOf("\"");
					}	
					oneValue= oneValue_aft.substring(0, endIndex);
					oneValue = oneValue.replace("\"", "");
					// Every colon is removed, not only the separator, so values cannot keep
					// colons.
					oneValue = oneValue.replace(":", "");
					rowKeyValuePairs.put(oneKey, oneValue);
				}							
			}	
		}
		
		return rowKeyValuePairs;
	}	
	
	/**
	 * Checks only the four non-discard levels, since DISCARD is kept by getValidPLP regardless of
	 * discovery.
	 */
	protected boolean isAllPLPAvaliable(Collection<PLPInMarking> schedulerPLP)
	{
		
		if(!QoSUtils.isPLPInDiscoveredSchedulerPLP(PLPActionType.LOW.toString(),schedulerPLP))
		{
			return false;
		}
		
		if(!QoSUtils.isPLPInDiscoveredSchedulerPLP(PLPActionType.MEDIUM_LOW.toString(),schedulerPLP))
		{
			return false;
		}
		
		if(!QoSUtils.isPLPInDiscoveredSchedulerPLP(PLPActionType.MEDIUM_HIGH.toString(),schedulerPLP))
		{
			return false;
		}
		
		if(!QoSUtils.isPLPInDiscoveredSchedulerPLP(PLPActionType.HIGH.toString(),schedulerPLP))
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Appends the level name, with no separator, only when that level was not discovered.
	 */
	protected void appendMessage(StringBuffer plpmessage,String plp ,Collection<PLPInMarking> schedulerPLP)
	{
		if(!QoSUtils.isPLPInDiscoveredSchedulerPLP(plp,schedulerPLP))
		{
			plpmessage.append(plp);
		
		}
	}
	
	   
	/**
	 * Prefix of the field names in the serialized row; subclasses can override it together with
	 * the panel and binding hooks below.
	 */
	protected String getkeyPrefix()
	{
		return  "$QoSProfileCreateBuilderAction_Steps_IngressPolicerPanelBean_PolicerList_0_";
	}
	
	protected JxPanelUIModel getPartialUIModel()
	{
		return new JxPanelUIModel("PolicerInnerPanelBean","");
	}

	protected void bindingPartialUIProperty(JxPanelUIModel panelUIModel)
	{
		panelUIModel.putBindingProperty(PolicerInnerPanelBean.class);	
	}

	protected void bindingRowEditPanel (JxPanelUIModel panelUIModel)
	{
		panelUIModel.putBindingProperty(QoSProfilePolicerRowEditBean.class);	
	}
	
	
	/**
	 * Only these seven keys are extracted from the row string; every other field is ignored.
	 */
	protected HashMap<String,String> getKeyValues(String constructuiData)
	{
		ArrayList<String> keys = new ArrayList<String>();
		keys.add("Id");
		keys.add("Cos");
		keys.add("LossPriority");
		keys.add("PolicerType");
		keys.add("Green");
		keys.add("Yellow");
		keys.add("Red");
		
		return selectedRowData(keys,constructuiData);
	}
	
	
	
	  /**
	   * Rebuilds the UI model definition from the root name, parses the JSON data string against
	   * it, binds the store to the bean type set by bindingRowEditPanel, and caches the result.
	   */
	  @Override
	  public void saveData(String dataString)
	  {
		 JxUIModelDef uiModelDef = getUIModelDef(getUIModelDefRootName(), false);
		 JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef).fromString(dataString);
		 QoSProfilePolicerRowEditBean bean = (QoSProfilePolicerRowEditBean) new JxReflectionBasedDataStoreBinder().createBean(this.getClass().getClassLoader(), store);
		 cacheNewRow(bean);
		 // Dropping the cached choices makes a later request without a Cos find no stale list, so
		 // it builds no policer-type combo box.
		 JxServlet.getCurrentJxWebCache().removeAttribute(POLICER_TYPE_CHOICES);

		
	 }	
	  
	  /**
	   * The bean is left in the web cache under "NewRow" for whatever reads the edited row next.
	   */
	  protected void cacheNewRow(QoSProfilePolicerRowEditBean bean)
	  {
		  JxServlet.getCurrentJxWebCache().setAttribute("NewRow", bean);
	  }
	  
	  
		/**
		 * Returns an empty string; the form's values come from the parsed row rather than loaded
		 * data.
		 */
		@Override
		public String loadData() {
			return "";
		}
		
		
	  
}
