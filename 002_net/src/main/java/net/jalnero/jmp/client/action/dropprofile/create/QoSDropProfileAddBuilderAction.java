/*
 * Builds and handles the form that creates a shared drop profile. The form has a name field, a
 * type combo box and an inner panel holding a grid of fill-level and drop-probability rows, with
 * Add, Edit and Delete buttons that open dialogs. The rows live in a QoSDropProfileDetailBean kept
 * in the web cache under DROP_PROFILE_PANEL_BEAN. loadData creates that bean empty on first load,
 * the add dialog appends rows to its list, and saveData reads the name and type from the submitted
 * JSON and the rows from the cached bean. saveData then converts the rows to byte arrays and calls
 * createSharedDropProfile. cleanUp drops the cached entries, so the next load starts with an empty
 * list.
 */
package net.jalnero.jmp.client.action.dropprofile.create;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxURLActionProxy;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxComboBoxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.client.model.dropprofile.QoSDropProfileBean;
import net.jalnero.jmp.client.model.dropprofile.QoSDropProfileDetailBean;
import net.jalnero.jmp.client.utils.QoSUtils;
import net.jalnero.jmp.qos.common.DropProfile;
import net.jalnero.jmp.qos.common.DropProfileType;
import net.jalnero.jmp.qos.common.constant.QoSMessageCode;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;

public class QoSDropProfileAddBuilderAction extends JxFormBuilderAction {

    public static final String NAME = "Name";
    public static final String DROP_PROFILE_TYPE_DEF_NAME = "DropProfileType";
    public static final String DROP_PROFILE_TYPE = "Drop Profile Type";
	public static final String MODEL_DEF_ROOT_NAME = "QoSDropProfileAddBuilderAction";
    /**
     * Web cache key shared with the add dialog. Both read and write the same bean's drop profile
     * list through it.
     */
    public static final String DROP_PROFILE_PANEL_BEAN = "DropProfilePanelBean";
    /**
     * Only removed here in cleanUp; nothing in this class sets it.
     */
    public static final String SELECTED_ROW = "SelectedRow";
    
