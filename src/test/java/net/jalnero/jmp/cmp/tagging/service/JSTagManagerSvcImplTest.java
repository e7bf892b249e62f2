/*
 * Drives JSTagManagerSvcImpl through RESTEasy mock requests. The TagManager bean it calls is
 * backed by answers keyed by method name, and those answers read and write one static map of tags.
 * A single test creates, reads, renames, lists and deletes tag 1, then reads it again. Each step
 * depends on the state the step before left in the map.
 */
package net.jalnero.jmp.cmp.tagging.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.systemService.tagging.Tag;
import net.jalnero.jmp.cmp.systemService.tagging.TagManager;
import net.jalnero.jmp.rest.RestServiceTestSupport;

import org.jboss.resteasy.mock.MockHttpRequest;
import org.jboss.resteasy.mock.MockHttpResponse;
import org.junit.BeforeClass;
import org.junit.Test;

/** A tag created, read, renamed and deleted over REST, and a tag that is not there. */
public class JSTagManagerSvcImplTest extends RestServiceTestSupport {
    /**
     * This map is shared by the bean answers and by the assertions. It is static, so it is never
     * cleared between tests in this class.
     */
    static final Map<Integer, Tag> tags = new HashMap<Integer, Tag>();

    @BeforeClass
    public static void setUp() throws Exception {
        serve(JSTagManagerSvcImpl.class);
        // Each key is a TagManager method name, and its answer receives that call's arguments.
        Map<String, Answer> manager = new HashMap<String, Answer>();
        manager.put("createEmptyTag", new Answer() {
            public Object answer(Object[] a) {
                // The id is the map size plus one, so the first tag gets 1 and the second gets 2
                // while none is removed; a[0] is the name and a[1] is the visibility.
                return put(tags.size() + 1, (String) a[0], (Integer) a[1]);
            }
        });
        manager.put("getTag", new Answer() {
            public Object answer(Object[] a) {
                return tags.get(a[0]);
            }
        });
        manager.put("updateTagById", new Answer() {
            public Object answer(Object[] a) {
                // Arguments are read as a[0] id, a[1] name and a[3] visibility; a[2] is not used
                // here.
                return put((Integer) a[0], (String) a[1], (Integer) a[3]);
            }
        });
        manager.put("deleteTag", new Answer() {
            public Object answer(Object[] a) {
                // Returns the removed tag, or null when the id is absent.
                return tags.remove(a[0]);
            }
        });
        manager.put("getAllTags", new Answer() {
            public Object answer(Object[] a) {
                PagingResult<Tag> all = new PagingResult<Tag>();
                all.addAll(tags.values());
                return all;
            }
        });
        bean("cmp.systemService.TagManagerEJB", TagManager.class, manager);
    }

    /**
     * Stores the tag under its id, replacing any tag already there, and returns it.
     */
    static Tag put(int id, String name, int access) {
        Tag tag = new Tag();
        tag.setId(id);
        tag.setName(name);
        tag.setVisibility(access);
        tags.put(id, tag);
        return tag;
    }

    /**
     * The body is sent with the tag XML media type plus a UTF-8 charset, and the same media type
     * is requested back.
     */
    private static MockHttpRequest body(MockHttpRequest request, String xml) throws Exception {
        return request.contentType(JSTagManagerSvc.TAG_MANAGER_GET_TAG_XML + ";charset=UTF-8")
                .accept(JSTagManagerSvc.TAG_MANAGER_GET_TAG_XML).content(xml.getBytes("UTF-8"));
    }

    @Test
    public void tagIsCreatedReadRenamedAndDeleted() throws Exception {
        MockHttpResponse created = send(body(MockHttpRequest.post("/api/space/tag-management/tags"),
                "<tag><name>lab</name><type>private</type></tag>"));
        assertEquals(created.getContentAsString(), 200, created.getStatus());
        // The XML type "private" has to reach createEmptyTag as the visibility that reads back as
        // ACCESS_TYPE_PRIVATE.
        assertEquals(Tag.ACCESS_TYPE_PRIVATE, tags.get(1).getAccessType());

        MockHttpResponse read = send(MockHttpRequest.get("/api/space/tag-management/tags/1").accept(JSTagManagerSvc.TAG_MANAGER_GET_TAG_XML));
        assertTrue(read.getContentAsString(), read.getContentAsString().contains("<name>lab</name>"));

        // The rename sends no type, yet the later assertion expects the access type to stay
        // private.
        MockHttpResponse renamed = send(body(MockHttpRequest.put("/api/space/tag-management/tags/1"), "<tag><name>core</name></tag>"));
        assertEquals(renamed.getContentAsString(), 200, renamed.getStatus());
        assertEquals("core", tags.get(1).getName());
        assertEquals(Tag.ACCESS_TYPE_PRIVATE, tags.get(1).getAccessType());

        MockHttpResponse all = send(MockHttpRequest.get("/api/space/tag-management/tags").accept(JSTagManagerSvc.TAG_MANAGER_GET_ALL_TAGS_XML));
        assertTrue(all.getContentAsString(), all.getContentAsString().contains("href=\"/api/space/tag-management/tags/1\""));

        // Deleting returns 204 with no body; the next read gets 404 because getTag then answers
        // null.
        assertEquals(204, send(MockHttpRequest.delete("/api/space/tag-management/tags/1")).getStatus());
        assertFalse(tags.containsKey(1));
        assertEquals(404, send(MockHttpRequest.get("/api/space/tag-management/tags/1").accept(JSTagManagerSvc.TAG_MANAGER_GET_TAG_XML)).getStatus());
    }
}
