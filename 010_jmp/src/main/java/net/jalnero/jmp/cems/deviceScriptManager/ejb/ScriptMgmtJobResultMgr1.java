/*
 * Reads the results of a script job by its id. They come back either as one whole collection, as a
 * page chosen by a PagingContext, or as a single String.
 */
package net.jalnero.jmp.cems.deviceScriptManager.ejb;

import java.util.Collection;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO;

public interface ScriptMgmtJobResultMgr1 {
    public Collection<ScriptMgmtJobResultMO> getScriptMgmtJobResults(
            int deviceScriptJobId);
    public PagingResult<ScriptMgmtJobResultMO> getScriptMgmtJobResults(
            int deviceScriptJobId, PagingContext pagingContext);
    public String getScriptResults(int deviceScriptJobId);
}
