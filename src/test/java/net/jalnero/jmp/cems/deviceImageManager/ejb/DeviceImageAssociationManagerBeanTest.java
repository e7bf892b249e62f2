/*
 * Builds the association bean over an H2 entity manager from H2Beans.inject for the image status
 * view, fills the view with two rows for one device, and checks both ways of reading it.
 * getDeviceImageAssociation is expected to give one DeviceDO per row, so device 7 appears once
 * with each image's checksum time. getDeviceImageAssociationIds is expected to collapse the same
 * rows to a single id. DomainManager's getDomains answers an empty list for the run.
 */
package net.jalnero.jmp.cems.deviceImageManager.ejb;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import javax.persistence.EntityManager;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView;
import net.jalnero.jmp.cmp.cursor.InternalPagingContext;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.system.appinit.H2Beans;
import net.jalnero.jmp.cmp.systemService.domain.DomainManager;
import net.jalnero.jmp.rest.RestServiceTestSupport;

import org.junit.Test;

/** The devices staged with images, read from the image status view (one row per device and image). */
public class DeviceImageAssociationManagerBeanTest extends RestServiceTestSupport {

    @Test
    public void deviceStagedWithTwoImagesIsListedOncePerImage() throws Exception {
        start();
        Map<String, Answer> domains = new HashMap<String, Answer>();
        domains.put("getDomains", new Answer() {
            public Object answer(Object[] a) {
                return Collections.emptyList();
            }
        });
        bean(DomainManager.BEAN_NAME, DomainManager.class, domains);
        DeviceImageAssociationManagerBean bean = new DeviceImageAssociationManagerBean();
        EntityManager em = H2Beans.inject(bean, "imagestatus", LogicalDeviceImageView.class);
        // the view has no key of its own: device 7 staged with image 1 and with image 2, each checked at its own time
        em.createNativeQuery("alter table IMAGE_STATUS_VIEW drop primary key").executeUpdate();
        // The loop number goes into both the image id and the day of the checksum time, so the two
        // rows differ only in image and time.
        for (int image = 1; image <= 2; image++) {
            em.createNativeQuery("insert into IMAGE_STATUS_VIEW (id, domainId, name, connStatus, ip, imageId, stagedStatus, "
                    + "checksumTime) values (7, 2, 'lab-a', 1, 2130706442, " + image + ", 0, '2020-01-0" + image + " 00:00:00')")
                    .executeUpdate();
        }

        // The TreeSet sorts the "id time" strings, so the expected text does not depend on the
        // order the bean returns rows in; the distinct times keep the two entries from folding
        // into one.
        TreeSet<String> checked = new TreeSet<String>();
        for (DeviceDO device : bean.getDeviceImageAssociation(new ArrayList<Integer>(Arrays.asList(1, 2)), 1L,
                DeviceDO.StagedStatusEnum.STAGED, null, false, false, new InternalPagingContext(new PagingContext()))) {
            checked.add(device.getId() + " " + device.getLastChecksumTime());
        }
        assertEquals("[7 2020-01-01 00:00:00.0, 7 2020-01-02 00:00:00.0]", checked.toString());
        // Both rows are read again, but the id query is expected to name device 7 only once.
        assertEquals(Collections.singletonList(7), bean.getDeviceImageAssociationIds(new TreeSet<Integer>(Arrays.asList(1, 2)),
                DeviceDO.StagedStatusEnum.STAGED, new InternalPagingContext(new PagingContext())));
    }
}
