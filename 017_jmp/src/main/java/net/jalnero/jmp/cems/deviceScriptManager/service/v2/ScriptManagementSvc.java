/*
 * Declares a JAX-RS resource for version 2 of six script operations on devices: deploy, enable,
 * disable, verify, remove and execute. Each method maps to /scripts/<operation>, built from the
 * shared CommonConstants operation names. Each accepts one vendor media type in XML or JSON form
 * and returns a Task. Every method is marked @Schedulable and receives a ScheduleContext injected
 * through @Context. Each also carries an @RBAC capability whose CRUD type is CREATE for deploy and
 * execute and UPDATE for the rest. Deploy and execute use POST, and the other four use PUT.
 */
package net.jalnero.jmp.cems.deviceScriptManager.service.v2;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.rbac.CRUDEnum;
import net.jalnero.jmp.annotation.rbac.RBAC;
import net.jalnero.jmp.annotation.scheduler.Schedulable;
import net.jalnero.jmp.cems.deviceScriptManager.service.dto.v2.ScriptMgmts;
import net.jalnero.jmp.cems.deviceScriptManager.service.util.CommonConstants;
import net.jalnero.jmp.cmp.async.Task;

@Path("/")
public interface ScriptManagementSvc {

	public static final String UTF_8 = ";charset=UTF-8";

	/**
	 * Every media type follows one pattern: the vendor prefix, then the operation name, then +xml
	 * or +json, then a version=2 parameter. The operation name is the same string as the matching
	 * CommonConstants operation.
	 */
	public static final String SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_DEPLOY_V2_XML = "application/vnd.net.juniper.space.script-management.exec-deploy+xml;version=2";
	public static final String SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_DEPLOY_V2_JSON = "application/vnd.net.juniper.space.script-management.exec-deploy+json;version=2";
	/**
	 * The disable pair is consumed and produced by the PUT disable method.
	 */
	public static final String SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_DISABLE_V2_XML = "application/vnd.net.juniper.space.script-management.exec-disable+xml;version=2";
	public static final String SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_DISABLE_V2_JSON = "application/vnd.net.juniper.space.script-management.exec-disable+json;version=2";
	/**
	 * The enable pair uses the same shape, differing from disable only in the operation name.
	 */
	public static final String SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_ENABLE_V2_XML = "application/vnd.net.juniper.space.script-management.exec-enable+xml;version=2";
	public static final String SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_ENABLE_V2_JSON = "application/vnd.net.juniper.space.script-management.exec-enable+json;version=2";
	/**
	 * The remove pair is used by the PUT remove method, whose RBAC type is UPDATE.
	 */
	public static final String SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_REMOVE_V2_XML = "application/vnd.net.juniper.space.script-management.exec-remove+xml;version=2";
	public static final String SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_REMOVE_V2_JSON = "application/vnd.net.juniper.space.script-management.exec-remove+json;version=2";
	/**
	 * The execute pair uses exec-scripts, matching OPERATION_EXECUTE rather than a name built from
	 * "execute".
	 */
	public static final String SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_EXECUTE_V2_XML = "application/vnd.net.juniper.space.script-management.exec-scripts+xml;version=2";
	public static final String SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_EXECUTE_V2_JSON = "application/vnd.net.juniper.space.script-management.exec-scripts+json;version=2";
	/**
	 * The verify pair is used by the PUT verify method, whose RBAC capability is VerifyScriptCap.
	 */
	public static final String SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_VERIFY_V2_XML = "application/vnd.net.juniper.space.script-management.exec-verify+xml;version=2";
	public static final String SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_VERIFY_V2_JSON = "application/vnd.net.juniper.space.script-management.exec-verify+json;version=2";
	
	/**
	 * Operation to deploy  a given set of scripts on a given set of devices
	 * @param param
	 * @param context
	 * @return
	 */
	@POST
	@Path(CommonConstants.SCRIPTS_OPERATION_PATH+CommonConstants.OPERATION_DEPLOY)
	@Consumes( { SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_DEPLOY_V2_XML + UTF_8, SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_DEPLOY_V2_JSON + UTF_8 })
	@Produces( { SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_DEPLOY_V2_XML, SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_DEPLOY_V2_JSON })
	@Schedulable
	@RBAC(type = CRUDEnum.CREATE, capability = "DeployScriptCap")
	public Task runProcessScriptsOnDevices_deploy_v2(ScriptMgmts param, @Context ScheduleContext context);
	
