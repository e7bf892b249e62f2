package net.jalnero.jmp.provisioning.servicedefinition.dto.l3vpn;

import java.io.Serializable;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlType;

// <p>Java class for optionsType complex type.
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "optionsType",
    propOrder = {"interAS", "multicast", "internetAccess"})
public class OptionsType implements Serializable {

  // Each of the three fields is an optional element and stays null when its element is absent from
  // the XML. The marshaller writes them in propOrder order, so interAS is emitted before multicast
  // and internetAccess.
  protected InterAS interAS;

  // Stays null when no multicast element is present, and null is also written back as no element.
  protected Multicast multicast;

  // Stays null when the document has no internet access element.
  protected InternetAccess internetAccess;

  /**
   * Gets the value of the interAS property.
   *
   * @return possible object is {@link InterAS }
   */
  public InterAS getInterAS() {
    // Returns the object held by reference, so changes to it show up in this options object.
    return interAS;
  }

  /**
   * Sets the value of the interAS property.
   *
   * @param value allowed object is {@link InterAS }
   */
  public void setInterAS(InterAS value) {
    // Passing null removes the element from the marshalled output.
    this.interAS = value;
  }

  /**
   * Gets the value of the multicast property.
   *
   * @return possible object is {@link Multicast }
   */
  public Multicast getMulticast() {
    return multicast;
  }

  /**
   * Sets the value of the multicast property.
   *
   * @param value allowed object is {@link Multicast }
   */
  public void setMulticast(Multicast value) {
    this.multicast = value;
  }

  /**
   * Gets the value of the internetAccess property.
   *
   * @return possible object is {@link InternetAccess }
   */
  public InternetAccess getInternetAccess() {
    return internetAccess;
  }

  /**
   * Sets the value of the internetAccess property.
   *
   * @param value allowed object is {@link InternetAccess }
   */
  public void setInternetAccess(InternetAccess value) {
    this.internetAccess = value;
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
   *       &lt;choice&gt;
   *         &lt;element ref="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/l3VPN}Interprovider"/&gt;
   *         &lt;element ref="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/l3VPN}Carrier_of_carrier"/&gt;
   *       &lt;/choice&gt;
   *     &lt;/restriction&gt;
   *   &lt;/complexContent&gt;
   * &lt;/complexType&gt;
   * }</pre>
   *
   *
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(
      name = "",
      propOrder = {"interproviderOrCarrierOfCarrier"})
  public static class InterAS implements Serializable {

    // The schema choice allows only one of these two elements, so a single field holds whichever
    // one was read. The element name inside the JAXBElement tells which branch it is, because the
    // value type alone may not.
    @XmlElementRefs({
      // Both references use the l3VPN namespace, and an element in any other namespace will not
      // bind to this field.
      @XmlElementRef(
          name = "Interprovider",
          namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/l3VPN",
          type = JAXBElement.class),
      @XmlElementRef(
          name = "Carrier_of_carrier",
          namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/l3VPN",
          type = JAXBElement.class)
    })
    protected JAXBElement<Object> interproviderOrCarrierOfCarrier;

    /**
     * Gets the value of the interproviderOrCarrierOfCarrier property.
     *
     * @return possible object is {@link JAXBElement } {@link JAXBElement }
     */
    public JAXBElement<Object> getInterproviderOrCarrierOfCarrier() {
      // Returns null when neither branch was present. Check getName() on the result before casting
      // getValue().
      return interproviderOrCarrierOfCarrier;
    }

