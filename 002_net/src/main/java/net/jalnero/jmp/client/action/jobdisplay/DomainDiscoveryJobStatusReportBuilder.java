/*
 * Supplies a modal dialog grid that shows the per-device results of one domain discovery job,
 * along with the paged data behind it. constructUIModel sets the dialog's appearance and builds
 * the row schema through getJobResultListUIModelDefSchema. It then binds each column to a named
 * child of that schema, so the schema must exist before any column is made. The grid's data
 * requests point back at this action, whose fetchObjectList picks the job, asks the result manager
 * for one page and copies each result into a bean bound to the row schema. Failures are printed
 * and yield an empty or partial list rather than an error.
 */
package net.jalnero.jmp.client.action.jobdisplay;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.grid.JxDialogGridBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.client.model.prestaging.DomainDiscoveryJobResultBean;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.qos.common.CoSDomainDiscoveryResult;
import net.jalnero.jmp.qos.ejb.CoSDomainDiscoveryJobResultManager;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

public class DomainDiscoveryJobStatusReportBuilder extends JxDialogGridBuilderAction {
    /**
     * Schema child names shared by the row schema and the column lookups in constructUIModel;
     * columns find their data by these names, so a rename must change both sides together.
     */
    public static String ID = "Id";
    public static final String NAME = "DeviceName";
    public static final String IP_ADDR = "Ip";
    public static final String HOST_NAME = "Hostname";
    public static final String DESCRIPTION = "Description";
    public static final String STATUS = "Status";
    public static final String INTERFACE_STATUS = "InterfaceStatus";

    protected String getViewTitle() {
        return "Job Details Report";
    }

    @SuppressWarnings ("unchecked")
    @Override
    protected JxUIModel constructUIModel() {
        // Runs the parent's setup first; its return value is discarded and a new grid model is
        // built below.
        super.constructUIModel();
        // build view
        JxGridUIModel uiModel = new JxGridUIModel(getUIModelDefRootName(), "Domain Discovery Results");
        uiModel.putStringProperty("cls", "jx-grid jx-grid-dark");
        uiModel.putBooleanProperty("checkBoxSelection", false);
        uiModel.putBooleanProperty("modal", true);
        uiModel.putBooleanProperty("dlgPopup", true);
        uiModel.putNumberProperty("width", 870);
        uiModel.putNumberProperty("height", 630);
        // Escape is bound to the ExtJS no-op function, emitted unquoted so the client gets a
        // function reference rather than a string; the dialog therefore ignores Escape.
        uiModel.putUnquotedStringProperty("onEsc", "Ext.emptyFn");
        // Fills the new model's root definition in place; the method returns that same root, so
        // its result can be ignored and the root re-read on the next line.
        getJobResultListUIModelDefSchema(uiModel.getUIModelDef());
        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        // The collection-marker child is the per-row node; each column below takes its data path
        // from one named child of it.
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

        // Sends the grid's data requests back to this same action class.
        uiModel.setHttpProxyUrl(JxServlet.constructActionURL(this.getClass()));

        // The Id column uses the node that the schema marks as the row key.
        uiModel.appendIDColumn(collectionNode.getChild(ID).getSchemaPath());
        JxGridColumnConfig hostnameColumn = new JxGridColumnConfig("Name", collectionNode.getChild(HOST_NAME)
                .getSchemaPath());
        hostnameColumn.setAttribute("width", "100");
        uiModel.appendColumn(hostnameColumn);
        JxGridColumnConfig ipaddrColumn = new JxGridColumnConfig("IP Address", collectionNode.getChild(IP_ADDR)
                .getSchemaPath());
        ipaddrColumn.setAttribute("width", "100");
        uiModel.appendColumn(ipaddrColumn);

        JxGridColumnConfig statusColumn = new JxGridColumnConfig("Status", collectionNode.getChild(STATUS)
                .getSchemaPath());
        statusColumn.setAttribute("width", "100");
        uiModel.appendColumn(statusColumn);

        JxGridColumnConfig interfaceStatusColumn = new JxGridColumnConfig("Interface Status",
                collectionNode.getChild(INTERFACE_STATUS).getSchemaPath());
        interfaceStatusColumn.setAttribute("width", "100");
        uiModel.appendColumn(interfaceStatusColumn);

        JxGridColumnConfig descrColumn = new JxGridColumnConfig("Description", collectionNode.getChild(DESCRIPTION)
                .getSchemaPath());
        descrColumn.setAttribute("width", "100");
        uiModel.appendColumn(descrColumn);

        uiModel.putProperty(JxUIModelProperty.createPluginsProperty("JxObjLocator.getIdSetter()", false));
        return uiModel;
    }

