/*
 * Builds the read-only queue grid placed inside the scheduler details form and supplies its rows.
 * Only constructUIModel(parent) builds anything, since the no-argument version throws. It adds the
 * grid to the parent form and defines the per-row schema: five visible columns plus LossPriority,
 * which is used only as a selection column. It also points row expansion at
 * SchedulerDropProfileGridBuilder and the data proxy back at this action. fetchObjectList then
 * returns the queue list from the bean that QoSSchedulerDetailsBuilder.fetchObject left in the web
 * cache, and this class shares that builder's model definition root.
 */
package net.jalnero.jmp.client.action.scheduler.details;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.grid.JxGridBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.utils.JxUtils;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.client.action.scheduler.create.SchedulerDropProfileGridBuilder;
import net.jalnero.jmp.client.model.scheduler.QueuesBeanInterface;
import net.jalnero.jmp.client.model.scheduler.SchedulerLPBeanInterface;

/**
 * Builds the read-only queue settings grid of the scheduler details form.
 */
public class QoSSchedulerDetailsGridBuilder extends JxGridBuilderAction {


    /**
     * Schema keys for each queue row, used as paths under the collection node; the *_COLUMN_NAME
     * values are the matching header texts.
     */
    protected static final String COS="Cos";
    protected static final String TRANSMIT_RATE="TransmitRate";
    protected static final String Q_PRIORITY="QPriority";
    protected static final String BUFFER_SIZE="BufferSize";
    protected static final String EXCESS_RATE="ExcessRate";
    /**
     * Part of the row schema and of selectionColumns, but it gets no visible column.
     */
    protected static final String LOSS_PRIORITY="LossPriority";
    protected static final String COS_COLUMN_NAME="Class of Service";
    protected static final String TRANSMIT_RATE_COLUMN_NAME="Transmit Rate";
    protected static final String Q_PRIORITY_COLUMN_NAME="Q Priority";
    protected static final String BUFFER_SIZE_COLUMN_NAME="Buffer Size";
    protected static final String EXCESS_RATE_COLUMN_NAME="Excess Rate";
  
    protected JxUIModel constructUIModel() {
        // not supported; the grid is always built into a parent form
        throw new IllegalArgumentException("This method should not be used.");
    }

    public JxUIModel constructUIModel(JxFormPanelUIModel parentAttr) {
        // The grid's field name is "Queues", taken from getTableFormFieldName.
        JxGridUIModel uiModel = new JxGridUIModel(getTableFormFieldName(), "Queue Settings");
        uiModel.putNumberProperty("height", 330);
        uiModel.putBooleanProperty("checkBoxSelection",false);
        uiModel.putBooleanProperty("disablePagingBar",true);
        uiModel.putBooleanProperty("readOnly",true);
        uiModel.putBooleanProperty("header", false);
       uiModel.putStringProperty("anchor", "100%");
        uiModel.putStringProperty("layout", "fit");
       uiModel.putNumberProperty("height", 260);
        uiModel.putStringProperty("style", "margin-top:5px;");
        parentAttr.addChild(uiModel);

        // Expanding a row loads a form from the SchedulerDropProfileGridBuilder action.
        String expandFormURL = JxServlet.constructActionURL(SchedulerDropProfileGridBuilder.class);

        uiModel.setXType("jxGridExpanderPanel");
        uiModel.putStringProperty("subEventId", "text");
        uiModel.putStringProperty("expandFormURL", expandFormURL);

        // Must run before the lookup below: it creates the collection child that getChild fetches,
        // and every column path is built from that child.
        createCollectionRootSchema(uiModel);
        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        JxUIModelDef collectionNode = rootDataSchema
                .getChild(JxUIModelDef.getCollectionChildMarker());
        // Rows are requested from this same action, which answers through fetchObjectList.
        uiModel.setHttpProxyUrl(JxServlet.constructActionURL(this.getClass()));





       JxGridColumnConfig cosColumn = new JxGridColumnConfig(COS_COLUMN_NAME, getSchemaPath(collectionNode, COS));
        uiModel.appendColumn(cosColumn);

        JxGridColumnConfig rateColumn = new JxGridColumnConfig(TRANSMIT_RATE_COLUMN_NAME, getSchemaPath(collectionNode, TRANSMIT_RATE));
        uiModel.appendColumn(rateColumn);

  JxGridColumnConfig priorityColumn = new JxGridColumnConfig(Q_PRIORITY_COLUMN_NAME, getSchemaPath(collectionNode, Q_PRIORITY));
        uiModel.appendColumn(priorityColumn);

        JxGridColumnConfig bufferColumn = new JxGridColumnConfig(BUFFER_SIZE_COLUMN_NAME, getSchemaPath(collectionNode, BUFFER_SIZE));
        uiModel.appendColumn(bufferColumn);

        JxGridColumnConfig excessRateColumn = new JxGridColumnConfig(EXCESS_RATE_COLUMN_NAME, getSchemaPath(collectionNode, EXCESS_RATE));
        uiModel.appendColumn(excessRateColumn);
       

        // Cos and LossPriority together are registered as the grid's selection columns.
        JxUtils.setSchemaPaths(uiModel.getUIModelDef(), "selectionColumns", new String[] {
                getSchemaPath(collectionNode,COS), getSchemaPath(collectionNode,LOSS_PRIORITY) });
        return uiModel;
    }

