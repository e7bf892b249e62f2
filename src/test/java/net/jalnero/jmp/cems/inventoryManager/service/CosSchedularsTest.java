/*
 * Serves JSInventoryManagerSVCImpl and answers its inventory and QoS beans from maps keyed by
 * method name, then requests the CoS schedulers of managed element 11 as XML.
 * findManagedElementById knows only element 11, and getCosSchedulersByMeId returns the same single
 * scheduler for any element. The response is expected to be 200 and to carry that scheduler's
 * name.
 */
package net.jalnero.jmp.cems.inventoryManager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.ManagedElement;
import net.jalnero.jmp.cems.qos.QosObjectManager;
import net.jalnero.jmp.cems.qos.Scheduler;
import net.jalnero.jmp.rest.RestServiceTestSupport;

import org.jboss.resteasy.mock.MockHttpRequest;
import org.jboss.resteasy.mock.MockHttpResponse;
import org.junit.BeforeClass;
import org.junit.Test;

/** A managed element's CoS schedulers under the cos-schedulars path. */
public class CosSchedularsTest extends RestServiceTestSupport {

    @BeforeClass
    public static void setUp() throws Exception {
        serve(JSInventoryManagerSVCImpl.class);
        final ManagedElement r1 = new ManagedElement();
        r1.setId(11);
        r1.setName("r1");
        Map<String, Answer> inventory = new HashMap<String, Answer>();
        inventory.put("findManagedElementById", new Answer() {
            public Object answer(Object[] a) {
                // a[0] is compared with an Integer, so only id 11 finds r1 and any other id gives
                // null.
                return a[0].equals(11) ? r1 : null;
            }
        });
        bean("InventoryManagerEJB", InventoryManager.class, inventory);
        Map<String, Answer> qos = new HashMap<String, Answer>();
        qos.put("getCosSchedulersByMeId", new Answer() {
            public Object answer(Object[] a) {
                Scheduler be = new Scheduler();
                be.setId(7);
                be.setName("be-sched");
                // Builds a new one-element list on each call, whatever element id was passed.
                return Arrays.asList(be);
            }
        });
        bean("QosObjectManagerEJB", QosObjectManager.class, qos);
    }

    @Test
    public void schedulersOfAnElement() throws Exception {
        // The 11 in the path is the only id findManagedElementById answers.
        MockHttpResponse all = send(MockHttpRequest.get("/api/space/managed-domain/managed-elements/11/cos-schedulars")
                .accept(JSInventoryManagerSVC.INVENTORY_MANAGEMENT_GET_COS_SCHEDULARS_TYPE_XML));
        String answer = all.getContentAsString();
        assertEquals(answer, 200, all.getStatus());
        assertTrue(answer, answer.contains("<name>be-sched</name>"));
    }
}
