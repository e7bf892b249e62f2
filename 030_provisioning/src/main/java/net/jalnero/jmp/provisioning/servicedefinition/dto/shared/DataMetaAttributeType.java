package net.jalnero.jmp.provisioning.servicedefinition.dto.shared;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *         This data structure contains the different fields that form meta
 *         data describing the attribute to which this particular meta-data
 *         attached to
 *       
 * 
 * <p>
 * Java class for dataMetaAttributeType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="dataMetaAttributeType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="visible" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="editable" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="dataType" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="constraint" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="minValue" type="{http://www.w3.org/2001/XMLSchema}integer" minOccurs="0"/>
 *         &lt;element name="maxValue" type="{http://www.w3.org/2001/XMLSchema}integer" minOccurs="0"/>
 *         &lt;element name="complexRange" type="complexRangeType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="dataSource" type="dataSourceType"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dataMetaAttributeType", propOrder = { "visible", "editable", "dataType", "constraint", "minValue", "maxValue",
    "complexRange", "dataSource" })
@XmlSeeAlso({ IntegerAttributeType.class, SonetEncapAttributeType.class, EtherSubEncapAttributeType.class, AtmEncapAttributeType.class,
    UnsignedShortAttributeType.class, EtherPhyEncapAttributeType.class, BooleanAttributeType.class, StringAttributeType.class,
    UnsignedIntAttributeType.class })
public class DataMetaAttributeType implements Serializable
{

  // The element is read and written in the shared namespace, so a document that puts it in any
  // other namespace will not bind to this field. A primitive boolean cannot be null, so an absent
  // element leaves the value false.
  @XmlElement(namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared")
  protected boolean                     visible;

  // This is a primitive like visible, so an absent element reads as false and a caller cannot tell
  // "not sent" from "false".
  @XmlElement(namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared")
  protected boolean                     editable;

  // This is boxed rather than int, so it stays null when the element is absent even though the
  // schema declares it required.
  @XmlElement(namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared")
  protected Integer              dataType;

  // This is optional in the schema and stays null when the element is absent.
  @XmlElement(namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared")
  protected String               constraint;

  // BigInteger matches xs:integer, which has no size limit, so large bounds survive binding
  // without overflow. It is null when no lower bound is given.
  @XmlElement(namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared")
  protected BigInteger                  minValue;

  // This is null when no upper bound is given. Nothing here checks that it is at least minValue.
  @XmlElement(namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared")
  protected BigInteger                  maxValue;

  // This is left null until first read through getComplexRange, so an object that was never
  // touched holds no list at all.
  @XmlElement(namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared")
  protected List<ComplexRangeType>      complexRange;

  // The schema marks this element as required, but nothing here enforces it, so it stays null
  // unless it is set or bound.
  @XmlElement(namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared")
  protected DataSourceType              dataSource;

  /**
   * Gets the value of the visible property.
   * 
   */
  public boolean isVisible()
  {
    return visible;
  }

  /**
   * Sets the value of the visible property.
   * 
   */
  public void setVisible(boolean value)
  {
    this.visible = value;
  }

  /**
   * Gets the value of the editable property.
   * 
   */
  public boolean isEditable()
  {
    return editable;
  }

  /**
   * Sets the value of the editable property.
   * 
   */
  public void setEditable(boolean value)
  {
    this.editable = value;
  }

  /**
   * Gets the value of the dataType property.
   * 
   * @return possible object is {@link Integer }
   * 
   */
  public Integer getDataType()
  {
    return dataType;
  }

  /**
   * Sets the value of the dataType property.
   * 
   * @param value
   *          allowed object is {@link Integer }
   * 
   */
  public void setDataType(Integer value)
  {
    this.dataType = value;
  }

  /**
   * Gets the value of the constraint property.
   * 
   * @return possible object is {@link java.lang.String }
   * 
   */
  public String getConstraint()
  {
    return constraint;
  }

  /**
   * Sets the value of the constraint property.
   * 
   * @param value
   *          allowed object is {@link java.lang.String }
   * 
   */
  public void setConstraint(String value)
  {
    this.constraint = value;
  }

  /**
   * Gets the value of the minValue property.
   * 
   * @return possible object is {@link BigInteger }
   * 
   */
  public BigInteger getMinValue()
  {
    return minValue;
  }

  /**
   * Sets the value of the minValue property.
   * 
   * @param value
   *          allowed object is {@link BigInteger }
   * 
   */
  public void setMinValue(BigInteger value)
  {
    this.minValue = value;
  }

  /**
   * Gets the value of the maxValue property.
   * 
   * @return possible object is {@link BigInteger }
   * 
   */
  public BigInteger getMaxValue()
  {
    return maxValue;
  }

  /**
   * Sets the value of the maxValue property.
   * 
   * @param value
   *          allowed object is {@link BigInteger }
   * 
   */
  public void setMaxValue(BigInteger value)
  {
    this.maxValue = value;
  }

  /**
   * Gets the value of the complexRange property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot.
   * Therefore any modification you make to the returned list will be present
   * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
   * for the complexRange property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getComplexRange().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link ComplexRangeType }
   * 
   * 
   */
  public List<ComplexRangeType> getComplexRange()
  {
    // This creates the list lazily, so callers never receive null and can add to the result
    // directly. Because there is no setter, this is the only way to fill the list.
    if (complexRange == null)
    {
      complexRange = new ArrayList<ComplexRangeType>();
    }
    return this.complexRange;
  }

  /**
   * Gets the value of the dataSource property.
   * 
   * @return possible object is {@link DataSourceType }
   * 
   */
  public DataSourceType getDataSource()
  {
    return dataSource;
  }

  /**
   * Sets the value of the dataSource property.
   * 
   * @param value
   *          allowed object is {@link DataSourceType }
   * 
   */
  public void setDataSource(DataSourceType value)
  {
    this.dataSource = value;
  }

}
