/*
 * Builds the grouped, editable grid that pairs each selected class of service with a code point
 * type, code points, a loss priority and a row action, and supplies its rows. constructUIModel
 * creates a grouping grid model; buildUIModel lays down the row schema through
 * createCollectionRootSchema, then appends the columns, grouping and an ascending sort on the
 * class-of-service field. Row data comes from getData, which reads the bandwidth bean and the
 * cached classify bean from the web cache and rebuilds rows for the code point type carried by the
 * request event. The built model definition is cached under the class's simple name on a
 * construct-UI event and read back on other events, steered by the isDynamic flag that
 * performAction sets.
 */
package net.jalnero.jmp.client.action.profiles.create;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalnero.common.client.action.grid.JxGridBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxComboBoxUIModel;
import net.jalnero.common.client.model.form.JxEditorCheckboxUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.model.grid.JxGroupingGridPanelUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.cems.qos.DOT1PType;
import net.jalnero.jmp.cems.qos.DSCPType;
import net.jalnero.jmp.cems.qos.IPPrecedenceType;
import net.jalnero.jmp.client.model.profiles.QoSProfileBWChartBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfileBandwidthPanelBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfileClassifyBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfileClassifyPanelBean;
import net.jalnero.jmp.qos.common.CodePointType;
import net.jalnero.jmp.qos.common.PLPActionType;

