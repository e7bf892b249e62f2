/*
 * Holds the SNMP settings of one discovery rule: a v1/v2c community string, a v3 user name with
 * authentication and privacy types and their passwords, and a link to the owning rule. The three
 * secret fields are not kept as passed in. Each setter saves what a CryptUtil call returns, and
 * the matching getter applies the paired CryptUtil call. Callers should therefore read and write
 * those values through the accessors, not the raw fields. This side owns the one-to-one link to
 * DeviceDiscoveryRuleEntity, and the single named query returns every row.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import net.jalnero.jmp.cems.systemDiscovery.DeviceSnmpDetail;
import net.jalnero.jmp.crypt.CryptUtil;
import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.metadata.OptimisticEntity;

/**
 * Entity class for SnmpDetail
 */

@Entity
@Table(name = "DeviceSnmpDetail")
@NamedQueries(value = {
    @NamedQuery(
        name = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DeviceSnmpDetailEntity.getAllSnmpDetail",
        query = "Select c from DeviceSnmpDetailEntity c")
  })
@ManagedObject("net.jalnero.jmp.cems.systemDiscovery.DeviceSnmpDetail")
public class DeviceSnmpDetailEntity
    extends OptimisticEntity {

  // The query name is built from this string and must match the @NamedQuery name above exactly.
  public static final String CLASSNAME          = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DeviceSnmpDetailEntity";
  public static final String GET_ALL_SNMP_DETAIL = CLASSNAME + ".getAllSnmpDetail";

  // Holds the CryptUtil.encrypt output, so reading the column directly, for example in a query,
  // gives the stored form rather than the community string the setter received.
  @Column(columnDefinition="TEXT",length=800)
  private String             snmpv1v2cCommunity;
  private String             userName;
  private DeviceSnmpDetail.SnmpUserAuthenticationTypeEnum snmpAuthType;
  @Column(columnDefinition="TEXT",length=3000)
  private String             authenticationPassword;

  private DeviceSnmpDetail.SnmpPrivacyTypeEnum privacyType;
  @Column(columnDefinition="TEXT",length=3000)
  private String             privacyPassword;

  // Owning side of the one-to-one: this field holds the join column, so a detail saved without it
  // is linked to no rule. DeviceDiscoveryRuleEntity.setDeviceSnmpDetails sets it.
  @OneToOne(fetch = FetchType.LAZY)
  private DeviceDiscoveryRuleEntity deviceDiscoveryRule;

  /**
   * @return the snmpv1v2cCommunity
   */
  public String getSnmpv1v2cCommunity() {

    // A stored null is returned as is; any other value goes through CryptUtil.decrypt on every
    // call rather than once at load.
    return snmpv1v2cCommunity != null ? CryptUtil.decrypt(snmpv1v2cCommunity) : snmpv1v2cCommunity;
  }

  /**
   * @param snmpv1v2cCommunityP
   *          the snmpv1v2cCommunity to set
   */
  public void setSnmpv1v2cCommunity(String snmpv1v2cCommunityP) {
    // Unlike the password setters, this one stores null, so passing null clears the community
    // string.
    this.snmpv1v2cCommunity = snmpv1v2cCommunityP != null ? 
        CryptUtil.encrypt(snmpv1v2cCommunityP) : snmpv1v2cCommunityP;
  }

  /**
   * @return the userName
   */
  public String getUserName() {
    return userName;
  }

  /**
   * @param userNameP
   *          the userName to set
   */
  public void setUserName(String userNameP) {
    this.userName = userNameP;
  }


  /**
   * @return the authenticationPassword
   */
  public String getAuthenticationPassword() {
    // Pairs with encodePwd in the setter, which is a different CryptUtil pair from the encrypt and
    // decrypt used for the community string.
    return authenticationPassword != null ? CryptUtil.decodePwd(authenticationPassword) : null;
  }

  /**
   * @param authenticationPasswordP
   *          the authenticationPassword to set
   */
  public void setAuthenticationPassword(String authenticationPasswordP) {
    // A null argument is ignored and the current value stays. For example, calling
    // setAuthenticationPassword(null) after a value was set leaves getAuthenticationPassword
    // returning that earlier value.
    if(authenticationPasswordP != null)
    this.authenticationPassword = CryptUtil.encodePwd(authenticationPasswordP);
  }

  /**
   * @return the privacyPassword
   */
  public String getPrivacyPassword() {
    return privacyPassword != null ? CryptUtil.decodePwd(privacyPassword) : null;
  }

  /**
   * @param privacyPasswordP
   *          the privacyPassword to set
   */
  public void setPrivacyPassword(String privacyPasswordP) {
    // Follows the same null rule as the authentication password: null leaves the stored privacy
    // password in place.
    if(privacyPasswordP != null)
    this.privacyPassword = CryptUtil.encodePwd(privacyPasswordP);
  }

  /**
   * @return the deviceDiscoveryRule
   */
  public DeviceDiscoveryRuleEntity getDeviceDiscoveryRule() {
    return deviceDiscoveryRule;
  }

  /**
   * @param deviceDiscoveryRuleP
   *          the deviceDiscoveryRule to set
   */
  public void setDeviceDiscoveryRule(DeviceDiscoveryRuleEntity deviceDiscoveryRuleP) {
    // Sets only this side of the link and does not update the rule's deviceSnmpDetails field.
    this.deviceDiscoveryRule = deviceDiscoveryRuleP;
  }

  /**
   * @return the snmpAuthType
   */
  public DeviceSnmpDetail.SnmpUserAuthenticationTypeEnum getSnmpAuthType() {
    return snmpAuthType;
  }

  /**
   * @param snmpAuthTypeP the snmpAuthType to set
   */
  public void setSnmpAuthType(DeviceSnmpDetail.SnmpUserAuthenticationTypeEnum snmpAuthTypeP) {
    this.snmpAuthType = snmpAuthTypeP;
  }

  /**
   * @return the privacyType
   */
  public DeviceSnmpDetail.SnmpPrivacyTypeEnum getPrivacyType() {
    return privacyType;
  }

  /**
   * @param privacyTypeP the privacyType to set
   */
  public void setPrivacyType(DeviceSnmpDetail.SnmpPrivacyTypeEnum privacyTypeP) {
    this.privacyType = privacyTypeP;
  }

}
