/*
 * Builds a pop-up tab panel that lists device host names, one per line, from a comma-separated
 * string held in the current web cache. constructUIModel reads the string, escapes it, turns each
 * comma into a div boundary and sets the result as the form panel's HTML, with a single Ok button
 * in the button bar. The string must be stored in the cache under the combined key before this
 * action runs; if it is missing or has no comma, no dialog is built. loadData and saveData hold no
 * logic.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action.result;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxTabPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;

public class ExecutionJobHostNameList extends JxUIModelDefBuilderAction 
{
	public static   String 			modelDefRootName                 = "ExecutionJobHostNameList" ;
	public static String hostNameList="HostNameList";
	
    /**
     * Builds the device name list dialog; returns null unless the cached
     * host name list holds more than one comma-separated name.
     */
	protected  JxUIModel constructUIModel() 
	{
		// The cache key is the two static fields joined, giving
		// ExecutionJobHostNameListHostNameList; both fields are public and non-final, so assigning
		// either one moves the key that is read here.
		String hostname=((String)JxServlet.getCurrentJxWebCache().getAttribute(modelDefRootName+hostNameList));
		if(hostname==null || !hostname.contains(","))
			return null;
		JxTabPanelUIModel tabPanel = new JxTabPanelUIModel(getUIModelDefRootName(), "Device Name List");
        tabPanel.putStringProperty("buttonAlign", "center");
        tabPanel.putNumberProperty("width", 540);
        tabPanel.putNumberProperty("height", 330);
        tabPanel.putStringProperty("cls", "jx-transparent-tab-panel");
        tabPanel.putStringProperty("windowTitle", "Device Name List");
        
		JxFormPanelUIModel uiModel = new JxFormPanelUIModel("HostName", "Device(s)");		
		uiModel.putStringProperty("bodyStyle","padding: 10px 10px 10px 10px; background-color:transparent;");
		String start = "<div style=\"padding: 1px 1px 1px 1px\">";
		String end = "</div>";
		// Escaping must happen before the comma replacement, or the div tags inserted next would
		// be escaped as well; escaping leaves commas alone, so the split points survive. Example:
		// "a<b,c" becomes "a&lt;b" and "c" in two separate divs once the start and end tags are
		// added.
		hostname=escapeHtml(hostname);
		hostname=hostname.replaceAll(",", "</div><div style=\"padding: 1px 1px 1px 1px\">");
		hostname=start+hostname+end;
		uiModel.putStringProperty("html",hostname);
		tabPanel.addChild(uiModel);
		JxButtonUIModel close = new JxButtonUIModel("dlgcancel", "Ok", "");
        close.setStyleButton("blue");
        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] {close});
        tabPanel.putProperty(bbar.createButtonBarProps()); 
		return tabPanel;
	}
	
	@Override
	protected JxUIModelDef getUIModelDef() {
        return super.getUIModelDef(getUIModelDefRootName(), true, false);
    }

    
   
	/**
	 * The load action does nothing.
	 */
    public String loadData() 
    {
       return null;
    }

    /**
     * The save data method does nothing.
     */
    public void saveData(String dataString) 
    {           
    }
    
    protected String getUIModelDefRootName(){
    	return "ExecutionJobHostNameList";
    }

    /**
     * Replaces the five HTML-special characters with entities and copies every other character, so
     * R&D"1" becomes R&amp;D&quot;1&quot;; text that already holds an entity is escaped a second
     * time. Callers must pass non-null text, and constructUIModel checks for null before calling.
     */
    private static String escapeHtml(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
