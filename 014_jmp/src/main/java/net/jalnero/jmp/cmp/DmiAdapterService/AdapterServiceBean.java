package net.jalnero.jmp.cmp.DmiAdapterService;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.DmiAdapterService.jpa.AdapterEntity;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.exception.JMPException;

/** The device adapters installed (table DmiAdapter, unit DmiAdapterPU), one per device family they serve. */
@Stateless(name = "AdapterServiceEJB")
@Local(AdapterServiceEJBItfLocal.class)
@Remote(AdapterServiceEJBItf.class)
public class AdapterServiceBean extends JobWorker implements AdapterServiceEJBItfLocal {

    /**
     * Injected by the container for the DmiAdapterPU unit, which has to map AdapterEntity for the
     * query below to run.
     */
    @PersistenceContext(unitName = "DmiAdapterPU")
    private EntityManager em;

    /** The adapter installed for the device family; null when none is. */
    public AdapterDO getAdapterByFamily(String familyType) {
        // The family is bound as a named parameter and compared to deviceFamily. setMaxResults(1)
        // reads at most one row, and the query has no ordering, so when several rows share a
        // family, which one comes back is not fixed. A null familyType matches no row, because =
        // null is never true in JPQL.
        List<AdapterEntity> found = em.createQuery("select a from AdapterEntity a where a.deviceFamily = :family",
                AdapterEntity.class).setParameter("family", familyType).setMaxResults(1).getResultList();
        return found.isEmpty() ? null : found.get(0).toDO();
    }

    public int createAdapterEntry(String serverName, String adapterName, String uname, String pwd,
            String adapterVersion, int appPort, int devPort, String familyType, ApiContextInterface apiContext) {
        throw new UnsupportedOperationException();
    }

    public void setAdapterStateByFamily(String familyType, String adapterState) {
        throw new UnsupportedOperationException();
    }

    public void setAdapterStateByID(int adapterID, String adapterState) {
        throw new UnsupportedOperationException();
    }

    public AdapterDO getAdapterByID(int adapterID) {
        throw new UnsupportedOperationException();
    }

    public AdapterDO getAdapterByServerName(String serverName) {
        throw new UnsupportedOperationException();
    }

    public ArrayList<AdapterDO> getAdapterList() {
        throw new UnsupportedOperationException();
    }

    public PagingResult<AdapterDO> getAdapterList(PagingContext pagCtx) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public AdapterDO getAdapterByName(String serverName, ApiContextInterface apiContext) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public void deleteAdapter(AdapterDO target, ApiContextInterface appCtx) {
        throw new UnsupportedOperationException();
    }

    public void uninstallAdapterRpm() throws JMPException {
        throw new UnsupportedOperationException();
    }

    public JobInfoTO startDAUploadJob(String jobType, ScheduleContext ctx) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public JobInfoTO startDAUpgradeJob(String jobType, String jobParm, ScheduleContext ctx) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public void deleteDAUploadDir(String familyName, String instanceId, String daCategory) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public void uninstallAdapter(String serverName) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public AdapterDO addDmiAdapter(AdapterDO inAdapter) {
        throw new UnsupportedOperationException();
    }
}
