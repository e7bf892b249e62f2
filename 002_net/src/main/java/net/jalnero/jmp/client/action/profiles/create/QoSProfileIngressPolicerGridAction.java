/*
 * Builds an editable ingress policer grid with one row per class-of-service and loss-priority pair
 * taken from the cached classifier list ("ClassifyBABean"). The grid's rows are kept across
 * requests in the session cache under "CurrentGrid". constructUIModel(parent) declares the row
 * schema, binds the columns to it and attaches a row-form editor whose URL comes from the
 * overridable getEitorURL. getData rebuilds the rows through buildPolicerList. That rebuild reuses
 * cached rows matched on both class and loss priority and passes them through addExistRow.
 * addExistRow folds a pending edit ("SelectedRow" plus "NewRow") into them, and for some policer
 * types uses getColorAwarePlp to derive colour values from each row's loss priority.
 */
package net.jalnero.jmp.client.action.profiles.create;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.action.grid.JxGridBuilderAction;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.grid.JxEditorGridPanelUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.client.model.profiles.QoSProfilePolicerGridSerializableBean;
import net.jalnero.jmp.client.model.profiles.create.PolicerInnerPanelBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfileClassifyBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfileClassifyPanelBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfilePolicerGridBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfilePolicerRowEditBean;
import net.jalnero.jmp.qos.common.PLPActionType;
import net.jalnero.jmp.qos.common.PolicerType;

public class QoSProfileIngressPolicerGridAction extends JxGridBuilderAction {
	
	
	/**
	 * Schema field names; COS and LOSS_PRIORITY double as the keys read from the cached
	 * "SelectedRow" map.
	 */
	public static final String GRID_ID = "Id";
	public static final String COS = "Cos";
	protected static final String LOSS_PRIORITY = "LossPriority";
	public static final String POLICER_TYPE = "PolicerType";
	public static final String GREEN = "Green";
	public static final String YELLOW = "Yellow";
	public static final String RED = "Red";
	/**
	 * Column headers shown in the grid.
	 */
	public static final String COS_COLUMN_NAME = "Class of Service";
	protected static final String LOSS_PRIORITY_COLUMN_NAME = "Loss Priority";
	protected static final String POLICER_TYPE_COLUMN_NAME = "Policer Type";
	public static final String GREEN_COLUMN_NAME = "Traffic < CIR";
	public static final String YELLOW_COLUMN_NAME = "CIR < Traffic < PIR";
	public static final String RED_COLUMN_NAME = "Traffic > PIR";
    public static final String PLP = "Specify packet loss priority";
    public static final String ID = "id";
    public static final String GREEN_ICON_ID = "policerGreen";
    public static final String YELLOW_ICON_ID = "policerYellow";
    public static final String RED_ICON_ID = "policerRed";
	
	public QoSProfileIngressPolicerGridAction() {
		super();
	}

	@Override
	public JxUIModel constructUIModel() {
		return null;
	}

