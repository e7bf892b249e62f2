/*
 * Describes one uploaded device image package as an XML resource named package. JAXB reads and
 * writes the annotated fields directly. Scalar details, two status enums and the platform and
 * series holders become child elements in the order fixed by propOrder. The numeric key and the
 * self URI are written as attributes, and three method links for stage, deploy and verify close
 * the element. All fields start null, and JAXB leaves null fields out of the output.
 */
package net.jalnero.jmp.cems.deviceImageManager.service.dto.v1;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.cems.deviceImageManager.DevPlatformType;
import net.jalnero.jmp.interceptors.hateoas.HATEOAS;
import net.jalnero.jmp.interceptors.hateoas.HATEOASMethod;
import net.jalnero.jmp.interceptors.hateoas.HATEOASMethodObject;

@XmlRootElement(name = "package")

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = { "imageFileName", "imageFileMD5", "imageVersion",
        "imageSize", "decodeStatus", "uploadStatus", "allowDelete",
        "uploadTime", "supportedPlatforms", "supportedSeries", "platformType",
        "stage", "deploy", "verify" })
public class DeviceImage {

    // Written as the key attribute; being an Integer, an unset id is left out rather than written
    // as 0.
    @XmlAttribute(name = "key")
    private Integer id = null;

    public Integer getId() {
        return this.id;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    // Self link attribute carrying an empty HATEOAS uri; nothing in this class sets it apart from
    // the setter.
    @XmlAttribute(name = "uri")
    @HATEOAS(uri = "")
    private String uri;

    public String getUri() {
        return this.uri;
    }

    public void setUri(final String uri) {
        this.uri = uri;
    }

    @XmlElement(name = "fileName")
    private String imageFileName = null;

    public String getImageFileName() {
        return this.imageFileName;
    }

    public void setImageFileName(final String imageFileName) {
        this.imageFileName = imageFileName;
    }

    @XmlElement(name = "fileMD5")
    private String imageFileMD5 = null;

    public String getImageFileMD5() {
        return this.imageFileMD5;
    }

    public void setImageFileMD5(final String imageFileMD5) {
        this.imageFileMD5 = imageFileMD5;
    }

    @XmlElement(name = "version")
    private String imageVersion = null;

    public String getImageVersion() {
        return this.imageVersion;
    }

    public void setImageVersion(final String imageVersion) {
        this.imageVersion = imageVersion;
    }

    // A Long, so sizes above the int limit of about 2.1 billion bytes still fit; null leaves the
    // size element out.
    @XmlElement(name = "size")
    private Long imageSize = null;

    public Long getImageSize() {
        return this.imageSize;
    }

    public void setImageSize(final Long imageSize) {
        this.imageSize = imageSize;
    }

    // The numeric val (0 for success, 1 for failure) is reachable only through val(). JAXB writes
    // the constant name, such as DECODE_FAILED, because no XmlEnumValue is given.
    public enum DeviceImageDecodeStatus {
        DECODE_SUCCESS(0), DECODE_FAILED(1);
        private final int val;

        DeviceImageDecodeStatus(int val) {
            this.val = val;
        }

        public int val() {
            return val;
        }

    };

    @XmlElement
    private DeviceImageDecodeStatus decodeStatus = null;

    public DeviceImageDecodeStatus getDecodeStatus() {
        return this.decodeStatus;
    }

    public void setDecodeStatus(final DeviceImageDecodeStatus decodeStatus) {
        this.decodeStatus = decodeStatus;
    }

    // As with the decode status, the XML carries the name UPLOAD_SUCCESS or UPLOAD_FAILED, not 0
    // or 1.
    public enum DeviceImageUploadStatus {
        UPLOAD_SUCCESS(0), UPLOAD_FAILED(1);

        private final int val;

        DeviceImageUploadStatus(int val) {
            this.val = val;
        }

        public int val() {
            return val;
        }

    };

    @XmlElement
    private DeviceImageUploadStatus uploadStatus = null;

    public DeviceImageUploadStatus getUploadStatus() {
        return this.uploadStatus;
    }

    public void setUploadStatus(final DeviceImageUploadStatus uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    @XmlElement
    private Boolean allowDelete = null;

    public Boolean getAllowDelete() {
        return this.allowDelete;
    }

    public void setAllowDelete(final Boolean allowDelete) {
        this.allowDelete = allowDelete;
    }

    @XmlElement
    private String uploadTime = null;

    public String getUploadTime() {
        return this.uploadTime;
    }

    public void setUploadTime(final String uploadTime) {
        this.uploadTime = uploadTime;
    }

    // Marshals as supportedPlatforms with one platform child per list entry. A holder whose list
    // is null is written as an empty wrapper.
    @XmlRootElement(name = "supportedPlatforms")
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class SupportedPlatforms {
        @XmlElement(name = "platform")
        List<String> platformList = null;

        public List<String> getPlatformList() {
            return this.platformList;
        }

        public void setPlatformList(final List<String> platformList) {
            this.platformList = platformList;
        }
    }

    @XmlElement
    private SupportedPlatforms supportedPlatforms = null;

    public SupportedPlatforms getSupportedPlatforms() {
        return this.supportedPlatforms;
    }

    public void setSupportedPlatforms(
            final SupportedPlatforms supportedPlatforms) {
        this.supportedPlatforms = supportedPlatforms;
    }

    // Same wrapping for series names: one series child per entry.
    @XmlRootElement(name = "supportedSeries")
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class SupportedSeries {
        @XmlElement(name = "series")
        List<String> seriesList = null;

        public List<String> getSeriesList() {
            return this.seriesList;
        }

        public void setSeriesList(final List<String> seriesList) {
            this.seriesList = seriesList;
        }
    }

    @XmlElement
    private SupportedSeries supportedSeries = null;

    public SupportedSeries getSupportedSeries() {
        return this.supportedSeries;
    }

    public void setSupportedSeries(final SupportedSeries supportedSeries) {
        this.supportedSeries = supportedSeries;
    }

    // required only marks the element as mandatory in a generated schema; a null value is still
    // simply left out when marshalling.
    @XmlElement(required = true)
    private DevPlatformType platformType = null;

    public DevPlatformType getPlatformType() {
        return this.platformType;
    }

    public void setPlatformType(final DevPlatformType platformType) {
        this.platformType = platformType;
    }

    // All three link fields share the element name method, so they come out as three sibling
    // method elements in stage, deploy, verify order. Each href template matches digit-only ids.
    // They have no accessors, so only reflection can set them.
    @XmlElement(name = "method")
    @HATEOASMethod(href = "/packages/{id:[0-9]+}/exec-stage", description = "stage software package")
    private HATEOASMethodObject stage;

    @XmlElement(name = "method")
    @HATEOASMethod(href = "/packages/{id:[0-9]+}/exec-deploy", description = "deploy software package")
    private HATEOASMethodObject deploy;

    @XmlElement(name = "method")
    @HATEOASMethod(href = "/packages/{id:[0-9]+}/exec-verify", description = "verify software package")
    private HATEOASMethodObject verify;
}
