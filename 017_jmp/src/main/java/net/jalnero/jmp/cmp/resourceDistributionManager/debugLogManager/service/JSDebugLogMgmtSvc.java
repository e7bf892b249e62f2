/*
 * Declares the JAX-RS contract for managing debug-log categories keyed by package name: a root
 * resource, listing, single lookup, update, creation and deletion. Reads require the DefaultRead
 * capability and every write requires ChangeDebugLogSetting through the RBAC annotation. Updates
 * and creations each come as a JSON and an XML twin with identical paths, so the runtime picks one
 * by matching the request Content-Type against @Consumes, while the Accept header chooses between
 * the two produced media types.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.debugLogManager.service;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

import net.jalnero.jmp.annotation.rbac.CRUDEnum;
import net.jalnero.jmp.annotation.rbac.RBAC;
import net.jalnero.jmp.cmp.resourceDistributionManager.debugLogManager.service.dto.v1.Categories;
import net.jalnero.jmp.cmp.resourceDistributionManager.debugLogManager.service.dto.v1.Category;
import net.jalnero.jmp.parsers.annotations.ParseContext;

import org.jboss.resteasy.annotations.cache.Cache;

@Path("/")
public interface JSDebugLogMgmtSvc {

    /**
     * Serves the root at "/" as versioned XML or JSON and returns the service type itself as the
     * representation.
     */
    @GET
    @Produces({"application/vnd.net.juniper.space.debuglog-management+xml;version=1",
            "application/vnd.net.juniper.space.debuglog-management+json;version=1"})
    @Path("/")
    public JSDebugLogMgmtSvc getRoot();

    /**
     * Only getAllCategories refers to this constant; the other category paths spell "/categories"
     * literally, so changing it moves the list endpoint alone.
     */
    public static final String CATEGORIES = "/categories";

    @GET
    @Produces({"application/vnd.net.juniper.space.debuglog-management.categories+xml;version=1",
            "application/vnd.net.juniper.space.debuglog-management.categories+json;version=1"})
    @Path(value = CATEGORIES)
    @Cache
    @ParseContext
    @RBAC(type = CRUDEnum.READ, capability = "DefaultRead")
    public Categories getAllCategories();

    /**
     * The {packageName} path segment is bound to the argument, so one category is addressed by its
     * package name.
     */
    @GET
    @Produces({"application/vnd.net.juniper.space.debuglog-management.category+xml;version=1",
            "application/vnd.net.juniper.space.debuglog-management.category+json;version=1"})
    @Path(value = "/categories/{packageName}")
    @RBAC(type = CRUDEnum.READ, capability = "DefaultRead")
    @ParseContext
    public Category getCategoryByPackageName(@PathParam(value = "packageName") String packageName);


    /**
     * Chosen only for a JSON body; a request whose Content-Type matches neither this nor the XML
     * twin gets 415 Unsupported Media Type from the runtime.
     */
    @PUT
    @Consumes("application/vnd.net.juniper.space.debuglog-management.category+json;version=1;charset=UTF-8")
    @Produces({"application/vnd.net.juniper.space.debuglog-management.category+xml;version=1",
            "application/vnd.net.juniper.space.debuglog-management.category+json;version=1"})
    @Cache
    @Path(value = "/categories/{packageName}")
    @ParseContext
    @RBAC(type = CRUDEnum.UPDATE, capability = "ChangeDebugLogSetting")
    public Category editCategoryForJSONType(
            @PathParam(value = "packageName") String packageName, Category category);

    @PUT
    @Consumes("application/vnd.net.juniper.space.debuglog-management.category+xml;version=1;charset=UTF-8")
    @Produces({"application/vnd.net.juniper.space.debuglog-management.category+xml;version=1",
            "application/vnd.net.juniper.space.debuglog-management.category+json;version=1"})
    @Cache
    @Path(value = "/categories/{packageName}")
    @ParseContext
    @RBAC(type = CRUDEnum.UPDATE, capability = "ChangeDebugLogSetting")
    public Category editCategoryForXMLType(
            @PathParam(value = "packageName") String packageName, Category category);

    @POST
    @Consumes("application/vnd.net.juniper.space.debuglog-management.category+json;version=1;charset=UTF-8")
    @Produces({"application/vnd.net.juniper.space.debuglog-management.category+xml;version=1",
            "application/vnd.net.juniper.space.debuglog-management.category+json;version=1"})
    @Cache
    @Path(value = "/categories")
    @RBAC(type = CRUDEnum.CREATE, capability = "ChangeDebugLogSetting")
    public Category addCategoryForJSONType(Category c);

    @POST
    @Consumes("application/vnd.net.juniper.space.debuglog-management.category+xml;version=1;charset=UTF-8")
    @Produces({"application/vnd.net.juniper.space.debuglog-management.category+xml;version=1",
            "application/vnd.net.juniper.space.debuglog-management.category+json;version=1"})
    @Cache
    @Path(value = "/categories")
    @RBAC(type = CRUDEnum.CREATE, capability = "ChangeDebugLogSetting")
    public Category addCategoryForXMLType(Category c);

    /**
     * Returning void makes JAX-RS answer 204 No Content when the call completes without an
     * exception.
     */
    @DELETE
    @Path(value = "/categories/{packageName}")
    @RBAC(type = CRUDEnum.DELETE, capability = "ChangeDebugLogSetting")
    @ParseContext
    public void deleteCategory(@PathParam(value = "packageName") String packageName);


}
