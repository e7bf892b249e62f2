/*
 * Exposes the tag manager EJB's tags as a REST resource, covering listing, creating, reading,
 * renaming and retyping, and deleting tags, plus the objects attached to them. The tag's access
 * type travels in the DTO's type field as a string and is converted to the manager's int form on
 * the way in. Targets are devices: incoming targets are resolved to device ids and then to
 * "<DeviceDO class>::<id>" object ids, and outgoing targets are linked under the device-management
 * URI. Each tag-specific operation first loads the tag through tag(id), and errors from the
 * manager are answered with CONFLICT.
 */
package net.jalnero.jmp.cmp.tagging.service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.ws.rs.Path;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.systemService.tagging.Tag;
import net.jalnero.jmp.cmp.systemService.tagging.TagManager;
import net.jalnero.jmp.cmp.tagging.service.dto.v1.JSTag;
import net.jalnero.jmp.cmp.tagging.service.dto.v1.Tags;
import net.jalnero.jmp.cmp.tagging.service.dto.v1.Targets;
import net.jalnero.jmp.parsers.common.UriContext;
import net.jalnero.jmp.websvc.common.RestServiceRoot;

import org.jboss.resteasy.spi.ResteasyProviderFactory;

/**
 * The tag-management REST service: tags of cmp.systemService.TagManagerEJB (public or private, by the tag's type),
 * and the objects they are attached to; devices are named by their device-management links.
 */
@Path("/space/tag-management")
@XmlRootElement(name = "tag-management")
public class JSTagManagerSvcImpl extends RestServiceRoot implements JSTagManagerSvc {
    /**
     * Both prefixes end in a slash so that ids can be appended directly.
     */
    private static final String TAGS = "/api/space/tag-management/tags/";
    private static final String DEVICES = "/api/space/device-management/devices/";


    @XmlAttribute(name = "tags")
    public String getTags() {
        // Drops the trailing slash to give "/api/space/tag-management/tags".
        return TAGS.substring(0, TAGS.length() - 1);
    }

    private TagManager tags() {
        return locateEJB(TagManager.class, "cmp.systemService.TagManagerEJB", "TagManager");
    }

    private static ApiContext api() {
        UriContext uriContext = ResteasyProviderFactory.getContextData(UriContext.class);
        // Falls back to a fresh ApiContext when the request carries none.
        return uriContext == null || uriContext.getApicontext() == null ? new ApiContext() : uriContext.getApicontext();
    }

    private static String user() {
        UriContext uriContext = ResteasyProviderFactory.getContextData(UriContext.class);
        // Returns null when the request has no authorization context, and modifyTag passes that
        // value on unchanged.
        return uriContext == null || uriContext.getAuthorizationCtxt() == null ? null : uriContext.getAuthorizationCtxt().getUsername();
    }

    private Tag tag(int id) {
        return found(tags().getTag(id), "Tag " + id);
    }

    private static JSTag dto(Tag tag) {
        JSTag dto = new JSTag();
        dto.setId(tag.getId());
        dto.setName(tag.getName());
        dto.setType(tag.getAccessType());
        return dto;
    }

    /** The access type named by the DTO: public unless it says otherwise. */
    private static int accessType(JSTag tag) {
        try {
            return tag.getType() == null ? Tag.accessTypeStringToInt(Tag.ACCESS_TYPE_PUBLIC) : Tag.accessTypeStringToInt(tag.getType());
        } catch (RuntimeException e) {
            // Any conversion failure, such as an unrecognised type string, is turned into a 400
            // that names the rejected type.
            throw new WebApplicationException(Response.status(Response.Status.BAD_REQUEST).entity("Invalid tag type " + tag.getType()).build());
        }
    }

    @Override
    public Tags getAllTags() {
        UriContext uriContext = ResteasyProviderFactory.getContextData(UriContext.class);
        PagingContext paging = uriContext == null || uriContext.getPagingCtxt() == null ? new PagingContext() : uriContext.getPagingCtxt();
        Collection<JSTag> list = new ArrayList<JSTag>();
        for (Tag tag : tags().getAllTags(paging)) {
            JSTag dto = dto(tag);
            // List entries carry both a link and a URI, and both hold the same value.
            dto.setLink(TAGS + tag.getId());
            dto.setUri(TAGS + tag.getId());
            list.add(dto);
        }
        Tags all = new Tags();
        all.setTags(list);
        // The larger of the paging total and the row count is reported, so an unfilled total of 0
        // with 3 tags gives 3.
        all.setTotalSize(Math.max(paging.getTotalRecords(), list.size()));
        return all;
    }

    @Override
    public JSTag createTag(JSTag tag) {
        if (tag == null || tag.getName() == null) {
            throwWebApplicationException(Response.Status.BAD_REQUEST, "A tag needs a name");
        }
        Tag created;
        try {
            created = tags().createEmptyTag(tag.getName(), accessType(tag), api());
        } catch (WebApplicationException e) {
            throw e;
        } catch (Exception e) {
            throw new WebApplicationException(Response.status(Response.Status.CONFLICT).entity(e.getMessage()).build());
        }
        addModifiedObjectToAuditLog(created, "Create tag " + created.getName());
        JSTag dto = dto(created);
        dto.setUri(TAGS + created.getId());
        return dto;
    }

