package net.jalnero.jmp.cems.configManager.ejb;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.configManager.ConfigurationException;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobMethodData;
import net.jalnero.jmp.cmp.xmlconfig.ValidationInfo;
import net.jalnero.jmp.metadata.UniqueExternalID;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import net.jalnero.jmp.cems.configManager.ChangeRequestDO;
import net.jalnero.jmp.cems.shared.jpa.ChangeRequest;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.netconf.DMICmd;
import net.jalnero.jmp.cmp.netconf.DMICmdStat;
import net.jalnero.jmp.cmp.netconf.DMIParams;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

/** The configuration change requests of the devices, and their validation on the device. */
@Stateless(name = "ChangeRequestManagerBeanEJB")
@Remote(ChangeRequestMgrIrtf.class)
public class ChangeRequestManagerBean extends JobWorker implements ChangeRequestMgrIrtf {

    /**
     * Container-managed context: entities returned by em.find stay managed for the transaction, so
     * setters called on them, as in modifyChangeRequest, are written at commit without a merge
     * call.
     */
    @PersistenceContext(unitName = "InventoryPersistenceUnit")
    private EntityManager em;

    @Override
    public ChangeRequestDO getChangeRequestById(int changeRequestId) {
        // For an unknown id, find gives null, and the caller gets null rather than an exception.
        ChangeRequest cr = em.find(ChangeRequest.class, changeRequestId);
        return cr == null ? null : toDO(cr);
    }

    private static ChangeRequestDO toDO(ChangeRequest cr) {
        ChangeRequestDO request = new ChangeRequestDO();
        request.setId(cr.getId());
        request.setName(cr.getName());
        request.setDescription(cr.getDescription());
        // The DO keeps only the rowId of the device's logical UUID as its device id; service and
        // category are not carried over. This is the same field that
        // getAllChangeRequestsByDeviceId filters on.
        request.setDeviceId(cr.getDevice_id().getCmpLogicalDeviceUUID().getRowId());
        request.setCreateUser(cr.getCreateUser());
        request.setXmlData(cr.getXmlData());
        request.setLsysLDP(cr.getLsysLDP());
        return request;
    }

    /**
     * The page of the change requests the query selects (all where paging is null): from the REST start or the page
     * number, pageSize of them; the context gets the total.
     */
    private PagingResult<ChangeRequestDO> page(String where, PagingContext paging, Object... params) {
        // The where text is appended directly, so it must be empty or begin with a space. Ordering
        // by id keeps pages stable, so the same offset gives the same rows between calls.
        TypedQuery<ChangeRequest> q = em.createQuery("select c from ChangeRequest c" + where + " order by c.id", ChangeRequest.class);
        // The count has no order by and no limits, so it gives the full number of matching rows,
        // not the size of the page.
        TypedQuery<Long> count = em.createQuery("select count(c) from ChangeRequest c" + where, Long.class);
        // Parameters are positional on both queries: params[0] binds ?1, params[1] binds ?2, and
        // so on. The where clause must number them in the order they are passed.
        for (int i = 0; i < params.length; i++) {
            q.setParameter(i + 1, params[i]);
            count.setParameter(i + 1, params[i]);
        }
        // A null context, or a page size of 0 or less, fetches every matching row. Otherwise the
        // offset is either the REST start as given, or the page number times the page size, with a
        // negative page number taken as 0. For example, page 2 with size 25 starts at row 50 and
        // returns up to 25 rows.
        if (paging != null && paging.getPageSize() > 0) {
            q.setFirstResult(paging.isRestPaging() ? paging.getRestStart() : Math.max(paging.getPageNumber(), 0) * paging.getPageSize());
            q.setMaxResults(paging.getPageSize());
        }
        // Rows are converted in query order, so the result keeps the ordering by id.
        PagingResult<ChangeRequestDO> result = new PagingResult<ChangeRequestDO>();
        for (ChangeRequest cr : q.getResultList()) {
            result.add(toDO(cr));
        }
        // The count query runs only when there is a context, and its total is written back into
        // the caller's context.
        if (paging != null) {
            paging.setTotalRecords(count.getSingleResult().intValue());
        }
        // The result carries the same context object, null included.
        result.setPagingContext(paging);
        return result;
    }

