/*
 * On deployment, only on the master node and only for the app whose short name is "cmp", reads the
 * device-driver registration XML file whose path BuildUtils supplies. It unmarshals the file into
 * DriverRegistrationInfo with external entities disabled and passes the driver list to the
 * registration EJB. Each stage logs its failure, and the stages after it are then skipped. The
 * plugin chain continues afterwards.
 */
package net.jalnero.jmp.cmp.system.appinit.plugins;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;

import net.jalnero.jmp.cmp.deviceDriver.DriverInfoNode;
import net.jalnero.jmp.cmp.deviceDriver.DriverRegistrationInfo;
import net.jalnero.jmp.cmp.deviceDriver.DriverRegistrationMgrItf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.system.appinit.AppInitContext;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginAdapter;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginChain;
import net.jalnero.jmp.cmp.system.utils.ServerInfo;
import net.jalnero.jmp.utils.BuildUtils;

import org.apache.log4j.Logger;

public class DeviceDriverRegistrationPlugin extends AppInitPluginAdapter {

	private static Logger logger = Logger.getLogger(DeviceDriverRegistrationPlugin.class);
	
	@Override
	public void onDeployed(AppInitContext ctx, AppInitPluginChain chain) throws Exception {
		saveDriverRegistrations(ctx);	
		super.onDeployed(ctx, chain);
	}

	/**
	 * Concatenates lines without line separators, so "<a>" and "<b/>" on two lines become
	 * "<a><b/>". Read errors are logged and whatever was read so far is returned. Closing the
	 * BufferedReader in finally also closes the FileReader passed in.
	 */
	public String getFileContent(FileReader fis) throws IOException{
		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();
		try {
			br = new BufferedReader(fis);
			String line = null;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception e) {
			logger.error("Error reading file", e);
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException ex) {
				logger.error("Error close file", ex);
			}
		}

		return sb.toString();
	}
	
	
	private void saveDriverRegistrations(AppInitContext ctx) {
		if(ctx.isMasterNode() && ctx.getAppShortName().equals("cmp")){
			String xml = null;
			FileReader fis = null;
			try {
				File xmlFile;

					xmlFile = BuildUtils.instance().getDeviceDriverFilePath();
					// A null path leaves fis null, which skips reading and registration.
					if(xmlFile != null)
						fis = new FileReader(xmlFile);
	
			} catch (Exception e) {
				// In dev mode only the message is logged, without the stack trace.
				if (ServerInfo.isDevEnvMode()) {
					logger.error("Error reading file" + e.getMessage());
				} else {
					logger.error("Error reading file", e);
				}
			}
						
			if (fis != null) {
				try {
					xml = getFileContent(fis);
				} catch (Exception e) {
					logger.error("Error reading file", e);
				}
			}
	
			// xml stays null if the file could not be opened or read, so no unmarshalling is
			// tried.
			if(xml!=null){
				DriverRegistrationInfo driverRegInfo = null;
				try {
					JAXBContext context = JAXBContext.newInstance(DriverRegistrationInfo.class);
					Unmarshaller unmarshaller = context.createUnmarshaller();			
					// external entities are not resolved
					XMLInputFactory xif = XMLInputFactory.newInstance();
					xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
					driverRegInfo = (DriverRegistrationInfo)unmarshaller.unmarshal(xif.createXMLStreamReader(new StringReader(xml)));
				} catch (Exception e) {
					logger.error("unmarshall error: ", e);
				}
		
				if(driverRegInfo!=null){
					DriverRegistrationMgrItf regMgr = (DriverRegistrationMgrItf)JxServiceLocator.lookup("DriverRegistrationMgrEJB");
					if(regMgr==null){
						logger.error("Couldn't locate DriverRegistrationMgrEJB.");
						return;
					}
					List<DriverInfoNode> nodeList = driverRegInfo.getDriverInfoList();			
					// A null driver list is swapped for an empty one, so the manager receives a
					// non-null list on this path.
					if(nodeList == null) {
						nodeList = new ArrayList<DriverInfoNode>();
					}
					regMgr.saveDriverRegistrationInfo(nodeList);
				}
			}
		}
	}
}
