/*
 * Seeds the device image repository with a fixed table of platform settings. Each entry pairs an
 * image-file platform identifier with a comma-separated list of device models, a comma-separated
 * list of series and a DevPlatformType. initDB() runs createDefaultSupportedPlatformSetting, which
 * walks the table and calls createSupportForPlatform for each entry. That helper creates a record
 * when none exists for the identifier and updates it otherwise. The repository reference is looked
 * up once in the constructor and shared by every call. A failure on one identifier is logged and
 * does not stop the remaining entries.
 */
package net.jalnero.jmp.cems.deviceImageManager.ejb;

import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

import net.jalnero.jmp.cems.deviceImageManager.DevPlatformType;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImagePlatformMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cmp.deviceManager.DuplicateUniqueKeyException;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.security.InitManager;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

@Stateless(name = "cems.deviceImageManager.InitDeviceImageManagerEJB")
@Remote(InitManager.class)
@TransactionManagement(TransactionManagementType.CONTAINER)
public class InitDeviceImageManagerBean implements InitManager {

 	Logger logger = Logger.getLogger(InitDeviceImageManagerBean.class);
 	/**
 	 * Set only in the constructor. When it is null, createDefaultSupportedPlatformSetting returns
 	 * before touching any entry.
 	 */
 	private DeviceImageRepository deviceImageManagerLocal;
 	
	public InitDeviceImageManagerBean () {
		// The lookup runs once per bean instance, and its result is cast straight to
		// DeviceImageRepository. Every later repository call in this class goes through this
		// reference.
		deviceImageManagerLocal = (DeviceImageRepository) JxServiceLocator.lookup("DeviceImageRepositoryBeanEJB");
	}
	
	/**
	 * No host-level setup is done here; all of this module's work happens in initDB().
	 */
	public void initHost() {
	}

	/**
	 * The no-argument form is the one that loads data: it seeds every default platform entry
	 * through the repository.
	 */
	public void initDB() {
		logger.info("initDB() called.");
		createDefaultSupportedPlatformSetting();
		
	}

	public void initDB(String xml, String moduleName) {
		// The XML-driven variant loads nothing and only logs at debug level, so callers passing
		// XML get no platform settings from it.
		logger.debug("initDB(String xml, String moduleName) is not supported");
	}
	
