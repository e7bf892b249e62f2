/*
 * Maps one target specification of a discovery rule in the SystemDiscoveryMethod table: a kind
 * from SystemDiscoveryMethodEnum plus host name, single address, range bounds, base address and
 * mask, all stored as strings. Every row has all of these fields whatever its kind. This class
 * neither validates the strings nor checks which fields a kind uses. The owning rule is attached
 * through SystemDiscoveryRuleEntity.addSystemDiscoveryMethod.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@Table(name = "SystemDiscoveryMethod")
public class SystemDiscoveryMethodEntity extends OptimisticEntity {

    /**
     * Stored by ordinal under the default JPA mapping: IP_ADDRESS is 0, IP_RANGE 1, IP_SUBNET 2
     * and HOSTNAME 3. Inserting or reordering constants remaps stored rows, so new constants go at
     * the end.
     */
    public enum SystemDiscoveryMethodEnum {
        IP_ADDRESS,
        IP_RANGE,
        IP_SUBNET,
        HOSTNAME;
    }

    private SystemDiscoveryMethodEnum systemDiscoveryMethod;
    /**
     * Optional and lazily fetched. A method saved without the rule's add method has a null rule
     * and gets no foreign key.
     */
    @ManyToOne(fetch = FetchType.LAZY, optional = true)
    private SystemDiscoveryRuleEntity systemDiscoveryRule;
    private String hostName;
    private String ipAddress;
    private String lowerIp;
    private String upperIp;
    private String baseIp;
    private String subnetMask;

    @Basic
    public SystemDiscoveryMethodEnum getSystemDiscoveryMethod() {
        return this.systemDiscoveryMethod;
    }

    public void setSystemDiscoveryMethod(SystemDiscoveryMethodEnum systemDiscoveryMethod) {
        this.systemDiscoveryMethod = systemDiscoveryMethod;
    }

    public SystemDiscoveryRuleEntity getSystemDiscoveryRule() {
        return this.systemDiscoveryRule;
    }

    public void setSystemDiscoveryRule(SystemDiscoveryRuleEntity systemDiscoveryRule) {
        this.systemDiscoveryRule = systemDiscoveryRule;
    }

    @Basic
    public String getHostName() {
        return this.hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    @Basic
    public String getIpAddress() {
        return this.ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    @Basic
    public String getLowerIp() {
        return this.lowerIp;
    }

    public void setLowerIp(String lowerIp) {
        this.lowerIp = lowerIp;
    }

    @Basic
    public String getUpperIp() {
        return this.upperIp;
    }

    public void setUpperIp(String upperIp) {
        this.upperIp = upperIp;
    }

    @Basic
    public String getBaseIp() {
        return this.baseIp;
    }

    public void setBaseIp(String baseIp) {
        this.baseIp = baseIp;
    }

    @Basic
    public String getSubnetMask() {
        return this.subnetMask;
    }

    public void setSubnetMask(String subnetMask) {
        this.subnetMask = subnetMask;
    }
}
