/*
 * Renders the details of one troubleshooting command as an Ext grid config literal. performAction
 * takes the selection string from the event source, extracts the command name, and looks up that
 * command's column map in the TroubleshootInformationBean. That bean was cached earlier by
 * PETroubleshootControllerAction.loadData. When the selection is not in the expected form, or no
 * result is cached, the action returns null. Before the literal is built, values are HTML-encoded
 * and quoted text is escaped. An optional StatusColumn entry names the column whose matching cells
 * get a green up icon.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice.pe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.jalnero.common.client.action.JxAction;
import net.jalnero.common.client.action.JxActionRequest;
import net.jalnero.common.client.action.JxActionResponse;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.provisioning.client.model.prestagedevice.TroubleshootInformationBean;

public class PETroubleshootDynamicViewerAction implements JxAction{

	/**
	 * Map key whose first value holds styling settings instead of data. It is removed before the
	 * grid is built.
	 */
	public static final String STATUSCOLUMN = "StatusColumn";
    public static final String DESIREDSTATE = "DesiredState";

	@Override
	public JxActionResponse performAction(JxActionRequest req) {
		
	    // The event source is cast to String, and fetchCommandName expects it in the form
	    // ["name"].
	    String data = (String) req.getEvent().getSource();
	    String selectedData = fetchCommandName(data);
        
	    if (selectedData != null) {
	    	TroubleshootInformationBean result = (TroubleshootInformationBean) JxServlet.getCurrentJxWebCache().getAttribute(PETroubleshootControllerAction.TROUBLESHOOT_RESULT);
	    	if (result != null) {
	    		Map<String,Map<String,ArrayList>> troubleshootResult =result.getTroubleShootResult();
	    		
	    		if (troubleshootResult != null) {
	    			Map<String,ArrayList> selectedCmdInfo = troubleshootResult.get(selectedData);
	    			String jsonStr = convertMapToJson(selectedData,selectedCmdInfo);
	    			return new JxActionResponse(true, jsonStr, CommonMessageCode.MSG_EMPTY_STRING);
	    		}
	    	}
	    	
		}
		
		return null;
	}
	

	
	/**
	 *  Builds the grid config, e.g.
	 *  {renderTo:Ext.getBody(),frame:true,title:'One Grid',viewConfig:{forceFit:true},
	 *  store:new Ext.data.Store({data:{success:true,rows:[{'Col1':'a','Col2':'b'},{'Col1':'c','Col2':'d'}]},
	 *  reader:new Ext.data.JsonReader({root:'rows'},['Col1','Col2'])}),
	 *  columns: [{header:'Col1'},{header:'Col2'}]}
	 *  
	 */
	private String convertMapToJson(String title , Map<String, ArrayList> cmdInfo) {
		
		StringBuffer header = new StringBuffer("")
		.append("{")
		.append("renderTo:Ext.getBody()," )
		.append("frame:true,")
		.append("title:'").append(escapeQuoted(htmlEncode(title))).append("',")
		.append("viewConfig:{forceFit:true},");
		
		StringBuffer storeHeader = new StringBuffer("")
		.append("store:new Ext.data.Store({")
		;
		
		StringBuffer storeDataHeader = new StringBuffer("")
			.append("data:{success:true,rows:[");
		
		StringBuffer storeDataBody = new StringBuffer("");
		
		// The LinkedHashMap keeps cmdInfo's key order, which sets the column order of the rows,
		// the reader and the headers. The StatusColumn entry and null columns are copied
		// unencoded. Encoding runs before styling, so the HTML added by styleStatusColumn is not
		// encoded.
		Map<String, ArrayList> encodedInfo = new LinkedHashMap<String, ArrayList>();
		for (Map.Entry<String, ArrayList> entry : cmdInfo.entrySet()) {
			ArrayList colValues = entry.getValue();
			if (STATUSCOLUMN.equals(entry.getKey()) || colValues == null) {
				encodedInfo.put(entry.getKey(), colValues);
				continue;
			}
			ArrayList<String> encodedValues = new ArrayList<String>(colValues.size());
			for (Object value : colValues) {
				encodedValues.add(value == null ? null : htmlEncode(String.valueOf(value)));
			}
			encodedInfo.put(entry.getKey(), encodedValues);
		}
		cmdInfo = encodedInfo;
		
		// Parse the status column info and style it
		if(cmdInfo.keySet().contains(STATUSCOLUMN)){
			cmdInfo = styleStatusColumn(cmdInfo);
		}
		
		// The row count comes from the first column, and row i takes element i of every column.
		// For example, {Name:[a,c], State:[b,d]} gives rows {'Name':'a','State':'b'} and
		// {'Name':'c','State':'d'}.
		Object[] keys = cmdInfo.keySet().toArray();
		
		ArrayList values = cmdInfo.get(keys[0]);
		for(int i = 0; i<values.size(); i++){
			storeDataBody.append("{");
			for(int j =0;j<keys.length;j++){
				ArrayList<String> col = cmdInfo.get(keys[j]);
				String data = col.get(i);
				String colName = (String) keys[j];
				// A null cell stays null after escapeQuoted, and StringBuffer appends it as the
				// text null.
				storeDataBody.append("'").append(escapeQuoted(colName)).append("':'").append(escapeQuoted(data)).append("'");
				if(j < keys.length - 1){
					storeDataBody.append(",");
				}
			}
			storeDataBody.append("}");
			if(i < values.size() - 1){
				storeDataBody.append(",");
			}
		}
		
		 String storeDataTail = "]},";
		 
		StringBuffer storeReader = new StringBuffer("")
		.append("reader:new Ext.data.JsonReader({")
		.append("root:'rows'")
		.append("},").append("[");
		// The reader's field list uses the same key order as the rows, so each row field maps to
		// its column.
		for(int i =0;i<keys.length;i++){
			String colName = (String) keys[i];
			storeReader.append("'").append(escapeQuoted(colName)).append("'");
			if(i < keys.length - 1){
				storeReader.append(",");
			}
		}
		storeReader.append("])")
		;
 
		String storeTail = "}),";
		
		StringBuffer columns = new StringBuffer("columns: [");
		for(int i =0;i<keys.length;i++){
			String colTitle = (String) keys[i];
			columns.append("{header:'").append(escapeQuoted(htmlEncode(colTitle))).append("'}");
			if(i < keys.length - 1){
				columns.append(",");
			}
			
			
		}
		columns.append("]")
		;
		
		String tail = "}";
		
		String gridJson = new String(header.append(storeHeader).append(storeDataHeader)
		.append(storeDataBody).append(storeDataTail).append(storeReader).append(storeTail)
		.append(columns).append(tail).toString());	    
		// These are regex patterns for the newline and carriage-return characters, so line breaks
		// are removed everywhere in the config, including inside cell values.
		gridJson = gridJson.replaceAll("\\n", "");
		gridJson = gridJson.replaceAll("\\r", "");
	    
		return gridJson;
	}

	/**
	 * Escapes backslashes and single quotes so the value stays inside a single-quoted literal
	 */
	private static String escapeQuoted(String value) {
		if (value == null) {
			return value;
		}
		// Backslashes are doubled first, so the backslashes added before quotes are not doubled
		// again. For example, it's becomes it\'s.
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

	/**
	 * Encodes HTML special characters so the value is shown as plain text
	 */
	private static String htmlEncode(String value) {
		// Null passes through unchanged. For example, a<b becomes a&lt;b.
		if (value == null) {
			return value;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	
	/**
	 * Extract the command name from JSONData
	 */
	private String fetchCommandName(String data) {
		// In case of a double click event, data comes like this
		//"[\"show route exact-192.168.18.18\"]"
		String cmd = null;

		// For example, ["abc"] yields abc. Any other form yields null, which makes performAction
		// return null.
		if (data != null && data.startsWith("[\"") && data.endsWith("\"]")) {
			cmd = data.substring(2,data.length() - 2);
		}
		
		return cmd;
	}
	
	/**
	 * Parse the statusColInfo to find out the following two data
	 * 		ColumnName -> Name of the Status coloumn
	 * 		desiredStatus -> Desired Status value of the column
	 * The values of the status column are compared and format will be changed if the value contains the desired stats
	 */
	private Map<String, ArrayList> styleStatusColumn(
			Map<String, ArrayList> cmdInfo) {

		// The setting is a comma-separated list of key:value pairs, e.g. "ColumnName:State,
		// desiredStatus:UP". Keys other than ColumnName and desiredStatus are ignored.
		String statusColInfo = (String) cmdInfo.get(PETroubleshootDynamicViewerAction.STATUSCOLUMN).get(0);
		
		// We no need for this key = value . So remove it from the map
		cmdInfo.remove(PETroubleshootDynamicViewerAction.STATUSCOLUMN);
		
		String[] data = statusColInfo.split(",");
		Map<String,String> colNameVsDesiredState = new HashMap<String, String>();
		
		String statusColName = null;
		String desiredStatus = null;
		for (int i = 0; i < data.length; i++) {
			String[] pair = data[i].split(":");
			String key = pair[0].trim();
			String val = pair[1].trim();
			if (key.equals("ColumnName")) {
					statusColName = val;
			}
			if (key.equals("desiredStatus")) {
					desiredStatus = val;
			}
		}
		
		ArrayList statusCol = cmdInfo.get(statusColName);
		for (int i = 0; i < statusCol.size(); i++) {
			String colData = (String) statusCol.get(i);
			// desiredStatus is HTML-encoded because the column's values were already encoded. With
			// desiredStatus UP and cells [UP, DOWN], the first cell gets the icon and green span.
			// The second gets five non-breaking spaces, which line it up with the icon. The column
			// list is changed in place.
			if (colData.equals(htmlEncode(desiredStatus))) {
				statusCol.set(i, "<img src=\"./images/up.png\" width=\"12\" height=\"12\"/> <span style=\"color:#66BA6C;\"> &nbsp;"+colData +"</span>");
			}else {
				statusCol.set(i, "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+colData );
			}
		}
		
		return cmdInfo;
	}
	
	
}
