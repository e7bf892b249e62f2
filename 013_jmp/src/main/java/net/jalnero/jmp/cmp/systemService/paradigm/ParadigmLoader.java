/*
 * Joins the app data and host init contracts and adds initDB, given a database name and path.
 */
package net.jalnero.jmp.cmp.systemService.paradigm;

import net.jalnero.jmp.cmp.system.AppDataInit;
import net.jalnero.jmp.cmp.system.AppHostInit;

public interface ParadigmLoader extends AppDataInit, AppHostInit {
    void initDB(String dbName, String dbPath);
}
