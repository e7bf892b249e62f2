/*
 * Persists one interface's membership in a routing instance, unique per interface name and device
 * name, and holds the many-to-one link that owns the RoutingInstanceEntity interfaces collection.
 * Two static helpers run the named queries through a caller-supplied EntityManager. One maps an
 * interface name on a device to its routing instance; the other lists the termination points whose
 * name and device match the interfaces of a given instance. The device name comes from
 * beforeUnmarshal, while the routing instance link is set by the parent's afterUnmarshal.
 */
package net.jalnero.jmp.cems.shared.jpa;

import java.util.Collection;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Query;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.metadata.JaxbCustomParms;

/**
 * Both queries match on interface name and device name.
 */
@NamedQueries({
    // The second query joins the two entities by matching values rather than through a mapped
    // relation, and it returns ConnectionTerminationPointEntity rows, not interface rows.
    @NamedQuery(name=RoutingInstanceInterfaceEntity.QUERY_GET_RI_BY_INTF_NAME, query = "select rii.routingInstance from RoutingInstanceInterfaceEntity rii where rii.name = :name and rii.deviceName = :devicename"),
    @NamedQuery(name=RoutingInstanceInterfaceEntity.QUERY_QUERY_RI_INTERFACES, query = "select ctp from ConnectionTerminationPointEntity ctp, RoutingInstanceInterfaceEntity rii where ctp.name = rii.name and ctp.deviceName = rii.deviceName and rii.routingInstance.id = :id"),
})
@XmlAccessorType(XmlAccessType.FIELD)
@Entity
@Table(name="RoutingInstanceInterface", uniqueConstraints=@UniqueConstraint(columnNames={"name", "deviceName"}))
public class RoutingInstanceInterfaceEntity extends CommonResourceInfoEntity {

  private static final long serialVersionUID = -6870308752263119706L;


  private static final String CLASSNAME="net.jalnero.jmp.cems.shared.jpa.RoutingInstanceInterfaceEntity";
  protected static final String QUERY_GET_RI_BY_INTF_NAME =CLASSNAME+".getRoutingInstanceByInterfaceName";
  protected static final String QUERY_QUERY_RI_INTERFACES = CLASSNAME + ".getRoutingInstanceInterfaces";

  
  @XmlTransient
  @Column(columnDefinition = "VARCHAR(255) COLLATE utf8_general_ci")
  private String deviceName;
  
  // Owning side of the interfaces relation: its foreign key is what ties the rows together. It is
  // excluded from XML.
  @XmlTransient
  @ManyToOne(fetch=FetchType.LAZY, optional = true)
  private RoutingInstanceEntity routingInstance;
  
  // Takes the device name first and the interface name second. It returns the first match, or null
  // when none is found; the unique (name, deviceName) key means at most one row can match.
  public static RoutingInstanceEntity getRoutingInstance(String deviceName,
      String routingInterfaceName, EntityManager em) {
    RoutingInstanceEntity retval = null;
    Query q = em.createNamedQuery(RoutingInstanceInterfaceEntity.QUERY_GET_RI_BY_INTF_NAME);
    q.setParameter("name", routingInterfaceName);
    q.setParameter("devicename", deviceName);
    List<?> rs = q.getResultList();
    if (rs != null && rs.size() > 0) {
      retval = (RoutingInstanceEntity)rs.get(0);
    }
    return retval;
  }

  // Unchecked cast of the raw result list; an id with no matching interfaces yields an empty
  // collection.
  @SuppressWarnings("unchecked")
  public static Collection<ConnectionTerminationPointEntity> getRoutingInstanceInterfaces(int routingInstanceId,  EntityManager em) {
    Query query = em.createNamedQuery(RoutingInstanceInterfaceEntity.QUERY_QUERY_RI_INTERFACES);
    query.setParameter("id", routingInstanceId);
    return query.getResultList();
  }

  
  public String getDeviceName() {
    return deviceName;
  }

  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

  public RoutingInstanceEntity getRoutingInstance() {
    return routingInstance;
  }

  public void setRoutingInstance(RoutingInstanceEntity routingInstance) {
    this.routingInstance = routingInstance;
  }
  
  // Only the device name is set here; the parent object is not used.
  @Override
  public void beforeUnmarshal(Object parent, JaxbCustomParms custom) {
    this.setDeviceName(custom.getDeviceName());
  }
  

}
