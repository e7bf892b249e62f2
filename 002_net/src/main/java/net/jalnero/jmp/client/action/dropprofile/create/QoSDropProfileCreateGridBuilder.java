/*
 * Builds a read-only, non-paged grid of drop-profile points (fill level and drop probability) and
 * nests it inside a given inner panel and parent form. Rows come from the panel bean stored in the
 * web cache under "DropProfilePanelBean". constructUIModel first extends the grid's own model def
 * with a row schema. It then binds the columns to paths under that schema's collection node. Store
 * definitions for sub-events are resolved against a new QoSDropProfileAddBuilderAction's model def
 * rather than this grid's.
 */
package net.jalnero.jmp.client.action.dropprofile.create;

import java.util.List;

import net.jalnero.common.client.action.grid.JxGridBuilderAction;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.client.model.dropprofile.QoSDropProfileBean;
import net.jalnero.jmp.client.model.dropprofile.QoSDropProfileDetailBean;

public class QoSDropProfileCreateGridBuilder extends JxGridBuilderAction
{
    /**
     * These keys name the row schema children in createCollectionRootSchema and form the column
     * paths in constructUIModel, so the two stay in step through these constants.
     */
    public static final String ID = "Id";
    public static final String FILL_LEVEL = "FillLevel";
    public static final String DROP_PROBABILITY = "DropProbability";
    public static final String FILL_LEVEL_COLUMN_NAME = "Fill Level";
    public static final String DROP_PROBABILITY_COLUMN_NAME = "Drop Probability";

    /**
     * Returns null; the grid is only built through the two-argument overload, which needs the
     * panels to attach to.
     */
    protected JxUIModel constructUIModel()
    {
        return null;
    }

    public JxUIModel constructUIModel(JxFormPanelUIModel parentAttr, JxPanelUIModel innerPanelModel)
    {
        // The grid's model def takes the table form field name "DropProfileList", which also names
        // the schema root if one has to be created.
        JxGridUIModel uiModel = new JxGridUIModel(getTableFormFieldName(),"");
        uiModel.putNumberProperty("height", 170);
        uiModel.putStringProperty("anchor", "100%");
        uiModel.putStringProperty("layout", "fit");
        uiModel.putBooleanProperty("checkBoxSelection", false);
        // Paging is off because fetchObjectList ignores the paging context and returns the whole
        // list.
        uiModel.putBooleanProperty("disablePagingBar", true);
        uiModel.putBooleanProperty("readOnly", true);
	    uiModel.putBooleanProperty("header", false);

        // The grid goes into the inner panel, and that panel then goes into the parent form.
        innerPanelModel.addChild(uiModel);
        parentAttr.addChild(innerPanelModel);

        // The schema must exist before the collection node is looked up below. When the grid's def
        // is non-null it is extended in place, so the returned root is not needed.
        createCollectionRootSchema(getTableFormFieldName(), uiModel.getUIModelDef());

        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        // Columns bind below the collection marker child, so each path resolves against one row.
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

        // Grid data requests come back to this class's action URL, where fetchObjectList serves
        // the rows.
        uiModel.setHttpProxyUrl(JxServlet.constructActionURL(this.getClass()));
	
	
        // The ID column uses the same Id child that the schema marks as key attribute.
        uiModel.appendIDColumn(getSchemaPath(collectionNode, ID));
        JxGridColumnConfig cosColumn = new JxGridColumnConfig(FILL_LEVEL_COLUMN_NAME, getSchemaPath(collectionNode, FILL_LEVEL));
        uiModel.appendColumn(cosColumn);
        JxGridColumnConfig rateColumn = new JxGridColumnConfig(DROP_PROBABILITY_COLUMN_NAME, getSchemaPath(collectionNode, DROP_PROBABILITY));
        uiModel.appendColumn(rateColumn);
        return uiModel;
    }

    /**
     * Builds root, then the collection marker child, then its Id, FillLevel and DropProbability
     * children. With a null parentAttr a new root named strModelDefName is created. Otherwise the
     * children go under the given def, which is returned.
     */
    private JxUIModelDef createCollectionRootSchema(String strModelDefName, JxUIModelDef parentAttr)
    {
        JxUIModelDef objectDataDef = parentAttr;
        if(parentAttr == null)
        {
        	objectDataDef = JxUIModelDef.createChild(strModelDefName, true, parentAttr);
        }
        JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, objectDataDef);

        // Each row under the collection marker is bound to QoSDropProfileBean.
        objectDataGridStarDef.putBindingProperty(QoSDropProfileBean.class);

        objectDataGridStarDef.setTransient(true);
        /*
         * The Id field serves as the key of each grid row.
         */
        JxUIModelDef idDef = JxUIModelDef.createChild(ID, false, objectDataGridStarDef);
        objectDataGridStarDef.setKeyAttr(idDef);
        // Row ids are written without quotes in the data.
        idDef.setQuotesNeededForData(false);
        JxUIModelDef filllevelModel = JxUIModelDef.createChild(FILL_LEVEL, false, objectDataGridStarDef);
        filllevelModel.putStringProperty("style", "background:transparent;" + "background-color:transparent;" + "color:white;");
        JxUIModelDef dpModel = JxUIModelDef.createChild(DROP_PROBABILITY, false, objectDataGridStarDef);
        dpModel.putStringProperty("style", "background:transparent;" + "background-color:transparent;" + "color:white;");
        return objectDataDef;
    }

    protected List fetchObjectList(PagingContext cursorCtx)
    {
        // The panel bean must already be in the web cache. Its list is returned directly, so edits
        // and deletes made by the dialogs on that list show on the next load.
        QoSDropProfileDetailBean uiBean = (QoSDropProfileDetailBean)JxAbstractServlet.getCurrentJxWebCache().getAttribute("DropProfilePanelBean");
        return uiBean.getDropProfileList();
    }

    protected String getTableFormFieldName()
    {
        return "DropProfileList";
    }
    
    protected String getUIModelDefRootName()
    {
    	return "QoSDropProfileAddBuilderAction";
    }
    
    protected JxUIModelDef getStoreUIModelDef(String subEventId)
    {
        // subEventId is used as a path into the add builder's model def.
        return new QoSDropProfileAddBuilderAction().getUIModelDef().getChildFromPath(subEventId);
    }
}
