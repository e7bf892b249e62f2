/*
 * Declares a REST resource for scripts with create, read, update and delete under /scripts, plus
 * bulk actions (deploy, execute, enable, disable, verify, remove) that each take a ScriptMgmts
 * body. Every method carries an @RBAC tag giving an operation kind and a capability name. Methods
 * tagged @Schedulable receive an injected ScheduleContext and return a Task rather than a result
 * object. Methods tagged @ParseContext receive an injected UriContext. Each request and response
 * uses a pair of vendor media types, one XML and one JSON, both at version=1.
 */
package net.jalnero.jmp.cems.deviceScriptManager.service;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.rbac.CRUDEnum;
import net.jalnero.jmp.annotation.rbac.RBAC;
import net.jalnero.jmp.annotation.scheduler.Schedulable;
import net.jalnero.jmp.cems.deviceScriptManager.service.dto.v1.Script;
import net.jalnero.jmp.cems.deviceScriptManager.service.dto.v1.ScriptMgmts;
import net.jalnero.jmp.cems.deviceScriptManager.service.dto.v1.ScriptResults;
import net.jalnero.jmp.cems.deviceScriptManager.service.dto.v1.Scripts;
import net.jalnero.jmp.cmp.async.Task;
import net.jalnero.jmp.parsers.annotations.ParseContext;
import net.jalnero.jmp.parsers.common.UriContext;

@Path("/")
public interface ScriptManagementSvc {

    final static String UTF_8 = ";charset=UTF-8";
    /**
     * The constants come in XML/JSON pairs that differ only in the +xml or +json suffix, and every
     * one carries version=1.
     */
    final static String SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPT_MGMT_XML = "application/vnd.net.juniper.space.script-management+xml;version=1";
    final static String SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPT_MGMT_JSON = "application/vnd.net.juniper.space.script-management+json;version=1";
    final static String SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPT_XML = "application/vnd.net.juniper.space.script-management.script+xml;version=1";
    final static String SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPT_JSON = "application/vnd.net.juniper.space.script-management.script+json;version=1";
    final static String SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_XML = "application/vnd.net.juniper.space.script-management.scripts+xml;version=1";
    final static String SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_JSON = "application/vnd.net.juniper.space.script-management.scripts+json;version=1";
    final static String SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_RESULTS_XML = "application/vnd.net.juniper.space.script-management.scripts-results+xml;version=1";
    final static String SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_RESULTS_JSON = "application/vnd.net.juniper.space.script-management.scripts-results+json;version=1";
    /**
     * The exec-* types match the exec-* paths below one for one. Each action uses the same type
     * for its request body and its response.
     */
    final static String SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_DEPLOY_XML = "application/vnd.net.juniper.space.script-management.exec-deploy+xml;version=1";
    final static String SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_DEPLOY_JSON = "application/vnd.net.juniper.space.script-management.exec-deploy+json;version=1";
    final static String SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_EXECUTE_XML = "application/vnd.net.juniper.space.script-management.exec-scripts+xml;version=1";
    final static String SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_EXECUTE_JSON = "application/vnd.net.juniper.space.script-management.exec-scripts+json;version=1";
    final static String SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_ENABLE_XML = "application/vnd.net.juniper.space.script-management.exec-enable+xml;version=1";
    final static String SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_ENABLE_JSON = "application/vnd.net.juniper.space.script-management.exec-enable+json;version=1";
    final static String SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_DISABLE_XML = "application/vnd.net.juniper.space.script-management.exec-disable+xml;version=1";
    final static String SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_DISABLE_JSON = "application/vnd.net.juniper.space.script-management.exec-disable+json;version=1";
    final static String SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_VERIFY_XML = "application/vnd.net.juniper.space.script-management.exec-verify+xml;version=1";
    final static String SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_VERIFY_JSON = "application/vnd.net.juniper.space.script-management.exec-verify+json;version=1";
    final static String SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_REMOVE_XML = "application/vnd.net.juniper.space.script-management.exec-remove+xml;version=1";
    final static String SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_REMOVE_JSON = "application/vnd.net.juniper.space.script-management.exec-remove+json;version=1";

    /**
     * The root GET returns the service interface type itself as its representation, using the
     * script-management root media types.
     */
    @RBAC(type = CRUDEnum.READ, capability = "DefaultRead")
    @Path("/")
    @GET
    @Produces({SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPT_MGMT_XML, SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPT_MGMT_JSON})
    public ScriptManagementSvc getRoot();

    @Path("/scripts")
    @POST
    @Consumes({SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPT_XML + UTF_8, SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPT_JSON + UTF_8})
    @Produces({SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPT_XML, SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPT_JSON})
    @ParseContext
    @RBAC(type = CRUDEnum.CREATE, capability = "ImportScriptsCap")
    Script addScript(Script script, @Context UriContext uriContext);

    /**
     * Takes no body and no path parameter. Its only input is the injected UriContext.
     */
    @Path("/scripts")
    @GET
    @Produces({SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_XML,
            SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_JSON})
    @ParseContext
    @RBAC(type = CRUDEnum.READ, capability = "ViewScriptsCap")
    Scripts getAllScripts(@Context UriContext uriContext);

    /**
     * The digit-only pattern keeps literal segments such as exec-enable or exec-verify, which are
     * also PUT targets under /scripts, from being taken as an id. A PUT to /scripts/7 edits script
     * 7, while /scripts/exec-enable goes to the enable action.
     */
    @Path("/scripts/{script-id:[0-9]+}")
    @PUT
    @Consumes({SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPT_XML + UTF_8, SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPT_JSON + UTF_8})
    @Produces({SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPT_XML, SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPT_JSON})
    @ParseContext
    @RBAC(type = CRUDEnum.UPDATE, capability = "ModifyScriptCap")
    Script editScript(@PathParam("script-id") int id,
                      Script script, @Context UriContext uriContext);

