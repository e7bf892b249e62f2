/*
 * Static BaseX helpers that load a whole XML string as a database, reload it, drop it, list
 * databases and test whether one exists. Each method uses a fresh Context and closes it in a
 * finally block where it opens anything. createOrUpdateDB delegates to BaseXDatabaseManager, so it
 * gets that class's per-name lock and its Check/Replace storage. The createDB and updateDB defined
 * here instead rebuild the database from the XML with CreateDB and take no lock.
 */
package net.jalnero.jmp.apps.utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.basex.core.BaseXException;
import org.basex.core.Context;
import org.basex.core.cmd.Close;
import org.basex.core.cmd.CreateDB;
import org.basex.core.cmd.DropDB;
import org.basex.core.cmd.Open;
import org.basex.core.cmd.XQuery;
import org.basex.util.list.StringList;

public abstract class DeviceConfigViewerManager {


        private static Logger logger = Logger.getLogger(DeviceConfigViewerManager.class);
        public static final String SCHEMA_FILTER_SUFFIX = "_schema_filter";
        public static final String SCHEMA_INFO_SUFFIX = "_schema_info";


    /**
     * Calls BaseXDatabaseManager.createDB, not this class's createDB, so the XML is stored as the
     * document "<name>.xml" inside the database.
     */
    public static boolean createOrUpdateDB(String database, String configXML) {

        return BaseXDatabaseManager.createDB(database, configXML);
    }

    public static boolean createDB(String databaseName, String configXML) {
        // getBytes() with no argument encodes using the platform default charset, so non-ASCII
        // content depends on the JVM's settings.
        InputStream bais = new ByteArrayInputStream(configXML.getBytes());
        Context ctx = new Context();
        CreateDB open = new CreateDB(databaseName);
        open.setInput(bais);

        try {
            open.execute(ctx);
        } catch(BaseXException e) {
            logger.error("Failed to create database for the XML due to: " + e.getMessage());
            return false;
        } finally {
            try {
                closeDB(ctx);
            } catch (BaseXException e) {
                logger.error("Failed to close the DB due to: " + e.getMessage());
            }
        }
        return true;
    }

    /**
     * Opens the database first, so a missing database makes open throw and the method returns
     * false before CreateDB runs. When it exists, CreateDB with the same name rebuilds it from
     * configXML. Failures are logged at debug level only.
     */
    public static boolean updateDB(String databaseName, String configXML) {
        InputStream bais = new ByteArrayInputStream(configXML.getBytes());
        Context ctx = new Context();
        Open open = new Open(databaseName);
        CreateDB replace = new CreateDB(databaseName);
        replace.setInput(bais);

        try {
            open.execute(ctx);
            replace.execute(ctx);
        } catch(BaseXException e) {
            logger.debug(" Failed to update database due to: " + e.getMessage());
            return false;
        } finally {
            try {
                closeDB(ctx);
            } catch (BaseXException e) {
                logger.error("Failed to close the DB due to: " + e.getMessage());
            }

        }

        return true;
    }

    /**
     * Unlike BaseXDatabaseManager.removeDB, this does not touch that class's lock map.
     */
    public static boolean removeDB(String databseName) {
        Context ctx = new Context();
        DropDB dropDb = new DropDB(databseName);

        try {
            dropDb.execute(ctx);
            return true;
        } catch (BaseXException e) {
            logger.error("Failed to drop database due to: " + e.getMessage());
            return false;
        }
    }
    /**
     * Returns the database names BaseX lists for a fresh Context.
     */
    public static List<String> getAllDatabases() {
        List<String> resultList = new ArrayList<String>();
        Context ctx = new Context();
        StringList list = org.basex.core.cmd.List.list(ctx);
        String[] results = list.toArray();
        for(String db: results) {
            resultList.add(db);
        }
        return resultList;

    }
    public static XQuery getQuery(String query) {
        return new XQuery(query);

    }


    private static void closeDB(Context ctx) throws BaseXException {
        Close close = new Close();
        close.execute(ctx);
    }

    /**
     * Checks if DB created.
     *
     * @param databaseName the database name
     * @return true, if DB is created; false, otherwise.
     */
    public static boolean isDBCreated(String databaseName) {
       Context ctx = new Context();
       Open database = new Open(databaseName);

       try {
           database.execute(ctx);
           return true;
       } catch(BaseXException e) {
           return false;
       } finally {
           try {
               closeDB(ctx);
           } catch(BaseXException e) {

           }
       }
    }
}
