package net.jalnero.jmp.cmp.tagging.service;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

import net.jalnero.jmp.annotation.rbac.CRUDEnum;
import net.jalnero.jmp.annotation.rbac.RBAC;
import net.jalnero.jmp.cmp.tagging.service.dto.v1.JSTag;
import net.jalnero.jmp.cmp.tagging.service.dto.v1.Tags;
import net.jalnero.jmp.cmp.tagging.service.dto.v1.Targets;

/***
 * Tagging Service contract definition
 ***/
@Path("/")
public interface JSTagManagerSvc {

	/**
	 * Vendor media types for the root resource. Each ends in ";version=1", so a client must send
	 * the exact string, version parameter included, to match the annotations that use it; changing
	 * the version here changes the wire contract for every caller.
	 */
	public static final String TAG_MANAGER_JSON = "application/vnd.net.juniper.space.tag-management+json;version=1";
	public static final String TAG_MANAGER_XML = "application/vnd.net.juniper.space.tag-management+xml;version=1";
	/**
	 * Media type for the whole tag collection (Tags), kept apart from the single-tag type so that
	 * getAllTags and the single-tag endpoints negotiate separately.
	 */
	public static final String TAG_MANAGER_GET_ALL_TAGS_JSON = "application/vnd.net.juniper.space.tag-management.tags+json;version=1";
	public static final String TAG_MANAGER_GET_ALL_TAGS_XML = "application/vnd.net.juniper.space.tag-management.tags+xml;version=1";
	/**
	 * Media type for one JSTag. On POST and PUT it is consumed with ";charset=UTF-8" appended, so
	 * a request body sent without that charset parameter may not match the consuming method.
	 */
	public static final String TAG_MANAGER_GET_TAG_JSON = "application/vnd.net.juniper.space.tag-management.tag+json;version=1";
	public static final String TAG_MANAGER_GET_TAG_XML = "application/vnd.net.juniper.space.tag-management.tag+xml;version=1";
	/**
	 * Media type for Targets bodies under /tags/{id}/targets. Both the add and the list endpoints
	 * use it, so a body returned by one has the same shape as a body sent to the other.
	 */
	public static final String TAG_MANAGER_TAG_OBJECTS_JSON = "application/vnd.net.juniper.space.tag-management.targets+json;version=1";
	public static final String TAG_MANAGER_TAG_OBJECTS_XML = "application/vnd.net.juniper.space.tag-management.targets+xml;version=1";
	
	/**
	 * Retrieves a collection of all tags.
	 * 
	 * @return Tags contains a collection of Tag instances @see {@link JSTag}
	 */
	@Path("/tags")
	@GET
	@Produces({TAG_MANAGER_GET_ALL_TAGS_XML, TAG_MANAGER_GET_ALL_TAGS_JSON})
	public Tags getAllTags(); 
	
	/**
	 * Creates a new tag. Request consists of JSTag instance @see {@link JSTag}.
	 * The returned JSTag instance contains the tag ID.
	 * 
	 * @param tag A tag instance 
	 * @return The instance of the newly created tag
	 */
	@Path("/tags")
	@POST
	@Consumes({TAG_MANAGER_GET_TAG_XML + ";charset=UTF-8", 
		TAG_MANAGER_GET_TAG_JSON + ";charset=UTF-8"})
	@Produces({TAG_MANAGER_GET_TAG_XML, 
		TAG_MANAGER_GET_TAG_JSON})
	@RBAC(type = CRUDEnum.CREATE, capability = "CreateTags")
	public JSTag createTag(JSTag tag); 
	
	/**
	 * Fetches the tag specified by the tag ID. 
	 *
	 * @param tagId The tag ID. 
	 * @return An instance of JSTag matching the tag ID. 
	 */
	@Path("/tags/{id}")
	@GET
	@Produces({TAG_MANAGER_GET_TAG_XML, TAG_MANAGER_GET_TAG_JSON})
	public JSTag getTag(@PathParam("id") Integer tagId); 
	
	/**
	 * Delete the tag with the specified ID. 
	 * @param tagId tag ID
	 * 
	 * @return Response of the delete operation
	 */
	@Path("/tags/{id}")
	@DELETE
	@RBAC(type = CRUDEnum.DELETE, capability = "DeleteTag")
	public Response deleteTag(@PathParam("id") Integer tagId); 

	/**
	 * Update the details of the specified tag. Request consists of JSTag instance @see {@link JSTag}.
	 * The returned JSTag instance contains the updated tag details.
	 * 
	 * @param id tag ID
	 * @param tag JSTag instance @see {@link JSTag}
	 * 
	 * @return An instance of JSTag instance with updated tag details. 
	 */
	@Path("/tags/{id}")
	@PUT
	@Consumes({TAG_MANAGER_GET_TAG_XML + ";charset=UTF-8", 
		TAG_MANAGER_GET_TAG_JSON + ";charset=UTF-8"})
	@Produces({TAG_MANAGER_GET_TAG_XML, 
		TAG_MANAGER_GET_TAG_JSON})
	@RBAC(type = CRUDEnum.UPDATE, capability = {"ShareTag", "RenameTag"})
	public JSTag modifyTag(@PathParam("id") Integer id, JSTag tag); 
	
	/**
	 * Create a tag mapping to one or more specified target objects. Request consists of Targets instance @see {@link Targets}.
	 * 
	 * @param id tag ID
	 * @param targets collection of @see {@link Targets} 
	 * 
	 * @return instance of {@link Targets} with collection of tagged targets @see {@link Targets}
	 */
	@Path("/tags/{id}/targets")
	@POST
	@Consumes({TAG_MANAGER_TAG_OBJECTS_XML + ";charset=UTF-8", 
		TAG_MANAGER_TAG_OBJECTS_JSON + ";charset=UTF-8"})
	@Produces({TAG_MANAGER_TAG_OBJECTS_XML, 
		TAG_MANAGER_TAG_OBJECTS_JSON})
	public Targets addTaggedobjects(@PathParam("id") Integer id, Targets targets); 

	/**
	 * Retrieves a collection of all target objects that have the specified tag.
	 * 
	 * @param id tag ID
	 * 
	 * @return instance of {@link Targets} with collection of tagged targets @see {@link Targets}
	 */
	@Path("/tags/{id}/targets")
	@GET
	@Produces({TAG_MANAGER_TAG_OBJECTS_XML, TAG_MANAGER_TAG_OBJECTS_JSON})
	public Targets getTaggedobjects(@PathParam("id") Integer id); 

	/**
	 * Delete a tag mapping from the specified target object.
	 * 
	 * @param id       tag ID
	 * @param targetId target ID
	 * 
	 * @return Response confirming the delete operation
	 */
	@Path("/tags/{id}/targets/{tgtId}")
	@DELETE
	public Response deleteTaggedobjectMapping(
			@PathParam("id") Integer id, @PathParam("tgtId") Integer targetId);
	
	/**
	 * Get the root service content.
	 * 
	 * @return Root service as JSTagManagerSvc instance @see {@link JSTagManagerSvc}
	 */
	@Path("/")
	@GET
	@Produces({TAG_MANAGER_XML, TAG_MANAGER_JSON})
	public JSTagManagerSvc getRoot(); 
	
}