    /**
     * Shares its path with edit and delete and differs only by HTTP method. Reading needs
     * ViewScriptsCap, the same capability as listing all scripts.
     */
    @Path("/scripts/{script-id:[0-9]+}")
    @GET
    @Produces({SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPT_XML,
            SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPT_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "ViewScriptsCap")
    Script getScriptByID(@PathParam("script-id") int id);

    @Path("/scripts/{script-id:[0-9]+}")
    @DELETE
    @Produces({SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPT_XML,
            SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPT_JSON})
    @Schedulable
    @RBAC(type = CRUDEnum.DELETE, capability = "DeleteScriptCap")
    Task deleteScript(@PathParam("script-id") int id, @Context ScheduleContext scheduleContext);

    /**
     * Uses the same Script media types as getScriptByID, and only the /contents suffix tells the
     * two apart. It is tagged with ExportScriptsCap instead of ViewScriptsCap, and its id is an
     * Integer rather than an int.
     */
    @Path("/scripts/{script-id:[0-9]+}/contents")
    @GET
    @Produces({SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPT_XML,
            SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPT_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "ExportScriptsCap")
    Script getScriptDataByScriptId(@PathParam("script-id") Integer id);

    /**
     * Lists verification results for one script. It is tagged READ with VerifyScriptCap, the
     * capability that the exec-verify action also uses.
     */
    @Path("/scripts/{script-id:[0-9]+}/results")
    @GET
    @Produces({SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_RESULTS_XML,
            SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_RESULTS_JSON})
    @ParseContext
    @RBAC(type = CRUDEnum.READ, capability = "VerifyScriptCap")
    ScriptResults getAllScriptVerificationResults(@PathParam("script-id") int id, @Context UriContext uriContext);

    /**
     * Deploy and execute are POSTs tagged CREATE, while enable, disable, verify and remove below
     * are PUTs tagged UPDATE. Each takes a ScriptMgmts body and returns a Task.
     */
    @Path("/scripts/exec-deploy")
    @POST
    @Consumes({SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_DEPLOY_XML + UTF_8, SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_DEPLOY_JSON + UTF_8})
    @Produces({SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_DEPLOY_XML, SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_DEPLOY_JSON})
    @Schedulable
    @RBAC(type = CRUDEnum.CREATE, capability = "DeployScriptCap")
    Task runProcessScriptsOnDevices_deploy(ScriptMgmts scriptMgmts, @Context ScheduleContext scheduleContext);

    /**
     * Same shape as deploy: a POST with a ScriptMgmts body, tagged CREATE, but with its own
     * exec-scripts media types and ExecuteScriptCap.
     */
    @Path("/scripts/exec-scripts")
    @POST
    @Consumes({SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_EXECUTE_XML + UTF_8, SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_EXECUTE_JSON + UTF_8})
    @Produces({SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_EXECUTE_XML, SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_EXECUTE_JSON})
    @Schedulable
    @RBAC(type = CRUDEnum.CREATE, capability = "ExecuteScriptCap")
    Task runProcessScriptsOnDevices_execute(ScriptMgmts scriptMgmts, @Context ScheduleContext scheduleContext);

    /**
     * Enable, disable, verify and remove share one shape: a PUT with a ScriptMgmts body, a
     * ScheduleContext and a Task result. They differ only in path, media types and capability
     * name.
     */
    @Path("/scripts/exec-enable")
    @PUT
    @Consumes({SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_ENABLE_XML + UTF_8, SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_ENABLE_JSON + UTF_8})
    @Produces({SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_ENABLE_XML, SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_ENABLE_JSON})
    @Schedulable
    @RBAC(type = CRUDEnum.UPDATE, capability = "EnableScriptCap")
    Task runProcessScriptsOnDevices_enable(ScriptMgmts scriptMgmts, @Context ScheduleContext schdlctx);

    @Path("/scripts/exec-disable")
    @PUT
    @Consumes({SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_DISABLE_XML + UTF_8, SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_DISABLE_JSON + UTF_8})
    @Produces({SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_DISABLE_XML, SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_DISABLE_JSON})
    @Schedulable
    @RBAC(type = CRUDEnum.UPDATE, capability = "DisableScriptCap")
    Task runProcessScriptsOnDevices_disable(ScriptMgmts scriptMgmts, @Context ScheduleContext schdlctx);

    /**
     * Verification uses VerifyScriptCap, the same capability that guards reading the verification
     * results, so a single capability name covers both.
     */
    @Path("/scripts/exec-verify")
    @PUT
    @Consumes({SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_VERIFY_XML + UTF_8, SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_VERIFY_JSON + UTF_8})
    @Produces({SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_VERIFY_XML, SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_VERIFY_JSON})
    @Schedulable
    @RBAC(type = CRUDEnum.UPDATE, capability = "VerifyScriptCap")
    Task runProcessScriptsOnDevices_verify(ScriptMgmts scriptMgmts, @Context ScheduleContext schdlctx);

    /**
     * Remove is tagged UPDATE rather than DELETE. Its RBAC kind therefore differs from
     * deleteScript, which uses DeleteScriptCap.
     */
    @Path("/scripts/exec-remove")
    @PUT
    @Consumes({SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_REMOVE_XML + UTF_8, SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_REMOVE_JSON + UTF_8})
    @Produces({SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_REMOVE_XML, SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_REMOVE_JSON})
    @Schedulable
    @RBAC(type = CRUDEnum.UPDATE, capability = "RemoveScriptCap")
    Task runProcessScriptsOnDevices_remove(ScriptMgmts scriptMgmts, @Context ScheduleContext schdlctx);

}
