/*
 * Drives the inherited delivery-interface operations from XML files found as class resources. Most
 * methods build SDEDevice objects, find a service-request XML and sometimes per-device config XML
 * under a prefix plus the _svcOSVer directory, and parse them with the inherited builder. They
 * then call setServiceType and, after it, one of provisionService, configAuditService or
 * preValidateService. Exceptions inside these try blocks are caught and logged, never rethrown, so
 * callers see no failure.
 */
package net.jalnero.jmp.provisioning.service.activation.deliveryif.local_utests;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.Result;

import net.jalnero.jmp.provisioning.service.activation.deliveryif.ServiceDeliveryInterfaceImpl;
import net.jalnero.jmp.provisioning.service.activation.shared.DeployableEnumeration;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEActionEnumeration;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEDeploymentResult;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEDevice;

import org.w3c.dom.Document;

/**
 * Subclassing the implementation gives these methods direct access to its builder, logger, path
 * prefixes, _svcOSVer and operation methods without any extra wiring.
 */
public class ServiceDeliveryInterfaceUTests extends
		ServiceDeliveryInterfaceImpl  {

	/**
	 * Deploys one request to two devices that differ only by id; devId0 and devId1 go through
	 * Integer.parseInt outside any try, so a non-numeric id throws NumberFormatException to the
	 * caller.
	 */
	public void ldpDeploy(String xmlFile, String devId0, String devId1) {
		Collection<SDEDevice> devices = new ArrayList<SDEDevice>();
		DeployableEnumeration deployable = DeployableEnumeration.DEPLOYMENT;
		SDEDevice sdeDevice0 = SDEDevice.createDeploymentDevice(Integer.parseInt(devId0), "sr0", "MX240", "9.2R1", deployable); 
		SDEDevice sdeDevice1 = SDEDevice.createDeploymentDevice(Integer.parseInt(devId1), "sr0", "MX240", "9.2R1", deployable); 
		devices.add(sdeDevice0);
		devices.add(sdeDevice1);
		
		// Issues a Provision request
		//
		URL srUrl = getClass().getResource(MX_XSLT_PREFIX + this._svcOSVer + File.separator + xmlFile);
		File srXml = new File(srUrl.getPath());		
		if (!srXml.exists()) {
			logger.error("sr xml file not found=" + srUrl.getPath());
		} else {
			logger.info("sr xml=" + srUrl.getPath() );
		}
		

		// Let's explicitly pass the deployment action here, and add a test
		// for service type = ELINEMartini
		try {
			// The service type and action are set before the request is parsed and provisioned, so
			// provisionService sees ELINEMartini with a DEPLOYMENT action.
			setServiceType("ELINEMartini", SDEActionEnumeration.DEPLOYMENT);		
		 	Document doc = builder.parse(srXml);
			// let's make believe someone gave us a consistent InventoryUpdate...
			Map<String, List<String>>actions = new HashMap<String, List<String>>();  // no modifies for now
			List<String> addList = new ArrayList<String>();
			addList.add("42");
			List<String> delList = new ArrayList<String>();
			List<String> modList = new ArrayList<String>();
			actions.put("ADD", addList);
			actions.put("DELETE", delList);
			actions.put("MODIFY", modList);
			provisionService(doc, devices, actions);
			logger.info("Done with tests for Delivery IF");
		} catch (Exception e) {
			logger.info("Sucks!!!");
		}
	}
	
	/**
	 * Audits two devices against their own config files: cfg0 belongs to devId0 and cfg1 to
	 * devId1, all resolved in the same resource directory as the request XML.
	 */
	public void ldpConfigAudit(String xmlFile, String devId0, String devId1, String cfg0, String cfg1) {
		Collection<SDEDevice> auditDevices = new ArrayList<SDEDevice>();
		DeployableEnumeration deployable = DeployableEnumeration.CONFIGURATIONAUDIT;
		SDEDevice sdeDevice0 = SDEDevice.createDeploymentDevice(Integer.parseInt(devId0), "sr0", "MX240", "9.2R1", deployable); 
		SDEDevice sdeDevice1 = SDEDevice.createDeploymentDevice(Integer.parseInt(devId1), "sr0", "MX240", "9.2R1", deployable); 
		auditDevices.add(sdeDevice0);
		auditDevices.add(sdeDevice1);
		
		URL srUrl = getClass().getResource(MX_XSLT_PREFIX + this._svcOSVer + File.separator + xmlFile);
		File srXml = new File(srUrl.getPath());		
		if (!srXml.exists()) {
			logger.error("sr xml file not found=" + srUrl.getPath());
		} else {
			logger.info("sr xml=" + srUrl.getPath() );
		}
		
		URL cfgUrl0 = getClass().getResource(MX_XSLT_PREFIX + this._svcOSVer + File.separator + cfg0);
		File cfgFile0 = new File(cfgUrl0.getPath());		
		if (!cfgFile0.exists()) {
			logger.error("cfg file not found=" + cfgUrl0.getPath());
		} else {
			logger.info("cfg filel=" + cfgUrl0.getPath() );
		}
		
		URL cfgUrl1 = getClass().getResource(MX_XSLT_PREFIX + this._svcOSVer + File.separator + cfg1);
		File cfgFile1 = new File(cfgUrl1.getPath());		
		if (!cfgFile1.exists()) {
			logger.error("cfg file not found=" + cfgUrl1.getPath());
		} else {
			logger.info("cfg filel=" + cfgUrl1.getPath() );
		}
		Document doc = null;
		Document cfgDoc0 = null;
		Document cfgDoc1 = null;
		// All three parses share one try, so a failure in an earlier parse leaves every later
		// document null; for example, if srXml fails, cfgDoc0 and cfgDoc1 stay null and are still
		// passed to getDomString below.
		try {
		    doc = builder.parse(srXml);
		    cfgDoc0 = builder.parse(cfgFile0);
		    cfgDoc1 = builder.parse(cfgFile1);
		} catch (Exception e) {
		    logger.error("cfg xml file not found=");
		}
		
		// Set up devices config files
		Result result = null;
		// Before the audit, each device's result is set to Configuration_Generated with a null
		// Result, and its config DOM is attached as a string.
		sdeDevice0.getDeploymentResult().setResult("Configuration_Generated", result);
		sdeDevice1.getDeploymentResult().setResult("Configuration_Generated", result);		
	    sdeDevice0.setConfigurationFile(SDEDeploymentResult.getDomString(cfgDoc0));
	    sdeDevice1.setConfigurationFile(SDEDeploymentResult.getDomString(cfgDoc1));
		
		try {
			// The action passed here is DEPLOYMENT even though the devices were created as
			// CONFIGURATIONAUDIT.
			setServiceType("ELINEMartini", SDEActionEnumeration.DEPLOYMENT);
			configAuditService(doc, auditDevices);
			logger.info("Done with config audit for Delivery IF");
		} catch (Exception e) {
			logger.info("Sucks!!!");
		}
		
		
	}
	
	/**
	 * Devices are built as DEPLOYMENT devices and then wrapped by createPreValidatedDevice; only
	 * the wrappers go into the collection and receive results and config text.
	 */
	public void ldpPreValidate(String xmlFile, String devId0, String devId1, String cfg0, String cfg1) {
		Collection<SDEDevice> preVDevices = new ArrayList<SDEDevice>();
		DeployableEnumeration deployable = DeployableEnumeration.DEPLOYMENT;
		SDEDevice sdeDevice0 = SDEDevice.createDeploymentDevice(Integer.parseInt(devId0), "sr0", "MX240", "9.2R1", deployable); 
		SDEDevice sdeDevice1 = SDEDevice.createDeploymentDevice(Integer.parseInt(devId1), "sr0", "MX240", "9.2R1", deployable); 
		SDEDevice preVDevice0 = SDEDevice.createPreValidatedDevice(sdeDevice0);
		SDEDevice preVDevice1 = SDEDevice.createPreValidatedDevice(sdeDevice1);
		
		preVDevices.add(preVDevice0);
		preVDevices.add(preVDevice1);
				
		URL srUrl = getClass().getResource(MX_XSLT_PREFIX + this._svcOSVer + File.separator + xmlFile);
		File srXml = new File(srUrl.getPath());		
		if (!srXml.exists()) {
			logger.error("sr xml file not found=" + srUrl.getPath());
		} else {
			logger.info("sr xml=" + srUrl.getPath() );
		}
		
		URL cfgUrl0 = getClass().getResource(MX_XSLT_PREFIX + this._svcOSVer + File.separator + cfg0);
		File cfgFile0 = new File(cfgUrl0.getPath());		
		if (!cfgFile0.exists()) {
			logger.error("cfg file not found=" + cfgUrl0.getPath());
		} else {
			logger.info("cfg filel=" + cfgUrl0.getPath() );
		}
		
		URL cfgUrl1 = getClass().getResource(MX_XSLT_PREFIX + this._svcOSVer + File.separator + cfg1);
		File cfgFile1 = new File(cfgUrl1.getPath());		
		if (!cfgFile1.exists()) {
			logger.error("cfg file not found=" + cfgUrl1.getPath());
		} else {
			logger.info("cfg filel=" + cfgUrl1.getPath() );
		}
		Document doc = null;
		Document cfgDoc0 = null;
		Document cfgDoc1 = null;
		try {
		    doc = builder.parse(srXml);
		    cfgDoc0 = builder.parse(cfgFile0);
		    cfgDoc1 = builder.parse(cfgFile1);
		} catch (Exception e) {
		    logger.error("cfg xml file not found=");
		}
		
		// Set up devices config files
		Result result = null;
		// The Configuration_Generated result and config strings are set on the wrapped devices,
		// not on sdeDevice0 or sdeDevice1.
		preVDevice0.getDeploymentResult().setResult("Configuration_Generated", result);
		preVDevice1.getDeploymentResult().setResult("Configuration_Generated", result);		
	    preVDevice0.setConfigurationFile(SDEDeploymentResult.getDomString(cfgDoc0));
	    preVDevice1.setConfigurationFile(SDEDeploymentResult.getDomString(cfgDoc1));
		
		try {
			setServiceType("ELINEMartini", SDEActionEnumeration.DEPLOYMENT);
			preValidateService(doc, preVDevices);
			logger.info("Done with pre-validate for Delivery IF");
		} catch (Exception e) {
			logger.info("pre-validate failed - see the exceptions in the log");
		}
		
	}
	
	/**
	 * Runs a modification: two service-element ids to delete and two to add are passed through to
	 * provisionService.
	 */
	public void ldpModify(String xmlFile, String devId0, String devId1, String delSeId0, String delSeId1,
											String addSeId0, String addSeId1) {
		Collection<SDEDevice> devices = new ArrayList<SDEDevice>();
		DeployableEnumeration deployable = DeployableEnumeration.DEPLOYMENT;
		SDEDevice sdeDevice0 = SDEDevice.createDeploymentDevice(Integer.parseInt(devId0), "sr0", "MX240", "9.2R1", deployable); 
		SDEDevice sdeDevice1 = SDEDevice.createDeploymentDevice(Integer.parseInt(devId1), "sr0", "MX240", "9.2R1", deployable); 
		devices.add(sdeDevice0);
		devices.add(sdeDevice1);
		
		// Issues a Provision request
		//
		URL srUrl = getClass().getResource(MX_XSLT_PREFIX + this._svcOSVer + File.separator + xmlFile);
		File srXml = new File(srUrl.getPath());		
		if (!srXml.exists()) {
			logger.error("sr xml file not found=" + srUrl.getPath());
		} else {
			logger.info("sr xml=" + srUrl.getPath() );
		}
		
        try {
			// MODIFICATION replaces the DEPLOYMENT action used by the other tests; it is set
			// before parsing, so it is in place even if the parse fails.
			setServiceType("ELINEMartini", SDEActionEnumeration.MODIFICATION);
			Map<String, List<String>>actions = new HashMap<String, List<String>>();
			List<String> dList = new ArrayList<String>();
			List<String> aList = new ArrayList<String>();
			dList.add(delSeId0);
			dList.add(delSeId1);
			aList.add(addSeId0);
			aList.add(addSeId1);
			// Unlike ldpDeploy, no MODIFY key is put, so the map has just two entries, for example
			// DELETE=[delSeId0, delSeId1] and ADD=[addSeId0, addSeId1].
			actions.put("DELETE", dList);
			actions.put("ADD", aList);
			Document docm = builder.parse(srXml);
			provisionService(docm, devices, actions);
			logger.info("Done with modify test for Delivery IF");
		} catch (Exception e) {
			logger.info("Sucks!!!");
		}

	}
	
	/**
	 * Pre-validates audit.xml against devices whose ids, names and config files are fixed in code
	 * rather than taken as parameters.
	 */
	public void martiniTest() {
		Document cfg1 = null;
		Document cfg2 = null;
		Collection<SDEDevice> devices = new ArrayList<SDEDevice>();
		Collection<SDEDevice> auditDevices = new ArrayList<SDEDevice>();
		DeployableEnumeration deployable = DeployableEnumeration.DEPLOYMENT;
		// Ids 7 and 6 are used twice: once as DEPLOYMENT devices here and again as
		// CONFIGURATIONAUDIT devices at sdeDevice2 and sdeDevice3.
		SDEDevice sdeDevice0 = SDEDevice.createDeploymentDevice(7, "sr0", "MX240", "9.2R1", deployable);
		SDEDevice sdeDevice1 = SDEDevice.createDeploymentDevice(6, "sr1", "MX240", "9.2R1", deployable);
		SDEDevice sdeDevice01 = SDEDevice.createDeploymentDevice(131089, "sr01", "MX240", "9.2R1", deployable);
		sdeDevice01.setServiceElementId("262159");
		SDEDevice sdeDevice11 = SDEDevice.createDeploymentDevice(131084, "sr11", "MX240", "9.2R1", deployable);
		sdeDevice11.setServiceElementId("262163");
		DeployableEnumeration audit = DeployableEnumeration.CONFIGURATIONAUDIT;
		SDEDevice sdeDevice2 = SDEDevice.createDeploymentDevice(7, "sr0", "MX240", "9.2R1", audit);
		SDEDevice sdeDevice3 = SDEDevice.createDeploymentDevice(6, "sr1", "MX240", "9.2R1", audit);
		Class clazz = null;
		logger.info("path=" + this.MARTINI_MX_XSLT_PREFIX + "9.2" + File.separator + "sr0_cfg.xml");
		URL cfgUrl1 = getClass().getResource(MX_XSLT_PREFIX + this._svcOSVer + File.separator + "sr0_cfg.xml");
		File cfgFile1 = new File(cfgUrl1.getPath());
		if (!cfgFile1.exists()) {
			logger.error("sr xml cfg file 1 not found=" + cfgUrl1.getPath());
		} else {
			logger.info("xml cfg 1=" + cfgUrl1.getPath());
		}
		URL cfgUrl2 = getClass().getResource(MX_XSLT_PREFIX + this._svcOSVer + File.separator + "sr1_cfg.xml");
		File cfgFile2 = new File(cfgUrl2.getPath());
		if (!cfgFile2.exists()) {
			logger.error("sr xml cfg file 2 not found=" + cfgUrl2.getPath());
		} else {
			logger.info("xml cfg 2=" + cfgUrl2.getPath());
		}
		// Both parses share one try; if the first fails, cfg1 and cfg2 both stay null.
		try {
			cfg1 = builder.parse(cfgFile1);
			cfg2 = builder.parse(cfgFile2);
		} catch (Exception e) {
			logger.error("xml file not found=");
		}
		
		// Set up devices config files
		sdeDevice2.setConfigurationFile(SDEDeploymentResult.getDomString(cfg1));
		sdeDevice3.setConfigurationFile(SDEDeploymentResult.getDomString(cfg2));
		sdeDevice0.setConfigurationFile(SDEDeploymentResult.getDomString(cfg1));
		sdeDevice1.setConfigurationFile(SDEDeploymentResult.getDomString(cfg2));
		devices.add(sdeDevice0);
		devices.add(sdeDevice1);
		
		auditDevices.add(sdeDevice2);
		auditDevices.add(sdeDevice3);
		
	// audit.xml is the request document that is parsed and pre-validated in the try block below.
	URL srUrl = getClass().getResource(MX_XSLT_PREFIX + this._svcOSVer + File.separator + "audit.xml");
		File xmlFile = new File(srUrl.getPath());
		if (!xmlFile.exists()) {
			logger.error("sr xml file not found=" + srUrl.getPath());
		} else {
			logger.info("xml=" + srUrl.getPath());
		}
		// This lookup checks for a null URL before calling getPath, so an absent entity.xml is
		// only logged.
		URL entityUrl = getClass().getResource(MX_XSLT_PREFIX + this._svcOSVer + File.separator + "entity.xml");
		if (null == entityUrl)
			logger.error("SR XML modify.xml was NOT found");
		else
			logger.info("URL modify.xml=" + entityUrl.getPath());
		if (null != entityUrl) {
			File entityFile = new File(entityUrl.getPath());
			if (!entityFile.exists()) {
				logger.error("sr xml file not found=" + entityUrl.getPath());
			} else {
				logger.info("xml=" + entityUrl.getPath());
			}
		}

        try {
             setServiceType("ELINEMartini", SDEActionEnumeration.DEPLOYMENT);
		 	 Document doc = builder.parse(xmlFile);
		 	 // Only the DEPLOYMENT devices (ids 7 and 6) are passed to preValidateService; the
		 	 // auditDevices collection is not passed.
		 	 preValidateService(doc, devices);
			 logger.info("Done with prev test for Delivery IF");
        } catch (Exception e) {
        	logger.error("delivery IF utest failed");
        }

		
   }
    
	/**
	 * Loads BGP-named files from the K_MX_XSLT_PREFIX tree rather than MX_XSLT_PREFIX, with
	 * devices keyed by service-element ids.
	 */
	public void kompellaTest() {
		Document cfg1 = null;
		Document cfg2 = null;
		Collection<SDEDevice> devices = new ArrayList<SDEDevice>();
		Collection<SDEDevice> auditDevices = new ArrayList<SDEDevice>();
		DeployableEnumeration deployable = DeployableEnumeration.DEPLOYMENT;
		// Ids 131089 and 131084 each appear twice, paired with different service element ids:
		// 327688 with 262159, and 327691 with 262163.
		SDEDevice sdeDevice0 = SDEDevice.createDeploymentDevice(131089, "sr0", "MX240", "9.2R1", deployable);
		sdeDevice0.setServiceElementId("327688");
		SDEDevice sdeDevice1 = SDEDevice.createDeploymentDevice(131084, "sr1", "MX240", "9.2R1", deployable);
		sdeDevice1.setServiceElementId("327691");
		SDEDevice sdeDevice01 = SDEDevice.createDeploymentDevice(131089, "sr01", "MX240", "9.2R1", deployable);
		sdeDevice01.setServiceElementId("262159");
		SDEDevice sdeDevice11 = SDEDevice.createDeploymentDevice(131084, "sr11", "MX240", "9.2R1", deployable);
		sdeDevice11.setServiceElementId("262163");
		DeployableEnumeration audit = DeployableEnumeration.CONFIGURATIONAUDIT;
		SDEDevice sdeDevice2 = SDEDevice.createDeploymentDevice(8, "sr0", "MX240", "9.2R1", audit);
		SDEDevice sdeDevice3 = SDEDevice.createDeploymentDevice(9, "sr1", "MX240", "9.2R1", audit);
		
		URL cfgUrl1 = getClass().getResource(K_MX_XSLT_PREFIX + this._svcOSVer + File.separator + "bgp0_cfg.xml");
		File cfgFile1 = new File(cfgUrl1.getPath());
		if (!cfgFile1.exists()) {
			logger.error("sr xml cfg file 1 not found=" + cfgUrl1.getPath());
		} else {
			logger.info("xml cfg 1=" + cfgUrl1.getPath());
		}
		URL cfgUrl2 = getClass().getResource(K_MX_XSLT_PREFIX + this._svcOSVer + File.separator + "bgp1_cfg.xml");
		File cfgFile2 = new File(cfgUrl2.getPath());
		if (!cfgFile2.exists()) {
			logger.error("sr xml cfg file 2 not found=" + cfgUrl2.getPath());
		} else {
			logger.info("xml cfg 2=" + cfgUrl2.getPath());
		}
		
		// As in the other tests, one try covers both parses, so a failure on bgp0_cfg.xml also
		// leaves cfg2 null.
		try {
			cfg1 = builder.parse(cfgFile1);
			cfg2 = builder.parse(cfgFile2);
		} catch (Exception e) {
			logger.error("xml file not found=");
		}
		
		// Set up devices config files
		Result result = null;
		// Only sdeDevice0 and sdeDevice1 get a Configuration_Generated result and a config string;
		// sdeDevice01 and sdeDevice11 are added to the same collection without either.
		sdeDevice0.getDeploymentResult().setResult("Configuration_Generated", result);
		sdeDevice1.getDeploymentResult().setResult("Configuration_Generated", result);
		sdeDevice0.setConfigurationFile(SDEDeploymentResult.getDomString(cfg1));
		sdeDevice1.setConfigurationFile(SDEDeploymentResult.getDomString(cfg2));
		devices.add(sdeDevice0);
		devices.add(sdeDevice1);
		devices.add(sdeDevice01);
		devices.add(sdeDevice11);
		
		auditDevices.add(sdeDevice2);
		auditDevices.add(sdeDevice3);
		
		// Resolves bgp1q.xml in the same directory as the config files and logs whether the file
		// exists on disk.
		URL srUrl = getClass().getResource(K_MX_XSLT_PREFIX + this._svcOSVer + File.separator + "bgp1q.xml");
		File xmlFile = new File(srUrl.getPath());
		if (!xmlFile.exists()) {
			logger.error("sr xml file not found=" + srUrl.getPath());
		} else {
			logger.info("xml=" + srUrl.getPath());
		}
	}

}
