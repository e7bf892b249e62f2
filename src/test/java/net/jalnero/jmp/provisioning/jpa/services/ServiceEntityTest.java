/*
 * Builds a service with one element and one audit result, deep-clones it with clone(false), and
 * checks that the copy's element is a new object. It also checks that emptying the copy's lists
 * leaves the original's lists at one entry each.
 */
package net.jalnero.jmp.provisioning.jpa.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** A deep clone of a service holds its own element list and audit results. */
public class ServiceEntityTest {

    @Test
    public void deepCloneLeavesTheOriginalsCollections() {
        ServiceElementEntity se = new ServiceElementEntity();
        se.setConns(new ArrayList<ConnectivityEntity>());
        se.setUnis(new ArrayList<UniEntity>());
        ServiceEntity svc = new ServiceEntity();
        svc.setSeList(new ArrayList<ServiceElementEntity>(Arrays.asList(se)));
        svc.setAuditResults(new ArrayList<SvcAuditResultEntity>(Arrays.asList(new SvcAuditResultEntity())));

        ServiceEntity copy = (ServiceEntity) svc.clone(false);
        assertNotSame(se, copy.getSeList().iterator().next());
        // Clearing the copy's lists changes only the copy when clone gave it lists of its own; if
        // the lists were shared, the sizes checked below would drop to 0.
        copy.getSeList().clear();
        copy.getAuditResults().clear();

        assertEquals(1, svc.getSeList().size());
        assertEquals(1, svc.getAuditResults().size());
    }
}