    protected JxUIModel constructUIModel() throws JxException {
        JxFormPanelUIModel uiModel = new JxFormPanelUIModel(getUIModelDefRootName(), "Create Drop profile");

        uiModel.putStringProperty("layout", "form");
        uiModel.putStringProperty("showByWindowSize", "true");
        uiModel.putStringProperty("showWindowTitle", "true");
        uiModel.putStringProperty("hideMode", "offsets");
        uiModel.putBooleanProperty("required", true);
        uiModel.putStringProperty("style", "padding-top:5px;padding-bottom:10px;");

        uiModel.putNumberProperty("width", 550);
        uiModel.putNumberProperty("height", 360);
        uiModel.putNumberProperty("labelWidth", 150);

        // saveData casts the bean bound from submitted data to this class, so this binding and
        // that cast must name the same type.
        uiModel.putBindingProperty(QoSDropProfileDetailBean.class);

        JxTextFieldUIModel name = new JxTextFieldUIModel("Name", NAME);
        name.putBooleanProperty("allowBlank", false);
        // The 32 here must match the number in the error text below.
        name.putNumberProperty("maxLength", 32);
        name.putStringProperty("maxLengthText", "The name exceeds the maximum length 32");
        name.setValidate(true);
        name.setVType("alphaName");
        name.putStringProperty("anchor", "80%");
        name.putStringProperty("layout", "fit");
        uiModel.addChild(name);

        // The labels are the enum constants' toString values. getDropprofileType maps them back by
        // exact string comparison, so both places must use the same values.
        List choices = new ArrayList();
        choices.add(DropProfileType.INTERPOLATED.toString());
        choices.add(DropProfileType.SEGMENTED.toString());
        JxComboBoxUIModel dpTypeComboBox = new JxComboBoxUIModel(DROP_PROFILE_TYPE_DEF_NAME,
            choices, DROP_PROFILE_TYPE, "text");
        dpTypeComboBox.putStringProperty("anchor", "80%");
        dpTypeComboBox.putStringProperty("layout", "fit");
        dpTypeComboBox.putStringProperty("style", "margin-bottom:10px");
        dpTypeComboBox.putBooleanProperty("allowBlank", false);
        dpTypeComboBox.putBooleanProperty("editable", false);

        uiModel.addChild(dpTypeComboBox);
        
        JxPanelUIModel innerPanelModel = new JxPanelUIModel("InnerPanel", "");
        innerPanelModel.putStringProperty("anchor", "95%");
        innerPanelModel.putStringProperty("layout", "fit");
        innerPanelModel.getUIModelDef().setDecoration(true);

        // The grid must exist before the Edit and Delete buttons, because their enable state is
        // bound to its selection model.
        JxGridUIModel gridUIModel = (JxGridUIModel) buildGridUIModel(uiModel, innerPanelModel);

        JxButtonUIModel addButton = new JxButtonUIModel(new JxURLActionProxy("dlgform", "Add", JxServlet
            .constructActionURL(QoSDropProfileAddDialogBuilder.class)));
        addButton.putStringProperty("afterSuccess", "afterSuccess");
        addButton.putStringProperty("tooltip", "Add");
        addButton.putStringProperty("cls", "jxAddBtn");
        addButton.putStringProperty("hideText", "true");

        // Shared condition for Edit and Delete. On each selectionchange, getCount on the grid's
        // selection model is compared with "eq" against 0, and the outcome drives setDisabled.
        // Zero selected rows leaves the buttons disabled, while one selected row enables them.
        Object[] buttonDisableConditon = {
            new JxUIModelProperty[] {
                JxUIModelProperty.createStringProperty("method", "getCount", null, false)
            }, JxUIModelProperty.createNumericProperty("value", 0, null, false),
        };

        JxButtonUIModel editButton = new JxButtonUIModel(new JxURLActionProxy("dlgform", "Edit", JxServlet
            .constructActionURL(QoSDropProfileEditDialogBuilder.class)));
        editButton.putStringProperty("afterSuccess", "afterSuccess");
        editButton.putStringProperty("cls", "jxEditBtn");
        editButton.putStringProperty("defaultAction", "true");
        editButton.putStringProperty("tooltip", "Modify");
        editButton.putStringProperty("hideText", "true");
        
        // Starts disabled because the association reacts only to selectionchange events, not to
        // the initial empty selection.
        editButton.setDisabled(true);
        
        editButton.setAssociation(gridUIModel, "getSelectionModel", "selectionchange",
            "setDisabled", "eq", buttonDisableConditon);
        editButton.putStringProperty("disabledClass", "jxEditBtnDisabled");
        
        // Uses the same association as Edit, so Delete is usable only while rows are selected.
        JxButtonUIModel deleteButton = new JxButtonUIModel(new JxURLActionProxy("dlgform", "Delete",
            JxServlet.constructActionURL(QoSDropProfileDeleteDialogBuilder.class)));
        deleteButton.putStringProperty("cls", "jxDelBtn");
        deleteButton.putStringProperty("afterSuccess", "afterSuccess");
        deleteButton.putStringProperty("tooltip", "Delete");
        deleteButton.putStringProperty("hideText", "true");
        deleteButton.setDisabled(true);
        deleteButton.setAssociation(gridUIModel, "getSelectionModel", "selectionchange",
            "setDisabled", "eq", buttonDisableConditon);
        deleteButton.putStringProperty("disabledClass", "jxDelBtnDisabled");
     
        innerPanelModel.setupBottomBar();
        innerPanelModel.addBottomBarButton(addButton);
        innerPanelModel.addBottomBarButton(editButton);
        innerPanelModel.addBottomBarButton(deleteButton);
        
        innerPanelModel.putStringProperty("buttonAlign", "right");

        // The OK and Cancel bar belongs to the outer form and is separate from the grid's Add,
        // Edit and Delete bar.
        addButtons(uiModel);
        
        return uiModel;
    }

