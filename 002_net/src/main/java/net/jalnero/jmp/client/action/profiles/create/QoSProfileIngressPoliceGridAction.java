/*
 * Builds an editable grid with one ingress policer row per selected class of service, and supplies
 * that grid's rows from the session web cache. constructUIModel(parent) first declares the row
 * schema through createPoliceCollectionRootSchema. It then binds each column to a path in that
 * schema and attaches a row-form editor plugin pointing at the edit action. The grid's proxy URL
 * points back at this action. getData reads the cached grid and the cached bandwidth-allocation
 * bean, rebuilds the rows through buildPolicerList, and stores the result under "CurrentGrid", so
 * each call's output becomes the next call's cached input. A pending row edit ("NewRow" with
 * "SelectedCOS") is merged into the matching row during that rebuild.
 */
package net.jalnero.jmp.client.action.profiles.create;

import java.util.ArrayList;
import java.util.Collection;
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
import net.jalnero.jmp.client.model.profiles.InnerPanelBean;
import net.jalnero.jmp.client.model.profiles.QoSProfileBWAllocationChartAssociationBean;
import net.jalnero.jmp.client.model.profiles.QoSProfileBWChartBean;
import net.jalnero.jmp.client.model.profiles.QoSProfileIngressPoliceGridBean;
import net.jalnero.jmp.client.model.profiles.QoSProfileIngressPoliceGridBeanInterface;
import net.jalnero.jmp.client.model.profiles.QoSProfilePolicerGridSerializableBean;
import net.jalnero.jmp.client.model.profiles.QoSProfilePolicerRowEditBean;

public class QoSProfileIngressPoliceGridAction extends JxGridBuilderAction {
	
    public static final String PLP = "Specify packet loss priority";
    public static final String ID = "id";
    /**
     * Column ids for the three traffic-colour columns; constructUIModel writes the same strings as
     * literals.
     */
    public static final String GREEN_ICON_ID = "policerGreen";
    public static final String YELLOW_ICON_ID = "policerYellow";
    public static final String RED_ICON_ID = "policerRed";
	
	public QoSProfileIngressPoliceGridAction() {
		super();
	}

	@Override
	public JxUIModel constructUIModel() {
		// Only the overload taking a parent panel builds a model; this one returns null.
		return null;
	}

	@Override
	public JxUIModel constructUIModel(JxPanelUIModel parentUiModel) {
		JxEditorGridPanelUIModel uiModel = new JxEditorGridPanelUIModel("PoliceBean", "");
		uiModel.putStringProperty("anchor", "100%");
		uiModel.putStringProperty("layout", "fit");
		// Links this grid's schema to the parent panel's schema so its data nests under the
		// parent.
		uiModel.getUIModelDef().setParentAttr(parentUiModel.getUIModelDef());
		uiModel.setXType("JxRowFormEditGridPanel");
		
		//Adding plugins dynamically
		String editorURL = JxServlet.constructActionURL(QoSProfileIngressPolicEditAction.class);
		Collection<JxUIModelProperty> plugins = new ArrayList<JxUIModelProperty>();
		// The plugin is JavaScript source text with editorURL spliced between single quotes, so
		// the URL must not contain a quote.
		plugins.add(JxUIModelProperty.createPluginsProperty("new Jx.form.JxRowFormEditor2({ layout: 'fit', editorURL: '" + editorURL + "'})", false));
		
		uiModel.putBooleanProperty("checkBoxSelection", false);
		
  	    createPoliceCollectionRootSchema(uiModel);
  	    JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
  	    // getChild finds the collection node only because createPoliceCollectionRootSchema added
  	    // it on the line above; reordering these calls leaves collectionNode without its child.
  	    JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
  	    
  	    // Grid data requests come back to this action, which answers them from getData.
  	    uiModel.setHttpProxyUrl(JxServlet.constructActionURL(this.getClass()));
		
		uiModel.appendIDColumn(getSchemaPath(collectionNode, "Id"));
		JxGridColumnConfig seriveClassColumn = new JxGridColumnConfig("Class of Service", getSchemaPath(collectionNode, "Cos"));
		uiModel.appendColumn(seriveClassColumn);
		JxGridColumnConfig policeColumn = new JxGridColumnConfig("Policer Type", getSchemaPath(collectionNode, "PolicerType"));
		uiModel.appendColumn(policeColumn);
		JxGridColumnConfig greenColumn = new JxGridColumnConfig("Traffic < CIR", getSchemaPath(collectionNode, "Green"));
		uiModel.appendColumn(greenColumn);
		// Tags the column with the green icon id; the yellow and red columns below get their own
		// ids the same way.
		greenColumn.setAttribute("id", JxUIModelProperty.createStringProperty("id", "policerGreen", null, false));
		JxGridColumnConfig yellowColumn = new JxGridColumnConfig("CIR < Traffic < PIR", getSchemaPath(collectionNode, "Yellow"));
		uiModel.appendColumn(yellowColumn);
		yellowColumn.setAttribute("id", JxUIModelProperty.createStringProperty("id", "policerYellow", null, false));
		JxGridColumnConfig redColumn = new JxGridColumnConfig("Traffic > PIR", getSchemaPath(collectionNode, "Red"));
		uiModel.appendColumn(redColumn);
		redColumn.setAttribute("id", JxUIModelProperty.createStringProperty("id", "policerRed", null, false));
		
		JxUIModelProperty pluginProp = JxUIModelProperty.createCollectionProperty("plugins", plugins, null, false);
		uiModel.putProperty(pluginProp);
		
		return uiModel;
	}