    /**
     * Adds the queue row schema under the grid's collection node.
     */
    private JxUIModelDef createCollectionRootSchema(JxGridUIModel uiModel) {
        JxUIModelDef objectDataDef = uiModel.getUIModelDef();
        // The collection marker node is the per-row template; it is bound to QueuesBeanInterface
        // and marked transient.
        JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(
                JxUIModelDef.getCollectionChildMarker(), false, objectDataDef);
        objectDataGridStarDef.putBindingProperty(QueuesBeanInterface.class);
        objectDataGridStarDef.setTransient(true);
        JxUIModelDef.createChild(COS, false, objectDataGridStarDef);
        JxUIModelDef.createChild(TRANSMIT_RATE, false, objectDataGridStarDef);
        JxUIModelDef.createChild(Q_PRIORITY, false, objectDataGridStarDef);
        JxUIModelDef.createChild(BUFFER_SIZE, false, objectDataGridStarDef);
        JxUIModelDef.createChild(EXCESS_RATE, false, objectDataGridStarDef);
        JxUIModelDef.createChild(LOSS_PRIORITY, false, objectDataGridStarDef);
        return objectDataDef;
    }

    protected JxUIModelDef getStoreUIModelDef(String subEventId) {
        // A new QoSSchedulerDetailsBuilder supplies the shared SchedulerDetails definition, and
        // the node is picked by the last key of the sub-event path.
        return new QoSSchedulerDetailsBuilder().getUIModelDef().getChildFromLastKeyOfPath(subEventId);
    }

    /**
     * Rows come from the web cache bean rather than a new query, and the paging context is
     * ignored. If fetchObject has not cached a bean, the grid is empty.
     */
    protected List fetchObjectList(PagingContext cursorCtx) {
        SchedulerLPBeanInterface uiBean = (SchedulerLPBeanInterface) JxAbstractServlet
        .getCurrentJxWebCache().getAttribute(QoSSchedulerDetailsBuilder.DETAIL_QUEUES_BEAN);
        // The bean is missing if fetchObject never ran, failed before caching it, or cleanUp
        // removed it; the grid then shows no rows.
        if (uiBean == null) {
            return new ArrayList();
        }
        return uiBean.getQueues();
    }

    

    protected String getTableFormFieldName() {
        // Also used as the grid's field name in constructUIModel.
        return "Queues";
    }

    protected String getUIModelDefRootName() {
        return QoSSchedulerDetailsBuilder.MODELDEF_NAME;
    }
   
    
}
