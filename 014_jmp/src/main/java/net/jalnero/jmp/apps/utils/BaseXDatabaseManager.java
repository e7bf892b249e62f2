/*
 * Static helpers that store one XML document per named BaseX database, list databases, and test
 * whether one exists. Each call uses its own BaseX Context and closes it afterward. createDB takes
 * a lock object kept per database name in lockMap, so concurrent writes to the same database run
 * one at a time while different databases proceed in parallel. removeDB drops the lock entry once
 * the database is gone.
 */
package net.jalnero.jmp.apps.utils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.log4j.Logger;
import org.basex.core.BaseXException;
import org.basex.core.Context;
import org.basex.core.cmd.Check;
import org.basex.core.cmd.Close;
import org.basex.core.cmd.DropDB;
import org.basex.core.cmd.Open;
import org.basex.core.cmd.Replace;
import org.basex.core.cmd.XQuery;
import org.basex.util.list.StringList;

public abstract class BaseXDatabaseManager  {


    private static final Logger LOGGER = Logger.getLogger(BaseXDatabaseManager.class);
    public static final String SCHEMA_FILTER_SUFFIX = "_schema_filter";
    public static final String SCHEMA_INFO_SUFFIX = "_schema_info";
    public static final String XML_EXTENSION = ".xml";

    /**
     * Maps a database name to the monitor used by createDB; getObject and removeObject are
     * synchronized so two callers never get different lock objects for the same name.
     */
    private static Hashtable<String, Object> lockMap = new Hashtable<String, Object>();

    private synchronized static Object getObject(String database)	{
        Object obj = lockMap.get(database);
        if(obj == null)	{
            obj = new Object();
            lockMap.put(database, obj);
        }
        return obj;
    }

    private synchronized static Object removeObject(String database)	{
        return lockMap.remove(database);
    }


    /**
     * Create and update share one path, because createDB both creates a missing database and
     * replaces its document.
     */
    public static boolean createOrUpdateDB(String database, String configXML) {
        return createDB(database, configXML);
    }

    /**
     * Example: ("dev1", xml) locks on the "dev1" object, runs Check on "dev1", which opens the
     * database or creates it if missing, then Replace stores xml as the document "dev1.xml".
     * Failures are logged and return false; the context is closed in every case.
     */
    public static boolean createDB(String databaseName, String configXML) {
        Context ctx = new Context();
        Object obj = getObject(databaseName);

        synchronized (obj) {
            Check check = new Check(databaseName);
            Replace rep =  new Replace(databaseName + XML_EXTENSION, configXML);

            try {
                check.execute(ctx);
                rep.execute(ctx);
            } catch(BaseXException e) {
                LOGGER.error("Failed to create database for the XML due to: " + e.getMessage());
                return false;
            } finally {
                try {
                    closeDB(ctx);
                } catch (BaseXException e) {
                    LOGGER.error("Failed to close the DB due to: " + e.getMessage());
                }
            }

            return true;
        }
    }

    /**
     * Removing the lock entry only after a successful drop means a later createDB for the same
     * name gets a new lock object.
     */
    public static boolean removeDB(String databaseName) {
        Context ctx = new Context();
        DropDB dropDb = new DropDB(databaseName);

        try {
            dropDb.execute(ctx);
            removeObject(databaseName);
            return true;
        } catch (BaseXException e) {
            LOGGER.error("Failed to drop database " + databaseName +" due to: " + e.getMessage());
            return false;
        }
    }
    /**
     * Returns the names BaseX lists for a new Context; an empty list means no databases.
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


    /**
     * Closes whatever database the context has open; createDB and isDBCreated call it in finally
     * blocks.
     */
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
