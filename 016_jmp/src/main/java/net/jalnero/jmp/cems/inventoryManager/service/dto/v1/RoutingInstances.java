/*
 * Lists routing instances as XML: a <routing-instances> root with uri and size attributes holding
 * one <routing-instance> child for each RoutingInstance. Each instance carries a route
 * distinguisher, inner and outer VLAN tags, VRF import and export targets, an id and a name. Field
 * access binds every field directly and element names default to field names, so renaming a field
 * changes the XML.
 */
package net.jalnero.jmp.cems.inventoryManager.service.dto.v1;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

@XmlRootElement(name = "routing-instances")
@XmlAccessorType(XmlAccessType.FIELD)
public class RoutingInstances
{
  @XmlAttribute(name = "uri")
  @HATEOAS(uri = "")
  private String uri;

  /**
   * A null size omits the attribute, and nothing keeps it equal to the number of routing
   * instances.
   */
  @XmlAttribute(name = "size")
  private Integer size;

  /**
   * Each element becomes a <routing-instance> child. The getter returns this same collection, so
   * edits through it change this object.
   */
  @XmlElement(name = "routing-instance", required = false)
  private Collection<RoutingInstance> routingInstances;

  public String getUri()
  {
    return uri;
  }

  public void setUri(final String uri)
  {
    this.uri = uri;
  }

  public Integer getSize()
  {
    return size;
  }

  public void setSize(final Integer size)
  {
    this.size = size;
  }

  public Collection<RoutingInstance> getRoutingInstances()
  {
    return routingInstances;
  }

  public void setRoutingInstances(final Collection<RoutingInstance> routingInstances)
  {
    this.routingInstances = routingInstances;
  }


  @XmlRootElement(name = "routing-instance")
  @XmlAccessorType(XmlAccessType.FIELD)
  public static class RoutingInstance
  {
    /**
     * The distinguisher, VLAN tags and VRF targets are kept as unparsed strings, with no format or
     * consistency check between them.
     */
    @XmlElement(required = false)
    private String routeDistinguisher;

    @XmlElement(required = false)
    private String vlanTagsInner;

    @XmlElement(required = false)
    private String vlanTagsOuter;

    @XmlElement(required = false)
    private String vrfTargetImport;

    @XmlElement(required = false)
    private String vrfTargetExport;

    /**
     * required=true affects only a generated schema. An id missing from the input leaves the
     * default 0, which looks the same as an explicit 0.
     */
    @XmlElement(required = true)
    private int id;

    /**
     * A null name is left out of the output, since only the int id is always written.
     */
    @XmlElement(required = false)
    private String name;

    public String getName()
    {
      return name;
    }

    public void setName(final String name)
    {
      this.name = name;
    }

    public String getRouteDistinguisher()
    {
      return routeDistinguisher;
    }

    public void setRouteDistinguisher(String routeDistinguisher)
    {
      this.routeDistinguisher = routeDistinguisher;
    }

    public String getVlanTagsInner()
    {
      return vlanTagsInner;
    }

    public void setVlanTagsInner(String vlanTagsInner)
    {
      this.vlanTagsInner = vlanTagsInner;
    }

    public String getVlanTagsOuter()
    {
      return vlanTagsOuter;
    }

    public void setVlanTagsOuter(String vlanTagsOuter)
    {
      this.vlanTagsOuter = vlanTagsOuter;
    }

    public String getVrfTargetImport()
    {
      return vrfTargetImport;
    }

    public void setVrfTargetImport(String vrfTargetImport)
    {
      this.vrfTargetImport = vrfTargetImport;
    }

    public String getVrfTargetExport()
    {
      return vrfTargetExport;
    }

    public void setVrfTargetExport(String vrfTargetExport)
    {
      this.vrfTargetExport = vrfTargetExport;
    }

    public int getId()
    {
      return id;
    }

    public void setId(final int id)
    {
      this.id = id;
    }
  }
}
