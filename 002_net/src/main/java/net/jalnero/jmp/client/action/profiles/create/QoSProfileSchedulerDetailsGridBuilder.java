/*
 * Builds the "Queues" grid of a QoS scheduler profile and fills its rows from the chosen
 * scheduler. constructUIModel picks a two-level expander layout or a three-level row-editor layout
 * from the profile bean in the web cache. It then declares the columns against the row schema made
 * by createCollectionRootSchema. fetchObjectList reads the scheduler id from the request event and
 * loads scheduler details, either from the selected domain's first scheduler map (level three) or
 * from the stored scheduler profile. getData turns each detail into a QoSProfileQueuesBean with
 * its drop profile rows, and caches the rows and scheduler id under "CachedSchedulerDetailBean"
 * and "CachedScheduler"; later calls use these to skip reloading or to carry earlier drop profile
 * choices over.
 */
package net.jalnero.jmp.client.action.profiles.create;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.grid.JxGridBuilderAction;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.common.client.utils.JxUtils;
import net.jalnero.jmp.client.action.scheduler.utils.SchedulerUtils;
import net.jalnero.jmp.client.model.prestaging.details.QoSDomainDropProfileBean;
import net.jalnero.jmp.client.model.profiles.QoSProfileBWChartBean;
import net.jalnero.jmp.client.model.profiles.QoSProfilePolicerGridSerializableBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfileBandwidthPanelBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfileBuildingBlockBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfileQueuesBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfileSchedulerDetailBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfileTypePanelBean;
import net.jalnero.jmp.client.utils.QoSUtils;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.qos.common.DiffServDomain;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.common.QoSProfileType;
import net.jalnero.jmp.qos.common.SchedulerDetail;
import net.jalnero.jmp.qos.common.SchedulerDetailMap;
import net.jalnero.jmp.qos.common.SchedulerPriorityType;
import net.jalnero.jmp.qos.common.SchedulerProfile;
import net.jalnero.jmp.qos.common.TxRateType;
import net.jalnero.jmp.qos.common.constant.QoSMessageCode;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;

public class QoSProfileSchedulerDetailsGridBuilder extends JxGridBuilderAction {

    @Override
    public JxUIModel constructUIModel() {
        // The no-argument form returns null; this grid is only built inside a parent panel.
        return null;
    }

