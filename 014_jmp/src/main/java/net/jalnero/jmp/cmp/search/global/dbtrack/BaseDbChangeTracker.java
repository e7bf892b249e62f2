/*
 * Tracks inserts, updates and deletes in database tables so a search index can be refreshed for a
 * time window. Tracking a table adds a hidden auto-stamped _lastUpdateTs_ column, an index on it,
 * a _DeletedRecords_<table> table and an after-delete trigger that copies key and foreign-key
 * values into it. startTableTracking fills the shared trackedTables and tableIds registries and
 * rebuilds the tag-mapping table. getTrackedChanges then reads those registries, runs the upsert,
 * delete and tagging queries per data source, and groups the resulting ChangeInfo entries by data
 * source and table name. Only the master node alters the schema; other nodes poll until the column
 * appears.
 */
package net.jalnero.jmp.cmp.search.global.dbtrack;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.cmp.search.dbtracker.ChangeInfo;
import net.jalnero.jmp.cmp.search.dbtracker.ChangeType;
import net.jalnero.jmp.cmp.search.dbtracker.DbChangeTracker;
import net.jalnero.jmp.cmp.search.dbtracker.DbChanges;
import net.jalnero.jmp.cmp.search.dbtracker.TableInfo;
import net.jalnero.jmp.cmp.search.dbtracker.TrackedChanges;
import net.jalnero.jmp.cmp.search.global.SearchEngine;
import net.jalnero.jmp.cmp.search.indexer.global.SearchDocumentInfo;
import net.jalnero.jmp.cmp.system.utils.SQLUtils;
import net.jalnero.jmp.cmp.system.utils.ServerInfo;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;

import org.apache.log4j.Logger;

/**
 * Holds per-instance registry state; tracking must be started on a table before getTrackedChanges
 * will report changes for it.
 */
public class BaseDbChangeTracker implements DbChangeTracker {

    private static final Logger logger = Logger.getLogger(BaseDbChangeTracker.class);

    /**
     * Data source used for the tag tables and for the MoTypeMap2entityCategory lookup.
     */
    private static final String PLATFORM_DS_NAME = "JbmDS";
    /**
     * Fixed ids for the built-in tag tables; trackTaggingAndPermissionLabel enables tracking on
     * them without adding them to trackedTables.
     */
    private static final int TAG_TABLE_ID = 10000;
    private static final String TAG_TABLE_NAME = "TAG";

    private static final int TAG_ASSOC_TABLE_ID = 10001;
    private static final String TAG_ASSOC_TABLE_NAME = "MO_METADATA_TAG";

    /**
     * Set after the first startTableTracking call so the tag tables are set up once per instance,
     * even when enabling them failed, since their results are ignored.
     */
    private boolean taggingTracked = false;
    private SearchEngine searchEngine;
    /**
     * Maps a MoTypeMap2entityCategory id to the id of the primary tracked table for that entity
     * class. The tagging queries use it to turn a tag row into a change on the tagged record. An
     * id has no entry when no non-secondary tracked table has that class name.
     */
    private Map<Integer, Integer> taggedObjectMo2EntityMapIds = new Hashtable<Integer, Integer>();

    /**
     * Table id to TableInfo for every table whose tracking was confirmed; getTrackedChanges scans
     * it and also uses it to turn a change's table id back into data source and table name.
     */
    private final Hashtable<Integer, TableInfo> trackedTables = new Hashtable<Integer, TableInfo>();
    /**
     * Reverse map from bare table name to table id, kept in step with trackedTables and used to
     * resolve the target table of a foreign key.
     */
    private final Hashtable<String, Integer> tableIds = new Hashtable<String, Integer>();

    /**
     * The search engine is used only to expand tag changes to the child documents of a tagged
     * record.
     */
    public BaseDbChangeTracker(SearchEngine se) {
        searchEngine = se;
    }

    /**
     * Returns false only for null or invalid input; otherwise true even if some tables could not
     * be enabled, so callers learn the outcome from getTrackedTableCount or isTrackingEnabled.
     * Validation runs before any schema work, and the tag-mapping rebuild runs last because its
     * query lists the entity class names of the tables just registered.
     */
    @Override
    public boolean startTableTracking(Collection<TableInfo> tables) {

        if (tables == null) {
            logger.debug("Null tables");
            return false;
        }

        // Validate table infos since duplicates are not supported
        //
        if (!validateTableInfos(tables)) {
            logger.error("Invalid table infos");
            return false;
        }

        // Do these once before table tracking enablement
        //
        if (taggingTracked == false) {
            trackTaggingAndPermissionLabel();
            taggingTracked = true;
        }

        // Turn on hidden _lastUpdateTs_ and updates tables
        //
        for (TableInfo tableInfo : tables) {

            // Skip tracked tables
            //
            if (trackedTables.get(tableInfo.getTableId()) != null) {

                logger.debug("Table is already tracked: " + tableInfo.toString());
                continue;
            }

            // Add tables to the tracked list once tracking is enabled on them
            //
            if (isTableTrackingEnabled(tableInfo) || enableTableTracking(tableInfo)) {

                // Reached only when the probe finds the column or enabling succeeds; on a
                // non-master node enableTableTracking blocks here, polling every 3 seconds, until
                // the master has added the column.
                trackedTables.put(tableInfo.getTableId(), tableInfo);
                tableIds.put(tableInfo.getTableName(), tableInfo.getTableId());
            }
        }

        // Update tagging tracking map
        //
        updateTaggedObjectMo2EntityMapIdList();

        // Returning true even if some tracking could not be enabled
        //
        return true;
    }

