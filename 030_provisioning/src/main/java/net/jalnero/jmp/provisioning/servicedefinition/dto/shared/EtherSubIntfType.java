package net.jalnero.jmp.provisioning.servicedefinition.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 		            This will define the fields required by 
 * 		            Logical physical-EtherSubIntf component
 * 		        
 * 
 * <p>
 * Java class for etherSubIntfType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="etherSubIntfType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="name" type="stringAttributeType"/>
 *         &lt;element name="encapsulation" type="etherSubEncapAttributeType" minOccurs="0"/>
 *         &lt;element name="ingressBandwidthProfile" type="bandwidthProfileType" minOccurs="0"/>
 *         &lt;element name="egressBandwidthProfile" type="bandwidthProfileType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "etherSubIntfType", propOrder = { "name", "encapsulation", "ingressBandwidthProfile", "egressBandwidthProfile" })
public class EtherSubIntfType implements Serializable
{

  // The name is the only element the schema requires here. All the other elements may be absent
  // and then stay null.
  @XmlElement(required = true)
  protected StringAttributeType        name;

  // This is optional here, unlike the required encapsulation in EtherPhyIntfType, so callers must
  // be ready for null.
  protected EtherSubEncapAttributeType encapsulation;

  // The ingress and egress profiles are independent, and either one may be null on its own.
  protected BandwidthProfileType       ingressBandwidthProfile;

  protected BandwidthProfileType       egressBandwidthProfile;

  /**
   * Gets the value of the name property.
   * 
   * @return possible object is {@link StringAttributeType }
   * 
   */
  public StringAttributeType getName()
  {
    return name;
  }

  /**
   * Sets the value of the name property.
   * 
   * @param value
   *          allowed object is {@link StringAttributeType }
   * 
   */
  public void setName(StringAttributeType value)
  {
    this.name = value;
  }

  /**
   * Gets the value of the encapsulation property.
   * 
   * @return possible object is {@link EtherSubEncapAttributeType }
   * 
   */
  public EtherSubEncapAttributeType getEncapsulation()
  {
    return encapsulation;
  }

  /**
   * Sets the value of the encapsulation property.
   * 
   * @param value
   *          allowed object is {@link EtherSubEncapAttributeType }
   * 
   */
  public void setEncapsulation(EtherSubEncapAttributeType value)
  {
    this.encapsulation = value;
  }

  /**
   * Gets the value of the ingressBandwidthProfile property.
   * 
   * @return possible object is {@link BandwidthProfileType }
   * 
   */
  public BandwidthProfileType getIngressBandwidthProfile()
  {
    return ingressBandwidthProfile;
  }

  /**
   * Sets the value of the ingressBandwidthProfile property.
   * 
   * @param value
   *          allowed object is {@link BandwidthProfileType }
   * 
   */
  public void setIngressBandwidthProfile(BandwidthProfileType value)
  {
    this.ingressBandwidthProfile = value;
  }

  /**
   * Gets the value of the egressBandwidthProfile property.
   * 
   * @return possible object is {@link BandwidthProfileType }
   * 
   */
  public BandwidthProfileType getEgressBandwidthProfile()
  {
    return egressBandwidthProfile;
  }

  /**
   * Sets the value of the egressBandwidthProfile property.
   * 
   * @param value
   *          allowed object is {@link BandwidthProfileType }
   * 
   */
  public void setEgressBandwidthProfile(BandwidthProfileType value)
  {
    this.egressBandwidthProfile = value;
  }

}
