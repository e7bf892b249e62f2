/*
 * Turns a parsed XSDSchema into XSDElement wrappers for its top-level element declarations and
 * keeps the schema's first annotation, so the appinfo accessors read the "dmi:schema-info" block.
 * parseSchema must be called first: until then globalElems and annotation are null, getRootElement
 * returns null, and the appinfo readers have no annotation to search.
 */
package net.jalnero.jmp.apps.datastorage.attr.xsd;

import java.util.Iterator;

import net.jalnero.jmp.apps.datastorage.attr.DMIAppinfoField;

import org.eclipse.emf.common.util.EList;
import org.eclipse.xsd.XSDAnnotation;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDSchema;

public class XSDReader extends XSDObject
{
  protected XSDElement[] globalElems = null;

  private static final String SCHEMA_INFO = "dmi:schema-info";

  public XSDReader()
  {
  }

  public void parseSchema(XSDSchema xsdSchema)
  {
    EList elemDecls = xsdSchema.getElementDeclarations();
    // The array is sized to the declaration list and i advances for every entry, so a null
    // declaration leaves a null slot at its position.
    globalElems = new XSDElement[elemDecls.size()];
    int i = 0;
    
    for (Iterator iter = elemDecls.iterator(); iter.hasNext(); )
    {
      XSDElementDeclaration xsdElem = (XSDElementDeclaration)iter.next();
      if (xsdElem != null)
      {
        // Top-level wrappers get no parent and no particle, so their bounds stay at the defaults 1
        // and "1".
        XSDElement elem = new XSDElement(null, xsdElem, null);
        globalElems[i] = elem;
      }
      
      i++;
    }

    annotation = getSchemaAnnotation(xsdSchema);
  }

  public final XSDElement[] getGlobalElems()
  {
    return globalElems;
  }
  public final XSDAnnotation getSchemaAnnotation(XSDSchema xsdSchema)
  {
    XSDAnnotation xsdAnnon = null;
    EList schemaAnnons = xsdSchema.getAnnotations();
    if (schemaAnnons != null && schemaAnnons.size() != 0)
      xsdAnnon = (XSDAnnotation) schemaAnnons.get(0);
    
    return xsdAnnon;
  }

  /**
   * Uses the top-config-tag value from schema-info. With no such value the first global element is
   * returned; otherwise it returns the element with that exact name, or null when none matches.
   * For example, top-config-tag routing picks the global element named routing.
   */
  public final XSDElement getRootElement() 
  {
     String rootElemName = getAppInfoLiteralValue("top-config-tag");

     if (globalElems != null) {
         if (rootElemName== null)
        return globalElems[0];
         for ( XSDElement elem : globalElems)
        {
           if ( rootElemName.equals(elem.getName()))
              return elem;
        }
    }
    return null;
  }

  /**
   * Get the DMIAppinfoField of matching appinfo literal Element, e.g. <dmi:schema-info>.
  *  <multi-route-table>
  *        <value>0</value>
  *  </multi-route-table>
  *
  *  The difference between this and method getAppInfoLiteralValue is that
  *  this method returns DMIAppinfoField which can handle multi-instance case
  *  <dmi:schema-info>
  *     <module>abcd</module>
  *     <module>xyz</module>
  *     ...
  *  </dmi:schema-info>
  */
  public final DMIAppinfoField getAppInfoElemWithMatches(String fieldName)
  {
    return super.getAppInfoElemWithMatches(SCHEMA_INFO, fieldName);
  }

  /**
   *  Get the "value" of appinfo literal Element, e.g. <dmi:schema-info>.
   *  <xsd:appinfo>
   *   <dmi:schema-info>
   *      <multi-route-table>
   *             <value>0</value>
   *      </multi-route-table>
   *  </dmi:schema-info>
   *  </xsd:appinfo>
   */
  public final String getAppInfoLiteralValue(String fieldName)
  {

    return super.getAppInfoLiteralValue(SCHEMA_INFO, fieldName);
  }
  public final boolean isElemExistedInAppinfo(String fieldName)
  {
    return super.isElemExistedInAppinfo(SCHEMA_INFO, fieldName);
  }

   public final String[] getAppInfoValueList(String parentElementName, String elementName)
  {
    return super.getAppInfoValueList(SCHEMA_INFO, parentElementName, elementName);
  }

}
