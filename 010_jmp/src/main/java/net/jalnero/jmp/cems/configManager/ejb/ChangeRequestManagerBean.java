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

    @PersistenceContext(unitName = "InventoryPersistenceUnit")
    private EntityManager em;

    @Override
    public ChangeRequestDO getChangeRequestById(int changeRequestId) {
        ChangeRequest cr = em.find(ChangeRequest.class, changeRequestId);
        return cr == null ? null : toDO(cr);
    }

    private static ChangeRequestDO toDO(ChangeRequest cr) {
        ChangeRequestDO request = new ChangeRequestDO();
        request.setId(cr.getId());
        request.setName(cr.getName());
        request.setDescription(cr.getDescription());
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
        TypedQuery<ChangeRequest> q = em.createQuery("select c from ChangeRequest c" + where + " order by c.id", ChangeRequest.class);
        TypedQuery<Long> count = em.createQuery("select count(c) from ChangeRequest c" + where, Long.class);
        for (int i = 0; i < params.length; i++) {
            q.setParameter(i + 1, params[i]);
            count.setParameter(i + 1, params[i]);
        }
        if (paging != null && paging.getPageSize() > 0) {
            q.setFirstResult(paging.isRestPaging() ? paging.getRestStart() : Math.max(paging.getPageNumber(), 0) * paging.getPageSize());
            q.setMaxResults(paging.getPageSize());
        }
        PagingResult<ChangeRequestDO> result = new PagingResult<ChangeRequestDO>();
        for (ChangeRequest cr : q.getResultList()) {
            result.add(toDO(cr));
        }
        if (paging != null) {
            paging.setTotalRecords(count.getSingleResult().intValue());
        }
        result.setPagingContext(paging);
        return result;
    }

    /**
     * Validates configuration on a device without committing it; the caller (the configlet
     * validation) passes the configuration and the device's id.
     */
    @Override
    public DMICmdStat validateChangeRequest(String configuration, int deviceId) {
        DeviceDO device = ((DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB")).getADeviceById(deviceId);
        DMIParams params = new DMIParams();
        params.devId = deviceId;
        params.deviceFamily = device.getDeviceFamily();
        params.version = device.getOSVersion();
        String load = configuration.trim().startsWith("<configuration-text")
                ? "<load-configuration action=\"merge\" format=\"text\">" + configuration + "</load-configuration>" : configuration;
        return ((DMICmd) JxServiceLocator.lookup("DMICmdEJB")).validateConfig(params, load);
    }

    @Override
    public JobInfoTO commitChangeListWithNotification(int a0, String a1, ScheduleContext a2, boolean a3) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO commitChangeListWithTagAndConfiglet(int a0, String a1, ScheduleContext a2, boolean a3, CommitTag a4, boolean a5) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO commitChangeListWithTagAndNotificationAndConfiglet(int a0, String a1, ScheduleContext a2, boolean a3, CommitTag a4, boolean a5) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO commitChangeListWithTagAndNotification(int a0, String a1, ScheduleContext a2, boolean a3, CommitTag a4) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO commitChangeListWithTag(int a0, String a1, ScheduleContext a2, boolean a3, CommitTag a4) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO commitChangeList(int a0, String a1, ScheduleContext a2, boolean a3) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO commitMultiDeviceChangeListWithTagAndNotification(int a0, String a1, ScheduleContext a2, boolean a3, CommitTag a4, boolean a5) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO commitMultiDeviceChangeRequests(List<Integer> a0, String a1, ScheduleContext a2, List<Boolean> a3, CommitTag a4, boolean a5) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int copyRunningConfigASChangeRequest(int a0, UniqueExternalID a1, String a2) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int copyUnscheduleChangeRequestforCloneDevice(UniqueExternalID a0, int a1, String a2) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int createChangeRequestWithoutSchedule(UniqueExternalID a0, String a1, byte[] a2, String a3, int a4, Timestamp a5, boolean a6) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int createChangeRequest(UniqueExternalID a0, String a1, byte[] a2, String a3, int a4, Timestamp a5, boolean a6) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int createUnscheduledChangeRequest(UniqueExternalID a0, String a1, byte[] a2, String a3, List<ValidationInfo> a4, String a5, String a6) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int createUnscheduledChangeRequest(UniqueExternalID a0, String a1, byte[] a2, String a3, List<ValidationInfo> a4, String a5) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int createUnscheduledChangeRequest(UniqueExternalID a0, String a1, byte[] a2, String a3) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int createUnscheduledChangeRequest(UniqueExternalID a0, int a1, String a2, byte[] a3, String a4, List<ValidationInfo> a5, String a6, String a7) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int createUnscheduledChangeRequest(UniqueExternalID a0, int a1, String a2, byte[] a3, String a4, List<ValidationInfo> a5, String a6) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int createUnscheduledChangeRequest(UniqueExternalID a0, int a1, String a2, byte[] a3, String a4) {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<ChangeRequestDO> getAllChangeRequestsByDeviceId(UniqueExternalID deviceId, PagingContext pagingContext) {
        return page(" where c.device_id.cmpLogicalDeviceUUID.rowId = ?1 and c.device_id.cmpLogicalDeviceUUID.service = ?2"
                + " and c.device_id.cmpLogicalDeviceUUID.category = ?3", pagingContext,
                deviceId.getRowId(), deviceId.getService(), deviceId.getCategory());
    }

    @Override
    public List<ChangeRequestDO> getAllChangeRequests() {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<ChangeRequestDO> getAllChangeRequests(PagingContext pagingContext) {
        return page("", pagingContext);
    }

    @Override
    public ChangeRequestDO getChangeRequestByJobId(int a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<ChangeRequestDO> getChangeRequestsByDeviceId(UniqueExternalID a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<ChangeRequestDO> getUnscheduledCEChangeRequestsByDeviceId(int a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<ChangeRequestDO> getUnscheduledCEChangeRequestsInListByDeviceId(int a0, List<Integer> a1) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasBaseReference(int a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public DMICmdStat internalCommitChangeListAsync(int a0, boolean a1, CommitTag a2, boolean a3) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isChangeRequestInProgress(int a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void modifyChangeRequest(int a0, String a1, byte[] a2, String a3, List<ValidationInfo> a4) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    /** Replaces the source, the payload (where one is given) and the description of the change request. */
    @Override
    public void modifyChangeRequest(int changeRequestId, String source, byte[] payload, String description)
            throws ConfigurationException {
        ChangeRequest cr = em.find(ChangeRequest.class, changeRequestId);
        if (cr == null) {
            throw new ConfigurationException("No change request " + changeRequestId);
        }
        cr.setSource(source);
        if (payload != null) {
            cr.setXmlData(payload);
        }
        cr.setDescription(description);
    }

    @Override
    public void pushConfigCallback(ScheduleContext a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean removeChangeRequest(int a0) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void rescheduleChangeRequest(int a0, int a1, Timestamp a2) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void saveUnscheduledChangeRequest(int a0, byte[] a1, String a2, List<ValidationInfo> a3, String a4) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO scheduleChangeRequestWithNotification(int a0, int a1, Timestamp a2, boolean a3, ScheduleContext a4) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public int scheduleChangeRequestWithNotification(int a0, int a1, Timestamp a2, boolean a3, CommitTag a4, ScheduleContext a5, boolean a6) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public int scheduleChangeRequestWithNotification(int a0, int a1, Timestamp a2, boolean a3, CommitTag a4, ScheduleContext a5) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public DMICmdStat scheduleChangeRequest(int a0, CommitTag a1, long a2) {
        throw new UnsupportedOperationException();
    }

    @Override
    public DMICmdStat scheduleChangeRequest(int a0, CommitTag a1) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int scheduleChangeRequest(int a0, int a1, Timestamp a2, boolean a3, CommitTag a4, boolean a5, ScheduleContext a6) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public int scheduleChangeRequest(int a0, int a1, Timestamp a2, boolean a3, CommitTag a4, boolean a5) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public int scheduleChangeRequest(int a0, int a1, Timestamp a2, boolean a3, CommitTag a4) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public int scheduleChangeRequest(int a0, int a1, Timestamp a2, boolean a3) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public DMICmdStat scheduleChangeRequest(int a0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void testChangeReq(int a0, ChangeRequestDO a1) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateChangeRequestCcAssigned(int a0, boolean a1) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateChangeRequestJobId(int a0, int a1) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public DMICmdStat validateChangeRequest(int a0) {
        throw new UnsupportedOperationException();
    }
}