	/**
	 * disable version 2 of ProcessScripts on devices API
	 * @param param
	 * @param context
	 * @return
	 */
	@PUT
	@Path(CommonConstants.SCRIPTS_OPERATION_PATH+CommonConstants.OPERATION_DISABLE)
	@Consumes( { SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_DISABLE_V2_XML + UTF_8, SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_DISABLE_V2_JSON + UTF_8 })
	@Produces( { SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_DISABLE_V2_XML, SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_DISABLE_V2_JSON })
	@Schedulable
	@RBAC(type = CRUDEnum.UPDATE, capability = "DisableScriptCap")
	public Task runProcessScriptsOnDevices_disable_v2(ScriptMgmts param, @Context ScheduleContext context);
	
	/**
	 * enable version 2 of ProcessScripts on devices API
	 * @param param
	 * @param context
	 * @return
	 */
	@PUT
	@Path(CommonConstants.SCRIPTS_OPERATION_PATH+CommonConstants.OPERATION_ENABLE)
	@Consumes( { SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_ENABLE_V2_XML + UTF_8, SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_ENABLE_V2_JSON + UTF_8 })
	@Produces( { SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_ENABLE_V2_XML, SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_ENABLE_V2_JSON })
	@Schedulable
	@RBAC(type = CRUDEnum.UPDATE, capability = "EnableScriptCap")
	public Task runProcessScriptsOnDevices_enable_v2(ScriptMgmts param, @Context ScheduleContext context);
	
	/**
	 * remove version 2 of ProcessScripts on devices API
	 * @param param
	 * @param context
	 * @return
	 */
	@PUT
	@Path(CommonConstants.SCRIPTS_OPERATION_PATH+CommonConstants.OPERATION_REMOVE)
	@Consumes( { SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_REMOVE_V2_XML + UTF_8, SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_REMOVE_V2_JSON + UTF_8 })
	@Produces( { SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_REMOVE_V2_XML, SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_REMOVE_V2_JSON })
	@Schedulable
	@RBAC(type = CRUDEnum.UPDATE, capability = "RemoveScriptCap")
	public Task runProcessScriptsOnDevices_remove_v2(ScriptMgmts param, @Context ScheduleContext context);
	
	/**
	 * execute version 2 of ProcessScripts on devices API
	 * @param param
	 * @param context
	 * @return
	 */
	@POST
	@Path(CommonConstants.SCRIPTS_OPERATION_PATH+CommonConstants.OPERATION_EXECUTE)
	@Consumes( { SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_EXECUTE_V2_XML + UTF_8, SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_EXECUTE_V2_JSON + UTF_8 })
	@Produces( { SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_EXECUTE_V2_XML, SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_EXECUTE_V2_JSON })
	@Schedulable
	@RBAC(type = CRUDEnum.CREATE, capability = "ExecuteScriptCap")
	public Task runProcessScriptsOnDevices_execute_v2(ScriptMgmts param, @Context ScheduleContext context);
	
	/**
	 * verify version 2 of ProcessScripts on devices API
	 * @param param
	 * @param context
	 * @return
	 */
	@PUT
	@Path(CommonConstants.SCRIPTS_OPERATION_PATH+CommonConstants.OPERATION_VERIFY)
	@Consumes( { SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_VERIFY_V2_XML + UTF_8, SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_VERIFY_V2_JSON + UTF_8 })
	@Produces( { SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_VERIFY_V2_XML, SCRIPT_MANAGEMENT_MEDIA_TYPE_SCRIPTS_VERIFY_V2_JSON })
	@Schedulable
	@RBAC(type = CRUDEnum.UPDATE, capability = "VerifyScriptCap")
	public Task runProcessScriptsOnDevices_verify_v2(ScriptMgmts param, @Context ScheduleContext context);

}