	/*
	 * This method is used to create the Default Supported Platform Setting.
	 */
	public void createDefaultSupportedPlatformSetting(){
		
			// Without this guard, each createSupportForPlatform call below would dereference a
			// null repository.
			if (deviceImageManagerLocal == null){
				return;
			}	
			
			//PTX
			createSupportForPlatform("vmhost-install-ptx",
					"PTX1000,PTX3000,PTX5000,PTX10008,PTX10016",
					"PTX1000,PTX3000,PTX5000,PTX10008,PTX10016",
					DevPlatformType.VM_HOST_PTX);			
			//MX
			createSupportForPlatform("vmhost-install-mx",
						"MX204,MX240,MX480,MX960,MX2008,MX2010,MX2020,MX10003,MX10008,MX10016",
						"MX204,MX240,MX480,MX960,MX2008,MX2010,MX2020,MX10003,MX10008,MX10016",
						DevPlatformType.VM_HOST_MX);
			//EX9200
			createSupportForPlatform("junos-vmhost-install-ex92xx-x86-64",		
					"EX9204,EX9208,EX9214,EX9251,EX9253",
					"EX9204,EX9208,EX9214,EX9251,EX9253",
					DevPlatformType.VM_HOST_EX92XX);
			
			// This combined identifier reuses the model lists of the MX, PTX and EX9200 vmhost
			// entries above, under the broader VM_HOST type.
			createSupportForPlatform("vmhost",
					"MX204,MX240,MX480,MX960,MX2008,MX2010,MX2020,MX10003,MX10008,MX10016,PTX1000,PTX3000,PTX5000,PTX10008,PTX10016,"+
						"EX9204,EX9208,EX9214,EX9251",
					"MX204,MX240,MX480,MX960,MX2008,MX2010,MX2020,MX10003,MX10008,MX10016,PTX1000,PTX3000,PTX5000,PTX10008,PTX10016,"+
						"EX9204,EX9208,EX9214,EX9251",
					DevPlatformType.VM_HOST);
			
			//XRE200
			createSupportForPlatform("xre200",
					"EX-8202,EX8202,EX8208,EX8216,EX-XRE",
					"EX-8200,EX8202,EX8208,EX8216,EX200,EX-XRE",
					DevPlatformType.XRE200);
			
			createSupportForPlatform("jsr",
					"J2320,J2350,J4350,J6350",
					"J2320,J2350,J4350,J6350",
					DevPlatformType.J);		
			// The model list holds full SKUs while the series list holds base names. For example,
			// SRX210H-POE and SRX210-LM both fall under series SRX210.
			createSupportForPlatform("srxsme",
					"SRX100B,SRX100B2,SRX110H-VA,SRX110H2-VA," +
					"SRX110H-VB,SRX110H2-VB,SRX100H,SRX100H2,SRX210B," +
					"SRX210H,SRX210HE2,SRX210H-POE,SRX210H2-POE,SRX210-LM," +
					"JSRX210-LM,SRX210-HM,SRX210-POE,SRX220H,SRX220H2,SRX240-LM," +
					"SRX240-HM,SRX240B,SRX240B2,SRX240H,SRX240H2,SRX240H2-DC," +
					"SRX240H-POE,SRX240H2-POE,SRX550,SRX320,SRX345,SRX1500,SRX300,SRX340,SRX650",
					"SRX100,SRX210,JSRX210,SRX220,SRX240,SRX110,SRX550,SRX320,SRX345,SRX1500,SRX300,SRX340,SRX650",
					DevPlatformType.SRXSME);
			createSupportForPlatform("srxentedge",
							"SRX1500",
							"SRX1500",
							DevPlatformType.SRXENTEDGE);
			createSupportForPlatform("srx5000",
					"SRX5400,SRX5600,SRX5800",
					"SRX5400,SRX5600,SRX5800",
					DevPlatformType.SRX5000);
			createSupportForPlatform("srx1k3k",
					"SRX3400,SRX3600,SRX1400",
					"SRX3400,SRX3600,SRX1400",
					DevPlatformType.SRX1k3k);
			// Supporting other identifiers for vSRX
			createSupportForPlatform("vsrx",
								"VSRX,JUNOSV-FIREFLY,FIREFLY-PERIMETER",
								"VSRX,JUNOSV-FIREFLY,FIREFLY-PERIMETER",
								DevPlatformType.VSRX);
			createSupportForPlatform("vre-srx",
									"SRX720E",
									"SRX720E",
									DevPlatformType.SRXVRE);		
			// Series may be coarser than models: here four EX3200 SKUs map to the single series
			// EX3200.
			createSupportForPlatform("ex-3200", 
					"EX3200-24T,EX3200-24P,EX3200-48T,EX3200-48P",
					"EX3200",
					DevPlatformType.EX3200);			
			createSupportForPlatform("ex-4200", 
					"EX4200-24T,EX4200-24P,EX4200-48T,EX4200-48P,EX4200-24F",
					"EX4200",
					DevPlatformType.EX4200);						
			createSupportForPlatform("ex-4300",
								"EX4300-24T,EX4300-24P,EX4300-48T,EX4300-48P,EX4300-32F",
								"EX4300",
								DevPlatformType.EX4300);					
			createSupportForPlatform("ex-8200",
					"EX8202,EX8208,EX8216,EX8200,EX-XRE",
					"EX8202,EX8208,EX8216,EX8200,EX-XRE",
					DevPlatformType.EX8200);
			// Three identifiers share DevPlatformType.EX9200 with identical lists, and each is
			// stored as its own record keyed by its identifier. Their model lists include E
			// variants such as EX9204E that the series lists leave out.
			createSupportForPlatform("jinstall-ex92", 
									"EX9204,EX9204E,EX9208,EX9208E,EX9214,EX9251,EX9253",
									"EX9204,EX9208,EX9214,EX9251,EX9253",
									DevPlatformType.EX9200);
			createSupportForPlatform("jinstall64-ex92", 
									"EX9204,EX9204E,EX9208,EX9208E,EX9214,EX9251,EX9253",
									"EX9204,EX9208,EX9214,EX9251,EX9253",
									DevPlatformType.EX9200);
			createSupportForPlatform("junos-install-ex92", 
									"EX9204,EX9204E,EX9208,EX9208E,EX9214,EX9251,EX9253",
									"EX9204,EX9208,EX9214,EX9251,EX9253",
									DevPlatformType.EX9200);
			
			// Model names here contain spaces, such as "TX MATRIX PLUS", so items in these strings
			// are bounded by commas only.
			createSupportForPlatform("m-series","M7I,M10I,M40E,M120,MX80,M320,MX150,MX240,MX480,MX960,MX2008,MX2010,MX2020,MX104,MX204,MX10001,MX10003,MX10008,MX10016,"
											+ "T320,T640,T1600,T4000,TX,TX MATRIX,TX MATRIX PLUS,ACX1000,ACX1100,ACX2000,ACX2100,ACX2200,ACX4000",
														"M7I,M10I,M40E,M120,MX80,M320,MX150,MX240,MX480,MX960,MX2008,MX2010,MX2020,MX104,MX204,MX10001,MX10003,MX10008,MX10016,"
												+ "T320,T640,T1600,T4000,TX,TX MATRIX,TX MATRIX PLUS,ACX1000,ACX1100,ACX2000,ACX2100,ACX2200,ACX4000",
														DevPlatformType.MorMXorT);
			createSupportForPlatform("ex-2200",
					"EX2200-24T,EX2200-24P,EX2200-48T,EX2200-48P,EX2200-12T,EX2200-12P,EX2200-C-12T,EX2200-C-12P",
					"EX2200",
					DevPlatformType.EX2200);
			
			// EX4550 models appear both here and in the ex-4550 entry below, so one model can
			// belong to more than one identifier's record.
			createSupportForPlatform("ex-4500",
					"EX4500-40F,EX4500-PWR1,EX4500-UM,EX4550-32F,EX4550-32T",
					"EX4500,EX4550",
					DevPlatformType.EX4500);		
			createSupportForPlatform("ex-4550",
					"EX4550-32F,EX4550-32T",
					"EX4550",
					DevPlatformType.EX4550);
			//host-ex-4e
			createSupportForPlatform("host-ex-4e",
					"EX4650-48Y-8C",
					"EX4650-48Y-8C",
					DevPlatformType.HOST_EX);
			// QFX5120-48Y-8C is listed here, in media-qfabric and in jinstall-host-qfx-5e-flex,
			// each time under a different DevPlatformType.
			createSupportForPlatform("qfx",
					"QFX3500S,QFX3600,QFX5110-32Q,QFX5110-48S,QFX5120-48Y-8C",
					"QFX",
					DevPlatformType.QFX);	
			createSupportForPlatform("media-qfabric",
					"QFX3000-G,QFX3000-M,QFX5100-48S,QFX5100-96S,QFX5100-24Q,QFX5120-48Y-8C",
					"QFX3000,QFX5100",
					DevPlatformType.MQF);		
			createSupportForPlatform("ex-6200", 
					"EX6200,EX6210,EX6200-48F",
					"EX6200,EX6210",
					DevPlatformType.EX6200);
			createSupportForPlatform("ex-4600",
					"EX4600,EX4600-40F,EX4600-40F-AFO,EX4600-40F-AFI,EX4600-40F-DC-AFO,EX4600-40F-DC-AFI",
					"EX4600,EX4600-40F,EX4600-40F-AFO,EX4600-40F-AFI,EX4600-40F-DC-AFO,EX4600-40F-DC-AFI",
					DevPlatformType.EX4600);
			createSupportForPlatform("ex-3300",
					"EX3300-48P,EX3300-24P,EX3300-48T,EX3300-48T-BF,EX3300-24T,EX3300-24T-DC",
					"EX3300-48P,EX3300-24P,EX3300-48T,EX3300-48T-BF,EX3300-24T,EX3300-24T-DC",
					DevPlatformType.EX3300);
			//a EX3242 platform identifer is defined to support EX4200 and EX3200 devices.
			createSupportForPlatform("ex-3242",
				"EX3200-24T,EX3200-24P,EX3200-48T,EX3200-48P,EX4200-24T,EX4200-24P,EX4200-48T,EX4200-48P,EX4200-24F",
				"EX4200,EX3200",
				DevPlatformType.EX3242);	
			createSupportForPlatform("ln",
				"LN1000-V,LN2600",
				"LN1000,LN2600",
				DevPlatformType.LN);	
			//trapeze devices
			createSupportForPlatform("MX",
					"MX-200,MX-216,MX-2800,MX-8,MX-800,MXR-2",
					"MX-200,MX-216,MX-2800,MX-8,MX-800,MXR-2",
					DevPlatformType.TRAPEZE_MX);		
			createSupportForPlatform("WC",
					"WLC2,WLC2800,WLC8,WLC800R,WLC880R",
					"WLC",
					DevPlatformType.TRAPEZE_WLC);		
			createSupportForPlatform("ppc",
							"MX5-T,MX80,MX5,MX10,MX40,ACX1000,ACX1100,ACX2000,ACX2100,ACX2200,ACX4000,ACX500,ACX500-DC,MX104",
							"MX5-T,MX80,MX5,MX10,MX40,ACX1000,ACX1100,ACX2000,ACX2100,ACX2200,ACX4000,ACX500,MX104",
							DevPlatformType.MX_MID_RANGE);			
			createSupportForPlatform("acx5k", "ACX5048,ACX5096",
					"ACX5048,ACX5096",
					DevPlatformType.ACX5K);						
			// Adds a further group through the same helper, so the same create-or-update rule and
			// error handling apply to it.
			setJxOlive();
		}
	
