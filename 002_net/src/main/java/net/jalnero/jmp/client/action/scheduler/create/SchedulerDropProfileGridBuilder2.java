/*
 * Builds an editable grid of drop profile settings inside a parent panel. constructUIModel(parent)
 * adds the grid, hangs the row schema on it through createCollectionRootSchema, and then appends
 * an Enable check column, a Loss Priority column and a Drop Profile column. The Drop Profile
 * column gets a combo editor filled by getAllDropProfileChoices. That method keeps the profile
 * names in the web cache under "AllDropProfiles", so the persistence manager is queried only on a
 * cache miss. The no-argument constructUIModel throws, so callers must supply a parent panel.
 */
package net.jalnero.jmp.client.action.scheduler.create;

import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.grid.JxGridBuilderAction;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxComboBoxUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.client.model.prestaging.details.QoSDomainDropProfileBean;
import net.jalnero.jmp.client.utils.QoSUtils;
import net.jalnero.jmp.qos.common.DropProfile;
import net.jalnero.jmp.qos.common.constant.QoSMessageCode;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;

/**
 * <p>
 * Builds a grid model that lists all of the parameters for the selected drop profile..
 * </p>
 *
 *
 */
public class SchedulerDropProfileGridBuilder2 extends JxGridBuilderAction

{

    /**
     * These are the row field names, and the column data paths are built from them.
     */
    protected static final String LOSS_PRIORITY = "LossPriority";
    protected static final String DROP_PROFILE = "DropProfile";
    protected static final String FILL_LEVEL = "FillLevel";
    protected static final String DROP_PROBABILITY = "DropProbability";
    protected static final String DP_ENABLE = "DpEnable";

    /**
     * These are the header texts shown for the columns.
     */
    protected static final String LOSS_PRIORITY_COLUMN_NAME = "Loss Priority";
    protected static final String DROP_PROFILE_COLUMN_NAME = "Drop Profile";
    protected static final String FILL_LEVEL_COLUMN_NAME = "Fill Level %";
    protected static final String DROP_PROBABILITY_COLUMN_NAME = "Drop Probability %";
    
    protected static final String SELECTED_ROW_CACHED = "Selected Row";

	private static final String COS = "Cos";

    /**
     * Not supported; use {@link #constructUIModel(JxPanelUIModel)} instead.
     *
     */

    protected JxUIModel constructUIModel() {
    	// Always throws, because the grid needs a parent panel to attach to.
    	throw new IllegalArgumentException("This method should not be used.");
    }

    public JxUIModel constructUIModel(JxPanelUIModel parentModel) {
		JxGridUIModel uiModel = new JxGridUIModel("DropProfiles", "Drop Profiles");
		// The grid is attached first, so the parent already holds it if a later step, such as
		// loading the choices, throws.
		parentModel.addChild(uiModel);
		uiModel.setXType("jxEditorGridPanel");
        uiModel.putBooleanProperty("checkBoxSelection", false);
        uiModel.putStringProperty("subEventId", "text");
		
		uiModel.putStringProperty("overflow", "auto");

		uiModel.putNumberProperty("height", 200);
		uiModel.putNumberProperty("width", 200);
		
		uiModel.putStringProperty("cls", "jx-inner-grid");


        // Because the grid's own definition is passed as the parent, the row schema is added to it
        // directly, and the collection child is then fetched back by its marker.
        createCollectionRootSchema(getUIModelDefRootName(), uiModel.getUIModelDef());
        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

        
        // The grid's data requests go to the URL built from this action's class.
        uiModel.setHttpProxyUrl(JxServlet.constructActionURL(getClass()));

 		// The Enable column uses the client-side check column renderer, and a mouse-down on it
 		// calls the client handler named below.
 		JxGridColumnConfig enableColumn = JxGridColumnConfig.createCustomColumn("Enable", 
 				getSchemaPath(collectionNode, DP_ENABLE), "Jx.JxCheckColumn");
        uiModel.appendColumn(enableColumn);
        uiModel.putStringProperty("checkColumnMouseDownHandler", "handleChangeValueConditions");
        

       	JxGridColumnConfig lossPriorityColumn =
    		    new JxGridColumnConfig(LOSS_PRIORITY_COLUMN_NAME, getSchemaPath(collectionNode, LOSS_PRIORITY));
        uiModel.appendColumn(lossPriorityColumn);
    		    

	    JxGridColumnConfig dropProfileColumn =
	    		    new JxGridColumnConfig(DROP_PROFILE_COLUMN_NAME, getSchemaPath(collectionNode, DROP_PROFILE));
	    dropProfileColumn.setAttribute("copyNpasteResetText",
                JxUIModelProperty.createStringProperty("copyNpasteResetText", "Please select ...", null, false));
	    dropProfileColumn.setAttribute("id",
	                        JxUIModelProperty.createStringProperty("id", "editabletagHt", null, false));
		// The combo id becomes "SchedulerFormBuilder_renderer_combo"; it renders lazily and
		// accepts only listed values, not typed text.
		JxComboBoxUIModel editor = new JxComboBoxUIModel(getUIModelDefRootName() + "_renderer_combo", getAllDropProfileChoices(), "", "");
		editor.getUIModelDef().putBooleanProperty("lazyRender", true);
        editor.setEditable(false);
        // The editor is given as a script expression that creates the combo from its JSON on the
        // client.
        dropProfileColumn.setAttribute("editor", "Ext.ComponentMgr.create(" + editor.toJSON() + ")");
        dropProfileColumn.setAttribute("editable", "true");
        uiModel.appendColumn(dropProfileColumn);


        return uiModel;
    }


