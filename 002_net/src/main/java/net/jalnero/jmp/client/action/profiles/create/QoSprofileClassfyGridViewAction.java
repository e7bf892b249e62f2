/*
 * Builds an editable grid with one row per selected class of service, showing its code point type
 * and code points, plus a checkbox editor whose options depend on that type. The type comes from
 * the request's event source, stripped of brackets, backslashes and quotes, and is kept in the web
 * cache under "decisionData" for calls that arrive without a request. getUIModelDef builds the
 * model definition and caches it under the class's simple name only when performAction has just
 * seen a construct-UI event; other events read it back from the cache. Rows are built from the
 * "GenealBean" and "ClassifyBean" web cache entries.
 */
package net.jalnero.jmp.client.action.profiles.create;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.grid.JxGridBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxEditorCheckboxUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.cems.qos.DOT1PType;
import net.jalnero.jmp.cems.qos.DSCPType;
import net.jalnero.jmp.cems.qos.IPPrecedenceType;
import net.jalnero.jmp.client.model.profiles.IngressClassifyBeanInterface;
import net.jalnero.jmp.client.model.profiles.QoSProfileBWAllocationChartAssociationBean;
import net.jalnero.jmp.client.model.profiles.QoSProfileBWChartBean;
import net.jalnero.jmp.client.model.profiles.QoSProfileClassifySerializableBean;
import net.jalnero.jmp.client.model.profiles.QoSProfileIngressClassifyBean;
import net.jalnero.jmp.qos.common.CodePointType;

public class QoSprofileClassfyGridViewAction extends JxGridBuilderAction {
	protected static final String COS = "Cos";
	protected static final String CODE_POINT_TYPE = "CodePointType";
	protected static final String CODE_POINTS = "CodePoints";

	protected static final String COS_COLUMN_NAME = "Class of Service";
	protected static final String CODE_POINT_TYPE_COLUMN_NAME = "Code Point Type";
	protected static final String CODE_POINTS_COLUMN_NAME = "Code Points";
	protected static final String UNKNOWN = "Unknown";
	
	/**
	 * Stays null until setUIModelDefRootName is called, in which case getUIModelDefRootName falls
	 * back to its built-in default.
	 */
	private String modelDefRootName = null;
	/**
	 * Set by performAction for each event and cleared by getUIModelDef once it has built and
	 * cached a fresh definition.
	 */
	private boolean isDynamic = true;
	
	public void setUIModelDefRootName(String rootName) {
		this.modelDefRootName = rootName;
	}

	@Override
	protected JxUIModel constructUIModel() {
		// The cached type is used only when there is no request; with a request it is replaced,
		// even by null when the event source is null, and the new value is written back.
		String decisionData = (String)JxAbstractServlet.getCurrentJxWebCache().getAttribute("decisionData");
        if(this.getRequest() != null){
             decisionData = (String)this.getRequest().getEvent().getSource();
             if (decisionData != null)
                 decisionData = this.parseResponseData(decisionData);
     		JxAbstractServlet.getCurrentJxWebCache().setAttribute("decisionData", decisionData);
        }
        JxGridUIModel uiModel = new JxGridUIModel(getUIModelDefRootName(), "");
        uiModel.setXType("jxEditorGridPanel");
        uiModel.putStringProperty("subEventId", "text");
        uiModel.putBooleanProperty("checkBoxSelection", false);
        uiModel.putNumberProperty("clicksToEdit", 1);
        uiModel.putStringProperty("style", "margin-top:10px");
        

        // The collection schema must exist before its collection child is fetched, because every
        // column path is built from that child.
        this.createServiceCollectionRootSchema(uiModel);
        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

       
        uiModel.setHttpProxyUrl(JxServlet.constructActionURL(this.getClass()));
        uiModel.appendIDColumn(this.getSchemaPath(collectionNode, "Id"));	            
        
        JxGridColumnConfig cosColumn = new JxGridColumnConfig("Class of Service", this.getSchemaPath(collectionNode, "Cos"));
        uiModel.appendColumn(cosColumn);
        
        
        JxGridColumnConfig cpTypeColumn = new JxGridColumnConfig("Code Point Type", this.getSchemaPath(collectionNode, "CodePointType"));
        uiModel.appendColumn(cpTypeColumn);
        
        JxGridColumnConfig codePointsColumn = new JxGridColumnConfig("Code Points", this.getSchemaPath(collectionNode, "CodePoints"));
        uiModel.appendColumn(codePointsColumn);
        
        //add list renderer
        codePointsColumn.setAttribute("renderer", "Jx.JxCustomRenderer.listRenderer");
        codePointsColumn.setAttribute("id", JxUIModelProperty.createStringProperty("id", "codePoints",null,false));

        // A null or unrecognised type gives an empty option list, so the editor has no checkboxes.
        ArrayList options = this.getCodePointsDefaultOptionsByType(decisionData);
        JxEditorCheckboxUIModel checkBoxEditAttr = new JxEditorCheckboxUIModel(this.getUIModelDefRootName() + "_renderer_checkboxgroup", options, "",1);
        checkBoxEditAttr.setEditable(true);
        String checkboxEditorJSON = checkBoxEditAttr.toJSON();
        // The editor attribute holds a script expression that creates the component from the
        // checkbox model's JSON.
        codePointsColumn.setAttribute("editor", "Ext.ComponentMgr.create(" + checkboxEditorJSON + ")");
        codePointsColumn.setAttribute("editable", "true");
       
        return uiModel;
	}
	
