/*
 * Runs the scheduled CoS domain discovery job as a stateless EJB and keeps per-job progress
 * counters in a stats table. The job entry point gathers candidate devices, either from a single
 * registered device data delegate or from inventory filtered by configuration rules, then removes
 * the NNIs that existing DiffServ domains already hold. For each remaining NNI that also has a CoS
 * interface, it reads the rewrite rules, BA classifiers and scheduler map. The NNI then joins the
 * first existing domain whose rules match, or a newly created domain with a unique name, and new
 * or changed devices are saved in one batch at the end. Per-device text and status are appended to
 * job result records. Counters go through the bean's own looked-up interface, so each increment
 * runs in its own REQUIRES_NEW transaction, and only after initStats has created the row for the
 * job.
 */
package net.jalnero.space.qos.prestaging.job;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;
import javax.xml.xpath.XPathVariableResolver;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.notification.NotifyOnChange;
import net.jalnero.jmp.annotation.scheduler.JobData;
import net.jalnero.jmp.annotation.scheduler.Schedulable;
import net.jalnero.jmp.cems.configManager.ConfigurationException;
import net.jalnero.jmp.cems.configManager.ejb.IConfigurationService;
import net.jalnero.jmp.cems.qos.BAClassifier;
import net.jalnero.jmp.cems.qos.CLForwardingClassCodePointMap;
import net.jalnero.jmp.cems.qos.CLLossPriorityCodePointMap;
import net.jalnero.jmp.cems.qos.CosInterface;
import net.jalnero.jmp.cems.qos.CosSubInterface;
import net.jalnero.jmp.cems.qos.DOT1PType;
import net.jalnero.jmp.cems.qos.QosObjectManager;
import net.jalnero.jmp.cems.qos.DSCPType;
import net.jalnero.jmp.cems.inventory.DropProfile;
import net.jalnero.jmp.cems.qos.EXPType;
import net.jalnero.jmp.cems.inventory.ForwardingClassSchedulerMap;
import net.jalnero.jmp.cems.qos.IPPrecedenceType;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.ManagedElement;
import net.jalnero.jmp.cems.inventory.PhysicalTerminationPoint;
import net.jalnero.jmp.cems.qos.RWRForwardingClassCodePointMap;
import net.jalnero.jmp.cems.qos.RWRLossPriorityCodePointMap;
import net.jalnero.jmp.cems.qos.RewriteRule;
import net.jalnero.jmp.cems.inventory.RoutingOptions;
import net.jalnero.jmp.cems.inventory.Scheduler;
import net.jalnero.jmp.cems.inventory.SchedulerDropProfileMap;
import net.jalnero.jmp.cems.qos.SchedulerMap;
import net.jalnero.jmp.cems.mashup.DeviceDataDelegate;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.cmp.jobManager.InfoSender;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.mashup.ServiceLookupContext;
import net.jalnero.jmp.cmp.systemService.mashup.ServiceRegistryClient;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.delivery.GenericLogicalDevice;
import net.jalnero.jmp.delivery.GenericLogicalInterface;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.metadata.PessimisticEntity;
import net.jalnero.jmp.qos.common.BAClass;
import net.jalnero.jmp.qos.common.BAClassification;
import net.jalnero.jmp.qos.common.CoSDomainDiscoveryResult;
import net.jalnero.jmp.qos.common.CoSDomainDiscoveryResult.CoSDomainDiscoveryStatusEnum;
import net.jalnero.jmp.qos.common.CoSRewriteRule;
import net.jalnero.jmp.qos.common.CoSRewriteRuleSet;
import net.jalnero.jmp.qos.common.CodePointType;
import net.jalnero.jmp.qos.common.DiffServDomain;
import net.jalnero.jmp.qos.common.DropProfileType;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.common.LogicalDevice;
import net.jalnero.jmp.qos.common.LogicalDeviceInterface;
import net.jalnero.jmp.qos.common.PLPActionType;
import net.jalnero.jmp.qos.common.PLPInClass;
import net.jalnero.jmp.qos.common.PLPInMarking;
import net.jalnero.jmp.qos.common.QoSArchitectException;
import net.jalnero.jmp.qos.common.SchedulerDetail;
import net.jalnero.jmp.qos.common.SchedulerDetailMap;
import net.jalnero.jmp.qos.common.SchedulerPLP;
import net.jalnero.jmp.qos.common.SchedulerPriorityType;
import net.jalnero.jmp.qos.common.constant.QoSMessageCode;
import net.jalnero.jmp.qos.ejb.CoSDomainDiscoveryJobResultManager;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;
import net.jalnero.jmp.qos.prestaging.jpa.DomainDiscoveryStatsEntity;
import net.jalnero.jmp.utils.IpAddressSet;
import net.jalnero.space.qos.interfaces.QosPrestagingJobManager;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Stateless bean exposed remotely through QosPrestagingJobManager. The discovery code calls the
 * counter methods through a reference looked up by bean name, not through this, so the container
 * applies each method's REQUIRES_NEW attribute and every counter change commits on its own while
 * the long job is still running.
 */