    protected ArrayList<String> getAllDropProfileChoices()
    {
        // The choices are shared through the current web cache, so the first call fills them and
        // later calls reuse them.
        ArrayList<String> choices = (ArrayList<String>)JxAbstractServlet.getCurrentJxWebCache()
                .getAttribute("AllDropProfiles");
        if (choices == null) {
            choices = new ArrayList<String>();
        QoSArchitectPersistenceManager diffServDomainMgr = QoSUtils
                .getQoSArchitectPersistenceManager(QoSMessageCode.ERR_QOS_SCHEDULER_CREATION);
        try
        {
            Collection<DropProfile> dropProfiles = diffServDomainMgr.getAllSharedDropProfile();
            for (DropProfile dropProfile : dropProfiles)
            {
                choices.add((dropProfile.getName()));
            }
            // The list is cached only after every name has been added, so a failure leaves the
            // cache empty and the next call queries again.
            JxAbstractServlet.getCurrentJxWebCache().setAttribute("AllDropProfiles", choices);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // The failure is printed and then rethrown as a JxException carrying the cause's
            // message.
            throw new JxException(QoSMessageCode.ERR_QOS_SCHEDULER_CREATION, new Object[] { e
                    .getMessage() });
        }
        }
        return choices;
    }

    public static JxUIModelDef createCollectionRootSchema(String strModelDefName, JxUIModelDef parentDef)
    {
        // put schema
        JxUIModelDef objectDataDef = parentDef;
        // With no parent, a new root named strModelDefName is created; otherwise the rows go
        // straight under the parent, which is returned.
        if (parentDef == null) {
            objectDataDef = JxUIModelDef.createChild(strModelDefName, true, parentDef);
        }
        // The collection marker node describes a single row bound to QoSDomainDropProfileBean and
        // is marked transient.
        JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef
            .getCollectionChildMarker(), false, objectDataDef);
        objectDataGridStarDef.putBindingProperty(QoSDomainDropProfileBean.class);
        objectDataGridStarDef.setTransient(true);
        // The Id field is the row key, and its value is written without quotes.
        JxUIModelDef idDef = JxUIModelDef.createChild("Id", false, objectDataGridStarDef);
        objectDataGridStarDef.setKeyAttr(idDef);
        idDef.setQuotesNeededForData(false);

        // now create the data elements for the row
        JxUIModelDef enable = JxUIModelDef.createChild(DP_ENABLE, false, objectDataGridStarDef);
        // Enable values are also written unquoted, while LossPriority and DropProfile keep the
        // default quoting.
        enable.setQuotesNeededForData(false);


        JxUIModelDef.createChild(LOSS_PRIORITY, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DROP_PROFILE, false, objectDataGridStarDef);
        return objectDataDef;
    }

    /**
     * This root name names the schema and is also the prefix of the combo editor's id.
     */
    protected String getUIModelDefRootName() {
        return "SchedulerFormBuilder";
    }


    /**
     * Joins the byte values as decimals separated by "<br>", so {1, -2, 3} gives "1<br>-2<br>3"
     * and an empty array gives an empty string.
     */
    protected String arrayToString(byte[] array)
    {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < array.length; ++i)
        {
            if (i != 0)
            {
                buffer.append("<br>");
            }
            buffer.append(String.valueOf(array[i]));
        }

        return buffer.toString();
    }

}