	/**
	 * Adds a collection child under the grid's root schema, bound to the row bean interface and
	 * keyed by Id, plus one child per displayed field; returns the root, not the collection node.
	 */
	public static JxUIModelDef createPoliceCollectionRootSchema(JxGridUIModel uiModel){
		JxUIModelDef objectDataDef = uiModel.getUIModelDef();

		JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(
				JxUIModelDef.getCollectionChildMarker(), false, objectDataDef);
		objectDataGridStarDef.putBindingProperty(QoSProfileIngressPoliceGridBeanInterface.class);
		objectDataGridStarDef.setTransient(true);
		
		JxUIModelDef idDef = JxUIModelDef.createChild("Id", false, objectDataGridStarDef);
		objectDataGridStarDef.setKeyAttr(idDef);
		// Id is the row key and is emitted without quotes, as a number.
		idDef.setQuotesNeededForData(false);
		JxUIModelDef.createChild("Cos", false, objectDataGridStarDef);
		JxUIModelDef.createChild("PolicerType", false, objectDataGridStarDef);
		JxUIModelDef.createChild("Green", false, objectDataGridStarDef);
		JxUIModelDef.createChild("Yellow", false, objectDataGridStarDef);
		JxUIModelDef.createChild("Red", false, objectDataGridStarDef);
		
		return objectDataDef;
	}
	
	@Override
	protected String getUIModelDefRootName() {
		return QoSProfileIngressPoliceGridAction.class.getSimpleName();
	}

	/**
	 * Returns an empty list without touching the cache only when both cached beans are missing; if
	 * just one is missing, buildPolicerList still runs and its result overwrites "CurrentGrid".
	 */
	public static List<Object> getData(){
		QoSProfilePolicerGridSerializableBean gridBean = (QoSProfilePolicerGridSerializableBean)JxAbstractServlet.getCurrentJxWebCache().getAttribute("CurrentGrid");
		QoSProfileBWAllocationChartAssociationBean cachedBean = (QoSProfileBWAllocationChartAssociationBean)JxAbstractServlet.getCurrentJxWebCache().getAttribute("GenealBean");
		
		List<Object> policeList = null;
		if (gridBean ==null && cachedBean == null){
			return new ArrayList<Object>();
		}
		policeList = buildPolicerList(gridBean, cachedBean);
		
		QoSProfilePolicerGridSerializableBean grid = new QoSProfilePolicerGridSerializableBean(policeList);
		// Caching the rebuilt list lets the next call reuse these rows and their ids instead of
		// numbering them again.
		JxAbstractServlet.getCurrentJxWebCache().setAttribute("CurrentGrid", grid);
		return policeList;
	}

