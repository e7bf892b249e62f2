/*
 * Persists a device's routing instance in the RoutingInstance table and maps it to XML through
 * JAXB field access. It carries VLAN tags, the route distinguisher and VRF target values, plus
 * member interfaces, static routes, an optional VPLS entity and the hosting managed element. The
 * named queries look instances up by id, by name within a device, or by instance type over a list
 * of device names. When an instance is built from XML, beforeUnmarshal first ties it to its parent
 * managed element and device, then afterUnmarshal points every child interface and static route
 * back at this instance, which lets their foreign keys be written.
 */
package net.jalnero.jmp.cems.shared.jpa;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.cems.inventory.RoutingInstance;
import net.jalnero.jmp.metadata.JaxbCustomParms;

/**
 * The two type-and-list queries compare :deviceIdLst against deviceName, so the list must hold
 * device-name strings. The distinct variant returns only instance names as strings, not entities.
 * findByNameAndDevice yields at most one row because of the unique (name, deviceName) constraint.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@NamedQueries({@NamedQuery(name=RoutingInstanceEntity.QUERY_FIND_ALL_BY_TYPE_AND_DEVICEIDLIST, query="select r from  RoutingInstanceEntity r where r.instanceType = :instanceType   and r.deviceName in (:deviceIdLst)"),
    @NamedQuery(name=RoutingInstanceEntity.QUERY_FIND_ALL, query=" select r from  RoutingInstanceEntity r"),
    @NamedQuery(name= RoutingInstanceEntity.QUERY_FIND_BY_ID, query = " select r from  RoutingInstanceEntity r where r.id = :id"),
    @NamedQuery(name= RoutingInstanceEntity.QUERY_FIND_BY_NAME_AND_DEVICE, query = " select r from  RoutingInstanceEntity r where r.name = :name and r.deviceName =:deviceName"),
    @NamedQuery(name= RoutingInstanceEntity.QUERY_FIND_DISTINCT_RI_BY_TYPE_AND_DEVICEIDLIST, query=" select  distinct r.name from RoutingInstanceEntity r where  r.instanceType = :instanceType  and r.deviceName in (:deviceIdLst)")
})
@Entity
@Table(name="RoutingInstance", uniqueConstraints=@UniqueConstraint(columnNames={"name", "deviceName"}))
public class RoutingInstanceEntity extends CommonResourceInfoEntity {
  
  private static final long serialVersionUID = -6048654728185919892L;

  // Literal prefix for the query names; being plain text, it stays the same if the class is
  // renamed or moved.
  public static final String CLASSNAME="net.jalnero.jmp.cems.shared.jpa.RoutingInstanceEntity"; 
  public static final String QUERY_FIND_ALL_BY_TYPE_AND_DEVICEIDLIST = CLASSNAME + ".findAllOfGivenTypeAndForGivenDeviceIdList";
  public static final String QUERY_FIND_ALL = CLASSNAME + ".findAll";
  public static final String QUERY_FIND_BY_ID = CLASSNAME+ ".findById";
  public static final String QUERY_FIND_BY_NAME_AND_DEVICE = CLASSNAME+ ".findByNameAndDevice";
  public static final String QUERY_FIND_DISTINCT_RI_BY_TYPE_AND_DEVICEIDLIST = CLASSNAME + ".findDistRINameGivenTypeAndForGivenDeviceIdList";
  
  // Excluded from XML and filled in by beforeUnmarshal; the utf8_general_ci collation makes
  // comparisons on this column case-insensitive, including the unique key.
  @XmlTransient
  @Column(columnDefinition = "VARCHAR(255) COLLATE utf8_general_ci")
  private String deviceName;

  // Stored with the JPA default enum mapping, which is the ordinal, so reordering the
  // InstanceTypes constants changes the meaning of rows already saved.
  private RoutingInstance.InstanceTypes instanceType;
  
  private String vlanTagsInner;
  
  private String vlanTagsOuter;
  
  private String routeDistinguisher;
  private String vrfTargetCommunity;
  private String vrfTargetImport;
  private String vrfTargetExport;
  
  // The child's routingInstance field owns the foreign key (mappedBy), so an entity added here
  // without its back-reference set stores no link. Cascade ALL persists and removes the children
  // with this instance.
  @XmlElementWrapper(name="memberInterfaces")
  @XmlElement(name="interface")
  @OneToMany(mappedBy="routingInstance", fetch=FetchType.LAZY, cascade=CascadeType.ALL)
  private List<RoutingInstanceInterfaceEntity> interfaces;
  
  @XmlElementWrapper(name="memberStaticRoutes")
  @XmlElement(name="static-route")
  @OneToMany(mappedBy="routingInstance", fetch=FetchType.LAZY, cascade=CascadeType.ALL)
  private List<StaticRouteEntity> staticRoutes;
  
  // This side owns the one-to-one link and cascades every operation, so removing the routing
  // instance also removes its VPLS entity.
  @OneToOne(cascade = {javax.persistence.CascadeType.ALL}, fetch=FetchType.LAZY, optional = true)  
  private VPLSEntity vpls;
  
  // Not read from XML; beforeUnmarshal sets it from the parent object.
  @XmlTransient
  @ManyToOne(fetch=FetchType.LAZY, optional = true)
  private ManagedElementEntity hostingMe;
  
  public RoutingInstanceEntity() {
    super();
  }

  public String getDeviceName() {
    return deviceName;
  }

  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

  public RoutingInstance.InstanceTypes getInstanceType() {
    return instanceType;
  }

  public void setInstanceType(RoutingInstance.InstanceTypes instanceType) {
    this.instanceType = instanceType;
  }

  public String getVlanTagsInner() {
    return vlanTagsInner;
  }

  public void setVlanTagsInner(String vlanTagsInner) {
    this.vlanTagsInner = vlanTagsInner;
  }

  public String getVlanTagsOuter() {
    return vlanTagsOuter;
  }

  public void setVlanTagsOuter(String vlanTagsOuter) {
    this.vlanTagsOuter = vlanTagsOuter;
  }

  public List<RoutingInstanceInterfaceEntity> getInterfaces() {
    return interfaces;
  }

  public void setInterfaces(List<RoutingInstanceInterfaceEntity> interfaces) {
    this.interfaces = interfaces;
  }

  public List<StaticRouteEntity> getStaticRoutes() {
    return staticRoutes;
  }

  public void setStaticRoutes(List<StaticRouteEntity> staticRoutes) {
    this.staticRoutes = staticRoutes;
  }

  public String getRouteDistinguisher() {
    return routeDistinguisher;
  }

  public void setRouteDistinguisher(String routeDistinguisher) {
    this.routeDistinguisher = routeDistinguisher;
  }

  public String getVrfTargetCommunity() {
    return vrfTargetCommunity;
  }

  public void setVrfTargetCommunity(String vrfTargetCommunity) {
    this.vrfTargetCommunity = vrfTargetCommunity;
  }

  public String getVrfTargetImport() {
    return vrfTargetImport;
  }

  public void setVrfTargetImport(String vrfTargetImport) {
    this.vrfTargetImport = vrfTargetImport;
  }

  public String getVrfTargetExport() {
    return vrfTargetExport;
  }

  public void setVrfTargetExport(String vrfTargetExport) {
    this.vrfTargetExport = vrfTargetExport;
  }

  public VPLSEntity getVpls() {
    return vpls;
  }

  public void setVpls(VPLSEntity vpls) {
    this.vpls = vpls;
  }

  public ManagedElementEntity getHostingMe() {
    return hostingMe;
  }

  public void setHostingMe(ManagedElementEntity hostingMe) {
    this.hostingMe = hostingMe;
  }
  
  // The parent must be a ManagedElementEntity, or the cast throws ClassCastException. The device
  // name comes from the custom parameters because the field is excluded from XML.
  @Override
  public void beforeUnmarshal(Object parent, JaxbCustomParms custom) {
    this.setHostingMe((ManagedElementEntity) parent);
    this.setDeviceName(custom.getDeviceName());
  }
  
  // Runs the base class handling first, then sets this instance as owner on each interface and
  // static route, skipping null lists. Without this loop the mappedBy children would persist with
  // no routing instance link.
  @Override
  public void afterUnmarshal(Object parent, JaxbCustomParms parms) {
    super.afterUnmarshal(parent, parms);
    if (this.interfaces != null) {
      for (RoutingInstanceInterfaceEntity currItf : this.interfaces) {
        currItf.setRoutingInstance(this);
      }
    }
    if (this.staticRoutes != null) {
      for (StaticRouteEntity currSr : this.staticRoutes) {
        currSr.setRoutingInstance(this);
      }
    }
  }
}
