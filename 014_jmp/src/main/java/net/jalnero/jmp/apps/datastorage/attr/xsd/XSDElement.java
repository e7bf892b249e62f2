/*
 * Wraps one Eclipse XSD element declaration, with its parent wrapper and the particle that
 * contains it, so callers can read its type category, occurrence bounds, fixed or default value
 * and appinfo settings. The constructor first applies default bounds of 1 and overrides them from
 * the particle when one is given. It then resolves the declaration's type into an XSDSimpleType or
 * XSDComplexType, copies the flags, constraint and lexical value, picks an annotation and reads
 * enumeration items from the "dmi:element-info" appinfo block. The appinfo accessors pass that
 * same tag to the XSDObject readers, and parent links are walked upward to find the topmost
 * element.
 */
package net.jalnero.jmp.apps.datastorage.attr.xsd;

import java.util.ArrayList;

import net.jalnero.jmp.apps.datastorage.attr.DMIAppinfoField;

import org.apache.log4j.Logger;
import org.eclipse.xsd.XSDAnnotation;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDConstraint;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTypeDefinition;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XSDElement extends XSDObject
{
  private static Logger logger = Logger.getLogger(XSDElement.class);

  public  static final String TYPE_ENUM    = "enum";
  protected XSDElementDeclaration xsdElem;
  protected XSDParticle xsdParticleContainer;
  protected XSDType     xsdType;
  protected XSDElement  parentElem;
  protected String      elementTypeString;
  protected boolean     isGlobal;
  protected boolean     isElementDeclarationReference;
  protected XSDConstraint constraint;
  protected String      fixedOrDefaultValue = null;
  protected int         minOccurs;
  protected String      maxOccurs; // can be integer or string: unbounded
  protected boolean     isMaxOccursUnbounded;

  /**
   * Enumeration entries read from the element-info block; stays null when that block has no
   * enumerations element, and a non-empty array forces the type string to enum.
   */
  protected XSDEnumFromElementInfo[] enumItemsInElementInfo;

  private static final String ELEMENT_INFO = "dmi:element-info";

  /**
   * parent is null for top-level elements, and elem or the particle may be null; with a null elem
   * the object keeps only the occurrence bounds and gets no name or type.
   */
  public XSDElement(XSDElement parent, XSDElementDeclaration elem, XSDParticle xsdParticleContainer)
  {
    xsdElem = elem;
    parentElem = parent;

    if ( elem != null )
      name = elem.getName();

    minOccurs = 1;
    maxOccurs = "1";

    this.xsdParticleContainer = xsdParticleContainer;
    if (this.xsdParticleContainer != null)
    {
       setMinOccurs(this.xsdParticleContainer.getMinOccurs());
       // The particle reports an unbounded maximum as -1, which is stored as the text unbounded:
       // -1 becomes "unbounded" and 3 becomes "3". isMaxOccursUnbounded is not set here and
       // changes only through its setter.
       String maxOccurs = (this.xsdParticleContainer.getMaxOccurs() == -1) ? "unbounded" : String.valueOf(this.xsdParticleContainer.getMaxOccurs()) ;
       setMaxOccurs(maxOccurs);
     
    }

    if ( elem != null )
      processElementDeclaration(elem);    
  }

  private void processElementDeclaration(XSDElementDeclaration elem)
  {
    if ( elem == null )
      return;

    XSDTypeDefinition xsType = null;
    // An anonymous (inline) type takes precedence; the named type definition is used only when
    // there is none.
    if ( elem.getAnonymousTypeDefinition() != null )
    {
       xsType = elem.getAnonymousTypeDefinition();
    }
    else
    {
       if ( elem.getTypeDefinition() != null )
          xsType = elem.getTypeDefinition();
    }

    if ( xsType != null )
    {
      // A type that is neither simple nor complex is only logged and leaves xsdType null, so
      // getElementTypeString then works only from the enum items and any value given to
      // setElementTypeString.
      if ( xsType instanceof XSDSimpleTypeDefinition )
      {
        xsdType = new XSDSimpleType((XSDSimpleTypeDefinition)xsType, this);
      }
      else if ( xsType instanceof XSDComplexTypeDefinition )
      {
        xsdType = new XSDComplexType((XSDComplexTypeDefinition)xsType, this);
      }
      else
          logger.error("Unknown type for " + xsType.getName());
    }
    
    isGlobal = elem.isGlobal();
    isElementDeclarationReference = elem.isElementDeclarationReference();
    constraint = elem.getConstraint();
    
    // The lexical value holds whichever fixed or default value the declaration has; constraint
    // tells which of the two it is.
    if ( elem.getLexicalValue() != null )
      fixedOrDefaultValue = elem.getLexicalValue();

    // When the element has no annotation of its own, the annotation of its type definition is
    // used, so appinfo placed on a type also applies to elements of that type that carry none.
    annotation = elem.getAnnotation();
    if ( annotation == null )
    {
      if ( elem.getTypeDefinition() != null )
        annotation = elem.getTypeDefinition().getAnnotation();
    }

    // Must run after annotation is assigned, because the appinfo lookup reads that field.
    RetrieveEnumItems();

  }

  public final void setName(String name)
  {
    this.name = name;
  }

  public final void setXSDType(XSDType type)
  {
    xsdType = type;
  }

  public final void setElementTypeString(String typeString)
  {
    elementTypeString = typeString;
  }

  public final void setDefaultValue(String defaultValue)
  {
    fixedOrDefaultValue = defaultValue;
  }

  public final void setMinOccurs(int minOccurs)
  {
    this.minOccurs = minOccurs;
  }

  public final void setMaxOccurs(String maxOccurs)
  {
    this.maxOccurs = maxOccurs;
  }

  public final void setIsMaxOccursUnbounded(boolean isMaxOccursUnbounded)
  {
    this.isMaxOccursUnbounded = isMaxOccursUnbounded;
  }

  public final void setAnnotation(XSDAnnotation xsdAnnon)
  {
    annotation = xsdAnnon;
  }

  private void RetrieveEnumItems()
  {
    Element dmiAppInfoElement = getDMIAppinfoElement(ELEMENT_INFO);
    if ( dmiAppInfoElement != null )
    {
      enumItemsInElementInfo = XSDElement.getEnumItems(dmiAppInfoElement);
    }
  }

  /**
   * Uses only the first enumerations element, but getElementsByTagName searches all depths, so
   * every enumeration element anywhere below it becomes one item, in document order. Returns null
   * rather than an empty array when either element is missing; two enumeration children give an
   * array of length 2.
   */
  public static XSDEnumFromElementInfo[]  getEnumItems(Element dmiAppInfoElement)
  {
    XSDEnumFromElementInfo[] enumItems = null;
    NodeList enumsNode = dmiAppInfoElement.getElementsByTagName("enumerations");
    if ( enumsNode == null || enumsNode.getLength() == 0)
      return null;
    Element enumsElem = (Element) enumsNode.item(0);

    NodeList enumNode = enumsElem.getElementsByTagName("enumeration");
    if ( enumNode == null || enumNode.getLength() == 0)
      return null;

    enumItems = new XSDEnumFromElementInfo[enumNode.getLength()];

    for ( int i = 0; i < enumNode.getLength(); i++)
    {
      Element enumElem = (Element) enumNode.item(i);
      enumItems[i] = new XSDEnumFromElementInfo(enumElem);
    }

    return enumItems;
  }

  public final XSDElementDeclaration getXSDElementDeclaration()
  {
    return xsdElem;
  }

  public final XSDElement getParentElem()
  {
    return parentElem;
  }

  /**
   * Only complex types carry child element declarations; simple or unresolved types give null
   * rather than an empty list.
   */
  public final ArrayList getSubElements()
  {
    if ( xsdType instanceof XSDComplexType )
      return ((XSDComplexType)xsdType).getElemsDeclInParticle();
    else
      return null;
  }

  /**
   * Derives a category name and caches most of it in elementTypeString. The steps run in this
   * order: take the primitive name of the simple type or of a complex type's simple content; use
   * enum when enumeration facets exist or element-info lists enumerations; use set when child
   * elements exist and the name is not union or enum; finally, any name outside the accepted list
   * is returned as long for decimal, or string otherwise. A simple type with primitive decimal and
   * no facets returns long while the field stays decimal.
   */
  public final String getElementTypeString()
  {
    if ( xsdType instanceof XSDSimpleType )
    {
      elementTypeString = ((XSDSimpleType)xsdType).getPrimitiveTypeName();
      if (  ((XSDSimpleType)xsdType).getEnumerationFacets() != null && ((XSDSimpleType)xsdType).getEnumerationFacets().size() != 0)
        elementTypeString = TYPE_ENUM;
    }
    else if ( xsdType instanceof XSDComplexType )
    {
      if ( null != ((XSDComplexType)xsdType).getSimpleType())
      {
         elementTypeString = ((XSDComplexType)xsdType).getSimpleType().getPrimitiveTypeName();
         if(((XSDComplexType)xsdType).getSimpleType().getEnumerationFacets() != null && ((XSDComplexType)xsdType).getSimpleType().getEnumerationFacets().size() !=0 )
             elementTypeString = TYPE_ENUM;
      }
    }

    if ( enumItemsInElementInfo != null && enumItemsInElementInfo.length != 0)
    {
      elementTypeString = TYPE_ENUM;
    }

    // Child elements take priority over the primitive name of simple content, so a complex type
    // with both is reported as set.
    if (!("union".equals(elementTypeString))
            && !(TYPE_ENUM.equals(elementTypeString))
            && null != getSubElements() && getSubElements().size() > 0)
    {
      elementTypeString = "set";
    }
 
    // any other primitive type is reported as long (decimal) or string, without updating the field
    if (!("empty".equals(elementTypeString))
            &&!("set".equals(elementTypeString)) 
            &&!("union".equals(elementTypeString)) 
            &&!(TYPE_ENUM.equals(elementTypeString))
            &&!("string".equals(elementTypeString)) 
            &&!("boolean".equals(elementTypeString)) 
            &&!("integer".equals(elementTypeString))
            &&!("base64Binary".equals(elementTypeString))) 
    {
      // For example dateTime reaches this branch and returns string, as does a null name when no
      // type was resolved and nothing was set.
      if("decimal".equals(elementTypeString))
      {
          return "long";
      }
      else
          return "string";
    }
    return elementTypeString;
  }

  public final int getMinOccurs()
  {
    return minOccurs;
  }

  public final String getMaxOccurs()
  {
    return maxOccurs;
  }

  public final boolean getIsMaxOccursUnbounded()
  {
    return isMaxOccursUnbounded;
  }

  public final XSDType getTypeDefinition()
  {
    return xsdType;
  }

  public final XSDConstraint getConstraint()
  {
    return constraint;
  }

  public final String getFixedOrDefaultValue()
  {
    return fixedOrDefaultValue;
  }

  public final boolean isGlobal()
  {
    return isGlobal;
  }

  public final boolean isElementDeclarationReference()
  {
    return isElementDeclarationReference;
  }

  public final XSDAnnotation getAnnotation()
  {
    return annotation;
  }

  public final XSDParticle getXSDParticleContainer()
  {
    return xsdParticleContainer;
  }

  public final XSDEnumFromElementInfo[] getEnumItemsInElementInfo()
  {
    return enumItemsInElementInfo;
  }

   /**
    * Get the DMIAppinfoField of matching appinfo literal Element, e.g. <dmi:element-info>.
    *  <multi-route-table>
    *        <value>0</value>
    *  </multi-route-table>
    *
    *  The difference between this and method getAppInfoLiteralValue is that
    *  this method returns DMIAppinfoField which can handle multi-instance case
    *  <dmi:element-info>
    *     <module>abcd</module>
    *     <module>xyz</module>
    *     ...
    *  </dmi:element-info>
    */
  public final DMIAppinfoField getAppInfoElemWithMatches(String elementName)
  {
    return super.getAppInfoElemWithMatches(ELEMENT_INFO, elementName);
  }

  /**
  *  Get the "value" of appinfo literal Element, e.g. <dmi:element-info>.
  *  <xsd:appinfo>
  *   <dmi:element-info>
  *      <multi-route-table>
  *             <value>0</value>
  *      </multi-route-table>
  *  </dmi:element-info>
  *  </xsd:appinfo>
  */
  public final String getAppInfoLiteralValue(String elementName)
  {
    return super.getAppInfoLiteralValue(ELEMENT_INFO, elementName);
  }
  public final boolean isElemExistedInAppinfo(String elementName)
  {
    return super.isElemExistedInAppinfo(ELEMENT_INFO, elementName);
  }

  public String[]  getAppInfoValueList(String parentElementName, String elementName)
  {
     return super.getAppInfoValueList(ELEMENT_INFO, parentElementName, elementName);
  }

  /**
   * Walks the parent chain to the topmost element and checks whether its name begins with
   * template-; a root with no name gives false.
   */
  public boolean isTemplateSchema()
  {
    XSDElement schemaRoot = getRootElement(this);
    return (schemaRoot != null && schemaRoot.name != null && schemaRoot.name.startsWith("template-"));
  }
  
  /**
   * Follows getParentElem until it returns null; the starting element itself is returned when it
   * has no parent.
   */
  private XSDElement getRootElement(XSDElement parentElem)
  {
    XSDElement root = parentElem;
    while (root.getParentElem() != null)
          root = root.getParentElem();
    return root;
  }
}