    protected String getUIModelDefRootName() {
        return "DomainDiscoveryJobReport";
    }

    @SuppressWarnings ("unchecked")
    protected List fetchObjectList(PagingContext pagingCtx) {
        List resultList = new ArrayList();
        try {
            CoSDomainDiscoveryJobResultManager cosDomainDiscoveryManager = (CoSDomainDiscoveryJobResultManager) JxServiceLocator
                    .lookup("CoSDomainDiscoveryJobResultManagerEJB");
            JobManager jobManager = getJobManager();

            // -1 is only a placeholder; both branches overwrite it before it is used.
            int jobId = -1;
            String moid = getCallerMOID();
            if (moid == null) {
                // no caller: show the latest domain discovery job
                JobInfoTO jobInfo = jobManager.getLatestJobInstanceByOperation("QoSPrestagingJobManagerEJB",
                        "executeQoSDomainDiscovery");
                if (jobInfo == null) {
                    return resultList;
                }
                jobId = jobInfo.getId();
            } else {
                // For a MOID such as "job:42" this yields 42; a MOID without a colon or with a
                // non-numeric tail throws, and the catch below returns the empty list.
                jobId = Integer.parseInt(moid.split(":")[1]); // job id follows the colon in the caller MOID
            }

            JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), pagingCtx);
            PagingResult<CoSDomainDiscoveryResult> pagingList = cosDomainDiscoveryManager.getJobResults(pagingCtx,
                    jobId);
            // The page holds only a slice of the results, so the server's total row count is
            // copied into the caller's context for the pager.
            pagingCtx.setTotalRecords(pagingList.getPagingContext().getTotalRecords());
            for (CoSDomainDiscoveryResult device : pagingList) {
                // A new proxy bean for each row; the grid rows are these beans, not the server
                // result objects.
                DomainDiscoveryJobResultBean uiBean = (DomainDiscoveryJobResultBean) JxDynamicProxy
                        .getProxy(DomainDiscoveryJobResultBean.class);
                // populate bean
                uiBean.setHostname(device.getHostname());
                uiBean.setIp(device.getIp());
                // The status enum is shown through its toString.
                uiBean.setStatus(device.getCosDomainDiscoveryStatus().toString());
                // The Description column shows the discovery failure reason.
                uiBean.setDescription(device.getDiscoveryFailReason());
                uiBean.setInterfaceStatus(device.getInterfaceStatus());
                resultList.add(uiBean);
            }
            return resultList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }

    private JobManager getJobManager() {
        return (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
    }

    /**
     * Adds the row schema under parentAttr and returns parentAttr itself. The schema is a
     * transient collection child bound to DomainDiscoveryJobResultBean, with Id as its key and one
     * child for each displayed field. Being static, it needs no instance of this builder.
     */
    public static JxUIModelDef getJobResultListUIModelDefSchema(JxUIModelDef parentAttr) {
        JxUIModelDef uiModefDef = parentAttr;
        JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false,
                uiModefDef);
        objectDataGridStarDef.setTransient(true);
        objectDataGridStarDef.putBindingProperty(DomainDiscoveryJobResultBean.class);

        JxUIModelDef idDef = JxUIModelDef.createChild(DomainDiscoveryJobStatusReportBuilder.ID, false,
                objectDataGridStarDef);
        objectDataGridStarDef.setKeyAttr(idDef);
        // The key is emitted without quotes, so Id values reach the client as plain literals.
        idDef.setQuotesNeededForData(false);

        JxUIModelDef.createChild(DomainDiscoveryJobStatusReportBuilder.HOST_NAME, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DomainDiscoveryJobStatusReportBuilder.IP_ADDR, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DomainDiscoveryJobStatusReportBuilder.STATUS, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DomainDiscoveryJobStatusReportBuilder.INTERFACE_STATUS, false, objectDataGridStarDef);

        JxUIModelDef.createChild(DomainDiscoveryJobStatusReportBuilder.DESCRIPTION, false, objectDataGridStarDef);
        return uiModefDef;
    }
}
