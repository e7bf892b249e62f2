package net.jalnero.jmp.cmp.systemService.domain;

import java.io.StringWriter;

import javax.xml.bind.JAXB;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.log4j.Logger;

/**
 * Progress of a domain assignment, posted to the caller's queue: how many objects in all, how many
 * moved and failed, and at the end the audit log entry.
 */
@XmlRootElement(name = "domain-assignment")
@XmlAccessorType(XmlAccessType.FIELD)
public class DomainAssignmentNotification {

    /**
     * Static, so FIELD access does not marshal it; only the four int fields appear in the XML.
     */
    private static final Logger logger = Logger.getLogger(DomainAssignmentNotification.class);

    /**
     * Plain ints, so an unset count or audit log id is written as 0.
     */
    private int total;
    private int success;
    private int failed;
    private int auditLogId;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public int getFailed() {
        return failed;
    }

    public void setFailed(int failed) {
        this.failed = failed;
    }

    public int getAuditLogId() {
        return auditLogId;
    }

    public void setAuditLogId(int auditLogId) {
        this.auditLogId = auditLogId;
    }

    /**
     * The XML of this notification, or "" when it cannot be written.
     */
    public String marshall() {
        try {
            StringWriter sw = new StringWriter();
            // The root element comes from @XmlRootElement, giving domain-assignment with total,
            // success, failed and auditLogId children.
            JAXB.marshal(this, sw);
            return sw.toString();
        } catch (Exception e) {
            logger.error("Failed to marshall domain assignment notification", e);
            return "";
        }
    }
}
