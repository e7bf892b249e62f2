/*
 * Upgrades stored provisioning data when the application moves between versions, by running
 * version steps in order inside upgradeApplication. Each step tests the current and target version
 * strings. The first step rewrites curVer to 1.2 so the 1.2 step can follow in the same call, and
 * the last step compares versions as whole tenths. The steps mix native SQL run on the injected
 * EntityManager, SQL sent through a separately looked-up job manager upgrade bean, named JPA
 * queries, and merges of edited entities. rctUpgradeApplication delegates to the same method, and
 * okToEnableApplication does no checks.
 */
package net.jalnero.jmp.provisioning.upgrade.ejb;

import java.util.Collection;
import java.util.List;

import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import net.jalnero.jmp.cmp.appUpgrade.AppUpgradeInterface;
import net.jalnero.jmp.cmp.jobManager.JobManagerUpgradeIntf;
import net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager.AppVersionInfoTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.jpa.definition.EthernetUniPolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.ServicePolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.UniPolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.elan.ELanTopologyPolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.elan.OneASTopologyPolicyEntity;
import net.jalnero.jmp.provisioning.servicedefinition.session.ServiceDefinitionManager;

import org.apache.log4j.Logger;

@Stateless(name = "ServiceProvisioning.AppUpgradeEJB")
@Remote({ AppUpgradeInterface.class })
public class AppUpgrade implements AppUpgradeInterface {
	
	@PersistenceContext
	EntityManager mgr;
	private static Logger logger = Logger.getLogger(AppUpgrade.class.getName());

	public static String PROVISIONING_VER_1_0 = "1.0";
	public static String PROVISIONING_VER_1_1 = "1.1";
	public static String PROVISIONING_VER_1_2 = "1.2";
	public static String PROVISIONING_VER_1_3 = "1.3";
	public static String PROVISIONING_VER_1_4 = "1.4";
	public static String PROVISIONING_VER_2_0 = "2.0";
	public static String PROVISIONING_VER_11_1 = "11.1";
	private static boolean TEST = false;

	// Native SQL for the first step; each statement without a where clause touches every row of
	// its table.
	private static final String SET_FULL_MESH = "UPDATE OneASTopologyPolicy SET bgpDomain = 0";
	private static final String SET_SVC_JOB_RESULT_NULL = "UPDATE JobInstance SET returnValue = null where job_id in (SELECT id from Job where serviceJndiName = \"ServiceJobManagerEJB\")";
	private static final String SET_PRESTAGE_JOB_RESULT_NULL = "UPDATE JobInstance SET returnValue = null where job_id in (SELECT id from Job where serviceJndiName = \"PreStageDeviceManagerEJB\")";
	private static final String SET_SVC_FUNCTIONAL_STATUS = "UPDATE Service SET service_status = -1";
	private static final String SET_OUTER_VALUE_TYPE = "UPDATE PolicyAttrValue SET value_type = 1 where path_name = 'outer'";

