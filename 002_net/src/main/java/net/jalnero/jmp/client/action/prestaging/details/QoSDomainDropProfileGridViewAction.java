/*
 * Shows the drop profiles of one scheduler in a small editor grid. constructUIModel builds the
 * grid and its four columns over the row schema created by createCollectionRootSchema.
 * fetchObjectList reads a scheduler detail id from the selected row carried in the request event.
 * It loads that SchedulerDetail through the QoS persistence EJB and turns each of its PLP entries
 * into a QoSDomainDropProfileBean. It needs "SelectedDomain" in the web cache, which
 * QoSDomainDetailViewAction stores; without it the list is empty.
 */
package net.jalnero.jmp.client.action.prestaging.details;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import net.jalnero.common.client.action.grid.JxGridBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.utils.JxUtils;
import net.jalnero.jmp.client.model.prestaging.details.QoSDomainDropProfileBean;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.qos.common.DropProfile;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.common.SchedulerDetail;
import net.jalnero.jmp.qos.common.SchedulerPLP;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;

public class QoSDomainDropProfileGridViewAction extends JxGridBuilderAction
{
    protected static final String LOSS_PRIORITY = "LossPriority";
    protected static final String DROP_PROFILE = "DropProfile";
    protected static final String FILL_LEVEL = "FillLevel";
    protected static final String DROP_PROBABILITY = "DropProbability";

    protected static final String LOSS_PRIORITY_COLUMN_NAME = "Loss Priority";
    protected static final String DROP_PROFILE_COLUMN_NAME = "Drop Profile";
    protected static final String FILL_LEVEL_COLUMN_NAME = "Fill Level %";
    protected static final String DROP_PROBABILITY_COLUMN_NAME = "Drop Probability %";
    
    protected static final String SELECTED_ROW_CACHED = "Selected Row";
    
    @Override
    public JxUIModel constructUIModel()
    {
        JxGridUIModel uiModel = new JxGridUIModel(this.getUIModelDefRootName(), "");
        uiModel.setXType("jxEditorGridPanel");
        uiModel.putStringProperty("subEventId", "text");
        uiModel.putStringProperty("overflow", "auto");
        // The height comes from getHeight, so a subclass can change it by overriding that method.
        uiModel.putNumberProperty("height", this.getHeight());
        uiModel.putStringProperty("cls", "jx-inner-grid");
        uiModel.putStringProperty("style", "padding-right:10px");
        uiModel.putBooleanProperty("checkBoxSelection", false);

        // collectionNode is the per-row marker node this call creates. Each column path below must
        // name one of its children.
        createCollectionRootSchema(this.getUIModelDefRootName(), uiModel.getUIModelDef());
        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
       
        uiModel.setHttpProxyUrl(JxServlet.constructActionURL(this.getClass()));
       
       JxGridColumnConfig lossPriorityColumn = new JxGridColumnConfig(LOSS_PRIORITY_COLUMN_NAME, getSchemaPath(collectionNode, LOSS_PRIORITY));
       uiModel.appendColumn(lossPriorityColumn);       

       JxGridColumnConfig dropProfileColumn = new JxGridColumnConfig(DROP_PROFILE_COLUMN_NAME,  getSchemaPath(collectionNode, DROP_PROFILE));
       uiModel.appendColumn(dropProfileColumn);       
       
       JxGridColumnConfig fillLevelColumn = new JxGridColumnConfig(FILL_LEVEL_COLUMN_NAME, getSchemaPath(collectionNode, FILL_LEVEL));
       uiModel.appendColumn(fillLevelColumn);       

       JxGridColumnConfig dropProbaColumn = new JxGridColumnConfig(DROP_PROBABILITY_COLUMN_NAME, getSchemaPath(collectionNode, DROP_PROBABILITY));
       uiModel.appendColumn(dropProbaColumn);       
       
	   return uiModel;
    }
    
    /**
     * Grid height of 150, read by constructUIModel.
     */
    protected int getHeight()
    {
        return 150;
    }

    /**
     * When parent is null, a root named strModelDefName is created first; otherwise the marker
     * node goes directly under parent. The marker node is bound to QoSDomainDropProfileBean,
     * marked transient, and gets one child per grid column.
     */
    public static JxUIModelDef createCollectionRootSchema(String strModelDefName, JxUIModelDef parent)
    {
        JxUIModelDef objectDataDef = parent;
        if (parent == null)
        {
            objectDataDef = JxUIModelDef.createChild(strModelDefName, true, parent);
        }
        JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, objectDataDef);
         
        objectDataGridStarDef.putBindingProperty(QoSDomainDropProfileBean.class);
        objectDataGridStarDef.setTransient(true);
        
        JxUIModelDef.createChild(LOSS_PRIORITY, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DROP_PROFILE, false, objectDataGridStarDef);
        JxUIModelDef.createChild(FILL_LEVEL, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DROP_PROBABILITY, false, objectDataGridStarDef);
        
