/*
 * Declares the JAX-RS resource contract for configuration change requests, rooted at "/": a root
 * GET that returns the service type itself, listing and fetching change requests, creating one,
 * and replacing one by id. Creation returns a Task and is marked @Schedulable, taking an injected
 * ScheduleContext beside the request body. Each method carries an RBAC annotation naming the CRUD
 * kind and the required capability. Media types are versioned vendor strings held as constants so
 * each endpoint can negotiate XML or JSON.
 */
package net.jalnero.jmp.cems.configManager.service;

import javax.ws.rs.Consumes;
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
import net.jalnero.jmp.cems.configManager.service.dto.v1.ChangeRequest;
import net.jalnero.jmp.cems.configManager.service.dto.v1.ChangeRequests;
import net.jalnero.jmp.cmp.async.Task;

@Path("/")
public interface JSConfigMgrSvc
{
    /**
     * The root types appear only on getConfigManager, separate from the change-request collection
     * and item types below.
     */
    String CHANGE_REQUESTS_ROOT_XML = "application/vnd.net.juniper.space.configuration-management+xml;version=1";
    String CHANGE_REQUESTS_ROOT_JSON = "application/vnd.net.juniper.space.configuration-management+json;version=1";
    String CHANGE_REQUEST_POST_XML = "application/vnd.net.juniper.space.configuration-management.change-request+xml;version=1;charset=UTF-8";
    String CHANGE_REQUEST_POST_JSON = "application/vnd.net.juniper.space.configuration-management.change-request+json;version=1;charset=UTF-8";
    String CHANGE_REQUESTS_XML = "application/vnd.net.juniper.space.configuration-management.change-requests+xml;version=1";
    String CHANGE_REQUESTS_JSON = "application/vnd.net.juniper.space.configuration-management.change-requests+json;version=1";
    String CHANGE_REQUEST_XML = "application/vnd.net.juniper.space.configuration-management.change-request+xml;version=1";
    String CHANGE_REQUEST_JSON = "application/vnd.net.juniper.space.configuration-management.change-request+json;version=1";


    /**
     * Reading the root needs only the "DefaultRead" capability, unlike the change-request
     * endpoints, which all name "ReadDevices".
     */
    @GET
    @Path("/")
    @RBAC(type = CRUDEnum.READ, capability = "DefaultRead")
    @Produces({ CHANGE_REQUESTS_ROOT_XML, CHANGE_REQUESTS_ROOT_JSON })
    public JSConfigMgrSvc getConfigManager();

    @GET
    @Path("/change-requests")
    @RBAC(type = CRUDEnum.READ, capability = "ReadDevices")
    @Produces({ CHANGE_REQUESTS_XML, CHANGE_REQUESTS_JSON })
    public ChangeRequests getAllChangeRequests();

    /**
     * The [0-9]+ pattern limits this route to all-digit ids, so a value such as "abc" does not
     * match it.
     */
    @GET
    @Path("/change-requests/{id :[0-9]+}")
    @RBAC(type = CRUDEnum.READ, capability = "ReadDevices")
    @Produces({ CHANGE_REQUEST_XML, CHANGE_REQUEST_JSON })
    public ChangeRequest getChangeRequest(@PathParam("id") Integer id);

    @POST
    @Path("/change-requests")
    @RBAC(type = CRUDEnum.CREATE, capability = "ReadDevices")
    @Consumes({CHANGE_REQUEST_POST_XML, CHANGE_REQUEST_POST_JSON})
    @Produces({ CHANGE_REQUEST_XML, CHANGE_REQUEST_JSON })
    @Schedulable
    public Task createChangeRequest(ChangeRequest ChangeRequest, @Context ScheduleContext scheduleContext);

    @PUT
    @Path("/change-requests/{id :[0-9]+}")
    @RBAC(type = CRUDEnum.UPDATE, capability = "ReadDevices")
    @Consumes({CHANGE_REQUEST_POST_XML, CHANGE_REQUEST_POST_JSON})
    public void modifyChangeRequest(@PathParam("id") Integer id, ChangeRequest changeRequest);
}