    /**
     * Untracks each valid, registered table: invalid and unregistered entries are skipped, and no
     * duplicate validation is done. Returns false only for null input. The deleted-records tables
     * and their rows are kept.
     */
    public boolean stopTableTracking(Collection<TableInfo> tables) {

        if (tables == null) {
            logger.debug("Null tables");
            return false;
        }

        // Turn off hidden _lastUpdateTs_ and updates tables
        //
        for (TableInfo tableInfo : tables) {

            // Skip invalid table info
            //
            if (!tableInfo.isValid()) {

                logger.debug("Skip invalid table info: " + tableInfo.toString());
                continue;
            }

            // Skip un-tracked tables
            //
            if (trackedTables.get(tableInfo.getTableId()) == null) {

                logger.debug("Table is not tracked: " + tableInfo.toString());
                continue;
            }

            // Remove tracking
            //
            if (isTableTrackingEnabled(tableInfo) == false) {

                // Tracking is not enabled
                //
                trackedTables.remove(tableInfo.getTableId());
                // The column is already gone, so only the registry entries are removed.
                tableIds.remove(tableInfo.getTableName());

            } else if (disableTableTracking(tableInfo)) {

                // Disable tracking before remove from tracking list
                //
                trackedTables.remove(tableInfo.getTableId());
                // If dropping fails the table stays registered, so a later call can retry.
                tableIds.remove(tableInfo.getTableName());
            }
        }

        return true;
    }

    /**
     * Probes each not-yet-registered table, plus TAG and MO_METADATA_TAG, for the hidden column
     * and stops at the first one missing it; it never alters the schema. Null input yields true,
     * invalid input yields false.
     */
    @Override
    public boolean isTrackingEnabled(Collection<TableInfo> tables) {

        if (tables == null) {
            logger.debug("Null tables");
            return true;
        }

        if (!validateTableInfos(tables)) {
            logger.error("Invalid table infos");
            return false;
        }

        // Combine the input with tag and MO-metadata table infos
        //
        ArrayList<TableInfo> allTables = new ArrayList<TableInfo>();

        allTables.addAll(tables);
        // Fresh TableInfo objects for the tag tables are appended, and since those ids are not in
        // trackedTables unless a caller registered them, they are probed on every call.
        allTables.add(getTagTableInfo());
        allTables.add(getMOMetadataTagTableInfo());

        // Validate that tracking has been enabled on all the tables that
        // have not yet been tracked.
        //
        boolean retval = true;
        for (TableInfo tableInfo : allTables) {

            // Skip tracked tables
            //
            if (trackedTables.get(tableInfo.getTableId()) != null) {

                logger.debug("Table is already tracked: " + tableInfo.toString());
                continue;
            }

            // check tracking
            //
            if (isTableTrackingEnabled(tableInfo) == false) {
                retval = false;
                break;
            }
        }

        return retval;
    }

    /**
     * Counts registered tables only; the tag tables are not included.
     */
    public int getTrackedTableCount() {
        return trackedTables.size();
    }

    /**
     * Times are milliseconds since the epoch, turned into java.sql.Timestamp, and both ends of the
     * window are inclusive, so a row stamped exactly at a shared boundary is reported by both
     * adjacent windows. For each tracked table, upsert changes are collected before delete
     * changes, then tagging changes are read over the platform connection. Any exception discards
     * the collected changes and is rethrown; all opened connections are closed in the finally
     * block either way.
     */
    @Override
    public TrackedChanges getTrackedChanges(long startTime, long endTime) throws Exception {

        DbChanges dbChanges = new DbChanges();

        // One connection per data source name, shared by its tables; e.g. three tables in data
        // source A and one in B open two connections.
        Hashtable<String, Connection> conns = new Hashtable<String, Connection>();

        try {

            // Collect all relevant changes
            //
            Collection<ChangeInfo> changes = new ArrayList<ChangeInfo>();

            for (TableInfo tableInfo : this.trackedTables.values()) {

                Connection conn = conns.get(tableInfo.getDsName());
                if (conn == null) {

                    // openConnection returns null on failure, and the following prepare then
                    // throws, so the whole call fails rather than skipping that data source.
                    conn = openConnection(tableInfo.getDsName());
                    conns.put(tableInfo.getDsName(), conn);
                }

                changes.addAll(getChangesDueToUpserts(conn, tableInfo, startTime, endTime));
                changes.addAll(getChangesDueToDeletes(conn, tableInfo, startTime, endTime));
            }

            // Query tag table
            //
            TableInfo tagTable = getTagTableInfo();
            // Reuses the platform connection if a tracked table already opened it.
            Connection conn = conns.get(tagTable.getDsName());
            if (conn == null) {

                conn = openConnection(tagTable.getDsName());
                conns.put(tagTable.getDsName(), conn);
            }
            changes.addAll(getChangesDueToTagging(conn, startTime, endTime));

            // Return the tracked changes
            //
            for (ChangeInfo change : changes) {

                // Each change is grouped under the data source and table name registered for its
                // table id.
                TableInfo changedTable = trackedTables.get(change.getTableId());
                dbChanges.addChange(changedTable.getDsName(), changedTable.getTableName(), change);
            }

        } catch (Exception ex) {

            logger.error("Failed to track changes due to db error:" + ex.getMessage());
            // Partial results are discarded before the exception propagates to the caller.
            dbChanges.clear();

            throw ex;

        } finally {

            // Close all connections
            //
            for (Connection conn : conns.values()) {

                SQLUtils.closeDbConnection(conn);
            }
        }

        return new TrackedChanges(dbChanges);
    }

