/*
 * Opens the read-only view of one CLI template and serves the data calls behind that view.
 * constructUI clears this class's four cache keys and stores the selected template's id in the
 * per-browser web cache. It then returns the UI built from viewCliTemplateWizard.js, entered
 * through viewCliTemplatesView. The version, device-family and template lookups read that stored
 * id, so constructUI must run first. getSelectedConfigletVersion keeps the templates it loads in a
 * per-version map in the same cache.
 */
package net.jalnero.jmp.cems.shared.configManager.clitemplate.action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.jalnero.common.client.nativejs.JxNativeJsAction;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.annotation.rbac.CRUDEnum;
import net.jalnero.jmp.annotation.rbac.RBAC;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigletTempalteInfoMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigurationPageMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigurationTemplateMO;
import net.jalnero.jmp.cems.configManager.clitemplate.ejb.CliTemplaterManager;
import net.jalnero.jmp.cems.shared.configManager.clitemplate.CliTemplateUIUtils;
import net.jalnero.jmp.cems.shared.utils.ExtConfigUtils;
import net.jalnero.jmp.cmp.schema.schemaMgr.SchemaMgrIf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;

import org.apache.log4j.Logger;

@RBAC (type = CRUDEnum.READ, 
capability = "ViewCliTemplateCap" )
public class CliTemplateDetailsSummaryBuilder extends JxNativeJsAction {
	
	private static Logger logger = Logger.getLogger(CliTemplateDetailsSummaryBuilder.class); 
	// These four keys name per-browser web cache attributes. They are cleared on every constructUI
	// call, so data from a template viewed earlier is not reused.
	public static final String CLI_TEMPLATE_PARAM_MO_LIST = "CliTemplateParamsMOList";
	public static final String SELECTED_CLI_CONFIGURAIO_TEMPLATE_MO = "SelectedCliConfigurationTemplateMO";
	public static final String SELECTED_CLI_CONFIGURAION_TEMPLATE_ID = "SelectedCliConfigurationTemplate";
	public static final String VERSION_TEMPLATE_MAP="versionTempalteMap";
	
	@Override
	public String constructUI() {
		cleenUpPrivateCaches();
		ArrayList selectedDataList = super.getSelectedRecords();
		// Only the first selected record is used. Its first and last characters are dropped before
		// ACLUtilities.toId, so a record "xabcx" is passed as "abc".
		String data = (String) selectedDataList.get(0);
		data = data.substring(1, data.length()-1);
		JxServlet.getCurrentJxWebCache().setAttribute(SELECTED_CLI_CONFIGURAION_TEMPLATE_ID, ACLUtilities.toId(data));
		String jsFilePath = "/configManagerWeb/js/viewCliTemplateWizard.js";
		return super.constructUI(jsFilePath);
	}

	public void cleenUpPrivateCaches(){
		JxServlet.getCurrentJxWebCache().removeAttribute(CLI_TEMPLATE_PARAM_MO_LIST);
		JxServlet.getCurrentJxWebCache().removeAttribute(SELECTED_CLI_CONFIGURAIO_TEMPLATE_MO);
		JxServlet.getCurrentJxWebCache().removeAttribute(SELECTED_CLI_CONFIGURAION_TEMPLATE_ID);
		JxServlet.getCurrentJxWebCache().removeAttribute(VERSION_TEMPLATE_MAP);
	}
	
	@Override
	protected void cleanUp(String eventData) {
		// This clears two other attributes, selectedFileName and configsByPage, not the four keys
		// that cleenUpPrivateCaches removes.
		JxAbstractServlet.getCurrentJxWebCache().removeAttribute("selectedFileName");
		JxServlet.getCurrentJxWebCache().removeAttribute("configsByPage");
	}

	@Override
	protected String getEntryFunc() {
		return "viewCliTemplatesView";
	}
	
	// Returns the template's versions, each converted to its GUI form, as one comma-separated
	// string that keeps a trailing comma. Two versions give "A,B,", and no versions give an empty
	// string.
	public String getAllVersions(){
		Integer templid=(Integer)JxServlet.getCurrentJxWebCache().getAttribute(SELECTED_CLI_CONFIGURAION_TEMPLATE_ID);
		List<String> versions=CliTemplateUIUtils.getAllVersions(templid);
		StringBuilder builder  = new StringBuilder();
		if(versions!=null && versions.size()>0){
			for(String ver:versions){
				ver = ExtConfigUtils.getGUIVersionString(ver);	
				builder.append(ver+",");
			}
		}
		return builder.toString();
	}
	