public class QoSProfileClassifyByBAGridViewAction extends
        JxGridBuilderAction {
    
    /**
     * Action text that handleActionColumn gives to the first row of each run of rows sharing a
     * class of service.
     */
    public static final String ADD_ACTION = "Add";
    /**
     * Set through setUIModelDefRootName; while it is null, getUIModelDefRootName falls back to a
     * fixed default path.
     */
    protected String modelDefRootName = null;
    /**
     * True while the next getUIModelDef call must build the model definition rather than read it
     * from the web cache; performAction sets it for each event and getUIModelDef clears it after
     * building.
     */
    private boolean isDynamic = true;

    public void setUIModelDefRootName(String name) {
        modelDefRootName = name;
    }
    
    protected JxUIModel constructUIModel() {
        // The model takes its name from getUIModelDefRootName, so a root name set beforehand
        // renames the grid.
        JxGridUIModel uiModel = new JxGroupingGridPanelUIModel(getUIModelDefRootName(), "");
        return buildUIModel(uiModel);
    }
    
    protected JxUIModel buildUIModel(JxGridUIModel uiModel) {
        uiModel.putStringProperty("subEventId", "text");
        uiModel.putBooleanProperty("checkBoxSelection", false);
        uiModel.putStringProperty("style", "margin-top:10px");
        
        // Create the data for the grid (object with nested array of data)
        createCollectionRootSchema(uiModel);

        // The collection child exists only after createCollectionRootSchema has run, so this
        // lookup must follow it; every column's schema path below is resolved against that child.
        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
        // The grid's data requests are sent back to this same action class.
        uiModel.setHttpProxyUrl(JxServlet.constructActionURL(this.getClass())); 
        
        uiModel.appendIDColumn(getSchemaPath(collectionNode, "Id"));
        
        JxGridColumnConfig dfColumn = new JxGridColumnConfig("DirtyFlag",
                getSchemaPath(collectionNode, "DirtyFlag"), true);
        uiModel.appendColumn(dfColumn);
        
        String cosSchema = getSchemaPath(collectionNode, "Cos");
        JxGridColumnConfig cosColumn = new JxGridColumnConfig("Class of Service",
                cosSchema, true);
        uiModel.appendColumn(cosColumn);
        // field "CodePointType" is static text
        JxGridColumnConfig cpTypeColumn = new JxGridColumnConfig("Code Point Type",
                getSchemaPath(collectionNode, "CodePointType"));
        uiModel.appendColumn(cpTypeColumn);
        
        // These three helpers append their columns in this order, which puts Action last.
        addCodePointsColumn(uiModel, collectionNode);
        addPlpColumn(uiModel, collectionNode);
        addActions(uiModel, collectionNode);
        
        // grouping
        uiModel.putStringProperty("groupField", cosSchema);
        // The sort field is the same path as the group field, so groups appear in ascending
        // class-of-service order.
        Map<String, JxUIModelProperty> sortMap = new HashMap<String, JxUIModelProperty>();
        sortMap.put("field", JxUIModelProperty.createStringProperty("field",
                cosSchema, null, false));
        sortMap.put("direction", JxUIModelProperty.createStringProperty("direction",
                "ASC", null, false));
        JxUIModelProperty sortMapProperty = JxUIModelProperty
            .createMapProperty("sortInfo", sortMap, null, false);
        
        // The sort settings go onto the model definition as one map-valued property named
        // sortInfo, not as separate string properties.
        uiModel.getUIModelDef().putProperty(sortMapProperty);
        
        return uiModel;
    }
    
    /**
     * Appends the Code Points column, whose checkbox editor offers the code points of the type
     * named in the decision data.
     */
    protected void addCodePointsColumn(JxGridUIModel uiModel, JxUIModelDef collectionNode) {
        // 1. check the server side cache for decisionData
        String decisionData = (String) JxAbstractServlet.getCurrentJxWebCache()
            .getAttribute("decisionData");
        // 2. if there is a request, take it from the request and cache it
        if (getRequest() != null) {
            // The event source is cleaned here the same way buildClassifyList cleans it, by
            // stripping brackets, backslashes and quotes.
            decisionData = (String) getRequest().getEvent().getSource();
            // parseResponseData needs a non-null string; a null source skips it and null is
            // cached, which leaves the editor with no options.
            if (decisionData != null) {
                decisionData = parseResponseData(decisionData);
            }
            // Caching the value lets a later call made without a request reuse the last type it
            // saw.
            JxAbstractServlet.getCurrentJxWebCache().setAttribute("decisionData", decisionData);
        }
        // field "CodePoints", checkbox group editor whose options depend on the CodePointType
        JxGridColumnConfig codePointsColumn = new JxGridColumnConfig("Code Points",
                getSchemaPath(collectionNode, "CodePoints"));
        codePointsColumn.setAttribute(
                "copyNpasteResetText", 
                JxUIModelProperty.createStringProperty(
                        "copyNpasteResetText",
                        "Please select ...", null, false));
        
        // renderer for checkbox group
        codePointsColumn.setAttribute(
                "renderer", 
                "Jx.JxCustomRenderer.listRenderer");
        // Each option comes from the type's valid code points, doubled by buildTwoEntries; an
        // unknown or null type gives an empty list.
        ArrayList options = getCodePointsDefaultOptionsByType(decisionData);
        
        JxEditorCheckboxUIModel checkBoxEditAttr = new JxEditorCheckboxUIModel(
                getUIModelDefRootName() + "_renderer_checkboxgroup", 
                options, "", 1);
        checkBoxEditAttr.setEditable(true);
        // The editor is passed as a JavaScript expression string that creates the component from
        // this JSON on the client.
        String checkboxEditorJSON = checkBoxEditAttr.toJSON();
        codePointsColumn.setAttribute(
                "editor", 
                "Ext.ComponentMgr.create(" + checkboxEditorJSON + ")"); 
        // make column editable to use the editor
        codePointsColumn.setAttribute("editable", "true");
        uiModel.appendColumn(codePointsColumn);
    }
    
    /**
     * Appends the Loss Priority column with a combo box listing the four loss priorities, LOW
     * through HIGH, followed by a one-space blank choice, five entries in all.
     */
    protected void addPlpColumn(JxGridUIModel uiModel, JxUIModelDef collectionNode) {
        // field "LossPriority", combobox editor with the loss priority choices
        JxGridColumnConfig lpColumn = new JxGridColumnConfig("Loss Priority",
                getSchemaPath(collectionNode, "LossPriority"));
        lpColumn.setAttribute(
                "copyNpasteResetText", 
                JxUIModelProperty.createStringProperty(
                        "copyNpasteResetText",
                        "Please select ...", null, false));
        
        ArrayList<String> choices = new ArrayList<String>();
        choices.add(PLPActionType.LOW.toString());
        choices.add(PLPActionType.MEDIUM_LOW.toString());
        choices.add(PLPActionType.MEDIUM_HIGH.toString());
        choices.add(PLPActionType.HIGH.toString());
        // blank choice at the end of the list
        choices.add(" ");
        
        JxComboBoxUIModel editAttr = new JxComboBoxUIModel(
                getUIModelDefRootName() + "_renderer_combo", 
                choices, "", "");
        editAttr.getUIModelDef().putBooleanProperty("lazyRender", true);
        editAttr.setEditable(false);
        lpColumn.setAttribute(
                "editor", 
                "Ext.ComponentMgr.create(" + editAttr.toJSON() + ")"); 

     // make column editable to use the editor
        lpColumn.setAttribute("editable", "true");
        uiModel.appendColumn(lpColumn);
    }
    
    /**
     * Switches the grid to the grouping panel xtype and appends the Action column, rendered as
     * hyperlinks with Delete as its reset and delete text.
     */
    protected void addActions(JxGridUIModel uiModel, JxUIModelDef collectionNode) {
        // add the action column as the last column
        uiModel.setXType("JxGridGroupingPanel");
        uiModel.putStringProperty("action1Text","");
        uiModel.putBooleanProperty("resetColumnText", true);
        JxGridColumnConfig actionColumn = new JxGridColumnConfig("Action",
                getSchemaPath(collectionNode, "Action"));
        actionColumn.setAttribute(
                "copyNpasteResetText", 
                JxUIModelProperty.createStringProperty(
                        "copyNpasteResetText",
                        "Delete", null, false));
        actionColumn.setAttribute("copyNpaste", 
                "true");
        
        actionColumn.setAttribute("deleteText", 
                JxUIModelProperty.createStringProperty("deleteText", "Delete", null, false));
        actionColumn.setAttribute("renderer", 
                "Jx.JxCustomRenderer.hyperlinkListRenderer");
        actionColumn.setAttribute("style", "'color: white;'");
        uiModel.appendColumn(actionColumn);
    }
    
    /**
     * Only the two construct-UI event ids build the definition afresh; any other event id leaves
     * isDynamic false so getUIModelDef reads the cached copy. The flag is set before delegating so
     * any getUIModelDef call made while handling the event sees it.
     */
    @Override
    protected String performAction(String eventData, String eventId) {
        if ("jxajaxconstructui".equals(eventId) || "constructui".equals(eventId)) {
            // only root panel, need dynamic view, all other panel will load from cache
            isDynamic = true;
        } else {
            isDynamic = false;
        }
        return super.performAction(eventData, eventId);
    }
    
    /**
     * Builds and caches the definition under the simple class name, then clears isDynamic so later
     * calls read that cached object; if nothing was cached yet, the else branch returns null.
     */
    @Override
    public JxUIModelDef getUIModelDef() {
        JxUIModelDef uimodelDef = null;
        if (isDynamic) {
            uimodelDef = super.getUIModelDef();
            JxAbstractServlet.getCurrentJxWebCache().setAttribute(
                    this.getClass().getSimpleName(), uimodelDef);
            isDynamic = false;
        } else {
            uimodelDef = (JxUIModelDef) JxAbstractServlet.getCurrentJxWebCache().
                getAttribute(this.getClass().getSimpleName());
        }
        return uimodelDef;
    }

    public boolean isDynamicView() {
        return true;
    }
    
    /**
     * The same name also prefixes the ids of the checkbox and combo box editors.
     */
    protected String getUIModelDefRootName() {
        if (modelDefRootName == null) {
            return "QoSProfileCreateBuilderAction_Steps_ClassifyByBAPanelBean_" + 
            "ClassifyByBAInnerPanelBean_ClassifyList";
        } else {
            return modelDefRootName;
        }
    }
    
    public void saveData(String dataString) {
        // call-back function, get the string from request (or from parameter)
        String saveData = (String) getRequest().getEvent().getSource();
        String data = dataString;
    }
    
    /**
     * The grid's rows are the classify beans built by getData.
     */
    protected List fetchObjectList() {
        return getData();
    }
    
    /**
     * Compares the type string with the names of the three CodePointType values; a string equal to
     * CodePointType.DSCP.toString() selects DSCPType's valid code points. A null or unmatched
     * string leaves options null, which buildTwoEntries turns into an empty list.
     */
    protected ArrayList<String> getCodePointsDefaultOptionsByType(String pointType) {
        ArrayList options = null;
        if (pointType != null) {
            Object[] values = null;
                    
            if (pointType.equals(CodePointType.DSCP.toString())) {
                options = DSCPType.getAllValidCodePoints();
            } else if (pointType.equals(CodePointType.DOT1P.toString())) {
                options = DOT1PType.getAllValidCodePoints();
            } else if (pointType.equals(CodePointType.IPPrecedence.toString())) {
                options = IPPrecedenceType.getAllValidCodePoints();
            }
        }
        return buildTwoEntries(options);
    }
    
    /**
     * Turns each option into its own text twice, joined by a comma, so "5" becomes "5,5". Every
     * element must be a String or the cast fails; a null list gives an empty one.
     */
    protected ArrayList buildTwoEntries(ArrayList options) {
        ArrayList newOptions = new ArrayList();
        if (options == null) {
            return newOptions;
        }
        String opStr = null;
        for (Object option : options) {
            opStr = (String) option;
            opStr += "," + opStr;
            newOptions.add(opStr);
        }
        return newOptions;
    }
    
    /**
     * Removes every [, ], backslash and double quote while keeping commas, so the text ["A","B"]
     * becomes A,B and ["DSCP"] becomes DSCP. The input must not be null.
     */
    public static String parseResponseData(String response) {
        response = response.replace("[", "");
        response = response.replace("]", "");
        response = response.replace("\\", "");
        response = response.replace("\"", "");
        return response;
    }
    /**
     * Builds the row schema: a transient collection child bound to QoSProfileClassifyBean with one
     * child per column. These child names must match the names passed to getSchemaPath in
     * buildUIModel and its helpers. Returns the root definition it was given.
     */
    private JxUIModelDef createCollectionRootSchema(JxGridUIModel uiModel) {
        // Generate the data definition for columns
        //   and loading the data from model object to grid.

        // 1. Build top-level root node for whole instance
        JxUIModelDef objectDataDef = uiModel.getUIModelDef();
        
        // 2. Build collection child node
        JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(
                JxUIModelDef.getCollectionChildMarker(), false, objectDataDef);
        objectDataGridStarDef.putBindingProperty(QoSProfileClassifyBean.class);
        objectDataGridStarDef.setTransient(true);
        
        // 3. build columns
        JxUIModelDef idDef = JxUIModelDef.createChild("Id",
        		false, objectDataGridStarDef);
        // Id is the row key, and its data is written without quotes because the ids set on the
        // beans are ints.
        objectDataGridStarDef.setKeyAttr(idDef);
        idDef.setQuotesNeededForData(false);
        
        JxUIModelDef.createChild("DirtyFlag", false, objectDataGridStarDef);
        
        JxUIModelDef.createChild("Cos", false, objectDataGridStarDef);
        JxUIModelDef.createChild("CodePointType", false, objectDataGridStarDef);
        JxUIModelDef.createChild("LossPriority", false, objectDataGridStarDef);
        JxUIModelDef.createChild("CodePoints", false, objectDataGridStarDef);
        JxUIModelDef.createChild("Action", false, objectDataGridStarDef);

        return objectDataDef;
    }
    
    /**
     * With no bandwidth bean cached, the grid gets an empty list and buildClassifyList is not
     * reached.
     */
    public List<Object> getData() {
        QoSProfileBandwidthPanelBean cachedBean = (QoSProfileBandwidthPanelBean)
            JxAbstractServlet.getCurrentJxWebCache().getAttribute("BandwidthBean");
        if (cachedBean == null) {
            return new ArrayList<Object>();
        } else {
            return buildClassifyList(cachedBean);
        }
    }
    
    // build the classify rows from the cached classify list or from the selected classes of service
    protected List<Object> buildClassifyList(QoSProfileBandwidthPanelBean cachedBean) {
        // from decision part
        String decisionData = (String) getRequest().getEvent().getSource();
        // After stripping, this is the code point type string that gets compared with the type
        // stored in the cached classify bean.
        decisionData = parseResponseData(decisionData);
        
        // from bandwidth panel
        List<Object> newList = new ArrayList<Object>();
        // A null selection returns no rows, and handleActionColumn is skipped.
        List<QoSProfileBWChartBean> selectedCos = QoSProfileCreateBuilderAction.getSelectedCos(cachedBean);
        if (selectedCos == null) {
            // return new empty object list
            return newList;
        }
        // Rows saved from earlier edits; when this bean or its list is missing, each selected
        // class of service starts with one fresh row.
        QoSProfileClassifyPanelBean cachedClassifyBean = (QoSProfileClassifyPanelBean)
            JxAbstractServlet.getCurrentJxWebCache().getAttribute("ClassifyBABean");
        List<Object> classifyList = null;
        if (selectedCos != null) {
            int id = 1;
            if (cachedClassifyBean != null) {
                classifyList = cachedClassifyBean.getClassifyList();
            }
            
            String cos = null;
            QoSProfileClassifyBean classifyBean = null;
            // Fresh rows get ids 1, 2, 3 in selection order, the parsed type, and the Please
            // select placeholder for both code points and loss priority.
            if (classifyList == null) {
                for (QoSProfileBWChartBean c : selectedCos) {
                    cos = c.getCos();
                    classifyBean = new QoSProfileClassifyBean(
                            id++, cos, decisionData, 
                            "Please select ...", "Please select ...");
                    newList.add(classifyBean);
                }
            } else {
                // If the type changed, one row per selected class of service is built, numbered
                // from 1, with its code points and loss priority reset.
                if (!decisionData.equals(cachedClassifyBean.getCodePointType())) {
                    // user changed code point type:
                    //  reset the code points and loss priority columns
                    for (QoSProfileBWChartBean c : selectedCos) {
                        classifyBean = new QoSProfileClassifyBean(
                                id++, c.getCos(), decisionData, 
                                "Please select ...", "Please select ...");
                        newList.add(classifyBean);
                    }
                } else {
                    // The type is unchanged, so cached rows are kept and merged with the current
                    // selection.
                    newList = getNewClassifyList(
                        selectedCos, classifyList, decisionData);
                }
            }
        }
        // Runs last so the Add marker lands on the first row of each class of service in the final
        // row order.
        handleActionColumn(newList);
        return newList;
    }
    
    /**
     * Every row gets its own id, numbered in order from 1. Cached beans are changed in place.
     */
    protected List<Object> getNewClassifyList(
        List<QoSProfileBWChartBean> selectedCos, List<Object> classifyList, String decisionData) {
        List<Object> newList = new ArrayList<Object>();
        QoSProfileClassifyBean c = null;
        String cosName = null;
        boolean isExist = false;
        int id = 1;
        
        // For selected A, B and cached rows A(id 3), C(id 1), A(id 4), the result is A as 1, A as
        // 2, then a fresh B as 3; C is dropped because it is no longer selected. Matching rows
        // keep their cached order within a class of service.
        for (QoSProfileBWChartBean cos : selectedCos) {
            cosName = cos.getCos();
            for (Object classify : classifyList) {
                c = (QoSProfileClassifyBean) classify;
                if (cosName != null && cosName.equals(c.getCos())) {
                    // keep the existing classify, renumbered
                    c.setId(id++);
                    newList.add(c);
                    isExist = true;
                }
            }
            // A selected class of service with no cached row gets one placeholder row with the
            // current type.
            if (!isExist) {
                newList.add(new QoSProfileClassifyBean(
                    id++, cosName, decisionData, 
                    "Please select ...", "Please select ..."));
            } 
            // Reset so the next class of service is checked on its own.
            isExist = false;
        }
        return newList;    
    }
    
    /**
     * Walks the rows in order and marks a row Add whenever its class of service differs from the
     * previous one; the other rows keep their action. This relies on rows of one class of service
     * being adjacent: A, A, B marks rows 1 and 3, but A, B, A would mark all three.
     */
    protected void handleActionColumn(List<Object>classifyList) {
        QoSProfileClassifyBean c = null;
        String cosGroup = null;
        String cos = null;
        
        // only the first row of each class of service gets the add action
        for (Object classify : classifyList) {
            c = (QoSProfileClassifyBean) classify;
            cos = c.getCos();
            if (cosGroup == null || !cosGroup.equals(cos)) {
                c.setAction(ADD_ACTION);
                cosGroup = cos;
            }
        }
    }
    
    /**
     * Returns the loss priority of the last row whose class of service equals cos, or the
     * placeholder. The scan returns the placeholder at the first row whose type differs from
     * decisionData, so a row of another type ahead of a match hides that match.
     */
    protected String getExistLlossPriority(
        String cos, List<Object>classifyList, String decisionData) {
        String lossPriority = "Please select ...";
        if (classifyList != null) {
            QoSProfileClassifyBean classifyBean = null;
            for (Object classify : classifyList) {
                classifyBean = (QoSProfileClassifyBean) classify;
                if (!decisionData.equals(classifyBean.getCodePointType())) {
                    return lossPriority;
                }
                if (cos.equals(classifyBean.getCos())) {
                    lossPriority = classifyBean.getLossPriority();
                }
            }
        }
        return lossPriority;
    }
    
    /**
     * Same scan as getExistLlossPriority, but it returns the matching row's code points.
     */
    protected String getExistCodePoints(
        String cos, List<Object>classifyList, String decisionData) {
        String codePoints = "Please select ...";
        if (classifyList != null) {
            QoSProfileClassifyBean classifyBean = null;
            for (Object classify : classifyList) {
                classifyBean = (QoSProfileClassifyBean) classify;
                if (!decisionData.equals(classifyBean.getCodePointType())) {
                    return codePoints;
                }
                if (cos.equals(classifyBean.getCos())) {
                    codePoints = classifyBean.getCodePoints();
                }
            }
        }
        return codePoints;
    }

}