    private void addButtons(JxUIModel uiModel) {

        JxButtonUIModel submit = new JxButtonUIModel("submit", "OK", "");
        submit.putStringProperty("afterSuccess", "afterSuccess");
        submit.setStyleButton("blue");

        JxButtonUIModel cancel = new JxButtonUIModel("cancel", "Cancel", "");
        cancel.setStyleButton("cancel");

        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] {submit, cancel});
        uiModel.putProperty(bbar.createButtonBarProps());

    }

    protected JxUIModel buildGridUIModel(JxFormPanelUIModel parentAttr, JxPanelUIModel innerPanelModel) {

        QoSDropProfileCreateGridBuilder gridBuilder = new QoSDropProfileCreateGridBuilder();
        return gridBuilder.constructUIModel(parentAttr, innerPanelModel);

    } 



    public boolean isDynamicView() {

        return false;
    }

    protected String getUIModelDefRootName() {
 
        return MODEL_DEF_ROOT_NAME;
    }  
    
    /**
     * Both saveData and loadData use this definition, so JSON parsing and serialization agree on
     * the same field layout.
     */
    protected JxUIModelDef getUIModelDef() {
		
		return getUIModelDef(getUIModelDefRootName(), true, false);
	}
    
	public void saveData(String dataString) {
	    
        // Only a submit with an empty sub-event id creates the profile. Any other sub-event
        // returns without doing anything.
        String subEventId = getRequest().getEvent().getSubEventId();
        if (subEventId.equals("")) {

            QoSArchitectPersistenceManager mgr = QoSUtils.getQoSArchitectPersistenceManager();

            DropProfile dropProfile = new DropProfile();

            JxUIModelDef uiModelDef = getUIModelDef();
            // The submitted JSON is parsed into a data store using the form's model definition,
            // then bound reflectively to a bean.
            JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef).fromString(dataString);

            JxReflectionBasedDataStoreBinder binder = new JxReflectionBasedDataStoreBinder();
            QoSDropProfileDetailBean bean = (QoSDropProfileDetailBean) binder.createBean(this.getClass().getClassLoader(), store);

            // A type string other than the two combo labels becomes UNKNOWN rather than failing.
            dropProfile.setDropProfileType(getDropprofileType(bean.getDropProfileType()));
            dropProfile.setName(bean.getName());

            // The grid rows come from the cached bean, not from dataString. If no bean is cached,
            // the profile is created without fill-level or probability arrays.
            QoSDropProfileDetailBean panelBean = (QoSDropProfileDetailBean) JxAbstractServlet.getCurrentJxWebCache().getAttribute(DROP_PROFILE_PANEL_BEAN);
            if (panelBean != null){
                List<QoSDropProfileBean> dpList = panelBean.getDropProfileList();
                
                // An empty row list stops the save with a no-data error before anything is
                // persisted.
                if (dpList == null || dpList.size() == 0){
                    throw new JxException(QoSMessageCode.ERR_DROP_PROFILE_NO_DATA);
                }
                
                // Both arrays are built in list order, so index i in each comes from the same row.
                dropProfile.setFillLevel(getFillLevelByteArray(dpList));
                dropProfile.setDropProbability(getDropProbabilityByteArray(dpList));
            }

            // Any failure from the manager is printed and rethrown as a creation error carrying
            // the original message.
            try{
                mgr.createSharedDropProfile(dropProfile, null);
            }catch(Exception e){
                e.printStackTrace();
                throw new JxException(QoSMessageCode.ERR_DROP_PROFILE_CREATION, new Object[] {e.getMessage()});
            }
        }		
	}

    /**
     * Exact, case-sensitive match against the enum labels. For example, a lower-case variant of a
     * label returns UNKNOWN.
     */
    protected DropProfileType getDropprofileType( String dpType){

      if ( dpType.equals(DropProfileType.INTERPOLATED.toString()))
          return  DropProfileType.INTERPOLATED;
      else if (dpType.equals(DropProfileType.SEGMENTED.toString()) )
          return  DropProfileType.SEGMENTED;

      return DropProfileType.UNKNOWN;
        
    }
    
    /**
     * Each row's fill-level string is parsed with Byte.valueOf, so values must be decimal integers
     * from -128 to 127. "50" gives 50, while "128" or "abc" throws NumberFormatException out of
     * saveData. This happens outside the try around persistence.
     */
    protected byte[] getFillLevelByteArray (List<QoSDropProfileBean> dpList){
        
        byte[] fillLevel = new byte[dpList.size()];
        
        int i=0;
        Byte fl;
        for ( QoSDropProfileBean dp : dpList ){
            fl = Byte.valueOf(dp.getFillLevel());
            fillLevel[i++] = fl;
        }
        
        return fillLevel;
    }
    
    /**
     * Same parsing rule as the fill levels. A probability above 127 throws instead of being
     * stored.
     */
    protected byte[] getDropProbabilityByteArray (List<QoSDropProfileBean> dpList){
        
        byte[] probability = new byte[dpList.size()];
        
        int i=0;
        Byte dp;
        for ( QoSDropProfileBean dropProbability : dpList ){
            dp = Byte.valueOf(dropProbability.getDropProbability());
            probability[i++] = dp;
        }
        
        return probability;
    }
    /**
     * On first call it puts a new bean with an empty list into the cache and returns "", so the
     * form opens blank. Later calls serialize the cached bean, including rows added through the
     * dialogs, to JSON with the same model definition.
     */
    public String loadData() {
	    
        String jsonData = "";

        QoSDropProfileDetailBean panelBean = (QoSDropProfileDetailBean) JxAbstractServlet.getCurrentJxWebCache().getAttribute(DROP_PROFILE_PANEL_BEAN);

        if (panelBean == null) {
            panelBean = new QoSDropProfileDetailBean();
            List<QoSDropProfileBean> dpList = new ArrayList<QoSDropProfileBean>();
            panelBean.setDropProfileList(dpList);
            JxAbstractServlet.getCurrentJxWebCache().setAttribute(DROP_PROFILE_PANEL_BEAN, panelBean);

        } else {
            
            JxUIModelDef uiModelDef = getUIModelDef();    
            JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(panelBean, uiModelDef, null);
            
            jsonData = new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
            System.out.println(" In CreateDropProfilePage : loadData() : jsonData = " + jsonData);
        }
        
        return jsonData;
	}

    protected Object persistsData(Object bean) {
        
        return "";
    }  
    
    /**
     * Removing the bean makes the next loadData create a fresh empty one. Rows from an abandoned
     * or finished form therefore do not carry over.
     */
    protected void cleanUp(String eventData) {

        JxServlet.getCurrentJxWebCache().removeAttribute(DROP_PROFILE_PANEL_BEAN);
        JxServlet.getCurrentJxWebCache().removeAttribute(SELECTED_ROW);
    }
}
