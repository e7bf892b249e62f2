package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.transform.Result;
import javax.xml.transform.Templates;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.distribution.Split;
import net.jalnero.jmp.annotation.distribution.Splittable;
import net.jalnero.jmp.annotation.scheduler.Schedulable;
import net.jalnero.jmp.cems.inventory.EquipmentHolder;
import net.jalnero.jmp.cems.inventory.InventoryExportResult;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.InventoryManagerLocal;
import net.jalnero.jmp.cems.mashup.GenericMashup;
import net.jalnero.jmp.cems.mashup.GenericMashupComparator;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.nma.NMACommand;
import net.jalnero.jmp.cmp.nma.NMAResponse;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportDataManagerInterface;
import net.jalnero.jmp.cmp.resourceDistributionManager.NMAResponseException;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainCallbackItf;
import net.jalnero.jmp.cmp.systemService.mashup.ServiceRegistryClient;
import net.jalnero.jmp.cmp.systemService.utilities.NMAResponseErrorCodeMap;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

@Local(InventoryManagerLocal.class)
@Remote(InventoryManager.class)
@Stateless(name="InventoryManagerEJB")
public class InventoryManagerBean extends JobWorker implements InventoryManager,ReportDataManagerInterface, AssignDomainCallbackItf{

	Logger logger = Logger.getLogger(getClass());

	@PersistenceContext(unitName="InventoryPersistenceUnit")
	private EntityManager em;

	private ArrayList<GenericMashup> mashupDataSources = null;
	private static final DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");

	static HashMap catalogLocationInfoCache = null;

