package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.scheduler.JobData;
import net.jalnero.jmp.annotation.scheduler.Schedulable;
import net.jalnero.jmp.cems.inventory.Equipment;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.InventoryManagerLocal;
import net.jalnero.jmp.cems.shared.jpa.EquipmentEntity;
import net.jalnero.jmp.cems.shared.jpa.hwcatalog.HardwareElementType;
import net.jalnero.jmp.cems.shared.jpa.view.CTPViewEntity;
import net.jalnero.jmp.cems.shared.jpa.view.PTPViewEntity;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.nma.NMACommand;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportDataManagerInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainCallbackItf;
import net.jalnero.jmp.cmp.systemService.domain.DomainCache;

import org.apache.log4j.Logger;

@Local(InventoryManagerLocal.class)
@Remote(InventoryManager.class)
@Stateless(name = "InventoryManagerEJB")
public class InventoryManagerBean extends JobWorker implements
	InventoryManager, ReportDataManagerInterface, AssignDomainCallbackItf{
	Logger logger = Logger.getLogger(this.getClass());
	@PersistenceContext(unitName="InventoryPersistenceUnit")
	private EntityManager em;
	@PersistenceContext(unitName="InventoryDbViewsPU")
	private EntityManager emv;

	private static final DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");

    /*******************************   Job   *****************************************/
    @JobData(name="Export Physical Interface",
    		iconFileName = "cems_inventoryManagerWeb_job_Device_Resynch_265x315.png",
    		detailsActionURL = "/mainui/ctrl/inventoryManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.inventoryManager.inventory.action.DeviceExportJobDialogBuilder",
		    detailsActionType = "dlgform",
		    isCleanupNeeded = true,
		    appName="CMP",
		    ilpName="manageDevices",
		    cleanupMethod="cleanupJobInstanceReference",
    		detailsREST_HREF = "/api/space/managed-domain/job-instances/{id}/download-physical-interface-data",
    		detailsREST_MediaType = "vnd.net.juniper.space.managed-domain.job-instances.physical-interface-export-data"
    	)

	@Schedulable
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public JobInfoTO exportPtpInterface(List<DeviceDO> deviceList, String filterString, ScheduleContext sctx) {
		int jobInstanceId = -1;
		File zipf = null;
		ZipOutputStream zipos = null;

		if (sctx != null ) {
			InternalScheduleContext isctx = (InternalScheduleContext)sctx;
			jobInstanceId = isctx.getJobInstanceId();
			JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");

			// A null or empty selection still ends the job as a success at 100% progress, and no
			// directory or zip file is created.
			if (null == deviceList || deviceList.size() == 0){
				jobMgr.updateJobInstanceProgress(jobInstanceId,100.0,true,null);
				jobMgr.setJobInstanceResult(jobInstanceId,null,JobStatus.SUCCESS,"Export Physical Interface is successful.  There is zero selected device for export.",null);
				return null;
			}

			// Device ids are passed to the view query as strings here, while the logical interface
			// export passes them as Integers.
			ArrayList<String> deviceIdList = new ArrayList<String>();
			DeviceDO deviceDO = null;
			for(Object o : deviceList){
				deviceDO = (DeviceDO) o;
				deviceIdList.add(deviceDO.getId()+"");
			}

			new PagingContext();
			try {
				// create /var/cache/jboss/exportPhysicalInterface directory if not exists
				File dir = new File("/var/cache/jboss/exportPhysicalInterface");
				// mkdir creates only the last directory level, so /var/cache/jboss must already
				// exist. If it cannot be created, the job returns without setting any job result.
				if (!dir.exists()) {
					boolean isDirCreated = dir.mkdir();
					if (!isDirCreated) {
						logger.error("Error in creating a new folder for physical interface exports in \"/var/cache/jboss/\"");
						return null;
					}
				}

				// Create a zip file
				zipf = new File("/var/cache/jboss/exportPhysicalInterface/" + jobInstanceId);
				zipos = new ZipOutputStream(new FileOutputStream(zipf));
				ZipEntry ze = null;
				byte[] bytes = null;
				String fileName = "";

				Query query = emv.createQuery("select p from PTPViewEntity p where p.deviceId in (:deviceList) ");
				query.setParameter("deviceList", deviceIdList);
				Collection <PTPViewEntity> ptpEntities = query.getResultList();
				DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
				deviceMgr.getDeviceNamesByIDList(deviceIdList);

				StringBuilder stringBuilder = new StringBuilder();
				// Append Time that file is created
				Date todaysDate = new Date();
				// This gives, for example, "Mon, 05-Feb-2024 14:03:09", using the default locale
				// and time zone.
				SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss");
				String formattedDate = formatter.format(todaysDate);
				stringBuilder.append("#Created time:,"+formattedDate);

				// Exaplantion will look like followings:
				stringBuilder.append("\n#Explanation for the Column Names\n#\n#Device Name               - Name of the device\n#Physical Interface Name   - Name of the Physical Interface\n#IP Address                - IP v4 address of the Physical Interface\n" +
						"#IPv6 Address              - IP v6 address of the Physical Interface\n" +
						"#MAC Address               - Hardware Physical Address\n" +
						"#Operation Status          - Operation status of the Physical Interface\n" +
						"#Admin Status              - Admin status of the Physical Interface\n" +
						"#Link Level Type           - Link level type of the Physical Interface\n" +
						"#Link Type                 - Link type of the Physical Interface\n" +
						"#Speed                     - Speed\n" +
						"#MTU                       - MTU\n" +
						"#Description               - Description of the Physical Interface\n" +
						"#Domain Name               - Domain name\n");

				// Create header info of the file:
				// Device Name, Physical Interface Name, IP Address, IPv6 Address, MAC Address, OperationStatus, AdminStatus, Link Level Type, Link Type, Speed, MTU, Description, Domain
				stringBuilder.append("\n#Device Name,Physical Interface Name, IP Address , IPv6 Address , MAC Address, Operation Status, Admin Status, Link Level Type, Link Type, Speed, MTU, Description, Domain Name\n");
				// Each row is written in header order. Every field but the last is closed by ", "
				// through addComma, and the domain name ends the line.
				for(PTPViewEntity ptp: ptpEntities){
					addComma(ptp.getDeviceName(), stringBuilder);
					addComma(ptp.getName(), stringBuilder);
					addComma(ptp.getIpAddr(), stringBuilder);
					addComma(ptp.getIpv6Addr(), stringBuilder);
					addComma(ptp.getHardwarePhysicalAddress(), stringBuilder);
					addComma(ptp.getOperationStatus(), stringBuilder);
					addComma(ptp.getAdminStatus(), stringBuilder);
					addComma(ptp.getLinkLevelType(), stringBuilder);
					addComma(ptp.getLinkType(), stringBuilder);
					addComma(ptp.getSpeedStr(), stringBuilder);
					addComma(ptp.getMtuStr(), stringBuilder);
					addComma(ptp.getDescription(), stringBuilder);
					addLineFeed(DomainCache.getName(ptp.getDomainId()), stringBuilder);
				}
				fileName="Physical_Interface_"+jobInstanceId+".csv";
				// getBytes() uses the platform default charset, so non-ASCII names depend on the
				// server encoding.
				bytes = stringBuilder.toString().getBytes();
				ze = new ZipEntry(fileName);
				zipos.putNextEntry(ze);
				zipos.write(bytes);
				zipos.closeEntry();

				// The stream is closed before the sync so that the file on disk is complete when
				// it is copied to the other nodes.
				zipos.close();

				// A failed sync is only logged. The job is still marked successful, because the
				// local file exists.
				try {
					NMACommand cmd = new NMACommand("localhost", "syncFiles");
					cmd.addParam("syncGroup", "exportPhysicalInterface");
					sendNMACommand(cmd);
				} catch (Exception e) {
					logger.error("Sync file from local machine to others only failed.");
				}
				jobMgr.updateJobInstanceProgress(jobInstanceId,100.0,true,null);
				jobMgr.setJobInstanceResult(jobInstanceId,null,JobStatus.SUCCESS,"Export physical interface is successful",null);
			} catch (Exception e) {
				logger.error("Error in creating physical interface zip file", e);

				// Closing here releases the file handle after a failure part-way through writing.
				// A close error is logged and not rethrown.
				if (zipf != null && zipos != null) {
					try {
						zipos.close();
					} catch (IOException e1) {
						logger.error("Error in closing physical interface zip output stream", e1);
					}
				}
			}
		}
		return null;
	}

	@JobData(name="Export Logical Interface",
    		iconFileName = "cems_inventoryManagerWeb_job_Device_Resynch_265x315.png",
    		detailsActionURL = "/mainui/ctrl/inventoryManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.inventoryManager.inventory.action.DeviceExportJobDialogBuilder",
		    detailsActionType = "dlgform",
		    isCleanupNeeded = true,
		    appName="CMP",
		    ilpName="manageDevices",
		    cleanupMethod="cleanupJobInstanceReference",
    		detailsREST_HREF = "/api/space/managed-domain/job-instances/{id}/download-logical-interface-data",
    		detailsREST_MediaType = "vnd.net.juniper.space.managed-domain.job-instances.logical-interface-export-data"
    	)

	@Schedulable
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public JobInfoTO exportCtpInterface(List<DeviceDO> deviceList, String filterString, ScheduleContext sctx) {
		int jobInstanceId = -1;
		File zipf = null;
		ZipOutputStream zipos = null;

		if (sctx != null ) {
			InternalScheduleContext isctx = (InternalScheduleContext)sctx;
			jobInstanceId = isctx.getJobInstanceId();
			JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");

			// A null or empty selection ends the job as a success at 100% progress, and no file is
			// created.
			if (null == deviceList || deviceList.size() == 0){
				jobMgr.updateJobInstanceProgress(jobInstanceId,100.0,true,null);
				jobMgr.setJobInstanceResult(jobInstanceId,null,JobStatus.SUCCESS,"Export Logical Interface is successful.  There is zero selected device for export.",null);
				return null;
			}

			// Ids are kept as Integers for the CTP view query.
			ArrayList<Integer> deviceIdList = new ArrayList<Integer>();
			DeviceDO deviceDO = null;
			for(Object o : deviceList){
				deviceDO = (DeviceDO) o;
				deviceIdList.add(deviceDO.getId());
			}

			new PagingContext();
			try {
				// create /var/cache/jboss/exportLogicalInterface directory if not exists
				File dir = new File("/var/cache/jboss/exportLogicalInterface");
				// Only the last directory level is created; /var/cache/jboss must already exist.
				if (!dir.exists()) {
					boolean isDirCreated = dir.mkdir();
					if (!isDirCreated) {
						logger.error("Error in creating a new folder for logical interface exports in \"/var/cache/jboss/\"");
						return null;
					}
				}

				// Create a zip file
				zipf = new File("/var/cache/jboss/exportLogicalInterface/" + jobInstanceId);
				zipos = new ZipOutputStream(new FileOutputStream(zipf));
				ZipEntry ze = null;
				byte[] bytes = null;
				String fileName = "";

				Query query = emv.createQuery("select p from CTPViewEntity p where p.deviceId in (:deviceList)");
				query.setParameter("deviceList", deviceIdList);
				Collection <CTPViewEntity> ctpEntities = query.getResultList();
				DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");

				StringBuilder stringBuilder = new StringBuilder();
				// Append Time that file is created
				Date todaysDate = new Date();
				SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss");
				String formattedDate = formatter.format(todaysDate);
				stringBuilder.append("#Created time:,"+formattedDate);

				// Exaplantion will look like followings:
				stringBuilder.append("\n#Explanation for the Column Names\n" +
								"#\n" +
								"#Device Name               - Name of the device\n" +
								"#Interface Name            - Name of the Logical Interface\n" +
								"#IP Address                - IP v4 address of the Logical Interface\n" +
								"#IPv6 Address              - IP v6 address of the Logical Interface\n" +
								"#Encapsulation             - Encapsulation of the Logical Interface\n" +
								"#Vlan                      - Vlan of the Logical Interface\n" +
								"#Description               - Description of the Physical Interface\n" +
								"#Domain Name               - Domain name\n");

				// Create header info of the file:
				// Device Name, Interface Name, IP Address, IPv6 Address, Encapsulation, Vlan, Description, Domain
				stringBuilder.append("\n#Device Name,Interface Name, IP Address , IPv6 Address,Encapsulation, Vlan, Description, Domain Name\n");
				// Encapsulation and VLAN id go through String.valueOf, so a null value becomes the
				// text "null". addComma then turns that into a blank.
				for(CTPViewEntity ctp: ctpEntities){
					addComma(ctp.getDeviceName(), stringBuilder);
					addComma(ctp.getName(), stringBuilder);
					addComma(ctp.getIpAddr(), stringBuilder);
					addComma(ctp.getIpv6Addr(), stringBuilder);
					addComma(String.valueOf(ctp.getEncapsulation()), stringBuilder);
					addComma(String.valueOf(ctp.getVlanId()), stringBuilder);
					addComma(ctp.getDescription(), stringBuilder);
					addLineFeed(DomainCache.getName(ctp.getDomainId()), stringBuilder);
				}
				fileName="Logical_Interface_"+jobInstanceId+".csv";
				bytes = stringBuilder.toString().getBytes();
				ze = new ZipEntry(fileName);
				zipos.putNextEntry(ze);
				zipos.write(bytes);
				zipos.closeEntry();

				// The stream is closed before the sync so that the copied file is complete.
				zipos.close();

				// A sync failure is only logged and the job still reports success.
				try {
					NMACommand cmd = new NMACommand("localhost", "syncFiles");
					cmd.addParam("syncGroup", "exportLogicalInterface");
					sendNMACommand(cmd);
				} catch (Exception e) {
					logger.error("Sync file from local machine to others only failed.");
				}
				jobMgr.updateJobInstanceProgress(jobInstanceId,100.0,true,null);
				jobMgr.setJobInstanceResult(jobInstanceId,null,JobStatus.SUCCESS,"Export logical interface is successful",null);
			} catch (Exception e) {
				logger.error("Error in creating logical interface zip file", e);

				// Releases the file handle if writing failed after the stream was opened.
				if (zipf != null && zipos != null) {
					try {
						zipos.close();
					} catch (IOException e1) {
						logger.error("Error in closing logical interface zip output stream", e1);
					}
				}
			}
		}
		return null;
	}

	/**
	 * Appends a CSV field followed by a separator; commas in the value are
	 * replaced by blanks, and null or "null" becomes a blank.
	 */
	protected void addComma(String value, StringBuilder stringBuilder) {
		// The literal text "null" is treated like a null value. Commas become spaces so that a
		// value cannot shift the columns. For example, "a,b" is written as "a b, ".
		if (value != null && !value.equals("null")) {
			stringBuilder.append(value.replace(',', ' '));
		} else {
			stringBuilder.append(" ");
		}
		stringBuilder.append(", ");
	}

	/**
	 * Appends the last CSV field of a line followed by a line feed; commas in
	 * the value are replaced by blanks, and null becomes a blank.
	 */
	protected void addLineFeed(String value, StringBuilder stringBuilder) {
		// Unlike addComma, the text "null" is written as is; only a real null becomes a blank.
		if (value != null) {
			stringBuilder.append(value.replace(',', ' '));
		} else {
			stringBuilder.append(" ");
		}
		stringBuilder.append("\n");
	}

    @Override
    public List<Equipment> getAllDeviceFPCs(final String deviceID) {

	List<Equipment> result = null;

	try {
		Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getFPCInfo");
		String searchString = deviceID + '%';
		query.setParameter("keyword", searchString);

		@SuppressWarnings("unchecked")
		List<EquipmentEntity> listEquipments = query.getResultList() ;

		if (listEquipments != null && !listEquipments.isEmpty()) {
			result = new ArrayList<Equipment>();
			Iterator iter = listEquipments.iterator();
			while (iter.hasNext()) {
				final EquipmentEntity equipmentEntity = (EquipmentEntity) iter.next();
    		    final Equipment routingEngineEquipment = getEquipment(equipmentEntity);
    		    result.add(routingEngineEquipment);
    		}
    	}
	}
	catch (Exception e) {
		logger.error("Failed to execute named query in EntityManagerWrapper to find FPC Info", e);
	}

    	return result;
    }

    @Override
    public List<Equipment> getAllChildEquipments(final int equipmentid) {

	ArrayList<Equipment> equipments = new ArrayList<Equipment>();

	ArrayList<EquipmentEntity> eqe =
	    (ArrayList<EquipmentEntity>)em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getEquipmentsByParent").setParameter("parentequipmentid", equipmentid).getResultList();

	for (EquipmentEntity equipmentEntity : eqe) {
	    final Equipment equipment = getEquipment(equipmentEntity);

	    equipments.add(equipment);
	}

	return (equipments);
    }

    /**
     * This method returns the ids of all the equipment whose parent is the
     * specified equipment.
     */
    @Override
    public List<Integer> getAllChildEquipmentIds(final int equipmentid) {

    	// The cast assumes the provider's result list is an ArrayList of Integer ids.
    	return (ArrayList<Integer>)em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getEquipmentIdsByParent").setParameter("parentequipmentid", equipmentid).getResultList();

    }

    /**
     * This method returns, per device id, the equipment of the specified
     * devices whose names match the given filters.
     */
    @Override
    public Map<Integer,List<Equipment>> getAllDeviceEquipments(final Collection<Integer> deviceIds,
            final Collection<String> equipmentFilters, final boolean mergeHardwareCatalog) {

        // Every requested device id is given an empty list before the query runs. This is why
        // result.get(deviceId) below finds a list for each returned row, and devices without
        // equipment still appear with an empty list.
        Map<Integer,List<Equipment>> result = null;

        try {
            result = new HashMap<>(deviceIds.size());
            for (Integer deviceId : deviceIds) {
                result.put(deviceId, new ArrayList<Equipment>());
            }
            // The named query binds exactly twelve name parameters, name0 to name11, each used as
            // a prefix match.
            int totalQueryParams = 12;

            String[] inputFilters = new String[equipmentFilters.size()];
            String[] finalFilters = new String[totalQueryParams];

            equipmentFilters.toArray(inputFilters);

            // We're supporting up to 12 parameter names in the query so we need to replicate
            // up to this many
            int lastIndex = equipmentFilters.size() - 1;
            int filterPosition = 0;
            for (int i = 0; i < totalQueryParams; i++) {
                filterPosition = ((i > lastIndex) ? lastIndex : i);
                finalFilters[i] = inputFilters[filterPosition] + "%";
            }

            // deviceIds must not be null. An empty collection still returns an empty map, but an
            // IN clause on an empty list may fail, which is caught below.
            Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getEquipmentInfo");
            query.setParameter("deviceList", deviceIds);

            for (int i = 0; i < totalQueryParams; i++) {
                query.setParameter("name" + i, finalFilters[i]);
            }

            @SuppressWarnings("unchecked")
            final List<EquipmentEntity> listEquipments = query.getResultList();

            if (listEquipments != null && !listEquipments.isEmpty()) {
                Iterator<EquipmentEntity> iter = listEquipments.iterator();
                while (iter.hasNext()) {

                    final EquipmentEntity equipmentEntity = (EquipmentEntity) iter.next();
                    final Equipment equipment             = getEquipment(equipmentEntity);
                    final String fromDevice               = equipment.getInstalledEquipmentObjectType();

                    // Catalog data is merged only when asked for and when the device-reported
                    // model is missing, blank or not a valid model number. A device-reported valid
                    // model is never overwritten.
                    if ( mergeHardwareCatalog && (null == fromDevice || fromDevice.equals("") || (!this.isValidModelnumber(fromDevice))) ) {
                        HardwareElementType het  = this.findHardwareElementType(equipment.getInstalledPartNumber(), equipment.getInstalledEquipmentObjectType(), equipment.getDeviceId());
                        if (het != null) {
                            setModelNumber(equipment, het);
                            setDescription(equipment, het);
                        }
                    }
                    result.get(equipment.getDeviceId()).add(equipment);
                }
            }
        }
        catch (Exception e) {
            logger.error("Failed to execute named query in EntityManagerWrapper to find FPC Info", e);
        }

        return result;
        }

    @Override
    public Equipment getEquipmentById(final int equipmentid) {
		EquipmentEntity equipmentEntity = em.find(EquipmentEntity.class, equipmentid);
		Equipment equipment = this.getEquipment(equipmentEntity);
		return (equipment);
    }

    /**
     * Returns -1 when no equipment has this path on the device or when the lookup fails. A
     * NoResultException is expected and not logged.
     */
    public int getEquipmentId(final int deviceId, final String path) {

	Equipment equipment = null;

	try {
		Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getEquipmentByPath");
		query.setParameter("deviceId", deviceId);
		query.setParameter("keyword", path);
		final EquipmentEntity equipmentEntity = (EquipmentEntity)query.getSingleResult();
	    return equipmentEntity.getId();

	} catch (NoResultException e) {
	} catch (Exception e1) {
		logger.error("\n\nInventoryManagerBean-getEquipment-e2" ,e1);
	}

	return -1;
    }


    /**
     * Wraps the bytes in a single DeviceInventory.csv entry. A null input returns null. If zipping
     * fails, the original unzipped bytes are returned, so callers cannot tell from the result
     * whether it was compressed.
     */
    private byte[] zip(byte[] doc) {
	if (doc == null)
	{
		return null;
	}

	// The input length is only an initial capacity, because compressed output is usually smaller.
	ByteArrayOutputStream out = new ByteArrayOutputStream(doc.length);
	ZipOutputStream outZipStream = new ZipOutputStream(out);
	try
	{
		outZipStream.putNextEntry(new ZipEntry("DeviceInventory.csv"));
		outZipStream.write(doc, 0, doc.length);
	    // Closing the zip stream writes the central directory. toByteArray must come after it, or
	    // the archive is incomplete.
	    outZipStream.close();
	    return out.toByteArray();
	}
	catch (IOException ex)
	{
	    logger.error("Failed to zip doc, return it unzipped", ex);
	    return doc;
	}
    }

    /**
     * Copies src into dst as one entry named with the current millisecond time. Errors are only
     * logged, so dst may be left partial or empty.
     */
    private void zipFile(File src, File dst) {
	BufferedInputStream srcIS = null;
	ZipOutputStream dstOS = null;

	try {
	    final int BUFFER = 4096;
	    srcIS = new BufferedInputStream(new FileInputStream(src), BUFFER);
	    dstOS = new ZipOutputStream(
		  new BufferedOutputStream(new FileOutputStream(dst)));
	    byte[] buf = new byte[BUFFER];
	    int bytes = 0;
	    String csvFileName = "DeviceInventory_" + System.currentTimeMillis() + ".csv";
	    dstOS.putNextEntry(new ZipEntry(csvFileName));
	    // Copies in 4096-byte chunks until read returns -1 at end of file.
	    while ( (bytes = srcIS.read(buf, 0, BUFFER)) != -1) {
		dstOS.write(buf, 0, bytes);
	    }

	} catch (Exception e) {
		logger.error("Failed to zip the file " + src.toString()
			+ " into zip file " + dst.toString(), e);
	} finally {
	    if (srcIS != null) {
		try {
			srcIS.close();
		} catch (Exception e) {
			/*do nothing*/
		}
	    }

	    // Closing finishes the zip archive. Errors on close are ignored, so a failed close can
	    // leave an unreadable file without any log entry.
	    if (dstOS != null) {
		try {
		    dstOS.flush();
		    dstOS.close();
		} catch (Exception e) {
			/*do nothing*/
		}
	    }
	}

	return;
    }
}
