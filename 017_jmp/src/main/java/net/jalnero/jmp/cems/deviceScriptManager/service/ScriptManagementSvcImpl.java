/*
 * Serves script records and device jobs over REST. Each endpoint looks up the ScriptRepository EJB
 * again through locateEJB and loads a script by id with script(), which passes the lookup through
 * found. Records become Script DTOs whose uri is the fixed prefix plus the id. Adding a script
 * stores the basic record first and then a contents row linked to the stored record, so those two
 * repository calls must stay in that order. Deletion goes to the scheduler EJB and is answered
 * with a Task holding the job id. The six device operations all go through run, which converts the
 * request entries and hands them to ScriptJobs.run; changes are audited only after the repository
 * or scheduler call has returned.
 */
package net.jalnero.jmp.cems.deviceScriptManager.service;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.ws.rs.Path;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptRepository;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptRepositoryScheduler;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDataMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtMO;
import net.jalnero.jmp.cems.deviceScriptManager.service.ScriptJobs.Operation;
import net.jalnero.jmp.cems.deviceScriptManager.service.dto.v1.Script;
import net.jalnero.jmp.cems.deviceScriptManager.service.dto.v1.ScriptMgmts;
import net.jalnero.jmp.cems.deviceScriptManager.service.dto.v1.ScriptResults;
import net.jalnero.jmp.cems.deviceScriptManager.service.dto.v1.Scripts;
import net.jalnero.jmp.cmp.async.Task;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.parsers.common.UriContext;
import net.jalnero.jmp.websvc.common.DtoCopier;
import net.jalnero.jmp.websvc.common.RestServiceRoot;

import org.jboss.resteasy.spi.ResteasyProviderFactory;

/**
 * The script-management REST service: the scripts of ScriptRepositoryEJB with their contents and verification
 * results, adding and editing them, deleting them as jobs of ScriptRepositorySchedulerEJB, and the operations on
 * devices (ScriptJobs).
 */
@Path("/space/script-management")
@XmlRootElement(name = "script-management")
public class ScriptManagementSvcImpl extends RestServiceRoot implements ScriptManagementSvc {
    /**
     * Prefix of every returned script's uri; dto appends the numeric id, so script 7 gets
     * ".../scripts/7".
     */
    private static final String SCRIPTS = "/api/space/script-management/scripts/";

    /**
     * Looked up on each call, not cached, so every repository use in a method repeats locateEJB;
     * addScript does it twice.
     */
    private ScriptRepository scripts() {
        return locateEJB(ScriptRepository.class, "ScriptRepositoryEJB", "ScriptRepository");
    }

    /**
     * Every endpoint that takes an id resolves it here, so the missing case is handled in one
     * place by found, labelled for example "Script 12".
     */
    private ScriptMO script(int id) {
        return found(scripts().getScriptByID(id), "Script " + id);
    }

    private static PagingContext paging(UriContext uriContext) {
        // An explicit context wins; otherwise the one RESTEasy holds for the current request is
        // used, so callers may pass null.
        UriContext uri = uriContext != null ? uriContext : ResteasyProviderFactory.getContextData(UriContext.class);
        // Falls back to a new PagingContext when neither source has paging, so repository calls
        // never get a null context from here.
        return uri == null || uri.getPagingCtxt() == null ? new PagingContext() : uri.getPagingCtxt();
    }

    /**
     * DtoCopier fills the matching properties; the uri is not on the record, so it is added
     * afterwards.
     */
    private static Script dto(ScriptMO mo) {
        Script script = DtoCopier.copy(mo, Script.class);
        script.setUri(SCRIPTS + mo.getId());
        return script;
    }

    @Override
    public ScriptManagementSvc getRoot() {
        return this;
    }

