/*
 * Loads the CLI template landing-page grid. The default sort is name, descending. A predefined
 * ScriptTypeFilter is rewritten into a typed "type" parameter before the query. Each template's
 * latest version is converted to its DB form. loadData HTML-encodes the values inside a store's
 * JSON text.
 */
package net.jalnero.jmp.cems.shared.configManager.clitemplate.action;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import net.jalnero.common.client.action.JxActionRequest;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.ilp.JxLandingPageGridLoadAction;
import net.jalnero.jmp.PDFParam;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigurationTemplateMO;
import net.jalnero.jmp.cems.shared.configManager.clitemplate.CliTemplateUIUtils;
import net.jalnero.jmp.cems.shared.utils.ExtConfigUtils;
import net.jalnero.jmp.cmp.cursor.PDFParamTypeDictionary;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;

public class CliTemplateLandingPageLoadAction extends JxLandingPageGridLoadAction {

	private static Logger logger = Logger.getLogger(CliTemplateLandingPageLoadAction.class); 

	@Override
	protected String getUIModelDefRootName() {
		return "CLITemplateLandingPage";
	}
	
	/**
	 * The parameter type key is registered against CliExecTypeParamType, so the filter value is
	 * parsed into a CliExecTypeEnum constant.
	 */
	private String PARAM_CLI_EXEC_TYPE = "PDF_PARAM_EXEC_TYPE";

	@Override
	protected List fetchObjectList(PagingContext ctx) 
	{
		JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), ctx);
		// The default sort applies only when the client sent no sort attribute.
		if(ctx.getSortByAttrName() == null){
			ctx.setSortByAttrName("name");
			ctx.setSortDirection(PagingContext.SortDirType.DESCENDING);
		}
		
		if(ctx.getFilterType() != null && ctx.getFilterType().equals(PagingContext.FilterType.PREDEFINED)){
			String filterName = ctx.getFilter();
			ArrayList list = (ArrayList)ctx.getFilterParams();
			if(filterName != null && filterName.equals("ScriptTypeFilter")){
				ArrayList<PDFParam> arrList  = new ArrayList<>();
				// The registration runs every time this filter is handled, so the type is known
				// before the rewritten parameter is used.
				PDFParamTypeDictionary.addParamType(PARAM_CLI_EXEC_TYPE, CliExecTypeParamType.class);
				// Only the first filter parameter is read.
				PDFParam pdfParam = (PDFParam)list.get(0);
				PDFParam typeParam = new PDFParam(PARAM_CLI_EXEC_TYPE, null, null);
				typeParam.setName("type");
				String typeString = pdfParam.getValue();
				// The value "GROUPED" is kept, and any other non-null value, such as "SINGLE" or
				// "xyz", becomes "SINGLE". A null value stays null.
				if (null != typeString){
					if(typeString.equals(CliConfigurationTemplateMO.CliExecTypeEnum.GROUPED.name())){
						typeString = CliConfigurationTemplateMO.CliExecTypeEnum.GROUPED.name();
					}else{
						typeString = CliConfigurationTemplateMO.CliExecTypeEnum.SINGLE.name();
					}
				}
				typeParam.setValue(typeString);
				arrList.add(typeParam);
				// The filter keeps its type and name, but its parameter list is replaced by the
				// single typed parameter.
				ctx.setFilter(ctx.getFilterType(), ctx.getFilter(), arrList );
				logger.debug("Type filter found with value = "+pdfParam.getValue());
			}		
		}
		// Get cli configurations with their latest Git version.
		PagingResult<CliConfigurationTemplateMO> uList =
				CliTemplateUIUtils.getAllCliConfTemplatesWithLatestPageGitVersion(ctx);
		List<CliConfigurationTemplateMO> aList = new ArrayList<CliConfigurationTemplateMO>();

		// A null result gives an empty list and leaves the context's total unchanged.
		if(uList == null){
			return aList;
		}

		ctx.setTotalRecords(uList.getPagingContext().getTotalRecords());
		for (CliConfigurationTemplateMO cli : uList) {
			aList.add(cli);
			//Add db version
			String ver = ExtConfigUtils.getDBVersionString(cli.getLatestVersion());
			cli.setLatestVersion(ver);
		}
		return aList;
	}

	@Override
	public String loadData() {
		JxActionRequest req  = getRequest();
		String subEventId    = req.getEvent().getSubEventId();
		
		// Without a sub-event id, the method returns an empty JSON object.
		if (subEventId != null && subEventId.length() != 0) {         
			String jsonData = loadStoreData(subEventId);
			if(jsonData != null)
			{
				// The data is split on commas. For each token, everything after its first colon is
				// encoded and written back after the unchanged prefix. A token with no colon is
				// encoded whole. String.replace changes every occurrence of the token text
				// anywhere in the data. For example, "\"c\":\"a<b\"" becomes "\"c\":\"a&lt;b\"".
				StringTokenizer st = new StringTokenizer(jsonData,",");
				while (st.hasMoreTokens()) {
					String token = st.nextToken();
					String comment = token.substring(token.indexOf(":")+1);
					String encoded_comment = htmlEncode(comment);
					jsonData = jsonData.replace(token, token.substring(0,token.indexOf(":")+1)+encoded_comment);

				}
			}
			return jsonData;
		}               
		return "{}"; 
	}
	
	private String htmlEncode(String value) {
		// Escaped quotes are turned back into double quotes so that the JSON string delimiters
		// stay intact, while other characters such as < and & remain escaped.
		return StringEscapeUtils.escapeHtml(value).replaceAll("&quot;", "\""); 
	}
	
	@Override
	protected String getManagedObjectType() {
		return CliConfigurationTemplateMO.class.getName();
	}

}