    /**
     * Opens and closes its own connection on every call. The probe succeeds only if the table and
     * the hidden column both exist; any SQLException, or a failed connection, yields false.
     */
    private boolean isTableTrackingEnabled(TableInfo tableInfo) {

        boolean isTracked = false;

        // This query will fail if the hidden column "_lastUpdateTs_" does
        // not exist in the table
        //
        String sql = "select _lastUpdateTs_ from " + tableInfo.getTableName() + " limit 1";
        Connection conn = openConnection(tableInfo.getDsName());
        if (conn != null) {
            try {

                SQLUtils.executeSql(conn, sql, 1);
                isTracked = true;

            } catch (SQLException ex) {

                logger.debug("SQL error message: " + ex.getMessage());

            } finally {

                SQLUtils.closeDbConnection(conn);
            }
        }

        return isTracked;
    }

    /**
     * MySQL column definition: every insert and update stamps the row with the current time, which
     * is what the upsert query filters on. For a table FOO the result is "alter table FOO add
     * column _lastUpdateTs_ timestamp default current_timestamp on update current_timestamp".
     */
    private String generateSqlToAddTimestampColumn(TableInfo tableInfo) {
        StringBuffer buf = new StringBuffer();

        buf.append("alter table ").append(tableInfo.getTableName());
        buf.append(" add column _lastUpdateTs_ timestamp ");
        buf.append("default current_timestamp on update current_timestamp");

        String sql = buf.toString();

        if (logger.isDebugEnabled()) {
            logger.debug("generateSqlToAddTimestampColumn(" +
                    tableInfo.fullName() + "):\n" +
                    sql);
        }

        return sql;
    }

    /**
     * Indexes the hidden column so the window queries can use a range scan; the index shares the
     * column's name.
     */
    private String generateSqlToAddTimestampIndex(TableInfo tableInfo) {
        StringBuffer buf = new StringBuffer();

        buf.append("alter table ").append(tableInfo.getTableName());
        buf.append(" add index _lastUpdateTs_ (_lastUpdateTs_)");

        String sql = buf.toString();

        if (logger.isDebugEnabled()) {
            logger.debug("generateSqlToAddTimestampIndex(" +
                    tableInfo.fullName() + "):\n" +
                    sql);
        }

        return sql;
    }

    /**
     * Builds the table the deletion trigger writes into. For a non-association table ORDERS with
     * foreign key customerId the result is "create table if not exists _DeletedRecords_ORDERS
     * (recId int(11) not null,  lastUpdateTs timestamp default ... , customerId int(11), primary
     * key (recId), key idx_lastUpdateTs (lastUpdateTs)) engine=InnoDB default charset=utf8". The
     * "if not exists" guard means re-enabling reuses an existing table with its old rows.
     */
    private String generateSqlToCreateDeletionTable(TableInfo tableInfo) {
        StringBuffer buf = new StringBuffer();

        buf.append("create table if not exists _DeletedRecords_").append(tableInfo.getTableName());

        // Association rows are keyed by the pair fromId and toId instead of a single record id.
        if (tableInfo.isAssociationTable()) {

            // Association key columns
            //
            buf.append(" (fromId int(11) not null, toId int(11) not null, ");

        } else {

            // The record id column name is always assumed to be "id"
            //
            buf.append(" (recId int(11) not null, ");
        }

        // Deleted record "lastUpdateTs" timestamp column
        //
        buf.append("  lastUpdateTs timestamp ");
        // lastUpdateTs defaults to the insert time, so it records when the row was deleted; the
        // deletion query filters on it.
        buf.append("default current_timestamp on update current_timestamp, ");

        // The foreign key columns
        //
        for (String foreignKey : tableInfo.getForeignKeys()) {

            // The trailing ", " is safe because the key definitions are always appended next.
            buf.append(foreignKey).append(" int(11), ");
        }

        // Association table do not have a primary key.
        //
        if (tableInfo.isAssociationTable()) {

            buf.append("key idx_fromId (fromId), key idx_lastUpdateTs (lastUpdateTs)");

        } else {

            buf.append("primary key (recId), key idx_lastUpdateTs (lastUpdateTs)");
        }

        buf.append(") engine=InnoDB default charset=utf8");

        String sql = buf.toString();

        if (logger.isDebugEnabled()) {
            logger.debug("generateSqlToCreateDeletionTable(" +
                    tableInfo.fullName() + "):\n" +
                    sql);
        }

        return sql;
    }