    /** Records the script and its first revision with the given contents. */
    @Override
    public Script addScript(Script script, UriContext uriContext) {
        // Name and contents are required because the contents become the first revision's bytes
        // and both size fields; type, format and comments are copied as given, null included.
        if (script == null || script.getScriptName() == null || script.getScriptContents() == null) {
            throwWebApplicationException(Response.Status.BAD_REQUEST, "scriptName and scriptContents are required");
        }
        // Size is counted in UTF-8 bytes, not characters: "héllo" is 5 characters but 6 bytes, and
        // 6 is stored as both scriptSize and the revision size.
        byte[] data = script.getScriptContents().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        ScriptMO mo = new ScriptMO();
        mo.setScriptName(script.getScriptName());
        mo.setType(script.getType());
        mo.setFormat(script.getFormat());
        mo.setComments(script.getComments());
        mo.setScriptSize(data.length);
        // A new script always starts at revision "1.0", and the contents row below is given the
        // same version string.
        mo.setLastestRevision("1.0");
        mo.setCreateTime(new Timestamp(System.currentTimeMillis()));
        // Creation and last-update times share one timestamp, which the contents row also reuses
        // as its creation time.
        mo.setLastUpdateTime(mo.getCreateTime());
        try {
            // The returned record replaces mo, so the contents row points at the stored script
            // rather than the unsaved object built above.
            mo = scripts().addDeviceScirptBasicInfo(mo, uriContext == null ? null : uriContext.getApicontext());
            ScriptDataMO contents = new ScriptDataMO();
            contents.setScriptMO(mo);
            contents.setVersion("1.0");
            contents.setComments(script.getComments());
            contents.setScriptData(data);
            contents.setSize(data.length);
            contents.setCreateOrModifiedTime(mo.getCreateTime());
            // Second step, reached only after the basic record was stored, and sent with the same
            // API context as the first call.
            scripts().addScriptContentsAndDetails(contents, uriContext == null ? null : uriContext.getApicontext());
        } catch (Exception e) {
            // A failure in either step is answered as 409 Conflict whose body is just the
            // exception's message.
            throw new WebApplicationException(Response.status(Response.Status.CONFLICT).entity(e.getMessage()).build());
        }
        // Audited only after both steps succeed, naming the stored script.
        addModifiedObjectToAuditLog(mo, "Add script " + mo.getScriptName());
        return dto(mo);
    }

    @Override
    public Scripts getAllScripts(UriContext uriContext) {
        // The same context object is read again after the query for its total record count.
        PagingContext paging = paging(uriContext);
        List<ScriptMO> all;
        try {
            all = scripts().getAllScripts(paging);
        } catch (Exception e) {
            throw new WebApplicationException(e);
        }
        // List entries carry only the id, as text, and the name; contents and other fields need
        // getScriptByID.
        Collection<Scripts.Script> list = new ArrayList<Scripts.Script>();
        for (ScriptMO mo : all) {
            Scripts.Script s = new Scripts.Script();
            s.setId(String.valueOf(mo.getId()));
            s.setScriptName(mo.getScriptName());
            list.add(s);
        }
        Scripts scripts = new Scripts();
        scripts.setScripts(list);
        // The total is never below the rows returned: if totalRecords stays 0 but 3 rows came
        // back, 3 is reported.
        scripts.setTotalSize(Math.max(paging.getTotalRecords(), list.size()));
        return scripts;
    }

    /** Changes what a script's record holds (its comments, type and format). */
    @Override
    public Script editScript(int id, Script script, UriContext uriContext) {
        // An unknown id fails before the body is read; fields left null in the request keep their
        // stored values, so partial updates work, and the name is never changed here.
        ScriptMO mo = script(id);
        if (script.getComments() != null) {
            mo.setComments(script.getComments());
        }
        if (script.getType() != null) {
            mo.setType(script.getType());
        }
        if (script.getFormat() != null) {
            mo.setFormat(script.getFormat());
        }
        // The repository takes a list, so the single record is wrapped in a one-element list.
        scripts().modifyScript(Collections.singletonList(mo), uriContext == null ? null : uriContext.getApicontext());
        addModifiedObjectToAuditLog(mo, "Modify script " + mo.getScriptName());
        // Reloaded so the answer shows what was stored rather than the local object.
        return dto(script(id));
    }

    @Override
    public Script getScriptByID(int id) {
        return dto(script(id));
    }

    @Override
    public Task deleteScript(int id, ScheduleContext scheduleContext) {
        // Resolved first so an unknown id fails before any job is scheduled, and so the audit
        // entry can name the script.
        ScriptMO mo = script(id);
        ScriptRepositoryScheduler scheduler = locateEJB(ScriptRepositoryScheduler.class, "ScriptRepositorySchedulerEJB", "ScriptRepositoryScheduler");
        JobInfoTO job;
        try {
            // Without a schedule context the job gets a new default ScheduleContext.
            job = scheduler.runDeleteDeviceScripts(Collections.singletonList(mo), scheduleContext != null ? scheduleContext : new ScheduleContext());
        } catch (Exception e) {
            throw new WebApplicationException(Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(e.getMessage()).build());
        }
        Task task = new Task();
        // The job is passed through found before its id is read; the Task carries only that id.
        task.setId(found(job, "Delete job of script " + id).getId());
        // Audited when the delete job is created, not when the deletion finishes.
        addModifiedObjectToAuditLog(mo, "Delete script " + mo.getScriptName());
        return task;
    }