    /**
     *Build the policer list for ingress policer grid
     * @param gridBean
     * @param cachedBean
     */
    protected static List<Object> buildPolicerList(QoSProfilePolicerGridSerializableBean gridBean, QoSProfileBWAllocationChartAssociationBean cachedBean) {
        // Selected classes come from the bandwidth-allocation bean; with none, the grid is empty.
        List<QoSProfileBWChartBean> selectedCos = QoSProfileAddBuilderAction.getSelectedCos(cachedBean);
        List<Object> policeList = new ArrayList<Object>();
        if (selectedCos == null) return policeList;

        // A pending edit needs both the edited row ("NewRow") and the class it belongs to
        // ("SelectedCOS"); without either, every cached row is reused unchanged.
        QoSProfilePolicerRowEditBean newRow = (QoSProfilePolicerRowEditBean)JxAbstractServlet.getCurrentJxWebCache().getAttribute("NewRow");
        String seleCos = (String)JxAbstractServlet.getCurrentJxWebCache().getAttribute("SelectedCOS");
        InnerPanelBean innerPanelBean = null;
        if (newRow != null) innerPanelBean = newRow.getInnerPanelBean();

        List<Object> gridRows = null;
        if (gridBean != null) gridRows = gridBean.getPoliceBean();
        String green = null;
        String yellow = null;
        String red = null;
        // New rows get ids counting up from above the highest cached id while reused rows keep
        // their cached id, so no id appears twice.
        int id = 1;
        // Example: cached ids 1, 2 and 5 make the first new row 6; with no cached rows numbering
        // starts at 1.
        if (gridRows != null) for (Object o : gridRows) id = Math.max(id, ((QoSProfileIngressPoliceGridBean)o).getId() + 1);
        // Output follows the order of selectedCos, and cached rows whose class is no longer
        // selected are dropped.
        for (QoSProfileBWChartBean selected : selectedCos){
            String cos = selected.getCos();
            QoSProfileIngressPoliceGridBean r = null;
            if (gridRows != null){
                r = getExistGridRows(cos, gridRows);
            }

            if (r == null){
                // A class with no cached row starts with a blank policer type and blank colour
                // cells.
                policeList.add(new QoSProfileIngressPoliceGridBean(id++, cos, "" , "" ,  "", ""));
            }
            else{
                // Only the cached row whose class equals SelectedCOS is rebuilt from the pending
                // edit, and it keeps its cached id.
                if (seleCos != null && seleCos.equals(r.getCos()) && innerPanelBean != null){

                    green = innerPanelBean.getGreen();
                    // Missing or empty colour values show as "N/A"; yellow and red below follow
                    // the same rule.
                    if (green == null || green.length() ==0) green = "N/A";

                    yellow = innerPanelBean.getYellow();
                    if (yellow == null || yellow.length() == 0) yellow = "N/A";

                    red = innerPanelBean.getRed();
                    if (red == null || red.length() == 0) red = "N/A";

                    QoSProfileIngressPoliceGridBean policerBean = new QoSProfileIngressPoliceGridBean(r.getId(), seleCos, newRow.getPolicerType(), green, yellow, red);
                    policeList.add(policerBean);
                }
                else{
                    policeList.add(r);
                }
            }
        }
        return policeList;
    }
	
	/**
	 * Linear scan returning the first row whose class matches, or null; if two cached rows share a
	 * class, only the first is ever reused.
	 */
	protected static QoSProfileIngressPoliceGridBean getExistGridRows(String cos, List<Object> gridRows){
		for (Iterator<Object> iterator = gridRows.iterator();iterator.hasNext();){
			QoSProfileIngressPoliceGridBean r = (QoSProfileIngressPoliceGridBean)iterator.next();			
			if (cos.equals(r.getCos())) return r;						
		}
		return null;
	}
	
	public void saveData(String dataString) {
		String saveData = (String)getRequest().getEvent().getSource();
		String data = dataString;
	}
}
