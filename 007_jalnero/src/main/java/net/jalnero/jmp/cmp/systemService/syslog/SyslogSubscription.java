/*
 * Deprecated JAXB-bound description of a syslog event request, read from or written as a
 * <get-syslog-events> element. With access type NONE only annotated fields are bound. The app
 * name, device list, text patterns and device families map to child elements. The clientId,
 * queueUrl and subscriptionType fields never appear in the XML and are reachable only through
 * their setters and getters.
 */
package net.jalnero.jmp.cmp.systemService.syslog;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@Deprecated
@XmlRootElement(name = "get-syslog-events")
@XmlAccessorType(XmlAccessType.NONE)
public class SyslogSubscription implements Serializable {
    @XmlTransient
    private String clientId = null;

    @XmlTransient
    private String queueUrl = null; // Syslog queue URL
    
    @XmlElement(name="app-name")
    private String appName = null;
    
    public String getAppName() {
        return appName;
    }

    public void setAppName(String an) {
        this.appName = an;
    }
    
    //--- input filters ---
    @XmlElement(name = "devices")
    private SyslogDevices devicesInfo = null;

    /**
     * Maps the <text-patterns> child. Together with <devices> and <device-families> these form the
     * input filters, and each stays null when its element is absent.
     */
    @XmlElement(name="text-patterns")
    private SyslogTextPatterns patternInfo = null;
    
    @XmlElement(name="device-families")
    private SyslogDeviceFamilies familyList = null;
    
    /**
     * Has no JAXB annotation, so under XmlAccessType.NONE it is neither read from nor written to
     * XML.
     */
    private String subscriptionType = null;
    
    public String getSubscriptionType() {
        return subscriptionType;
    }

    public void setSubscriptionType(String subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public SyslogDeviceFamilies getFamilyList() {
        return familyList;
    }

    public void setFamilyList(SyslogDeviceFamilies familyList) {
        this.familyList = familyList;
    }


    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getQueueUrl() {
        return queueUrl;
    }

    public void setQueueUrl(String queueUrl) {
        this.queueUrl = queueUrl;
    }

    public SyslogDevices getDevicesInfo() {
        return devicesInfo;
    }

    public void setDevicesInfo(SyslogDevices devicesInfo) {
        this.devicesInfo = devicesInfo;
    }

    public SyslogTextPatterns getPatternInfo() {
        return patternInfo;
    }

    public void setPatternInfo(SyslogTextPatterns patternInfo) {
        this.patternInfo = patternInfo;
    }


}