	@Override
	public JxUIModel constructUIModel(JxPanelUIModel parentUiModel) {
		JxEditorGridPanelUIModel uiModel = new JxEditorGridPanelUIModel("PolicerList", "");
		// Lets the grid scroll when its rows exceed the panel.
		uiModel.putBooleanProperty("autoScroll", true);
		uiModel.putStringProperty("anchor", "100%");
		uiModel.putStringProperty("layout", "fit");
		uiModel.getUIModelDef().setParentAttr(parentUiModel.getUIModelDef());
		uiModel.setXType("JxRowFormEditGridPanel");
		
		//Adding plugins dynamically
		String editorURL = getEitorURL();
		
		Collection<JxUIModelProperty> plugins = new ArrayList<JxUIModelProperty>();
		plugins.add(JxUIModelProperty.createPluginsProperty("new Jx.form.JxRowFormEditor2({ layout: 'fit', editorURL: '" + editorURL + "'})", false));
		
		uiModel.putBooleanProperty("checkBoxSelection", false);
		
  	    createPoliceCollectionRootSchema(uiModel);
  	    JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
  	    // The collection node exists only after createPoliceCollectionRootSchema has run on the
  	    // line above.
  	    JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
  	    
  	    uiModel.setHttpProxyUrl(JxServlet.constructActionURL(this.getClass()));
		
		uiModel.appendIDColumn(getSchemaPath(collectionNode, "Id"));
		uiModel.appendColumn(new JxGridColumnConfig(COS_COLUMN_NAME, getSchemaPath(collectionNode, COS)));
		
		// Loss priority is shown as its own column because rows are told apart by class and loss
		// priority together.
		uiModel.appendColumn(new JxGridColumnConfig(LOSS_PRIORITY_COLUMN_NAME, getSchemaPath(collectionNode, LOSS_PRIORITY)));
		uiModel.appendColumn(new JxGridColumnConfig(POLICER_TYPE_COLUMN_NAME, getSchemaPath(collectionNode, POLICER_TYPE)));
		JxGridColumnConfig greenColumn = new JxGridColumnConfig(GREEN_COLUMN_NAME, getSchemaPath(collectionNode, GREEN));
		uiModel.appendColumn(greenColumn);
		greenColumn.setAttribute(ID, JxUIModelProperty.createStringProperty(ID, GREEN_ICON_ID, null, false));
		JxGridColumnConfig yellowColumn = new JxGridColumnConfig(YELLOW_COLUMN_NAME, getSchemaPath(collectionNode, YELLOW));
		uiModel.appendColumn(yellowColumn);
		yellowColumn.setAttribute(ID, JxUIModelProperty.createStringProperty(ID, YELLOW_ICON_ID, null, false));
		JxGridColumnConfig redColumn = new JxGridColumnConfig(RED_COLUMN_NAME, getSchemaPath(collectionNode, RED));
		uiModel.appendColumn(redColumn);
		redColumn.setAttribute(ID, JxUIModelProperty.createStringProperty(ID, RED_ICON_ID, null, false));
		
		JxUIModelProperty pluginProp = JxUIModelProperty.createCollectionProperty("plugins", plugins, null, false);
		uiModel.putProperty(pluginProp);
		


		return uiModel;
	}
	
	protected String getEitorURL(){
		return JxServlet.constructActionURL(QoSProfilIngressPolicerEditAction.class);
	}

	/**
	 * Adds a collection child bound to the policer row bean, keyed by an unquoted numeric Id, with
	 * one child per field; returns the root schema.
	 */
	public static JxUIModelDef createPoliceCollectionRootSchema(JxGridUIModel uiModel){
		JxUIModelDef objectDataDef = uiModel.getUIModelDef();

		JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(
				JxUIModelDef.getCollectionChildMarker(), false, objectDataDef);
		objectDataGridStarDef.putBindingProperty(QoSProfilePolicerGridBean.class);
		objectDataGridStarDef.setTransient(true);
		
		JxUIModelDef idDef = JxUIModelDef.createChild(GRID_ID, false, objectDataGridStarDef);
		objectDataGridStarDef.setKeyAttr(idDef);
		idDef.setQuotesNeededForData(false);
		
		JxUIModelDef.createChild(COS, false, objectDataGridStarDef);
		JxUIModelDef.createChild(LOSS_PRIORITY, false, objectDataGridStarDef);
		JxUIModelDef.createChild(POLICER_TYPE, false, objectDataGridStarDef);
		JxUIModelDef.createChild(GREEN, false, objectDataGridStarDef);
		JxUIModelDef.createChild(YELLOW, false, objectDataGridStarDef);
		JxUIModelDef.createChild(RED, false, objectDataGridStarDef);
		
		return objectDataDef;
	}
	
	@Override
	protected String getUIModelDefRootName() {
		return QoSProfileIngressPolicerGridAction.class.getSimpleName();
	}
	
	/**
	 * When the classify bean or its list is missing, this returns an empty list and leaves any
	 * cached grid in place, so a later call can still reuse those rows.
	 */
	public static List<Object> getData(){
		QoSProfilePolicerGridSerializableBean cacheGridBean = (QoSProfilePolicerGridSerializableBean)JxAbstractServlet.getCurrentJxWebCache().getAttribute("CurrentGrid");
		QoSProfileClassifyPanelBean cachedBean = (QoSProfileClassifyPanelBean)JxAbstractServlet.getCurrentJxWebCache().getAttribute("ClassifyBABean");
		List<Object> policerList = new ArrayList<Object>();
		if (cachedBean == null){
			return policerList;
		}
		List<Object> classifyList = cachedBean.getClassifyList();
		if (classifyList == null){
			return policerList;
		}	
		buildPolicerList(cacheGridBean, classifyList, policerList);
		QoSProfilePolicerGridSerializableBean policeListBean = new QoSProfilePolicerGridSerializableBean(policerList);
		
		JxAbstractServlet.getCurrentJxWebCache().setAttribute("CurrentGrid", policeListBean);
				
		return policerList;
	}
	
