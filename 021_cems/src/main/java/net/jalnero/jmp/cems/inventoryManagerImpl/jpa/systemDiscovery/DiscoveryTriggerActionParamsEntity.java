/*
 * JPA entity for one parameter-and-value pair that belongs to a device discovery profile. Its
 * version handling comes from OptimisticEntity. The link back to the profile is lazy and optional,
 * so a row can be stored with no profile.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;

/**
 * One named parameter of the actions a device discovery profile triggers.
 */
@Entity
@Table(name = "DiscoveryTriggerActionParams")
public class DiscoveryTriggerActionParamsEntity
    extends OptimisticEntity {
  /**
   * The parameter name and its value are both free text and neither is checked here, so the same
   * parameter name can appear more than once for a profile.
   */
  private String parameter;
  private String paramValue;

  /**
   * Owning side of the profile's discoveryTriggerActionParams collection.
   */
  @ManyToOne(
      fetch = FetchType.LAZY,
      optional = true)
  private DeviceDiscoveryRuleEntity deviceDiscoveryRule;

  /**
   * JPA needs a no-argument constructor to build the entity when it loads rows.
   */
  public DiscoveryTriggerActionParamsEntity() {
  }

  public String getParameter() {
    return parameter;
  }

  public void setParameter(String parameter) {
    this.parameter = parameter;
  }

  public String getParamValue() {
    return paramValue;
  }

  public void setParamValue(String paramValue) {
    this.paramValue = paramValue;
  }

  public DeviceDiscoveryRuleEntity getDeviceDiscoveryRule() {
    return deviceDiscoveryRule;
  }

  /**
   * This setter writes the foreign key. It does not add this row to the profile's collection in
   * memory, so callers must update both sides.
   */
  public void setDeviceDiscoveryRule(DeviceDiscoveryRuleEntity deviceDiscoveryRule) {
    this.deviceDiscoveryRule = deviceDiscoveryRule;
  }
}
