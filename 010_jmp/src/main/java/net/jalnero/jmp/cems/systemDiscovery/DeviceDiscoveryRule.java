/*
 * Holds one discovery profile as plain state: what to probe (the type, a target text and
 * DeviceTarget entries), how to probe it (ping, NAT, SNMP with its version and DeviceSnmpDetail),
 * who owns it and in which domain, and the job and trigger action parameters tied to it. Every
 * member is a plain getter or setter with no checks, so any mix of values can be stored; only
 * toString builds anything.
 */
package net.jalnero.jmp.cems.systemDiscovery;

import java.io.Serializable;
import java.util.Collection;

import net.jalnero.jmp.cmp.jobManager.MonitorableTaskInstanceManagedObject;

/**
 * A saved device discovery profile: its targets with their SSH credentials, the SNMP details and
 * the probe switches, and the job that runs it.
 */
public class DeviceDiscoveryRule implements Serializable {

    /**
     * Says how the targets are given; the subclasses in this package name the same kinds, but
     * nothing here ties this field to the runtime class of the rule.
     */
    public enum DiscoveryTypeEnum {
        IP_ADDRESS, HOSTNAME, IP_RANGE, IP_SUBNET, IMPORT_BY_CSV, IP_HOSTNAME
    }

    /**
     * NOT_APPLICABLE stands beside the two SNMP versions; nothing in this class ties it to the
     * useSnmp switch.
     */
    public enum DeviceSnmpVersionEnum {
        SNMPV1V2C, SNMPV3, NOT_APPLICABLE
    }

    /**
     * The primitive ids read 0 until set, so 0 cannot be told apart from an unset id here, while
     * domainId is an Integer and may be null.
     */
    private int id;
    private int jobId;
    private String discoveryProfileName;
    private String targetDetails;
    private DiscoveryTypeEnum discoveryType;
    private DeviceSnmpVersionEnum deviceSnmpVersion;
    private boolean usePing;
    private boolean useNAT;
    private boolean useSnmp;
    /**
     * The only field with a non-default start value: a new rule is sharable unless
     * setSharable(false) is called.
     */
    private boolean sharable = true;
    private boolean runNow;
    private String profileOwner;
    private Integer domainId;
    private String domainName;
    private Collection<DeviceTarget> deviceTargets;
    private DeviceSnmpDetail deviceSnmpDetails;
    private Collection<DiscoveryTriggerActionParam> discoveryActionParams;
    /**
     * Kept beside jobId; the setters do not keep the two in step.
     */
    private MonitorableTaskInstanceManagedObject discoveryJobDetails;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getJobId() { return jobId; }
    public void setJobId(int jobId) { this.jobId = jobId; }
    public String getDiscoveryProfileName() { return discoveryProfileName; }
    public void setDiscoveryProfileName(String discoveryProfileName) { this.discoveryProfileName = discoveryProfileName; }
    public String getTargetDetails() { return targetDetails; }
    public void setTargetDetails(String targetDetails) { this.targetDetails = targetDetails; }
    public DiscoveryTypeEnum getDiscoveryType() { return discoveryType; }
    public void setDiscoveryType(DiscoveryTypeEnum discoveryType) { this.discoveryType = discoveryType; }
    public DeviceSnmpVersionEnum getDeviceSnmpVersion() { return deviceSnmpVersion; }
    public void setDeviceSnmpVersion(DeviceSnmpVersionEnum deviceSnmpVersion) { this.deviceSnmpVersion = deviceSnmpVersion; }
    public boolean isUsePing() { return usePing; }
    public void setUsePing(boolean usePing) { this.usePing = usePing; }
    public boolean isUseNAT() { return useNAT; }
    public void setUseNAT(boolean useNAT) { this.useNAT = useNAT; }
    public boolean isUseSnmp() { return useSnmp; }
    public void setUseSnmp(boolean useSnmp) { this.useSnmp = useSnmp; }
    /**
     * Uses the get prefix, unlike the other boolean accessors, so renaming it to isSharable
     * changes the method name that callers bind to.
     */
    public boolean getSharable() { return sharable; }
    public void setSharable(boolean sharable) { this.sharable = sharable; }
    public boolean isRunNow() { return runNow; }
    public void setRunNow(boolean runNow) { this.runNow = runNow; }
    public String getProfileOwner() { return profileOwner; }
    public void setProfileOwner(String profileOwner) { this.profileOwner = profileOwner; }
    public Integer getDomainId() { return domainId; }
    public void setDomainId(Integer domainId) { this.domainId = domainId; }
    public String getDomainName() { return domainName; }
    public void setDomainName(String domainName) { this.domainName = domainName; }
    public Collection<DeviceTarget> getDeviceTargets() { return deviceTargets; }
    public void setDeviceTargets(Collection<DeviceTarget> deviceTargets) { this.deviceTargets = deviceTargets; }
    public DeviceSnmpDetail getDeviceSnmpDetails() { return deviceSnmpDetails; }
    public void setDeviceSnmpDetails(DeviceSnmpDetail deviceSnmpDetails) { this.deviceSnmpDetails = deviceSnmpDetails; }
    public Collection<DiscoveryTriggerActionParam> getDiscoveryActionParams() { return discoveryActionParams; }
    public void setDiscoveryActionParams(Collection<DiscoveryTriggerActionParam> discoveryActionParams) { this.discoveryActionParams = discoveryActionParams; }
    public MonitorableTaskInstanceManagedObject getDiscoveryJobDetails() { return discoveryJobDetails; }
    public void setDiscoveryJobDetails(MonitorableTaskInstanceManagedObject discoveryJobDetails) { this.discoveryJobDetails = discoveryJobDetails; }

    @Override
    public String toString() {
        // Shows only the id, name, type, target text and SNMP version; the targets with their
        // credentials and the SNMP details are left out, and null fields print as null.
        return "DeviceDiscoveryRule information : (id : " + id + ") (profile name : " + discoveryProfileName
                + ") (type : " + discoveryType + ") (target : " + targetDetails + ") (snmp version : " + deviceSnmpVersion + ")";
    }
}