    /**
     * The insert column list and the values list must line up: recId or fromId and toId, then the
     * foreign keys, against the OLD values of getKeyColumnNames and then the same foreign keys.
     * For MO_METADATA_TAG this yields "insert into _DeletedRecords_MO_METADATA_TAG (fromId, toId)
     * values (OLD.taggedObjects_id, OLD.tags_id)". Unlike the deletion table, the trigger has no
     * "if not exists" guard.
     */
    private String generateSqlToCreateDeletionTrigger(TableInfo tableInfo) {

        StringBuffer buf = new StringBuffer();

        buf.append("create trigger _deletion_tracker_").append(tableInfo.getTableName());
        buf.append(" after delete on ").append(tableInfo.getTableName());
        buf.append(" for each row ");
        buf.append("begin insert into _DeletedRecords_").append(tableInfo.getTableName());

        if (tableInfo.isAssociationTable()) {

            // Association tables do not need the primary key column
            //
            buf.append(" (fromId, toId");

        } else {

            buf.append(" (recId");
        }

        for (String foreignKey : tableInfo.getForeignKeys()) {

            buf.append(", ").append(foreignKey);
        }

        buf.append(") values (");

        // Only need the key column names
        //
        boolean first = true;
        // Only the key column names are used here; for an association table there are two, filling
        // fromId and toId in that order.
        for (String keyName : tableInfo.getKeyColumnNames()) {

            if (first == true) {

                buf.append("OLD.").append(keyName);
                first = false;

            } else {

                buf.append(", OLD.").append(keyName);
            }
        }

        for (String foreignKey : tableInfo.getForeignKeys()) {

            buf.append(", OLD.").append(foreignKey);
        }

        buf.append("); END");

        String sql = buf.toString();

        if (logger.isDebugEnabled()) {
            logger.debug("generateSqlToCreateDeletionTrigger(" +
                    tableInfo.fullName() + "):\n" +
                    sql);
        }

        return sql;
    }

    /**
     * On the master, five statements run in order: add the column, backfill zero timestamps, index
     * the column, create the deletion table, then the trigger. The backfill needs the column and
     * the trigger needs the table it inserts into, so the order cannot change. Any failure is
     * logged and yields false, as does a failed connection. Other nodes poll every 3000 ms with no
     * limit until the probe sees the column, then return true.
     */
    private boolean enableTableTracking(TableInfo tableInfo) {

        boolean status = false;

        // Only the master node should alter the db schema.
        //
        if (ServerInfo.isMasterNode()) {

            Connection conn = openConnection(tableInfo.getDsName());
            if (conn != null) {
                try {

                    String[] sqls = {
                            generateSqlToAddTimestampColumn(tableInfo),
                            generateSqlToUpdateTimestampColumn(tableInfo),
                            generateSqlToAddTimestampIndex(tableInfo),
                            generateSqlToCreateDeletionTable(tableInfo),
                            generateSqlToCreateDeletionTrigger(tableInfo)};

                    SQLUtils.executeSqls(conn, sqls);

                    status = true;

                    logger.info("Successfully enabled tracking on " +
                            tableInfo.getTableName());

                } catch (Exception ex) {

                    logger.error("Failed to alter table to track changes", ex);

                } finally {

                    SQLUtils.closeDbConnection(conn);
                }
            }

        } else {

            // Wait for the table to be tracked after enablement
            //
            while (isTableTrackingEnabled(tableInfo) == false) {

                // Each poll opens and closes a new connection through isTableTrackingEnabled.
                sleep(3000);
            }

            status = true;
        }

        return status;
    }

    /**
     * Rows whose hidden column holds the zero timestamp get now(), so they fall into the next
     * window read by getTrackedChanges.
     */
    private String generateSqlToUpdateTimestampColumn(TableInfo tableInfo) {
        StringBuffer buf = new StringBuffer();

        buf.append("update ").append(tableInfo.getTableName());
        buf.append(" set _lastUpdateTs_=now() where _lastUpdateTs_='0000-00-00 00:00:00' ");

        String sql = buf.toString();

        if (logger.isDebugEnabled()) {
            logger.debug("generateSqlToAddTimestampColumn(" +
                    tableInfo.fullName() + "):\n" +
                    sql);
        }

        return sql;
    }

    /**
     * On the master, drops the hidden column and then the deletion trigger; the _DeletedRecords_
     * table and its rows are left in place. A failed statement or connection is logged and yields
     * false.
     */
    private boolean disableTableTracking(TableInfo tableInfo) {

        boolean status = false;

        // SQL statements
        //
        String deletionTriggerName = "_deletion_tracker_" + tableInfo.getTableName();
        String sqlToDropTimestampColumn =
                "alter table " + tableInfo.getTableName() + " drop column _lastUpdateTs_";
        String sqlToDropDeletionTrigger =
                "drop trigger " + deletionTriggerName;

        // Only master node needs to perform this task
        //
        if (ServerInfo.isMasterNode()) {

            Connection conn = openConnection(tableInfo.getDsName());
            if (conn != null) {
                try {

                    // The deleted records table is not removed
                    //
                    String[] sqls = {sqlToDropTimestampColumn, sqlToDropDeletionTrigger};
                    SQLUtils.executeSqls(conn, sqls);

                    status = true;

                    logger.info("Successfully disabled tracking on " +
                            tableInfo.getTableName());

                } catch (Exception ex) {

                    logger.error("Failed to alter table to un-track changes", ex);

                } finally {

                    SQLUtils.closeDbConnection(conn);
                }
            }

        } else {

            // Wait for the table to be tracked after enablement
            //
            while (isTableTrackingEnabled(tableInfo) == false) {

                sleep(3000);
            }

            status = true;
        }

        return status;
    }

