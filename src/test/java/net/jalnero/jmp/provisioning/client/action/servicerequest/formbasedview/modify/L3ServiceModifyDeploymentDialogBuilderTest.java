/*
 * Checks L3ServiceModifyDeploymentDialogBuilder.mhgPrimaryReset with UNI beans made as dynamic
 * proxies. Each one is multihomed and sits on device alias pe1. The service request holds only the
 * survivor, id 3, while UNIs 1 and 2 stand for deleted members and are passed in turn with one
 * shared reset list.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.modify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.jalnero.jmp.provisioning.client.model.servicerequest.L3VPNUNIBean;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

import org.junit.Test;

public class L3ServiceModifyDeploymentDialogBuilderTest {

    /**
     * Every bean shares the multihomed flag and the device alias and differs only in its UNI id.
     */
    private static L3VPNUNIBean uni(int id) {
        L3VPNUNIBean uni = JxDynamicProxy.getProxy(L3VPNUNIBean.class);
        uni.setUniId(id);
        uni.setMultihomedGroup(true);
        uni.setDeviceAlias("pe1");
        return uni;
    }

    /** Two deleted members of a group on one device hand over to the same survivor, which is listed once. */
    @Test
    public void survivorIsResetOnceForTwoDeletedMembers() {
        L3VPNUNIBean survivor = uni(3);
        ServiceRequestBeanInterface srBean = JxDynamicProxy.getProxy(ServiceRequestBeanInterface.class);
        srBean.setL3Uni(new ArrayList<L3VPNUNIBean>(Arrays.asList(survivor)));
        List<L3VPNUNIBean> resetList = new ArrayList<L3VPNUNIBean>();

        L3ServiceModifyDeploymentDialogBuilder builder = new L3ServiceModifyDeploymentDialogBuilder();
        builder.mhgPrimaryReset(uni(1), srBean, resetList);
        // The second call must not add the survivor again, so the list stays at one entry, which
        // is the very instance held by the request.
        builder.mhgPrimaryReset(uni(2), srBean, resetList);

        assertEquals(1, resetList.size());
        assertSame(survivor, resetList.get(0));
    }
}
