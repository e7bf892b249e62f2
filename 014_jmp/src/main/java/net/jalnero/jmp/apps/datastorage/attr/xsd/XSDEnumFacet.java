package net.jalnero.jmp.apps.datastorage.attr.xsd;

import net.jalnero.jmp.apps.datastorage.attr.DMIAppinfoField;

import org.eclipse.xsd.XSDEnumerationFacet;

/**
 * Wraps one enumeration facet and reads its dmi:enum-info appinfo from the facet's annotation.
 */
public class XSDEnumFacet extends XSDObject
{
  XSDEnumerationFacet xsdEnumFacet;
  private static final String ENUM_INFO = "dmi:enum-info";

  /**
   * The facet must be non-null; its annotation may be null, in which case appinfo lookups return
   * null.
   */
  public XSDEnumFacet(XSDEnumerationFacet xsdEnumFacet)
  {
    this.xsdEnumFacet = xsdEnumFacet;
    this.annotation = xsdEnumFacet.getAnnotation();
  }

  public String getLexicalValue()
  {
    return xsdEnumFacet.getLexicalValue();
  }

   /**
    * Get the DMIAppinfoField of matching appinfo literal Element, e.g. <dmi:enum-info>.
   *  <vpn-rib-type>
   *       <value>vrf-rib</value>
   *              <display-string>Vrf routing table</display-string>
   *       <length .>...</>
   *       <range ...>..</>
   *  </vpn-rib-type>
   * The difference between this and method getAppInfoLiteralValue is that
   * this method returns DMIAppinfoField which can handle multi-instance case
   * <dmi:enum-info>
   *    <module>abcd</module>
   *    <module>xyz</module>
   *    ...
   * </dmi:enum-info>
   */
  public final DMIAppinfoField getAppInfoElemWithMatches(String elementName)
  {
    return super.getAppInfoElemWithMatches(ENUM_INFO, elementName);
  }

  /**
  *  Get the "value" of appinfo literal Element, e.g. <dmi:enum-info>.
  *  <xsd:appinfo>
  *   <dmi:enum-info>
  *      <multi-route-table>
  *             <value>0</value>
  *      </multi-route-table>
  *  </dmi:enum-info>
  *  </xsd:appinfo>
  */
  public final String getAppInfoLiteralValue(String elementName)
  {
    return super.getAppInfoLiteralValue(ENUM_INFO, elementName);
  }

}