	/**
	 * Arguments run in this order: identifier, model list, series list, type. The identifier alone
	 * decides whether a record is created or updated.
	 */
	private void createSupportForPlatform(String platformIdentifier,String supportedPlatform,String supportedSeries,
							DevPlatformType series){
		
		// One settings object is built before the lookup and used on both the create and the
		// update path, so both paths send the same values.
		DeviceImagePlatformMO settingsTO = new DeviceImagePlatformMO();
		settingsTO.setPlatformIdentifierInFile(platformIdentifier);
		settingsTO.setSupportedPlatforms(supportedPlatform);
		settingsTO.setSupportedSeries(supportedSeries);
		settingsTO.setBelongsToDeviceType(series);
	
		try
		{			
			// The lookup is keyed only by platformIdentifier; a null result means no record exists
			// yet for it.
			DeviceImagePlatformMO devPlatform = deviceImageManagerLocal.getDeviceImagePlatformSettings(platformIdentifier);
			if(devPlatform == null)
			{
				logger.info("Creating new Plafrom support for "+platformIdentifier+" Series "+series);
				deviceImageManagerLocal.setDeviceImagePlatformSettings(settingsTO,null);
			}
			else{
				logger.info("Updating Plafrom support for "+platformIdentifier+" Series "+series);
				deviceImageManagerLocal.updateDeviceImagePlatformSettings(settingsTO,null);
			}	
		}
		catch(DuplicateUniqueKeyException ex){
			// A duplicate-key failure is treated as an entry that already exists and is logged at
			// info level only.
			logger.info("Entity already exists for "+platformIdentifier);	
		}
		catch(JMPException je){
			// Neither catch rethrows, so an error on one identifier still lets the caller continue
			// with the remaining entries.
			logger.error("Error while setting the default values for DeviceImagePlatform Supported Settings.", je);
		}		
	}
	