    @Override
    public JxUIModel constructUIModel(JxPanelUIModel parentAttr) {
        JxGridUIModel uiModel = new JxGridUIModel(getTableFormFieldName(), "Queues");
        uiModel.putBooleanProperty("autoScroll", false);
        parentAttr.addChild(uiModel);

        QoSProfileTypePanelBean profileTypeBean = (QoSProfileTypePanelBean) JxAbstractServlet.getCurrentJxWebCache()
                .getAttribute("ProfileBean");

        // If no "ProfileBean" is cached, neither scheduler layout is applied, but the columns
        // below are still added.
        if (profileTypeBean != null) {
            QoSProfileBuildingBlockBean buildingBlock = profileTypeBean.getBuildingBlockBean();
            String profileType = profileTypeBean.getProfileType();
            // The two-level layout is chosen when the building block has the egress two-level
            // checkbox set or the profile type is BA_X_TWO_LEVEL or MF_X_TWO_LEVEL; any other
            // case, including a null building block, gets the three-level layout.
            if (buildingBlock != null
                    && (buildingBlock.getEgressTwoLevelCheckbox()
                            || profileType.equals(QoSProfileType.BA_X_TWO_LEVEL.toString()) || profileType
                            .equals(QoSProfileType.MF_X_TWO_LEVEL.toString()))) {
                buildTwoLevelSchedulerGrid(uiModel);
            } else {
                buildThreeLevelSchedulerGrid(uiModel);
            }
        }

        // The same style is also set in buildThreeLevelSchedulerGrid; setting it here covers both
        // layouts.
        uiModel.putStringProperty("style", "border: 1px #b5b8c8 solid; margin-top:10px");

        uiModel.putBooleanProperty("checkBoxSelection", false);
        uiModel.putBooleanProperty("header", false);
        uiModel.putStringProperty("anchor", "100%");
        uiModel.putStringProperty("layout", "fit");
        uiModel.putNumberProperty("height", 250);

        // The grid's own model def is passed as parent, so createCollectionRootSchema adds the row
        // collection under it instead of creating a new root.
        createCollectionRootSchema(getTableFormFieldName(), uiModel.getUIModelDef());

        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        // collectionNode is the per-row node; every column path below is resolved against it.
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
        // The data proxy URL points back at this action, so grid loads reach fetchObjectList.
        uiModel.setHttpProxyUrl(JxServlet.constructActionURL(this.getClass()));

        uiModel.appendIDColumn(getSchemaPath(collectionNode, "Id"));

        JxGridColumnConfig nameColumn = new JxGridColumnConfig("Class of Service", getSchemaPath(collectionNode, "Cos"));

        uiModel.appendColumn(nameColumn);

        JxGridColumnConfig txRateTypeColumn = new JxGridColumnConfig("Tx Rate Type",
                getSchemaPath(collectionNode, "TransmitRateType"));

        uiModel.appendColumn(txRateTypeColumn);

        JxGridColumnConfig trRateColumn = new JxGridColumnConfig("Tx Rate",
                getSchemaPath(collectionNode, "TransmitRate"));

        uiModel.appendColumn(trRateColumn);

        JxGridColumnConfig priorityColumn = new JxGridColumnConfig("Q Priority",
                getSchemaPath(collectionNode, "QPriority"));

        uiModel.appendColumn(priorityColumn);

        JxGridColumnConfig bufferTypeColumn = new JxGridColumnConfig("Buffer Type",
                getSchemaPath(collectionNode, "BufferType"));
        uiModel.appendColumn(bufferTypeColumn);

        JxGridColumnConfig bufferSizeColumn = new JxGridColumnConfig("Buffer Size",
                getSchemaPath(collectionNode, "BufferSize"));

        uiModel.appendColumn(bufferSizeColumn);

        JxGridColumnConfig excessPriorityColumn = new JxGridColumnConfig("Ex Priority",
                getSchemaPath(collectionNode, "ExcessPriority"));

        uiModel.appendColumn(excessPriorityColumn);

        JxGridColumnConfig excessRateColumn = new JxGridColumnConfig("Excess Rate",
                getSchemaPath(collectionNode, "ExcessRate"));

        uiModel.appendColumn(excessRateColumn);

        JxGridColumnConfig detailsColumn = new JxGridColumnConfig("DropProfiles",
                getSchemaPath(collectionNode, "DropProfiles"));

        // The DropProfiles column is hidden and cannot be unhidden, so each row's drop profile
        // list travels with the row data without being shown.
        detailsColumn.setAttribute("hidden", "true");
        detailsColumn.setAttribute("hideable", "false");
        uiModel.appendColumn(detailsColumn);

        // Cos and LossPriority are registered as selection columns; the drop profile grid's
        // fetchObjectList looks up the "Cos" key in its event data.
        JxUtils.setSchemaPaths(uiModel.getUIModelDef(), "selectionColumns", new String[] {
                getSchemaPath(collectionNode, "Cos"), getSchemaPath(collectionNode, "LossPriority") });
        return uiModel;
    }

    /**
     * In the two-level layout rows expand into a sub-panel loaded from
     * QoSProfileSchedulerDropProfileGridBuilder, which lists the drop profiles of the expanded
     * row's CoS.
     */
    protected void buildTwoLevelSchedulerGrid(JxGridUIModel uiModel) {

        String expandFormURL = JxServlet.constructActionURL(QoSProfileSchedulerDropProfileGridBuilder.class);
        uiModel.setXType("jxGridExpanderPanel");
        uiModel.putStringProperty("subEventId", "text");
        uiModel.putStringProperty("expandFormURL", expandFormURL);
    }

