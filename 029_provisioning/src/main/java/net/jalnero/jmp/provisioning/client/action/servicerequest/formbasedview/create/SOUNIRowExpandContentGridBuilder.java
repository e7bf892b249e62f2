/*
 * Builds the panel shown when a UNI row is expanded: an inner grid of the UNI's backup PE details,
 * plus the JSON rows that fill it. constructUIModel reads the ParentSrc request parameter and
 * stores it in the web cache. It uses that value to choose the grid's selection style and the
 * buttons. loadData later reads ParentSrc back from the cache to pick the cached form definition
 * that decodes the event source, then removes it; with nothing cached it uses the modify or create
 * form definitions. Rows are bound through the nested PanelBean, whose list maps onto the
 * collection schema that createDetailCollectionRootSchema adds to the grid definition.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create;

import java.util.HashMap;
import java.util.List;

import net.jalnero.common.client.action.JsonObjectResponse;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.grid.JxEditorGridPanelUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.constant.cmp.CmpMessageCode;
import net.jalnero.jmp.provisioning.client.model.multihoming.BackUpPeDetail;
import net.jalnero.jmp.provisioning.client.model.serviceinventory.UNIBean;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestUNIBeanInterface;

/**
 * This class shows the RowExpander which shows the backup PE details of a UNI.
 * 
 */

public class SOUNIRowExpandContentGridBuilder extends JxUIModelDefBuilderAction {

    protected JxUIModel constructUIModel() {


        JxPanelUIModel containerUIModel = new JxPanelUIModel(getUIModelDefRootName(), "");
        containerUIModel.putStringProperty("layout", "form");
        containerUIModel.putNumberProperty("height", 140);

        String srcCaller = getRequest().getRequest().getParameter("ParentSrc");
        String eventId = getRequest().getEvent().getEventId();
        // Cached because loadData reads ParentSrc from the web cache, not from the request, to
        // choose the matching form definition.
        JxAbstractServlet.getCurrentJxWebCache().setAttribute("ParentSrc", srcCaller);
        String advancedURL = getRequest().getRequest().getParameter("isAdvanced");
        JxUIModel gridUIModel = createGrid(srcCaller, advancedURL, containerUIModel);
        containerUIModel.addChild(gridUIModel);
        // Binds the panel to PanelBean, whose BackupPeDetailList property matches the grid's
        // "BackupPeDetailList" name.
        containerUIModel.putBindingProperty(SOUNIRowExpandContentGridBuilder.PanelBean.class);
        containerUIModel.putStringProperty("url", JxServlet.constructActionURL(SOUNIRowExpandContentGridBuilder.class));
        JxButtonUIModel submit = new JxButtonUIModel("roweditorsubmit", "Set as Primary", "");
        submit.setStyleButton("blue");
        submit.putBooleanProperty("refresh", false);
        JxButtonUIModel cancel = new JxButtonUIModel("rowformeditorcancel", "Cancel", "");
        cancel.setStyleButton("cancel");

        // rowIndex is copied from the constructui event's custom parameters onto both buttons; the
        // cast expects an Integer stored under that key.
        if (eventId != null && eventId.equals("constructui")) {
            HashMap hm = getRequest().getEvent().getCustomParameters();
            submit.putNumberProperty("rowIndex", (Integer) hm.get("rowIndex"));
            cancel.putNumberProperty("rowIndex", (Integer) hm.get("rowIndex"));
        }
        JxButtonBarUIModel bbar = null;
        // With any non-empty ParentSrc only Cancel is offered; otherwise Set as Primary is shown
        // too, matching the radio selection createGrid enables for that case.
        if (srcCaller != null && !"".equals(srcCaller)) {
            bbar = new JxButtonBarUIModel(new JxButtonUIModel[] { cancel });

        } else {
            bbar = new JxButtonBarUIModel(new JxButtonUIModel[] { submit, cancel });
        }
        containerUIModel.putProperty(bbar.createButtonBarProps());
        return containerUIModel;

    }


