package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.DomainContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.cems.inventory.DeviceInventoryXMLType;
import net.jalnero.jmp.cems.inventory.EquipmentHolder;
import net.jalnero.jmp.cems.inventory.InterfaceIpAddress;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.InventoryManagerLocal;
import net.jalnero.jmp.cems.inventory.PhysicalInventoryModule;
import net.jalnero.jmp.cems.inventory.PhysicalTerminationPoint;
import net.jalnero.jmp.cems.shared.jpa.DeviceInventoryEntity;
import net.jalnero.jmp.cems.shared.jpa.DeviceRunningConfig;
import net.jalnero.jmp.cems.shared.jpa.LogicalDeviceProxyEntity;
import net.jalnero.jmp.cems.shared.utils.BaseXUtils;
import net.jalnero.jmp.cems.shared.utils.ConfigUtils;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.deviceManager.partition.DevicePartitionManager;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.managelabel.ELabelItf;
import net.jalnero.jmp.cmp.report.ReportDataManagerInterfaceImpl;
import net.jalnero.jmp.cmp.reportManager.reportData.AppInventoryReportData;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportDataManagerInterface;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportTypeDefinition;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainCallbackItf;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainValidationReport;
import net.jalnero.jmp.cmp.systemService.domain.DomainAssignInfo;
import net.jalnero.jmp.cmp.systemService.domain.DomainPermissionEvaluator;
import net.jalnero.jmp.cmp.systemService.elabel.ElectroniclabelMOMetaDataEntityMO;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigUtils;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.exception.JMPRuntimeException;
import net.jalnero.jmp.metadata.UniqueExternalID;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

@Local(InventoryManagerLocal.class)
@Remote(InventoryManager.class)
@Stateless(name = "InventoryManagerEJB")
public class InventoryManagerBean extends JobWorker implements InventoryManager,ReportDataManagerInterface,AssignDomainCallbackItf
{
	
	
	Logger logger = Logger.getLogger(this.getClass());		
	
	@PersistenceContext(unitName="InventoryPersistenceUnit")
	private EntityManager em;
	
	/**
	 * Accepts exactly one clause per match: a field (modelNum or compstatus), an operator (=, !=,
	 * <>, LIKE or NOT LIKE, the last two case-insensitive) and the rest as the value. Anything
	 * else fails to match and the clause is dropped instead of being appended to the SQL.
	 */
	private static final Pattern FILTER_CLAUSE_PATTERN =
			Pattern.compile("^\\s*(modelNum|compstatus)\\s*(=|!=|<>|(?i:not\\s+like|like))\\s*(.*?)\\s*$");
	
