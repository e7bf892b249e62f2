/*
 * Loads paradigm data at startup and can set up a database or rebuild the paradigm cache.
 */
package net.jalnero.jmp.cmp.systemService.paradigm;

import net.jalnero.jmp.cmp.system.AppDataInit;
import net.jalnero.jmp.cmp.system.AppHostInit;

public interface ParadigmLoader extends AppDataInit,AppHostInit
{
	void initDB(String dbname,String dburl);
	void reloadParadigmCache();
}
