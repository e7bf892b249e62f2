package net.jalnero.jmp.provisioning.serviceelement.dto.shared;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * The list keeps rib-group strings and Disable markers in document order, and that order is kept
 * when the list is written back.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "export-subaf-obj", propOrder = {"disableOrRibGroup"})
public class ExportSubafObj implements Serializable
{

  // The element name on output comes from each item's class, so a String becomes rib-group and a
  // Disable becomes disable.
  @XmlElements({
      @XmlElement(name = "rib-group", type = String.class),
      @XmlElement(name = "disable", type = ExportSubafObj.Disable.class)
  })
  protected List<Object> disableOrRibGroup;

  /**
   * Gets the value of the disableOrRibGroup property.
   *
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the disableOrRibGroup property.
   *
   * <p>
   * For example, to add a new item, do as follows:
   *
   * <pre>
   * getDisableOrRibGroup().add(newItem);
   * </pre>
   *
   *
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link String }
   * {@link ExportSubafObj.Disable }
   */
  public List<Object> getDisableOrRibGroup() {
    // The list is created lazily so callers never get null; it is not thread-safe for concurrent
    // first access.
    if (disableOrRibGroup == null) {
      disableOrRibGroup = new ArrayList<Object>();
    }
    return this.disableOrRibGroup;
  }


  /**
   * <p>anonymous complex type.
   *
   * <p>The following schema fragment specifies the expected content contained within this class.
   *
   * <pre>
   * &lt;complexType>
   *   &lt;complexContent>
   *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
   *     &lt;/restriction>
   *   &lt;/complexContent>
   * &lt;/complexType>
   * </pre>
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "")
  public static class Disable implements Serializable
  {


  }

}
