/*
 * Shows the configuration audit results for a service in one read-only text area. getUIModelDef
 * stores the request's custom parameters in the web cache. loadData later reads them back, takes
 * the id from the $CalloutUI_Hidden entry, and hands it to fetchObject. fetchObject asks the
 * service inventory manager for the audit results and joins them into one text, which it returns
 * on an AuditResultsBean that the panel is bound to. The class has its own manager lookup and XML
 * pretty printer, matching those in ServiceResultBuilderBase.
 */
package net.jalnero.jmp.provisioning.client.action.serviceinventory.landingpage.unused;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.model.serviceinventory.AuditResultsBean;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;
import net.jalnero.jmp.provisioning.servicerequest.NetworkServiceConfigurationAuditResult;

import org.dom4j.Document;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * 
 *
 * Provides the results for the Configuration Audit.
 * 
 */

public class AuditResultsBuilder extends JxFormBuilderAction {

	@Override
	protected Object persistsData(Object bean) {
		return null;
	}

	@Override
	protected String getUIModelDefRootName() {
		return "View_AuditResults";
	}
	
	/**
	 * This relies on getUIModelDef having stored customParameters first. With no map, no hidden
	 * id, or a null bean from fetchObject, it returns an empty string; otherwise getData renders
	 * the bean.
	 */
	public String loadData() {
		HashMap map = (HashMap) JxAbstractServlet.getCurrentJxWebCache()
				.getAttribute("customParameters");
		String data = map == null ? null : (String) map.get("$CalloutUI_Hidden");
		if (null != data) {
			Object bean = fetchObject(data);
			if (bean == null)
				return "";
			else
				return getData(bean);
		} else
			return "";
	}

	@Override
	protected JxUIModelDef getUIModelDef() {
		HashMap map = getRequest().getEvent()
				.getCustomParameters();
		// The map is stored even when it is null, and loadData treats a null map as no data.
		JxAbstractServlet.getCurrentJxWebCache().setAttribute(
				"customParameters", map);
		return getUIModelDef(getUIModelDefRootName(), true);
	}

	@Override
	protected JxUIModel constructUIModel() throws JxException {
		// A single text area with its label hidden fills the panel, and its id Results matches the
		// results property set on AuditResultsBean.
		JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(
				getUIModelDefRootName(), "Audit Results");
		JxTextAreaUIModel config = new JxTextAreaUIModel("Results", "");
		config.putBooleanProperty("hideLabel", true) ;
		config.putStringProperty("cls", "jx-textbox-transparent");
		config.putStringProperty("cls", "jxDialogTextArea");
		config.putBooleanProperty("readOnly", true);
		config.putNumberProperty("width", 476);
		config.putNumberProperty("height", 434);
		panelUIModel.addChild(config);
		panelUIModel.putBindingProperty(AuditResultsBean.class);
		return panelUIModel;
	}

	protected Object fetchObject(String data) {
		List<NetworkServiceConfigurationAuditResult> faresult =null ;
		String auditResult = "" ;
		
		AuditResultsBean resultBean = new AuditResultsBean() ;
		try {
			// data must parse as an int; if it does not, the NumberFormatException is caught below
			// and the bean comes back with no results set.
			faresult = this.getServiceInventoryManager().getNetworkServiceConfigurationAuditResults(new Identifier(Integer.parseInt(data)));
			// Each result becomes a block framed by a dash line above and below it. The timestamp
			// and status are added only when non-null, and details only when non-null and
			// non-empty. For example, device r1 with status OK and nothing else gives dashes,
			// "Configuration Audit results for device r1:", a status line, then dashes. Line
			// breaks are written as the two characters backslash and n.
			for (int i =0 ; i< faresult.size() ; i++) {
				String headerfooter = "----------------------------------------------------------------------------------\\n";
				String status = faresult.get(i).getStatus() ;
				String details = faresult.get(i).getDetails() ;
				String timestamp = faresult.get(i).getTimeStamp() ;
				String deviceName = faresult.get(i).getDeviceName();
				String formattedResult = "Configuration Audit results for device " +deviceName + ":"  ;
				if (timestamp != null) {
					formattedResult = formattedResult + " at time : " + timestamp ;
				}
				if (status != null) {
					formattedResult = formattedResult + "\\n" + "Status: "+status + "\\n" ;
				}
				
				if ((details != null) && (!details.equals("")) ){
					formattedResult = formattedResult + "Details: "+details +"\\n" + "\\n";
				}
				auditResult = auditResult + headerfooter + formattedResult + headerfooter ;
			}
			// Results are set only after the whole loop succeeds, so if any step throws, the bean
			// is returned with no results set.
			resultBean.setResults(auditResult) ;
		}
		catch (Exception exp){
			exp.printStackTrace();
		}
		return resultBean ;
	}

	/**
	 * Get the ServiceInventory Manager
	 */
	protected ServiceInventoryManager getServiceInventoryManager(){

		// Returns null when the lookup throws, and fetchObject's call on that null manager then
		// throws inside its own try block.
		ServiceInventoryManager siMgr =null ; 
		try 
		{
			siMgr = (ServiceInventoryManager) JxServiceLocator.lookup("ServiceInventoryManagerEJB");
		}
		catch(Exception e) 
		{
			e.printStackTrace();
		}

		return siMgr ;

	}
	/**
	 * Pretty prints the given XML
	 * @param xml
	 */
	public  String prettyPrint(String xml){
		StringWriter sw; 
		try {

			// The formatting is the same as in ServiceResultBuilderBase.prettyPrint: indented
			// output, \n line ends and no XML declaration, with parse failures rethrown unchecked
			// and the input included in the message.
			OutputFormat format = new OutputFormat();
			format.setNewlines(true); 
			format.setOmitEncoding(true);
			format.setSuppressDeclaration(true);
			format.setLineSeparator("\n");
			format.setIndent(true);

			OutputFormat.createPrettyPrint(); 

			// external entities and DTDs are not resolved
			SAXReader reader = new SAXReader();
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document document = reader.read(new StringReader(xml));
			sw = new StringWriter();
			XMLWriter writer = new XMLWriter(sw, format);
			writer.write(document);
		} 
		catch (Exception e){
			throw new RuntimeException("Error pretty printing xml:\n" + xml, e);
		}
		return sw.toString(); 
	}	

}
