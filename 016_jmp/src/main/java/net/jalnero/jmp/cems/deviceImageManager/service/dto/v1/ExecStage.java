/*
 * Request body for the stage action, marshalled as exec-stage with a self URI, a devices list and
 * an optional stageOptions element. Its devices and device types repeat the deploy request's
 * structure, while the stage options hold a single cleanup flag. All fields start null and stay
 * null when absent from the body.
 */
package net.jalnero.jmp.cems.deviceImageManager.service.dto.v1;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

@XmlRootElement(name = "exec-stage")
@XmlAccessorType(XmlAccessType.FIELD)
public class ExecStage {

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
     * JAXB needs this no-argument constructor to unmarshal a request.
     */
    public ExecStage() {
    }

    /**
     * Marked required for schema generation only; a body without devices still unmarshals, leaving
     * this null.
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
     * The root name installOptions applies only when marshalled alone; inside exec-stage the field
     * names the element stageOptions.
     */
    @XmlRootElement(name = "installOptions")
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class InstallOptions {

        /**
         * Written as cleanUpExistingOnDevice. Null means the flag was not sent, which is distinct
         * from false.
         */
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
     * Stays null when the request omits stageOptions, so callers must check before reading the
     * flag.
     */
    @XmlElement(name = "stageOptions")
    private InstallOptions installOptions = null;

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
             * href, uri and key are separate attributes; none is computed from another here.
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
         * Each device child adds one entry in document order. With no device children the list
         * stays null, despite required.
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