	/**
	 * Second batch of entries, run after the first list in createDefaultSupportedPlatformSetting.
	 */
	private void setJxOlive(){
		
		createSupportForPlatform("media-flow","OLIVE","OLIVE",
			DevPlatformType.OLIVE);			
			createSupportForPlatform("jinstall64-vrr",
					"VRR",
					"VRR",
					DevPlatformType.VRR);
			
			// Added for supporting vMX Platform
			createSupportForPlatform("vmx",
					"VMX",
					"VMX",
					DevPlatformType.VMX);

			// jinstall64 and jinstall share type MorMXorTorPTX. jinstall64's lists also contain
			// TXP, which jinstall's do not.
			createSupportForPlatform("jinstall64",
					"M7I,M10I,PTX5000,PTX3000,MX960,MX480,MX150,MX240,M120,M320,T640,T1600,T4000,TX MATRIX,TX MATRIX PLUS,TXP,MX2010,MX2020",
					"M7I,M10I,PTX5000,PTX3000,MX960,MX480,MX150,MX240,M120,M320,T640,T1600,T4000,TX MATRIX,TX MATRIX PLUS,TXP,MX2010,MX2020",
					DevPlatformType.MorMXorTorPTX);
			createSupportForPlatform("jinstall",
					"M7I,M10I,PTX5000,PTX3000,MX960,MX480,MX150,MX240,M120,M320,T640,T1600,T4000,TX MATRIX,TX MATRIX PLUS,MX2010,MX2020",
					"M7I,M10I,PTX5000,PTX3000,MX960,MX480,MX150,MX240,M120,M320,T640,T1600,T4000,TX MATRIX,TX MATRIX PLUS,MX2010,MX2020",
					DevPlatformType.MorMXorTorPTX);
			createSupportForPlatform("jam",
					"MX240,MX480,MX960,MX2010,MX2020",
					"MX240,MX480,MX960,MX2010,MX2020",
					DevPlatformType.JAM_MX);

			// Thirteen EX2300/EX3400 SKUs collapse into three series, and EX2300-C is kept as a
			// series of its own.
			createSupportForPlatform("junos-arm-32",
					"EX2300-24P,EX2300-24T,EX2300-24T-DC,EX2300-48T,EX2300-48P,"
					+ "EX2300-C-12P,EX2300-C-12T,EX3400-24P,EX3400-24T,EX3400-48P,"
					+ "EX3400-48T,EX2300-24MP,EX2300-48MP",
					"EX3400,EX2300,EX2300-C",
					DevPlatformType.EX2300_EX3400);
			
			// VSRX is also listed under the vsrx entry, so it belongs to both records.
			createSupportForPlatform("srxmr",
					"SRX4100,SRX4200,VSRX",
					"SRX4100,SRX4200,VSRX",
					DevPlatformType.SRXMR);
			createSupportForPlatform("srxhe",
					"SRX4600",
					"SRX4600",
					DevPlatformType.SRXHE);	
			//Special Image for 4300MP
			createSupportForPlatform("jinstall-host-ex-4300mp-x86-64",
								"EX4300-48MP",
								"EX4300-48MP",
								DevPlatformType.EX4300_48MP);

			createSupportForPlatform("jinstall-host-qfx-5e-flex",
								"QFX5210-64C,QFX5110-32Q,QFX5110-48S-4C,QFX5200-48Y,QFX5120-48Y-8C",
								"QFX5210,QFX5110,QFX5200,QFX5120",
								DevPlatformType.HOST_QFX);

			// Model QFX10002-60C is listed here, and series QFX10002 is also used by
			// jinstall-host-qfx-10-f below.
			createSupportForPlatform("junos-vmhost-install-qfx-x86-64",
			                    "QFX10002-60C",
			                    "QFX10002",
			                    DevPlatformType.VM_HOST_QFX);
			
			createSupportForPlatform("junos-vmhost-install-acx-x86-64",
			                    "ACX5448",
			                    "ACX5448",
			                    DevPlatformType.VM_HOST_ACX);
			
			createSupportForPlatform("jinstall-host-qfx-10-m",
                                     "QFX10008,QFX10016",
                                     "QFX10008,QFX10016",
                                     DevPlatformType.HOST_QFX_10_M);

			createSupportForPlatform("jinstall-host-qfx-10-f",
			                         "QFX10002",
			                         "QFX10002",
			                         DevPlatformType.HOST_QFX_10_F);

			createSupportForPlatform("junos-vmhost-base8-install-ptx",
			                         "PTX10001-20C",
			                         "PTX10001-20C",
			                         DevPlatformType.VM_HOST_PTX10001);

		}
	}
