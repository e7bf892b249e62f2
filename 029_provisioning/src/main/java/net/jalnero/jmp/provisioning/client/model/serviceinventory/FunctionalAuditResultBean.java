/*
 * Carries one row of a functional audit report for the result forms. The row describes a whole
 * service, one of its sites or one of its links. Every value, including counts and packet figures,
 * is stored as a String exactly as set, so the bean does no parsing, arithmetic or validation. The
 * ctrl and data groups each hold a CLI command, a status and a message side by side. Nothing in
 * the class ties fields together: which ones are filled, and whether they agree, is decided wholly
 * by the code that sets them.
 */
package net.jalnero.jmp.provisioning.client.model.serviceinventory;

import java.io.Serializable;

/**
 * Functional audit result of a service, one of its sites or one of its links, bound to the result forms.
 */
public class FunctionalAuditResultBean implements Serializable {

    private String serviceId;
    private String serviceName;
    /**
     * serviceState and serviceStatus are separate fields with no link between them. Setting one
     * leaves the other unchanged.
     */
    private String serviceState;
    private String serviceStatus;
    private String type;
    private String policy;
    /**
     * The three site counts are kept as text. Nothing checks that they parse as numbers or that
     * the up and down counts add up to numSites.
     */
    private String numSites;
    private String numUpSites;
    private String numDownSites;
    private String deviceName;
    private String topology;
    private String status;
    /**
     * siteId and linkId are independent. The bean does not force exactly one of them to be set, so
     * a reader has to tell a site row from a link row by the values present.
     */
    private String siteId;
    private String linkId;
    private String remoteSiteName;
    /**
     * The ctrl group is a command, a status and a message. Each is set on its own, so a status can
     * be present without its command or message.
     */
    private String ctrlCliCmd;
    private String ctrlStatus;
    private String ctrlMsg;
    /**
     * The data group has the same layout as the ctrl group and is just as independent of it.
     */
    private String dataCliCmd;
    private String dataStatus;
    private String dataMsg;
    /**
     * The packet figures are stored as given. packetLoss is not computed from the transmitted and
     * received values, so it stays null until it is set directly.
     */
    private String packetTransmitted;
    private String packetReceived;
    private String packetLoss;
    /**
     * imageName and imageName2 are two unrelated image slots with no default. Either one, or both,
     * may be left null.
     */
    private String imageName;
    private String imageName2;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceState() {
        return serviceState;
    }

    public void setServiceState(String serviceState) {
        this.serviceState = serviceState;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getNumSites() {
        return numSites;
    }

    public void setNumSites(String numSites) {
        this.numSites = numSites;
    }

    public String getNumUpSites() {
        return numUpSites;
    }

    public void setNumUpSites(String numUpSites) {
        this.numUpSites = numUpSites;
    }

    public String getNumDownSites() {
        return numDownSites;
    }

    public void setNumDownSites(String numDownSites) {
        this.numDownSites = numDownSites;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getTopology() {
        return topology;
    }

    public void setTopology(String topology) {
        this.topology = topology;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public String getRemoteSiteName() {
        return remoteSiteName;
    }

    public void setRemoteSiteName(String remoteSiteName) {
        this.remoteSiteName = remoteSiteName;
    }

    public String getCtrlCliCmd() {
        return ctrlCliCmd;
    }

    public void setCtrlCliCmd(String ctrlCliCmd) {
        this.ctrlCliCmd = ctrlCliCmd;
    }

    public String getCtrlStatus() {
        return ctrlStatus;
    }

    public void setCtrlStatus(String ctrlStatus) {
        this.ctrlStatus = ctrlStatus;
    }

    public String getCtrlMsg() {
        return ctrlMsg;
    }

    public void setCtrlMsg(String ctrlMsg) {
        this.ctrlMsg = ctrlMsg;
    }

    public String getDataCliCmd() {
        return dataCliCmd;
    }

    public void setDataCliCmd(String dataCliCmd) {
        this.dataCliCmd = dataCliCmd;
    }

    public String getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(String dataStatus) {
        this.dataStatus = dataStatus;
    }

    public String getDataMsg() {
        return dataMsg;
    }

    public void setDataMsg(String dataMsg) {
        this.dataMsg = dataMsg;
    }

    public String getPacketTransmitted() {
        return packetTransmitted;
    }

    public void setPacketTransmitted(String packetTransmitted) {
        this.packetTransmitted = packetTransmitted;
    }

    public String getPacketReceived() {
        return packetReceived;
    }

    public void setPacketReceived(String packetReceived) {
        this.packetReceived = packetReceived;
    }

    public String getPacketLoss() {
        return packetLoss;
    }

    public void setPacketLoss(String packetLoss) {
        this.packetLoss = packetLoss;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImageName2() {
        return imageName2;
    }

    public void setImageName2(String imageName2) {
        this.imageName2 = imageName2;
    }

}