    /**
     * In the three-level layout rows are edited in place by a row form editor plugin whose form
     * comes from QoSProfileSchedulerGridEditAction.
     */
    protected void buildThreeLevelSchedulerGrid(JxGridUIModel uiModel) {
        uiModel.setXType("JxRowFormEditGridPanel");
        uiModel.putStringProperty("subEventId", "text");
        uiModel.putStringProperty("style", "border: 1px #b5b8c8 solid; margin-top:10px");

        String expandFormURL = JxServlet.constructActionURL(QoSProfileSchedulerGridEditAction.class);

        // The action URL is placed inside a single-quoted JavaScript string in the plugin
        // constructor text.
        uiModel.putProperty(JxUIModelProperty.createPluginsProperty("new Jx.form.JxRowFormEditor2({ layout: 'fit', editorURL: '"
                + expandFormURL + "'})", false));

    }

    /**
     * Declares the row schema: a collection node bound to QoSProfileQueuesBean with Id as key and
     * one child per queue field, plus a nested DropProfiles collection bound to
     * QoSDomainDropProfileBean; it returns the node the collection was added to.
     */
    public static JxUIModelDef createCollectionRootSchema(String strModelDefName, JxUIModelDef parentAttr) {

        JxUIModelDef objectDataDef = parentAttr;

        // A new root named strModelDefName is created only when no parent is given.
        if (parentAttr == null) {
            objectDataDef = JxUIModelDef.createChild(strModelDefName, true, parentAttr);
        }

        JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false,
                objectDataDef);

        objectDataGridStarDef.setTransient(true);
        objectDataGridStarDef.putBindingProperty(QoSProfileQueuesBean.class);

        JxUIModelDef idDef = JxUIModelDef.createChild("Id", false, objectDataGridStarDef);
        // Id is the row key and its values are written to the data without quotes.
        objectDataGridStarDef.setKeyAttr(idDef);
        idDef.setQuotesNeededForData(false);