	/**
	 * Appends into the caller's list rather than returning one, in classifyList order; cached rows
	 * whose class and loss-priority pair is no longer classified are dropped.
	 */
	protected static void buildPolicerList(QoSProfilePolicerGridSerializableBean cacheGridBean, List<Object> classifyList, List<Object> policeList){
		List<Object> cacheGridRows = null;
		if (cacheGridBean != null){
			cacheGridRows = cacheGridBean.getPoliceBean();
		}
		 

		// Declared outside the loop: with no cached rows it stays null, so every entry becomes a
		// new row; otherwise it is reassigned for each entry.
		QoSProfilePolicerGridBean r= null;
		int id = 1;
		if (cacheGridRows != null){
			for (Object o : cacheGridRows){
				// Example: cached ids 3 and 7 make the first new row 8.
				id = Math.max(id, ((QoSProfilePolicerGridBean)o).getId() + 1);
			}
		}
		String cos;
		String lossPriority;

		for (Iterator<Object> iterator = classifyList.iterator();iterator.hasNext();){

			QoSProfileClassifyBean classifyBean = (QoSProfileClassifyBean)iterator.next();
			cos = classifyBean.getCos();
			lossPriority = classifyBean.getLossPriority();					

			if (cacheGridRows != null){
				// A cached row is reused only if both class and loss priority match.
				r = getExistGridRows(cacheGridRows, cos, lossPriority);
			}

			if (r == null){
				// New rows are numbered above every cached row id.
				policeList.add(new QoSProfilePolicerGridBean(id++, cos, lossPriority, "" ,"" , "" ,  ""));
			}
			else{
				addExistRow(policeList, r);						
			}		  		

		}
	}
	
	/**
	 * Adds r either unchanged or rebuilt from the pending edit. The edit applies only when the
	 * selected class equals r's class and "NewRow" carries an inner panel.
	 */
	protected static void addExistRow( List<Object> policeList, QoSProfilePolicerGridBean r){
		String green = null;
		String yellow = null;
		String red = null;
		String policerType = null;
		String newRowPolicerType = null;
		QoSProfilePolicerGridBean policerBean = null;
		@SuppressWarnings("unchecked")
		HashMap<String, String> keyValues = (HashMap<String, String>)JxAbstractServlet.getCurrentJxWebCache().getAttribute("SelectedRow");
		String selCos = null;
		String selPlp = null;
		if (keyValues != null){
			selCos = keyValues.get(COS);
			selPlp = keyValues.get(LOSS_PRIORITY);						
		}

		QoSProfilePolicerRowEditBean newRow = (QoSProfilePolicerRowEditBean)JxAbstractServlet.getCurrentJxWebCache().getAttribute("NewRow");
		PolicerInnerPanelBean innerPanelBean = null;
		if (newRow != null) innerPanelBean = newRow.getPolicerInnerPanelBean();

		if (selCos != null && selCos.equals(r.getCos()) && innerPanelBean != null){
			// Receives only the rows buildPolicerList has added so far, not the whole grid. When
			// it returns true, the rebuilt row shows a blank policer type.
			boolean samePolicerType = QoSProfilIngressPolicerEditAction.isSamePolicerType(selCos, String.valueOf(r.getId()), policeList);
			green = innerPanelBean.getGreen();
			newRowPolicerType = newRow.getPolicerType();
			// Missing or empty colour values become "N/A"; yellow and red follow the same rule.
			if (green == null || green.length() ==0) green = "N/A";

			yellow = innerPanelBean.getYellow();
			if (yellow == null || yellow.length() == 0) yellow = "N/A";

			red = innerPanelBean.getRed();
			if (red == null || red.length() == 0) red = "N/A";

			if (samePolicerType){
				policerType = "";
			}								
			else{
				policerType = newRowPolicerType;
			}							

			// Example: with pending edit (Data, low) and a false samePolicerType, row (Data, low)
			// is rebuilt and row (Data, high) is added unchanged. With a true samePolicerType,
			// both are rebuilt.
			if (samePolicerType || selPlp.equals(r.getLossPriority())){
				// Reached for a row whose loss priority differs from the selected one only when
				// samePolicerType is true. Unless the new type is rate-limit or one of the two
				// colour-blind three-colour types, that row's colours are derived from its own
				// loss priority.
				if (!selPlp.equals(r.getLossPriority()) && !newRowPolicerType.equals(PolicerType.RATE_LIMIT.toString())
						&& !newRowPolicerType.equals(PolicerType.SINGLE_RATE_THREE_COLOR_BLIND.toString()) 
						&& !newRowPolicerType.equals(PolicerType.TWO_RATE_THREE_COLOR_BLIND.toString())
				){
					policerBean = getColorAwarePlp(r, selCos, policerType, green, yellow, red);
				}
				else{
					// Otherwise the row takes the edit's colours but keeps its own id and loss
					// priority.
					policerBean = new QoSProfilePolicerGridBean(r.getId(), selCos, r.getLossPriority(), policerType, green, yellow, red);
				}
				policeList.add(policerBean);						
			}
			else {
				policeList.add(r);						
			}
		}
		else{
			policeList.add(r);					
		}

	}