	/**
	 * Strips one pair of surrounding single quotes and turns doubled quotes back into one, e.g.
	 * 'O''Neil' becomes O'Neil. A value that is not fully quoted, or is a lone quote, is returned
	 * unchanged.
	 */
	private static String unquoteFilterValue(String value)
	{
		if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
			return value.substring(1, value.length() - 1).replace("''", "'");
		}
		return value;
	}
	
	
	/**
	 * Builds the configuration, interface and inventory XML of a device, together with
	 * the combined device XML, keyed by their XML type.
	 */
	public java.util.HashMap<DeviceInventoryXMLType,String> getDeviceXmlMap(int deviceid) 
	{			
		HashMap<DeviceInventoryXMLType,String> devXMLMap = new HashMap<DeviceInventoryXMLType,String>(); 
		StringBuilder clubbedXml = new StringBuilder("<device>");															
		DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");		
		DeviceDO device = deviceMgr.getADeviceById(deviceid);
		clubbedXml.append("<name>"+device.getName()+"</name>");

		boolean isLsys = device.isLsysDevice();
		int lsysId = 0;
		String lsysDeviceName = null;
		// For a logical system, the lsys id is kept for its interface list. The config, inventory
		// and status lookups all use the hosting device id instead.
		if(isLsys)
		{
			lsysId = deviceid;
			deviceid =device.getHostingDeviceID(); // this is the device on which the lsys is 'deployed'
			lsysDeviceName = device.getDeviceName();
		}
		try 
		{						
			// Get the config element for the deviceid
			String  configXml = null;

			UniqueExternalID uuid = ConfigUtils.getCmpLogicalDeviceUuid(deviceid);
			LogicalDeviceProxyEntity ldp = ConfigUtils.getDeviceById(em, uuid);
			if( null != ldp )
			{
				DeviceRunningConfig runningConfig = ldp.getRunningConfig();
				
				if( null != runningConfig )
				{					
					try
					{
					 	// Config xml 
	                    configXml = new String(runningConfig.getRawXml(), "UTF-8");
	                    
	                    // remove newlines from xml
	                    configXml = configXml.replaceAll("\n","");
	                    
	                    // Replace the root element name with 'configuration'
	                    configXml = configXml.replaceFirst(configXml.substring(configXml.indexOf("<") + 1 , configXml.indexOf(">")), "configuration");
	                    
	                    if(isLsys)
	                    {
	                    	String config_xpath_string = "//configuration/logical-systems[name='"+lsysDeviceName+"']";                    	
	                    	
	                    	List xpaths = new ArrayList<String>();
	        				xpaths.add(config_xpath_string);
	        				Map map = extractXpathData(configXml, xpaths);
	        				// Uses only the first match of the logical-systems XPath. If there is
	        				// no match, get(0) throws, and the config and interface XML are both
	        				// skipped by the catch below.
	        				configXml = ((List<String>) map.get(config_xpath_string)).get(0);     
	        				configXml = configXml.replace("<logical-systems>", "<configuration>");
		        			configXml = configXml.replace("</logical-systems>", "</configuration>");
		        			// drop the logical system's name element
		        			configXml = configXml.replaceFirst("<name>[\\s\\S]*?</name>", "");

		        			// remove the \n from the xml
		        			configXml = configXml.replaceAll("\n","");
	                    }
	                    
	                        clubbedXml.append(configXml);
	                    devXMLMap.put(DeviceInventoryXMLType.CONFIGURATION,configXml);
	                    
	                    
	                    String interfaceXml =  new String(runningConfig.getInterfaceXml(), "UTF-8").replaceAll("\n","");              
	                            // filter interfaces for lsys                    	
	                            if(isLsys)
	                            {  
		                    	InventoryManager inventoryManager = (InventoryManager)JxServiceLocator.lookup("InventoryManagerEJB");		         
		                    	Collection<PhysicalTerminationPoint> ptps = inventoryManager.getPtpsByDeviceId(lsysId); 		            						
		    			    		List<String> interfacesXpath = new ArrayList<String>();		    			    		    			    	    
		    			    		for(PhysicalTerminationPoint physicalTerminationPoint :ptps )
		    			    		{
		    			    			String interfaceName = physicalTerminationPoint.getName();		    			    		
		    			    			// Builds one XPath per interface assigned to the lsys.
		    			    			// Only those physical interfaces from the host's reply are
		    			    			// kept.
		    			    			interfacesXpath.add("//interface-information/physical-interface[name='"+interfaceName+"']");		    			        			    			
		    			    		}		    	
		    			    		Map<String,ArrayList<String>> map = extractXpathData(interfaceXml, interfacesXpath);		    			    		
		    			    		String lsysinterfaces = "";
		    	
		    			    		   for(String key: map.keySet())
		    				           {
		    				              String tmp = map.get(key).get(0);
		    				              lsysinterfaces = lsysinterfaces+tmp;	    				           
		    				           }
		    			    		   
		    			    		   // When no interfaces match, the interface XML becomes an
		    			    		   // empty string rather than an empty wrapper element.
		    			    		   if(!lsysinterfaces.isEmpty())
		    			    			   lsysinterfaces = "<interface-information>"+lsysinterfaces+"</interface-information>";
		    			    		   
		    			    		   interfaceXml=lsysinterfaces;
		                    		
	                            }

	                    interfaceXml = interfaceXml.replace("<rpc-reply>", "").replace("</rpc-reply>", "").replaceAll("\n","");                                                                                                                                               
	                    clubbedXml.append(interfaceXml);
	                    devXMLMap.put(DeviceInventoryXMLType.INTERFACES,interfaceXml);
					} 
					catch (Exception e)
					{
						logger.error("Error while preparing device XML data ",e);
					}
				}
			}		
						
			// Get the remaining inventory data of the device
			Query query = em.createNamedQuery("getAllInventory");
			query.setParameter("deviceId", deviceid);
			try
			{
				List<DeviceInventoryEntity> resultList = query.getResultList();
				if(resultList != null)
				{
					for(DeviceInventoryEntity deviceInventoryEntity:resultList)
					{
						try
						{
							
							// Hardware inventory belongs to the host chassis, so it is left out of
							// an lsys device's XML.
							if(deviceInventoryEntity.getRpcName().equals("hardware-inventory")&&isLsys)
							{
								continue;
							}
							String result = new String(deviceInventoryEntity.getInventoryXml(),"UTF-8");							
							result = result.replace("<rpc-reply>", "").replace("</rpc-reply>", "").replaceAll("\n","");                                
							if(deviceInventoryEntity.getRpcName().equals("system-information"))
							{
								// Replace the root element name with 'system-information'
								result = result.replaceFirst(result.substring(result.indexOf("<") + 1 , result.indexOf(">")),"system-information");
								
								if(isLsys) {
									// An lsys reports its own name as host-name in place of the
									// hosting device's name.
									result = result.replaceAll("(?<=<host-name>).*(?=</host-name>)", lsysDeviceName);
								}
							}
							// The per-type map keeps the XML before redundancy removal. Only the
							// combined device XML gets the reduced form.
							devXMLMap.put(DeviceInventoryXMLType.getDeviceInventoryXMLType(deviceInventoryEntity.getRpcName()),result);                                
							result = BaseXUtils.getRedundantRemovedXML(result);
							clubbedXml.append(result);
						}
						catch (UnsupportedEncodingException e)
						{
							logger.error("Error while encoding inventory xml, " + e.getMessage());
						}						
					}
				}	
			}
			catch(NoResultException e)
			{
				logger.error("Error while getting device XML data NoResultException : ",e);
			}
		} 
		catch (Exception e) 
		{					
			logger.error("Error while getting device XML data ",e);
		}		
		
		  // device inventory status 
        try
        {
          HashMap<String, String> pathStatusMap = getComponentPathStatusMapForDevice(deviceid);          
          clubbedXml.append(BaseXUtils.getInvetoryStatusXML(pathStatusMap));	        
  	        
        }
        catch (Exception e)
        {
	        logger.error("Error while getting device inventory status XML data ",e);
        }
		
		
        // The combined XML is always closed and stored, even when any of the steps above failed.
        // Failed parts are just missing from it.
        clubbedXml.append("</device>");                                 
		
		devXMLMap.put(DeviceInventoryXMLType.DEVICE,clubbedXml.toString());     
		
		
		
		return devXMLMap;		
	}
	
	
	/*
	 * helper method to get Clubbed Xml Document for the given device
	 */
	private Document getClubbedXmlDocument(int deviceid) throws ParserConfigurationException, SAXException, IOException
	{
		InventoryManager inventoryManager = (InventoryManager)JxServiceLocator.doLookup("cems/InventoryManagerEJB/remote");
		Document doc = XmlConfigUtils.constructDomIgnoreNameSpace(getClubbedDeviceXml(deviceid));
		return doc;
	}
	
	/*
	 * helper method to evaluate xpath and get node list corresponding to the evaluation
	 */
	private NodeList evalXpath(Document doc, String xpath) throws XPathExpressionException
	{		
		XPathFactory factory = XPathFactory.newInstance();
		XPath xp = factory.newXPath();
		XPathExpression e;		
		e = xp.compile(xpath);
		// Evaluates against the document's first child node rather than the document itself.
		return (NodeList)e.evaluate(doc.getFirstChild(),XPathConstants.NODESET);                            		
	}
	
	
	/**
	 * Returns a list of device ids for a list of interface IP addresses.
	 */
	public List<Integer> getDeviceIdByInterfaceIpAddress(List<InterfaceIpAddress> intfAddrs) {
		Iterator<InterfaceIpAddress> it = intfAddrs.iterator();
		
		// Groups interface names by IP address. The LinkedHashMap keeps the first-seen order of
		// IPs, and the result list is emitted in that order.
		Map<String, List<String>> intfAddrsMap = new LinkedHashMap<String, List<String>>();
		String ipAddr = "";
		while(it.hasNext()){
			InterfaceIpAddress data = it.next();
			ipAddr = data.getIpAddr();
			
			List<String> infList = new LinkedList<String>();
			if(intfAddrsMap.containsKey(ipAddr)){
				infList = intfAddrsMap.get(ipAddr);
			}
			
			infList.add(data.getInterfaceName());
			intfAddrsMap.put(ipAddr, infList);
		}
		
		Set<String> ipAddrSet = intfAddrsMap.keySet();
		Query ctpQuery = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getDeviceIdForIpAddr");
		ctpQuery.setParameter("ipAddrList", ipAddrSet);	
		
		List ctpResult = ctpQuery.getResultList();		
		Iterator ctpIt = ctpResult.iterator();
		
		Map<String,TreeMap<String,Integer>>  ctpMap = new HashMap<String,TreeMap<String,Integer>>();
		
		String ctpIpAddr="";
		String ctpIntfName ="";
		String ctpDeviceId = "";
						
		while(ctpIt.hasNext()){
			Object[] obj = (Object[])ctpIt.next();
			
			ctpIpAddr = (String) obj[0];
			ctpIntfName = (String) obj[1];
			ctpDeviceId = (String) obj[2];
			
			TreeMap<String, Integer> ctpMapData = new TreeMap<String, Integer>();
			
			if(ctpMap.containsKey(ctpIpAddr)){
				ctpMapData = ctpMap.get(ctpIpAddr);
			}
			
			// For each IP, maps interface name to device id. A later row with the same IP and
			// interface replaces the earlier one. The TreeMap keeps the names sorted, so firstKey
			// is the same every time.
			ctpMapData.put(ctpIntfName, Integer.parseInt(ctpDeviceId));
			ctpMap.put(ctpIpAddr, ctpMapData);
			
		}
		
		List<Integer> result = new LinkedList<Integer>();
		for(String ip: intfAddrsMap.keySet()){
			TreeMap<String, Integer> ctpData = ctpMap.get(ip);
			List<String> intFaceList = intfAddrsMap.get(ip);
			Iterator<String> intFaceListIt = intFaceList.iterator();			
			
			// The result is one entry per requested interface when the IP is known, but only one
			// -1 per IP when it is unknown. The result is therefore not always the same length as
			// intfAddrs. Codes used: -1 means no match, and 0 means a null interface name with
			// more than one candidate device.
			if(ctpData != null){
				String intFace = "";
				while(intFaceListIt.hasNext()){
					intFace = intFaceListIt.next();
					
					if(intFace != null && ctpData.containsKey(intFace)){
						result.add(ctpData.get(intFace));
					} else if(intFace != null && !ctpData.containsKey(intFace)){
						result.add(-1);
					} else if(intFace == null && ctpData.size() > 1){						
						result.add(0);
					} else if(intFace == null && ctpData.size() == 1){
						result.add(ctpData.get(ctpData.firstKey()));
					} else{
						// no mapping found
						result.add(-1);
					}										
				}
			} else{
				result.add(-1);
			}
		}
		
		return result;
	}
	
	
	public List<ElectroniclabelMOMetaDataEntityMO> getElabelMetaData(int id){
		List<ElectroniclabelMOMetaDataEntityMO> dataEntityMOs = null;
		
		try{
			ELabelItf eLabelItf = (ELabelItf)JxServiceLocator.lookup("cmp.sm.ELabelEJB");
			dataEntityMOs = eLabelItf.getElabelMetaData(id);
		} catch(Exception e){
			logger.error("Error while ffetching E-labels for the given request.",e);
		}
		
		return dataEntityMOs;
		
	}
	
	
	
	public Collection<PhysicalInventoryModule> getAllPhysicalInventoryModules(PagingContext ctx) {
		ArrayList<PhysicalInventoryModule> modules = new ArrayList<PhysicalInventoryModule>();
		
		DeviceManagerItf devMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
		Collection<String> devs = devMgr.getAllDeviceIds();
		
		String sql = null;
		StringBuffer sqlQuery  = new StringBuffer();
		List<String> filterValues = new ArrayList<String>();
		// When there are no devices, no query is run and an empty list is returned.
		if (devs != null && devs.size() > 0) {
			// Builds ",id1,id2" and later drops the leading comma with substring(1). This is
			// reached only when devs is non-empty, so the IN list is never empty.
			String ids = "";
			
			for (String dev : devs) {
				ids = ids + "," + String.valueOf(dev);
			}
			
			// Each computed column takes one "/"-separated segment of eh.path. Chassis is segment
			// 2 and each sub-module level goes one segment deeper. For a path "x/Chassis/FPC 0/PIC
			// 1", chassis is "Chassis", moduleName is "FPC 0", subModule is "PIC 1", and the
			// deeper levels are empty. The column order here fixes the obj[] indexes used below
			// (13 is name, 14 is virtualChassisStatus, 15 and 16 are the vendor numbers).
			sqlQuery.append("select ld.id,substring(substring_index(eh.path,'/',2),length(substring_index(eh.path,'/',1))+2) as chassis, " +
					"substring(substring_index(eh.path,'/',3),length(substring_index(eh.path,'/',2))+2) as moduleName, " +
					"substring(substring_index(eh.path,'/',4),length(substring_index(eh.path,'/',3))+2) as subModule, " +
					"substring(substring_index(eh.path,'/',5),length(substring_index(eh.path,'/',4))+2) as subSubModule, " +
					"substring(substring_index(eh.path,'/',6),length(substring_index(eh.path,'/',5))+2) as subSubSubModule, " +
					"e.model,e.modelNumber,partNumber,e.revison,e.partSerialNumber,e.status,e.description,eh.name" + " as name," +
					"ld.virtualChassisStatus," +
					"e.VendorMaterialNumber," +
					"e.VendorPartNumber "+
					"from LogicalDevice ld,EquipmentHolder eh, " +
					"(select e.id,e.deviceId,e.installedModel as model,e.installedEquipmentObjectType as modelNumber,e.installedPartNumber as partNumber, " +
					"e.installedVersion as revison,e.installedSerialNumber as partSerialNumber,eai.status " +
					" as status,e.installedDescription as description," +
					"e.installedVendorMaterialNumber as VendorMaterialNumber," +
					"e.installedVendorPartNumber as VendorPartNumber "+
					"from Equipment e left join EquipmentAdditionalInfo eai " +
					" on  e.id=eai.equipment_id) e " +
					"where eh.expectedOrInstalledEquipment_id=e.id and ld.id=e.deviceId and ld.id in ("+ids.substring(1)+") ");
			
			if(ctx != null){
				if (ctx.getFilterCriteria() != null) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("compstatus", "e.status");
					map.put("modelNum", "e.modelNumber");
					String filterCriteria = null;
					String filterCriteriaStr = ctx.getFilterCriteria().toString();
					if (filterCriteriaStr.contains("modelNum") || filterCriteriaStr.contains("compstatus")) {
						// The criteria string is split on the literal text "and" with no word
						// boundary. Any "and" inside a value or field name also splits the clause,
						// and the pieces that no longer match the pattern are ignored.
						String[] filterCriteriaStrSplit = filterCriteriaStr.split("and");
						for (String i : filterCriteriaStrSplit) {
							if (i.contains("modelNum") || i.contains("compstatus")) {
								// Removes all opening and closing bracket characters so that a
								// clause wrapped in parentheses can still match the anchored
								// pattern.
								filterCriteria = i.replaceAll("[\\p{Ps}\\p{Pe}]", "");
								Matcher filterMatcher = FILTER_CLAUSE_PATTERN.matcher(filterCriteria);
								if (filterMatcher.matches()) {
									// Each accepted clause gets its own bind parameter,
									// filterValue0, filterValue1 and so on, numbered by the list
									// size. The loop after the query is built binds them in the
									// same order, so the two must stay in step.
									String paramName = "filterValue" + filterValues.size();
									// Collapses runs of whitespace so "not   like" is written to
									// the SQL as "not like".
									String operator = filterMatcher.group(2).replaceAll("\\s+", " ");
									// Only the column mapped from the matched field and the
									// matched operator go into the SQL text. The value itself is
									// always passed as a parameter.
									sqlQuery.append(" and " + map.get(filterMatcher.group(1)) + " " + operator + " :" + paramName);
									filterValues.add(unquoteFilterValue(filterMatcher.group(3)));
								}
							}
						}
					}
				}
			}
			sqlQuery.append(" order by eh.path");
			sql = sqlQuery.toString();
			
			logger.error(sql);
			
			Query query = em.createNativeQuery(sql);
			for (int index = 0; index < filterValues.size(); index++) {
				query.setParameter("filterValue" + index, filterValues.get(index));
			}
			List<Object[]> list = query.getResultList();
			
			for (Object[] obj : list) {
				PhysicalInventoryModule module = new PhysicalInventoryModule();
				module.setDeviceName(String.valueOf(obj[0]));
				/**
				 * Show Virtual chassis or Cluster where PIC component chassis is empty
				 * (PIC component chassis is missing) depending on virtual chassis status.
				 * PIC component chassis is empty for virtual chassis and clusters
				 * Use regex to check for PIC components chassis name
				 * if Pattern matches then check for virtual chassis status or displays PIC Chassis
				 * PIC Chassis Pattern [(name)-re#]
				 */
				String chassis = (String) obj[1];
				chassis = chassis.trim();
				// An empty chassis segment falls back to the holder name. "Multi Routing Engine"
				// is shown as "Cluster".
				if (chassis.equals("")) {
					if (((String)obj[13]).equals("Multi Routing Engine")) {
						chassis = "Cluster";
					}
					else {
						chassis = (String) obj[13];
					}
				}
				else {
					/**
					 * check for PIC components chassis name
					 * using regex, e.g. Chassis (name-re0)
					 */
					String namePattern = "^Chassis( \\((.+?)(-re[0-9])?\\))?$";
					// For "Chassis (name-re0)", group 2 is "name". A plain "Chassis" matches with
					// group 2 null, so the text is kept as is. A true virtual-chassis flag
					// overrides both with "Virtual Chassis".
					Matcher ptnMatcher = Pattern.compile(namePattern).matcher(chassis);
					boolean hasMatch = ptnMatcher.find();
					if (hasMatch) {
						Boolean isvirtualchassis = (Boolean) obj[14];
						if (isvirtualchassis != null && isvirtualchassis) {
							chassis = "Virtual Chassis";
						}
						else {
							String result = ptnMatcher.group(2);
							chassis = result == null ? chassis : result;
						}
					}
				}
				module.setChassis(chassis);
				
				module.setModule((String) obj[2]);
				module.setSubModule((String) obj[3]);
				module.setSubSubModule((String) obj[4]);
				module.setSubSubSubModule((String) obj[5]);
				module.setModel((String) obj[6]);
				module.setModelNum((String) obj[7]);
				module.setPartNum((String) obj[8]);
				module.setPartVersion((String) obj[9]);
				module.setSerialNum((String) obj[10]);
				module.setCompstatus((String) obj[11]);
				module.setDescription((String) obj[12]);
				module.setVendorMaterialNum((String) obj[15]);
				module.setVendorPartNum((String) obj[16]);
				modules.add(module);
			}
		}
		
		return modules;
	}

	@Override
	public AppInventoryReportData getReportData(ReportTypeDefinition definition, ApiContext ctx) throws Exception {	
		
		ReportDataManagerInterfaceImpl mgr = new ReportDataManagerInterfaceImpl(em);
		return mgr.getReportData(definition, ctx);
	}

	@Override
	public AssignDomainValidationReport validateObjectAssignment(
			DomainAssignInfo assignInfo) {
		// no validation
		return null;
	}


	@Override
	public void processAssignment(DomainAssignInfo assiginInfo, ApiContext apiCtx) throws JMPException {
		int destinationDomainId = assiginInfo.getDestinationDomainId();
		int deviceId = assiginInfo.getId();

		getDevicePartitionMgr().assignAllInventoriesToDomain(deviceId,destinationDomainId,apiCtx);
		
		// License usage rows store the device id as text in deviceName, so the id is converted to
		// a string before binding.
		em.createQuery("Update LicenseUsageSummaryEntity set domainId=:domainId where deviceName=:deviceId")
		.setParameter("domainId", assiginInfo.getDestinationDomainId())
		.setParameter("deviceId", Integer.toString(deviceId))
		.executeUpdate();
		
			
	}
	
	
	private DevicePartitionManager getDevicePartitionMgr()
	{
		return (DevicePartitionManager) JxServiceLocator.lookup("DevicePartitionManagerEJB");		
	}
	
	private Collection<EquipmentHolder> filterEquipmentHolder(Collection<EquipmentHolder> equipments, ApiContext apiContext, String filterString)
	{
		if (apiContext == null) {
			throw new JMPRuntimeException("Api context is not set");
		}
		
		Set<Integer> permittedDomains = null;
		try {
			// Any access mode other than FULL_ACCESS is narrowed to ASSOCIATION on the caller's
			// context, and this change stays on that context.
			if ((apiContext.getDomainCtx().getAccessMode() != DomainContext.AccessMode.FULL_ACCESS))
			{
				apiContext.getDomainCtx().setAccessMode(DomainContext.AccessMode.ASSOCIATION);
			}
			
			// When there is no domain tree and no valid user id, filtering is skipped and every
			// holder is returned.
			if ( ( apiContext.getAuthCtx().getDomainTree() == null ) 
					&& ( ACLUtilities.getUserId(apiContext) < 0 )) 
			{
				return equipments;
			}
			permittedDomains = DomainPermissionEvaluator.getUserAccessibleDomainsForQueryFiltering(apiContext, null);
		} catch (JMPException e)
		{
			logger.error("Failed to evaluate permission",e);
			return new ArrayList<EquipmentHolder>();
		}
		
		// When no domains are permitted, or the permission check fails, an empty list is returned.
		// Otherwise the original collection is filtered in place and returned.
		if ((permittedDomains == null) || (permittedDomains.size() == 0)) {
			return new ArrayList<EquipmentHolder>();
		}
		for(EquipmentHolder equipmentHolder :equipments)
		{
			filterEquipmentHolder( equipmentHolder, permittedDomains, filterString);			
		}
		
		
		return equipments;
	}


}