    /**
     * Selects the record id, each foreign key and the stamp for rows changed in the window. The
     * primary key column is assumed to be named id. For foreign keys a and b on table T the result
     * is "select id, a, b, _lastUpdateTs_ from T where _lastUpdateTs_ >= ? and _lastUpdateTs_ <=
     * ?".
     */
    private PreparedStatement prepareUpsertQuery(Connection conn,
                                                 TableInfo tableInfo) throws Exception {

        StringBuffer sql = new StringBuffer();
        if (tableInfo.getForeignKeys().size() == 0) {

            // Tables without foreign keys only contains one record id
            //
            sql.append("select id, _lastUpdateTs_ from ").append(tableInfo.getTableName());
            sql.append(" where _lastUpdateTs_ >= ? and _lastUpdateTs_ <= ?");

        } else {

            // One record id and one or more foreign key ids
            //
            List<String> foreignKeys = tableInfo.getForeignKeys();

            sql.append("select id, ");

            for (String foreignKey : foreignKeys) {

                sql.append(foreignKey).append(", ");
            }

            sql.append("_lastUpdateTs_ from ").append(tableInfo.getTableName());
            sql.append(" where _lastUpdateTs_ >= ? and _lastUpdateTs_ <= ?");
        }

        String retval = sql.toString();

        logger.debug("Preparing tagging tracking query:\n" + retval);

        return conn.prepareStatement(retval);
    }

    /**
     * For each changed row, emits one UPSERT per foreign key whose target table is tracked, with
     * the foreign key value as record id and the target table id as hint, plus an UPSERT for the
     * row itself unless the table is secondary. E.g. ORDERS row id 7 with customerId 3, where
     * CUSTOMER is tracked as id 5: changes (5, 3, hint "5") and (ORDERS id, 7).
     */
    private Collection<ChangeInfo> getChangesDueToUpserts(Connection conn,
                                                          TableInfo tableInfo,
                                                          long startTime,
                                                          long endTime) throws Exception {

        Collection<ChangeInfo> retval = new ArrayList<ChangeInfo>();

        // Query db for changes
        //
        PreparedStatement query = prepareUpsertQuery(conn, tableInfo);
        query.setTimestamp(1, new Timestamp(startTime));
        query.setTimestamp(2, new Timestamp(endTime));

        ResultSet rs = query.executeQuery();

        // Collect changed ids
        //
        while (rs.next()) {

            Timestamp lastUpdateTs = rs.getTimestamp("_lastUpdateTs_");

            // Collect foreign keys
            //
            for (String foreignKey : tableInfo.getForeignKeys()) {

                ChangeInfo change = new ChangeInfo();

                String foreignTableName = tableInfo.getForeignTable(foreignKey);
                // Foreign tables are looked up by bare name in tableIds, so only registered tables
                // get changes.
                if (tableIds.get(foreignTableName) == null) {

                    continue; // skip untracked foreign table
                }

                change.setTableId(tableIds.get(foreignTableName));
                change.setRecordId(rs.getInt(foreignKey));
                change.setChangeType(ChangeType.UPSERT);
                change.setLastUpdateTime(lastUpdateTs);
                change.addHint(Integer.toString(change.getTableId()));

                retval.add(change);
            }

            // Collect primary index
            //
            if (tableInfo.isSecondary() == false) {

                ChangeInfo change = new ChangeInfo();
                change.setTableId(tableInfo.getTableId());
                change.setRecordId(rs.getInt("id"));
                change.setChangeType(ChangeType.UPSERT);
                change.setLastUpdateTime(lastUpdateTs);

                retval.add(change);
            }
        }

        return retval;
    }

    /**
     * Uses select * so the foreign key columns and recId can be read by name from each deleted-row
     * record.
     */
    private PreparedStatement prepareDeletionQuery(Connection conn,
                                                   TableInfo tableInfo) throws Exception {

        // Query db for changes
        //
        StringBuffer sql = new StringBuffer();

        sql.append("select * from _DeletedRecords_").append(tableInfo.getTableName());
        sql.append(" where lastUpdateTs >= ? and lastUpdateTs <= ? ");

        String retval = sql.toString();

        logger.debug("Preparing tagging tracking query:\n" + retval);

        return conn.prepareStatement(retval);
    }


    /**
     * A deleted row is reported as DELETE for its own id unless the table is secondary, while each
     * tracked table it referenced through a foreign key is reported as UPSERT, since that parent
     * record still exists.
     */
    private Collection<ChangeInfo> getChangesDueToDeletes(Connection conn,
                                                          TableInfo tableInfo,
                                                          long startTime,
                                                          long endTime) throws Exception {

        Collection<ChangeInfo> retval = new ArrayList<ChangeInfo>();

        // Query db for changes
        //
        PreparedStatement query = prepareDeletionQuery(conn, tableInfo);

        query.setTimestamp(1, new Timestamp(startTime));
        query.setTimestamp(2, new Timestamp(endTime));

        ResultSet rs = query.executeQuery();

        // Collect changed ids
        //
        while (rs.next()) {

            Timestamp lastUpdateTs = rs.getTimestamp("lastUpdateTs");

            // Collect foreign keys
            //
            for (String foreignKey : tableInfo.getForeignKeys()) {

                // getInt returns 0 for SQL NULL as well as for a stored zero, so both are treated
                // as no reference.
                if (rs.getInt(foreignKey) == 0) {

                    continue; // skip empty foreign key
                }

                ChangeInfo change = new ChangeInfo();

                String foreignTableName = tableInfo.getForeignTable(foreignKey);
                if (tableIds.get(foreignTableName) == null) {

                    continue; // skip untracked foreign table
                }

                change.setTableId(tableIds.get(foreignTableName));
                change.setRecordId(rs.getInt(foreignKey));
                change.setChangeType(ChangeType.UPSERT);
                change.setLastUpdateTime(lastUpdateTs);
                change.addHint(Integer.toString(change.getTableId()));

                retval.add(change);
            }

            // Collect primary index
            //
            if (tableInfo.isSecondary() == false) {

                ChangeInfo change = new ChangeInfo();
                change.setTableId(tableInfo.getTableId());
                change.setRecordId(rs.getInt("recId"));
                change.setChangeType(ChangeType.DELETE);
                change.setLastUpdateTime(lastUpdateTs);

                retval.add(change);
            }
        }

        return retval;
    }

