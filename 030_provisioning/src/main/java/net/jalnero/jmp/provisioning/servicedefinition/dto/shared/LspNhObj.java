package net.jalnero.jmp.provisioning.servicedefinition.dto.shared;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *                 This data structure is to represent lsp-nh-obj.
 *               
 * 
 * <p>
 * Java class for lsp-nh-obj complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="lsp-nh-obj">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="name" type="stringAttributeType"/>
 *         &lt;choice maxOccurs="unbounded" minOccurs="0">
 *           &lt;element ref="preference"/>
 *           &lt;element ref="metric"/>
 *         &lt;/choice>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "lsp-nh-obj", propOrder = { "name", "preferenceOrMetric" })
public class LspNhObj implements Serializable
{

  @XmlElement(required = true)
  protected StringAttributeType                         name;

  // The preference and metric elements are kept as JAXBElement objects because both carry the same
  // type, and only the element name tells them apart.
  @XmlElementRefs({ @XmlElementRef(name = "preference", type = JAXBElement.class),
      @XmlElementRef(name = "metric", type = JAXBElement.class) })
  protected List<JAXBElement<UnsignedIntAttributeType>> preferenceOrMetric;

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
   * Gets the value of the preferenceOrMetric property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a
   * snapshot. Therefore any modification you make to the returned list will
   * be present inside the JAXB object. This is why there is not a
   * <CODE>set</CODE> method for the preferenceOrMetric property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getPreferenceOrMetric().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link JAXBElement }{@code <}{@link UnsignedIntAttributeType }{@code >}
   * {@link JAXBElement }{@code <}{@link UnsignedIntAttributeType }{@code >}
   * 
   * 
   */
  public List<JAXBElement<UnsignedIntAttributeType>> getPreferenceOrMetric()
  {
    // This creates the list lazily, so callers never receive null. Each added item must be wrapped
    // in a JAXBElement whose name says whether it is a preference or a metric.
    if (preferenceOrMetric == null)
    {
      preferenceOrMetric = new ArrayList<JAXBElement<UnsignedIntAttributeType>>();
    }
    return this.preferenceOrMetric;
  }

}
