/*
 * Looks up the image id stored for a managed object through the ImageDBUnit persistence context,
 * as a stateless session bean reached through its local migration interface. No state is kept
 * between calls, so each lookup runs its own query against the injected entity manager.
 */
package net.jalnero.jmp.cmp.systemService.paradigm;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Stateless bean for the paradigm's data migrations; the image ids of managed objects are read from the
 * ImageDBUnit's MOImage rows.
 */
@Stateless(name = "cmp.sm.ParadigmManagerMigrationEJB")
@Local({ ParadigmManagerMigrationInterface.class })
public class ParadigmManagerMigrationBean implements ParadigmManagerMigrationInterface
{
    // The container injects this manager, and the image-id lookup runs its query through it.
    @PersistenceContext(unitName = "ImageDBUnit")
    private EntityManager em;

    @Override
    public void migratePre20()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void migrateUserImageIdFrom20To21()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void migrateMOMetaDataFrom20To21()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public BatchProcessData processOneBatch(AtomicLong nextId, AtomicInteger maxInst)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public BatchProcessData processOneUserBatch(AtomicLong nextId, AtomicInteger maxInst)
    {
        throw new UnsupportedOperationException();
    }

    /** the image id kept for the object of that type and entity row id in any state; 0 when none is kept */
    @Override
    public int getImageIdFromMOMetaData(String moName, int moTypeClassImageId)
    {
        // moName is bound to moType and moTypeClassImageId to objectId, and only rows whose state
        // is null match, so a row for the same type and id with a state set is not found; e.g.
        // type "T" with id 7 finds only the state-less row for that pair.
        List<Integer> l = em.createQuery("select m.imageId from MOImageEntity m where m.moType = ?1"
                + " and m.objectId = ?2 and m.state is null", Integer.class)
                .setParameter(1, moName).setParameter(2, moTypeClassImageId).getResultList();
        // With no matching row the result is 0; with several, the first row the query returns is
        // used, and the query sets no ordering.
        return l.isEmpty() ? 0 : l.get(0);
    }

    @Override
    public void migrateMoClassPaths(Collection objMgrClassPathAry)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void migrateDeviceImageNScriptWorkspace()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void migrateConfigurationViewerWorkspace()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeWorkspace(String workspaceName)
    {
        throw new UnsupportedOperationException();
    }
}
