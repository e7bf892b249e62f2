package net.jalnero.jmp.apps.datastorage.attr.xsd;

import net.jalnero.jmp.apps.datastorage.attr.DMIAppinfoField;

import org.w3c.dom.Element;

/**
 * Wraps one <enumeration> element from element-info directly instead of an annotation, so
 * annotation stays null.
 */
public class XSDEnumFromElementInfo extends XSDObject
{
  public XSDEnumFromElementInfo(Element dmiAppinfoElement)
  {
    this.dmiAppinfoElement = dmiAppinfoElement;
  }

   /**
    * Get the DMIAppinfoField of matching appinfo literal Element, e.g. <enumeration>.
   *  <enumerations>
   *       <enumeration>
   *           <value>vrf-rib</value>
   *           <display-string>Vrf routing table</display-string>
   *       </enumeration>
   *  </enumerations>
   * The difference between this and method getAppInfoLiteralValue is that
   * this method returns DMIAppinfoField which can handle multi-instance case
   * <enumeration>
   *    <element>abcd</element>
   *    <element>xyz</element>
   *    ...
   * </enumeration>
   */
  public final DMIAppinfoField getAppInfoElemWithMatches(String elementName)
  {
    // With annotation null, getDMIAppinfoElement ignores the tag name and returns the wrapped
    // <enumeration> element, so null is passed.
    return super.getAppInfoElemWithMatches(null, elementName);
  }

  /**
  *  Get the "value" of appinfo literal Element, e.g. <enumeration>.
  *      <enumeration>
  *             <value>0</value>
  *            ...
  *      </enumeration>
  */

  public final String getAppInfoLiteralValue(String elementName)
  {
    return super.getAppInfoLiteralValue(null, elementName);
  }
}
