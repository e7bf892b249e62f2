/*
 * Serves JSConfigMgrSvcImpl through mock REST requests, with the change-request manager answered
 * by method name. getChangeRequestById gives one change request for id 3 and null for any other
 * id. getAllChangeRequests stores the paging context it receives in the static field paged, builds
 * one item numbered from the request's start, and reports 4 records in all. The tests read both
 * the responses and paged.
 */
package net.jalnero.jmp.cems.configManager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.configManager.ChangeRequestDO;
import net.jalnero.jmp.cems.configManager.ejb.ChangeRequestMgrIrtf;
import net.jalnero.jmp.rest.RestServiceTestSupport;

import net.jalnero.jmp.cmp.cursor.InternalPagingContext;

import org.jboss.resteasy.mock.MockHttpRequest;
import org.jboss.resteasy.mock.MockHttpResponse;
import org.junit.BeforeClass;
import org.junit.Test;

/** One change request with its configuration, and a change request that is not there. */
public class JSConfigMgrSvcImplTest extends RestServiceTestSupport {

    @BeforeClass
    public static void setUp() throws Exception {
        serve(JSConfigMgrSvcImpl.class);
        Map<String, Answer> manager = new HashMap<String, Answer>();
        manager.put("getChangeRequestById", new Answer() {
            public Object answer(Object[] a) throws Exception {
                // Ids arrive boxed, so equals(3) holds only for an Integer 3; id 9 gets null.
                if (!a[0].equals(3)) {
                    return null;
                }
                ChangeRequestDO cr = new ChangeRequestDO();
                cr.setCreateUser("super");
                // The configuration is kept as UTF-8 bytes; the test looks for the host-name in
                // the response whether it is escaped or sent as elements.
                cr.setXmlData("<configuration><system><host-name>r3</host-name></system></configuration>".getBytes("UTF-8"));
                return cr;
            }
        });
        manager.put("getAllChangeRequests", new Answer() {
            public Object answer(Object[] a) {
                // Kept so the test can check what the service copied from the request and the
                // caller into the context.
                paged = (InternalPagingContext) a[0];
                ChangeRequestDO cr = new ChangeRequestDO();
                // For start eq 2 this gives id 3, which is the id the listing's link is checked
                // for.
                cr.setId(paged.getRestStart() + 1);
                cr.setName("cr" + cr.getId());
                PagingResult<ChangeRequestDO> page = new PagingResult<ChangeRequestDO>();
                page.add(cr);
                paged.setTotalRecords(4);
                return page;
            }
        });
        bean("ChangeRequestManagerBeanEJB", ChangeRequestMgrIrtf.class, manager);
    }

    /**
     * Written by the getAllChangeRequests answer and read by the paged test; it is null until that
     * call is made.
     */
    static InternalPagingContext paged;

    /** A paged listing: the page the bean gives with a link to each, its total, and the caller in the paging context. */
    @Test
    public void changeRequestsPagedForTheCaller() throws Exception {
        MockHttpResponse page = send(MockHttpRequest.get("/api/space/configuration-management/change-requests?paging=(start%20eq%202,%20limit%20eq%201)")
                .accept(JSConfigMgrSvc.CHANGE_REQUESTS_XML));
        String answer = page.getContentAsString();
        assertEquals(answer, 200, page.getStatus());
        // size 4 is the total set by the answer, not the single item on the page.
        assertTrue(answer, answer.contains("href=\"/api/space/configuration-management/change-requests/3\"") && answer.contains("size=\"4\""));
        // The paging context must carry the user name super and a page size of 1 taken from limit
        // eq 1.
        assertEquals("super", paged.getUserName());
        assertEquals(1, paged.getPageSize());
    }

    @Test
    public void changeRequestWithItsConfiguration() throws Exception {
        MockHttpResponse one = send(MockHttpRequest.get("/api/space/configuration-management/change-requests/3")
                .accept(JSConfigMgrSvc.CHANGE_REQUEST_XML));
        String answer = one.getContentAsString();
        assertEquals(answer, 200, one.getStatus());
        assertTrue(answer, answer.contains("host-name&gt;r3") || answer.contains("<host-name>r3</host-name>"));
        // The null for id 9 must come back to the client as 404.
        assertEquals(404, send(MockHttpRequest.get("/api/space/configuration-management/change-requests/9")
                .accept(JSConfigMgrSvc.CHANGE_REQUEST_XML)).getStatus());
    }
}
