package net.jalnero.jmp.cmp.systemService.paradigm;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 *Defines the local interface for the bean
 */

public interface ParadigmManagerMigrationInterface
{

    /**
     * Migration step for data older than version 2.0.
     */
    public void migratePre20() ;

    /**
     * Migrates user image ids from the 2.0 layout to the 2.1 layout.
     */
    public void migrateUserImageIdFrom20To21() ;

    /**
     * Migrates managed object metadata from the 2.0 layout to the 2.1 layout.
     */
    public void migrateMOMetaDataFrom20To21();

    /**
     * @param nextId      The next instance id id to use for processing, initially should be zero.
     * @param maxInst     The max number should be of instances to process per call
     * @return Data holding the results of the processing
     */
    public BatchProcessData processOneBatch(AtomicLong nextId, AtomicInteger maxInst);

    /**
     * @param nextId      The next instance id id to use for processing, initially should be zero.
     * @param maxInst     The max number should be of instances to process per call
     * @return Data holding the results of the processing
     */
    public BatchProcessData processOneUserBatch(AtomicLong nextId, AtomicInteger maxInst);

    /**
     * Looks up the image id stored in the managed object metadata for the named object.
     * moTypeClassImageId is the image id of the object's type class.
     */
    public int getImageIdFromMOMetaData(String moName, int moTypeClassImageId);

    /**
     * The collection is a raw type, so its element type is not checked at compile time.
     */
    public void migrateMoClassPaths(Collection objMgrClassPathAry);

    public void migrateDeviceImageNScriptWorkspace();

    public void migrateConfigurationViewerWorkspace();

    /**
     * Removes the workspace with the given name.
     */
    public void removeWorkspace(String workspaceName);
}