	@Override
	protected String performAction(String eventData, String eventId) {
    	// Only these two event ids make the next getUIModelDef call rebuild the definition; every
    	// other event reuses the cached copy.
    	if("jxajaxconstructui".equals(eventId) || "constructui".equals(eventId)){
			this.isDynamic = true;
		}else{
			this.isDynamic = false;
		}
		return super.performAction(eventData, eventId);
	}
	
	
	@Override
	public JxUIModelDef getUIModelDef() {
		JxUIModelDef uimodelDef = null;

    	if(this.isDynamic){
    		uimodelDef = super.getUIModelDef();
			JxAbstractServlet.getCurrentJxWebCache().setAttribute(this.getClass().getSimpleName(), uimodelDef);
			this.isDynamic = false;
    	}else{
			// Returns null if no construct-UI event has stored a definition in this cache yet.
			uimodelDef = (JxUIModelDef) JxAbstractServlet.getCurrentJxWebCache().getAttribute(this.getClass().getSimpleName());
    	}
		return uimodelDef;
	}

	public boolean isDynamicView() {
		return true;
	}
	
	protected String getUIModelDefRootName() {
		if(this.modelDefRootName == null)
			return "QoSProfileAddBuilderAction_Steps_IngressClassifyBean_InnerPanelBean_ClassifyList";
		return this.modelDefRootName;
	}
	
	
	public void saveData(String dataString) {
    	// Ignore the editing value
        String saveData = (String)this.getRequest().getEvent().getSource();
        String data = dataString;
	}
	
    protected List fetchObjectList(){
    	
    	return this.getData();
    }

	
    /**
     * Get options list from CodePointType - DSCPType, DOT1PType & IPPrecedenceType
     * @param pointType
     * */
    private ArrayList<String> getCodePointsDefaultOptionsByType(String pointType){
        ArrayList options = null;
        // The type is matched against the string form of each CodePointType constant, and the
        // first match picks the source of valid code points.
        if (null != pointType){
            Object[] values= null;
            if (pointType.equals(CodePointType.DSCP.toString()))
                options = DSCPType.getAllValidCodePoints();
            else if (pointType.equals(CodePointType.DOT1P.toString()))
                options = DOT1PType.getAllValidCodePoints();
            else if(pointType.equals(CodePointType.IPPrecedence.toString()))
                options = IPPrecedenceType.getAllValidCodePoints();
        }
        return buildTwoEntries(options);
    }
	
	// Each option becomes "value,value"
	protected ArrayList buildTwoEntries(ArrayList options){
		ArrayList newOptions = new ArrayList();
		// For example, options ["0", "8"] become ["0,0", "8,8"], and null input gives an empty
		// list.
		if (options == null)
			return newOptions;
		String opStr = null;
		for(Object option : options){
			opStr = (String)option;
			opStr = opStr + "," + opStr;
			newOptions.add(opStr);
		}
		return newOptions;
	}
	

