/*
 * Shows per-device activation results for one service instance in a read-only modal tree-detail
 * popup. loadData pulls the instance id out of the event source and stores it in the current web
 * cache under INSTANCE_ID. fetchObjectList later reads that id back, asks the
 * ServiceInventoryManager for the activation results and turns each one into a tree node named
 * after its device. Device configuration is pretty-printed as XML, unless a template configuration
 * is present.
 */
package net.jalnero.jmp.provisioning.client.action.serviceinventory.landingpage.results;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.jalnero.common.client.action.JxActionRequest;
import net.jalnero.common.client.action.grid.JxTreeDetailBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.tree.JxTreeDetailBean;
import net.jalnero.common.client.model.tree.JxTreeDetailPanelUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;
import net.jalnero.jmp.provisioning.servicerequest.NetworkServiceActivationResult;

import org.dom4j.Document;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

public class ActivationResultsBuilder extends JxTreeDetailBuilderAction {

	@Override
	protected JxUIModel constructUIModel() {
		// The proxy URL points at this action class, so the client's data requests for the dialog
		// come back to this builder.
		JxTreeDetailPanelUIModel uiModel = new JxTreeDetailPanelUIModel(getUIModelDefRootName());
		uiModel.putBindingProperty(JxTreeDetailBean.class);

		uiModel.putBooleanProperty("dlgPopup", true);
		uiModel.putBooleanProperty("modal", true);
		uiModel.putBooleanProperty("readOnly", true);
		uiModel.putStringProperty("windowTitle", "Service Configuration");
		uiModel.putStringProperty("bodyStyle", "padding: 0px 00px 0px 0px;");
		uiModel.putBooleanProperty("header", false);
		uiModel.putNumberProperty("height", 496);
		uiModel.putNumberProperty("width", 600);
		uiModel.setHttpProxyUrl(JxServlet.constructActionURL(this.getClass()));
		return uiModel;
	}

	@Override
	protected Object persistsData(Object bean) {
		return null;
	}

	@Override
	protected String getUIModelDefRootName() {
		return "View_ActivationResults";
	}

	/**
	 * Web cache key that links loadData, which writes the instance id, to fetchObjectList, which
	 * reads it.
	 */
	public static final String INSTANCE_ID = "svcCfg_instance_id";

	@Override
	protected JxUIModelDef getUIModelDef() {
		// The custom parameters are cached only when the event carries them, so an event without
		// them leaves an earlier cached map in place.
		HashMap map = getRequest().getEvent().getCustomParameters();
		 if (map != null)
	    { 
			 	JxAbstractServlet.getCurrentJxWebCache().setAttribute("customParameters", map);
	    }
		return getUIModelDef(getUIModelDefRootName(), true);
	}

	@Override
	protected List fetchObjectList() {
		// If loadData never stored an id, data is null, parseInt throws, and the catch below
		// returns an empty list.
		String data = (String)JxAbstractServlet.getCurrentJxWebCache().getAttribute(INSTANCE_ID);
		List<JxTreeDetailBean> nodeList = new ArrayList<JxTreeDetailBean>();
		List<NetworkServiceActivationResult> config = null;
		int i = 0;
		try {
			config = getServiceInventoryManager().getNetworkServiceActivationResults(new Identifier(Integer
					.parseInt(data)));
			for(i = 0; i<config.size(); i++){
				String result1 = config.get(i).getDeviceConfiguration();
				String result2 = config.get(i).getTemplateConfiguration();
				String deviceName = config.get(i).getDeviceName();
				// When a template configuration exists, both texts are kept raw for the client.
				// Without one, only the device configuration is shown, reformatted as XML.
				if(result2 != null)
				{
				   // device and template configuration are joined with a "$$$" separator
				   JxTreeDetailBean item1 = new JxTreeDetailBean(deviceName, result1 + "$$$" + result2);
				   nodeList.add(item1);
				}
				else
				{
					// A parse failure in prettyPrint throws out of the loop into the catch below.
					// Nodes added for earlier devices are kept and later devices are dropped.
					JxTreeDetailBean item1 = new JxTreeDetailBean(deviceName, prettyPrint(result1));
					nodeList.add(item1);
				}
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		return nodeList;
	}
	
	/**
	 * Returns null when the lookup throws. The caller's method call on it then fails inside the
	 * caller's own catch.
	 */
	private ServiceInventoryManager getServiceInventoryManager() {
    	ServiceInventoryManager siMgr= null;
        try {      	
        	siMgr = (ServiceInventoryManager) JxServiceLocator.lookup("ServiceInventoryManagerEJB");
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        
        return siMgr;
    }
	
	/**
	 * Reformats the XML with newlines, indentation and "\n" line endings, and without an XML
	 * declaration, using the local format. Any parse or write error is rethrown unchecked,
	 * carrying the input text.
	 */
	public String prettyPrint(String xml) {
        try {
            OutputFormat format = new OutputFormat();
            format.setNewlines(true);
            format.setOmitEncoding(true);
            format.setSuppressDeclaration(true);
            format.setLineSeparator("\n");
            format.setIndent(true);
            OutputFormat.createPrettyPrint();
            
            // parse without resolving external entities or DTDs
            SAXReader reader = new SAXReader();
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document document = reader.read(new StringReader(xml));
            StringWriter sw = new StringWriter();
            XMLWriter writer = new XMLWriter(sw, format);
            writer.write(document);
            return sw.toString();
        } catch (Exception e) {
            throw new RuntimeException("Error pretty printing xml:\n" + xml, e);
        }
    	
    }
	
	public String loadData() {
	
        JxActionRequest req = getRequest();
        
        String subEventId = req.getEvent().getSubEventId();
        
        // The event source's string form is expected to look like a one-element list. For example
        // "[42]" becomes " 42 " and then "42" after trimming.
        String data = (req.getEvent().getSource() != null) ? req.getEvent().getSource().toString() : "";
        // An empty or absent source leaves the previously cached instance id unchanged.
        if (data != null && data.length() != 0)
        {
            // strip the list brackets around the instance id
            data = data.replace('[', ' ');
            data = data.replace(']', ' ');
            data = data.trim();
      	    JxAbstractServlet.getCurrentJxWebCache().setAttribute(INSTANCE_ID, data);
        }
            
       return loadStoreData(subEventId);
	}
	
}
