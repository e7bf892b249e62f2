/*
 * Checks VPLSServiceModifyDeploymentDialogBuilder.mhgPrimaryReset with generic UNI beans made as
 * dynamic proxies. Each one is multihomed and sits on device alias pe1. The request's UNI list
 * holds only the survivor, id 3, while deleted members 1 and 2 are passed one after the other with
 * a shared reset list. The test expects that list to end with the survivor exactly once, as the
 * same instance.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.modify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestUNIBeanInterface;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

import org.junit.Test;

public class VPLSServiceModifyDeploymentDialogBuilderTest {

    /**
     * These beans set their id through setId, where the L3 bean uses setUniId, and share the
     * multihomed flag and the device alias.
     */
    private static ServiceRequestUNIBeanInterface uni(int id) {
        ServiceRequestUNIBeanInterface uni = JxDynamicProxy.getProxy(ServiceRequestUNIBeanInterface.class);
        uni.setId(id);
        uni.setMultihomedGroup(true);
        uni.setDeviceAlias("pe1");
        return uni;
    }

    /** Two deleted members of a group on one device hand over to the same survivor, which is listed once. */
    @Test
    public void survivorIsResetOnceForTwoDeletedMembers() {
        ServiceRequestUNIBeanInterface survivor = uni(3);
        ServiceRequestBeanInterface srBean = JxDynamicProxy.getProxy(ServiceRequestBeanInterface.class);
        // The request's UNI list is set through setUni, so the builder looks for the survivor
        // there.
        srBean.setUni(new ArrayList<ServiceRequestUNIBeanInterface>(Arrays.asList(survivor)));
        List<ServiceRequestUNIBeanInterface> resetList = new ArrayList<ServiceRequestUNIBeanInterface>();

        VPLSServiceModifyDeploymentDialogBuilder builder = new VPLSServiceModifyDeploymentDialogBuilder();
        builder.mhgPrimaryReset(uni(1), srBean, resetList);
        builder.mhgPrimaryReset(uni(2), srBean, resetList);

        assertEquals(1, resetList.size());
        assertSame(survivor, resetList.get(0));
    }
}