	/**
	 * Derives green and yellow from the row's loss priority: LOW gives LOW and MEDIUM_HIGH,
	 * MEDIUM_LOW gives MEDIUM_LOW for both, and MEDIUM_HIGH gives MEDIUM_HIGH for both. HIGH
	 * copies the red value into both, and any other value leaves both null. Red always comes from
	 * the parameter.
	 */
	protected static QoSProfilePolicerGridBean getColorAwarePlp(QoSProfilePolicerGridBean row, String seleCos, String policerType,  String green, String yellow, String red){
		String plp = row.getLossPriority();
		String g = null;
		String y = null;
		if (plp.equals(PLPActionType.LOW.toString())){
			g = PLPActionType.LOW.toString();
			y = PLPActionType.MEDIUM_HIGH.toString();
		}
		else if (plp.equals(PLPActionType.MEDIUM_LOW.toString())){
			g = PLPActionType.MEDIUM_LOW.toString();
			y = PLPActionType.MEDIUM_LOW.toString();					
		}
		else if (plp.equals(PLPActionType.MEDIUM_HIGH.toString())){
			g = PLPActionType.MEDIUM_HIGH.toString();
			y = PLPActionType.MEDIUM_HIGH.toString();
		}
		else if (plp.equals(PLPActionType.HIGH.toString())){
			g = red;
			y = red;
		}

		return new QoSProfilePolicerGridBean(row.getId(), seleCos, plp, policerType,  g, y, red);
	}

	/**
	 * First row matching both class and loss priority, or null; both arguments must be non-null.
	 */
	protected static QoSProfilePolicerGridBean getExistGridRows(List<Object> gridRows , String cos, String lossPriority){
		for (Iterator<Object> iterator = gridRows.iterator();iterator.hasNext();){
			QoSProfilePolicerGridBean r = (QoSProfilePolicerGridBean)iterator.next();			
			if (cos.equals(r.getCos()) && lossPriority.equals(r.getLossPriority())) return r;						
		}
		return null;
	}

	public void saveData(String dataString) {
		String saveData = (String)getRequest().getEvent().getSource();
		String data = dataString;
	}
	
	
	@SuppressWarnings("unused")
	protected static List<Object> testData(){
		List<Object> policerList = new ArrayList<Object>();		
		int id = 1;
		QoSProfilePolicerGridBean policerbean = new QoSProfilePolicerGridBean(id++, "Realtime", "high", "2R3C", "low", "medium-low", "high");
		policerList.add(policerbean);
		policerbean = new QoSProfilePolicerGridBean(id++, "Best Effort", "low", "1R3C", "medium", "medium", "low");
		policerList.add(policerbean);
		policerbean = new QoSProfilePolicerGridBean(id++, "Data", "low", "2R3C", "high", "high", "Discard");
		policerList.add(policerbean);
		return policerList;
	}
}
