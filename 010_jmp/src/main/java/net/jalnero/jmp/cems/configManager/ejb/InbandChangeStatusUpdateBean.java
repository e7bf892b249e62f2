/*
 * Tells whether a device has in-band change rows, by running the count query defined on
 * InbandChangeStatusUpdateEntity and comparing the result with zero.
 */
package net.jalnero.jmp.cems.configManager.ejb;

import java.util.List;
import net.jalnero.jmp.cems.configManager.InbandChangeUpdate;
import net.jalnero.jmp.cems.configManager.InbandChangeUpdateResult;
import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.cems.configManager.jpa.InbandChangeStatusUpdateEntity;

/** The in-band configuration changes of each device that are still pending. */
@Stateless(name = "InbandChangeStatusUpdateEJB")
@Local(InbandChangeStatusUpdateItf.class)
public class InbandChangeStatusUpdateBean implements InbandChangeStatusUpdateItf {

    /**
     * Uses the config-manager persistence unit, not the inventory unit used by the other beans in
     * this package.
     */
    @PersistenceContext(unitName = "ConfigManagerPersistenceUnit")
    private EntityManager em;

    /**
     * True when at least one change row exists for the device. The device is matched on the
     * entity's plain int column, so no proxy entity is looked up or created.
     */
    @Override
    public boolean hasChangesForDevice(int deviceId) {
        // A JPQL count comes back as a Long, so it is read through Number before the comparison.
        Number n = (Number) em.createNamedQuery(InbandChangeStatusUpdateEntity.COUNT_BY_DEVICE).setParameter("deviceId", deviceId).getSingleResult();
        return n.intValue() > 0;
    }

    @Override
    public void cleanupInbandChange(InbandChangeUpdate change) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public void cleanupInbandChange(int deviceId, String rpcName) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public int deletepInbandChagneDBRecord(int deviceId, String rpcName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<InbandChangeUpdate> getAllChangesForDevice(int deviceId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public InbandChangeUpdateResult getChangeDetails(InbandChangeUpdate change) {
        throw new UnsupportedOperationException();
    }

    @Override
    public InbandChangeUpdate getInbandChangeById(int changeId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setInbandChange(InbandChangeUpdate change) throws Exception {
        throw new UnsupportedOperationException();
    }
}