	private void cacheCatalogLocationInfoData() {
		// The cache is static and built once per class loader. An empty query result leaves an
		// empty map that is never reloaded, and an exception part way through keeps whatever was
		// already put.
		if (catalogLocationInfoCache != null) {
			return;
		}
		catalogLocationInfoCache = new HashMap(); // key is locationType;  value is prefix

		Query query = em.createQuery("select lt.name, lt.prefix from net.jalnero.jmp.cems.shared.jpa.hwcatalog.LocationType lt");
		try {
			List<Object[]> listCatalogItems = query.getResultList();

			if (listCatalogItems == null || listCatalogItems.isEmpty()) {
				return;
			} else {
				for(Object [] catalogItem : listCatalogItems) {
					String locationType = (String)(catalogItem[0]);
					String prefix = (String)(catalogItem[1]);

					// The first prefix read for a location type is kept, and later rows with the
					// same name are ignored.
					if (null == catalogLocationInfoCache.get(locationType)) {
						catalogLocationInfoCache.put(locationType, prefix);
					}
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			e.printStackTrace();
		}
	}

	private void exportInventoryWithGUIDetailInt(Collection<String> deviceIdList, String filterString, int jobInstanceId, ScheduleContext sctx) {
		if(null == deviceIdList){
			DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
			deviceIdList = deviceMgr.getAllDeviceIds(sctx);
			Iterator itr=deviceIdList.iterator();
			String deviceId = null;
			DeviceDO deviceDO = null;
			while (itr.hasNext()) {
				deviceId = (String)itr.next();
				deviceDO = null;
				// Device ids are parsed as ints, so a non-numeric id throws NumberFormatException
				// out of this method. An id of -1 skips the lookup and stays in the list.
				int deviceIdInt = Integer.parseInt(deviceId);
				if (deviceIdInt != -1) {
					deviceDO = deviceMgr.getADeviceById(deviceIdInt);
				}
				// Lsys devices are dropped only when the full device list is used. A list passed
				// in by the caller is exported as given.
				if (deviceDO != null && deviceDO.isLsysDevice()) {
					itr.remove();
				}
			}
		}
		// An empty selection ends the job as a success at 100% without writing a file.
		if(null == deviceIdList|| deviceIdList.size() == 0){	
			JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
			jobMgr.updateJobInstanceProgress(jobInstanceId, 100.0, true, null);
			jobMgr.setJobInstanceResult(jobInstanceId, null, JobStatus.SUCCESS, "Export inventory is successful.  There is zero selected device for export.", null);
			return;
		}
		File file = new File("/var/cache/jboss");
		if (file.exists()) {
			long size = file.getUsableSpace();
			// Disk space is checked as 30000 bytes per device; for 100 devices at least 3,000,000
			// usable bytes must exist. If the cache directory is missing, the check is skipped and
			// the export goes on.
			if (size < 30000 * deviceIdList.size()) {
				JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
				jobMgr.updateJobInstanceProgress(jobInstanceId, 100.0, true, null);
				jobMgr.setJobInstanceResult(jobInstanceId, null, JobStatus.FAILURE, "System is running out of disk space.  Increase or clean up the disk space for jobs to run.", null);
				return;
			}
		}

		Collection<InventoryExportResult> inventoryExportResultList = new ArrayList<InventoryExportResult> ();
		for (String deviceIdStr : deviceIdList) {
			InventoryExportResult inventoryExportResult = new InventoryExportResult();
			inventoryExportResult.setDeviceId(deviceIdStr);
			inventoryExportResultList.add(inventoryExportResult);
		}

		// Rows are saved first and then read back, so the sub-jobs get the stored results (with
		// their persisted identity) rather than the local objects.
		InventoryExportJobResultManager inventoryExportJobResultMgr = (InventoryExportJobResultManager) JxServiceLocator.lookup("InventoryExportJobResultManagerEJB");
		inventoryExportJobResultMgr.saveJobResults(inventoryExportResultList, jobInstanceId);

		// Get the stored list for the sub-job to use
		inventoryExportResultList = inventoryExportJobResultMgr.getJobResults(jobInstanceId);

		// Set the progress for 90% so sub-jobs get the 90% share
		 // always use internal schedule context
		InternalScheduleContext isctx = null;
		if (sctx != null) {
            isctx = (InternalScheduleContext) sctx;
        }
		InternalScheduleContext subCtx = isctx.makeSubJobScheduleContext(
				"InventoryManagerEJB",
                "postExportInventoryWithGUIDetailProcess", 90);
		// The call goes through the looked-up bean rather than this, so the @Splittable and
		// @Schedulable handling applies and the list can be split across sub-jobs.
		InventoryManager inventoryMgr = (InventoryManager) JxServiceLocator.lookup("InventoryManagerEJB");
		inventoryMgr.exportInventoryWithGUIDetail(inventoryExportResultList, filterString, subCtx);
	}

    private void initMashupDataSources() {

            mashupDataSources = ServiceRegistryClient.getServiceCapabilities(null, "DevicePhysInv");
            // Sorting with the same comparator each time keeps the mashup column order the same in
            // the header and in every data row.
            Collections.sort(mashupDataSources, new GenericMashupComparator());
		
    }

	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED) 
	public JobInfoTO postExportInventoryWithGUIDetailProcess(ScheduleContext sctx) {
		int jobInstanceId = -1;

		InternalScheduleContext isctx = null;
		if (sctx != null) {
			isctx = (InternalScheduleContext) sctx;
			jobInstanceId = isctx.getJobInstanceId();

			BufferedOutputStream bos = null;
			FileOutputStream fos = null;
			FileOutputStream fosCombined = null;
			PrintStream ps = null;
			File tempCombined = null;

			InventoryExportJobResultManager inventoryExportJobResultMgr = (InventoryExportJobResultManager) JxServiceLocator.lookup("InventoryExportJobResultManagerEJB");

			try {
				File dir = new File("/var/cache/jboss/exportInventory");
				if (!dir.exists()) {
					dir.mkdir();
				}

				// The job id names the file, and getExportInventoryData reads back the same path,
				// so the two must stay in step. The "_combined" file holds the plain text before
				// it is zipped into this file.
				File temp = new File("/var/cache/jboss/exportInventory/" + jobInstanceId);
				String tempCombinedPath = "/var/cache/jboss/exportInventory/" + jobInstanceId + "_combined";
				tempCombined = new File(tempCombinedPath);
				fos = new FileOutputStream(temp);
				bos = new BufferedOutputStream(fos);

				fosCombined = new FileOutputStream(tempCombined);
				ps = new PrintStream(fosCombined);
				Date todaysDate = new Date();
                SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss");

				/* Date format is Tue, 06-May-2014 11:15:22  */
				String formattedDate = formatter.format(todaysDate);
                ps.print("#Created time:,");
                ps.print("\"");
                ps.print(formattedDate);
                ps.print("\"");
                ps.print("\n#\n");

                String hdrcomment = "#Explanation for the Column Names\n#\n" +
                "#Device Name               - The name of the device\n" +
				"#Chassis                   - The Chassis\n" +
                "#Module                    - The name of the module\n" +
                "#Sub-Module                - The name of the sub module\n" +
                "#Sub-Sub-Module            - The name of the sub sub module\n" +
                "#Sub-Sub-Sub-Module        - The name of the sub sub sub module\n" +
                "#Model Number              - The model number of the equipment\n" +
                "#Model                     - The model of the equipment\n" +
                "#Part Number               - The part number of the equipment\n" +
                "#Vendor Part Number        - The vendor part number of the equipment\n" +
                "#Vendor Material Number    - The vendor material number of the equipment\n" +
                "#Revision                  - The revision of the equipment\n" +
                "#Serial Number             - The serial number of the equipment\n" +               
                "#Status                    - The status of the equipment\n";

                initMashupDataSources();
                //get the ui headers from the mashups so that you can use these columns to match with the data
                
                
                for (GenericMashup m : mashupDataSources) {
                    // Each mashup is walked twice, first for the column explanations and then for
                    // the header row. Both loops use the same sorted list so the titles line up
                    // with the data columns.
                    ArrayList<HashMap<String, Object>> columns =  (ArrayList<HashMap<String, Object>>)m.getUI(null);
                    try{
                       logger.debug("!!!1-The number of columns are "+columns.size());
                       StringBuilder header = new StringBuilder();
                       for (HashMap<String,Object> val: columns){
                           header.append(val.get("id")+" , ");
                       }
                       logger.debug("!!!1-The headers are "+header);
                    }catch(Exception e){
                       logger.error(e.getMessage(), e);
                    }
                    for(HashMap<String, Object> col: columns){
                      // The title is left-justified and padded to 18 characters, so "#Site"
                      // becomes "#Site" plus 13 spaces before the dash.
                      hdrcomment = hdrcomment + String.format("%1$-18s", "#"+(String)col.get("title")) +
                        "- "+(String) col.get("desc")+"\n";
                    }
                }
                hdrcomment = hdrcomment +
                "#Description               - The description of the equipment\n" +
                      "#\n#Device Name, Chassis, Module, Sub-Module, Sub-Sub-Module, Sub-Sub-Sub-Module, Model Number, Model, Part Number, Vendor Part Number, Vendor Material Number, Revision, Serial Number, Status ";

                      // Description comes after the fixed columns and before all mashup columns,
                      // matching the order the data rows use.
                      hdrcomment = hdrcomment+", Description";
                for (GenericMashup m : mashupDataSources) {
                      ArrayList<HashMap<String, Object>> columns =  (ArrayList<HashMap<String, Object>>)m.getUI(null);
                          try{
                             logger.debug("!!!2-The number of columns are "+columns.size());
                             StringBuilder header = new StringBuilder();
                             for (HashMap<String,Object> val: columns){
                                 header.append(val.get("id")+" , ");
                             }
                             logger.debug("!!!2-The headers are "+header);
                          }catch(Exception e){
                             logger.error(e.getMessage(), e);
                          }
                            for (HashMap<String, Object> col : columns) {
                                  hdrcomment = hdrcomment + ", ";
                                  hdrcomment = hdrcomment + (String) col.get("title");
                             }
                }
                      ps.print(hdrcomment);

				// The header stream is closed before the job results are written to the same path,
				// so the header bytes are on disk first. The field is nulled so the finally block
				// does not close it twice.
				fosCombined.flush();
				fosCombined.close();
				fosCombined = null;

				inventoryExportJobResultMgr.getJobResultsToFile(jobInstanceId, tempCombinedPath);
				zipFile(tempCombined, temp);

			} catch(Exception e) {
				logger.error(e.getMessage(), e);
				e.printStackTrace();
			} finally {
				if (bos != null) {
					try {
						bos.flush();
						bos.close();
					} catch(Exception e){}
				}

				// The combined plain file is deleted on both success and failure, leaving only the
				// zipped job file.
				if (tempCombined != null) {
					try {
						tempCombined.delete();
					} catch(Exception e) {}		
				}

				if (fosCombined != null) {
					try {
						fosCombined.flush();
						fosCombined.close();
					} catch(Exception e){}
				}

				if (ps != null) {
					try {
						ps.flush();
						ps.close();
					} catch(Exception e){}
				}

				if (fos != null) {
					try {
						fos.flush();
						fos.close();
					} catch(Exception e){}
				}
			}

			// sync the exported file through an NMA command
			try {
				// The sync runs even when building the file failed, and a sync failure is only
				// logged.
				NMACommand cmd = new NMACommand("localhost", "syncFiles");
				cmd.addParam("syncGroup", "exportinventory");
				sendNMACommand(cmd);

			} catch (Exception ee) {
				logger.error(this, ee);
			}

			// Stored rows are deleted and the job is marked successful whatever happened above,
			// because the exceptions were caught and logged.
			inventoryExportJobResultMgr.deleteJobResults(jobInstanceId);
			JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
			jobMgr.updateJobInstanceProgress(jobInstanceId, 100.0, true, null);
			jobMgr.setJobInstanceResult(jobInstanceId, null, JobStatus.SUCCESS, "Export inventory is successful", null);
			return null;
		} else {
			return null;
		}
	}


	private void sendNMACommand(NMACommand cmd) throws JMPException {	

		try {
			NMAResponse resp = cmd.execute();
			// A null response counts as success. A failed status with an error code of zero or
			// less is only logged and does not throw.
			if(resp != null && !"SUCCESS".equals(resp.getStatus())) {
				logger.error(resp.getDetail());
				if( resp.getErrorcode() > 0 ){
					String errorMessage = NMAResponseErrorCodeMap.instance().getErrorMessageForCode(String.valueOf( resp.getErrorcode()));
					Object[] myArgs = { errorMessage, cmd.getHost() };
					throw new NMAResponseException(errorMessage ,  myArgs);

				}
			}

		} catch (IOException e) {
			throw new JMPException(e.getMessage(), e);
		}
	}


	public byte[] getExportInventoryData(int jobId) {
		InputStream is = null;

		try {
			File file = new File("/var/cache/jboss/exportInventory/" + jobId);

			if (!file.exists()) {
				return null;
			}

			is = new FileInputStream(file);

			// Get the size of the file
			long length = file.length();

			// Create the byte array to hold the data
			byte[] bytes = new byte[(int)length];

			// Read in the bytes
			int offset = 0;
			int numRead = 0;
			// read can return fewer bytes than asked, so this loops until the buffer is full or
			// end of stream (-1) is reached.
			while (offset < bytes.length
					&& (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
				offset += numRead;
			}

			// The stored file is zipped, so the bytes are unzipped before being returned. Null
			// means the file is missing or could not be read.
			return unzip(bytes);
		} catch(Exception e) {
			logger.error(e.getMessage(), e);
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch(Exception e) {}
			}

		}
	}

	/**
	 * The same read and unzip as the inventory export, but from the physical interface directory.
	 */
	public byte[] getExportPtpInterfaceData(int jobId) {
		InputStream is = null;

		try {
			File file = new File("/var/cache/jboss/exportPhysicalInterface/" + jobId);

			if (!file.exists()) {
				return null;
			}

			is = new FileInputStream(file);

			// Get the size of the file
			long length = file.length();

			// Create the byte array to hold the data
			byte[] bytes = new byte[(int)length];

			// Read in the bytes
			int offset = 0;
			int numRead = 0;
			while (offset < bytes.length
					&& (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
				offset += numRead;
			}

			return unzip(bytes);
		} catch(Exception e) {
			logger.error(e.getMessage(), e);
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch(Exception e) {}
			}

		}
	}

	/**
	 * The same read and unzip, from the logical interface directory.
	 */
	public byte[] getExportCtpInterfaceData(int jobId) {
		InputStream is = null;

		try {
			File file = new File("/var/cache/jboss/exportLogicalInterface/" + jobId);

			if (!file.exists()) {
				return null;
			}

			is = new FileInputStream(file);

			// Get the size of the file
			long length = file.length();

			// Create the byte array to hold the data
			byte[] bytes = new byte[(int)length];

			// Read in the bytes
			int offset = 0;
			int numRead = 0;
			while (offset < bytes.length
					&& (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
				offset += numRead;
			}

			return unzip(bytes);
		} catch(Exception e) {
			logger.error(e.getMessage(), e);
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch(Exception e) {}
			}

		}
	}


	private static final Class[] classesToBind = {EquipmentHolder.class};
	
	@Override
	@Schedulable
	@Splittable (splitStrategy = InventoryExportListSplitStrategy.class)
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public JobInfoTO exportInventoryWithGUIDetail(@Split Collection<InventoryExportResult> inventoryExportResultList, String filterString,  ScheduleContext sctx) {
		DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
		InventoryManager invMgr = (InventoryManager) JxServiceLocator.lookup("InventoryManagerEJB");
		InventoryExportJobResultManager invExportJobResultMgr = (InventoryExportJobResultManager) JxServiceLocator.lookup("InventoryExportJobResultManagerEJB");
		JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
		
		// An empty or null list, or a null context, returns without touching the job status.
		if (null != inventoryExportResultList && inventoryExportResultList.size() !=0) {
			double percent = 0;
			// The size is a double so 100 / size does not truncate. With 3 devices each step is
			// 33.33..., and with 4 it is 25.
			double size = inventoryExportResultList.size();
			double inc = 100 / size;
			
			int subJobInstanceId = -1;

			InternalScheduleContext isctx = null;
			if (sctx != null) {
				isctx = (InternalScheduleContext) sctx;
				subJobInstanceId = isctx.getJobInstanceId();

				for (InventoryExportResult inventoryExportResult : inventoryExportResultList) {
					Collection<EquipmentHolder> equipmentHolders = invMgr.getAllEquipmentByDeviceId_v2(Integer.parseInt(inventoryExportResult.getDeviceId()), sctx);
					
					// Devices with no equipment still advance progress so the total reaches 100.
					if(null == equipmentHolders || equipmentHolders.size() == 0){
						percent = percent + inc;
						jobMgr.updateJobInstanceProgress(subJobInstanceId, percent, true, null);
						continue;
					}
					DeviceDO deviceDO = deviceMgr.getADeviceById(Integer.parseInt(inventoryExportResult.getDeviceId()));

					ByteArrayOutputStream baos = null;
					PrintStream ps = null;
					InputStream xslScriptStream = null;
	            
					try {
						baos = new ByteArrayOutputStream();
						ps = new PrintStream(baos);
						initMashupDataSources();
						ps.print("\n");
						// A null virtual chassis status is treated as not a virtual chassis.
						Boolean isVirtualChassis=deviceDO.getVirtualChassisStatus();
						if(isVirtualChassis==null) {
							isVirtualChassis=false;
						}
						int count = 0;
			            // A new JAXB context, transformer handler and XSL stream are made for each
			            // holder. All output goes to the same PrintStream, so the CSV rows of
			            // every holder end up in one byte buffer for the device.
			            for (EquipmentHolder equipmentHolder : equipmentHolders) {
			            //create the JAXB bindings and the XSL transformer that turns the marshalled holder into CSV
		                JAXBContext jaxbContext = JAXBContext.newInstance(classesToBind);
							Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
							TransformerFactory  transFact = TransformerFactory.newInstance( ); 
						Result outputResult = new StreamResult(ps);

						 ClassLoader cl = InventoryManagerBean.class.getClassLoader();
			                xslScriptStream = cl.getResourceAsStream("net/jalnero/jmp/cems/inventoryManagerImpl/xsl/exportInventoryToCSV.xsl");

							Templates template = transFact.newTemplates(new StreamSource(xslScriptStream));
			                TransformerHandler handler = ((SAXTransformerFactory)transFact ).newTransformerHandler(template);
							handler.setResult(outputResult);
																

							//fill in the mashup data, display names and device names on the holder tree
                            //before it is marshalled, so the xsl only has to walk it once
                            populateMashupData(equipmentHolder);
                            populateDisplayName(equipmentHolder, isVirtualChassis);
							// The first attribute column is appended in brackets, for example
							// "edge1" with "rack3" gives "edge1 (rack3)".
							String deviceNameWithAttrColumn = deviceDO.getName();
							if (deviceDO.getAttributeColumn0() != null) {
							deviceNameWithAttrColumn = deviceNameWithAttrColumn + " ("+ deviceDO.getAttributeColumn0() + ")";
							}
                        	populateDeviceName(equipmentHolder, deviceNameWithAttrColumn);
                   		    
							count++;
							// The count restarts at zero for each device, so these XML files are
							// overwritten by the next device with as many holders.
							try (FileWriter xmlWriter = new FileWriter("/var/cache/jboss/exportInventory/export" + count  + ".xml")) {
								jaxbMarshaller.marshal(equipmentHolder, xmlWriter);
							}
							
							// Marshalling into the handler runs the XSL transform, which writes
							// the CSV text to ps.
							jaxbMarshaller.marshal(equipmentHolder, handler);
							
							ps.print("\n");

						}

						// The device's row data is stored only when the whole device succeeds.
						// After an exception the row keeps no data, but progress still advances.
						inventoryExportResult.setData(baos.toByteArray());
						invExportJobResultMgr.updateJobResult(inventoryExportResult);
					} catch(Exception e) {
						logger.error(e.getMessage(), e);
						e.printStackTrace();
					} finally {
						if (null != baos) {
							try {
								baos.close();
							} catch(Exception e) {}
						}

						if (null != ps) {
							try {
								ps.close();
							} catch(Exception e) {}
						}
						if (null != xslScriptStream) {
							try {
								xslScriptStream.close();
							} catch(Exception e) {}
						}
					}

					// set progress
					percent = percent + inc;
					jobMgr.updateJobInstanceProgress(subJobInstanceId, percent, true, null);
				}

				// Success is set for this sub-job instance only. The parent job is finished by
				// postExportInventoryWithGUIDetailProcess.
				jobMgr.setJobInstanceResult(subJobInstanceId, null, JobStatus.SUCCESS, null, null);
				return null;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

    /**
     * The name is set on the holder and, recursively, on every contained holder, so each CSV row
     * at any depth carries the device name.
     */
    private void populateDeviceName(EquipmentHolder h, String devicename) 
    {
        h.setDeviceName(devicename);
        List<EquipmentHolder> kids = h.getContainedEquipment();
        if (kids != null) {
            for (EquipmentHolder kid : kids) {
                populateDeviceName(kid, devicename);
            }
        }
    }
	

}