	/**
	 * Strips every bracket, backslash and double quote, so a source such as [\"X\"] becomes X.
	 */
	private String parseResponseData(String response) {
		response = response.replace("[", "");
    	response = response.replace("]", "");
    	response = response.replace("\\", "");
    	response = response.replace("\"", "");
		return response;
	}
	
    private JxUIModelDef createServiceCollectionRootSchema(JxGridUIModel uiModel) {
        JxUIModelDef objectDataDef = uiModel.getUIModelDef();

        // Rows bind to QoSProfileIngressClassifyBean, are keyed on Id, and Id is written without
        // quotes as a number.
        JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, objectDataDef);
        objectDataGridStarDef.putBindingProperty(QoSProfileIngressClassifyBean.class);
        objectDataGridStarDef.setTransient(true);
        JxUIModelDef idDef = JxUIModelDef.createChild("Id", false, objectDataGridStarDef);
        objectDataGridStarDef.setKeyAttr(idDef);
        idDef.setQuotesNeededForData(false);
        JxUIModelDef.createChild("Cos", false, objectDataGridStarDef);
        JxUIModelDef.createChild("CodePointType", false, objectDataGridStarDef);
        JxUIModelDef.createChild("CodePoints", false, objectDataGridStarDef);
        
        return objectDataDef;
    }
    
	public List<Object> getData() {
		QoSProfileBWAllocationChartAssociationBean cachedBean = (QoSProfileBWAllocationChartAssociationBean) JxAbstractServlet
				.getCurrentJxWebCache().getAttribute("GenealBean");
		if (cachedBean == null)
			return new ArrayList<Object>();

		return buildClassifyList(cachedBean);
	}

	protected List<Object> buildClassifyList(QoSProfileBWAllocationChartAssociationBean cachedBean) {
        // Needs a current request whose event source is the code point type string, because it is
        // parsed here with no null check.
        String decisionData = (String)this.getRequest().getEvent().getSource();
        decisionData = this.parseResponseData(decisionData);

		List<Object> newList = new ArrayList<Object>();

		// With no selected classes of service, the result is an empty list.
		List<QoSProfileBWChartBean> selectedCos = QoSProfileAddBuilderAction.getSelectedCos(cachedBean);

		if (selectedCos == null)
			return newList;
			
		QoSProfileClassifySerializableBean cachedClassifyBean = (QoSProfileClassifySerializableBean) JxAbstractServlet
				.getCurrentJxWebCache().getAttribute("ClassifyBean");

		IngressClassifyBeanInterface cachedClassify = null;
		List<Object> classifyList = null;
		if(cachedClassifyBean != null){
			cachedClassify = cachedClassifyBean.getClassifyBean();
			if(cachedClassify != null){
				classifyList = cachedClassify.getClassifyList();
			}
		}

		// Row ids start at 1 and go up by one for each selected class of service, in the order of
		// the selected list.
		int id = 1;
		
		String codePoints = null;
		for (QoSProfileBWChartBean selected : selectedCos) {
			String cos = selected.getCos();
			codePoints = getExistCodePoints(cos, classifyList, decisionData);
			QoSProfileIngressClassifyBean servicebean = new QoSProfileIngressClassifyBean(id++, cos, decisionData, codePoints);
			newList.add(servicebean);

		}

		return newList;

	}
	
	/**
	 * Returns the placeholder if there is no list. It also returns the placeholder as soon as any
	 * entry has a different code point type, even after a match. Otherwise the last entry whose
	 * cos matches wins. For example, with type DSCP and cos EF, a list of (EF, DSCP, "46")
	 * followed by (AF, DOT1P) sets "46" and then returns the placeholder on the second entry.
	 */
	protected String getExistCodePoints(String cos, List<Object> classifyList, String decisionData){
		String codePoints = "Please select ...";
		if (classifyList != null) {
			QoSProfileIngressClassifyBean classifyBean = null;
			for (Object classify : classifyList) {
				classifyBean = (QoSProfileIngressClassifyBean) classify;
				if (!decisionData.equals(classifyBean.getCodePointType())) {
					return codePoints;
				} else if (cos.equals(classifyBean.getCos())) {
					codePoints= classifyBean.getCodePoints();
				}
			}
		}
		return codePoints;
	}
	
}
