/*
 * Declares one-off data migration steps plus two batch steps. Each batch step takes a mutable
 * AtomicLong start id and an AtomicInteger count, which an implementation can advance in place,
 * and returns a BatchProcessData. migrateMoClassPaths takes a raw Collection.
 */
package net.jalnero.jmp.cmp.systemService.paradigm;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public interface ParadigmManagerMigrationInterface {
    void migratePre20();
    void migrateUserImageIdFrom20To21();
    void migrateMOMetaDataFrom20To21();
    BatchProcessData processOneBatch(AtomicLong startId, AtomicInteger processed);
    BatchProcessData processOneUserBatch(AtomicLong startId, AtomicInteger processed);
    int getImageIdFromMOMetaData( String entityKey, int defaultMoimageid);
    void migrateMoClassPaths(Collection moclasspaths);
    void migrateDeviceImageNScriptWorkspace();
    void removeWorkspace(String workspace);

}