        return objectDataDef;
    }

    @Override
    protected String getUIModelDefRootName()
    {
        return "QoSDomainDropProfileGridViewAction";
    }
    
    /**
     * Maps each key to the value getValue finds in selecteRow. A null row gives an empty map, and
     * a key missing from the row maps to null.
     */
    protected HashMap<String,String> selectedRowData(ArrayList<String> keys,String selecteRow)
    {
    	
    	HashMap<String,String> rowKeyValuePairs = new HashMap<String,String>();
    	if(selecteRow != null)
    	{
	    	for(String key:keys)
	    	{
	    		String value = getValue(selecteRow,key);
	    		rowKeyValuePairs.put(key, value);
	    	}
    	}
    	
    	return rowKeyValuePairs;
    }
    
    // Fetch the data value for the given key from given string.
    protected String getValue(String data, String key)
    {
    	// Takes the last occurrence of key. If the key text also appears later, for example inside
    	// another key's name, that later match is used.
    	int keyIndex = data.lastIndexOf(key);
    	String value = null;
    	if(keyIndex != -1)
    	{
    		// Skips the key and one separator character. The value runs to one character before
    		// the next comma, or to two characters before the end when no comma follows. The first
    		// two characters of that slice are then dropped. An absent key returns null, and data
    		// must not be null.
    		String subString = data.substring(keyIndex+key.length()+1);
    		int endIndex = subString.length() - 2;
    		int index = subString.indexOf(",");
    				if(index != -1)
    					endIndex = subString.indexOf(",") - 1;
    		value = subString.substring(0, endIndex);
    		
    	}
    	return value == null ? null : value.substring(2);
    }

    /**
     * Retrieve the drop profiles of the scheduler selected in the scheduler map grid.
     * @return
     */
    protected List fetchObjectList()
    {
        List<Object> dpList = new ArrayList<Object>();
        // The domain id is only checked for presence here; the query itself uses the scheduler
        // detail id.
        String selectedDomain = (String) JxAbstractServlet.getCurrentJxWebCache().getAttribute("SelectedDomain");
        if (selectedDomain == null)
        {
            // No domain selected, nothing to show.
            return dpList;
        }
        
        // The event source is the serialized selected row of the scheduler maps grid. Its Id
        // field, under that grid's prefix, identifies the SchedulerDetail to load.
        String data = (String)getRequest().getEvent().getSource();
        HashMap<String,String> selectedRowData = JxUtils.parseSelectedRowData(data);
        String selectedSchedularDetailId = selectedRowData.get("$QoSDomainSchedularMapsGridViewAction_0_Id");
        
        QoSArchitectPersistenceManager mgr = (QoSArchitectPersistenceManager) JxServiceLocator.lookup("QoSArchitectPersistenceManagerEJB");

        try
        {
            // If the id is missing or not numeric, parseInt throws and the catch returns the empty
            // list.
            SchedulerDetail detail = mgr.getSchedulerDetail(new Identifier(Integer.parseInt(selectedSchedularDetailId)));
            if (detail != null)
            {
                Collection<SchedulerPLP> plps = detail.getPLPs();
                // Each PLP entry of the scheduler becomes one row.
                for (SchedulerPLP plp : plps)
                {
                    QoSDomainDropProfileBean dropProfileBean = new QoSDomainDropProfileBean();
                    dropProfileBean.setLossPriority(plp.getPLP().toString());
                    
                    DropProfile dropProfile = plp.getDropProfile();
                    
                    dropProfileBean.setDropProfile(dropProfile.getName());

                    // Fill levels and drop probabilities are joined as space-separated numbers
                    // with a trailing space. For example, fill levels {25, 50, 75} become "25 50
                    // 75 ".
                    StringBuilder fl = new StringBuilder();
                    StringBuilder dp = new StringBuilder();
                    for(byte fillLevel : dropProfile.getFillLevel())
                    {
                        fl.append(Byte.toString(fillLevel) + " "  );
                    }
                    dropProfileBean.setFillLevel(fl.toString());
                    
                    for(byte dropPrb : dropProfile.getDropProbability() )
                    {
                        dp.append(Byte.toString(dropPrb) + " " );
                    }
                   
                    dropProfileBean.setDropProbability(dp.toString());
                    
                    dpList.add(dropProfileBean);
                    
                }
           }
        } 
        catch (Exception ex) 
        { 
            // Errors are printed and not rethrown, so rows built before the failure are still
            // returned.
            ex.printStackTrace();
        }
        
        return dpList;
    }
    
    // convert given array to a string, one value per line. 
    protected String arrayToString(byte[] array)
    {
        // Joins the values with "<br>". For example, {10, 20, 30} gives "10<br>20<br>30", and an
        // empty array gives an empty string.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < array.length; i++)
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