        JxUIModelDef.createChild("Cos", false, objectDataGridStarDef);
        JxUIModelDef.createChild("TransmitRate", false, objectDataGridStarDef);
        JxUIModelDef.createChild("TransmitRateType", false, objectDataGridStarDef);
        JxUIModelDef.createChild("QPriority", false, objectDataGridStarDef);
        JxUIModelDef.createChild("BufferType", false, objectDataGridStarDef);
        JxUIModelDef.createChild("BufferSize", false, objectDataGridStarDef);
        JxUIModelDef.createChild("ExcessPriority", false, objectDataGridStarDef);
        JxUIModelDef.createChild("ExcessRate", false, objectDataGridStarDef);
        // LossPriority has no grid column; it is in the schema so it can be a selection column.
        JxUIModelDef.createChild("LossPriority", false, objectDataGridStarDef);
        // DropProfiles is itself a collection, so each queue row holds a list of drop profile rows
        // keyed by loss priority.
        JxUIModelDef codePointDef = JxUIModelDef.createChild("DropProfiles", true, objectDataGridStarDef);
        JxUIModelDef detailStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false,
                codePointDef);

        detailStarDef.putBindingProperty(QoSDomainDropProfileBean.class);

        JxUIModelDef.createChild("LossPriority", false, detailStarDef);
        JxUIModelDef.createChild("DropProfile", false, detailStarDef);
        JxUIModelDef.createChild("FillLevel", false, detailStarDef);
        JxUIModelDef.createChild("DropProbability", false, detailStarDef);

        return objectDataDef;

    }

    @Override
    protected List fetchObjectList() {
        // The event source carries the selected scheduler id as a string; a null source returns an
        // empty list and leaves the cache untouched.
        String selScheduler = (String) getRequest().getEvent().getSource();
        if (selScheduler == null) return new ArrayList();

        String cachedScheduler = (String) JxAbstractServlet.getCurrentJxWebCache().getAttribute("CachedScheduler");

        QoSProfileSchedulerDetailBean detailBean = (QoSProfileSchedulerDetailBean) JxServlet.getCurrentJxWebCache()
                .getAttribute("CachedSchedulerDetailBean");
        boolean isLevelThree = QoSProfileCreateBuilderAction.isLevelThreeScheduler();
        // Outside level three, choosing the cached scheduler again returns the cached rows as they
        // are, keeping the user's edits; level three always rebuilds, since its rows depend on the
        // bandwidth panel choice.
        if (selScheduler.equals(cachedScheduler) && (detailBean != null) && !isLevelThree)
            // if no change, just return existing queues.
            return detailBean.getQueues();
        Collection<SchedulerDetail> schedulerDetails = null;
        try {
            // for level 3, take the CoS from the selected domain's scheduler map
            if (isLevelThree)
            {
                // Level three loads details from the first scheduler map of the domain whose id is
                // cached under "SelectedDomain"; selScheduler is not used for loading in this
                // branch.
                String selectedDomain = (String) JxServlet.getCurrentJxWebCache().getAttribute("SelectedDomain");
                DiffServDomain domain = QoSUtils.getDomainDOForSelectedDomain(Integer.parseInt(selectedDomain));
                Collection<SchedulerDetailMap> maps = domain.getSchedulerMaps();
                Iterator<SchedulerDetailMap> it = maps.iterator();
                SchedulerDetailMap schedularDetailmap = it.next();

                schedulerDetails = schedularDetailmap.getSchedulerDetails();
            } else {
                // Otherwise selScheduler is parsed as an integer id and the profile is fetched
                // through the persistence manager EJB.
                QoSArchitectPersistenceManager mgr = (QoSArchitectPersistenceManager) JxServiceLocator
                        .lookup("QoSArchitectPersistenceManagerEJB");

                SchedulerProfile profile = mgr.getSchedulerProfile(new Identifier(Integer.parseInt(selScheduler)));
                schedulerDetails = profile.getSchedulerDetails();
            }
        } catch (Exception e) {
            // Any failure in either branch, such as a non-numeric id or a domain with no scheduler
            // maps, is reported as ERR_QOS_SCHEDULER_COSEMPTY.
            throw new JxException(QoSMessageCode.ERR_QOS_SCHEDULER_COSEMPTY);
        }
        // The last argument tells getData whether the scheduler is unchanged, which for level
        // three triggers carrying earlier values over.
        return getData(schedulerDetails, selScheduler, isLevelThree, selScheduler.equals(cachedScheduler));
    }

    /**
     * Builds one row per scheduler detail, skipping CoS not chosen in the bandwidth panel for
     * level three, then caches the rows and scheduler id.
     */
    protected List getData(Collection<SchedulerDetail> schedulerDetails, String selScheduler, boolean isLevelThree,
            boolean sameScheduler) {

        List<QoSProfileQueuesBean> queuesList = new ArrayList<QoSProfileQueuesBean>();
        // A null collection gives an empty list and leaves the cache unchanged.
        if (schedulerDetails == null) return queuesList;
        QoSProfileQueuesBean queuesBean = null;
        SchedulerPriorityType qPriority = null;
        String cos = null;
        // bwBean is a scratch holder: isSelectedCos writes the matching CoS's allocation into it
        // and the level-three branch reads it back.
        QoSProfileBWChartBean bwBean = new QoSProfileBWChartBean();// This is to get the BW alloc,
        // since level 3 does not
        // have it saved.
        String bwAlloc = null;
        for (SchedulerDetail s : schedulerDetails) {
            cos = s.getName();// cos name or forwarding class name
            /*
             * For a level three scheduler profile, only the CoS chosen in the bandwidth panel are shown, together with
             * the bandwidth allocated to them.
             */
            if (isLevelThree && !isSelectedCos(cos, bwBean)) continue;
            queuesBean = new QoSProfileQueuesBean();
            queuesBean.setCos(cos);
            queuesBean.setForwardingClassName(s.getForwardingClassName());
            // Level three rows always use the percent rate type with the allocation taken from the
            // bandwidth panel.
            if (isLevelThree) {
                queuesBean.setTransmitRateType(TxRateType.PERCENT.toString());
                bwAlloc = String.valueOf(bwBean.getBwAlloc());
            } else {
                String rateType = s.getTransmitRateTypeString();
                if (rateType != null) queuesBean.setTransmitRateType(rateType);// show the existing rate type

                // The stored rate maps to text as follows: -1 gives "N/A", 0 gives an empty
                // string, any other value its decimal form, so 40 gives "40".
                bwAlloc = "";
                long rate = s.getTransmitRateValue();
                if (rate == -1) bwAlloc = "N/A";
                else if (rate != 0) bwAlloc = String.valueOf(rate);
            }
            queuesBean.setTransmitRate(bwAlloc);
            qPriority = s.getPriority();
            if (qPriority != null) queuesBean.setQPriority(s.getPriority().toString());
            int bufferSize = s.getBufferSize();
            // A buffer size of 0 or more is shown; negative sizes leave the field unset, and an
            // excess rate is shown only when positive.
            if (bufferSize > -1) queuesBean.setBufferSize(String.valueOf(bufferSize));
            int excessRate = s.getExcessRate();
            if (excessRate > 0) queuesBean.setExcessRate(Integer.toString(excessRate));
            // The buffer size type is turned into display text through
            // SchedulerUtils.bufferTypeMap; an unmapped type leaves the buffer type unset.
            String bsType = (String) SchedulerUtils.bufferTypeMap.get(s.getBufferSizeType());
            if (bsType != null) queuesBean.setBufferType(bsType);

            queuesBean.setDropProfiles(getDropProfiles(cos, s, isLevelThree));
            queuesList.add(queuesBean);
        }
        // This must run before the cache is overwritten below, because setExistValues reads the
        // previous "CachedSchedulerDetailBean".
        if (isLevelThree && sameScheduler) setExistValues(queuesList);
        // cache drop profiles, not the real object
        QoSProfileSchedulerDetailBean detailBean = new QoSProfileSchedulerDetailBean();
        detailBean.setQueues(queuesList);

        // The cache is refreshed on every call that gets here, level three included, so the next
        // call compares against this scheduler.
        JxAbstractServlet.getCurrentJxWebCache().setAttribute("CachedScheduler", selScheduler);
        JxServlet.getCurrentJxWebCache().setAttribute("CachedSchedulerDetailBean", detailBean);
        return queuesList;
    }

    /*
     * If policer was not changed, then still want to show dropProfile values that user selected previously. since we
     * add this on the tail, we should compare by value not index.
     */
    protected void setExistValues(List<QoSProfileQueuesBean> queuesList) {
        // With no earlier rows cached, the new rows stay as built.
        QoSProfileSchedulerDetailBean detailBean = (QoSProfileSchedulerDetailBean) JxServlet.getCurrentJxWebCache()
                .getAttribute("CachedSchedulerDetailBean");
        if (detailBean == null) return;
        String cos = null;

        List<QoSProfileQueuesBean> existRows = detailBean.getQueues();
        for (QoSProfileQueuesBean newRow : queuesList) {
            cos = newRow.getCos();
            for (QoSProfileQueuesBean exitRow : existRows) {
                // Rows are matched by CoS name; each match is reconciled in two steps,
                // copyWithoutDropProfiles with the earlier row, then a per-loss-priority merge of
                // drop profiles, since the policer-based list can differ in length and order.
                if (cos.equals(exitRow.getCos())) {
                    newRow.copyWithoutDropProfiles(exitRow);
                    buildNewDropProfiles(newRow, exitRow);
                }
            }// several rows may have the same CoS name, so every match is applied
        }
    }

    /**
     * Each new drop profile takes the selection of the earlier drop profile with the same loss
     * priority; if several earlier entries match, the last one wins, and new entries with no match
     * keep their placeholder.
     */
    protected void buildNewDropProfiles(QoSProfileQueuesBean newRow, QoSProfileQueuesBean exitRow) {
        List newDropProfiles = newRow.getDropProfiles();
        List exitDropProfiles = exitRow.getDropProfiles();
        // If either row has no drop profile list, nothing is carried over.
        if (newDropProfiles == null || exitDropProfiles == null) return;

        QoSDomainDropProfileBean newDp = null;
        QoSDomainDropProfileBean existDp = null;
        String plp = null;

        for (Object obj : newDropProfiles) {
            newDp = (QoSDomainDropProfileBean) obj;
            plp = newDp.getLossPriority();

            for (Object o : exitDropProfiles) {
                existDp = (QoSDomainDropProfileBean) o;
                if (plp.equals(existDp.getLossPriority())) newDp.setDropProfile(existDp.getDropProfile());
            }
        }
    }

    protected List getDropProfiles(String cos, SchedulerDetail schDetail, boolean isLevelThree) {
        List dropProfiles = null;
        // If it is level 3 and egress policer checked in Traffic panel.
        if (isLevelThree && QoSProfileCreateBuilderAction.isEgressPolicerChecked()) {
            dropProfiles = new ArrayList();
            // one drop profile row per loss priority used by the egress policers of this CoS
            QoSProfilePolicerGridSerializableBean policeListBean = (QoSProfilePolicerGridSerializableBean) JxAbstractServlet
                    .getCurrentJxWebCache().getAttribute("CurrentEgressPolicerGrid");

            if (policeListBean != null) {
                Set<String> plpSet = QoSProfileCreateBuilderAction.getPolicerPlps(cos, policeListBean.getPoliceBean());
                Iterator it = plpSet.iterator();
                int id = 1;
                while (it.hasNext()) {
                    // Each row starts with the "Please select ..." placeholder and empty remaining
                    // fields; setExistValues may later fill in an earlier choice.
                    dropProfiles.add(new QoSDomainDropProfileBean(it.next().toString(), "Please select ...", "", ""));
                }
            }
        } else {
            // Otherwise rows are derived from the scheduler detail, and a null or empty drop
            // profile name is replaced by the "Please select ..." placeholder.
            dropProfiles = SchedulerUtils.buildDropprofile(schDetail);
            if (dropProfiles != null) {
                QoSDomainDropProfileBean dpBean = null;
                for (Object d : dropProfiles) {
                    dpBean = (QoSDomainDropProfileBean) d;
                    String dpName = dpBean.getDropProfile();
                    if (dpName == null || dpName.length() == 0) dpName = "Please select ...";
                    dpBean.setDropProfile(dpName);
                }
            }
        }
        return dropProfiles;
    }

    /**
     * Returns true for the first selected CoS whose name equals cos and copies its allocation into
     * bwBean; returns false when no bandwidth bean is cached, no selected list exists, or nothing
     * matches. With "gold" selected at 30, isSelectedCos("gold", b) sets b's allocation to 30 and
     * returns true.
     */
    protected boolean isSelectedCos(String cos, QoSProfileBWChartBean bwBean) {
        QoSProfileBandwidthPanelBean cachedBandwidth = (QoSProfileBandwidthPanelBean) JxAbstractServlet
                .getCurrentJxWebCache().getAttribute("BandwidthBean");
        if (cachedBandwidth == null) return false;
        List<QoSProfileBWChartBean> selectedCosList = QoSProfileCreateBuilderAction.getSelectedCos(cachedBandwidth);
        if (selectedCosList == null) return false;
        for (QoSProfileBWChartBean c : selectedCosList) {
            if (cos.equals(c.getCos())) {
                bwBean.setBwAlloc(c.getBwAlloc());
                return true;
            }
        }
        return false;
    }

    @Override
    protected String getUIModelDefRootName() {
        return "QoSProfileCreateBuilderAction_Steps_EgressSchedulerPanelBean_EgressSchedulerInnerPanelBean_SchedulerDetailBean";
    }

    @Override
    protected String getTableFormFieldName() {
        return "Queues";
    }

    @Override
    protected JxUIModelDef getStoreUIModelDef(String subEventId) {
        // The store schema is the child at index 1 of QoSProfileSchedulerDetailsBuilder's model
        // def.
        return new QoSProfileSchedulerDetailsBuilder().getUIModelDef().getChild(1);
    }

}