    @Override
    public Script getScriptDataByScriptId(Integer id) {
        // Metadata comes from the record and contents from the data row; both lookups go through
        // found.
        Script script = dto(script(id));
        try {
            ScriptDataMO data = found(scripts().getScriptDataByScriptId(id), "Contents of script " + id);
            // Decoded as UTF-8, the same encoding addScript used to store the bytes.
            script.setScriptContents(new String(data.getScriptData(), java.nio.charset.StandardCharsets.UTF_8));
        } catch (WebApplicationException e) {
            throw e;
        } catch (Exception e) {
            throw new WebApplicationException(e);
        }
        return script;
    }

    @Override
    public ScriptResults getAllScriptVerificationResults(int id, UriContext uriContext) {
        // Called only to check the script exists; the record itself is not used.
        script(id);
        List<ScriptMgmtJobResultMO> all;
        try {
            // The repository returns one page of results for all scripts and filtering by id
            // happens below, so a page may hold fewer of this script's results than its size, or
            // none.
            all = scripts().getAllScriptVerificationResults(paging(uriContext));
        } catch (Exception e) {
            throw new WebApplicationException(e);
        }
        Collection<ScriptResults.ScriptResult> list = new ArrayList<ScriptResults.ScriptResult>();
        for (ScriptMgmtJobResultMO r : all) {
            if (r.getScriptID() == id) {
                ScriptResults.ScriptResult result = DtoCopier.copy(r, ScriptResults.ScriptResult.class);
                result.setScriptID(r.getScriptID());
                list.add(result);
            }
        }
        ScriptResults results = new ScriptResults();
        results.setJobResults(list);
        // The total is the count kept from this page after filtering, not a count across all
        // pages.
        results.setTotalSize(list.size());
        return results;
    }

    /**
     * Shared by the six v1 operation endpoints; a null body or list gives an empty entry list,
     * which is still passed to ScriptJobs.run.
     */
    private static Task run(Operation operation, ScriptMgmts mgmts, ScheduleContext context) {
        List<ScriptMgmtMO> entries = new ArrayList<ScriptMgmtMO>();
        if (mgmts != null && mgmts.getScriptMgmts() != null) {
            for (ScriptMgmts.ScriptMgmt m : mgmts.getScriptMgmts()) {
                // v1 carries the selected version as a non-text value, turned into text with
                // String.valueOf; a missing version stays null rather than becoming "null".
                entries.add(ScriptJobs.entry(m.getScriptId(), m.getScriptVersionSelected() == null ? null : String.valueOf(m.getScriptVersionSelected()),
                        m.getDeviceId(), params(m.getScriptParams())));
            }
        }
        return ScriptJobs.run(operation, entries, context);
    }

    /** The name/value pairs of a request's script parameters. */
    public static List<String[]> params(List<ScriptMgmts.ScriptParams> params) {
        List<String[]> list = new ArrayList<String[]>();
        if (params != null) {
            for (ScriptMgmts.ScriptParams p : params) {
                list.add(new String[] {p.getParamName(), p.getParamValue()});
            }
        }
        return list;
    }

    @Override
    public Task runProcessScriptsOnDevices_deploy(ScriptMgmts scriptMgmts, ScheduleContext scheduleContext) {
        return run(Operation.DEPLOY, scriptMgmts, scheduleContext);
    }

    @Override
    public Task runProcessScriptsOnDevices_execute(ScriptMgmts scriptMgmts, ScheduleContext scheduleContext) {
        return run(Operation.EXECUTE, scriptMgmts, scheduleContext);
    }

    @Override
    public Task runProcessScriptsOnDevices_enable(ScriptMgmts scriptMgmts, ScheduleContext schdlctx) {
        return run(Operation.ENABLE, scriptMgmts, schdlctx);
    }

    @Override
    public Task runProcessScriptsOnDevices_disable(ScriptMgmts scriptMgmts, ScheduleContext schdlctx) {
        return run(Operation.DISABLE, scriptMgmts, schdlctx);
    }

    @Override
    public Task runProcessScriptsOnDevices_verify(ScriptMgmts scriptMgmts, ScheduleContext schdlctx) {
        return run(Operation.VERIFY, scriptMgmts, schdlctx);
    }

    @Override
    public Task runProcessScriptsOnDevices_remove(ScriptMgmts scriptMgmts, ScheduleContext schdlctx) {
        return run(Operation.REMOVE, scriptMgmts, schdlctx);
    }
}
