/*
 * Request body for the deploy action, marshalled as exec-deploy with a self URI attribute, a
 * devices element listing the target devices and an optional deployOptions element. Each target
 * device is identified by key, href and uri attributes. The deploy options are seven nullable
 * flags and a reboot delay. The nested types mirror those of the stage request but are separate
 * classes, so a change to one does not reach the other.
 */
package net.jalnero.jmp.cems.deviceImageManager.service.dto.v1;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

@XmlRootElement(name = "exec-deploy")
@XmlAccessorType(XmlAccessType.FIELD)
public class ExecDeploy {

    @XmlAttribute(name = "uri")
    @HATEOAS(uri = "")
    private String uri;

    public String getUri() {
        return this.uri;
    }

    public void setUri(final String uri) {
        this.uri = uri;
    }

    /**
     * JAXB needs this no-argument constructor to create instances when reading a request body.
     */
    public ExecDeploy() {
    }

    /**
     * required matters only for schema generation. A body without devices still unmarshals,
     * leaving this field null.
     */
    @XmlElement(required = true)
    private Devices devices = null;

    public void setDevices(final Devices devices) {
        this.devices = devices;
    }

    public Devices getDevices() {
        return devices;
    }

    /**
     * The root name installOptions applies only when this type is marshalled alone; inside
     * exec-deploy the field names the element deployOptions. propOrder fixes the child order and
     * must name every field.
     */
    @XmlRootElement(name = "installOptions")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(propOrder = { "useAlreadyDownloadedImage",
            "snapShotRequired", "validateImage", "bestEffortLoad",
            "removePkgAfterInstallation", "rebootDevice",
            "rebootAfterXMinutes", "cleanUpExistingImageOnDevice" })
    public static class InstallOptions {

        // A null Boolean means the option was not sent, which is not the same as false. Callers
        // must check for null before unboxing any of these flags.
        @XmlElement(name = "useAlreadyDownloaded")
        Boolean useAlreadyDownloadedImage = null;

        public Boolean getUseAlreadyDownloadedImage() {
            return this.useAlreadyDownloadedImage;
        }

        public void setUseAlreadyDownloadedImage(
                final Boolean useAlreadyDownloadedImage) {
            this.useAlreadyDownloadedImage = useAlreadyDownloadedImage;
        }

        @XmlElement()
        Boolean snapShotRequired = null;

        public Boolean getSnapShotRequired() {
            return this.snapShotRequired;
        }

        public void setSnapShotRequired(final Boolean snapShotRequired) {
            this.snapShotRequired = snapShotRequired;
        }

        @XmlElement(name = "validate")
        Boolean validateImage = null;

        public Boolean getValidateImage() {
            return this.validateImage;
        }

        public void setValidateImage(final Boolean validateImage) {
            this.validateImage = validateImage;
        }

        @XmlElement
        Boolean bestEffortLoad = null;

        public Boolean getBestEffortLoad() {
            return this.bestEffortLoad;
        }

        public void setBestEffortLoad(final Boolean bestEffortLoad) {
            this.bestEffortLoad = bestEffortLoad;
        }

        @XmlElement
        Boolean removePkgAfterInstallation = null;

        public Boolean getRemovePkgAfterInstallation() {
            return this.removePkgAfterInstallation;
        }

        public void setRemovePkgAfterInstallation(
                final Boolean removePkgAfterInstallation) {
            this.removePkgAfterInstallation = removePkgAfterInstallation;
        }

        @XmlElement
        Boolean rebootDevice = null;

        public Boolean getRebootDevice() {
            return this.rebootDevice;
        }

        public void setRebootDevice(final Boolean rebootDevice) {
            this.rebootDevice = rebootDevice;
        }

        // Delay in minutes with no range enforced. Zero, negative or absent values reach the
        // caller unchanged, absent ones as null.
        @XmlElement
        Integer rebootAfterXMinutes;

        public Integer getRebootAfterXMinutes() {
            return this.rebootAfterXMinutes;
        }

        public void setRebootAfterXMinutes(final Integer rebootAfterXMinutes) {
            this.rebootAfterXMinutes = rebootAfterXMinutes;
        }

        @XmlElement(name = "cleanUpExistingOnDevice")
        Boolean cleanUpExistingImageOnDevice = null;

        public Boolean getCleanUpExistingImageOnDevice() {
            return this.cleanUpExistingImageOnDevice;
        }

        public void setCleanUpExistingImageOnDevice(
                final Boolean cleanUpExistingImageOnDevice) {
            this.cleanUpExistingImageOnDevice = cleanUpExistingImageOnDevice;
        }
    }

    /**
     * Optional. When the request omits deployOptions this stays null rather than holding an object
     * of null flags, so callers must handle both cases.
     */
    @XmlElement(name = "deployOptions")
    private InstallOptions installOptions = null;

    /**
     * Wraps the repeated device elements. With field access, the package-private list field is
     * still bound.
     */
    @XmlRootElement(name = "devices")
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Devices {

        @XmlRootElement(name = "device")
        @XmlAccessorType(XmlAccessType.FIELD)
        public static class Device {

            /**
             * The id of this device
             */
            @XmlAttribute(name = "key")
            private Integer id = null;

            /**
             * href, uri and key are independent attributes; none is derived from another in this
             * class.
             */
            @XmlAttribute(name = "href")
            private String link;

            /**
             * RESTFul URI.
             */ 
            @XmlAttribute(name = "uri")
            private String uri;

            public Integer getId() {
                return this.id;
            }

            public void setId(final Integer id) {
                this.id = id;
            }

            public String getLink() {
                return this.link;
            }

            public void setLink(final String link) {
                this.link = link;
            }

            public String getUri() {
                return this.uri;
            }

            public void setUri(final String uri) {
                this.uri = uri;
            }
        }

        public Devices() {
        }

        /**
         * Declared as a concrete ArrayList. Each device child adds one entry in document order,
         * and a devices element with no device children leaves the list null despite required.
         */
        @XmlElement(name = "device", required = true)
        ArrayList<Device> deviceList = null;

        public ArrayList<Device> getDeviceList() {
            return deviceList;
        }

        public void setDeviceList(final ArrayList<Device> deviceList) {
            this.deviceList = deviceList;
        }
    }

    public void setInstallOptions(final InstallOptions installOptions) {
        this.installOptions = installOptions;

    }

    public InstallOptions getInstallOptions() {
        return installOptions;
    }
}
