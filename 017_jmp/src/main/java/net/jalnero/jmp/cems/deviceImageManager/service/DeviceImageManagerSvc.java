/*
 * Declares the JAX-RS contract for software-package management under "/": a root GET, listing and
 * reading packages, multipart upload, update, delete, and three POST actions that stage, deploy or
 * verify a package on devices. Each action reads the package id from the path, takes a body DTO
 * and an injected ScheduleContext, and returns a Task. Every method is guarded by an RBAC
 * annotation naming a CRUD kind and a capability.
 */
package net.jalnero.jmp.cems.deviceImageManager.service;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.rbac.CRUDEnum;
import net.jalnero.jmp.annotation.rbac.RBAC;
import net.jalnero.jmp.cems.deviceImageManager.service.dto.v1.DeviceImage;
import net.jalnero.jmp.cems.deviceImageManager.service.dto.v1.DeviceImageStream;
import net.jalnero.jmp.cems.deviceImageManager.service.dto.v1.DeviceImages;
import net.jalnero.jmp.cems.deviceImageManager.service.dto.v1.ExecDeploy;
import net.jalnero.jmp.cems.deviceImageManager.service.dto.v1.ExecStage;
import net.jalnero.jmp.cems.deviceImageManager.service.dto.v1.ExecVerify;
import net.jalnero.jmp.cmp.async.Task;
import net.jalnero.jmp.parsers.annotations.ParseContext;
import net.jalnero.jmp.parsers.common.UriContext;

import org.jboss.resteasy.annotations.providers.multipart.MultipartForm;

@Path("/")
public interface DeviceImageManagerSvc {
    /**
     * UTF_8 is only a parameter suffix, not a media type. Appended to
     * IMAGE_MANAGEMENT_TYPE_IMAGE_XML it yields "...package+xml;version=1;charset=UTF-8". Both are
     * compile-time constants, so the concatenation is legal inside annotation values.
     */
    public static final String UTF_8=";charset=UTF-8";
	/**
	 * Each pair below gives the XML and JSON form of one versioned vendor media type, and
	 * endpoints list both so the client can choose.
	 */
	public static final String IMAGE_MANAGEMENT_TYPE_IMAGE_MANAGEMENT_XML = "application/vnd.net.juniper.space.software-management+xml;version=1";
    public static final String IMAGE_MANAGEMENT_TYPE_IMAGE_MANAGEMENT_JSON = "application/vnd.net.juniper.space.software-management+json;version=1";
    public static final String IMAGE_MANAGEMENT_TYPE_IMAGE_XML = "application/vnd.net.juniper.space.software-management.package+xml;version=1";
    public static final String IMAGE_MANAGEMENT_TYPE_IMAGE_JSON = "application/vnd.net.juniper.space.software-management.package+json;version=1";
    /**
     * Upload is the one endpoint consuming plain multipart/form-data rather than a vendor type.
     */
    public static final String IMAGE_MANAGEMENT_TYPE_IMAGE_MULTIPART = "multipart/form-data";
    public static final String IMAGE_MANAGEMENT_TYPE_IMAGES_XML = "application/vnd.net.juniper.space.software-management.packages+xml;version=1";
    public static final String IMAGE_MANAGEMENT_TYPE_IMAGES_JSON = "application/vnd.net.juniper.space.software-management.packages+json;version=1";
    public static final String IMAGE_MANAGEMENT_TYPE_EXEC_STAGE_XML = "application/vnd.net.juniper.space.software-management.exec-stage+xml;version=1";
    public static final String IMAGE_MANAGEMENT_TYPE_EXEC_STAGE_JSON = "application/vnd.net.juniper.space.software-management.exec-stage+json;version=1";
    public static final String IMAGE_MANAGEMENT_TYPE_EXEC_VERIFY_XML = "application/vnd.net.juniper.space.software-management.exec-verify+xml;version=1";
    public static final String IMAGE_MANAGEMENT_TYPE_EXEC_VERIFY_JSON = "application/vnd.net.juniper.space.software-management.exec-verify+json;version=1";
    public static final String IMAGE_MANAGEMENT_TYPE_EXEC_DEPLOY_XML = "application/vnd.net.juniper.space.software-management.exec-deploy+xml;version=1";
    public static final String IMAGE_MANAGEMENT_TYPE_EXEC_DEPLOY_JSON = "application/vnd.net.juniper.space.software-management.exec-deploy+json;version=1";
    
    /**
     * The root GET returns the interface type itself and needs only "DefaultRead", while the
     * package endpoints each name their own capability.
     */
    @RBAC(type = CRUDEnum.READ, capability = "DefaultRead")
    @GET
    @Path("/")
    @Produces({ IMAGE_MANAGEMENT_TYPE_IMAGE_MANAGEMENT_XML, IMAGE_MANAGEMENT_TYPE_IMAGE_MANAGEMENT_JSON })
    DeviceImageManagerSvc getRoot();  

