package net.jalnero.jmp.provisioning.servicedefinition.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

// <p>Java class for bandwidthProfileType complex type.
//
// <p>The following schema fragment specifies the expected content contained within this class.
//
// <pre>{@code
// <complexType name="bandwidthProfileType"&gt;
//   &lt;complexContent&gt;
//     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
//       &lt;sequence&gt;
//         &lt;element ref="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}CIR"/&gt;
//         &lt;element ref="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}CBS"/&gt;
//       &lt;/sequence&gt;
//     &lt;/restriction&gt;
//   &lt;/complexContent&gt;
// &lt;/complexType&gt;
// }</pre>
//
//
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "bandwidthProfileType",
    propOrder = {"cir", "cbs"})
public class BandwidthProfileType implements Serializable {

  // The XML names are uppercase CIR and CBS in the shared namespace, so both the name and the
  // namespace must stay explicit. Both elements are required.
  @XmlElement(name = "CIR", namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared", required = true)
  protected UnsignedIntAttributeType cir;

  // The getter and setter are named getCBS and setCBS, but binding goes through the field cbs.
  @XmlElement(name = "CBS", namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared", required = true)
  protected UnsignedIntAttributeType cbs;

  /**
   * Gets the value of the cir property.
   *
   * @return possible object is {@link UnsignedIntAttributeType }
   */
  public UnsignedIntAttributeType getCIR() {
    return cir;
  }

  /**
   * Sets the value of the cir property.
   *
   * @param value allowed object is {@link UnsignedIntAttributeType }
   */
  public void setCIR(UnsignedIntAttributeType value) {
    this.cir = value;
  }

  /**
   * Gets the value of the cbs property.
   *
   * @return possible object is {@link UnsignedIntAttributeType }
   */
  public UnsignedIntAttributeType getCBS() {
    return cbs;
  }

  /**
   * Sets the value of the cbs property.
   *
   * @param value allowed object is {@link UnsignedIntAttributeType }
   */
  public void setCBS(UnsignedIntAttributeType value) {
    this.cbs = value;
  }
}
