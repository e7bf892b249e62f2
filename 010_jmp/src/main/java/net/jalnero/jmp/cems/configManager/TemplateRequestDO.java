/*
 * Records one template request sent to a device: the XML sent and the XML reply, the target
 * device's id, IP and name, a status, and job, MO and crId references. It extends
 * AbstractManagedObject and carries a JmpNotification annotation naming the CEMSDatabaseChange
 * topic. The Sortable and Filterable annotations on the IP, name and status getters tie them to
 * the entity attribute names ip, hostname and status. The nested Status enum holds display names
 * and can parse them back.
 */
package net.jalnero.jmp.cems.configManager;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;

@JmpNotification(destination = "topic/CEMSDatabaseChange")
public class TemplateRequestDO extends AbstractManagedObject implements Serializable {
    public static int XML_REQ_EMPTY_LEN = 0;
    private String xmlData;
    Integer deviceId;
    /**
     * Backs getId and setId.
     */
    int trId;
    private String deviceIp;
    private String deviceName;
    /**
     * Enum for status of a template request.
     *
     */
    public static enum Status {
        SUCCESS("Success"),
        FAILURE("Failure"),
        NA("NA");

        private final String name;

        private Status(String name) {
            this.name = name;
        }

        @Override
        public String toString() { return name;}

        /**
         * Matches display names ignoring case, so "failure" and "FAILURE" both give FAILURE; null
         * or unknown text returns null rather than throwing.
         */
        public static Status parse(String name) {
            if (name != null) {
                for (Status type : Status.values()) {
                    if (name.equalsIgnoreCase(type.name)) {
                        return type;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Default constructor
     */
    public TemplateRequestDO() {
    }

    /**
     * @return Returns the id.
     */
    public int getId() {
        return trId;
    }

    /**
     * @param id
     *            The id to set.
     */
    public void setId(int id) {
        this.trId = id;
    }

    public Integer getDeviceId() {
        return deviceId;
    }
    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    @Sortable(entityAttrName = "ip")
    public String getDeviceIp() {
        return deviceIp;
    }
    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    @Sortable(entityAttrName = "hostname")
    public String getDeviceName() {
        return deviceName;
    }
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * A new request starts as SUCCESS until setStatus changes it.
     */
    Status status = Status.SUCCESS;

    private String xmlDataReply;

    private int jobId;

    String moId;

    @Sortable(entityAttrName = "status")
    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * Exposes the status as its display text ("Success", "Failure" or "NA") for sorting and
     * filtering; a null status gives "", so this getter never returns null.
     */
    @Sortable(entityAttrName = "status")
    @Filterable(entityAttrName = "status")
    public String getStatusName() {
        if (status != null)
            return status.toString();
        return "";
    }

    public String getXmlData() {
        return xmlData;
    }

    public void setXmlData(String xmlData) {
        this.xmlData = xmlData;
    }

    public String getXmlDataReply() {
        return xmlDataReply;
    }

    public void setXmlDataReply(String xmlData) {
        this.xmlDataReply = xmlData;
    }

    public int getJobId() {
        return jobId;
    }
    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public String getMOID() {
        return moId;
    }
    public void setMOID(String moid) {
        this.moId = moid;
    }
    private Integer crId;
    public Integer getCrId() {
        return crId;
    }

    public void setCrId(Integer crId) {
        this.crId = crId;
    }

}
