/*
 * Persists one static route of a routing instance on a device, unique per route name, device name
 * and routing-instance name together, with its next hops kept as one large text value. The named
 * queries look routes up by routing-instance id, by device plus routing-instance name, by those
 * two plus route name, or by id. XML binding reads fields directly, and the three fields marked
 * XmlTransient are left out of XML. beforeUnmarshal fills the two name fields from the parent and
 * the custom parameters.
 */
package net.jalnero.jmp.cems.shared.jpa;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.metadata.JaxbCustomParms;

@XmlAccessorType(XmlAccessType.FIELD)
@Entity
@Table(name = "StaticRoute", uniqueConstraints = @UniqueConstraint(columnNames = { "name", "deviceName", "routingInstanceName" }))
@NamedQueries({
    @NamedQuery(name=StaticRouteEntity.QUERY_FIND_STATIC_ROUTE_BY_ROUTING_INSTANCE,
            query=" select s from  StaticRouteEntity s where s.routingInstance.id = :routingInstance"),
    @NamedQuery(name=StaticRouteEntity.QUERY_FIND_STATIC_ROUTE_BY_DEVICE_AND_ROUTING_INSTANCE_NAME,
                                query=" select s from  StaticRouteEntity s where s.routingInstanceName = :name and s.deviceName =:deviceName"),
    @NamedQuery(name=StaticRouteEntity.QUERY_FIND_STATIC_ROUTE_BY_DEVICE_AND_ROUTING_INSTANCE_AND_NAME,
            query=" select s from  StaticRouteEntity s where s.routingInstanceName = :routingInstanceName and s.deviceName =:deviceName and s.name =:name"),
    @NamedQuery(name=StaticRouteEntity.QUERY_FIND_BY_ID,
                                query=" select s from  StaticRouteEntity s where s.id = :id")   
})
public class StaticRouteEntity extends CommonResourceInfoEntity {
  public static final String CLASSNAME = "net.jalnero.jmp.cems.shared.jpa.StaticRouteEntity";
  // Its query binds the routing-instance name to the parameter called name, not
  // routingInstanceName, and the device to deviceName.
  public static final String QUERY_FIND_STATIC_ROUTE_BY_DEVICE_AND_ROUTING_INSTANCE_NAME = CLASSNAME+".findStaticRouteByDeviceAndRoutingInstanceName";
  public static final String QUERY_FIND_STATIC_ROUTE_BY_DEVICE_AND_ROUTING_INSTANCE_AND_NAME = CLASSNAME+".findStaticRouteByDeviceAndRoutingInstanceAndName";
  // The parameter routingInstance is compared with routingInstance.id, so callers pass the id
  // value, not the entity.
  public static final String QUERY_FIND_STATIC_ROUTE_BY_ROUTING_INSTANCE = CLASSNAME+".findStaticRouteByRoutingInstance";
  public static final String QUERY_FIND_BY_ID = CLASSNAME+".findById";
  // Collation utf8_general_ci makes equality checks on this column, including the unique
  // constraint and the name queries, ignore case.
  @XmlTransient
    @Column(columnDefinition = "VARCHAR(255) COLLATE utf8_general_ci")
    private String routingInstanceName;

  @XmlTransient
    @Column(columnDefinition = "VARCHAR(255) COLLATE utf8_general_ci")
    private String deviceName;

  // Stored as a large object with a length hint of 10*1024 = 10240.
  @Lob
    @Column(length = 10*1024)
    private String nextHops;
  
  public String getRoutingInstanceName() {
    return routingInstanceName;
  }
  public void setRoutingInstanceName(String routingInstanceName) {
    this.routingInstanceName = routingInstanceName;
  }
  public String getDeviceName() {
    return deviceName;
  }
  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }
  // Loaded lazily and may be null. Nothing in this class sets it from the name fields, so the two
  // can disagree.
  @XmlTransient
    @ManyToOne(fetch = FetchType.LAZY, optional = true)
    private RoutingInstanceEntity routingInstance;
  public RoutingInstanceEntity getRoutingInstance() {
    return routingInstance;
  }
  public void setRoutingInstance(RoutingInstanceEntity routingInstance) {
    this.routingInstance = routingInstance;
  }
  public String getNextHops() {
    return nextHops;
  }
  public void setNextHops(String nextHops) {
    this.nextHops = nextHops;
  }
  @Override
  public void beforeUnmarshal(Object parent, JaxbCustomParms customParm){
    this.setRoutingInstanceName(((RoutingInstanceEntity)parent).getName());
    this.setDeviceName(customParm.getDeviceName());
  }
}
