/*
 * Persists a security policy between a source zone and a destination zone on one device, unique
 * per (fromZone, toZone, deviceName). The policy owns the cascade over its SecurityRuleEntity
 * rules. Its name is derived from the two zones and serves as the XML ID and attribute.
 * beforeUnmarshal links the policy to its parent managed element and sets its device name, both of
 * which are excluded from XML.
 */
package net.jalnero.jmp.cems.shared.jpa;

import java.util.Collection;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.metadata.JaxbCustomParms;

/**
 * findByDevice and findByDeviceAndName bind :deviceName, which compares under the case-insensitive
 * collation of that column.
 */
@NamedQueries({ @NamedQuery(name = SecurityPolicyEntity.QUERY_FIND_ALL, query = " select p from  SecurityPolicyEntity p"),
    @NamedQuery(name = SecurityPolicyEntity.QUERY_FIND_BY_ID, query = " select p from  SecurityPolicyEntity p where p.id = :id"),
    @NamedQuery(name = SecurityPolicyEntity.QUERY_FIND_BY_DEVICE, query = " select p from  SecurityPolicyEntity p where p.deviceName = :deviceName"),
    @NamedQuery(name = SecurityPolicyEntity.QUERY_FIND_BY_DEVICE_AND_NAME, query = " select p from  SecurityPolicyEntity p where p.deviceName = :deviceName and p.name =:name")
})

@Entity
@Table(name="SecurityPolicy", uniqueConstraints=@UniqueConstraint(columnNames={"fromZone", "toZone", "deviceName"}))
public class SecurityPolicyEntity extends CommonResourceInfoEntity {
  
  public static final String CLASSNAME="net.jalnero.jmp.cems.shared.jpa.SecurityPolicyEntity";
  public static final String QUERY_FIND_ALL = CLASSNAME + ".findAll";
  public static final String QUERY_FIND_BY_ID = CLASSNAME+ ".findById";
  public static final String QUERY_FIND_BY_DEVICE = CLASSNAME + ".findByDevice";
  public static final String QUERY_FIND_BY_DEVICE_AND_NAME = CLASSNAME + ".findByDeviceAndName";
  
  @XmlTransient
  @Column(columnDefinition = "VARCHAR(255) COLLATE utf8_general_ci")
  private String deviceName;

  // Both zone columns form the unique key together with deviceName and compare case-insensitively
  // under utf8_general_ci.
  @Column(columnDefinition = "VARCHAR(255) COLLATE utf8_general_ci")
  private String fromZone;

  @Column(columnDefinition = "VARCHAR(255) COLLATE utf8_general_ci")
  private String toZone;

  // Each rule's policy field owns the foreign key, so a rule added here is linked only once its
  // policy is set. Cascade ALL persists and removes the rules with the policy.
  @OneToMany(cascade={CascadeType.ALL}, mappedBy="policy")  
  private Collection<SecurityRuleEntity> rules;
  
  @XmlTransient
  @ManyToOne(fetch=FetchType.LAZY, optional = true)
  private ManagedElementEntity hostingMe;
  
  public SecurityPolicyEntity() {
    super();
  }

  // Derived rather than kept in a field: fromZone "trust" and toZone "untrust" give
  // "trust%_%untrust", and a null zone appears as the text "null". As the @XmlID, it must be
  // unique within one XML document.
  @Override
  @Basic
  @XmlAttribute
  @XmlID
  public String getName() {
    return this.fromZone + "%_%" + this.toZone;
  }

  public String getDeviceName() {
    return this.deviceName;
  }

  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

  public String getFromZone() {
    return fromZone;
  }

  public void setFromZone(String fromZone) {
    this.fromZone = fromZone;
  }

  public String getToZone() {
    return toZone;
  }

  public void setToZone(String toZone) {
    this.toZone = toZone;
  }
  
  public Collection<SecurityRuleEntity> getRules() {
    return rules;
  }

  public void setRules(Collection<SecurityRuleEntity> rules) {
    this.rules = rules;
  }
  
  public ManagedElementEntity getHostingMe() {
    return hostingMe;
  }

  public void setHostingMe(ManagedElementEntity hostingMe) {
    this.hostingMe = hostingMe;
  }
  
  // The parent must be a ManagedElementEntity, or the cast throws ClassCastException.
  @Override
  public void beforeUnmarshal(Object parent, JaxbCustomParms custom) {
    this.setHostingMe((ManagedElementEntity) parent);
    this.setDeviceName(custom.getDeviceName());
  }


}
