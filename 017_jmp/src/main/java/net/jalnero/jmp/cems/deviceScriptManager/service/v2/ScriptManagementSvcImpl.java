/*
 * Serves the v2 device operations on scripts: each of the six endpoints names an Operation and
 * passes its request to run. run turns each request entry into a ScriptMgmtMO through
 * ScriptJobs.entry and starts the job with ScriptJobs.run. Parameter pairs come from the v1
 * service's public params method, so both versions convert parameters identically and only the
 * handling of the version differs.
 */
package net.jalnero.jmp.cems.deviceScriptManager.service.v2;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.Path;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtMO;
import net.jalnero.jmp.cems.deviceScriptManager.service.ScriptJobs;
import net.jalnero.jmp.cems.deviceScriptManager.service.ScriptJobs.Operation;
import net.jalnero.jmp.cems.deviceScriptManager.service.dto.v2.ScriptMgmts;
import net.jalnero.jmp.cmp.async.Task;

/**
 * Version 2 of the script operations on devices (the script version given as text), served beside version 1 at the
 * script-management root and told apart by the media types.
 */
@Path("/space/script-management")
public class ScriptManagementSvcImpl implements ScriptManagementSvc {

    /**
     * A null body or list gives an empty entry list that is still submitted, and the schedule
     * context is handed on as received, null included.
     */
    private static Task run(Operation operation, ScriptMgmts mgmts, ScheduleContext context) {
        List<ScriptMgmtMO> entries = new ArrayList<ScriptMgmtMO>();
        if (mgmts != null && mgmts.getScriptMgmts() != null) {
            for (ScriptMgmts.ScriptMgmt m : mgmts.getScriptMgmts()) {
                // The text version goes to ScriptJobs.entry without conversion, so a missing
                // version stays null, the same as in v1.
                entries.add(ScriptJobs.entry(m.getScriptId(), m.getScriptVersionSelected(), m.getDeviceId(),
                        net.jalnero.jmp.cems.deviceScriptManager.service.ScriptManagementSvcImpl.params(m.getScriptParams())));
            }
        }
        return ScriptJobs.run(operation, entries, context);
    }

    @Override
    public Task runProcessScriptsOnDevices_deploy_v2(ScriptMgmts param, ScheduleContext context) {
        return run(Operation.DEPLOY, param, context);
    }

    @Override
    public Task runProcessScriptsOnDevices_disable_v2(ScriptMgmts param, ScheduleContext context) {
        return run(Operation.DISABLE, param, context);
    }

    @Override
    public Task runProcessScriptsOnDevices_enable_v2(ScriptMgmts param, ScheduleContext context) {
        return run(Operation.ENABLE, param, context);
    }

    @Override
    public Task runProcessScriptsOnDevices_remove_v2(ScriptMgmts param, ScheduleContext context) {
        return run(Operation.REMOVE, param, context);
    }

    @Override
    public Task runProcessScriptsOnDevices_execute_v2(ScriptMgmts param, ScheduleContext context) {
        return run(Operation.EXECUTE, param, context);
    }

    @Override
    public Task runProcessScriptsOnDevices_verify_v2(ScriptMgmts param, ScheduleContext context) {
        return run(Operation.VERIFY, param, context);
    }
}
