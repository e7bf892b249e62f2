/*
 * Builds the expanded-row panel that lists the backup devices behind one selected endpoint row.
 * constructUIModel first pulls the row's device name, interface name and alias out of the event
 * source text into selectedDataHashMap. constructDynamicUI then looks that device name up in the
 * map cached under "PrimaryBkupMap" and adds a device and UNI field pair for each backup
 * interface. An Advanced callout button pointing at SIAdvancedDetailsBuilder is added only when
 * the request carries a non-empty ParentSrc parameter.
 */
package net.jalnero.jmp.provisioning.client.action.serviceinventory.details.formbased;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.provisioning.networkinventory.PEInterface;

public class SIUNIRowExpandBuilder extends JxUIModelDefBuilderAction
{
    /**
     * These are the keys searched for in the row text after the "_EndPoints_0_" prefix, and they
     * are also the names given to the generated text fields.
     */
    private static String PeDevice = "DeviceName";
    private static String PhysicalInterface = "Name";
    /**
     * Filled by constructUIModel before constructDynamicUI reads it, so those two steps must keep
     * that order.
     */
    private HashMap<String, String> selectedDataHashMap;

    /**
     * Only sets display properties on the field, so it works the same whether the field has been
     * added to its parent yet or not.
     */
    private static void addTransparentClsProperty(JxUIModel name)
    {
	name.putStringProperty("style", "margin-top:5px");
        name.putStringProperty("cls", "jx-textbox-transparent-normal");
        name.putStringProperty("labelStyle", "font-weight:bold; margin-top:5px;");
    }
     @Override
     protected Object persistsData(Object bean)
     {
        return null;
     }
    
    @Override
    protected JxUIModel constructUIModel() {

	// Only decides whether the Advanced button is added; a missing parameter and an empty one both
	// leave it out.
	String src = getRequest().getRequest().getParameter("ParentSrc");

        JxPanelUIModel uiModel = new JxPanelUIModel(getUIModelDefRootName(), "RowExpanderMultihoming");
        uiModel.putStringProperty("layout", "form");
        uiModel.putStringProperty("overflow", "auto");
        uiModel.putNumberProperty("height", 130);
        uiModel.putNumberProperty("width", 500);
        uiModel.putStringProperty("bodyStyle", "border:1px solid black");
        uiModel.putStringProperty("title", "Secondary Device");
        uiModel.putNumberProperty("labelWidth", 120);
        ArrayList<String> keys =  new ArrayList<String>();
        keys.add(PeDevice);
        keys.add(PhysicalInterface);
        keys.add("DeviceAlias");

        // A key that is not found in the row text is left out of the map, so a later get on it
        // returns null.
        selectedDataHashMap = selectedRowData(keys);
        constructDynamicUI (uiModel, src);   

        return uiModel;
    }
    private JxUIModel constructDynamicUI (JxPanelUIModel uiModel, String src) {

      // The loop reads the list straight from this map, so the map and an entry for the selected
      // device must already be in the cache when this runs.
      HashMap  primarybkupMap = (HashMap)JxAbstractServlet.getCurrentJxWebCache().getAttribute("PrimaryBkupMap");
      String selectedDevice = selectedDataHashMap.get(PeDevice);
      List<PEInterface> bkupPEs = (ArrayList) primarybkupMap.get(selectedDevice) ;
      // Each backup interface adds two fields with the same names as the pair before it; with two
      // backups the panel shows device, UNI, device, UNI in that order.
      for (PEInterface intf : bkupPEs) {
      
         JxTextFieldUIModel textField = new JxTextFieldUIModel(PeDevice, "Backup Device", intf.getPEDevice().getName());
         addTransparentClsProperty(textField);
         uiModel.addChild(textField);

         JxTextFieldUIModel textField1 = new JxTextFieldUIModel(PhysicalInterface, "Backup UNI", intf.getName());
         addTransparentClsProperty(textField1);
         uiModel.addChild(textField1);                     
      }

      JxButtonUIModel submit = new JxButtonUIModel("callout", "Advanced", JxServlet.constructActionURL(SIAdvancedDetailsBuilder.class));
      submit.putStringProperty("cls", "jx-blue-btn");
      submit.putStringProperty("style", "margin:10px 0px 0px 500px;");
      submit.putStringProperty("xtype", "jxCalloutButton");
      submit.putStringProperty("buttonAlign", "center");
      // The selected device name is sent along with the callout as its properties value.
      submit.putStringProperty("properties", selectedDevice);
      if (src != null && !"".equals(src))
         uiModel.addChild(submit);

      return uiModel;
    }
    @Override
    protected String getUIModelDefRootName() {
      return "SIUNIRowExpandBuilder";
    }


    public String loadData () 
    {
        String loadData = (String) this.getRequest().getEvent().getSource();
        return "";
    }
    public void saveData(String dataString){
    }
    
    @Override
    protected JxUIModelDef getUIModelDef() {
	return getUIModelDef(getUIModelDefRootName(), true, false);
    }
    /**
     * Finds each key by plain text search, and only for endpoint index 0. For data
     * {"_EndPoints_0_DeviceName":"pe1","_EndPoints_0_Name":"ge0"}, the text after DeviceName is
     * ":"pe1","_EndPoints_0_Name":"ge0"}. It contains a quote-comma, so the value is cut at the
     * first comma, giving ":"pe1", which is stripped to pe1. The text after Name is ":"ge0"},
     * which has no quote-comma, so it is cut at the last quote, giving ":"ge0, which is stripped
     * to ge0.
     */
    private HashMap<String, String> selectedRowData(ArrayList<String> keys)
    {
           String data = (String) this.getRequest().getEvent().getSource();
           String keyPrefix = "_EndPoints_0_";
           HashMap<String, String> rowKeyValuePairs= new HashMap<String, String>();

	   // A null source, or one of two characters or fewer such as "{}", gives an empty map.
	   if (data != null && data.length() > 2)
	   {
		for (String oneKey : keys) {
		int keyIndex = data.indexOf(keyPrefix + oneKey);

		int keyLength = keyPrefix.length()+oneKey.length();
		if (keyIndex != -1) {
		   String oneValue_aft = data.substring( keyIndex+keyLength );

		   int endIndex ;
		   if ( oneValue_aft.indexOf("\",") != -1 )
		   {
			endIndex = oneValue_aft.indexOf(",");
		   } else {
		      endIndex = oneValue_aft.lastIndexOf("\"");
		   }
		   String oneValue = oneValue_aft.substring(0,endIndex) ;
		   // All quotes and colons are removed, so a value that itself contains a colon comes back
		   // without it.
		   oneValue = oneValue.replace("\"", "");
                   oneValue = oneValue.replace(":", "");

		   rowKeyValuePairs.put(oneKey, oneValue);

		}
		}
	    }
            return rowKeyValuePairs;
      }
}
