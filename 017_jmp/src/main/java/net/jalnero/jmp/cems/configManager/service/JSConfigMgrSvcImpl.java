/*
 * Serves change requests read from the change request manager EJB, turning each ChangeRequestDO
 * into a ChangeRequest DTO through DtoCopier. The XML payload is decoded from UTF-8 bytes when
 * read and encoded back to UTF-8 when modified, so text passes through unchanged. Listing takes
 * its paging from the request's UriContext and links each entry under the change-requests path.
 * Single reads and modifications first check that the request exists through found.
 */
package net.jalnero.jmp.cems.configManager.service;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.ws.rs.Path;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.configManager.ChangeRequestDO;
import net.jalnero.jmp.cems.configManager.ejb.ChangeRequestMgrIrtf;
import net.jalnero.jmp.cems.configManager.service.dto.v1.ChangeRequest;
import net.jalnero.jmp.cems.configManager.service.dto.v1.ChangeRequests;
import net.jalnero.jmp.cmp.async.Task;
import net.jalnero.jmp.parsers.common.UriContext;
import net.jalnero.jmp.websvc.common.DtoCopier;
import net.jalnero.jmp.websvc.common.RestServiceRoot;

import org.jboss.resteasy.spi.ResteasyProviderFactory;

/**
 * The configuration-management REST service: the change requests of ChangeRequestManagerBeanEJB.
 */
@Path("/space/configuration-management")
@XmlRootElement(name = "configuration-management")
public class JSConfigMgrSvcImpl extends RestServiceRoot implements JSConfigMgrSvc {
    /**
     * The trailing slash lets a change request id be appended directly, e.g. id 12 gives
     * .../change-requests/12.
     */
    private static final String CHANGE_REQUESTS = "/api/space/configuration-management/change-requests/";

    /**
     * Each call performs a fresh lookup, so modifyChangeRequest looks the bean up twice.
     */
    private ChangeRequestMgrIrtf changeRequests() {
        return locateEJB(ChangeRequestMgrIrtf.class, "ChangeRequestManagerBeanEJB", "ChangeRequestManager");
    }

    /**
     * A non-null id overrides whatever id DtoCopier copied. The list passes null to keep the
     * copied id, while a single read passes the requested id. XML bytes are decoded as UTF-8, and
     * a null payload leaves the DTO field unset.
     */
    private static ChangeRequest dto(ChangeRequestDO cr, Integer id) {
        ChangeRequest dto = DtoCopier.copy(cr, ChangeRequest.class);
        if (id != null) {
            dto.setId(id);
        }
        if (cr.getXmlData() != null) {
            dto.setXmlData(new String(cr.getXmlData(), StandardCharsets.UTF_8));
        }
        return dto;
    }

    /**
     * Returns this same instance, so calls made through the returned object land on this service.
     */
    @Override
    public JSConfigMgrSvc getConfigManager() {
        return this;
    }

    @Override
    public ChangeRequests getAllChangeRequests() {
        // Without a UriContext or paging context, a default PagingContext is used so the manager
        // still gets one.
        UriContext uriContext = ResteasyProviderFactory.getContextData(UriContext.class);
        PagingContext paging = uriContext == null || uriContext.getPagingCtxt() == null ? new PagingContext() : uriContext.getPagingCtxt();
        Collection<ChangeRequest> list = new ArrayList<ChangeRequest>();
        List<ChangeRequestDO> all = changeRequests().getAllChangeRequests(paging);
        for (ChangeRequestDO cr : all) {
            ChangeRequest dto = dto(cr, null);
            // Entries without an id get no link, since the link is built from the id.
            if (dto.getId() != null) {
                dto.setLink(CHANGE_REQUESTS + dto.getId());
            }
            list.add(dto);
        }
        ChangeRequests crs = new ChangeRequests();
        crs.setChangeRequests(list);
        // If the paging total was not set, e.g. total 0 with 7 entries returned, the size falls
        // back to 7.
        crs.setTotalSize(Math.max(paging.getTotalRecords(), list.size()));
        return crs;
    }

    @Override
    public ChangeRequest getChangeRequest(Integer id) {
        // The path id is passed on so the DTO reports the id that was asked for.
        return dto(found(changeRequests().getChangeRequestById(id), "Change request " + id), id);
    }

    /** Creating one answers its commit job, which waits for the manager's create and commit-job members. */
    @Override
    public Task createChangeRequest(ChangeRequest changeRequest, ScheduleContext scheduleContext) {
        // Answers 501 Not Implemented with a plain text message and creates nothing.
        throw new WebApplicationException(Response.status(501).entity("Creating change requests through REST is not available yet").build());
    }

    @Override
    public void modifyChangeRequest(Integer id, ChangeRequest changeRequest) {
        // Existence is checked before the update, so a missing request is reported through found
        // rather than through the manager's exception.
        found(changeRequests().getChangeRequestById(id), "Change request " + id);
        try {
            // The new XML is encoded as UTF-8, matching the decoding in dto. A null payload is
            // passed on as null bytes.
            changeRequests().modifyChangeRequest(id, "REST",
                    changeRequest.getXmlData() == null ? null : changeRequest.getXmlData().getBytes(StandardCharsets.UTF_8),
                    changeRequest.getDescription());
        } catch (Exception e) {
            // Any failure in the manager is answered as 400 Bad Request carrying the exception's
            // message.
            throwWebApplicationException(Response.Status.BAD_REQUEST, e.getMessage());
        }
        // The audit entry follows the modification, so it is written only when no exception came
        // back.
        addDescriptionToAuditLog("Modify change request " + id);
    }
}