    public String loadData() {

        JxUIModelDef formBuilder = null;
        boolean isSI = false;
        String srcCaller = (String) JxAbstractServlet.getCurrentJxWebCache().getAttribute("ParentSrc");

        // "SODetails" decodes with the SO details UNI form, and any other non-empty source uses
        // the service instance details form and binds to UNIBean. An empty or missing source tries
        // the VPLS modify form first, then the SO UNI form.
        if (srcCaller != null && !"".equals(srcCaller)) {
            if (srcCaller.equals("SODetails")) {
                formBuilder =
                        (JxUIModelDef) JxAbstractServlet.getCurrentJxWebCache().getAttribute("SODetailsUNIFormUIModelDef");
            } else {
                formBuilder =
                        (JxUIModelDef) JxAbstractServlet.getCurrentJxWebCache().getAttribute("ServiceInstanceDetailsUIModelDef");
                isSI = true;
            }
        } else {
            formBuilder =
                    (JxUIModelDef) JxAbstractServlet.getCurrentJxWebCache().getAttribute("VPLSServiceModifyFormUIModelDef");
            if (formBuilder == null){
                formBuilder = (JxUIModelDef) JxAbstractServlet.getCurrentJxWebCache().getAttribute("SOUNIFormUIModelDef");
            } 
        }
        String dataString = (String) getRequest().getEvent().getSource();
        JxDataStore store = new JxDataStoreJSONExternalizer(formBuilder).fromString(dataString);
        ServiceRequestUNIBeanInterface sbean = null;
        UNIBean ubean = null;
        List backup = null;
        // Both bean types expose getBackupPeDetailList; isSI only decides which bean class the
        // store is bound to.
        if (!isSI) {
            sbean =
                    (ServiceRequestUNIBeanInterface) new JxReflectionBasedDataStoreBinder().createBean(getClass().getClassLoader(),
                            store);
            backup = sbean.getBackupPeDetailList();
        } else {
            ubean = (UNIBean) new JxReflectionBasedDataStoreBinder().createBean(getClass().getClassLoader(), store);
            backup = ubean.getBackupPeDetailList();
        }
        boolean success = false;
        int message;
        // Only a null list counts as failure; an empty list still reports success with the
        // data-retrieved message.
        success = backup != null;
        message = (backup != null) ? CmpMessageCode.MSG_CMP_DATA_RETRIEVED : CmpMessageCode.ERR_CMP_NO_DATA_RETRIEVED;


        String jsonData = "";
        JsonObjectResponse jsonResponse = new JsonObjectResponse();
        jsonResponse.setSuccess(success);
        jsonResponse.setMessage(message);
        // Only a non-empty list is re-encoded with this builder's own definition, e.g. two backup
        // PEs give totalRows 2 and a JSON string holding two rows.
        if (backup != null && backup.size() > 0) {
            PanelBean panelBean = new PanelBean();
            panelBean.setBackupPeDetailList(backup);

            jsonResponse.setTotalRows(backup.size());

            JxUIModelDef uiModelDef = getUIModelDef();
            if (uiModelDef != null) {
                JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(panelBean, uiModelDef, null);
                jsonData = new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
                jsonResponse.setJSONData(jsonData);
            }

        } else
            jsonResponse.setData(backup);
        // Cleared so that a later request without ParentSrc does not pick up this source.
        JxAbstractServlet.getCurrentJxWebCache().removeAttribute("ParentSrc");
        // Returns the encoded rows, which stay "" when the list was null or empty or no definition
        // was found.
        return jsonData;
    }

    @Override
    protected JxUIModelDef getUIModelDef() {
        // Looks up the definition registered under this builder's root name.
        return getUIModelDef(getUIModelDefRootName(), true, false);
    }

    public void saveData(String dataString) {
        System.out.println("In saveData dataString : " + dataString);
    }