    /**
     * Sets the value of the interproviderOrCarrierOfCarrier property.
     *
     * @param value allowed object is {@link JAXBElement } {@link JAXBElement }
     */
    public void setInterproviderOrCarrierOfCarrier(JAXBElement<Object> value) {
      // The JAXBElement must carry one of the two QNames listed above, or the marshaller has no
      // mapping for it.
      this.interproviderOrCarrierOfCarrier = value;
    }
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
   *       &lt;choice&gt;
   *         &lt;element ref="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/l3VPN}One_intf_private"/&gt;
   *         &lt;element ref="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/l3VPN}Two_intf"/&gt;
   *         &lt;element ref="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/l3VPN}One_intf_public"/&gt;
   *       &lt;/choice&gt;
   *     &lt;/restriction&gt;
   *   &lt;/complexContent&gt;
   * &lt;/complexType&gt;
   * }</pre>
   *
   *
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(
      name = "",
      propOrder = {"twoIntfOrOneIntfPublicOrOneIntfPrivate"})
  public static class InternetAccess implements Serializable {

    // Three way choice. The QName of the stored JAXBElement decides which of the three internet
    // access modes is meant, and the field name lists them in a different order from the
    // annotations.
    @XmlElementRefs({
      @XmlElementRef(
          name = "One_intf_private",
          namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/l3VPN",
          type = JAXBElement.class),
      @XmlElementRef(
          name = "Two_intf",
          namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/l3VPN",
          type = JAXBElement.class),
      @XmlElementRef(
          name = "One_intf_public",
          namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/l3VPN",
          type = JAXBElement.class)
    })
    protected JAXBElement<Object> twoIntfOrOneIntfPublicOrOneIntfPrivate;

    /**
     * Gets the value of the twoIntfOrOneIntfPublicOrOneIntfPrivate property.
     *
     * @return possible object is {@link JAXBElement } {@link JAXBElement }
     */
    public JAXBElement<Object> getTwoIntfOrOneIntfPublicOrOneIntfPrivate() {
      // Returns null when no internet access mode was given. Tell the modes apart by their element
      // name.
      return twoIntfOrOneIntfPublicOrOneIntfPrivate;
    }

    /**
     * Sets the value of the twoIntfOrOneIntfPublicOrOneIntfPrivate property.
     *
     * @param value allowed object is {@link JAXBElement } {@link JAXBElement }
     */
    public void setTwoIntfOrOneIntfPublicOrOneIntfPrivate(JAXBElement<Object> value) {
      // The value must carry one of the three QNames listed above. Setting a new value replaces
      // any earlier choice, because only one can be held.
      this.twoIntfOrOneIntfPublicOrOneIntfPrivate = value;
    }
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
   *       &lt;choice&gt;
   *         &lt;element ref="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/l3VPN}Rosen"/&gt;
   *         &lt;element ref="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/l3VPN}MBGP"/&gt;
   *       &lt;/choice&gt;
   *     &lt;/restriction&gt;
   *   &lt;/complexContent&gt;
   * &lt;/complexType&gt;
   * }</pre>
   *
   *
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(
      name = "",
      propOrder = {"mbgpOrRosen"})
  public static class Multicast implements Serializable {

    // Rosen and MBGP are exclusive choices held in one JAXBElement field. The element QName is
    // what tells them apart.
    @XmlElementRefs({
      @XmlElementRef(
          name = "Rosen",
          namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/l3VPN",
          type = JAXBElement.class),
      @XmlElementRef(
          name = "MBGP",
          namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/l3VPN",
          type = JAXBElement.class)
    })
    protected JAXBElement<Object> mbgpOrRosen;

    /**
     * Gets the value of the mbgpOrRosen property.
     *
     * @return possible object is {@link JAXBElement } {@link JAXBElement }
     */
    public JAXBElement<Object> getMBGPOrRosen() {
      // The accessor is spelled getMBGPOrRosen while the field is mbgpOrRosen. The binding uses
      // the field because access is FIELD, so renaming the method does not change the XML.
      return mbgpOrRosen;
    }

    /**
     * Sets the value of the mbgpOrRosen property.
     *
     * @param value allowed object is {@link JAXBElement } {@link JAXBElement }
     */
    public void setMBGPOrRosen(JAXBElement<Object> value) {
      // Replaces any earlier Rosen or MBGP choice, since only one can be held.
      this.mbgpOrRosen = value;
    }
  }
}
