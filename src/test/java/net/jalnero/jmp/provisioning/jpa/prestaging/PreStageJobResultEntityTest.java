/*
 * Checks the named query deleteOldPrestagingEntities against an embedded database. One pre-stage
 * result, with a loopback interface and a role assignment, belongs to job 1; a bare result belongs
 * to job 2. The delete is given job 2 as the list to keep.
 */
package net.jalnero.jmp.provisioning.jpa.prestaging;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.persistence.EntityManager;

import net.jalnero.jmp.cmp.system.appinit.H2Beans;
import net.jalnero.jmp.provisioning.networkinventory.ejb.PreStageJobResultManagerBean;

import org.junit.Test;

/**
 * The bulk delete of the pre-stage results of old jobs takes their loopback interfaces and interface role
 * assignments with them and keeps the results of the jobs it is given.
 */
public class PreStageJobResultEntityTest {

    @Test
    public void deletingOldResultsRemovesTheirInterfacesAndRoleAssignments() throws Exception {
        EntityManager em = H2Beans.inject(new PreStageJobResultManagerBean(), "prestageresults",
                PreStageJobResultEntity.class, PreStageJobResultInterfaceEntity.class,
                PreStageJobResultIntRoleAssignEntity.class, PreStageJobResultVlanPoolProfileEntity.class);
        PreStageJobResultEntity old = new PreStageJobResultEntity();
        old.setJobInstanceId(1);
        em.persist(old);
        PreStageJobResultInterfaceEntity loopback = new PreStageJobResultInterfaceEntity();
        loopback.setPreStageJobResult(old);
        em.persist(loopback);
        PreStageJobResultIntRoleAssignEntity assignment = new PreStageJobResultIntRoleAssignEntity();
        assignment.setPreStageJobResult(old);
        em.persist(assignment);
        PreStageJobResultEntity kept = new PreStageJobResultEntity();
        kept.setJobInstanceId(2);
        em.persist(kept);
        // flush writes the rows and clear detaches them, so the bulk delete and the counts below
        // read the database rather than managed entities.
        em.flush();
        em.clear();

        // varList [2] keeps job 2. Only job 1's result matches, which gives an update count of 1.
        assertEquals(1, em.createNamedQuery("deleteOldPrestagingEntities").setParameter("varList", Arrays.asList(2)).executeUpdate());
        assertEquals(1L, em.createQuery("select count(r) from PreStageJobResultEntity r").getSingleResult());
        assertEquals(0L, em.createQuery("select count(i) from PreStageJobResultInterfaceEntity i").getSingleResult());
        assertEquals(0L, em.createQuery("select count(a) from PreStageJobResultIntRoleAssignEntity a").getSingleResult());
        // commit needs the EntityManager's transaction to be active, so that transaction was
        // already open during the setup above.
        em.getTransaction().commit();
    }
}