    /**
     * Builds an IN list of the quoted entity class names of the taggable tracked tables; e.g.
     * classes a.B and c.D give "... where ClassPathDictionary.classPath in ("a.B","c.D")". With no
     * taggable tracked table the list is empty, the statement fails to parse, and the caller logs
     * the SQLException and leaves the map unchanged.
     */
    private String constructMo2EntityMapIdQuery(Connection conn) {
        StringBuffer sql = new StringBuffer();

        sql.append("select MoTypeMap2entityCategory.id, classPath ");
        sql.append("from MoTypeMap2entityCategory ");
        sql.append("left join ClassPathDictionary on MoTypeMap2entityCategory.entityCategoryId = ClassPathDictionary.id ");
        sql.append("where ClassPathDictionary.classPath in (");

        boolean first = true;
        for (TableInfo tableInfo : trackedTables.values()) {

            if (tableInfo.isTaggable()) {

                if (first) {

                    first = false;

                } else {

                    sql.append(",");
                }

                sql.append("\"").append(tableInfo.getEntityClassName()).append("\"");
            }
        }

        sql.append(")");

        return sql.toString();
    }

    /**
     * Returns the first non-secondary tracked table with the given class name, or null. Hashtable
     * iteration order is unspecified, so when several tables match, which one wins does not follow
     * insertion order.
     */
    private Integer getTableIdByEntityClassName(String entityClassName) {

        Integer retval = null;
        for (TableInfo tableInfo : trackedTables.values()) {

            if (entityClassName.equals(tableInfo.getEntityClassName()) &&
                    (tableInfo.isSecondary() == false)) {

                retval = tableInfo.getTableId();
                break;
            }
        }

        return retval;
    }

    /**
     * Only adds or overwrites entries and never removes them, so ids for tables later untracked
     * remain; getChangesDueToTagging therefore also checks trackedTables. Ids whose class name
     * maps to no tracked non-secondary table are not stored.
     */
    private void updateTaggedObjectMo2EntityMapIdList() {

        Connection conn = openConnection(PLATFORM_DS_NAME);

        String sql = constructMo2EntityMapIdQuery(conn);

        try {

            logger.debug("mo2entityMapId query: \n" + sql);

            PreparedStatement query = conn.prepareStatement(sql);
            ResultSet rs = query.executeQuery();
            while (rs.next()) {

                Integer mo2entityMapId = rs.getInt(1);
                Integer tableId = getTableIdByEntityClassName(rs.getString(2));
                if (tableId != null) {
                    taggedObjectMo2EntityMapIds.put(mo2entityMapId, tableId);
                }
            }

        } catch (SQLException ex) {

            logger.error("Failed on query:\n" + sql, ex);

        } finally {

            SQLUtils.closeDbConnection(conn);
        }
    }

    /**
     * Lists the tagged object's row id, its mo2entityMapId and the tag row's stamp for tag rows
     * stamped in the window, restricted to the mapped ids; e.g. keys 4 and 9 give "in (4,9)". The
     * column order is read by position in getChangesDueToTagging. The WHERE conditions on
     * MO_METADATA_TAG columns drop MO_METADATA rows that have no tag row, as an inner join would.
     */
    private String constructTaggingQuery() throws Exception {

        boolean first = true;
        StringBuffer sql = new StringBuffer();

        sql.append("select entityRowId, mo2entityMapId, ");
        sql.append("MO_METADATA_TAG._lastUpdateTs_ from MO_METADATA ");
        sql.append("left join MO_METADATA_TAG ");
        sql.append("on MO_METADATA.id = MO_METADATA_TAG.taggedObjects_id ");
        sql.append("where MO_METADATA_TAG._lastUpdateTs_ >= ? ");
        sql.append("and MO_METADATA_TAG._lastUpdateTs_ <= ? ");
        sql.append("  and mo2entityMapId in (");

        for (Integer mo2entityMapId : taggedObjectMo2EntityMapIds.keySet()) {

            if (first) {

                first = false;

            } else {

                sql.append(",");
            }

            sql.append(mo2entityMapId);
        }

        sql.append(")");
        String retval = sql.toString();

        logger.debug("Preparing tagging tracking query:\n" + retval);

        return retval;
    }