	public void upgradeApplication(AppVersionInfoTO curTO, AppVersionInfoTO newTO)
			throws Exception {
		String curVer = curTO.getAppVersion();
		String newVer = newTO.getAppVersion();
		logger.info("upgradeApplication from "+curVer+" to "+newVer);
		//upgrade from 1.0 or 1.1 to 1.2 and later
		if ((curVer.equals(PROVISIONING_VER_1_0) 
		        || curVer.equals(PROVISIONING_VER_1_1))
				&& newVer.compareTo(PROVISIONING_VER_1_2) >= 0) {
			ServiceDefinitionManager sMgr = (ServiceDefinitionManager)JxServiceLocator.lookup("ServiceDefinitionManagerEJB");
		    Query q ;
			mgr.createNativeQuery(SET_FULL_MESH).executeUpdate();
			mgr.createNativeQuery(SET_SVC_JOB_RESULT_NULL).executeUpdate();
            // These two statements go through the bean looked up as cmp.JobManagerUpgradeEJB
            // rather than through this bean's own EntityManager.
            JobManagerUpgradeIntf jobMgrUpgrade = (JobManagerUpgradeIntf)JxServiceLocator.lookup("cmp.JobManagerUpgradeEJB");
            jobMgrUpgrade.executiveNativeQuery(SET_PRESTAGE_JOB_RESULT_NULL);
            jobMgrUpgrade.executiveNativeQuery(SET_SVC_FUNCTIONAL_STATUS);
            // The import runs before the VPLS query below, so the loop sees the definitions as the
            // import leaves them.
            sMgr.importStandardServiceDefinition(curTO, newTO);
            q = mgr.createNamedQuery("allServiceDefinitionsByType");
            q.setParameter("type", "VPLS");
            List<ServicePolicyEntity> svcPolicyList = (List<ServicePolicyEntity>)q.getResultList();
            // Each VPLS definition without a topology gets a new ELan topology holding a one-AS
            // full-mesh policy; both sides of the link are set before the merge, so the relation
            // is consistent from either entity.
            for (ServicePolicyEntity sEntity : svcPolicyList) {
            	if (sEntity.getTopoPolicy() == null) {
            		ELanTopologyPolicyEntity topoEntity = new ELanTopologyPolicyEntity();
            		OneASTopologyPolicyEntity oneASEntity = new OneASTopologyPolicyEntity();
            		topoEntity.setOneAS(oneASEntity);
            		oneASEntity.setFullMesh();
            		sEntity.setTopoPolicy(topoEntity);
            		topoEntity.setSvcPolicy(sEntity);
            		mgr.merge(sEntity);
            	}
            }
            // Marking the data as 1.2 lets the next step run in the same call, so an upgrade from
            // 1.0 to 1.3 applies both steps.
            curVer = PROVISIONING_VER_1_2;
		}
		//upgrade from 1.2 
		if (curVer.equals(PROVISIONING_VER_1_2) 
				&& newVer.compareTo(PROVISIONING_VER_1_3) >= 0) {
			mgr.createNativeQuery(SET_OUTER_VALUE_TYPE).executeUpdate();
			Query q = mgr.createNamedQuery("ServicePolicy.findBy.name");
			q.setParameter("name", "ELine-PortBased");
			// getSingleResult throws if no definition or more than one has this name, and that
			// aborts the upgrade.
			ServicePolicyEntity sEntity = (ServicePolicyEntity) q.getSingleResult();
			Collection<UniPolicyEntity> uniPolicyList = sEntity.getUnipolicies();
			for (UniPolicyEntity uniEntity : uniPolicyList) {
				// The cast expects every UNI policy of this definition to be an Ethernet one; any
				// other subtype throws ClassCastException.
				EthernetUniPolicyEntity etherUni = (EthernetUniPolicyEntity)uniEntity;
				etherUni.getEncapsulation().setEditable((byte)0);
				etherUni.getEncapsulation().setVisible((byte)0);
				mgr.merge(etherUni);
			}
		}
		
		//upgrade from any earlier version to 11.1
		int curV = (int)(Float.parseFloat(curVer)*10);
		int version11_1 = (int)(Float.parseFloat(PROVISIONING_VER_11_1)*10);
		// Unlike the earlier steps, this one runs only when the target is exactly 11.1.
		if ((curV < version11_1) && newVer.compareTo(PROVISIONING_VER_11_1) == 0) {
			ServiceDefinitionManager sMgr = (ServiceDefinitionManager)JxServiceLocator.lookup("ServiceDefinitionManagerEJB");
			sMgr.importStandardServiceDefinition(curTO, newTO);
		}

	}

	// A release-candidate to release upgrade runs the same version steps; only the steps whose
	// range the two versions span do anything.
	public void rctUpgradeApplication(AppVersionInfoTO curTO, AppVersionInfoTO newTO)
			throws Exception {
		upgradeApplication(curTO, newTO);
	}

	// Always allows enabling, whatever the archive name or current state.
	public boolean okToEnableApplication(String earName, boolean appEnabled)
			throws Exception {
		return true;
	}

}
