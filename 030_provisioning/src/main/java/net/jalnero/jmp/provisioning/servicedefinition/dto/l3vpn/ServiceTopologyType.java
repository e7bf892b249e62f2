package net.jalnero.jmp.provisioning.servicedefinition.dto.l3vpn;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

// <p>Java class for serviceTopologyType complex type.
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "serviceTopologyType",
    propOrder = {"fullMeshOrHubSpokeOneIntfOrHubSpokeTwoIntf"})
public class ServiceTopologyType implements Serializable {

  // This is a choice of three elements stored in one Object field. FullMesh and HubSpoke_one_intf
  // bind to the empty marker classes below. HubSpoke_two_intf has no type given, so its runtime
  // class is not fixed by this annotation. Callers must test the value with instanceof and cannot
  // rely on a single class for it.
  @XmlElements({
    // FullMesh carries no content. Only the presence of the element matters.
    @XmlElement(name = "FullMesh", type = FullMesh.class),
    @XmlElement(name = "HubSpoke_two_intf"),
    @XmlElement(name = "HubSpoke_one_intf", type = HubSpokeOneIntf.class)
  })
  protected Object fullMeshOrHubSpokeOneIntfOrHubSpokeTwoIntf;

  /**
   * Gets the value of the fullMeshOrHubSpokeOneIntfOrHubSpokeTwoIntf property.
   *
   * @return possible object is {@link FullMesh } {@link HubSpokeOneIntf } {@link Object }
   */
  public Object getFullMeshOrHubSpokeOneIntfOrHubSpokeTwoIntf() {
    // Returns null when no topology element was present. Otherwise the result is an instance of
    // one of the choice branches.
    return fullMeshOrHubSpokeOneIntfOrHubSpokeTwoIntf;
  }

  /**
   * Sets the value of the fullMeshOrHubSpokeOneIntfOrHubSpokeTwoIntf property.
   *
   * @param value allowed object is {@link FullMesh } {@link HubSpokeOneIntf } {@link Object }
   */
  public void setFullMeshOrHubSpokeOneIntfOrHubSpokeTwoIntf(Object value) {
    // The value's class picks which element name gets marshalled. An instance of an unmapped class
    // cannot be written.
    this.fullMeshOrHubSpokeOneIntfOrHubSpokeTwoIntf = value;
  }

  /**
   * <p>Java class for anonymous complex type.
   *
   * <p>The following schema fragment specifies the expected content contained within this class.
   *
   * <pre>{@code
   * <complexType&gt;
   *   &lt;complexContent&gt;
   *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
   *     &lt;/restriction&gt;
   *   &lt;/complexContent&gt;
   * &lt;/complexType&gt;
   * }</pre>
   *
   *
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "")
  public static class FullMesh implements Serializable {}

  /**
   * <p>Java class for anonymous complex type.
   *
   * <p>The following schema fragment specifies the expected content contained within this class.
   *
   * <pre>{@code
   * <complexType&gt;
   *   &lt;complexContent&gt;
   *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
   *     &lt;/restriction&gt;
   *   &lt;/complexContent&gt;
   * &lt;/complexType&gt;
   * }</pre>
   *
   *
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "")
  public static class HubSpokeOneIntf implements Serializable {}
}