	// Lists every device series from the schema manager in the same trailing-comma format.
	public String getDeviceFamilies(){
		StringBuilder serieses  = new StringBuilder();
		SchemaMgrIf schemaMgrIf = (SchemaMgrIf)JxServiceLocator.lookup("cmp.SchemaMgrEJB");
		List<String> seriesDB = schemaMgrIf.getAllDevSeries();
		if(seriesDB!=null && seriesDB.size()>0){
			for(String series:seriesDB){
				serieses.append(series+",");
			}
		}
		return serieses.toString();
	}
	
	// A GUI version string is first converted to its DB form, which then serves as the cache key.
	// A non-empty key already in the map returns its cached template as a one-element list,
	// without calling the EJB.
	public List<CliConfigurationTemplateMO> getSelectedConfigletVersion(String versionString) {
		if (versionString != null){
			versionString = ExtConfigUtils.getDBVersionString(versionString);
		}
		
		HashMap<String ,CliConfigurationTemplateMO>pagesMap=(HashMap<String, CliConfigurationTemplateMO>)JxServlet.getCurrentJxWebCache().getAttribute(VERSION_TEMPLATE_MAP);
		if(pagesMap==null){
			pagesMap=new HashMap<String, CliConfigurationTemplateMO>();
		}		
		
		ArrayList<CliConfigurationTemplateMO> cliConfigTemplateMOList = new ArrayList<CliConfigurationTemplateMO>();
		if(versionString !=null &&  !versionString.isEmpty() && pagesMap.keySet().contains(versionString)){
			CliConfigurationTemplateMO templateMO=pagesMap.get(versionString);
			cliConfigTemplateMOList.add(templateMO);
			return cliConfigTemplateMOList;
		}
		
		CliTemplaterManager templaterManager =(CliTemplaterManager)JxServiceLocator.lookup("CliTemplaterManagerBeanEJB");
		// The id was stored by constructUI. A null version means the template's latest version is
		// used for both the template info and the pages.
		Integer templid=(Integer)JxServlet.getCurrentJxWebCache().getAttribute(SELECTED_CLI_CONFIGURAION_TEMPLATE_ID);
		CliConfigurationTemplateMO cliConfigTemplateMO = templaterManager.getCliTemplate(templid);
		CliConfigletTempalteInfoMO cliTempalteInfo=null;
		if (versionString!=null){
			cliTempalteInfo = CliTemplateUIUtils.getTemplateInfo(templid,versionString);
		}else{
			cliTempalteInfo = CliTemplateUIUtils.getTemplateInfo(templid,cliConfigTemplateMO.getLatestVersion());
		}
		ArrayList<CliConfigletTempalteInfoMO> templateInfo=new ArrayList<CliConfigletTempalteInfoMO>();
		templateInfo.add(cliTempalteInfo);
		cliConfigTemplateMO.setTemplateInfo(templateInfo);
		
		List<CliConfigurationPageMO> cliConfigPageMOs  =null;
		if (versionString!=null){
			cliConfigPageMOs=CliTemplateUIUtils.getAllPages(templid,versionString);
		}else{
			cliConfigPageMOs = CliTemplateUIUtils.getAllPages(templid,cliConfigTemplateMO.getLatestVersion());	
		}
		// Each page's cliText is filled from its raw config text.
		for (CliConfigurationPageMO cliConfig: cliConfigPageMOs)
		{
			cliConfig.setCliText(new String(cliConfig.getConfigText()));
		}
		cliConfigTemplateMO.setConfigpages((ArrayList<CliConfigurationPageMO>) cliConfigPageMOs);
		// A null context becomes "" so that callers always get a string.
		if(cliConfigTemplateMO.getContext() == null){
			cliConfigTemplateMO.setContext("");
		}		
	    cliConfigTemplateMOList.add(cliConfigTemplateMO);
	    // A call for the latest version stores its result under a null key. The lookup above never
	    // matches a null key, so every latest-version call fetches the template again.
	    pagesMap.put(versionString, cliConfigTemplateMO);
	    JxServlet.getCurrentJxWebCache().setAttribute(VERSION_TEMPLATE_MAP, pagesMap);	      
	    return cliConfigTemplateMOList;
	}
	
	// Returns the template at its latest version; this is the same as calling
	// getSelectedConfigletVersion(null).
	public List<CliConfigurationTemplateMO> getSelectedCliTemplate() {
		return getSelectedConfigletVersion(null);
	}
}