@Remote(QosPrestagingJobManager.class)
@Stateless(name = "QoSPrestagingJobManagerEJB")
public class QoSPrestagingJobManagerBean extends JobWorker implements
        QosPrestagingJobManager {

    /**
     * Persistence context for the discovery stats entities. Every counter and stats method queries
     * it with the same named query keyed by job id, so exactly one stats row per job must exist
     * before any of them is called.
     */
    @PersistenceContext(unitName = "QoSArchitectPrestagingDBUnit")
    private EntityManager em;
    private static final Logger logger = Logger
            .getLogger(QoSPrestagingJobManagerBean.class);

    /**
     * Scheduler entry point for the discovery job. With a context it casts to
     * InternalScheduleContext to read the job instance id, so any other context type throws
     * ClassCastException. It then runs doAllQoSDomainDiscovery, which reports progress and the
     * final SUCCESS or FAILURE itself through JobManager. Both branches return null: the outcome
     * travels through setJobInstanceResult, not the return value. A null context does no work at
     * all.
     */
    @JobData(
            name = "Discover QoS Domains",
            iconFileName = "QoSArchitectApp_QoSUIWeb_job_QoS_Discover_Domain_38x38.png",
            detailsActionURL = "/mainui/ctrl/QoSUIWeb/CMPServlet?action=net.jalnero.jmp.client.action.jobdisplay.DomainDiscoveryJobStatusReportBuilder",
            detailsActionType = "grid")
    @Schedulable
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public JobInfoTO executeQoSDomainDiscovery(ScheduleContext sctx) {

        // The job manager is passed down and receives every progress update and the final job
        // status.
        JobManager jobMgr = (JobManager) JxServiceLocator
                .lookup("cmp.JobManagerEJB");

        ScheduleTO schedule = null;
        int jobInstanceId = -1;
        InternalScheduleContext isctx = null;
        if (sctx != null) {
            schedule = sctx.getSchedule();
            // The cast is needed because only the internal context exposes the job instance id
            // that keys the stats row and the per-device result records.
            isctx = (InternalScheduleContext) sctx;
            jobInstanceId = isctx.getJobInstanceId();
            if (logger.isDebugEnabled()) {
                logger.debug("Enter QoSPrestagingJobManagerBean:executeQoSDomainmDiscovery with job ID: " + jobInstanceId);
                if (schedule != null) {
                    logger.debug("schedule object set as " + schedule.toString());
                }
            }
            // Discovery ends by setting the job result itself, so nothing is returned here even on
            // failure.
            doAllQoSDomainDiscovery(jobMgr, jobInstanceId, sctx);

            return null;
        } else {
            return null;
        }
    }

    /**
     * Each execute variant hands the context, serialized arguments and operation name to
     * InfoSender.execute with this bean as the target. The variants have identical bodies and
     * differ only in the container transaction attribute around the call, so a caller picks the
     * transaction behavior by choosing the method name.
     */
    public void execute(final ScheduleContext context, final byte[] args,
            final String operation) throws Exception {
        InfoSender.execute(context, args, operation, false, this);
    }

    /**
     * REQUIRES_NEW suspends any caller transaction and runs the delegated call in a fresh one that
     * commits when this method returns.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void executeREQUIRES_NEW(final ScheduleContext context,
            final byte[] args, final String operation) throws Exception {
        InfoSender.execute(context, args, operation, false, this);
    }

    /**
     * MANDATORY makes the container reject the call when the caller has no active transaction, so
     * this variant only works inside an existing one.
     */
    @TransactionAttribute(TransactionAttributeType.MANDATORY)
    public void executeMANDATORY(final ScheduleContext context,
            final byte[] args, final String operation) throws Exception {
        InfoSender.execute(context, args, operation, false, this);
    }

    /**
     * SUPPORTS joins the caller's transaction when there is one and otherwise runs without a
     * transaction.
     */
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public void executeSUPPORTS(final ScheduleContext context,
            final byte[] args, final String operation) throws Exception {
        InfoSender.execute(context, args, operation, false, this);
    }

    /**
     * NOT_SUPPORTED suspends any caller transaction for the duration of the delegated call.
     */
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public void executeNOT_SUPPORTED(final ScheduleContext context,
            final byte[] args, final String operation) throws Exception {
        InfoSender.execute(context, args, operation, false, this);
    }

    /**
     * NEVER makes the container reject the call if the caller has an active transaction.
     */
    @TransactionAttribute(TransactionAttributeType.NEVER)
    public void executeNEVER(final ScheduleContext context,
            final byte[] args, final String operation) throws Exception {
        InfoSender.execute(context, args, operation, false, this);
    }

    /**
     * Places the NNIs of all candidate devices into at most one DiffServ domain. dom1 is fixed by
     * the first NNI that yields rewrite rules, and each later NNI either matches dom1 and joins it
     * or is reported NOT_IN_DOMAIN. Progress moves through 0, 80 once candidates are known, and
     * 100. deviceProcessed ensures each device bumps exactly one of incDomain1Cnt or
     * incNotInDomainCnt, however many interfaces it has.
     */
    private void doQoSDomainDiscovery(JobManager jobMgr, int jobInstanceId, ScheduleContext sctx) {
        // Looked up through the locator rather than using this, so that initStats, setTotal and
        // the counter calls go through the container and get their own transactions; a plain
        // self-call would bypass the transaction attributes.
        QosPrestagingJobManager prestagingMgr = (QosPrestagingJobManager) JxServiceLocator
                .lookup("QoSPrestagingJobManagerEJB");
        QoSArchitectPersistenceManager diffSrvDomMgr = (QoSArchitectPersistenceManager) JxServiceLocator
                .lookup("QoSArchitectPersistenceManagerEJB");
        InventoryManager invMgr = (InventoryManager) JxServiceLocator
                .lookup("InventoryManagerEJB");
        CoSDomainDiscoveryJobResultManager resMgr = (CoSDomainDiscoveryJobResultManager) JxServiceLocator
                .lookup("CoSDomainDiscoveryJobResultManagerEJB");
        int totalDev = 0;

        // Progress is written in its own transaction so it stays visible even if this job fails
        // later. initStats must run before setTotal or any counter method, because those find the
        // row with getSingleResult and throw NoResultException if it is missing.
        jobMgr.updateJobInstanceProgressREQUIRES_NEW(jobInstanceId, 0.0d, true);
        // Initialize stats for jobInstanceId
        prestagingMgr.initStats(jobInstanceId);

        // dom1 is shared across the whole device loop; once set, it is the only domain later
        // interfaces are compared against.
        DiffServDomain dom1 = null;
        Collection<CoSRewriteRuleSet> domCosList = null;
        Collection<BAClassification> domBAClassList = null;

        // With a real job id, candidate discovery also writes a PROCESSING result record for each
        // newly found device, which the updateJobDetail calls below then amend.
        List<LogicalDevice> unprocessedLogDevs = findLogDevicesNotInAnyDomain2(jobInstanceId);

        // Set total devices count for jobInstanceId
        totalDev = unprocessedLogDevs.size();
        // The total is the number of candidate devices. For example, with 5 candidates the row
        // shows total 5 before any device is handled.
        prestagingMgr.setTotal(jobInstanceId, totalDev);

        // 80 percent marks the end of candidate discovery; the per-device work that follows
        // reports no intermediate progress.
        jobMgr.updateJobInstanceProgressREQUIRES_NEW(jobInstanceId, 80.0d, true);

        // With no candidates the job skips straight to 100 percent and SUCCESS.
        if (unprocessedLogDevs.size() > 0) {
            Collection<CoSRewriteRuleSet> cosList = null;
            try {
                // Devices are split by whether they already carry an ID. Those without one are
                // created and those with one are updated, both only after the whole loop finishes
                // without an exception.
                List<LogicalDevice> newDeviceList = new ArrayList<LogicalDevice>(); 
                List<LogicalDevice> oldDeviceList = new ArrayList<LogicalDevice>(); 
                
                for (LogicalDevice ld : unprocessedLogDevs) {

                    cosList = null;
                    // The CoS view of the device's interfaces comes from the object manager, keyed
                    // by the device UUID. Only those also found among the device's own NNIs are
                    // processed.
                    Collection<CosInterface> cosIntfList = ((QosObjectManager) JxServiceLocator.lookup("QosObjectManagerEJB")).getCosInterfacesByDeviceUuid(ld
                            .getCmpLogicalDeviceUUID());
                    // Ensures each device updates exactly one device counter, even when several of
                    // its interfaces are handled.
                    boolean deviceProcessed = false;
                    for (CosInterface cosIntf : cosIntfList) {
                        //
                        // We have to find this in LogicalDeviceInterface list
                        // and only process NNIs
                        LogicalDeviceInterface ldIntf = null;
                        // An NNI matches by exact name and must not already belong to a domain.
                        // For example, CoS interface xe-0/0/1 pairs with NNI xe-0/0/1 only while
                        // that NNI's domain is still null.
                        for (LogicalDeviceInterface logIntf : ld.getInterfaces()) {
                            if (logIntf.getDiffServDomain() == null
                                    && logIntf.getName().equals(cosIntf.getName())) {
                                ldIntf = logIntf;
                                break;
                            }
                        }
                        // A CoS interface with no free NNI of the same name is only logged; it
                        // affects neither counters nor result status.
                        if (ldIntf == null) {
                            logger.info("Skip " + ld.getName() + " : " + cosIntf.getName()
                                    + " - not NNI");
                        } else {
                            // Each reader appends its own text to the device's result record.
                            // processSchedulerParameters can throw QoSArchitectException on a drop
                            // profile mismatch, which reaches the outer catch and fails the whole
                            // job.
                            cosList = processCoSParameters(ld, cosIntf, resMgr, jobInstanceId);
                            SchedulerDetailMap map = processSchedulerParameters(ld, cosIntf, resMgr,
                                    diffSrvDomMgr, jobInstanceId, sctx);
                            Collection<BAClassification> baClassification = processClassificationParameters(
                                    ld, cosIntf, resMgr, jobInstanceId);
                            // Without rewrite rules the interface is reported NOT_IN_DOMAIN,
                            // whatever the classifiers and scheduler map hold.
                            if (cosList != null) {
                                // The first interface with rules decides dom1, either by matching
                                // an existing domain or by creating a new one from its own rules.
                                if (dom1 == null) {
                                    // Look for an existing domain with matching CoS parameters
                                    dom1 = findDiffServDomainByCosList(cosList, baClassification,
                                            ld, jobInstanceId, resMgr, diffSrvDomMgr);

                                    if (dom1 == null) {
                                        // No matching domain: create a new one
                                        dom1 = new DiffServDomain();
                                        dom1.setDescription("DiffServ domain");
                                        RoutingOptions routingOpt = null;
                                        // The domain name comes from the device's autonomous
                                        // system when routing options exist. For example, AS 65000
                                        // gives MPLS_DOM_65000; otherwise the device name is used,
                                        // as in MPLS_DOM_pe1.
                                        ManagedElement me = invMgr
                                                .findManagedElementByDeviceId(ld
                                                        .getCmpLogicalDeviceUUID().getRowId());
                                        if (me != null) {
                                            routingOpt = invMgr.getRoutingOptionsByMeId(me.getId());
                                        }
                                        if (routingOpt != null) {
                                            dom1.setName("MPLS_DOM_"
                                                    + routingOpt.getAutonomousSystem());
                                        } else {
                                            dom1.setName("MPLS_DOM_" + ld.getName());
                                        }

                                        // Get all existing DiffServ domains to make the name unique
                                        PagingResult<DiffServDomain> domSet = diffSrvDomMgr
                                                .getAllDomainSummary(new PagingContext());
                                        // Appends a numeric suffix when other domains already
                                        // start with the chosen name, so two devices in the same
                                        // AS do not produce identical domain names.
                                        setDomainName(dom1, domSet);

                                        // The rules and classifiers stored here are what match()
                                        // compares later interfaces against.
                                        dom1.setRewriteRules(cosList);
                                        dom1.setInClassifier(baClassification);
                                        try {
                                            // createDomain returns the persisted domain, whose id
                                            // is needed to attach the scheduler map. The local map
                                            // variable is replaced by the stored copy before it is
                                            // set on the interface.
                                            dom1 = diffSrvDomMgr.createDomain(dom1, sctx);
                                            // Create and add new map object to
                                            // domain
                                            map = diffSrvDomMgr.createSchedulerDetailMapInDomain(
                                                    map, new Identifier(dom1.getId()));
                                        } catch (Exception e) {
                                            // A failed domain creation fails the job and returns
                                            // at once, so the device lists collected so far are
                                            // not saved.
                                            logger.error("Failed to create a new DiffServDomain with CoS", e);
                                            // Failed to create DiffServDomain
                                            // job instance is failed too.
                                            jobMgr.updateJobInstanceProgressREQUIRES_NEW(
                                                    jobInstanceId, 100.0d, true);
                                            jobMgr.setJobInstanceResult(jobInstanceId, null,
                                                    JobStatus.FAILURE);
                                            return;
                                        }

                                        domCosList = cosList;
                                        domBAClassList = baClassification;

                                        // The interface is assigned in memory only; the assignment
                                        // is saved later with its device through createDevices or
                                        // updateDevices.
                                        ldIntf.setDiffServDomain(dom1);
                                        ldIntf.setSchedulers(map);

                                        // FIRST_IN_DOMAIN distinguishes the device that caused the
                                        // domain to be created from devices that later join it.
                                        updateJobDetail(jobInstanceId, IpAddressSet
                                                .ip2Int(ld.getManagementAddress()),
                                                CoSDomainDiscoveryStatusEnum.FIRST_IN_DOMAIN, null,
                                                resMgr);
                                    } else {
                                        // An existing domain matched, so processSchedulerMap
                                        // reuses an equal scheduler map already in that domain or
                                        // creates one, then assigns both to the interface.
                                        domCosList = cosList;
                                        domBAClassList = baClassification;
                                        processSchedulerMap(diffSrvDomMgr, dom1, ldIntf, map, sctx);
                                        updateJobDetail(jobInstanceId, IpAddressSet
                                                .ip2Int(ld.getManagementAddress()),
                                                CoSDomainDiscoveryStatusEnum.ADDED_TO_DOMAIN, null,
                                                resMgr);
                                    }
                                    // contains() keeps a device from being listed twice when
                                    // several of its NNIs join the domain.
                                    if (ld.getID() == null) {
                                        if (!newDeviceList.contains(ld)) {
                                            newDeviceList.add(ld);
                                        }
                                    } else {
                                        if (!oldDeviceList.contains(ld)) {
                                            oldDeviceList.add(ld);
                                        }
                                    }

                                    // Only the first interface of a device that joins a domain
                                    // increments the in-domain device count.
                                    if (deviceProcessed == false) {
                                        deviceProcessed = true;

                                        // Increase total devices associated with
                                        // domain
                                        prestagingMgr.incDomain1Cnt(jobInstanceId, sctx);
                                    }
                                    // Skips the dom1.match test below: this interface either
                                    // matched dom1 during lookup or dom1 was built from its own
                                    // rules.
                                    continue;
                                }

                                // Later interfaces are compared only with dom1. A mismatch is
                                // reported NOT_IN_DOMAIN without searching other existing domains.
                                if (dom1.match(cosList, baClassification)) {
                                    processSchedulerMap(diffSrvDomMgr, dom1, ldIntf, map, sctx);

                                    if (ld.getID() == null) {
                                        if (!newDeviceList.contains(ld)) {
                                            newDeviceList.add(ld);
                                        }
                                    } else {
                                        if (!oldDeviceList.contains(ld)) {
                                            oldDeviceList.add(ld);
                                        }
                                    }
                                    updateJobDetail(jobInstanceId, IpAddressSet
                                            .ip2Int(ld.getManagementAddress()),
                                            CoSDomainDiscoveryStatusEnum.ADDED_TO_DOMAIN, null,
                                            resMgr);

                                    if (deviceProcessed == false) {
                                        deviceProcessed = true;

                                        // Increase total devices associated with
                                        // domain
                                        prestagingMgr.incDomain1Cnt(jobInstanceId, sctx);
                                    }
                                } else {
                                    // The interface's rules differ from dom1's, so it stays
                                    // without a domain.
                                    updateJobDetail(jobInstanceId, IpAddressSet
                                            .ip2Int(ld.getManagementAddress()),
                                            CoSDomainDiscoveryStatusEnum.NOT_IN_DOMAIN, null, resMgr);

                                    if (deviceProcessed == false) {
                                        deviceProcessed = true;

                                        // Increase devices not in any domain
                                        prestagingMgr.incNotInDomainCnt(jobInstanceId, sctx);
                                    }
                                }
                            } else {
                                // processCoSParameters returned null, meaning zero, several or no
                                // readable rewrite rules on this interface.
                                updateJobDetail(jobInstanceId, IpAddressSet.ip2Int(ld
                                        .getManagementAddress()), CoSDomainDiscoveryStatusEnum.NOT_IN_DOMAIN, null,
                                        resMgr);

                                if (deviceProcessed == false) {
                                    deviceProcessed = true;

                                    // Increase devices not in any domain
                                    prestagingMgr.incNotInDomainCnt(jobInstanceId, sctx);
                                }

                            }
                        }
                    }

                    // A device none of whose CoS interfaces matched a free NNI is still counted
                    // once, as not in a domain.
                    if (deviceProcessed == false) {
                        // Device wasn't in the domain

                        prestagingMgr.incNotInDomainCnt(jobInstanceId, sctx);
                    }
                }

                // Runs only when every device was handled without an exception; both batches are
                // saved only at this point.
                diffSrvDomMgr.createDevices(newDeviceList);
                diffSrvDomMgr.updateDevices(oldDeviceList);
            } catch (Exception ex) {
                // The log text depends on whether rules and a domain had been found before the
                // failure; in both cases the job ends FAILURE.
                if (cosList != null && dom1 != null) {
                    logger.error("Failed to add devices to DiffServDomain: " + dom1.getName(), ex);
                } else {
                    logger.error("Failed to extract/process CoS configuration", ex);
                }
                // Create/update JobDetail UI
                jobMgr.updateJobInstanceProgressREQUIRES_NEW(jobInstanceId, 100.0d, true);
                jobMgr.setJobInstanceResult(jobInstanceId, null, JobStatus.FAILURE);
                return;
            }

        }
        // Reached when there were no candidates or the loop finished; the job is reported SUCCESS.
        jobMgr.updateJobInstanceProgressREQUIRES_NEW(jobInstanceId, 100.0d, true);
        jobMgr.setJobInstanceResult(jobInstanceId, null, JobStatus.SUCCESS);
    }

    //
    // If domains with the same name prefix exist, append a numeric suffix
    // larger than any existing one
    //
    private void setDomainName(DiffServDomain dom1, Collection<DiffServDomain> domSet) {
        // Example: for base MPLS_DOM_100 with existing MPLS_DOM_100 and MPLS_DOM_100_3, counter
        // becomes 2 and the largest suffix is 3, so num is max(2, 4) = 4 and the name becomes
        // MPLS_DOM_100_4. With no names sharing the prefix, counter stays 0 and the name is left
        // as is.
        int counter = 0;
        int maxSuffixNum = 0; 
        
        for (DiffServDomain domain : domSet) {
            // startsWith also counts longer names such as MPLS_DOM_1000 for base MPLS_DOM_100.
            // That name raises counter, but it is too short to yield a suffix after the separator.
            if (domain.getName().startsWith(dom1.getName())) {
                counter++;
                // Select the max numerical suffix
                if (domain.getName().length() > dom1.getName().length() + 1) {
                 int suffixStart = dom1.getName().length() + 1;
                 String numSuffix = domain.getName().substring(suffixStart);
                 int numValue = 0 ; 
                 try {
                     // A non-numeric suffix, for example MPLS_DOM_100_old, parses as 0 and leaves
                     // the maximum unchanged.
                     numValue = Integer.parseInt(numSuffix);
                 } catch (NumberFormatException nfe) {
                     numValue = 0; 
                 }
             
                 maxSuffixNum = Math.max(maxSuffixNum, numValue);                        
                }
            }
        }
        if (counter > 0) {
            // num is at least counter, which is positive here. If maxSuffixNum were
            // Integer.MAX_VALUE, the +1 would wrap negative and counter would be used instead.
            int num = Math.max(counter,  (maxSuffixNum+1));
            if (0 < num)
                dom1.setName(dom1.getName() + "_" + num);
            else
                dom1.setName(dom1.getName() + "_" + Integer.MAX_VALUE + "_" + 1);
        }
        return;

    }

    /**
     * Domain scheduler maps are compared with equals, so interfaces whose scheduler settings are
     * equal share one stored map object per domain instead of each creating its own.
     */
    private void processSchedulerMap(QoSArchitectPersistenceManager diffSrvDomMgr,
            DiffServDomain dom1, LogicalDeviceInterface ldIntf, SchedulerDetailMap map,
            ApiContext sctx) throws QoSArchitectException {
        Collection<SchedulerDetailMap> oldMaps = diffSrvDomMgr
                .getSchedulerMapsInDomain(new Identifier(dom1.getId()));
        SchedulerDetailMap matched = null;
        for (SchedulerDetailMap oldMap : oldMaps) {
            if (oldMap.equals(map)) {
                matched = oldMap;
                break;
            }
        }

        // A new map is stored under the domain's id, and the returned stored copy is what the
        // interface receives.
        if (matched == null) {
            // Create new map object if not matched with
            // existing map objects in the domain
            map = diffSrvDomMgr.createSchedulerDetailMapInDomain(map, new Identifier(dom1.getId()));
        } else {
            map = matched;
        }

        // The interface is assigned last, after the map exists in the domain. The change is in
        // memory until the device is saved.
        ldIntf.setDiffServDomain(dom1);
        ldIntf.setSchedulers(map);
    }

    /**
     * Reads all counters of one job in a separate transaction, so progress can be polled while the
     * job's own transactions are still running. Exactly one stats row must exist: none gives
     * NoResultException, which is logged and rethrown, and more than one makes getSingleResult
     * throw NonUniqueResultException.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    @NotifyOnChange("net.jalnero.space.qos.prestaging.job.DomainDiscoveryStats")
    public DomainDiscoveryStats getDomainDiscoveryStats(ApiContext apiCtx, int jobId) {
        DomainDiscoveryStats stats = new DomainDiscoveryStats();
        DomainDiscoveryStatsEntity statsEnt = null;
        try {
            Query q = em
                    .createNamedQuery("net.jalnero.jmp.qos.prestaging.jpa.DomainDIscoveryStatsEntity.findDiscoveryJobStatsByJobId");
            q.setParameter("jobIdParameter", jobId);
            // The named query takes the job id as jobIdParameter; every stats method binds the
            // same parameter name.
            statsEnt = (DomainDiscoveryStatsEntity) q.getSingleResult();
        } catch (NoResultException e) {
            logger.error("Failed to find stat entity for job id: " + jobId);
            throw e;
        }

        // Entity fields are copied one by one into the transfer object; total becomes
        // devicesProcessingTotal and processed becomes devicesProcessed.
        stats.setDevicesProcessingTotal(statsEnt.getTotal());
        stats.setDevicesInDomain1(statsEnt.getDevicesInDomain1());
        stats.setDevicesNotInDomain(statsEnt.getDevicesNotInDomain());
        stats.setDevicesProcessed(statsEnt.getProcessed());
        stats.setProcessedInterfaces(statsEnt.getProcessedInterfaces());
        stats.setInterfacesInDomain(statsEnt.getInterfacesInDomain());
        stats.setNumberofDomains(statsEnt.getNumberofDomains());
        stats.setTotalInterfaces(statsEnt.getTotalInterfaces());

        return stats;
    }

    /**
     * Same lookup as getDomainDiscoveryStats, but only the total device count is returned; a
     * missing row is logged and rethrown.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public int getDomainDiscoveryTotal(ApiContext apiCtx, int jobId) {
        DomainDiscoveryStats stats = new DomainDiscoveryStats();
        DomainDiscoveryStatsEntity statsEnt = null;
        try {
            Query q = em
                    .createNamedQuery("net.jalnero.jmp.qos.prestaging.jpa.DomainDIscoveryStatsEntity.findDiscoveryJobStatsByJobId");
            q.setParameter("jobIdParameter", jobId);
            statsEnt = (DomainDiscoveryStatsEntity) q.getSingleResult();
        } catch (NoResultException e) {
            logger.error("Failed to find stat entity for job id: " + jobId);
            throw e;
        }

        return statsEnt.getTotal();
    }

    /**
     * Creates the stats row for a job, leaving the other counters at the entity's defaults. flush
     * forces the insert before the transaction commits. Call it once per job: a second row for the
     * same id would make every later getSingleResult lookup fail.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void initStats(int jobId) {
        DomainDiscoveryStatsEntity domainDiscEnt = new DomainDiscoveryStatsEntity();
        domainDiscEnt.setJobId(jobId);
        em.persist(domainDiscEnt);
        em.flush();
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void setTotal(int jobId, int total) {
        try {
            Query q = em
                    .createNamedQuery("net.jalnero.jmp.qos.prestaging.jpa.DomainDIscoveryStatsEntity.findDiscoveryJobStatsByJobId");
            q.setParameter("jobIdParameter", jobId);
            DomainDiscoveryStatsEntity statsEnt = (DomainDiscoveryStatsEntity) q.getSingleResult();
            lockEntity(statsEnt);
            statsEnt.setTotal(total);
            em.persist(statsEnt);
            em.flush();
        } catch (NoResultException e) {
            logger.error("Failed to find stat entity for job id: " + jobId);
            throw e;
        }
    }

    //
    // Set total number of interfaces
    //  
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void setTotalNumberOfInterfaces(int jobId, int totalInteraces) {
        try {
            Query q = em
                    .createNamedQuery("net.jalnero.jmp.qos.prestaging.jpa.DomainDIscoveryStatsEntity.findDiscoveryJobStatsByJobId");
            q.setParameter("jobIdParameter", jobId);
            DomainDiscoveryStatsEntity statsEnt = (DomainDiscoveryStatsEntity) q.getSingleResult();
            lockEntity(statsEnt);
            statsEnt.setTotalInterfaces(totalInteraces);
            em.persist(statsEnt);
            em.flush();
        } catch (NoResultException e) {
            logger.error("Failed to find stat entity for job id: " + jobId);
            throw e;
        }
    }
    
    //
    // Increment count of devicesInDomain1
    //
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void incDomain1Cnt(int jobId, ApiContext apiCtx) {
        try {
            Query q = em
                    .createNamedQuery("net.jalnero.jmp.qos.prestaging.jpa.DomainDIscoveryStatsEntity.findDiscoveryJobStatsByJobId");
            q.setParameter("jobIdParameter", jobId);
            DomainDiscoveryStatsEntity statsEnt = (DomainDiscoveryStatsEntity) q.getSingleResult();
            lockEntity(statsEnt);
            logger.debug("Before incDomain1Cnt");
            statsEnt.setDevicesInDomain1(statsEnt.getDevicesInDomain1() + 1);
            logger.debug("After incDomain1Cnt");
            // Persisting goes through the wrapper with the caller's API context rather than the
            // plain entity manager flush used by setTotal.
            EntityManagerWrapper emw = new EntityManagerWrapper(em);
            emw.persist(statsEnt, apiCtx);
        } catch (NoResultException e) {
            logger.error("Failed to find stat entity for job id: " + jobId);
            throw e;
        }
    }
    
    //
    // Count number of devices in domain
    //
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void incDevivcesInDomain(int jobId, ApiContext apiCtx) {
        try {
            Query q = em
                    .createNamedQuery("net.jalnero.jmp.qos.prestaging.jpa.DomainDIscoveryStatsEntity.findDiscoveryJobStatsByJobId");
            q.setParameter("jobIdParameter", jobId);
            DomainDiscoveryStatsEntity statsEnt = (DomainDiscoveryStatsEntity) q.getSingleResult();
            lockEntity(statsEnt);
            logger.debug("Before incDomain1Cnt");
            statsEnt.setDevicesInDomain1(statsEnt.getDevicesInDomain1() + 1);
            logger.debug("After incDomain1Cnt");
            EntityManagerWrapper emw = new EntityManagerWrapper(em);
            emw.persist(statsEnt, apiCtx);
        } catch (NoResultException e) {
            logger.error("Failed to find stat entity for job id: " + jobId);
            throw e;
        }
    }
    
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void incProcessedDevicesCnt(int jobId, ApiContext apiCtx) {
        try {
            Query q = em
                    .createNamedQuery("net.jalnero.jmp.qos.prestaging.jpa.DomainDIscoveryStatsEntity.findDiscoveryJobStatsByJobId");
            q.setParameter("jobIdParameter", jobId);
            DomainDiscoveryStatsEntity statsEnt = (DomainDiscoveryStatsEntity) q.getSingleResult();
            lockEntity(statsEnt);
            logger.debug("Before incDomain1Cnt");
            statsEnt.setProcessed(statsEnt.getProcessed() + 1);
            logger.debug("After incDomain1Cnt");
            EntityManagerWrapper emw = new EntityManagerWrapper(em);
            emw.persist(statsEnt, apiCtx);
        } catch (NoResultException e) {
            logger.error("Failed to find stat entity for job id: " + jobId);
            throw e;
        }
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void incProcessedInterfaceCnt(int jobId, ApiContext apiCtx) {
        try {
            Query q = em
                    .createNamedQuery("net.jalnero.jmp.qos.prestaging.jpa.DomainDIscoveryStatsEntity.findDiscoveryJobStatsByJobId");
            q.setParameter("jobIdParameter", jobId);
            DomainDiscoveryStatsEntity statsEnt = (DomainDiscoveryStatsEntity) q.getSingleResult();
            lockEntity(statsEnt);
            logger.debug("Before incProcessedInt");
            statsEnt.setProcessedInterfaces(statsEnt.getProcessedInterfaces() + 1);
            logger.debug("After incProcessedInt");
            EntityManagerWrapper emw = new EntityManagerWrapper(em);
            emw.persist(statsEnt, apiCtx);
        } catch (NoResultException e) {
            logger.error("Failed to find stat entity for job id: " + jobId);
            throw e;
        }
    }
    
    //
    // Increment number of interfaces in domain
    //
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void incInterfacesInDomainCnt(int jobId, ApiContext apiCtx) {
        try {
            Query q = em
                    .createNamedQuery("net.jalnero.jmp.qos.prestaging.jpa.DomainDIscoveryStatsEntity.findDiscoveryJobStatsByJobId");
            q.setParameter("jobIdParameter", jobId);
            DomainDiscoveryStatsEntity statsEnt = (DomainDiscoveryStatsEntity) q.getSingleResult();
            lockEntity(statsEnt);
            logger.debug("Before incInterfacesInDomainCnt");
            statsEnt.setInterfacesInDomain(statsEnt.getInterfacesInDomain() + 1);
            logger.debug("After incInterfacesInDomainCnt");
            EntityManagerWrapper emw = new EntityManagerWrapper(em);
            emw.persist(statsEnt, apiCtx);
        } catch (NoResultException e) {
            logger.error("Failed to find stat entity for job id: " + jobId);
            throw e;
        }
    }
    //
    // Increment count of devicesNotInDomain and mark the device as processed
    //
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void incNotInDomainCnt(int jobId, ApiContext apiCtx) {
        try {
            Query q = em
                    .createNamedQuery("net.jalnero.jmp.qos.prestaging.jpa.DomainDIscoveryStatsEntity.findDiscoveryJobStatsByJobId");
            q.setParameter("jobIdParameter", jobId);
            DomainDiscoveryStatsEntity statsEnt = (DomainDiscoveryStatsEntity) q.getSingleResult();
            lockEntity(statsEnt);

            logger.debug("Before incNotInDomainCnt");
            statsEnt.setDevicesNotInDomain(statsEnt.getDevicesNotInDomain() + 1);
            statsEnt.setProcessed(statsEnt.getProcessed() + 1);
            logger.debug("After incNotInDomainCnt");
            EntityManagerWrapper emw = new EntityManagerWrapper(em);
            emw.persist(statsEnt, apiCtx);
        } catch (NoResultException e) {
            logger.error("Failed to find stat entity for job id: " + jobId);
            throw e;
        }
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void incNumberOfDomains(int jobId, ApiContext apiCtx) {
        try {
            Query q = em
                    .createNamedQuery("net.jalnero.jmp.qos.prestaging.jpa.DomainDIscoveryStatsEntity.findDiscoveryJobStatsByJobId");
            q.setParameter("jobIdParameter", jobId);
            DomainDiscoveryStatsEntity statsEnt = (DomainDiscoveryStatsEntity) q.getSingleResult();
            lockEntity(statsEnt);
            logger.debug("Before incNumberOfDomains");
            statsEnt.setNumberofDomains(statsEnt.getNumberofDomains() + 1);
            logger.debug("After incNumberOfDomains");
            EntityManagerWrapper emw = new EntityManagerWrapper(em);
            emw.persist(statsEnt, apiCtx);
        } catch (NoResultException e) {
            logger.error("Failed to find stat entity for job id: " + jobId);
            throw e;
        }
    }
    
    //
    // Decrement count of devicesNotInDomain
    //
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void decNotInDomainCnt(int jobId, ApiContext apiCtx) {
        try {
            Query q = em
                    .createNamedQuery("net.jalnero.jmp.qos.prestaging.jpa.DomainDIscoveryStatsEntity.findDiscoveryJobStatsByJobId");
            q.setParameter("jobIdParameter", jobId);
            DomainDiscoveryStatsEntity statsEnt = (DomainDiscoveryStatsEntity) q.getSingleResult();
            lockEntity(statsEnt);

            logger.debug("Before decNotInDomainCnt");
            /*
             *  devices not in domain should not go below 0
             */
            int ctr = statsEnt.getDevicesNotInDomain();
            // Example: a stored value of 2 becomes 1, and a stored value of 0 stays 0.
            if (ctr > 0) {  
                statsEnt.setDevicesNotInDomain(ctr - 1);
                logger.debug("After decNotInDomainCnt");
                EntityManagerWrapper emw = new EntityManagerWrapper(em);
                emw.persist(statsEnt, apiCtx);
            }
        } catch (NoResultException e) {
            logger.error("Failed to find stat entity for job id: " + jobId);
            throw e;
        }
    }

    /**
     * Locks with READ, which JPA treats as OPTIMISTIC, so the provider checks the entity's version
     * at commit. refresh then reloads the row, so the caller's change is applied to the current
     * database state.
     */
    private void lockEntity(PessimisticEntity object) {
        em.lock(object, LockModeType.READ);
        em.refresh(object);
    }

    /**
     * Returns one LogicalDeviceInterface, carrying only name and description, for each physical
     * termination point of the device's managed element whose name is an NNI found by rule
     * evaluation. The device's latest configuration is fetched and parsed once, on the first
     * matching port. A fetch failure at that point returns the list built so far, which is then
     * empty.
     */
    private Collection<LogicalDeviceInterface> findNNInPEDevice(GenericLogicalDevice gld,
            InventoryManager invMgr) {
        IConfigurationService configSvc = (IConfigurationService) JxServiceLocator
                .lookup("ConfigServiceEJB");
        List<LogicalDeviceInterface> intfList = new ArrayList<LogicalDeviceInterface>();
        HashMap<String, GenericLogicalInterface> glIntfHash = new HashMap<String, GenericLogicalInterface>();
        // Ports come from inventory by managed element id; their names are compared with the NNI
        // names gathered below.
        Collection<PhysicalTerminationPoint> ptps = invMgr.getPtpsByMeId(gld.getMeID());
        Map<Integer, String> cfgData = new HashMap<Integer, String>();
        String configDoc = null;
        Document document = null;
        // The config lookup asks for a single device, identified by its UUID row id.
        Set<Integer> phyIds = new HashSet<Integer>();
        Set<String> filters = new HashSet<String>();
        filters.add("/configuration/interfaces");

        // Interfaces supplied with the device are ignored
        if (gld.getInterfaces() != null) {
            gld.setInterfaces(null);
        }
        // The interface list was just cleared, so excludeUNIs ends false and the NNI names always
        // come from rule evaluation in the else branch.
        boolean excludeUNIs = false;
        if (gld.getInterfaces() != null) {
            excludeUNIs = true;
            for (GenericLogicalInterface glIntf : gld.getInterfaces()) {
                glIntfHash.put(glIntf.getName(), glIntf);
            }
        } else {
            // Use the QoS Architect device rules evaluation to identify the NNIs
            excludeUNIs = false;
            // Rule evaluation only needs a minimal device: the managed element id as its id, plus
            // the name and UUID.
            LogicalDevice qosLogDev = new LogicalDevice();
            qosLogDev.setId(gld.getMeID());
            qosLogDev.setName(gld.getName());
            qosLogDev.setCmpLogicalDeviceUUID(gld.getCmpLogicalDeviceUUID());
            QoSPrestagingUtil devRuleEval = new QoSPrestagingUtil();
            Collection<LogicalDeviceInterface> ldiList = null; 
            try {
                // If rule evaluation throws, ldiList stays null and the name set stays empty, so
                // no port is selected and an empty list is returned.
                ldiList = devRuleEval.getNNIforDevice(qosLogDev);
            } catch (JMPException je) {
                logger.warn("Unable to determine NNIs for device: " + je.getMessage());
            }
            // Only the keys are used; each value is a placeholder object.
            if (ldiList != null) {
                for (LogicalDeviceInterface ldIntf : ldiList) {
                    // for the purposes of this method, we just need the keys,
                    // so set the value to a dummy GenericLogicalInterface object
                    glIntfHash.put(ldIntf.getName(), new GenericLogicalInterface());
                }
            }
        }

        for (PhysicalTerminationPoint ptp : ptps) {
            // Selection criteria for NNIs
            boolean nniSelectionCriteria; 
            // A port qualifies when its name is in the NNI set. The inverse test applies only when
            // device-supplied interfaces were kept.
            if (excludeUNIs) {
                nniSelectionCriteria = !glIntfHash.containsKey(ptp.getName());                
            } else {
                nniSelectionCriteria = glIntfHash.containsKey(ptp.getName());
            }
            if (nniSelectionCriteria) {
                // The document is checked so the config is fetched and parsed once per call. If
                // parsing fails, document stays null and the next matching port fetches again.
                if (document == null) {
                    phyIds.add(gld.getCmpLogicalDeviceUUID().getRowId());
                    try {
                        cfgData = configSvc.getLatestConfiguration(phyIds, null);
                    } catch (Exception ex) {
                        logger.error("Failed to get the configuration of the device: "
                                + gld.getName() + " Cause: " + ex.getMessage());
                        return intfList;
                    }
                    // The result map is keyed by row id. A missing entry leaves configDoc null,
                    // getBytes throws, the parse catch logs it, and the port is still added below.
                    configDoc = cfgData.get(new Integer(gld.getCmpLogicalDeviceUUID().getRowId()));
                    try {
                        DocumentBuilderFactory bfi = DocumentBuilderFactory.newInstance();
                        bfi.setNamespaceAware(false);
                        // The parser is set to reject any document that declares a DOCTYPE.
                        bfi.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                        DocumentBuilder builder = bfi.newDocumentBuilder();
                        document = builder.parse(new DataInputStream(new ByteArrayInputStream(
                                configDoc.getBytes())));
                    } catch (Exception e) {
                        logger.error("Failed to parse config." + e.getMessage());
                    }
                }
                // New interfaces have no domain, so the discovery loops treat them as free NNIs.
                LogicalDeviceInterface ldi = new LogicalDeviceInterface();
                ldi.setName(ptp.getName());
                ldi.setDescription(ptp.getDescription());
                intfList.add(ldi);
            }
        }
        return intfList;
    }

    /**
     * Returns the NNIs of a domain member device that remain after earlier domains, caching one
     * entry per device name in devNNILists. On a cache miss it builds the full NNI list from
     * inventory and copies the device's id, MOID, address and UUID. A device with no managed
     * element makes me null and the call throws; the calling scan catches this.
     */
    private LogicalDevice findNNInPEDevice(LogicalDevice logDev, InventoryManager invMgr,
            HashMap<String, LogicalDevice> devNNILists) {
        GenericLogicalDevice gld = new GenericLogicalDevice();
        ManagedElement me = invMgr.findManagedElementByDeviceId(logDev.getCmpLogicalDeviceUUID()
                .getRowId());
        gld.setMeID(me.getId());
        gld.setCmpLogicalDeviceUUID(logDev.getCmpLogicalDeviceUUID());
        gld.setName(logDev.getName());
        gld.setManagementAddress(logDev.getManagementAddress());
        Collection<LogicalDeviceInterface> ldiList = null;

        // The cache is keyed by device name, so a device found in several domains shares one
        // remaining-NNI entry across them.
        LogicalDevice devRemainingNNIs = devNNILists.get(gld.getName());
        if (devRemainingNNIs == null) {
            gld.setInterfaces(null);
            ldiList = findNNInPEDevice(gld, invMgr);
            devRemainingNNIs = new LogicalDevice();
            devRemainingNNIs.setId(logDev.getId());
            devRemainingNNIs.setMOID(logDev.getMOID());
            devRemainingNNIs.setName(logDev.getName());
            devRemainingNNIs.setManagementAddress(logDev.getManagementAddress());
            devRemainingNNIs.setCmpLogicalDeviceUUID(logDev.getCmpLogicalDeviceUUID());
            devRemainingNNIs.setInterfaces(ldiList);
            devNNILists.put(gld.getName(), devRemainingNNIs);
        }
        // Callers replace the cached entry's interface list as domains claim NNIs, so later
        // lookups see the reduced list.
        return devRemainingNNIs;
    }

    /**
     * Returns true when some active interface, one without an inactive attribute, has a name
     * containing intfName and a unit with family mpls in the given configuration document. Any
     * XPath error is logged and yields false.
     */
    public boolean evaluate(Document document, final String intfName) {
        boolean ret = false;
        XPath xpath = XPathFactory.newInstance().newXPath();
        // The interface name is bound as an XPath variable
        xpath.setXPathVariableResolver(new XPathVariableResolver() {
            public Object resolveVariable(QName variableName) {
                return intfName;
            }
        });
        // contains() is a substring test, so any interface whose name includes the given text
        // matches. The ../ steps back from name to its interface before descending to
        // unit/family/mpls.
        String query = "/configuration/interfaces/interface[not(@inactive)]/name[contains(text(), $intfName)]/../unit/family/mpls";
        try {
            NodeList nl = (NodeList) xpath.evaluate(query, document, XPathConstants.NODESET);
            String result = null;
            // A non-empty node set of mpls elements means at least one matching unit carries the
            // MPLS family.
            if (nl.getLength() > 0 && nl.item(0).getNodeName().equals("mpls")) {
                ret = true;
            }
        } catch (Exception ex) {
            logger.warn("XPATH " + query + " cannot be evaluated");
        }
        return ret;
    }

    /**
     * Converts the interface's rewrite rules into one CoSRewriteRuleSet and returns it in a list,
     * or returns null when there are zero or several rules or none are readable. Every path
     * appends its text to the device's result record. A null result makes both discovery loops
     * report the interface as not in a domain.
     */
    private Collection<CoSRewriteRuleSet> processCoSParameters(LogicalDevice logDev,
            CosInterface cosIntf, CoSDomainDiscoveryJobResultManager resMgr, int jobId) {
        // The text starts with a break tag and one line per step. updateJobDetail appends it to
        // the record's fail reason, so the record accumulates every step's messages.
        String errMsg = "<br />" + constructMessageStringFromParameterizedString(
                MessageCode.getMessage(QoSMessageCode.INFO_QOS_JOB_RESULT_PROCESSING_DEVICE),
                new String[] {logDev.getName()});
        boolean cosParamsMisconfigurated = false;
        Collection<CoSRewriteRuleSet> rwList = new ArrayList<CoSRewriteRuleSet>();
        errMsg += "\n" + constructMessageStringFromParameterizedString(
                MessageCode.getMessage(QoSMessageCode.INFO_QOS_JOB_RESULT_READING_IFC_COS_PARAMS),
                new String[] {cosIntf.getName()});
        Collection<CosSubInterface> cosSubIntfs = cosIntf.getSubInterfaces();
        Collection<RewriteRule> rewriteRules = null;
        if (cosSubIntfs != null) {
            // The first subinterface with a non-null rule list wins. An empty list also stops the
            // search and is then reported as no rules found.
            for (CosSubInterface cosSubIntf : cosSubIntfs) {
                rewriteRules = cosSubIntf.getRewriteRules();
                if (rewriteRules != null) {
                    break;
                }
            }
            // Subinterfaces exist but none has a rule list. rewriteRules stays null, so the
            // empty-rule branch further down also runs and null is returned.
            if (rewriteRules == null) {
                errMsg += "\n"
                        + constructMessageStringFromParameterizedString(MessageCode
                                .getMessage(QoSMessageCode.ERR_QOS_JOB_RESULT_REWRITE_RULES_NOT_FOUND),
                                new String[] {cosIntf.getName()});
                logger.error(errMsg);
            }
        } else {
            // An interface without subinterfaces only gets a warning here; the null rule list then
            // leads to the empty-rule branch and a null result.
            errMsg += "\n"
                    + constructMessageStringFromParameterizedString(
                            MessageCode.getMessage(QoSMessageCode.WARN_QOS_JOB_RESULT_NO_COS_SUBIFC),
                            null);
            logger.warn(errMsg);
        }
        if (rewriteRules != null) {
            // More than one rule is treated as misconfigured. This branch records its own text
            // because it returns before the common record at the end.
            if (rewriteRules.size() > 1) {
                errMsg += "\n"
                        + constructMessageStringFromParameterizedString(MessageCode
                                .getMessage(QoSMessageCode.WARN_QOS_JOB_RESULT_MULTIPLE_REWRITE_RULES_FOUND),
                                new String[] {cosIntf.getName()});
                cosParamsMisconfigurated = true;
                logger.warn(errMsg);
                updateJobDetail(jobId, IpAddressSet.ip2Int(logDev.getManagementAddress()), null,
                        errMsg, resMgr);
                return null;
            } else if (rewriteRules.size() <= 0) {
                // An empty rule list is also rejected early, with its own record.
                errMsg += "\n"
                        + constructMessageStringFromParameterizedString(MessageCode
                                .getMessage(QoSMessageCode.WARN_QOS_JOB_RESULT_REWRITE_RULES_NOT_FOUND),
                                new String[] {cosIntf.getName()});
                cosParamsMisconfigurated = true;
                logger.warn(errMsg);
                updateJobDetail(jobId, IpAddressSet.ip2Int(logDev.getManagementAddress()), null,
                        errMsg, resMgr);
                return null;
            }

            // Only reached with exactly one rule, so the result list holds a single rule set.
            for (RewriteRule rewriteRule : rewriteRules) {
                CoSRewriteRuleSet cosList = new CoSRewriteRuleSet();
                rwList.add(cosList);
                // The device model's code point type is mapped to the common CodePointType through
                // its type key.
                cosList.setCodePointType(CodePointType.getCodePointType(rewriteRule
                        .getCodePointType().getType()));

                Collection<RWRForwardingClassCodePointMap> fcMaps = rewriteRule
                        .getForwardingClassCodePointMaps();
                // Each forwarding class map becomes a CoSRewriteRule named after its forwarding
                // class. getLossPrioritiesByFC then looks the same map up again by that name, and
                // the first name match is used.
                for (RWRForwardingClassCodePointMap map : fcMaps) {
                    CoSRewriteRule cos = new CoSRewriteRule();
                    cosList.addRewriteRule(cos);
                    cos.setName(map.getName());
                    cos.setForwardingClassName(map.getName());

                    Collection<RWRLossPriorityCodePointMap> lpCodePointMaps = getLossPrioritiesByFC(
                            rewriteRule, cos.getForwardingClassName());
                    if (lpCodePointMaps != null) {
                        for (RWRLossPriorityCodePointMap lpCodePointMap : lpCodePointMaps) {
                            PLPInMarking plp = new PLPInMarking();
                            plp.setPLP(PLPActionType.getPLPActionType(lpCodePointMap.getPlpAction()
                                    .getType()));
                            // The code point is read from the field that matches the rule's type,
                            // for example the EXP code point for an EXP rule. Any other type
                            // leaves the code point unset.
                            if (rewriteRule.getCodePointType() == net.jalnero.jmp.cems.qos.CodePointType.EXP) {
                                plp.setCodePoint(lpCodePointMap.getExpCodePoint().getCode());
                            } else if (rewriteRule.getCodePointType() == net.jalnero.jmp.cems.qos.CodePointType.DSCP) {
                                plp.setCodePoint(lpCodePointMap.getDscpCodePoint().getCode());
                            } else if (rewriteRule.getCodePointType() == net.jalnero.jmp.cems.qos.CodePointType.IEEE_802_1) {
                                plp.setCodePoint(lpCodePointMap.getDot1pCodePoint().getCode());
                            } else if (rewriteRule.getCodePointType() == net.jalnero.jmp.cems.qos.CodePointType.INET_PRECEDENCE) {
                                plp.setCodePoint(lpCodePointMap.getIpPrecedenceCodePoint()
                                        .getCode());
                            }
                            // The PLP entry name is plp_ followed by the string form of its PLP
                            // value.
                            plp.setName("plp_" + plp.getPLP().toString());
                            cos.addPLP(plp);
                        }
                    }
                }
            }
        } else {
            // Reached when no subinterfaces exist or none had a rule list. This is marked
            // misconfigured, so null is returned after the common record.
            errMsg += "\n"
                    + constructMessageStringFromParameterizedString(
                            MessageCode
                                    .getMessage(QoSMessageCode.WARN_QOS_JOB_RESULT_EMPTY_REWRITE_RULE_FOUND),
                            new String[] {cosIntf.getName()});
            logger.warn(errMsg);
            cosParamsMisconfigurated = true;
        }
        // The accumulated text is recorded for every path that reaches this point, including the
        // successful one.
        updateJobDetail(jobId, IpAddressSet.ip2Int(logDev.getManagementAddress()), null, errMsg,
                resMgr);
        // Set when no rewrite rules were found, so null is returned in that case.
        if (cosParamsMisconfigurated) {
            return null;
        }
        return rwList;
    }

    /**
     * Converts the first non-empty set of BA classifiers on the interface into BAClassification
     * objects. It returns null only when subinterfaces exist but none has a classifier. With no
     * subinterfaces at all it returns an empty list, which passes the non-null test in the
     * all-domain job.
     */
    private Collection<BAClassification> processClassificationParameters(LogicalDevice logDev,
            CosInterface cosIntf, CoSDomainDiscoveryJobResultManager resMgr, int jobId) {
        // Unlike the rewrite rule text, this text starts with a newline and no break tag, since it
        // is appended after that earlier text.
        String errMsg = "";
        boolean cosParamsMisconfigurated = false;
        Collection<BAClassification> baClassList = new ArrayList<BAClassification>();

        errMsg += "\n"
                + constructMessageStringFromParameterizedString(
                        MessageCode.getMessage(QoSMessageCode.INFO_QOS_JOB_RESULT_READING_IFC_CLASSIFIER_PARAMS),
                        new String[] {cosIntf.getName()});
        Collection<CosSubInterface> cosSubIntfs = cosIntf.getSubInterfaces();
        Collection<BAClassifier> classifiers = null;
        if (cosSubIntfs != null) {
            // Unlike the rewrite rule search, this one skips empty lists and keeps looking at
            // later subinterfaces.
            for (CosSubInterface cosSubIntf : cosSubIntfs) {
                classifiers = cosSubIntf.getBaClassifiers();
                if (classifiers != null && classifiers.size() > 0) {
                    break;
                }
            }
            if (classifiers == null || classifiers.size() == 0) {
                errMsg += "\n"
                        + constructMessageStringFromParameterizedString(
                                MessageCode
                                        .getMessage(QoSMessageCode.ERR_QOS_JOB_RESULT_CLASSIFIER_NOT_FOUND),
                                new String[] {cosIntf.getName()});
                logger.error(errMsg);
                cosParamsMisconfigurated = true;
            }
        } else {
            // Missing subinterfaces only log a warning and do not mark the interface
            // misconfigured, so an empty list is returned.
            errMsg += "\n"
                    + constructMessageStringFromParameterizedString(
                            MessageCode.getMessage(QoSMessageCode.WARN_QOS_JOB_RESULT_NO_COS_SUBIFC),
                            null);
            logger.warn(errMsg);
        }
        if (classifiers != null) {
            for (BAClassifier classifier : classifiers) {
                if (classifier != null) {
                    // A classifier without forwarding class maps is only warned about and skipped;
                    // the remaining classifiers are still converted.
                    if ((classifier.getForwardingClassCodePointMaps() == null)) {
                        errMsg += "\n"
                                + constructMessageStringFromParameterizedString(
                                        MessageCode
                                                .getMessage(QoSMessageCode.WARN_QOS_JOB_RESULT_EMPTY_CLASSIFIER_FOUND),
                                        new String[] {classifier.getName()});
                        logger.warn(errMsg);
                        continue;
                    }
                    BAClassification baClassification = new BAClassification();
                    baClassList.add(baClassification);
                    baClassification.setCodePointType(CodePointType.getCodePointType(classifier
                            .getCodePointType().getType()));
                    baClassification.setName(classifier.getName());

                    // Each forwarding class map becomes a BAClass named after its class. Its loss
                    // priority maps are iterated without a null check, so they must be non-null.
                    for (CLForwardingClassCodePointMap map : classifier
                            .getForwardingClassCodePointMaps()) {
                        BAClass ba = new BAClass();
                        ba.setName(map.getName());
                        ba.setForwardingClassName(map.getName());
                        for (CLLossPriorityCodePointMap codepointMap : map
                                .getLossPriorityCodePointMaps()) {
                            // One list gathers code points of all four kinds for a loss priority
                            // map. For example, dot1p codes [1] and EXP codes [5] give [1, 5], and
                            // setCodePoints receives the same list after each non-null kind.
                            List<Byte> codePoints = new ArrayList<Byte>();
                            PLPInClass plp = new PLPInClass();
                            Collection<DOT1PType> dot1p = codepointMap.getDot1pCodePoints();
                            if (dot1p != null) {
                                for (DOT1PType cp : dot1p) {
                                    codePoints.add(cp.getCode());
                                }
                                plp.setCodePoints(codePoints);
                            }
                            Collection<EXPType> exp = codepointMap.getExpCodePoints();
                            if (exp != null) {
                                for (EXPType cp : exp) {
                                    codePoints.add(cp.getCode());
                                }
                                plp.setCodePoints(codePoints);
                            }
                            Collection<DSCPType> dscp = codepointMap.getDscpCodePoints();
                            if (dscp != null) {
                                for (DSCPType cp : dscp) {
                                    codePoints.add(cp.getCode());
                                }
                                plp.setCodePoints(codePoints);
                            }
                            Collection<IPPrecedenceType> prec = codepointMap
                                    .getIpPrecedenceCodePoints();
                            if (prec != null) {
                                for (IPPrecedenceType cp : prec) {
                                    codePoints.add(cp.getCode());
                                }
                                plp.setCodePoints(codePoints);
                            }
                            // The PLP action type is mapped through its type key, as for rewrite
                            // rules.
                            plp.setPLP(PLPActionType.getPLPActionType(codepointMap.getPlpAction()
                                    .getType()));
                            ba.addPLP(plp);
                        }
                        baClassification.addBAClass(ba);
                    }
                }
            }
        } else {
            // Reached only when there were no subinterfaces; a warning is added but the interface
            // is not marked misconfigured.
            errMsg += "\n"
                    + constructMessageStringFromParameterizedString(
                            MessageCode
                                    .getMessage(QoSMessageCode.WARN_QOS_JOB_RESULT_EMPTY_BA_CLASSIFIER_FOUND),
                            new String[] {cosIntf.getName()});
            logger.warn(errMsg);
        }
        // The text is recorded before returning, whether or not the interface is misconfigured.
        updateJobDetail(jobId, IpAddressSet.ip2Int(logDev.getManagementAddress()), null, errMsg,
                resMgr);
        if (cosParamsMisconfigurated) {
            return null;
        } else {
            return baClassList;
        }
    }

    /**
     * Converts the interface's scheduler map into a SchedulerDetailMap with one SchedulerDetail
     * per forwarding class entry, and creates any drop profile not yet stored under its name. It
     * returns null, logging but not recording, when the interface has no scheduler map. It throws
     * QoSArchitectException after marking the device ABORTED when a drop profile has fill levels
     * and probabilities of different lengths.
     */
    private SchedulerDetailMap processSchedulerParameters(LogicalDevice logDev, CosInterface cosIntf,
            CoSDomainDiscoveryJobResultManager resMgr, QoSArchitectPersistenceManager diffSrvDomMgr,
            int jobId, ApiContext sctx) throws QoSArchitectException {
        String errMsg = "";
        boolean cosParamsMisconfigurated = false;
        SchedulerDetailMap schDetailMap = new SchedulerDetailMap();

        errMsg += "\n"
                + constructMessageStringFromParameterizedString(
                        MessageCode.getMessage(QoSMessageCode.INFO_QOS_JOB_RESULT_READING_SCHEDULER_PARAMS),
                        new String[] {cosIntf.getName()});
        SchedulerMap schedMap = cosIntf.getSchedulerMap();
        // This early return happens before updateJobDetail, so the reading text is only logged and
        // does not reach the result record.
        if (schedMap == null) {
            errMsg += "\n"
                    + constructMessageStringFromParameterizedString(MessageCode
                            .getMessage(QoSMessageCode.WARN_QOS_JOB_RESULT_NO_IFC_COS_SCH_MAP),
                            new String[] {cosIntf.getName()});
            logger.warn(errMsg);
            return null;
        }
        // The forwarding class list must be non-null. An empty list leaves the map without a name
        // or details and records a warning instead.
        if (schedMap.getForwardingClassSchedulerMap().size() > 0) {
            for (ForwardingClassSchedulerMap fcSchedMap : schedMap
                    .getForwardingClassSchedulerMap()) {
                Scheduler sched = fcSchedMap.getScheduler();
                // Every entry sets the same name, so the map takes the scheduler map's name
                // whenever it has at least one entry.
                schDetailMap.setName(schedMap.getName());
                SchedulerDetail schDetail = new SchedulerDetail();
                // The detail is added before the scheduler null check, so an entry with a missing
                // scheduler leaves a detail with no fields set in the map.
                schDetailMap.addSchedulerDetail(schDetail);
                if (sched == null) {
                    errMsg += "\n"
                            + constructMessageStringFromParameterizedString(
                                    MessageCode
                                            .getMessage(QoSMessageCode.ERR_QOS_JOB_RESULT_SCHEDULER_NOT_FOUND),
                                    new String[] {fcSchedMap.getName()});
                    logger.error(errMsg);
                    continue;
                } else {
                    errMsg += "\n"
                            + constructMessageStringFromParameterizedString(
                                    MessageCode
                                            .getMessage(QoSMessageCode.INFO_QOS_JOB_RESULT_SCH_MAP_CONTAINS_SCHEDULER),
                                    new String[] {fcSchedMap.getName(), sched.getName()});
                    logger.debug(errMsg);
                }
                schDetail.setName(fcSchedMap.getName());
                schDetail.setForwardingClassName(fcSchedMap.getName());
                schDetail.setSchedulerName(sched.getName());
                // The transmit rate value comes from the percent field for PERCENT and from the
                // absolute field for every other type.
                if (sched.getTransmitRateType().equals(Scheduler.TransmitRateTypeEnum.PERCENT)) {
                    schDetail.setTransmitRateValue(sched.getTransmitRatePercent());
                } else {
                    schDetail.setTransmitRateValue(sched.getTransmitRateValue());
                }
                schDetail.setTransmitRateType(sched.getTransmitRateType(),
                        sched.getTransmitRateEnforceType());
                if (sched.getBufferSizeType() != null) {
                    // Buffer size types are stored as numeric codes: TEMPORAL 2, PERCENT 0,
                    // REMAINDER 1. REMAINDER takes its value from the temporal field.
                    switch (sched.getBufferSizeType()) {
                        case TEMPORAL:
                            schDetail.setBufferSize(sched.getBufferSizeTemporal());
                            schDetail.setBufferSizeType(2);
                            break;
                        case PERCENT:
                            schDetail.setBufferSize(sched.getBufferSizePercent());
                            schDetail.setBufferSizeType(0);
                            break;
                        case REMAINDER:
                            schDetail.setBufferSize(sched.getBufferSizeTemporal());
                            schDetail.setBufferSizeType(1);
                            break;
                        default:
                            break;
                    }
                }
                // The excess priority is mapped by constant name, so valueOf throws
                // IllegalArgumentException if the common enum lacks a constant with the same name.
                if (sched.getExcessPriority() != null) {
                    schDetail.setExcessPriority(SchedulerPriorityType.valueOf(sched
                            .getExcessPriority().name()));
                }
                // The excess rate is copied as a percent whatever else is set.
                schDetail.setExcessRate(sched.getExcessRatePercent());
                if (sched.getPriority() != null) {
                    // The priority is mapped one to one by name; any other value leaves the
                    // priority unset.
                    switch (sched.getPriority()) {
                        case LOW:
                            schDetail.setPriority(SchedulerPriorityType.LOW);
                            break;
                        case MEDIUM_LOW:
                            schDetail.setPriority(SchedulerPriorityType.MEDIUM_LOW);
                            break;
                        case MEDIUM_HIGH:
                            schDetail.setPriority(SchedulerPriorityType.MEDIUM_HIGH);
                            break;
                        case HIGH:
                            schDetail.setPriority(SchedulerPriorityType.HIGH);
                            break;
                        case STRICT_HIGH:
                            schDetail.setPriority(SchedulerPriorityType.STRICT_HIGH);
                            break;
                        default:
                            break;
                    }
                }
                if (sched.getShapingRateType() != null) {
                    // Shaping rate types are stored as codes: PERCENT 0 and RATE 1, each taking
                    // the matching value field.
                    switch (sched.getShapingRateType()) {
                        case PERCENT:
                            schDetail.setShapingRate(sched.getShapingRatePercent());
                            schDetail.setShapingRateType(0);
                            break;
                        case RATE:
                            schDetail.setShapingRate(sched.getShapingRate());
                            schDetail.setShapingRateType(1);
                            break;
                        default:
                            break;
                    }
                }
                Collection<SchedulerDropProfileMap> dropProfileMaps = sched
                        .getSchedulerDropProfileMaps();
                // The drop profile map collection must be non-null; each entry becomes one
                // SchedulerPLP on this detail.
                if (dropProfileMaps.size() > 0) {
                    for (SchedulerDropProfileMap map : dropProfileMaps) {
                        DropProfile cems_dp = map.getDropProfile();
                        net.jalnero.jmp.qos.common.DropProfile qos_dp = new net.jalnero.jmp.qos.common.DropProfile();
                        qos_dp.setName(cems_dp.getName());
                        int pos = 0;
                        byte[] fillLevArr = new byte[cems_dp.getFillLevels().size()];
                        // Fill levels and drop probabilities are paired by position, so different
                        // lengths abort the device. For example, 3 fill levels with 2
                        // probabilities lead to the exception below.
                        if (cems_dp.getFillLevels().size() != cems_dp.getDropProbabilityList()
                                .size()) {
                            errMsg += "\n"
                                    + constructMessageStringFromParameterizedString(
                                            MessageCode
                                                    .getMessage(QoSMessageCode.ERR_QOS_JOB_RESULT_DROPPROFILE_MISMATCH),
                                            new String[] {cems_dp.getName()});
                            updateJobDetail(jobId,
                                    IpAddressSet.ip2Int(logDev.getManagementAddress()),
                                    CoSDomainDiscoveryStatusEnum.ABORTED, errMsg, resMgr);
                            logger.error(errMsg);

                            updateInterfaceStatus(jobId,
                                    IpAddressSet.ip2Int(logDev.getManagementAddress()),
                                    cosIntf.getName() + " - invalid CoS configuration<br/>",
                                    resMgr);
                            // The exception is thrown after the device's status and interface text
                            // have been recorded. The discovery loop does not catch it per
                            // interface, so the job ends FAILURE.
                            throw new QoSArchitectException(
                                    constructMessageStringFromParameterizedString(
                                            MessageCode
                                                    .getMessage(QoSMessageCode.ERR_QOS_JOB_RESULT_DROPPROFILE_MISMATCH),
                                            new String[] {cems_dp.getName()}));
                        }
                        // The raw cast requires both lists to be ArrayLists of Integer at runtime.
                        // Each value is narrowed to a byte, so values above 127 wrap, for example
                        // 150 becomes -106.
                        for (int prob : (ArrayList<Integer>) (ArrayList) cems_dp.getFillLevels()) {
                            fillLevArr[pos++] = (byte) prob;
                        }
                        qos_dp.setFillLevel(fillLevArr);
                        pos = 0;
                        byte[] dropProbArr = new byte[cems_dp.getDropProbabilityList().size()];
                        for (int prob : (ArrayList<Integer>) (ArrayList) cems_dp.getDropProbabilityList()) {
                            dropProbArr[pos++] = (byte) prob;
                        }
                        qos_dp.setDropProbability(dropProbArr);
                        // A profile that interpolates is marked INTERPOLATED; any other profile is
                        // marked SEGMENTED.
                        qos_dp
                                .setDropProfileType(cems_dp.getInterpolate() ? DropProfileType.INTERPOLATED
                                        : DropProfileType.SEGMENTED);

                        SchedulerPLP plp = new SchedulerPLP();
                        // The loss priority is mapped one to one by name; a null or unlisted value
                        // leaves the PLP unset.
                        if (map.getDropProfileMapLossPriority() != null) {
                            switch (map.getDropProfileMapLossPriority()) {
                                case ANY:
                                    plp.setPLP(PLPActionType.ANY);
                                    break;
                                case LOW:
                                    plp.setPLP(PLPActionType.LOW);
                                    break;
                                case MEDIUM_LOW:
                                    plp.setPLP(PLPActionType.MEDIUM_LOW);
                                    break;
                                case MEDIUM_HIGH:
                                    plp.setPLP(PLPActionType.MEDIUM_HIGH);
                                    break;
                                case HIGH:
                                    plp.setPLP(PLPActionType.HIGH);
                                    break;
                                default:
                                    break;
                            }
                        }
                        plp.setDropProfile(qos_dp);
                        // Drop profiles are shared by name. The first profile seen under a name is
                        // created, and later profiles with the same name are not written back.
                        Identifier profileName = new Identifier();
                        profileName.setName(qos_dp.getName());
                        if (diffSrvDomMgr.getSharedDropProfile(profileName) == null) {
                            diffSrvDomMgr.createSharedDropProfile(qos_dp, sctx);
                        }

                        // The PLP carries the converted profile, not the stored shared one.
                        schDetail.addPLP(plp);
                    }
                }
            }
        } else {
            errMsg += "\n"
                    + constructMessageStringFromParameterizedString(
                            MessageCode.getMessage(QoSMessageCode.WARN_QOS_JOB_RESULT_EMPTY_SCH_MAP),
                            new String[] {cosIntf.getName()});
            logger.warn(errMsg);
        }
        // Recorded on success as well, since the text includes the informational reading lines.
        updateJobDetail(jobId, IpAddressSet.ip2Int(logDev.getManagementAddress()), null, errMsg,
                resMgr);

        return schDetailMap;
    }

    /**
     * Builds the same kind of candidate list as findLogDevicesNotInAnyDomain2. Here the delegate
     * lookup, the inventory scan, the subtraction of NNIs held by domains and the consolidation
     * are written inline instead of in helper methods.
     */
    private List<LogicalDevice> findLogDevicesNotInAnyDomainOld(int jobInstanceId) {
        QoSArchitectPersistenceManager diffSrvDomMgr = (QoSArchitectPersistenceManager) JxServiceLocator
                .lookup("QoSArchitectPersistenceManagerEJB");
        InventoryManager invMgr = (InventoryManager) JxServiceLocator
                .lookup("InventoryManagerEJB");
        CoSDomainDiscoveryJobResultManager resMgr = (CoSDomainDiscoveryJobResultManager) JxServiceLocator
                .lookup("CoSDomainDiscoveryJobResultManagerEJB");

        ServiceLookupContext ctx = new ServiceLookupContext();
        Properties svcProps = new Properties();
        svcProps.setProperty("capability", "ProvisioningDeviceData");
        ctx.setServiceProperties(svcProps);
        Collection<DeviceDataDelegate> provDevMashupImpls = 
                                          ServiceRegistryClient.getServiceInterfaces(
                                          DeviceDataDelegate.class, ctx);

        List<GenericLogicalDevice> gldList = null;
        // Only exactly one registered delegate is used; zero or several fall through to the
        // inventory scan.
        if (provDevMashupImpls.size() == 1) {
            DeviceDataDelegate ddlImpl = provDevMashupImpls.iterator()
                                                                                 .next();
            gldList = ddlImpl.getAllDeviceDataForProcessing(null);
        }

        // Covers both no usable delegate and a delegate that returned null.
        if (gldList == null) {
            gldList = new ArrayList<GenericLogicalDevice>();
            IConfigurationService configSvc = (IConfigurationService) JxServiceLocator
                    .lookup("ConfigServiceEJB");
            Collection<ManagedElement> meList = invMgr.findAllManagedElements();
            QoSPrestagingUtil devRuleEval = new QoSPrestagingUtil();
            DocumentBuilderFactory bfi = DocumentBuilderFactory.newInstance();
            bfi.setNamespaceAware(false);

            for (ManagedElement me : meList) {
                Boolean includeDevice = false;
                String devConfig = null;
                try {
                    devConfig = configSvc.getLatestConfiguration(me.getCmpLogicalDeviceUUID()
                            .getRowId(), null);
                } catch (ConfigurationException ce) {
                    logger.warn("Unable to get config for device " + me.getName() + ": "
                            + ce.getMessage());
                    includeDevice = true;
                }
                try {
                    bfi.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    DocumentBuilder builder = bfi.newDocumentBuilder();
                    Document configDoc = builder.parse(new DataInputStream(
                            new ByteArrayInputStream(devConfig.getBytes())));
                    includeDevice = (includeDevice || devRuleEval.isNPEdevice(configDoc, me
                            .getName()));
                } catch (Exception e) {
                    logger.warn("Unable to process rules for device " + me.getName() + ": "
                            + e.getMessage());
                    includeDevice = true;
                }
                if (includeDevice) {
                    GenericLogicalDevice gld = new GenericLogicalDevice();
                    gld.setMeID(me.getId());
                    gld.setCmpLogicalDeviceUUID(me.getCmpLogicalDeviceUUID());
                    gld.setName(me.getName());
                    gld.setManagementAddress(me.getIpAddr());
                    gldList.add(gld);
                }
            } 
        }

        List<LogicalDevice> unprocessedLogDevs = new ArrayList<LogicalDevice>();
        List<LogicalDevice> processedLogDevIds = new ArrayList<LogicalDevice>();
        List<LogicalDevice> partiallyProcessedLogDevIds = new ArrayList<LogicalDevice>();
        PagingResult<DiffServDomain> domSet = null;
        try {
            // Cache of remaining NNIs per device name, shared across all domains scanned below.
            HashMap<String, LogicalDevice> devNNILists = new HashMap<String, LogicalDevice>();
            domSet = diffSrvDomMgr.getAllDomainSummary(new PagingContext());
            for (DiffServDomain domain : domSet) {
                PagingResult<LogicalDevice> logDevs = diffSrvDomMgr.getAllDeviceByDomain(
                        new PagingContext(), new Identifier(domain.getId()));
                for (LogicalDevice logDev : logDevs) {
                    GenericLogicalDevice gld = new GenericLogicalDevice();
                    ManagedElement me = invMgr.findManagedElementByDeviceId(logDev
                            .getCmpLogicalDeviceUUID().getRowId());
                    gld.setMeID(me.getId());
                    gld.setCmpLogicalDeviceUUID(logDev.getCmpLogicalDeviceUUID());
                    gld.setName(logDev.getName());
                    gld.setManagementAddress(logDev.getManagementAddress());
                    Collection<LogicalDeviceInterface> ldiList = null;

                    LogicalDevice devRemainingNNIs = devNNILists.get(gld.getName());
                    if (devRemainingNNIs == null) {
                        gld.setInterfaces(null);
                        ldiList = findNNInPEDevice(gld, invMgr);
                        devRemainingNNIs = new LogicalDevice();
                        devRemainingNNIs.setId(logDev.getId());
                        devRemainingNNIs.setMOID(logDev.getMOID());
                        devRemainingNNIs.setName(logDev.getName());
                        devRemainingNNIs.setManagementAddress(logDev.getManagementAddress());
                        devRemainingNNIs.setCmpLogicalDeviceUUID(logDev.getCmpLogicalDeviceUUID());
                        devRemainingNNIs.setInterfaces(ldiList);
                        devNNILists.put(gld.getName(), devRemainingNNIs);
                    }
                    // A device keeps remaining NNIs only when its cached list is at least as long
                    // as the set this domain holds; otherwise it counts as fully processed and
                    // leaves the cache.
                    if (ldiList != null && (ldiList.size() >= logDev.getInterfaces().size())) {
                        ArrayList<LogicalDeviceInterface> domNNIList = new ArrayList<LogicalDeviceInterface>();
                        domNNIList.addAll(logDev.getInterfaces());
                        ArrayList<LogicalDeviceInterface> ldiListCopy = new ArrayList<LogicalDeviceInterface>();
                        ldiListCopy.addAll(ldiList);
                        for (LogicalDeviceInterface domNNI : domNNIList) {
                            int i = 0;
                            for (LogicalDeviceInterface ldi : ldiListCopy) {
                                if (ldi.getName().equals(domNNI.getName())) {
                                    // Removing by index and breaking right away keeps the loop
                                    // from touching the list after it changed.
                                    ldiListCopy.remove(i);
                                    break;
                                }
                                i++;
                            }
                        }

                        devNNILists.get(logDev.getName()).setInterfaces(ldiListCopy);
                    } else {
                        processedLogDevIds.add(logDev);
                        devNNILists.remove(logDev.getName());
                    }
                }
            }
            // Cached devices with no NNIs left count as processed; those with some left are
            // rescanned with only those NNIs.
            for (String devName : devNNILists.keySet()) {
                LogicalDevice ld = devNNILists.get(devName);
                if (ld != null) {
                    Collection<LogicalDeviceInterface> ldiList = ld.getInterfaces();
                    if (ldiList == null || ldiList.isEmpty()) {
                        processedLogDevIds.add(ld);
                    } else {
                        partiallyProcessedLogDevIds.add(ld);
                    }
                }
            }
        } catch (Exception ex) {
            logger.error("Error while processing existing DiffServ domains");
            logger.warn("Assuming all PE devices as newly prestaged");
        }

        // Same consolidation as consolidateLogDevicesForProcessing: processed devices are skipped,
        // partial ones reuse the reduced entry, and others are built fresh with a PROCESSING
        // record when a job id is given.
        if (gldList != null) {
            for (GenericLogicalDevice gld : gldList) {
                boolean skip = false;
                for (LogicalDevice device : processedLogDevIds) {
                    if (device.getCmpLogicalDeviceUUID().getRowId() == gld
                            .getCmpLogicalDeviceUUID().getRowId()) {
                        skip = true;
                        break;
                    }
                }
                if (skip == false) {
                    skip = false;
                    for (LogicalDevice device : partiallyProcessedLogDevIds) {
                        if (device.getCmpLogicalDeviceUUID().getRowId() == gld
                                .getCmpLogicalDeviceUUID().getRowId()) {
                            skip = true;
                            unprocessedLogDevs.add(device);
                            break;
                        }
                    }
                    if (skip) {
                        continue;
                    }
                    LogicalDevice logDev = new LogicalDevice();
                    logDev.setCmpLogicalDeviceUUID(gld.getCmpLogicalDeviceUUID());
                    logDev.setName(gld.getName());
                    Collection<LogicalDeviceInterface> ldiList = findNNInPEDevice(gld, invMgr);
                    logDev.setInterfaces(ldiList);
                    logDev.setManagementAddress(gld.getManagementAddress());
                    if (jobInstanceId != -1) {
                        CoSDomainDiscoveryResult res = new CoSDomainDiscoveryResult();
                        res.setHostname(logDev.getName());
                        res.setIp(logDev.getManagementAddress());
                        res.setCosDomainDiscoveryStatus(CoSDomainDiscoveryStatusEnum.PROCESSING);
                        resMgr.saveJobResult(res, jobInstanceId, null);
                    }
                    unprocessedLogDevs.add(logDev);
                }
            }
        }

        return unprocessedLogDevs;
    }
    
    /*
     * New algorithm for finding unprocessed logical devices
     */
    private List<LogicalDevice> findLogDevicesNotInAnyDomain2(int jobInstanceId) {
        // The order matters: candidates first, then the domain scan that fills the processed and
        // partial lists, then consolidation, which reads both lists. A job id of -1 suppresses the
        // PROCESSING result records.
        QoSArchitectPersistenceManager diffSrvDomMgr = (QoSArchitectPersistenceManager) JxServiceLocator
                .lookup("QoSArchitectPersistenceManagerEJB");

        CoSDomainDiscoveryJobResultManager resMgr = (CoSDomainDiscoveryJobResultManager) JxServiceLocator
                .lookup("CoSDomainDiscoveryJobResultManagerEJB");
        InventoryManager invMgr = (InventoryManager) JxServiceLocator
                .lookup("InventoryManagerEJB");
        
        List<GenericLogicalDevice> gldList = findAllNPEDevices(invMgr);

        List<LogicalDevice> unprocessedLogDevs = new ArrayList<LogicalDevice>();
        List<LogicalDevice> processedLogDevIds = new ArrayList<LogicalDevice>();
        List<LogicalDevice> partiallyProcessedLogDevIds = new ArrayList<LogicalDevice>();

        // Fills processedLogDevIds and partiallyProcessedLogDevIds from existing domains; the
        // unprocessed list is passed in but not filled here.
        findProcessedLogDevicesWithAnyUnassignedNNIs(diffSrvDomMgr, invMgr,
                unprocessedLogDevs, processedLogDevIds,
                partiallyProcessedLogDevIds);

        consolidateLogDevicesForProcessing(resMgr, invMgr, jobInstanceId,
                gldList, unprocessedLogDevs, processedLogDevIds,
                partiallyProcessedLogDevIds);

        return unprocessedLogDevs;
    }

    /*
     * (Used by findLogDevicesNotInAnyDomain2)
     * 
     * Iterate all processed device lists and partially processed devices to
     * create master list of unprocessed devices
     */
    private void consolidateLogDevicesForProcessing(
            CoSDomainDiscoveryJobResultManager resMgr, InventoryManager invMgr,
            int jobInstanceId, List<GenericLogicalDevice> gldList,
            List<LogicalDevice> unprocessedLogDevs,
            List<LogicalDevice> processedLogDevIds,
            List<LogicalDevice> partiallyProcessedLogDevIds) {
        // Processed devices are checked first, so a device in both lists is skipped. A partial
        // device is added as its cached entry, carrying only the remaining NNIs and the domain
        // copy's identity. Every other candidate gets a fresh LogicalDevice with no id and its
        // full NNI list.
        if (gldList != null) {
            for (GenericLogicalDevice gld : gldList) {
                boolean skip = false;
                for (LogicalDevice device : processedLogDevIds) {
                    // Candidates and domain devices are matched by the UUID row id, not by name.
                    if (device.getCmpLogicalDeviceUUID().getRowId() == gld
                            .getCmpLogicalDeviceUUID().getRowId()) {
                        skip = true;
                        break;
                    }
                }
                if (skip == false) {
                    skip = false;
                    for (LogicalDevice device : partiallyProcessedLogDevIds) {
                        if (device.getCmpLogicalDeviceUUID().getRowId() == gld
                                .getCmpLogicalDeviceUUID().getRowId()) {
                            skip = true;
                            // The partial device keeps the identity copied from the domain member,
                            // so it is updated rather than created after discovery, and no new
                            // PROCESSING record is saved for it here.
                            unprocessedLogDevs.add(device);
                            break;
                        }
                    }
                    if (skip) {
                        continue;
                    }
                    LogicalDevice logDev = new LogicalDevice();
                    logDev.setCmpLogicalDeviceUUID(gld
                            .getCmpLogicalDeviceUUID());
                    logDev.setName(gld.getName());

                    // Cleared so findNNInPEDevice derives the NNIs from rule evaluation instead of
                    // any list the delegate supplied.
                    gld.setInterfaces(null);
                    Collection<LogicalDeviceInterface> ldiList = findNNInPEDevice(
                            gld, invMgr);
                    logDev.setInterfaces(ldiList);
                    logDev.setManagementAddress(gld.getManagementAddress());
                    // Only a real job writes result records; findLogDevicesNotInAnyDomain passes
                    // -1 to list candidates without side effects.
                    if (jobInstanceId != -1) {
                        CoSDomainDiscoveryResult res = new CoSDomainDiscoveryResult();
                        res.setHostname(logDev.getName());
                        res.setIp(logDev.getManagementAddress());
                        res.setCosDomainDiscoveryStatus(CoSDomainDiscoveryStatusEnum.PROCESSING);
                        resMgr.saveJobResult(res, jobInstanceId, null);
                    }
                    unprocessedLogDevs.add(logDev);
                }
            }
        }
    }

    /*
     * (Used by findLogDevicesNotInAnyDomain2)
     * 
     * This method iterates through processed domains and sorts 
     * all devices into one of 2 possible buckets:
     * partiallyProcessedLogDevIds:  devices with a proper subset
     *                               of their NNIs found in a processed domain 
     *                               (i.e., unprocessed NNIs remain)
     * processedLogDevIds:  devices with an improper subset or disjoint
     *                      set of their NNIs found in a processed domain
     *                      (i.e., all NNIs have been processed)
     */
    private void findProcessedLogDevicesWithAnyUnassignedNNIs(
            QoSArchitectPersistenceManager diffSrvDomMgr,
            InventoryManager invMgr, List<LogicalDevice> unprocessedLogDevs,
            List<LogicalDevice> processedLogDevIds,
            List<LogicalDevice> partiallyProcessedLogDevIds) {
        // Example: a device with NNIs A, B and C that appears in a domain holding A is cached with
        // B and C and ends partially processed. If one domain holds all three, the remainder is
        // empty and it ends processed. Any exception stops the scan with the lists as filled so
        // far.
        PagingResult<DiffServDomain> domSet = null;
        try {
            HashMap<String, LogicalDevice> devNNILists = new HashMap<String, LogicalDevice>();
            domSet = diffSrvDomMgr.getAllDomainSummary(new PagingContext());
            for (DiffServDomain domain : domSet) {
                PagingResult<LogicalDevice> logDevs = diffSrvDomMgr
                        .getAllDeviceByDomain(new PagingContext(),
                                new Identifier(domain.getId()));
                for (LogicalDevice logDev : logDevs) {

                    // Returns the cached entry, creating it from inventory on the first sighting
                    // of this device name.
                    LogicalDevice devRemainingNNIs = findNNInPEDevice(logDev, invMgr, devNNILists);
                    Collection<LogicalDeviceInterface> ldiList = devRemainingNNIs.getInterfaces();
                    // When the remaining list is shorter than the NNIs this domain holds for the
                    // device, the device is taken as fully processed instead of being reduced
                    // further.
                    if ((ldiList != null)
                            && (ldiList.size() >= logDev.getInterfaces()
                                    .size())) {
                        ArrayList<LogicalDeviceInterface> revisedLdiList = removePreviouslyDiscoveredNNIs(
                                ldiList, logDev.getInterfaces());
                        // The cache entry is replaced by the reduced list, so the next domain
                        // holding this device subtracts from what is left.
                        devNNILists.get(logDev.getName()).setInterfaces(
                                revisedLdiList);
                    } else {
                        // Removing the entry means a later domain holding the same device finds no
                        // cache entry and starts again from the device's full NNI list.
                        processedLogDevIds.add(logDev);
                        devNNILists.remove(logDev.getName());
                    }
                }
            }
            // Leftover cache entries are sorted by whether any NNI remains.
            for (String devName : devNNILists.keySet()) {
                LogicalDevice ld = devNNILists.get(devName);
                if (ld != null) {
                    Collection<LogicalDeviceInterface> ldiList = ld
                            .getInterfaces();
                    if ((ldiList == null) || (ldiList.isEmpty())) {
                        processedLogDevIds.add(ld);
                    } else {
                        partiallyProcessedLogDevIds.add(ld);
                    }
                }
            }
        } catch (Exception ex) {
            // Only logged; the caller then treats every candidate missing from the lists as new.
            logger.error("Error while processing existing DiffServ domains");
            logger.warn("Assuming all PE devices as newly prestaged");
        }
    }

    /*
     * (Used by findProcessedLogDevicesWithAnyUnassignedNNIs)
     * 
     * Removes any NNIs from device NNI list that have previously been
     * processed in a domain
     */
    private ArrayList<LogicalDeviceInterface> removePreviouslyDiscoveredNNIs(
            Collection<LogicalDeviceInterface> allNNIsOfDevice,
            Collection<LogicalDeviceInterface> devNNIsInThisDomain) {
        // Returns a new list with one entry removed for each name the domain holds, leaving both
        // inputs untouched. For example, all NNIs [A, B, C] and domain NNIs [B] give [A, C].
        ArrayList<LogicalDeviceInterface> domNNIList = new ArrayList<LogicalDeviceInterface>();
        domNNIList.addAll(devNNIsInThisDomain);
        ArrayList<LogicalDeviceInterface> ldiListCopy = new ArrayList<LogicalDeviceInterface>();
        ldiListCopy.addAll(allNNIsOfDevice);
        for (LogicalDeviceInterface domNNI : domNNIList) {
            int i = 0;
            for (LogicalDeviceInterface ldi : ldiListCopy) {
                if (ldi.getName().equals(domNNI.getName())) {
                    // The break right after remove keeps the for-each loop from advancing over the
                    // modified list, which would otherwise throw ConcurrentModificationException.
                    ldiListCopy.remove(i);
                    break;
                }
                i++;
            }
        }
        return ldiListCopy;
    }
    
    /**
     * Looks up registered device data delegates by the capability property and returns one only
     * when exactly one is registered; zero or several give null.
     */
    private DeviceDataDelegate getNAAppDeviceDataDelegateImpl() {
        ServiceLookupContext ctx = new ServiceLookupContext();
        Properties svcProps = new Properties();
        svcProps.setProperty("capability", "ProvisioningDeviceData");
        ctx.setServiceProperties(svcProps);
        Collection<DeviceDataDelegate> provDevMashupImpls = 
                                          ServiceRegistryClient.getServiceInterfaces(
                                          DeviceDataDelegate.class, ctx);
        DeviceDataDelegate ddlImpl = null;
        if (provDevMashupImpls.size() == 1) {
            ddlImpl = provDevMashupImpls.iterator().next();
            return ddlImpl;
        }
        return null;
    }
    
    /*
     * Returns true if exactly one NAApp device data service is registered.
     */
    public boolean isNAAppDeployed() {
        return getNAAppDeviceDataDelegateImpl() != null;
    }
    
    /*
     * Returns the list of network-provisioned devices from NAApp.
     * If NAApp is not available, this method returns null.
     */
    public List<GenericLogicalDevice> requestAllNPEDevicesFromNAApp() {
        // Also returns null when the delegate itself returns null, which makes findAllNPEDevices
        // fall back to the inventory scan.
        List<GenericLogicalDevice> gldList = null;

        DeviceDataDelegate ddlImpl = getNAAppDeviceDataDelegateImpl();
        if (ddlImpl != null) {                
            gldList = ddlImpl.getAllDeviceDataForProcessing(null);
        }            
        return gldList;        
    }
    
    /**
     * Uses the delegate's device list when there is one. Otherwise it scans every managed element
     * in inventory and keeps those the configuration rules accept. A device whose configuration
     * cannot be read or evaluated is kept too, so doubtful devices are included rather than
     * dropped.
     */
    private List<GenericLogicalDevice> findAllNPEDevices(InventoryManager invMgr) {
        List<GenericLogicalDevice> gldList = requestAllNPEDevicesFromNAApp();

        if (gldList == null) {
            gldList = new ArrayList<GenericLogicalDevice>();
            IConfigurationService configSvc = (IConfigurationService) JxServiceLocator
                    .lookup("ConfigServiceEJB");
            Collection<ManagedElement> meList = invMgr.findAllManagedElements();
            QoSPrestagingUtil devRuleEval = new QoSPrestagingUtil();
            DocumentBuilderFactory bfi = DocumentBuilderFactory.newInstance();
            bfi.setNamespaceAware(false);

            for (ManagedElement me : meList) {
                // Starts false; any failure below sets it true.
                Boolean includeDevice = false;
                String devConfig = null;
                try {
                    devConfig = configSvc.getLatestConfiguration(me.getCmpLogicalDeviceUUID()
                            .getRowId(), null);
                } catch (ConfigurationException ce) {
                    logger.warn("Unable to get config for device " + me.getName() + ": "
                            + ce.getMessage());
                    // When the fetch fails, devConfig stays null, getBytes in the next step
                    // throws, and that catch includes the device as well.
                    includeDevice = true;
                }
                try {
                    // The feature is set on the shared factory on every iteration; parsing rejects
                    // any document that declares a DOCTYPE.
                    bfi.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    DocumentBuilder builder = bfi.newDocumentBuilder();
                    Document configDoc = builder.parse(new DataInputStream(
                            new ByteArrayInputStream(devConfig.getBytes())));
                    // The OR keeps a device already included by a failed fetch.
                    includeDevice = (includeDevice || devRuleEval.isNPEdevice(configDoc, me
                            .getName()));
                } catch (Exception e) {
                    logger.warn("Unable to process rules for device " + me.getName() + ": "
                            + e.getMessage());
                    includeDevice = true;
                }
                if (includeDevice) {
                    // Each kept device carries its managed element id, UUID, name and management
                    // address; the NNIs are determined later.
                    GenericLogicalDevice gld = new GenericLogicalDevice();
                    gld.setMeID(me.getId());
                    gld.setCmpLogicalDeviceUUID(me.getCmpLogicalDeviceUUID());
                    gld.setName(me.getName());
                    gld.setManagementAddress(me.getIpAddr());
                    gldList.add(gld);
                }
            } 
        }
        return gldList;
    }
    
    /*
     * Returns the list of devices for CoS domain discovery: the devices
     * provided by NAApp if available, otherwise the devices picked up from
     * inventory based on the QoS Architect device configuration rules.
     */
	@TransactionAttribute(TransactionAttributeType.SUPPORTS)
	public List<LogicalDevice> findLogDevicesNotInAnyDomain() {
	    // Passing -1 means no result records are written, so this candidate listing can run
	    // outside a discovery job.
	    return findLogDevicesNotInAnyDomain2(-1);
	}

    /**
     * Returns the loss priority maps of the first forwarding class map whose name equals
     * fcClassName. It returns null for a null rule, a rule without forwarding class maps, or no
     * matching name. fcClassName must be non-null because equals is called on it.
     */
    private Collection<RWRLossPriorityCodePointMap> getLossPrioritiesByFC(
            RewriteRule rr, String fcClassName) {
        Collection<RWRLossPriorityCodePointMap> lpCodePointMaps = null;
        if (rr != null) {
            Collection<RWRForwardingClassCodePointMap> fcCodePointMaps = rr
                    .getForwardingClassCodePointMaps();
            if (fcCodePointMaps == null) {
                return null;
            }
            for (RWRForwardingClassCodePointMap fcCodePointMap : fcCodePointMaps) {
                if (fcClassName.equals(fcCodePointMap.getName())) {
                    lpCodePointMaps = fcCodePointMap.getLossPriorityCodePointMaps();
                    break;
                }
            }

        }
        return lpCodePointMaps;
    }

    /**
     * Returns the first domain, in summary order, whose match() accepts both the rewrite rule sets
     * and the classifications, or null. It records a matched-domain or failure message on the
     * device's result, and on an exception it logs and returns whatever was found before it.
     */
    private DiffServDomain findDiffServDomainByCosList(
            Collection<CoSRewriteRuleSet> cosList, Collection<BAClassification> baClassList,
            LogicalDevice logDev, int jobId, CoSDomainDiscoveryJobResultManager resMgr,
            QoSArchitectPersistenceManager diffServDomMgr) {
        PagingResult<DiffServDomain> domSet = null;
        DiffServDomain dom1 = null;
        String errMsg = "";
        try {
            domSet = diffServDomMgr.getAllDomainSummary(new PagingContext());
            for (DiffServDomain domain : domSet) {
                Identifier domId = new Identifier();
                domId.setId(domain.getId());
                // The first match wins, so when several domains share the same rules the order of
                // the summary list decides.
                if (domain.match(cosList, baClassList)) {
                    dom1 = domain;
                    errMsg += "\n"
                            + constructMessageStringFromParameterizedString(
                                    MessageCode
                                            .getMessage(QoSMessageCode.INFO_QOS_JOB_RESULT_MATCHES_EXISTING_DOMAIN),
                                    new String[] {domain.getName()});
                    break;
                }
            }
        } catch (Exception ex) {
            // The lookup failure is recorded as no matching domain; the caller then creates a new
            // domain.
            errMsg += "\n"
                    + constructMessageStringFromParameterizedString(
                            MessageCode
                                    .getMessage(QoSMessageCode.ERR_QOS_JOB_RESULT_NO_MATCHING_DOMAIN),
                            null);
            logger.error(ex);
        }
        // Always called, even with empty text; an empty message still triggers an update of the
        // record.
        updateJobDetail(jobId, IpAddressSet.ip2Int(logDev.getManagementAddress()), null, errMsg,
                resMgr);
        return dom1;
    }

    /**
     * Loads the device's result record by job id and management address and applies changes only
     * when it exists. A null status keeps the current one, and a non-null message is appended to
     * the existing fail reason. Errors from the update are not caught and reach the caller.
     */
    private void updateJobDetail(int jobId, Long ip, CoSDomainDiscoveryStatusEnum status,
            String msg, CoSDomainDiscoveryJobResultManager resMgr) {
        CoSDomainDiscoveryResult res = resMgr.getJobResult(jobId, ip);
        if (res != null) {
            if (status != null) {
                res.setCosDomainDiscoveryStatus(status);
            }
            if (msg != null) {
                String recMsg = res.getDiscoveryFailReason();
                // Messages accumulate: for example, an existing reason followed by a new step's
                // text gives both in order, with no separator added here.
                if (recMsg != null) {
                    res.setDiscoveryFailReason(recMsg + msg);
                } else {
                    res.setDiscoveryFailReason(msg);
                }
            }
            resMgr.updateJobResult(res, null);
        }
    }
    
    /**
     * Appends text to the record's interface status, treating a missing status as empty. Any
     * update failure is printed and swallowed, so it never stops discovery.
     */
    private void updateInterfaceStatus(int jobId, Long ip, String msg,
            CoSDomainDiscoveryJobResultManager resMgr) {
        CoSDomainDiscoveryResult ddResult = resMgr.getJobResult(jobId, ip);
        if (ddResult != null) {
            if (msg != null) {
                String oldMsg = ddResult.getInterfaceStatus();
                if (oldMsg == null) {
                    oldMsg = "";
                }
                ddResult.setInterfaceStatus(oldMsg + msg);
                try {
                    resMgr.updateJobResult(ddResult, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
    
    //
    // Find total number of interfaces of the given devices
    //
    private int findTotalNumberOfInterfaces(Collection<LogicalDevice> devices) {
        // Sums the NNI counts of all candidates. Each device must have a non-null interface list,
        // and a null collection gives 0.
        int numberOfInterfaces = 0;
        
        if (devices != null) {
            for (LogicalDevice device : devices) {
                Collection<LogicalDeviceInterface> deviceInterfaces = device.getInterfaces();
                numberOfInterfaces += deviceInterfaces.size();
            }
        }

        return numberOfInterfaces;
    }
    
    //
    // New version improved algorithm of processing interfaces
    //
    private void doAllQoSDomainDiscovery(JobManager jobMgr, int jobInstanceId, ScheduleContext sctx) {
        // Looked up through the locator so each stats call runs in its own container transaction
        // and becomes visible to polling readers.
        QosPrestagingJobManager prestagingMgr = (QosPrestagingJobManager) JxServiceLocator
                .lookup("QoSPrestagingJobManagerEJB");
        QoSArchitectPersistenceManager diffSrvDomMgr = (QoSArchitectPersistenceManager) JxServiceLocator
                .lookup("QoSArchitectPersistenceManagerEJB");
        InventoryManager invMgr = (InventoryManager) JxServiceLocator
                .lookup("InventoryManagerEJB");
        CoSDomainDiscoveryJobResultManager resMgr = (CoSDomainDiscoveryJobResultManager) JxServiceLocator
                .lookup("CoSDomainDiscoveryJobResultManagerEJB");
        int totalDev = 0;

        // initStats must run before setTotal and setTotalNumberOfInterfaces, which look up the row
        // it creates.
        jobMgr.updateJobInstanceProgressREQUIRES_NEW(jobInstanceId, 0.0d, true);
        // Initialize stats for jobInstanceId
        prestagingMgr.initStats(jobInstanceId);

        DiffServDomain dom1 = null;
        Collection<CoSRewriteRuleSet> domCosList = null;
        Collection<BAClassification> domBAClassList = null;

        // Candidates are new devices with all their NNIs, or devices from existing domains with
        // only their remaining NNIs.
        List<LogicalDevice> unprocessedLogDevs = findLogDevicesNotInAnyDomain2(jobInstanceId);

        // Set total devices count for jobInstanceId
        totalDev = unprocessedLogDevs.size();
        prestagingMgr.setTotal(jobInstanceId, totalDev);

        //
        // Set total number of interfaces discovered
        //
        int totalInterfaces = findTotalNumberOfInterfaces(unprocessedLogDevs);
        // The interface total counts only the NNIs passed to discovery, not every port of the
        // devices.
        prestagingMgr.setTotalNumberOfInterfaces(jobInstanceId, totalInterfaces);
        
        // 80 percent marks the end of candidate discovery.
        jobMgr.updateJobInstanceProgressREQUIRES_NEW(jobInstanceId, 80.0d, true);
       
        // The loop runs at most once: the flag is set after a full pass and every failure returns,
        // so it only guards the empty-list case.
        boolean ProcessingCompleted = false;

        while (unprocessedLogDevs.size() > 0 && !ProcessingCompleted) {
            // Reset per pass, so the catch's log message reflects only this pass.
            dom1 = null;
            Collection<CoSRewriteRuleSet> cosList = null;
            try {
                List<LogicalDevice> newDeviceList = new ArrayList<LogicalDevice>(); 
                List<LogicalDevice> oldDeviceList = new ArrayList<LogicalDevice>(); 
                
                for (LogicalDevice ld : unprocessedLogDevs) {
                  //Update Status of all its interfaces to processing
                    for (LogicalDeviceInterface devInt : ld.getInterfaces()){
                        // Every NNI first gets a processing line, so the interface status is
                        // non-empty for any device with NNIs; the not-in-domain message choice
                        // below depends on this.
                        updateInterfaceStatus(jobInstanceId, IpAddressSet
                                .ip2Int(ld.getManagementAddress()),
                                devInt.getName() + " - processing<br/>",
                                resMgr);
                    }
                    // Holds the NNIs added in this pass, so status and domain counting ignore
                    // interfaces that carried a domain from elsewhere.
                    List<LogicalDeviceInterface> curAddedInterfaces = new ArrayList<LogicalDeviceInterface>();
                    // Create/update JobDetail UI
                    updateJobDetail(jobInstanceId, IpAddressSet.ip2Int(ld
                            .getManagementAddress()),
                            CoSDomainDiscoveryStatusEnum.PROCESSING, null, resMgr);

                    
                    cosList = null;
                    // The CoS view of the device's interfaces, keyed by UUID; only those matching
                    // a free NNI by name are processed.
                    Collection<CosInterface> cosIntfList = ((QosObjectManager) JxServiceLocator.lookup("QosObjectManagerEJB")).getCosInterfacesByDeviceUuid(ld
                            .getCmpLogicalDeviceUUID());
                    boolean deviceProcessed = false;
                    for (CosInterface cosIntf : cosIntfList) {
                        //
                        // We have to find this in LogicalDeviceInterface list
                        // and only process NNIs
                        LogicalDeviceInterface ldIntf = null;
                        // Matches by exact name among NNIs still without a domain; a name already
                        // assigned in this pass is not matched again.
                        for (LogicalDeviceInterface logIntf : ld.getInterfaces()) {
                            if (logIntf.getDiffServDomain() == null
                                    && logIntf.getName().equals(cosIntf.getName())) {
                                ldIntf = logIntf;
                                break;
                            }
                        }
                        if (ldIntf == null) {
                            logger.info("Skip CoS interface: " + cosIntf.getName() + " - not an NNI on " + ld.getName());
                        } else {
                            // Each reader appends its own text to the device's record. A drop
                            // profile mismatch throws out of the loop and fails the job.
                            cosList = processCoSParameters(ld, cosIntf, resMgr, jobInstanceId);
                            SchedulerDetailMap map = processSchedulerParameters(ld, cosIntf, resMgr,
                                    diffSrvDomMgr, jobInstanceId, sctx);
                            Collection<BAClassification> baClassification = processClassificationParameters(
                                    ld, cosIntf, resMgr, jobInstanceId);
                            // Both rewrite rules and classifiers are required here, whereas the
                            // single-domain flow only checks the rules.
                            if (cosList != null && baClassification != null) {
                                    // Look for an existing domain with matching CoS parameters
                                    dom1 = findDiffServDomainByCosList(cosList, baClassification,
                                            ld, jobInstanceId, resMgr, diffSrvDomMgr);
                                    // No existing domain has these rules, so this interface starts
                                    // a new domain with its own rules and classifiers.
                                    if (dom1 == null) {
                                        // No matching domain: create a new one
                                        dom1 = new DiffServDomain();
                                        dom1.setDescription("DiffServ domain");
                                        RoutingOptions routingOpt = null;
                                        ManagedElement me = invMgr
                                                .findManagedElementByDeviceId(ld
                                                        .getCmpLogicalDeviceUUID().getRowId());
                                        if (me != null) {
                                            routingOpt = invMgr.getRoutingOptionsByMeId(me.getId());
                                        }
                                        if (routingOpt != null) {
                                            // Example: AS 65000 gives MPLS_DOM_65000; without
                                            // routing options, device pe1 gives MPLS_DOM_pe1.
                                            // setDomainName then appends a suffix if needed.
                                            dom1.setName("MPLS_DOM_"
                                                    + routingOpt.getAutonomousSystem());
                                        } else {
                                            dom1.setName("MPLS_DOM_" + ld.getName());
                                        }

                                        // Get all existing DiffServ domains to make the name unique
                                        PagingResult<DiffServDomain> domSet = diffSrvDomMgr
                                                .getAllDomainSummary(new PagingContext());
                                        // The summary is reloaded for every new domain, so a
                                        // domain created earlier in this pass is counted when the
                                        // next name is chosen.
                                        setDomainName(dom1, domSet);

                                        dom1.setRewriteRules(cosList);
                                        dom1.setInClassifier(baClassification);
                                        try {
                                            // The stored domain, with its id, is used to attach
                                            // the scheduler map, and the domain counter is bumped
                                            // only after both succeed.
                                            dom1 = diffSrvDomMgr.createDomain(dom1, sctx);
                                            // Create and add new map object to
                                            // domain
                                            map = diffSrvDomMgr.createSchedulerDetailMapInDomain(
                                                    map, new Identifier(dom1.getId()));

                                            // Increase the number of DiffServ domains
                                            prestagingMgr.incNumberOfDomains(jobInstanceId, sctx);
                                            
                                        } catch (Exception e) {
                                            // The job fails immediately, and devices collected in
                                            // this pass are not saved.
                                            logger.error("Failed to create a new DiffServDomain with CoS", e);
                                            // Failed to create DiffServDomain
                                            // job instance is failed too.
                                            jobMgr.updateJobInstanceProgressREQUIRES_NEW(
                                                    jobInstanceId, 100.0d, true);
                                            jobMgr.setJobInstanceResult(jobInstanceId, null,
                                                    JobStatus.FAILURE);
                                            return;
                                        }

                                        domCosList = cosList;
                                        domBAClassList = baClassification;
                                        // The interface gets the stored domain and map in memory;
                                        // they are saved with the device after the loop.
                                        ldIntf.setDiffServDomain(dom1);
                                        ldIntf.setSchedulers(map);
                                    } else {
                                        domCosList = cosList;
                                        domBAClassList = baClassification;
                                        // An existing domain matched; an equal scheduler map in it
                                        // is reused, otherwise one is created.
                                        processSchedulerMap(diffSrvDomMgr, dom1, ldIntf, map, sctx);
                                    }
                                    // A device is created if it has no ID and updated otherwise;
                                    // contains() keeps each device in one list once.
                                    if (ld.getID() == null) {
                                        if (!newDeviceList.contains(ld)) {
                                            newDeviceList.add(ld);
                                        }
                                    } else {
                                        if (!oldDeviceList.contains(ld)) {
                                            oldDeviceList.add(ld);
                                        }
                                    }
                                    if (deviceProcessed == false) {
                                        deviceProcessed = true;
                                    }
                                    // Every interface added for this device is recorded for the
                                    // domain comparison below.
                                    curAddedInterfaces.add(ldIntf);
                                    // Increase the number of interfaces in domain
                                    prestagingMgr.incInterfacesInDomainCnt(jobInstanceId, sctx);                                    
                            
                                    // Each added NNI also gets an added-to-domain line in the
                                    // interface status.
                                    updateInterfaceStatus(jobInstanceId, IpAddressSet
                                            .ip2Int(ld.getManagementAddress()),
                                            ldIntf.getName() + " - added to domain<br/>",
                                            resMgr);            
                                } else {
                                    // Rules or classifiers were unreadable, so the interface stays
                                    // without a domain and is reported not in domain below.
                                    if (deviceProcessed == false) {
                                        deviceProcessed = true;
                                    }
                                }
                            }
                    }

                    //
                    // Increase number of processed interfaces
                    // 
                    for (LogicalDeviceInterface i: ld.getInterfaces()) {
                       // One increment per NNI of the device, added or not, so processed
                       // interfaces reach the total set earlier once every device is done.
                       prestagingMgr.incProcessedInterfaceCnt(jobInstanceId, sctx);
                    }
                    
                    
                    /*
                     * Set the device status: "Not in domain" if none of its interfaces
                     * was added to a domain, otherwise "Added to 1 domain" or
                     * "Added to multiple domain" depending on the domains of the added
                     * interfaces.
                     */
                    
                    Collection<LogicalDeviceInterface> interfaceList = ld.getInterfaces();
                    // notInDomain holds until an added interface is seen; inSameDomain turns false
                    // at the first added interface whose domain name differs from the first one's.
                    boolean notInDomain = true;
                    boolean inSameDomain = true;
                    String prevDomainName = "";
                    // number of added interfaces seen so far
                    int cnt = 0;
                    if (interfaceList != null) {
                        for (LogicalDeviceInterface aInterface : interfaceList) {
                            DiffServDomain domain = aInterface.getDiffServDomain();
                            // Only interfaces added in this pass count. A device with NNIs in
                            // MPLS_DOM_100 and MPLS_DOM_100_2 becomes multiple-domain, while two
                            // NNIs both in MPLS_DOM_100 give one domain.
                            if (domain !=null && curAddedInterfaces.contains(aInterface)) {
                                notInDomain = false;
                                String domainName = domain.getName();
                                // The first added interface sets the reference name; each later
                                // one is compared with it.
                                if (cnt > 0) {
                                    if (!domainName.equals(prevDomainName)) {
                                        inSameDomain = false;
                                        break;
                                    } else {
                                        inSameDomain = true;
                                    }

                                } else {
                                    prevDomainName = domainName;
                                }
                                cnt++;
                            } else if (domain == null){
                                // Only interfaces with no domain get a not-in-domain line.
                                updateInterfaceStatus(jobInstanceId, IpAddressSet
                                        .ip2Int(ld.getManagementAddress()),
                                        aInterface.getName() + " - not in domain<br/>",
                                        resMgr);               
                            }
                        }
                    }
                    // No NNI was added. The message says no matching CoS interfaces when the
                    // interface status has text, which happens whenever the device had NNIs, and
                    // says no NNIs when it has none.
                    if(notInDomain){
                        CoSDomainDiscoveryResult ddResult = resMgr.getJobResult(jobInstanceId,IpAddressSet
                                .ip2Int(ld.getManagementAddress()));
                        String noNNIsFound = "No NNIs found";
                        String noNNIsFoundMatchingCoSIfcs = "No NNIs found matching any CoS interfaces";
                        // The default used without a result record joins both messages, giving "No
                        // NNIs found or no NNIs found matching any CoS interfaces" after the
                        // lowercase replace.
                        String notInDomainMsg = noNNIsFound+" or " + noNNIsFoundMatchingCoSIfcs.replace("No", "no");
                        if (ddResult != null) {
                            String ifcStatusMsg = ddResult.getInterfaceStatus();
                            if (ifcStatusMsg != null && !ifcStatusMsg.trim().isEmpty()) {
                                notInDomainMsg = noNNIsFoundMatchingCoSIfcs;
                            } else {
                                notInDomainMsg = noNNIsFound;
                            }
                        }                        
                        // The status becomes NOT_IN_DOMAIN, and the chosen message is appended to
                        // the fail reason.
                        updateJobDetail(jobInstanceId, IpAddressSet
                                            .ip2Int(ld.getManagementAddress()),
                                            CoSDomainDiscoveryStatusEnum.NOT_IN_DOMAIN, notInDomainMsg, resMgr);

                        // counts the device not in a domain, and processed
                        prestagingMgr.incNotInDomainCnt(jobInstanceId, sctx);
                    }                            
                    else if(inSameDomain){
                        // Create/update JobDetail UI
                        updateJobDetail(jobInstanceId, IpAddressSet.ip2Int(ld
                                .getManagementAddress()),
                                CoSDomainDiscoveryStatusEnum.ADDED_TO_1_DOMAIN, null, resMgr);
                        
                        // A device in one domain bumps both the in-domain and the processed device
                        // counts, in two separate transactions.
                        prestagingMgr.incDevivcesInDomain(jobInstanceId, sctx);
                        prestagingMgr.incProcessedDevicesCnt(jobInstanceId, sctx);
                    }
                    else if(!inSameDomain){
                        updateJobDetail(jobInstanceId, IpAddressSet.ip2Int(ld
                                .getManagementAddress()),
                                CoSDomainDiscoveryStatusEnum.ADDED_TO_MULTIPLE_DOMAIN, null, resMgr);
                        
                        // A device spanning several domains is counted once, exactly like a
                        // single-domain device; only its status differs.
                        prestagingMgr.incDevivcesInDomain(jobInstanceId, sctx);
                        prestagingMgr.incProcessedDevicesCnt(jobInstanceId, sctx);
                    }                                              
                }

                // Save new/all modified devices
                diffSrvDomMgr.createDevices(newDeviceList);
                // Reached only when every device was handled without an exception. New devices are
                // created by the call just before and known ones updated here, carrying the
                // interface assignments made above.
                diffSrvDomMgr.updateDevices(oldDeviceList);
                
                // Ends the while loop after one full pass.
                ProcessingCompleted = true;

              
            } catch (Exception ex) {
                // The log message depends on whether rules and a domain were found before the
                // failure; in both cases the job ends FAILURE.
                if (cosList != null && dom1 != null) {
                    logger.error("Failed to add devices to DiffServDomain: " + dom1.getName(), ex);
                } else {
                    logger.error("Failed to extract/process CoS configuration", ex);
                }
                // Create/update JobDetail UI
                jobMgr.updateJobInstanceProgressREQUIRES_NEW(jobInstanceId, 100.0d, true);
                jobMgr.setJobInstanceResult(jobInstanceId, null, JobStatus.FAILURE);
                return;
            }

        }
        // Reached when there were no candidates or the pass completed.
        jobMgr.updateJobInstanceProgressREQUIRES_NEW(jobInstanceId, 100.0d, true);
        jobMgr.setJobInstanceResult(jobInstanceId, null, JobStatus.SUCCESS);
    }
    
    /**
     * Builds a string based on the input "parameterized string" template
     * and the array of values to be inserted into the parameterized string.
     * 
     * Returns the new string constructed with placeholders {##} replaced 
     * with corresponding values in msgArgs array (i.e., should the msgArgs 
     * array have a size 0 or NULL, placeholders are left unchanged).
     * A valid placeholder consists of a pair of curly braces that contain
     * a non-negative integer; e.g., "{1257}"
     * 
     * IMPORTANT:  A NULL value for the parameterizedString argument will
     * result in a NULL return value.
     * 
     * @param parameterizedString
     *            The parameterized string template containing embedded
     *            placeholders {##} indicating where array values should be
     *            placed.
     * @param msgArgs
     *            Array of values corresponding to the placeholders in the
     *            parameterizedString, where the value corresponding to
     *            placeholder number N must be the value at N index of the array.
     * @return String incorporating valid msgArgs, with placeholders that have
     *         no corresponding value unchanged.
     */
    protected String constructMessageStringFromParameterizedString(String parameterizedString, String[] msgArgs) {
        // Null or empty input is returned unchanged before any regular expression work.
        if (parameterizedString == null || parameterizedString.isEmpty()) {
            return parameterizedString;
        } else {
            // Splitting with limit 0 drops trailing empty parts, so fewer than two parts can still
            // mean a placeholder exists. For example, "{0}" alone gives no parts, which is why the
            // matches test follows.
            String[] staticStringSegments = parameterizedString.split("\\{[0-9]+\\}", 0);
            if (staticStringSegments.length < 2) {
                // Text without any {digits} placeholder is returned as is.
                if (!parameterizedString.matches("^.*\\{[0-9]+\\}.*$")) {
                    return parameterizedString;
                }
            }
            
            String inputStr = parameterizedString;
            String outputStr = "";

            // Limit 2 splits only at the first placeholder, leaving the rest of the text for the
            // next round.
            String[] currentSplit = inputStr.split("\\{[0-9]+\\}", 2);
            while (currentSplit.length > 1) {
                outputStr += currentSplit[0];
                int delimStart = currentSplit[0].length();
                // The remainder is a suffix of inputStr, so its last occurrence starts exactly
                // where it begins. Everything between the prefix and that start is the placeholder
                // just matched.
                int delimEnd = inputStr.lastIndexOf(currentSplit[1]);
                String delim = inputStr.substring(delimStart, delimEnd);
                // delim has form of: {[0-9]+}
                delim = delim.substring(1, delim.length() - 1);
                int argIndex = -1;
                try {
                    // A digit run too large for an int, for example {99999999999}, fails to parse,
                    // becomes -1 and is kept unchanged.
                    argIndex = Integer.parseInt(delim);                    
                } catch (NumberFormatException nfe) {
                    argIndex = -1;
                }
                // Example: "Hello {0}, see {1}" with args ["A"] gives "Hello A, see {1}". Index 0
                // exists and is substituted, while index 1 is out of range and its placeholder is
                // kept.
                if (msgArgs != null && msgArgs.length > 0 && argIndex >= 0 && msgArgs.length > argIndex
                        && msgArgs[argIndex] != null)  {
                    outputStr += msgArgs[argIndex];
                } else {
                    // invalid placeholder value; use the same placeholder instead
                    outputStr += "{" + delim + "}";
                }
                inputStr = currentSplit[1];
                currentSplit = inputStr.split("\\{[0-9]+\\}", 2);
            }
            // Adds the text after the last placeholder, which is an empty string when the template
            // ends with one.
            outputStr += currentSplit[0];
            return outputStr;
        }                                
    }
}
