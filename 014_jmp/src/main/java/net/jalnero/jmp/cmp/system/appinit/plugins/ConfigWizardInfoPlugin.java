/*
 * On deployment, and only on the master node, reads the application's bundled config-wizard-info
 * XML. It unmarshals the XML with JAXB through a stream reader that does not resolve external
 * entities. Each wizard node becomes one ConfigEditorMetaData per device family, and the whole
 * list is handed with the application name to the manager EJB. The plugin chain continues through
 * super.onDeployed whether or not the node is master.
 */
package net.jalnero.jmp.cmp.system.appinit.plugins;

import java.io.InputStream;
import java.io.StringReader;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;

import net.jalnero.jmp.cmp.configWizard.jaxb.ConfigWizardInfo;
import net.jalnero.jmp.cmp.configWizard.jaxb.ConfigWizardNode;
import net.jalnero.jmp.cmp.deviceManager.ConfigEditorMetaData;
import net.jalnero.jmp.cmp.deviceManager.ConfigWizardInfoManager;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.system.appinit.AppInitContext;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginAdapter;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginChain;
import net.jalnero.jmp.utils.InputStreamUtil;

import org.apache.log4j.Logger;

public class ConfigWizardInfoPlugin extends AppInitPluginAdapter {

	private static Logger logger = Logger.getLogger(ConfigWizardInfoPlugin.class);
	
	@Override
	public void onDeployed(AppInitContext ctx, AppInitPluginChain chain) throws Exception {
		if(ctx.isMasterNode()){
			saveConfigWizardInfoXml(ctx);	
		}
		super.onDeployed(ctx, chain);
	}

	private void saveConfigWizardInfoXml(AppInitContext ctx) {
		String earName = ctx.getAppShortName();	
		// For app short name "cmp" this loads /config-editor/cmp-config-wizard-info.xml. A missing
		// resource gives null, and nothing is saved.
		InputStream is = ctx.getResourceAsStream("/config-editor/"+earName+"-config-wizard-info.xml");
		if(is!=null){
			String xml = new InputStreamUtil(is).toString();
			ConfigWizardInfo configWizardInfo = null;
			try {
				JAXBContext context = JAXBContext.newInstance(ConfigWizardInfo.class);
				Unmarshaller unmarshaller = context.createUnmarshaller();			
				// external entities are not resolved
				XMLInputFactory xif = XMLInputFactory.newInstance();
				xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
				configWizardInfo = (ConfigWizardInfo)unmarshaller.unmarshal(xif.createXMLStreamReader(new StringReader(xml)));
			} catch (Exception e) {
				// On a parse failure configWizardInfo stays null, so the save step below is
				// skipped.
				logger.error("unmarshall error: ", e);
			}
	
			if(configWizardInfo!=null){
				ConfigWizardInfoManager conf = (ConfigWizardInfoManager)JxServiceLocator.lookup("cmp.deviceManager.ConfigWizardInfoManagerEJB");
				if(conf==null){
					logger.error("Couldn't locate ConfigWizardInfoManagerEJB.");
					return;
				}
				String appName = configWizardInfo.getAppName();
				List<ConfigWizardNode> nodeList = configWizardInfo.getConfigWizardList();
				Iterator<ConfigWizardNode> it = nodeList.iterator();
				// A node listing device families A and B yields two entries that differ only in
				// device family. A node with an empty family list contributes none.
				List<ConfigEditorMetaData> doList = new LinkedList<ConfigEditorMetaData>();
				while(it.hasNext()){
					ConfigWizardNode node = it.next();
					List<String> deviceFamilies = node.getDeviceFamily();
					Iterator<String> itDF = deviceFamilies.iterator();
					while(itDF.hasNext()) {
					   ConfigEditorMetaData doNode = new ConfigEditorMetaData();
					   doNode.setAppName(appName);
					   doNode.setDisplayName(node.getDisplayName());
					   doNode.setName(node.getCategoryName());
					   doNode.setDescription(node.getDescription());
					   doNode.setJsClassName(node.getJsClassName());
					   doNode.setJsPath(node.getJsPath());
					   doNode.setEjbName(node.getEjbName());
					   doNode.setDeviceFamily(itDF.next());
					   doList.add(doNode);
					}
				}
				// The entries from all nodes are passed together in one call under the application
				// name taken from the XML.
				conf.setConfigWizardInfoXml(doList,appName);
			}
		}
	}

}
