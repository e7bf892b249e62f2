package net.jalnero.jmp.provisioning.servicedefinition.dto.l3vpn;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.BooleanAttributeType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.UnsignedIntAttributeType;

// <p>Java class for vrfSEValueType complex type.
//
// <p>The following schema fragment specifies the expected content contained within this class.
//
// <pre>{@code
// <complexType name="vrfSEValueType"&gt;
//   &lt;complexContent&gt;
//     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
//       &lt;sequence&gt;
//         &lt;element name="vrfTarget" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}communityIDType"/&gt;
//         &lt;element name="route-distinguisher" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}communityIDType"/&gt;
//         &lt;element name="vrf-table-label" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}booleanAttributeType" minOccurs="0"/&gt;
//         &lt;element name="multipath" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}booleanAttributeType" minOccurs="0"/&gt;
//         &lt;element name="maximum-prefixs" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}unsignedIntAttributeType" minOccurs="0"/&gt;
//         &lt;element name="maximum-routes" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}unsignedIntAttributeType" minOccurs="0"/&gt;
//         &lt;element name="auto-export" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}booleanAttributeType" minOccurs="0"/&gt;
//         &lt;element name="loopback" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}booleanAttributeType" minOccurs="0"/&gt;
//       &lt;/sequence&gt;
//     &lt;/restriction&gt;
//   &lt;/complexContent&gt;
// &lt;/complexType&gt;
// }</pre>
//
//
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "vrfSEValueType",
    propOrder = {
      "vrfTarget",
      "routeDistinguisher",
      "vrfTableLabel",
      "multipath",
      "maximumPrefixs",
      "maximumRoutes",
      "autoExport",
      "loopback"
    })
public class VrfSEValueType implements Serializable {

  // vrfTarget and route-distinguisher are required by the schema. The marshaller does not fill
  // them in, so leaving either null produces XML that fails schema validation. The remaining six
  // elements are optional.
  @XmlElement(required = true)
  protected CommunityIDType vrfTarget;

  // The hyphenated XML name needs this override, and required=true mirrors the schema's mandatory
  // element.
  @XmlElement(name = "route-distinguisher", required = true)
  protected CommunityIDType routeDistinguisher;

  // This and the other hyphenated names below need explicit names. Without them JAXB would use the
  // camelCase field name and the elements would not bind.
  @XmlElement(name = "vrf-table-label")
  protected BooleanAttributeType vrfTableLabel;

  // The XML name matches the field name, so no override is needed. The element is optional and
  // stays null when absent.
  protected BooleanAttributeType multipath;

  // The XML spelling maximum-prefixs must be kept exactly as it is, because it is the wire name.
  // The field spelling follows it.
  @XmlElement(name = "maximum-prefixs")
  protected UnsignedIntAttributeType maximumPrefixs;

  // Optional element; null means no limit was given in the document.
  @XmlElement(name = "maximum-routes")
  protected UnsignedIntAttributeType maximumRoutes;

  // Optional element; null when absent.
  @XmlElement(name = "auto-export")
  protected BooleanAttributeType autoExport;

  // Optional element whose XML name matches the field name.
  protected BooleanAttributeType loopback;

  /**
   * Gets the value of the vrfTarget property.
   *
   * @return possible object is {@link CommunityIDType }
   */
  public CommunityIDType getVrfTarget() {
    // Returns null only if the input lacked the required element, since unmarshalling does not
    // enforce required=true.
    return vrfTarget;
  }

  /**
   * Sets the value of the vrfTarget property.
   *
   * @param value allowed object is {@link CommunityIDType }
   */
  public void setVrfTarget(CommunityIDType value) {
    this.vrfTarget = value;
  }

  /**
   * Gets the value of the routeDistinguisher property.
   *
   * @return possible object is {@link CommunityIDType }
   */
  public CommunityIDType getRouteDistinguisher() {
    return routeDistinguisher;
  }

  /**
   * Sets the value of the routeDistinguisher property.
   *
   * @param value allowed object is {@link CommunityIDType }
   */
  public void setRouteDistinguisher(CommunityIDType value) {
    this.routeDistinguisher = value;
  }

  /**
   * Gets the value of the vrfTableLabel property.
   *
   * @return possible object is {@link BooleanAttributeType }
   */
  public BooleanAttributeType getVrfTableLabel() {
    return vrfTableLabel;
  }

  /**
   * Sets the value of the vrfTableLabel property.
   *
   * @param value allowed object is {@link BooleanAttributeType }
   */
  public void setVrfTableLabel(BooleanAttributeType value) {
    this.vrfTableLabel = value;
  }

  /**
   * Gets the value of the multipath property.
   *
   * @return possible object is {@link BooleanAttributeType }
   */
  public BooleanAttributeType getMultipath() {
    return multipath;
  }

  /**
   * Sets the value of the multipath property.
   *
   * @param value allowed object is {@link BooleanAttributeType }
   */
  public void setMultipath(BooleanAttributeType value) {
    this.multipath = value;
  }

  /**
   * Gets the value of the maximumPrefixs property.
   *
   * @return possible object is {@link UnsignedIntAttributeType }
   */
  public UnsignedIntAttributeType getMaximumPrefixs() {
    return maximumPrefixs;
  }

  /**
   * Sets the value of the maximumPrefixs property.
   *
   * @param value allowed object is {@link UnsignedIntAttributeType }
   */
  public void setMaximumPrefixs(UnsignedIntAttributeType value) {
    this.maximumPrefixs = value;
  }

  /**
   * Gets the value of the maximumRoutes property.
   *
   * @return possible object is {@link UnsignedIntAttributeType }
   */
  public UnsignedIntAttributeType getMaximumRoutes() {
    return maximumRoutes;
  }

  /**
   * Sets the value of the maximumRoutes property.
   *
   * @param value allowed object is {@link UnsignedIntAttributeType }
   */
  public void setMaximumRoutes(UnsignedIntAttributeType value) {
    this.maximumRoutes = value;
  }

  /**
   * Gets the value of the autoExport property.
   *
   * @return possible object is {@link BooleanAttributeType }
   */
  public BooleanAttributeType getAutoExport() {
    return autoExport;
  }

  /**
   * Sets the value of the autoExport property.
   *
   * @param value allowed object is {@link BooleanAttributeType }
   */
  public void setAutoExport(BooleanAttributeType value) {
    this.autoExport = value;
  }

  /**
   * Gets the value of the loopback property.
   *
   * @return possible object is {@link BooleanAttributeType }
   */
  public BooleanAttributeType getLoopback() {
    return loopback;
  }

  /**
   * Sets the value of the loopback property.
   *
   * @param value allowed object is {@link BooleanAttributeType }
   */
  public void setLoopback(BooleanAttributeType value) {
    this.loopback = value;
  }
}
