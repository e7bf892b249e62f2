/*
 * Drives the package import, listing and lookup REST calls of DeviceImageManagerSvcImpl against a
 * repository answered by method name. Two static fields back that repository: images maps ids to
 * imported images, and contents collects every byte passed as image contents. Each new image is
 * numbered images.size()+5 with a MOID of DeviceImage:<id>. The status update finds the image
 * again by the number after the colon, and the lookup and listing read the same map. One test can
 * therefore import, list and fetch in turn.
 */
package net.jalnero.jmp.cems.deviceImageManager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageContentsMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageUploadStatus;
import net.jalnero.jmp.rest.RestServiceTestSupport;

import org.jboss.resteasy.mock.MockHttpRequest;
import org.jboss.resteasy.mock.MockHttpResponse;
import org.junit.BeforeClass;
import org.junit.Test;

/** Importing a device image over REST, listing the images and asking for one that is not there. */
public class DeviceImageManagerSvcImplTest extends RestServiceTestSupport {
    /**
     * Shared by every answer and kept for the whole class, so state from the import is what the
     * listing and the lookup see.
     */
    static final Map<Integer, DeviceImageMO> images = new HashMap<Integer, DeviceImageMO>();
    static final ByteArrayOutputStream contents = new ByteArrayOutputStream();

    @BeforeClass
    public static void setUp() throws Exception {
        serve(DeviceImageManagerSvcImpl.class);
        Map<String, Answer> repository = new HashMap<String, Answer>();
        repository.put("importDeviceImage", new Answer() {
            public Object answer(Object[] a) {
                DeviceImageMO mo = (DeviceImageMO) a[0];
                // With an empty map the first image gets id 5, the id the test reads back and the
                // one the listing's uri must show.
                mo.setId(images.size() + 5);
                mo.setMOID("DeviceImage:" + mo.getId());
                images.put(mo.getId(), mo);
                return mo;
            }
        });
        repository.put("importDeviceImageContents", new Answer() {
            public Object answer(Object[] a) throws Exception {
                contents.write(((DeviceImageContentsMO) a[0]).getImageContents());
                return a[0];
            }
        });
        repository.put("updateUploadCompleteStatus", new Answer() {
            public Object answer(Object[] a) {
                // a[1] is the image's MOID, so DeviceImage:5 splits to the key 5.
                DeviceImageMO mo = images.get(Integer.valueOf(((String) a[1]).split(":")[1]));
                mo.setUploadStatus((DeviceImageUploadStatus) a[0]);
                return mo;
            }
        });
        repository.put("getDeviceImageByID", new Answer() {
            public Object answer(Object[] a) {
                // Keys are Integers, so an entry is found only for an id passed boxed as Integer;
                // id 99 gives null.
                return images.get(a[0]);
            }
        });
        repository.put("getAllDeviceImages", new Answer() {
            public Object answer(Object[] a) {
                PagingResult<DeviceImageMO> all = new PagingResult<DeviceImageMO>();
                // The listing is built from whatever the map holds at that moment, in the map's
                // own order.
                all.addAll(images.values());
                return all;
            }
        });
        bean("DeviceImageRepositoryBeanEJB", DeviceImageRepository.class, repository);
    }

    @Test
    public void importedImageIsStoredAndListed() throws Exception {
        // Multipart body with boundary XyZ: a fileName part whose name carries the version, and a
        // fileData part holding the eleven bytes of "image bytes".
        String body = "--XyZ\r\nContent-Disposition: form-data; name=\"fileName\"\r\nContent-Type: text/plain\r\n\r\n"
                + "jinstall-ex-4200-12.3R6.6-domestic-signed.tgz\r\n--XyZ\r\nContent-Disposition: form-data; name=\"fileData\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\nimage bytes\r\n--XyZ--\r\n";
        MockHttpResponse imported = send(MockHttpRequest.post("/api/space/software-management/packages")
                .contentType("multipart/form-data; boundary=XyZ").accept(DeviceImageManagerSvc.IMAGE_MANAGEMENT_TYPE_IMAGE_XML)
                .content(body.getBytes("UTF-8")));
        assertEquals(imported.getContentAsString(), 200, imported.getStatus());
        // The version 12.3R6.6 must be taken from the file name and shown in the response.
        assertTrue(imported.getContentAsString(), imported.getContentAsString().contains("<version>12.3R6.6</version>"));
        // The fileData part must reach importDeviceImageContents unchanged.
        assertEquals("image bytes", contents.toString("UTF-8"));
        DeviceImageMO mo = images.get(5);
        // The import must finish by marking image 5 as uploaded successfully through
        // updateUploadCompleteStatus.
        assertEquals(DeviceImageUploadStatus.UPLOAD_SUCCESS, mo.getUploadStatus());
        // Only the length of the MD5 is checked: 32 hex characters, the length of the sample
        // string.
        assertEquals("7a5dfd5d8bd0e1a3fbc5c8a1b2b46b3b".length(), mo.getImageFileMD5().length());

        MockHttpResponse list = send(MockHttpRequest.get("/api/space/software-management/packages")
                .accept(DeviceImageManagerSvc.IMAGE_MANAGEMENT_TYPE_IMAGES_XML));
        assertEquals(list.getContentAsString(), 200, list.getStatus());
        assertTrue(list.getContentAsString(), list.getContentAsString().contains("uri=\"/api/space/software-management/packages/5\""));
        assertTrue(list.getContentAsString(), list.getContentAsString().contains("jinstall-ex-4200-12.3R6.6-domestic-signed.tgz"));

        // Id 99 was never imported, so getDeviceImageByID answers null and the service must reply
        // 404.
        assertEquals(404, send(MockHttpRequest.get("/api/space/software-management/packages/99")
                .accept(DeviceImageManagerSvc.IMAGE_MANAGEMENT_TYPE_IMAGE_XML)).getStatus());
    }
}