    @Override
    public JSTag getTag(Integer tagId) {
        JSTag dto = dto(tag(tagId));
        dto.setUri(TAGS + tagId);
        return dto;
    }

    @Override
    public Response deleteTag(Integer tagId) {
        // The tag is loaded before deletion so that its name is still available for the audit
        // line.
        Tag tag = tag(tagId);
        try {
            tags().deleteTag(tagId, api());
        } catch (Exception e) {
            // A manager failure is returned as a 409 response rather than thrown.
            return invalidResponse(Response.Status.CONFLICT, e.getMessage());
        }
        addModifiedObjectToAuditLog(tag, "Delete tag " + tag.getName());
        return Response.noContent().build();
    }

    @Override
    public JSTag modifyTag(Integer id, JSTag tag) {
        Tag old = tag(id);
        Tag updated;
        try {
            // A missing name or type keeps the old value, and the title is always the old one; for
            // example, sending only {type} keeps the current name.
            updated = tags().updateTagById(id, tag.getName() != null ? tag.getName() : old.getName(), old.getTitle(),
                    tag.getType() != null ? accessType(tag) : Tag.accessTypeStringToInt(old.getAccessType()), user());
        } catch (WebApplicationException e) {
            throw e;
        } catch (Exception e) {
            throw new WebApplicationException(Response.status(Response.Status.CONFLICT).entity(e.getMessage()).build());
        }
        // The audit line records the tag's name from before the change.
        addModifiedObjectToAuditLog(updated, "Modify tag " + old.getName());
        JSTag dto = dto(updated);
        dto.setUri(TAGS + id);
        return dto;
    }

    /** Attaches the tag to the devices the targets link to. */
    @Override
    public Targets addTaggedobjects(Integer id, Targets targets) {
        Tag tag = tag(id);
        List<Integer> deviceIds = new ArrayList<Integer>();
        if (targets != null && targets.getTargets() != null) {
            for (Targets.Target target : targets.getTargets()) {
                // An explicit id takes precedence; otherwise the id is read from the target's
                // link, checked against the device URI pattern.
                deviceIds.add(target.getId() != null ? target.getId() : checkReference(target.getLink(), DEVICES + "{id}", 0, "target"));
            }
        }
        DeviceManagerItf devices = locateEJB(DeviceManagerItf.class, "DeviceManagerEJB", "DeviceManager");
        List<String> moids = new ArrayList<String>();
        // Object ids are built from the devices the device manager returns, not directly from the
        // requested ids.
        for (DeviceDO device : devices.getDeviceDataByDeviceIds(deviceIds)) {
            // a device is tagged under "<DeviceDO class>::<id>", as the rest of the program tags devices
            moids.add(DeviceDO.class.getName() + "::" + device.getId());
        }
        try {
            tags().tagObjects(tag.getName(), Tag.accessTypeStringToInt(tag.getAccessType()), moids, api());
        } catch (Exception e) {
            throw new WebApplicationException(Response.status(Response.Status.CONFLICT).entity(e.getMessage()).build());
        }
        addDescriptionToAuditLog("Tag " + moids.size() + " object(s) with " + tag.getName());
        // The response re-reads the tag's full current target list, not just the targets that were
        // added.
        return getTaggedobjects(id);
    }

    @Override
    public Targets getTaggedobjects(Integer id) {
        Tag tag = tag(id);
        // Only the keys of the returned map are used; their values are ignored.
        Map<Integer, String> objects = tags().getTaggedObjectsByTagId(id, tag.getMoTypeLabeled());
        Collection<Targets.Target> list = new ArrayList<Targets.Target>();
        if (objects != null) {
            for (Integer objectId : objects.keySet()) {
                Targets.Target target = new Targets.Target();
                target.setId(objectId);
                // Each target is linked as a device, so the link is DEVICES followed by the object
                // id.
                target.setLink(DEVICES + objectId);
                list.add(target);
            }
        }
        Targets targets = new Targets();
        targets.setTargets(list);
        targets.setTotalSize(list.size());
        targets.setUri(TAGS + id + "/targets");
        return targets;
    }

    @Override
    public Response deleteTaggedobjectMapping(Integer id, Integer targetId) {
        Tag tag = tag(id);
        // Boolean.TRUE.equals treats both a false and a null result as "not tagged", which leads
        // to the 404 response.
        if (!Boolean.TRUE.equals(tags().deleteTagMappingById(id, targetId, tag.getMoTypeLabeled()))) {
            return invalidResponse(Response.Status.NOT_FOUND, "Object " + targetId + " is not tagged with " + tag.getName());
        }
        addDescriptionToAuditLog("Untag object " + targetId + " from " + tag.getName());
        return Response.noContent().build();
    }

    @Override
    public JSTagManagerSvc getRoot() {
        return this;
    }
}