    @RBAC(type = CRUDEnum.READ, capability = "ViewImagesCap")
    @GET
    @Path("/packages")
    @Produces({ IMAGE_MANAGEMENT_TYPE_IMAGES_XML, IMAGE_MANAGEMENT_TYPE_IMAGES_JSON })
    @ParseContext
    DeviceImages getAllDeviceImages(@Context UriContext uriContext);

    /**
     * The id is a primitive int, and the [0-9]+ pattern already restricts the path segment to
     * digits.
     */
    @RBAC(type = CRUDEnum.READ, capability = "ViewImagesCap")
    @GET
    @Path("/packages/{id:[0-9]+}")
    @Produces({ IMAGE_MANAGEMENT_TYPE_IMAGE_XML, IMAGE_MANAGEMENT_TYPE_IMAGE_JSON })
    @ParseContext
    DeviceImage getDeviceImageById(@PathParam("id") int deviceImageId);

    @RBAC(type = CRUDEnum.CREATE, capability = "ImportImageCap")
    @POST
    @Path("/packages")
    @Produces({ IMAGE_MANAGEMENT_TYPE_IMAGE_XML, IMAGE_MANAGEMENT_TYPE_IMAGE_JSON })
    @Consumes(IMAGE_MANAGEMENT_TYPE_IMAGE_MULTIPART)

    Response uploadDeviceImage(@MultipartForm DeviceImageStream deviceImageStream);

    /**
     * Update consumes the UTF-8-suffixed package types and produces the plain ones, returning the
     * updated DeviceImage.
     */
    @RBAC(type = CRUDEnum.UPDATE, capability = "ModifyImageCap")
    @PUT
    @Path("/packages/{id:[0-9]+}")
    @Consumes({ IMAGE_MANAGEMENT_TYPE_IMAGE_XML+UTF_8, IMAGE_MANAGEMENT_TYPE_IMAGE_JSON+UTF_8 })
    @Produces({ IMAGE_MANAGEMENT_TYPE_IMAGE_XML, IMAGE_MANAGEMENT_TYPE_IMAGE_JSON })
    @ParseContext
    DeviceImage updateDeviceImage(@PathParam("id") int deviceImageId, DeviceImage deviceImageIn, @Context UriContext uriContext);

    @RBAC(type = CRUDEnum.DELETE, capability = "DeleteImageCap")
    @DELETE
    @Path("/packages/{id:[0-9]+}")
    Response deleteDeviceImage(@PathParam("id") int deviceImageId, @Context UriContext uriContext);

    /**
     * Staging, deploying and verifying share one shape: POST to a sub-resource of a package id, a
     * DTO body in a UTF-8-suffixed type, and a Task as the result. Each is checked as CREATE under
     * its own capability.
     */
    @RBAC(type = CRUDEnum.CREATE, capability = "StageImageCap")
    @Path("/packages/{id:[0-9]+}/exec-stage")
    @POST
    @Consumes({ IMAGE_MANAGEMENT_TYPE_EXEC_STAGE_XML+UTF_8, IMAGE_MANAGEMENT_TYPE_EXEC_STAGE_JSON+UTF_8 })
    @Produces({ IMAGE_MANAGEMENT_TYPE_EXEC_STAGE_XML, IMAGE_MANAGEMENT_TYPE_EXEC_STAGE_JSON })
    Task stageImageOnDevices(@PathParam("id") int deviceImageId, ExecStage execStage, @Context ScheduleContext scheduleContext);

    /**
     * Deploy is guarded by "DeployImageCap", separate from staging's "StageImageCap", so each
     * permission is granted on its own.
     */
    @RBAC(type = CRUDEnum.CREATE, capability = "DeployImageCap")
    @Path("/packages/{id:[0-9]+}/exec-deploy")
    @POST
    @Consumes({ IMAGE_MANAGEMENT_TYPE_EXEC_DEPLOY_XML+UTF_8, IMAGE_MANAGEMENT_TYPE_EXEC_DEPLOY_JSON+UTF_8 })
    @Produces({ IMAGE_MANAGEMENT_TYPE_EXEC_DEPLOY_XML, IMAGE_MANAGEMENT_TYPE_EXEC_DEPLOY_JSON })
    Task deployImageOnDevices(@PathParam("id") int deviceImageId, ExecDeploy execDeploy,  @Context ScheduleContext scheduleContext);

    /**
     * Verify uses the "VerifyMD5Cap" capability and the exec-verify media types for both request
     * and response.
     */
    @RBAC(type = CRUDEnum.CREATE, capability = "VerifyMD5Cap")
    @Path("/packages/{id:[0-9]+}/exec-verify")
    @POST
    @Consumes({ IMAGE_MANAGEMENT_TYPE_EXEC_VERIFY_XML+UTF_8, IMAGE_MANAGEMENT_TYPE_EXEC_VERIFY_JSON+UTF_8 })
    @Produces({ IMAGE_MANAGEMENT_TYPE_EXEC_VERIFY_XML, IMAGE_MANAGEMENT_TYPE_EXEC_VERIFY_JSON })
    Task verifyImageOnDevices(@PathParam("id") int deviceImageId, ExecVerify execVerify, @Context ScheduleContext scheduleContext);
}
