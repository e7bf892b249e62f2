package net.jalnero.jmp.cems.shared.configManager.clitemplate.action;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import net.jalnero.common.client.action.JxActionRequest;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.ilp.JxLandingPageGridLoadAction;
import net.jalnero.jmp.DomainContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.configManager.clitemplate.ConfigSchemaPropertyMO;
import net.jalnero.jmp.cems.shared.configManager.clitemplate.CliTemplateUIUtils;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;

/**
 * <code>ConfigSchemaPropertyLandingPageLoadAction</code> 
 * provides regular expressions from MO and displays in Grid
 */
public class ConfigSchemaPropertyLandingPageLoadAction extends JxLandingPageGridLoadAction{
	
    private static final Logger LOGGER = Logger.getLogger(ConfigSchemaPropertyLandingPageLoadAction.class);
    
	@Override
	protected String getUIModelDefRootName() {
	   return "ConfigSchemaPropertyLandingPage";
	}
	
	/**
	 * ${inheritDoc}
	 */
	@Override
	protected List fetchObjectList(PagingContext ctx) {
		ctx.getDomainCtx().setAccessMode(DomainContext.AccessMode.CONTAINER);
        JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), ctx);
        // set default sort on property name
        if (ctx.getSortByAttrName() == null) {
            ctx.setSortByAttrName("name");
            ctx.setSortDirection(PagingContext.SortDirType.DESCENDING);
        }
        
        PagingResult<ConfigSchemaPropertyMO> uList = CliTemplateUIUtils.getAllConfigSchemaProperties(ctx);
        List<ConfigSchemaPropertyMO> aList = new ArrayList<ConfigSchemaPropertyMO>();
        if(uList == null)
       	 return aList; 
        // The total comes from the result's paging context, so it counts all matching rows, not
        // just this page.
        ctx.setTotalRecords(uList.getPagingContext().getTotalRecords());
        for (ConfigSchemaPropertyMO cli : uList) {
       	 aList.add(cli);
        }    
        return aList; 
	}
	
	/**
	 * ${inheritDoc}
	 */
	public String loadData() {
		JxActionRequest req = getRequest();
        String subEventId = req.getEvent().getSubEventId();
        // A missing or empty sub-event id returns an empty JSON object without loading any data.
        if (subEventId == null || subEventId.length() == 0) {
            return "{}";
        }
        String jsonData = loadStoreData(subEventId);
        
        // HTML escape the data of fields whose token contains "Value"
        if(jsonData != null) {
        	 // The JSON is split naively on commas, so a comma inside a value cuts that value into
        	 // separate tokens; the later parts of a "Value" field are escaped whole until the next key.
        	 StringTokenizer st = new StringTokenizer(jsonData, ",");
        	 boolean inValue = false;
        	 while (st.hasMoreTokens()) {
        		 String token = st.nextToken();
        		 
        		 if (inValue && !token.matches("(?s)\\s*[\\[{]*\\s*\"[^\"]*\"\\s*:.*")) {
        			 jsonData = jsonData.replace(token, 
        					 		StringEscapeUtils.escapeHtml(token).replaceAll("&quot;", "\""));
        			 continue;
        		 }
        		 inValue = false;
        		 // Tokens containing "Value" have the text after their first colon
        		 // HTML-escaped, and escaped quotes are turned back into plain quotes so the JSON
        		 // string quoting still works. For example, a<b becomes a&lt;b.
        		 if(token.indexOf("Value") >= 0) {
        			 inValue = true;
        			 String comment = token.substring(token.indexOf(":")+1);
        			 String encoded_comment = StringEscapeUtils.escapeHtml(comment).replaceAll("&quot;", "\"");
        			 // String.replace changes every occurrence of the token in the whole text, not
        			 // just the current position.
        			 jsonData = jsonData.replace(token, 
        					 		token.substring(0, token.indexOf(":")+1) +
        					 		encoded_comment);        			 
        		 }        	 
             }
        }        
       
        return jsonData;
	}
}
