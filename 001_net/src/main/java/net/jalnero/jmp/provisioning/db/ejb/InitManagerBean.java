/*
 * Runs one-time provisioning setup for the host and the database. initHost registers three
 * provisioning param type classes with PDFParamTypeDictionary under fixed keys. initDB runs four
 * steps in order: it imports resource pool profiles from SQL, makes sure a global VC-Id resource
 * pool exists, imports the standard service definitions when none exist, and sets the unassignment
 * flag on the prestage job manager. Collaborating beans are looked up by name through
 * JxServiceLocator. A failed profile import or pool creation is logged where it happens, so the
 * later steps still run.
 */
package net.jalnero.jmp.provisioning.db.ejb;

import javax.annotation.security.PermitAll;
import javax.ejb.Remote;
import javax.ejb.Stateless;

import net.jalnero.jmp.cmp.cursor.PDFParamTypeDictionary;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.system.utils.SqlDataImporter;
import net.jalnero.jmp.provisioning.networkinventory.ejb.PreStageJobResultManager;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.RangeSet;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.ResourcePool;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.VCIdResourcePool;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.ValueRange;
import net.jalnero.jmp.provisioning.resourcemgmt.session.ResourcePoolManager;
import net.jalnero.jmp.provisioning.servicedefinition.session.ServiceDefinitionManager;
import net.jalnero.jmp.provisioning.shared.PreStageDeviceRoleParamType;
import net.jalnero.jmp.provisioning.shared.ServiceDefinitionStateParamType;
import net.jalnero.jmp.provisioning.shared.ServiceRequestStateParamType;
import net.jalnero.jmp.provisioning.shared.configuration.ProvisioningConfiguration;
import net.jalnero.jmp.provisioning.util.ProvisioningPair;

import org.apache.log4j.Logger;

@Stateless(name = "InitManagerEJB")
@Remote(InitManager.class)
public class InitManagerBean implements InitManager {
    /**
     * Data source and script names handed to SqlDataImporter.
     */
    public static final String DB_DATA_SOURCE = "MySqlDS";
    public static final String POPULATE_RESOURCEPOOL_PROFILES = "populate_ResourcePoolProfiles.sql";
    public static final String POPULATE_PEDEVICE = "populate_PEDevice.sql";
	
	Logger log = Logger.getLogger(InitManagerBean.class);

	/**
	 * Each call maps a string key to a param type class in the dictionary, for service definition
	 * state, service request state and prestage device role.
	 */
	@Override
	public void initHost() {
		PDFParamTypeDictionary.addParamType("PDF_PARAM_SERVICEDEF_STATE", ServiceDefinitionStateParamType.class); 
		PDFParamTypeDictionary.addParamType("PDF_PARAM_SERVICEREQ_STATE", ServiceRequestStateParamType.class); 
		PDFParamTypeDictionary.addParamType("PDF_PARAM_PRESTAGEDEVICE_ROLE", PreStageDeviceRoleParamType.class); 
	}

	@Override
	@PermitAll
	public void initDB() {
        // If the service definition step throws, updatePreStageDevices is skipped. The error is
        // logged with a fixed message and the stack trace is printed, and the exception does not
        // reach the caller.
        try {
            createResourcePoolProfilesBySql();
            createGlobalResourcePools();
            importStandardServiceDefinition();
            updatePreStageDevices();
        } catch (Exception e) {
            log.error("Can't init DB");
            e.printStackTrace();
        }
	}
	
    private void updatePreStageDevices() {        
    	PreStageJobResultManager pstage = (PreStageJobResultManager)   JxServiceLocator.lookup("PreStageJobResultManagerEJB");
        pstage.setUnAssignmentFlag();        
    }
	
    /**
     * This overload takes module XML but only logs at debug level and changes nothing.
     */
    @Override
    public void initDB(String xml, String moduleName) {
        log.debug("initDB(String xml, String moduleName) is not supported.");
    }
	
    private void createResourcePoolProfilesBySql() {
        try {
            SqlDataImporter importer = new SqlDataImporter(DB_DATA_SOURCE, POPULATE_RESOURCEPOOL_PROFILES);
            importer.importDataToDB();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createGlobalResourcePools() {
        createGlobalVCIdResourcePool();
    }
	
    /**
     * Returns early when the manager reports at least one service definition, so repeated initDB
     * calls do not import them again. The import itself is called with both arguments null.
     */
    private void importStandardServiceDefinition() throws Exception {
        ServiceDefinitionManager sMgr = (ServiceDefinitionManager) JxServiceLocator
                .lookup("ServiceDefinitionManagerEJB");
        if (sMgr.getNumOfServiceDefinition() > 0){
        	return;
        }
        sMgr.importStandardServiceDefinition(null, null);
    }
	
    /**
     * A null managed element together with the VIRTUAL_CIRCUIT_IDENTIFIER type is used to look up
     * the global pool. A new pool is created only when that lookup returns null, so running the
     * method again still leaves a single pool.
     */
    private void createGlobalVCIdResourcePool() {
        ResourcePoolManager rpMgr = (ResourcePoolManager) JxServiceLocator.lookup("ResourcePoolManagerEJB");

        // check to see if there is already a VCId resource pool
        ResourcePool existingVCIdRP = rpMgr.getRPByMEandRPType(null,
                ResourcePool.ResourcePoolTypes.VIRTUAL_CIRCUIT_IDENTIFIER);

        // if not then create a single global VCId resource pool named 
        // global-vcid-pool
        if (existingVCIdRP == null) {
            VCIdResourcePool VCIdPoolParams = new VCIdResourcePool("standard-reserved-vcid-range");
            ProvisioningPair<Long, Long> optionalExcludedRange = ProvisioningConfiguration
                    .getInstance().getReservedVCIDRange();

            // When the configuration supplies a reserved pair, the pool's range set spans 0 to
            // 0xFFFFFFFF (4294967295, the largest unsigned 32-bit value), and the configured first
            // and second values are added as an EXCLUSIVE ValueRange. Without a pair, no range set
            // is attached to the pool parameters.
            if (optionalExcludedRange != null) {
                RangeSet exclRangeSet = new RangeSet();
                exclRangeSet.setMinimumValue(0L);
                exclRangeSet.setMaximumValue(0xFFFFFFFFL);
                ValueRange exclInterval = new ValueRange(optionalExcludedRange.getFirst(),
                        optionalExcludedRange.getSecond(), ValueRange.ValueSetType.EXCLUSIVE);
                exclRangeSet.addRange(exclInterval);
                VCIdPoolParams.setRangeSet(exclRangeSet);
            }

            VCIdPoolParams.setPoolName("global-vcid-pool");
            VCIdPoolParams.setDescription("Global pool of VC-Ids");
            // A creation failure is logged and swallowed, so initDB goes on to the service
            // definition import.
            try {
                rpMgr.createResourcePool(VCIdPoolParams);
            } catch (Exception e) {
                log.error("Unable to create global VC-Id resource pool");
                e.printStackTrace();
            }
        }
    }	
	
}
