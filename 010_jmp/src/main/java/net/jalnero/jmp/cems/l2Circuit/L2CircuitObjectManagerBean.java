/*
 * Reads and deletes stored layer-2 circuit data through one JPA entity manager. Neighbor entity
 * rows form two levels: neighbor rows, with a null neighbor link, hang off an end point, and
 * interface rows point to their neighbor row and carry the virtual circuit id. The lookup by
 * managed element rebuilds that tree as transfer objects, the delete by device removes it bottom
 * up, and the VCID query reads the interface level only.
 */
package net.jalnero.jmp.cems.l2Circuit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.cems.configManager.StatusMessage;
import net.jalnero.jmp.cmp.deviceChange.ApplicationDeviceStatus;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;

/**
 * Stateless bean for the layer-2 circuit end points of the devices, their neighbors and the neighbors' interfaces
 * with their virtual circuit ids (L2CircuitDBUnit).
 */
@Stateless(name = "L2CircuitObjectManagerEJB")
@Remote({ L2CircuitObjectManager.class })
public class L2CircuitObjectManagerBean implements L2CircuitObjectManager
{
    // Injected by the container for the L2CircuitDBUnit persistence unit; the bean keeps no other
    // state.
    @PersistenceContext(unitName = "L2CircuitDBUnit")
    private EntityManager em;

    @Override
    public void setDeviceStatus(Integer deviceId, ApplicationDeviceStatus status)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public ApplicationDeviceStatus getDeviceStatus(Integer deviceId)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public StatusMessage importL2CircuitObject(String className, DeviceDO device)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setL2CircuitEndpointByMeId(L2CircuitEndpoint l2CircuitEndPoint, int meId)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setL2CircuitEndpointByDevId(L2CircuitEndpoint l2CircuitEndPoint, int deviceId)
    {
        throw new UnsupportedOperationException();
    }

    /** the end point of the managed element with its neighbors and their interfaces; null when it has none */
    @Override
    public L2CircuitEndpoint getL2CircuitEndpointByMeId(int meId)
    {
        // Only the first end point found for the managed element is used; further rows with the
        // same meId are ignored.
        List<L2CircuitEndpointEntity> l = em.createQuery("select e from L2CircuitEndpointEntity e where e.meId = ?1",
                L2CircuitEndpointEntity.class).setParameter(1, meId).getResultList();
        if (l.isEmpty())
        {
            return null;
        }
        L2CircuitEndpoint endpoint = new L2CircuitEndpoint();
        endpoint.setId(l.get(0).id);
        endpoint.setName(l.get(0).name);
        // Top-level neighbor rows only (neighbor is null), in ascending id order.
        for (L2CircuitNeighborEntity n : em.createQuery("select n from L2CircuitNeighborEntity n where n.endpoint = ?1"
                + " and n.neighbor is null order by n.id", L2CircuitNeighborEntity.class).setParameter(1, l.get(0))
                .getResultList())
        {
            L2CircuitNeighbor neighbor = new L2CircuitNeighbor();
            neighbor.setId(n.id);
            neighbor.setName(n.name);
            // One query per neighbor fetches its interface rows, again by ascending id; a neighbor
            // with none is still added, with no interfaces.
            for (L2CircuitNeighborEntity i : em.createQuery("select i from L2CircuitNeighborEntity i where i.neighbor = ?1"
                    + " order by i.id", L2CircuitNeighborEntity.class).setParameter(1, n).getResultList())
            {
                L2CircuitNeighborInterface intf = new L2CircuitNeighborInterface();
                intf.setId(i.id);
                intf.setName(i.name);
                intf.setVCID(i.vcid);
                neighbor.addL2CircuitNeighborInterface(intf);
            }
            endpoint.addL2CircuitNeighbor(neighbor);
        }
        return endpoint;
    }

    @Override
    public L2CircuitEndpoint getL2CircuitEndpointByDevId(int deviceId)
    {
        throw new UnsupportedOperationException();
    }

    /** removes the device's end point with its neighbors and interfaces */
    @Override
    public void deleteL2CircuitEndpointByDevId(int deviceId)
    {
        // Loops over every end point stored for the device; with none, nothing is deleted.
        for (L2CircuitEndpointEntity e : em.createQuery("select e from L2CircuitEndpointEntity e where e.deviceId = ?1",
                L2CircuitEndpointEntity.class).setParameter(1, deviceId).getResultList())
        {
            // Interface rows go first because they point at neighbor rows of this end point; JPQL
            // bulk deletes do not cascade, so removing neighbor rows first would leave interface
            // rows pointing at deleted ones.
            em.createQuery("delete from L2CircuitNeighborEntity i where i.endpoint = ?1 and i.neighbor is not null")
                    .setParameter(1, e).executeUpdate();
            em.createQuery("delete from L2CircuitNeighborEntity n where n.endpoint = ?1").setParameter(1, e).executeUpdate();
            // The end point itself is removed last, once no neighbor row refers to it.
            em.remove(e);
        }
    }

    /** the virtual circuit ids of the devices' neighbor interfaces, each once */
    @Override
    public Collection<Long> getAllVCIDByDeviceIds(Collection<Integer> deviceIds)
    {
        // A null or empty id collection returns an empty list at once, without running a query
        // with an empty IN list.
        if (deviceIds == null || deviceIds.isEmpty())
        {
            return new ArrayList<Long>();
        }
        // Restricts to interface rows (neighbor not null) and reaches the device id through the
        // end point; distinct folds repeats, so interfaces with ids 100 and 200 under one neighbor
        // and 100 under another give 100 and 200.
        return em.createQuery("select distinct i.vcid from L2CircuitNeighborEntity i where i.neighbor is not null"
                + " and i.endpoint.deviceId in ?1", Long.class).setParameter(1, deviceIds).getResultList();
    }

    @Override
    public void initDB()
    {
        throw new UnsupportedOperationException();
    }
}
