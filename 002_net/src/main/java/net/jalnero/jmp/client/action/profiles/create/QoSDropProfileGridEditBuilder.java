/*
 * Builds an editable drop profile grid inside a parent panel. constructUIModel attaches the grid
 * and builds its data schema with createCollectionRootSchema. It then adds a Loss Priority column
 * and a Drop Profile column whose editor is a combo box. The combo choices come from
 * getAllDropProfileChoices, which reads the shared drop profile names once and keeps them in the
 * current web cache under "AllDropProfiles". The grid posts its data requests back to this
 * action's own URL.
 */
package net.jalnero.jmp.client.action.profiles.create;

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

public class QoSDropProfileGridEditBuilder extends JxGridBuilderAction
{

    private static final String COS = "Cos";
    protected static final String LOSS_PRIORITY = "LossPriority";
    protected static final String DROP_PROFILE = "DropProfile";
    protected static final String FILL_LEVEL = "FillLevel";
    protected static final String DROP_PROBABILITY = "DropProbability";
    
    protected static final String LOSS_PRIORITY_COLUMN_NAME = "Loss Priority";
    protected static final String DROP_PROFILE_COLUMN_NAME = "Drop Profile";
    protected static final String FILL_LEVEL_COLUMN_NAME = "Fill Level %";
    protected static final String DROP_PROBABILITY_COLUMN_NAME = "Drop Probability %";
    
    protected static final String SELECTED_ROW_CACHED = "Selected Row";

	/**
	 * The no-argument form always throws. Callers must use the overload that takes the parent
	 * panel, because the grid has to be attached to it.
	 */
	protected JxUIModel constructUIModel()
	{
        throw new IllegalArgumentException("This method should not be used.");
	}

    public  JxUIModel constructUIModel(JxPanelUIModel parentAttr)
	{
		JxGridUIModel uiModel = new JxGridUIModel("DropProfiles", "Drop Profiles");
        parentAttr.addChild(uiModel);
  
        uiModel.setXType("jxEditorGridPanel");
        uiModel.putStringProperty("subEventId", "text");
        uiModel.putStringProperty("overflow", "auto");
        uiModel.putNumberProperty("height", 200);
        uiModel.putNumberProperty("width", 600);
        uiModel.putStringProperty("cls", "jx-inner-grid");
        
        uiModel.putBooleanProperty("checkBoxSelection", false);
        
        // When the grid's model definition already exists, the collection node is added under it.
        // The next line reads that node back by the collection marker so the columns can resolve
        // their paths against it.
        createCollectionRootSchema(this.getUIModelDefRootName(),uiModel.getUIModelDef());
        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
        uiModel.setHttpProxyUrl(JxServlet.constructActionURL(this.getClass()));
        
        JxGridColumnConfig lossPriorityColumn = 
        	new JxGridColumnConfig(LOSS_PRIORITY_COLUMN_NAME, getSchemaPath(collectionNode, LOSS_PRIORITY));
        uiModel.appendColumn(lossPriorityColumn);
        JxGridColumnConfig dropProfileColumn = 
        	new JxGridColumnConfig(DROP_PROFILE_COLUMN_NAME, getSchemaPath(collectionNode,DROP_PROFILE));
        
        dropProfileColumn.setAttribute("id", JxUIModelProperty.createStringProperty("id", "editabletagHt", null, false));
        uiModel.appendColumn(dropProfileColumn);
        
        JxComboBoxUIModel editAttr =new JxComboBoxUIModel(getUIModelDefRootName()+"_renderer_combo",
        		getAllDropProfileChoices(),
        		"","");
        editAttr.getUIModelDef().putBooleanProperty("lazyRender", true);
        editAttr.setEditable(false);
        
        // The editor is stored as a string that wraps the combo's JSON in an
        // Ext.ComponentMgr.create call, so the client builds the combo from that config.
        dropProfileColumn.setAttribute("editor", "Ext.ComponentMgr.create(" + editAttr.toJSON() + ")");
        dropProfileColumn.setAttribute("editable", "true");    
        
        return uiModel;
	}
	
	protected ArrayList<String> getAllDropProfileChoices()
	{
		// A cached list is returned as is; only a cache miss reaches the persistence manager.
		ArrayList<String> choices = (ArrayList<String>)JxAbstractServlet.getCurrentJxWebCache().getAttribute(
				"AllDropProfiles");
		if(choices == null){
			choices = new ArrayList<String>();
			
			QoSArchitectPersistenceManager diffServDomainMgr = QoSUtils.getQoSArchitectPersistenceManager(
					QoSMessageCode.ERR_QOS_SCHEDULER_CREATION);
			try {
				Collection<DropProfile> dropProfiles = diffServDomainMgr.getAllSharedDropProfile();
				for (DropProfile dropProfile : dropProfiles) {
					choices.add(dropProfile.getName());
				}
				// The list is cached only after every name has been added, so a failure mid-loop
				// leaves nothing cached. An empty result is cached too, so later calls do not
				// fetch again.
				JxAbstractServlet.getCurrentJxWebCache().setAttribute(
						"AllDropProfiles",choices);
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure is printed and rethrown as a JxException with the scheduler-creation
				// message code and the original message as its argument.
				throw new JxException(QoSMessageCode.ERR_QOS_SCHEDULER_CREATION, new Object[]{e.getMessage()});
			}
		}
		return choices;
	}
	
	/**
	 * When parentAttr is null, a new root named strModelDefName is created; otherwise the name is
	 * ignored and parentAttr itself is the root. Under it goes a transient collection node bound
	 * to QoSDomainDropProfileBean, with only LossPriority and DropProfile children, which the grid
	 * columns address by path.
	 */
	public static JxUIModelDef createCollectionRootSchema(String strModelDefName, JxUIModelDef parentAttr)
    {
        JxUIModelDef objectDataDef = parentAttr;
       
        if (parentAttr == null)
        {
            objectDataDef = JxUIModelDef.createChild(strModelDefName, true, parentAttr);
        }
        
        JxUIModelDef objectDataGridStarDef =
                JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, objectDataDef);        
        objectDataGridStarDef.putBindingProperty(QoSDomainDropProfileBean.class);
        objectDataGridStarDef.setTransient(true);
        
        JxUIModelDef.createChild(LOSS_PRIORITY, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DROP_PROFILE, false, objectDataGridStarDef);

        return objectDataDef;
    }


	protected String getUIModelDefRootName()
	{
		return "QoSDropProfileGridEditBuilder";
	}

	/**
	 * Joins the decimal values of the bytes with "<br>" between them, so {1, -2, 3} gives
	 * "1<br>-2<br>3" and an empty array gives "".
	 */
	protected String arrayToString(byte[] array)
	{
		StringBuffer str = new StringBuffer();
		for(int i = 0; i < array.length; i++){
			if(i != 0){
				str.append("<br>");
			}
			str.append(String.valueOf(array[i]));
		}
		return str.toString();
	}
}