    /**
     * Same shape as the tagging query but reads removed tag links. fromId holds the old
     * taggedObjects_id copied by the trigger, so it joins to MO_METADATA.id, and untagging is
     * reported as an update of the tagged object.
     */
    private String constructUntaggingQuery() throws Exception {

        boolean first = true;
        StringBuffer sql = new StringBuffer();

        sql.append("select entityRowId, mo2entityMapId, ");
        sql.append("_DeletedRecords_MO_METADATA_TAG.lastUpdateTs ");
        sql.append("from MO_METADATA left join _DeletedRecords_MO_METADATA_TAG ");
        sql.append("on MO_METADATA.id = _DeletedRecords_MO_METADATA_TAG.fromId ");
        sql.append("where _DeletedRecords_MO_METADATA_TAG.lastUpdateTs >= ? ");
        sql.append("  and _DeletedRecords_MO_METADATA_TAG.lastUpdateTs <= ? ");
        sql.append("  and mo2entityMapId in (");

        for (Integer mo2entityMapId : taggedObjectMo2EntityMapIds.keySet()) {

            if (first) {

                first = false;

            } else {

                sql.append(",");
            }

            sql.append(mo2entityMapId);
        }

        sql.append(")");

        String retval = sql.toString();
        logger.debug("Preparing tagging tracking query:\n" + retval);

        return retval;
    }

    /**
     * Existence check with only a lower bound, so it can return true when the only stamped rows
     * lie after endTime; the full query then simply returns nothing.
     */
    private boolean taggingDetected(Connection conn, long startTime) throws Exception {

        String selectSql = "select 1 from MO_METADATA_TAG where _lastUpdateTs_ >= ? limit 1";
        PreparedStatement query = conn.prepareStatement(selectSql);

        query.setTimestamp(1, new Timestamp(startTime));

        ResultSet rs = query.executeQuery();

        return rs.next();
    }

    /**
     * Lower-bound-only existence check on the deleted tag links, mirroring taggingDetected.
     */
    private boolean untaggingDetected(Connection conn, long startTime) throws Exception {

        String selectSql = "select 1 from _DeletedRecords_MO_METADATA_TAG " +
                "where lastUpdateTs >= ? limit 1";
        PreparedStatement query = conn.prepareStatement(selectSql);

        query.setTimestamp(1, new Timestamp(startTime));

        ResultSet rs = query.executeQuery();

        return rs.next();
    }

    /**
     * Runs the tagging and untagging queries only when their existence checks find rows. Each
     * result row becomes an UPSERT with hint "TAG" on the tracked table mapped from its
     * mo2entityMapId. When that table is an index child and not secondary, the search engine
     * supplies the child document uuids; each is split into a row id and a category, and an UPSERT
     * for that row id is added for every non-secondary table in the category's search unit.
     */
    private Collection<ChangeInfo> getChangesDueToTagging(Connection conn,
                                                          long startTime,
                                                          long endTime) throws Exception {

        Collection<ChangeInfo> retval = new ArrayList<ChangeInfo>();

        // Generate sql queries
        //
        ArrayList<String> sqls = new ArrayList<String>();
        if (taggingDetected(conn, startTime)) {

            sqls.add(constructTaggingQuery());
        }
        if (untaggingDetected(conn, startTime)) {

            sqls.add(constructUntaggingQuery());
        }

        for (String sql : sqls) {

            PreparedStatement query = conn.prepareStatement(sql);
            query.setTimestamp(1, new Timestamp(startTime));
            query.setTimestamp(2, new Timestamp(endTime));

            ResultSet rs = query.executeQuery();
            while (rs.next()) {

                // Extract changed ids
                //
                Integer entityRowId = rs.getInt(1);
                Integer mo2entityMapId = rs.getInt(2);
                Timestamp lastUpdateTs = rs.getTimestamp(3);

                // ChangeInfo to the tagged object's table
                //
                Integer taggedTableId = taggedObjectMo2EntityMapIds.get(mo2entityMapId);
                // The map is never pruned, so ids of tables no longer registered are skipped here.
                if (taggedTableId == null || trackedTables.get(taggedTableId) == null) {

                    continue; // skip mapping without a tracked table
                }
                ChangeInfo change = new ChangeInfo();
                change.setTableId(taggedTableId);
                change.setRecordId(entityRowId);
                change.setChangeType(ChangeType.UPSERT);
                change.setLastUpdateTime(lastUpdateTs);
                change.addHint("TAG");

                retval.add(change);

                // ChangeInfo to the child documents of the tagged object
                //
                TableInfo tableInfo = trackedTables.get(change.getTableId());
                if (tableInfo.isIndexChild() && !tableInfo.isSecondary()) {

                    Collection<String> uuids = searchEngine.getChildUuid(tableInfo, entityRowId.toString());
                    for (String uuid : uuids) {

                        int childRowId = ACLUtilities.toId(uuid);
                        String childObjType = ACLUtilities.toCategory(uuid);

                        SearchDocumentInfo childDoc = searchEngine.getSearchIndexSpec()
                                .getParsedDoc().get(childObjType);

                        // The same child row id is applied to every non-secondary table of the
                        // child document's search unit.
                        for (String table : childDoc.getSearchUnit().keySet()) {

                            TableInfo childinfo = searchEngine.getSearchIndexSpec().getTrackTables()
                                    .get(table);
                            if (!childinfo.isSecondary()) {

                                ChangeInfo childchange = new ChangeInfo();
                                childchange.setTableId(childinfo.getTableId());
                                childchange.setRecordId(childRowId);
                                childchange.setChangeType(ChangeType.UPSERT);
                                childchange.setLastUpdateTime(lastUpdateTs);
                                childchange.addHint("TAG");

                                retval.add(childchange);
                            }
                        }
                    }
                }
            }
        }

        return retval;
    }

    // ==============================================================================
    // Helper methods
    // ==============================================================================