    /**
     * Validates configuration on a device without committing it; the caller (the configlet
     * validation) passes the configuration and the device's id.
     */
    @Override
    public DMICmdStat validateChangeRequest(String configuration, int deviceId) {
        // The device record supplies the family and OS version that go into DMIParams next to the
        // id.
        DeviceDO device = ((DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB")).getADeviceById(deviceId);
        DMIParams params = new DMIParams();
        params.devId = deviceId;
        params.deviceFamily = device.getDeviceFamily();
        params.version = device.getOSVersion();
        // Text-format configuration is recognized by a leading <configuration-text element after
        // trimming whitespace. It is wrapped in a load-configuration element with action merge and
        // format text. Anything else, such as an XML <configuration> element, is sent unchanged.
        // Only the test uses the trimmed string; the original, with its whitespace, is what gets
        // wrapped.
        String load = configuration.trim().startsWith("<configuration-text")
                ? "<load-configuration action=\"merge\" format=\"text\">" + configuration + "</load-configuration>" : configuration;
        // The status returned by the DMI command bean's validateConfig is passed straight back to
        // the caller.
        return ((DMICmd) JxServiceLocator.lookup("DMICmdEJB")).validateConfig(params, load);
    }

    @Override
    public JobInfoTO commitChangeListWithNotification(int changeRequestId, String mode, ScheduleContext scheduleContext, boolean manualSchedule) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO commitChangeListWithTagAndConfiglet(int changeRequestId, String mode, ScheduleContext scheduleContext, boolean needCloning, CommitTag commitTag, boolean isConfigLet) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO commitChangeListWithTagAndNotificationAndConfiglet(int changeRequestId, String mode, ScheduleContext scheduleContext, boolean manualSchedule, CommitTag commitTag, boolean isConfigLet) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO commitChangeListWithTagAndNotification(int changeRequestId, String mode, ScheduleContext scheduleContext, boolean manualSchedule, CommitTag commitTag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO commitChangeListWithTag(int changeRequestId, String mode, ScheduleContext scheduleContext, boolean manualSchedule, CommitTag commitTag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO commitChangeList(int changeRequestId, String mode, ScheduleContext scheduleContext, boolean manualSchedule) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO commitMultiDeviceChangeListWithTagAndNotification(int changeRequestId, String mode, ScheduleContext scheduleContext, boolean needValidation, CommitTag commitTag, boolean flag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO commitMultiDeviceChangeRequests(List<Integer> changeRequestIds, String mode, ScheduleContext scheduleContext, List<Boolean> needValidation, CommitTag commitTag, boolean purgeFlag) {
        throw new UnsupportedOperationException();
    }

    /**
     * Change requests are not created or copied through this bean: this and every create and copy
     * method below throw.
     */
    @Override
    public int copyRunningConfigASChangeRequest(int changeRequestId, UniqueExternalID deviceId, String source) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int copyUnscheduleChangeRequestforCloneDevice(UniqueExternalID device, int changeRequestId, String source) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int createChangeRequestWithoutSchedule(UniqueExternalID device, String source, byte[] payload, String description, int scheduleType, Timestamp timeToSchedule, boolean needValidation) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int createChangeRequest(UniqueExternalID device, String source, byte[] payload, String description, int scheduleType, Timestamp timeToSchedule, boolean ccassigned) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int createUnscheduledChangeRequest(UniqueExternalID device, String source, byte[] payload, String description, List<ValidationInfo> decomposedCrList, String descView, String oobCrId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int createUnscheduledChangeRequest(UniqueExternalID device, String source, byte[] payload, String description, List<ValidationInfo> decomposedCrList, String descView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int createUnscheduledChangeRequest(UniqueExternalID device, String source, byte[] payload, String description) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int createUnscheduledChangeRequest(UniqueExternalID device, int crType, String source, byte[] payload, String description, List<ValidationInfo> decomposedCrList, String normalizedConfigStr, String oobCrId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int createUnscheduledChangeRequest(UniqueExternalID device, int crType, String source, byte[] payload, String description, List<ValidationInfo> decomposedCrList, String normalizedConfigStr) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int createUnscheduledChangeRequest(UniqueExternalID device, int changeType, String source, byte[] payload, String description) {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<ChangeRequestDO> getAllChangeRequestsByDeviceId(UniqueExternalID deviceId, PagingContext pagingContext) {
        // A device matches only when all three parts of its UniqueExternalID agree: rowId, service
        // and category bind to ?1, ?2 and ?3 in that order.
        return page(" where c.device_id.cmpLogicalDeviceUUID.rowId = ?1 and c.device_id.cmpLogicalDeviceUUID.service = ?2"
                + " and c.device_id.cmpLogicalDeviceUUID.category = ?3", pagingContext,
                deviceId.getRowId(), deviceId.getService(), deviceId.getCategory());
    }

    /**
     * Only the paged overload below lists all change requests; passing it a null PagingContext
     * returns every row.
     */
    @Override
    public List<ChangeRequestDO> getAllChangeRequests() {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<ChangeRequestDO> getAllChangeRequests(PagingContext pagingContext) {
        // An empty where clause selects every change request, ordered by id.
        return page("", pagingContext);
    }

    @Override
    public ChangeRequestDO getChangeRequestByJobId(int jobId) {
        throw new UnsupportedOperationException();
    }

    /**
     * A device's change requests are listed through getAllChangeRequestsByDeviceId, which takes a
     * PagingContext; this overload throws.
     */
    @Override
    public Collection<ChangeRequestDO> getChangeRequestsByDeviceId(UniqueExternalID deviceId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<ChangeRequestDO> getUnscheduledCEChangeRequestsByDeviceId(int deviceId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<ChangeRequestDO> getUnscheduledCEChangeRequestsInListByDeviceId(int cece, List<Integer> parentDevice) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasBaseReference(int parentCrId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public DMICmdStat internalCommitChangeListAsync(int changeRequestId, boolean hasPermission, CommitTag commitTag, boolean needCloning) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isChangeRequestInProgress(int deviceId) {
        throw new UnsupportedOperationException();
    }

    /**
     * This overload, with decomposedCrList, throws; the four-argument modifyChangeRequest below is
     * the one that changes a stored request.
     */
    @Override
    public void modifyChangeRequest(int changeRequestId, String source, byte[] payload, String description, List<ValidationInfo> decomposedCrList) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    /** Replaces the source, the payload (where one is given) and the description of the change request. */
    @Override
    public void modifyChangeRequest(int changeRequestId, String source, byte[] payload, String description)
            throws ConfigurationException {
        ChangeRequest cr = em.find(ChangeRequest.class, changeRequestId);
        if (cr == null) {
            // An unknown id is reported as ConfigurationException, unlike getChangeRequestById,
            // which returns null.
            throw new ConfigurationException("No change request " + changeRequestId);
        }
        // Source and description are always replaced, even with null; only the payload is kept
        // when none is given.
        cr.setSource(source);
        if (payload != null) {
            cr.setXmlData(payload);
        }
        cr.setDescription(description);
    }

    @Override
    public void pushConfigCallback(ScheduleContext callerJobScheduler) {
        throw new UnsupportedOperationException();
    }

    /**
     * Removal throws, so a change request can't be deleted through this bean.
     */
    @Override
    public boolean removeChangeRequest(int changeRequestId) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void rescheduleChangeRequest(int crId, int scheduleType, Timestamp timeToSchedule) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void saveUnscheduledChangeRequest(int crId, byte[] xmlConfig, String source, List<ValidationInfo> decomposedCrList, String normalizedConfigStr) {
        throw new UnsupportedOperationException();
    }

    /**
     * Every schedule and commit method in this bean throws, so no change request is pushed to a
     * device from here.
     */
    @Override
    public JobInfoTO scheduleChangeRequestWithNotification(int crId, int scheduleType, Timestamp timeToSchedule, boolean needValidation, ScheduleContext scheduleContext) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public int scheduleChangeRequestWithNotification(int crId, int scheduleType, Timestamp timeToSchedule, boolean needValidation, CommitTag tag, ScheduleContext scheduleContext, boolean manualSchedule) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public int scheduleChangeRequestWithNotification(int crId, int scheduleType, Timestamp timeToSchedule, boolean needValidation, CommitTag commitTag, ScheduleContext scheduleContext) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public DMICmdStat scheduleChangeRequest(int changeRequestId, CommitTag tag, long timeOut) {
        throw new UnsupportedOperationException();
    }

    @Override
    public DMICmdStat scheduleChangeRequest(int changeRequestId, CommitTag commitTag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int scheduleChangeRequest(int crId, int scheduleType, Timestamp timeToSchedule, boolean needValidation, CommitTag commitTag, boolean manualSchedule, ScheduleContext scheduleContext) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public int scheduleChangeRequest(int crId, int scheduleType, Timestamp timeToSchedule, boolean needValidation, CommitTag commitTag, boolean ccAssigned) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public int scheduleChangeRequest(int crId, int scheduleType, Timestamp timeToSchedule, boolean needValidation, CommitTag commitTag) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public int scheduleChangeRequest(int crId, int scheduleType, Timestamp timeToSchedule, boolean needValidation) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public DMICmdStat scheduleChangeRequest(int changeRequestId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void testChangeReq(int changeRequestId, ChangeRequestDO changeRequest) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateChangeRequestCcAssigned(int changeRequest, boolean ccAssigned) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateChangeRequestJobId(int changeRequestId, int jobId) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    /**
     * Validation by change request id throws; validateChangeRequest(String, int) above validates
     * configuration text for a device id.
     */
    @Override
    public DMICmdStat validateChangeRequest(int changeRequestId) {
        throw new UnsupportedOperationException();
    }
}
