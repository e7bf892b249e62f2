/*
 * Serves JSInventoryManagerSVCImpl through mock REST requests, with an inventory bean answered by
 * method name. The bean holds two managed elements, 11 (r1) and 12 (r2), and a lookup by id that
 * returns null for any other id. It also returns one junos software identity, 12.3R6.6, for any
 * element id. The single test lists the elements, reads element 11's software, and checks that
 * element 99 gives 404 without software in the body.
 */
package net.jalnero.jmp.cems.inventoryManager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.ManagedElement;
import net.jalnero.jmp.cems.inventory.SoftwareIdentity;
import net.jalnero.jmp.rest.RestServiceTestSupport;

import org.jboss.resteasy.mock.MockHttpRequest;
import org.jboss.resteasy.mock.MockHttpResponse;
import org.junit.BeforeClass;
import org.junit.Test;

/** The managed elements of the inventory, one element's software, and an element that is not there. */
public class JSInventoryManagerSVCImplTest extends RestServiceTestSupport {

    @BeforeClass
    public static void setUp() throws Exception {
        serve(JSInventoryManagerSVCImpl.class);
        final ManagedElement r1 = me(11, "r1", "10.0.0.1"), r2 = me(12, "r2", "10.0.0.2");
        Map<String, Answer> inventory = new HashMap<String, Answer>();
        inventory.put("findAllManagedElements", new Answer() {
            public Object answer(Object[] a) {
                return Arrays.asList(r1, r2);
            }
        });
        inventory.put("findManagedElementById", new Answer() {
            public Object answer(Object[] a) {
                // Ids arrive boxed, so equals(11) and equals(12) match only Integers; 99 falls
                // through to null.
                return a[0].equals(11) ? r1 : a[0].equals(12) ? r2 : null;
            }
        });
        // The answer ignores the element id and always returns the junos identity, so the
        // missing-element check also asserts that junos is absent from the body.
        inventory.put("getSoftwareIdentitiesByMeId", new Answer() {
            public Object answer(Object[] a) {
                SoftwareIdentity os = new SoftwareIdentity();
                os.setName("junos");
                os.setMajorVersion(12);
                os.setSoftwareReleaseVersion("12.3R6.6");
                return Arrays.asList(os);
            }
        });
        bean("InventoryManagerEJB", InventoryManager.class, inventory);
    }

    /**
     * Fills only the id, name and address, the fields the listing is checked for.
     */
    private static ManagedElement me(int id, String name, String ip) {
        ManagedElement me = new ManagedElement();
        me.setId(id);
        me.setName(name);
        me.setIpAddr(ip);
        return me;
    }

    @Test
    public void managedElementsAndTheirSoftware() throws Exception {
        MockHttpResponse all = send(MockHttpRequest.get("/api/space/managed-domain/managed-elements")
                .accept(JSInventoryManagerSVC.INVENTORY_MANAGEMENT_GET_MES_TYPE_XML));
        String answer = all.getContentAsString();
        assertEquals(answer, 200, all.getStatus());
        // size 2 is the number of elements that findAllManagedElements returned.
        assertTrue(answer, answer.contains("size=\"2\""));
        // Each element is listed with a uri built from its id, here r2's id 12.
        assertTrue(answer, answer.contains("uri=\"/api/space/managed-domain/managed-elements/12\""));
        assertTrue(answer, answer.contains("<ipAddr>10.0.0.2</ipAddr>"));

        MockHttpResponse software = send(MockHttpRequest.get("/api/space/managed-domain/managed-elements/11/software-identities")
                .accept(JSInventoryManagerSVC.INVENTORY_MANAGEMENT_GET_SW_IDENTITY_TYPE_XML));
        assertEquals(software.getContentAsString(), 200, software.getStatus());
        assertTrue(software.getContentAsString(), software.getContentAsString().contains("12.3R6.6"));

        MockHttpResponse missing = send(MockHttpRequest.get("/api/space/managed-domain/managed-elements/99/software-identities")
                .accept(JSInventoryManagerSVC.INVENTORY_MANAGEMENT_GET_SW_IDENTITY_TYPE_XML));
        // Element 99 is unknown to findManagedElementById, so its software listing must answer
        // 404.
        assertEquals(404, missing.getStatus());
        assertFalse(missing.getContentAsString().contains("junos"));
    }
}
