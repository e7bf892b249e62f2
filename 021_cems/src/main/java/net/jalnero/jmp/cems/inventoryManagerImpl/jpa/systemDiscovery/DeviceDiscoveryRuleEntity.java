/*
 * Maps one device discovery rule: a named profile with its target type, SNMP version, ping, NAT
 * and SNMP switches, owner and job id, plus its child targets, trigger parameters and SNMP
 * details. The named queries fetch rules as a whole, by exact or like-matched profile name, by
 * owner, and by id list, and callers reach them through the string constants below. Each child
 * relation is mapped by a field on the child, so the child side holds the stored link. For that
 * reason addDeviceTarget and setDeviceSnmpDetails set the child's back-reference before keeping
 * the child. Persisting or removing a rule cascades to all three child relations.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery;

import java.util.ArrayList;
import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import net.jalnero.jmp.cems.systemDiscovery.DeviceDiscoveryRule;
import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@Table(name = "DeviceDiscoveryRule")
@NamedQueries(value = {
    @NamedQuery(
        name = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DeviceDiscoveryRuleEntity.getAllDiscoveryTargetRules",
        query = "select  d from DeviceDiscoveryRuleEntity d"),
    @NamedQuery(
        name = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DeviceDiscoveryRuleEntity.getDiscoveryTargetRuleByName",
        query = "select d from DeviceDiscoveryRuleEntity d where d.discoveryProfileName = :name"),
    @NamedQuery(
        name = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DeviceDiscoveryRuleEntity.getAllDiscoveryTargetRules_keyword",
        query = "select d from DeviceDiscoveryRuleEntity d where d.discoveryProfileName like :keyword order by d.discoveryProfileName"),
    @NamedQuery(
        name = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DeviceDiscoveryRuleEntity.getAllDiscoveryTargetRulesByUser_DiscoveryProfileNameFilter",
        query = "select  d from DeviceDiscoveryRuleEntity d where (d.profileOwner = :profileOwner or d.profileOwner is null) and d.discoveryProfileName = :name "),
    @NamedQuery(
        name = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DeviceDiscoveryRuleEntity.getAllDiscoveryTargetRulesByUser",
        query = "select  d from DeviceDiscoveryRuleEntity d where d.profileOwner = :profileOwner or d.profileOwner is null"),
    @NamedQuery( name = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DeviceDiscoveryRuleEntity.getAllDeviceDiscoveryProfileRulesByIdList",
        query = "select profile from DeviceDiscoveryRuleEntity profile where profile.id in (:idList)" )})
@ManagedObject(value = "net.jalnero.jmp.cems.systemDiscovery.DeviceDiscoveryRule", uri = "/api/space/device-management/device-discovery-rules/{id}")
public class DeviceDiscoveryRuleEntity
    extends OptimisticEntity {
  // Must equal the package plus class name exactly, because every query constant below is built
  // from it. Each built name has to match a name in @NamedQueries character for character, so
  // renaming the class or package without updating both breaks the lookups at runtime.
  public static final String CLASSNAME = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DeviceDiscoveryRuleEntity";
  public static final String GET_ALL_DISCOVERY_TARGET_RULES = 
      CLASSNAME + ".getAllDiscoveryTargetRules";
  // Returns the rules owned by the given user together with rules whose owner is null. The
  // name-filter variant applies the same owner test and adds an exact match on profile name.
  public static final String GET_ALL_DISCOVERY_TARGET_RULES_BY_USER =
      CLASSNAME + ".getAllDiscoveryTargetRulesByUser";
  public static final String GET_DISCOVERY_TARGET_RULE_BY_NAME =
      CLASSNAME + ".getDiscoveryTargetRuleByName";
  // The keyword query uses like, so the caller supplies any wildcards: a keyword of core% matches
  // core-east, while a bare core matches only a name equal to core. Results are sorted by profile
  // name.
  public static final String QUERY_GET_ALL_DISCOVERY_TARGETS_BY_KEYWORD = 
      CLASSNAME + ".getAllDiscoveryTargetRules_keyword";
  public static final String QUERY_DISCOVERY_PROFILE_BY_NAME_FILTER = CLASSNAME
      + ".getAllDiscoveryTargetRulesByUser_DiscoveryProfileNameFilter";
  // Selects the rules whose id is in the collection bound to idList; an id with no matching rule
  // simply adds nothing to the result.
  public static final String GET_ALL_DISCOVERY_PROFILE_RULES_BY_ID_LIST = CLASSNAME + "." +
      "getAllDeviceDiscoveryProfileRulesByIdList";

  private String discoveryProfileName;
  private String targetDetail;
  private DeviceDiscoveryRule.DiscoveryTypeEnum targetType;
  private DeviceDiscoveryRule.DeviceSnmpVersionEnum snmpType;
  // The three switches start as false, so a newly built rule uses none of ping, NAT or SNMP until
  // they are set.
  private boolean usePing          = false;
  private boolean useNAT           = false;
  private boolean useSnmp          = false;
  // Primitive int, so an unset job id reads and persists as 0 rather than null.
  private int     jobId;

  // A null owner makes the rule shared: the by-user queries return it for any profileOwner value
  // passed in.
  private String  profileOwner;

  // Inverse side of the relation: only DeviceTargetEntity.deviceDiscoveryRule decides the stored
  // link, so a target added here without that field set is persisted unlinked. Persist and remove
  // cascade, so saving or deleting the rule does the same to its targets.
  @OneToMany(
      cascade = {
          CascadeType.PERSIST,
          CascadeType.REMOVE },
      mappedBy = "deviceDiscoveryRule")
  private Collection<DeviceTargetEntity> deviceTargets;

  @OneToMany(
      cascade = {
          CascadeType.PERSIST,
          CascadeType.REMOVE },
      mappedBy = "deviceDiscoveryRule")
  private Collection<DiscoveryTriggerActionParamsEntity> discoveryTriggerActionParams;

  // Optional one-to-one whose foreign key lives in DeviceSnmpDetailEntity. It is null for a rule
  // without SNMP details, and it cascades persist and remove like the two collections.
  @OneToOne(
      cascade = {
          CascadeType.PERSIST,
          CascadeType.REMOVE },
      fetch = FetchType.LAZY,
      optional = true,
      mappedBy = "deviceDiscoveryRule")
  private DeviceSnmpDetailEntity deviceSnmpDetails;

  /**
   * @return the profileOwner
   */
  public String getProfileOwner() {
    return profileOwner;
  }

  /**
   * @param profileOwnerP
   *          the profileOwner to set
   */
  public void setProfileOwner(String profileOwnerP) {
    this.profileOwner = profileOwnerP;
  }

  /**
   * @return the discoveryProfileName
   */
  public String getDiscoveryProfileName() {
    return discoveryProfileName;
  }

  /**
   * @param discoveryProfileNameP
   *          the discoveryProfileName to set
   */
  public void setDiscoveryProfileName(String discoveryProfileNameP) {
    this.discoveryProfileName = discoveryProfileNameP;
  }

  /**
   * @return the targetDetail
   */
  public String getTargetDetail() {
    return targetDetail;
  }

  /**
   * @param targetDetailP
   *          the targetDetail to set
   */
  public void setTargetDetail(String targetDetailP) {
    this.targetDetail = targetDetailP;
  }

  /**
   * @return the targetType
   */
  public DeviceDiscoveryRule.DiscoveryTypeEnum getTargetType() {
    return targetType;
  }

  /**
   * @param targetTypeP
   *          the targetType to set
   */
  public void setTargetType(DeviceDiscoveryRule.DiscoveryTypeEnum targetTypeP) {
    this.targetType = targetTypeP;
  }

  /**
   * @return the snmpType
   */
  public DeviceDiscoveryRule.DeviceSnmpVersionEnum getSnmpType() {
    return snmpType;
  }

  /**
   * @param snmpTypeP
   *          the snmpType to set
   */
  public void setSnmpType(DeviceDiscoveryRule.DeviceSnmpVersionEnum snmpTypeP) {
    this.snmpType = snmpTypeP;
  }

  /**
   * @return the usePing
   */
  public boolean isUsePing() {
    return usePing;
  }

  /**
   * @param usePingP
   *          the usePing to set
   */
  public void setUsePing(boolean usePingP) {
    this.usePing = usePingP;
  }

  /**
   * @return the useNAT
   */
  public boolean isUseNAT() {
    return useNAT;
  }

  /**
   * @param useNATP
   *          the useNAT to set
   */
  public void setUseNAT(boolean useNATP) {
    this.useNAT = useNATP;
  }

  /**
   * @return the useSnmp
   */
  public boolean isUseSnmp() {
    return useSnmp;
  }

  /**
   * @param useSnmpP
   *          the useSnmp to set
   */
  public void setUseSnmp(boolean useSnmpP) {
    this.useSnmp = useSnmpP;
  }

  /**
   * @return the jobId
   */
  public int getJobId() {
    return jobId;
  }

  /**
   * @param jobIdP
   *          the jobId to set
   */
  public void setJobId(int jobIdP) {
    this.jobId = jobIdP;
  }

  /**
   * @return the deviceTargets
   */
  public Collection<DeviceTargetEntity> getDeviceTargets() {
    // On a new rule this is null until setDeviceTargets or addDeviceTarget supplies a collection.
    return deviceTargets;
  }

  /**
   * @param deviceTargetsP
   *          the deviceTargets to set
   */
  public void setDeviceTargets(Collection<DeviceTargetEntity> deviceTargetsP) {
    // Stores the collection as given without setting each target's deviceDiscoveryRule, so the
    // caller must set those back-references for the links to be saved.
    this.deviceTargets = deviceTargetsP;
  }

  /**
   * @return the discoveryTriggerActionParams
   */
  public Collection<DiscoveryTriggerActionParamsEntity> getDiscoveryTriggerActionParams() {
    return discoveryTriggerActionParams;
  }

  /**
   * @param discoveryTriggerActionParamsP
   *          the discoveryTriggerActionParams to set
   */
  public void setDiscoveryTriggerActionParams(
      Collection<DiscoveryTriggerActionParamsEntity> discoveryTriggerActionParamsP) {
    // Like setDeviceTargets, this keeps the collection without setting any element's
    // deviceDiscoveryRule.
    this.discoveryTriggerActionParams = discoveryTriggerActionParamsP;
  }

  /**
   * @param deviceTarget
   *          the device target to add to this rule
   */
  public void addDeviceTarget(DeviceTargetEntity deviceTarget) {
    // Creates the list on the first add, so a new rule needs no collection set beforehand.
    if (this.deviceTargets == null)
      this.deviceTargets = new ArrayList<DeviceTargetEntity>();
    // Sets the owning side, which is the field JPA writes to the target row; skipping it would
    // leave the target unlinked even though it sits in this list.
    deviceTarget.setDeviceDiscoveryRule(this);
    this.deviceTargets.add(deviceTarget);
  }

  /**
   * @return the deviceSnmpDetails
   */
  public DeviceSnmpDetailEntity getDeviceSnmpDetails() {
    return deviceSnmpDetails;
  }

  /**
   * @param deviceSnmpDetailsP
   *          the deviceSnmpDetails to set
   */
  public void setDeviceSnmpDetails(DeviceSnmpDetailEntity deviceSnmpDetailsP) {
    // The argument must not be null, since its back-reference is set before assignment, so passing
    // null throws NullPointerException. Setting this owning-side field is what actually stores the
    // link.
    deviceSnmpDetailsP.setDeviceDiscoveryRule(this);
    this.deviceSnmpDetails = deviceSnmpDetailsP;
  }

}
