/*
 * Base for the schema wrappers: it holds a name, namespace, an XSD annotation and an optional
 * preset DOM element, and reads settings from one tagged block inside the annotation's appinfo.
 * Every appinfo reader first calls getDMIAppinfoElement to find that block, then searches within
 * it by element name; documentation readers use the annotation's first documentation entry
 * instead. Text values are normalized by turning newlines into spaces and trimming. Subclasses
 * supply the tag and either set annotation or set dmiAppinfoElement directly.
 */
package net.jalnero.jmp.apps.datastorage.attr.xsd;

import org.apache.xerces.util.DOMUtil;

import net.jalnero.jmp.apps.datastorage.attr.DMIAppinfoField;

import org.eclipse.emf.common.util.EList;
import org.eclipse.xsd.XSDAnnotation;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XSDObject
{
  protected String      name;
  protected String      namespace;
  protected XSDAnnotation annotation;

  /**
   * Block returned when no annotation is set or the annotation yields no match; lets wrappers
   * built from a raw DOM element use the same readers.
   */
  protected Element   dmiAppinfoElement;

  public XSDObject()
  {
  }

  public final String getName()
  {
     return name;
  }

  public final String getNamespace()
  {
     return namespace;
  }

  /**
   * Takes the first element named fieldName at any depth in the block and returns its own text;
   * when that is null or empty it falls back to the first nested value element. For
   * <multi-route-table><value>0</value></multi-route-table> the outer text is only whitespace,
   * trimmed to empty, so 0 is returned.
   */
  public String getAppInfoLiteralValue(String dmiAppinfoTagName, String fieldName)
  {

    String appInfoLiteralValue = null;

    Element dmiAppInfoElement = getDMIAppinfoElement(dmiAppinfoTagName);

    if ( dmiAppInfoElement == null )
      return appInfoLiteralValue;

    NodeList elements = dmiAppInfoElement.getElementsByTagName(fieldName);
    if ( elements == null || elements.getLength() == 0)
      return appInfoLiteralValue;
    
    Element elem = (Element) elements.item(0);
    if ( null != DOMUtil.getChildText(elem))
      appInfoLiteralValue = ((DOMUtil.getChildText(elem)).replace('\n', ' ')).trim();

    if(null == appInfoLiteralValue || "".equals(appInfoLiteralValue))
    {
        NodeList valueElements = elem.getElementsByTagName("value");
        if ( valueElements == null || valueElements.getLength() == 0)
              return appInfoLiteralValue;
        Element valueElem = (Element) valueElements.item(0);
        if ( null != DOMUtil.getChildText(valueElem))
          appInfoLiteralValue = ((DOMUtil.getChildText(valueElem)).replace('\n', ' ')).trim();
    }
    
    return appInfoLiteralValue;
  }
  /**
   * Reads all fieldName elements under the first parentElementName element; a slot stays null when
   * its element has no text. For <modules><module>a</module><module>b</module></modules>, with
   * parent modules and field module, the result is {a, b}.
   */
  public String[] getAppInfoValueList(String dmiAppinfoTagName, String parentElementName, String fieldName)
  {
     String[] appInfoValueList = null;

     Element dmiAppInfoElement = getDMIAppinfoElement(dmiAppinfoTagName);
     if ( dmiAppInfoElement == null )
         return appInfoValueList;

     NodeList parentElements = dmiAppInfoElement.getElementsByTagName(parentElementName);
     if ( parentElements == null || parentElements.getLength() == 0)
        return appInfoValueList;
     Element parentElement = (Element) parentElements.item(0);

     NodeList elements = parentElement.getElementsByTagName(fieldName);
     if ( elements == null || elements.getLength() == 0)
        return appInfoValueList;

     appInfoValueList = new String[elements.getLength()];
     for ( int i = 0; i < elements.getLength(); i++)
     {
          if(null != DOMUtil.getChildText(elements.item(i)) )
            appInfoValueList[i] = ((DOMUtil.getChildText(elements.item(i))).replace('\n', ' ')).trim();
     }

     return appInfoValueList;

  }

  /**
   * Unlike the other readers, this checks only direct element children of the block, so a matching
   * element nested deeper is not found; the first match is wrapped.
   */
  public DMIAppinfoField getAppInfoElemWithMatches(String dmiAppinfoTagName, String fieldName)
  {
    DMIAppinfoField appinfoElem  = null;
    
    Element dmiAppInfoElement = getDMIAppinfoElement(dmiAppinfoTagName);

    if ( dmiAppInfoElement == null )
        return appinfoElem;

    NodeList elements = dmiAppInfoElement.getChildNodes();
    if ( elements == null )
      return appinfoElem;
    for ( int i = 0; i < elements.getLength(); i++)
    {
      Node elem = elements.item(i);
      if ( null != elem )
      {
        if (elem.getNodeType() == Node.ELEMENT_NODE &&  fieldName.equals(elem.getNodeName()))
           return new DMIAppinfoField((Element)elem);
      }
    }

    return appinfoElem;
  }

  public boolean isElemExistedInAppinfo(String dmiAppinfoTagName, String fieldName)
  {
    if ( fieldName == null )
      return false;
    
    Element dmiAppInfoElement = getDMIAppinfoElement(dmiAppinfoTagName);

     //if that element name is found among element names in <appinfo>,
     //possibly this could be 2 cases:
     //1. there is an element in <appinfo> named "fieldName"   
     //2. there is no element named as "fieldName", but this "fieldName" is
     // one of flags in <appinfo><flags>
    if ( dmiAppInfoElement != null )
    {
       NodeList elements = dmiAppInfoElement.getElementsByTagName(fieldName); 
       if ( null != elements && elements.getLength() != 0)
         return true;
       
       // Example: with <flags><flag>mandatory</flag></flags> in the block, fieldName mandatory is
       // found here even though no element carries that name.
       elements = dmiAppInfoElement.getElementsByTagName("flag");
       String flagValue = null;
       if ( null != elements)
       {
         for ( int i = 0; i < elements.getLength(); i++)
         {
           flagValue = (((DOMUtil.getChildText(elements.item(i))).replace('\n', ' ')).trim());
           if(fieldName.equals(flagValue))
             return true;
         }
       }
     }
    
    return false;
  }


  /**
   * Searches the appinfo entries in order and returns the first element whose qualified tag name
   * equals dmiAppinfoTagName, so the prefix must match as written. With no annotation, no appinfo
   * list or no match, the preset dmiAppinfoElement is returned instead, which may be null.
   */
  protected Element getDMIAppinfoElement(String dmiAppinfoTagName)
  {
    if ( annotation == null )
      return dmiAppinfoElement;

    EList appInfos = annotation.getApplicationInformation();
    if ( appInfos == null )
      return dmiAppinfoElement;

    Element appInfoElement = null;
    Element dmiAppInfoElement = dmiAppinfoElement;
    for( int i = 0; i < appInfos.size(); i++)
    {
      appInfoElement = (Element) appInfos.get(i);
      if ( appInfoElement != null )
      {
          NodeList dmiAppinfoElems = appInfoElement.getElementsByTagName(dmiAppinfoTagName);
          if ( dmiAppinfoElems != null && null != dmiAppinfoElems.item(0) )
          {
            dmiAppInfoElement = (Element) dmiAppinfoElems.item(0);
            break;
          }
        }
    }

    return dmiAppInfoElement;
  }

  public Element getOverlayAppinfoElement()
  {
    // Finds the overlay-appinfo block through the same search and fallback.
    return getDMIAppinfoElement("overlay-appinfo");
  }

  /**
   * Returns the trimmed direct text of the first documentation entry only; later entries are
   * ignored.
   */
  public final String getDocumentationString()
  {
        if ( annotation == null )
          return null;

        EList docs = annotation.getUserInformation();
        if ( docs == null || docs.size() == 0 )
          return null;

        Element docElement = (Element) docs.get(0);
        if ( docElement == null || null == DOMUtil.getChildText(docElement))
          return null;

        return (((DOMUtil.getChildText(docElement)).replace('\n', ' ')).trim());
  }
  /**
   * Looks for elementName at any depth in the first documentation entry only, and returns null
   * when there is no annotation, entry or match.
   */
  public final String getDocumentationLiteralValue(String elementName)
  {
    String docInfoValue = null;

    if ( annotation == null )
      return docInfoValue;

    EList docInfos = annotation.getUserInformation();
    if ( docInfos == null || docInfos.size() == 0)
      return docInfoValue;

    Element docInfoElement = (Element) docInfos.get(0);
    if ( docInfoElement == null )
      return docInfoValue;

    NodeList elements = docInfoElement.getElementsByTagName(elementName);
    if ( elements == null || elements.getLength() == 0)
      return docInfoValue;

    Element elem = (Element) elements.item(0);

    if ( null != DOMUtil.getChildText(elem))
     docInfoValue = ((DOMUtil.getChildText(elem)).replace('\n', ' ')).trim();

    return docInfoValue;
  }
}