    /**
     * Builds the inner grid: src decides whether rows get radio selection, and url, taken from the
     * isAdvanced parameter, is passed on as DynamicAttrURL when present.
     */
    private JxUIModel createGrid(String src, String url, JxPanelUIModel containerUIModel) {


        JxEditorGridPanelUIModel uiModel = new JxEditorGridPanelUIModel("BackupPeDetailList", "");

        // Links the grid's definition to the panel's definition as its parent.
        uiModel.getUIModelDef().setParentAttr(containerUIModel.getUIModelDef());
        if (src != null && !"".equals(src)) {
            uiModel.putBooleanProperty("checkBoxSelection", false);
            uiModel.putBooleanProperty("radioBoxSelection", false);
        } else {
            uiModel.putBooleanProperty("checkBoxSelection", false);
            uiModel.putBooleanProperty("radioBoxSelection", true);
        }
        if (url != null) {
            uiModel.putStringProperty("DynamicAttrURL", url);
        }

        uiModel.putBooleanProperty("disablePagingBar", true);
        uiModel.putNumberProperty("height", 90);
        uiModel.putStringProperty("style", "margin-left:28%");
        uiModel.putStringProperty("innerGridDef", "BackupPeDetailList");
        uiModel.putStringProperty("primaryDef", "$" + getUIModelDefRootName());

        // Must run before the lookups below, which read the collection node and the child
        // definitions this call creates.
        createDetailCollectionRootSchema(uiModel);

        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

        uiModel.putStringProperty("cls", "jx-inner-grid");
        // Id is the key attribute set on each row in createDetailCollectionRootSchema.
        uiModel.appendIDColumn(getSchemaPath(collectionNode, "Id"));
        String deviceNameMapping = getSchemaPath(collectionNode, "PeDevice");
        uiModel.appendColumn(new JxGridColumnConfig("Secondary Device", deviceNameMapping));
        uiModel.putStringProperty("deviceNameMapping", deviceNameMapping);

        uiModel.appendColumn(new JxGridColumnConfig("UNI Interface", getSchemaPath(collectionNode, "PhysicalInterface")));

        // PeDeviceID is kept as a hidden, non-hideable column, so each row carries the device id
        // without showing it.
        JxGridColumnConfig devIDColumn = new JxGridColumnConfig("PeDeviceID", getSchemaPath(collectionNode, "PeDeviceID"));
        uiModel.appendColumn(devIDColumn);
        devIDColumn.setAttribute("hidden", "true");
        devIDColumn.setAttribute("hideable", "false");
        uiModel.putNumberProperty("width", 700);

        return uiModel;
    }

    /**
     * Resolves a child definition by id and returns its schema path; callers pass ids created in
     * createDetailCollectionRootSchema.
     */
    protected String getSchemaPath(JxUIModelDef parentNode, String strChildId) {
        return parentNode.getChild(strChildId).getSchemaPath();
    }

    /**
     * Adds a transient collection child bound to BackUpPeDetail to the grid's definition, keyed by
     * Id, with PeDeviceID, PeDevice and PhysicalInterface fields. Returns the grid's own
     * definition, not the collection node.
     */
    public static JxUIModelDef createDetailCollectionRootSchema(JxEditorGridPanelUIModel uiModel) {

        JxUIModelDef objectDataDef = uiModel.getUIModelDef();

        JxUIModelDef objectDataGridStarDef =
                JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, objectDataDef);
        objectDataGridStarDef.putBindingProperty(BackUpPeDetail.class);
        objectDataGridStarDef.setTransient(true);
        JxUIModelDef idDef = JxUIModelDef.createChild("Id", false, objectDataGridStarDef);
        objectDataGridStarDef.setKeyAttr(idDef);

        // Id values are written into the data without quotes.
        idDef.setQuotesNeededForData(false);

        JxUIModelDef.createChild("PeDeviceID", false, objectDataGridStarDef);
        JxUIModelDef.createChild("PeDevice", false, objectDataGridStarDef);
        JxUIModelDef.createChild("PhysicalInterface", false, objectDataGridStarDef);


        return objectDataDef;
    }


    protected String getUIModelDefRootName() {
        return "SOUNIRowExpandContentGridBuilder";
    }


    /**
     * Holder whose BackupPeDetailList property carries the list that loadData turns into grid
     * rows.
     */
    public static class PanelBean {
        private List<BackUpPeDetail> backupPeDetail;

        public List<BackUpPeDetail> getBackupPeDetailList() {
            return backupPeDetail;
        }

        public void setBackupPeDetailList(List<BackUpPeDetail> backupPeDetail) {
            this.backupPeDetail = backupPeDetail;
        }

    }


}
