/*
 * Holds an image upload received as a multipart form. RESTEasy fills the raw bytes from the
 * fileData part and the name from the fileName part through the annotated setters.
 */
package net.jalnero.jmp.cems.deviceImageManager.service.dto.v1;

import java.io.Serializable;

import javax.ws.rs.FormParam;
import javax.ws.rs.core.MediaType;

import org.jboss.resteasy.annotations.providers.multipart.PartType;

public class DeviceImageStream implements Serializable {

    private byte[] imageFileData;
    private String imageFileName;

    public byte[] getImageFileData() {
        return this.imageFileData;
    }

    /**
     * The binary part is held whole in memory as a byte array.
     */
    @FormParam("fileData")
    @PartType(MediaType.APPLICATION_OCTET_STREAM)
    public void setImageFileData(final byte[] imageFileData) {
        this.imageFileData = imageFileData;
    }

    public String getImageFileName() {
        return this.imageFileName;
    }

    @FormParam("fileName")
    @PartType(MediaType.TEXT_PLAIN)
    public void setImageFileName(final String imageFileName) {
        this.imageFileName = imageFileName;
    }
}