    private Connection openConnection(String dsName) {

        // Failures are logged and turned into null instead of an exception; the probe and schema
        // methods check for null before using the connection.
        Connection conn = null;

        try {

            conn = SQLUtils.openDbConnection(dsName);

        } catch (Exception ex) {

            logger.error("Unable to open db connection to ds: " + dsName, ex);
        }

        return conn;
    }

    /**
     * An interrupt ends only the current sleep; the calling poll loop then carries on.
     */
    private void sleep(long msec) {
        try {

            Thread.sleep(msec);

        } catch (InterruptedException ex) {

            logger.debug("Sleep interrupted");
        }
    }

    /**
     * A null collection is accepted. The first pass rejects any invalid entry and keys each table
     * by uniqueName and by fullName: if both keys are new the table is recorded, if both were seen
     * it is taken as a repeat, and if only one was seen the id and name disagree and false is
     * returned. E.g. T1 with (u1, f1) followed by T2 with (u2, f1) fails. The second pass applies
     * the same test to already tracked tables.
     */
    private boolean validateTableInfos(Collection<TableInfo> tableInfos) {

        if (tableInfos != null) {

            Map<String, String> tableNameMap = new Hashtable<String, String>();
            Map<String, Integer> tableIdMap = new Hashtable<String, Integer>();

            for (TableInfo tableInfo : tableInfos) {

                if (tableInfo.isValid() == false) {

                    logger.error("Invalid table info: " + tableInfo.toString());
                    return false;
                }

                String tableName = tableNameMap.get(tableInfo.uniqueName());
                Integer tableId = tableIdMap.get(tableInfo.fullName());

                if ((tableName == null) && (tableId == null)) {

                    // Collect valid table info
                    //
                    tableNameMap.put(tableInfo.uniqueName(), tableInfo.getTableName());
                    tableIdMap.put(tableInfo.fullName(), tableInfo.getTableId());

                } else if ((tableName == null) && (tableId != null)) {

                    // A table id cannot correspond to two table names
                    //
                    logger.error("Duplicate table id with different table name: " +
                            tableInfo.toString());

                    return false;

                } else if ((tableId == null) && (tableName != null)) {

                    // A table name cannot correspond to two table ids
                    //
                    logger.error("Duplicate table name with different table id: " +
                            tableInfo.toString());

                    return false;
                }
            }

            // Validate against existing tables to make sure there is no conflict
            //
            for (TableInfo tableInfo : this.trackedTables.values()) {

                String tableName = tableNameMap.get(tableInfo.uniqueName());
                Integer tableId = tableIdMap.get(tableInfo.fullName());

                if ((tableName == null) && (tableId == null)) {

                    // Collect valid table info
                    //
                    tableNameMap.put(tableInfo.uniqueName(), tableInfo.getTableName());

                } else if ((tableName == null) && (tableId != null)) {

                    // A table id cannot correspond to two table names
                    //
                    logger.error("Duplicate table id with different table name " +
                            "in the tracked tables: " +
                            tableInfo.toString());

                    return false;

                } else if ((tableId == null) && (tableName != null)) {

                    // A table name cannot correspond to two table ids
                    //
                    logger.error("Duplicate table id with different table name " +
                            "in the tracked tables: " +
                            tableInfo.toString());

                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Enables TAG and MO_METADATA_TAG tracking without registering them, so their own rows never
     * produce upsert or delete changes; they are read only through the tagging queries. Enabling
     * results are ignored.
     */
    private void trackTaggingAndPermissionLabel() {

        // Turn on hidden _lastUpdateTs_ and delete records table for tag
        //
        TableInfo tagTable = getTagTableInfo();
        if (isTableTrackingEnabled(tagTable) == false) {

            enableTableTracking(tagTable);
        }

        // Turn on hidden _lastUpdateTs_ and delete records table for MO_METADATA_TAG
        //
        TableInfo tagAssocTable = getMOMetadataTagTableInfo();
        if (isTableTrackingEnabled(tagAssocTable) == false) {

            enableTableTracking(tagAssocTable);
        }
    }

    /**
     * Builds a new description on each call; callers compare it by table id, not by identity.
     */
    private TableInfo getTagTableInfo() {

        TableInfo tagTable = new TableInfo();

        tagTable.setDsName(PLATFORM_DS_NAME);
        tagTable.setRbac(false);
        tagTable.setSecondary(false);
        tagTable.setTableId(TAG_TABLE_ID);
        tagTable.setTableName(TAG_TABLE_NAME);
        tagTable.setTaggable(false);

        return tagTable;
    }

    /**
     * Association table whose two key columns become fromId and toId of its deletion table, with
     * fromId holding taggedObjects_id, the column the untagging query joins to MO_METADATA.id.
     * Marked secondary.
     */
    private TableInfo getMOMetadataTagTableInfo() {

        TableInfo tagAssocTable = new TableInfo();

        tagAssocTable.setDsName(PLATFORM_DS_NAME);
        tagAssocTable.setRbac(false);
        tagAssocTable.setSecondary(true);
        tagAssocTable.setTableId(TAG_ASSOC_TABLE_ID);
        tagAssocTable.setTableName(TAG_ASSOC_TABLE_NAME);
        tagAssocTable.setTaggable(false);
        tagAssocTable.setAssociationTable(true);
        tagAssocTable.setKeyColumnNames(new String[]{"taggedObjects_id", "tags_id"});

        return tagAssocTable;
    }
}
