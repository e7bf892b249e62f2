/*
 * Wraps one service element and converts its payload into a DOM document, using the JAXB packages
 * registered for its service type. getDocument marshals the payload and caches the result for
 * getStoredDocument. getFunctionalAttributes re-parses that document and evaluates the type's
 * XPath map against it, and getSVlan finds the UNI element and reads its VLAN ID. Unknown types
 * and marshalling failures give null, an empty map or -1 instead of an exception.
 */
package net.jalnero.jmp.provisioning.service.activation.deliveryengine.entities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathExpressionException;

import net.jalnero.jmp.provisioning.service.activation.deliveryengine.shared.SDEUtility;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.shared.SDEXPathHelper;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEServiceTypes;
import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceElementType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SDEServiceElementHandler 
{
 private ServiceElementType _sElementType = null;
 /**
  * Set by getDocument and null until that method has been called.
  */
 private Document _jaxbDocument = null;
  
 public static SDEServiceElementHandler create(ServiceElementType elementType)
 {
   return new SDEServiceElementHandler(elementType);
 }
 
 public SDEServiceElementHandler(ServiceElementType selementType)
 {
   _sElementType = selementType;
 }
 
 public Document getStoredDocument()
 {
   return _jaxbDocument;
 }
 
 public Document getDocument()
 {
   SDEServiceTypes stype = SDEServiceTypes.getServiceType(_sElementType.getAny());
   if(!stype.equals(SDEServiceTypes.UNKNOWN) ) 
   {
     String packageName = stype.getServiceElementPackages();
     // An empty package list leaves no JAXB binding to marshal with, so the method returns null.
     if("".equals(packageName)) { return null;}
     try
     {
       JAXBContext jx = JAXBContext.newInstance(packageName);
       Marshaller marshaller = jx.createMarshaller();    
       _jaxbDocument = SDEUtility.getDocument();
       // The new document is stored before marshalling, so a failed marshal can still leave a
       // partly filled document behind for getStoredDocument.
       marshaller.marshal(_sElementType.getAny(), _jaxbDocument);
       return _jaxbDocument;
     }
     catch(Exception ex)
     {
       // Any failure in creating the context or marshalling is swallowed and reported as null.
       return null;  
     }
   }
   return null;
 }
 
 public Map<String,String> getFunctionalAttributes(SDEServiceTypes stype)
     throws JAXBException, XPathExpressionException {
   boolean docTest = false;
   Map<String, String> funcMap = new HashMap<String, String> ();
   if (!stype.equals(SDEServiceTypes.UNKNOWN)) {
     String packageName = stype.getServiceElementPackages();
     if ("".equals(packageName)) {
       return funcMap;
     }
     Document doc = getDocument();
     try {
       // Serializing and parsing again without namespace awareness lets the element names in the
       // type's XPaths match as written, whatever namespaces JAXB wrote.
       doc = transformFromJaxBDocument(doc);
     } catch (Exception e) {
       e.printStackTrace();
       return funcMap;
     }
     for (Map.Entry<String, String> entry : stype.getXPathMap(
         _sElementType.getAny()).entrySet()) {
       // A value without a slash is taken as a literal, not a path. For example, "type"->"ELINE"
       // goes into the map unchanged, while "/a/b" is evaluated against the document.
       if (entry.getValue().indexOf('/') == -1) {
         funcMap.put(entry.getKey(), entry.getValue());
       } else {
         String xpathStr = SDEXPathHelper.getInstance().getString(
             entry.getValue(), doc);
         // Empty XPath results are left out, so a missing attribute shows up as an absent key
         // rather than an empty string.
         if (!"".equals(xpathStr)) {
           funcMap.put(entry.getKey(), SDEXPathHelper.getInstance().getString(
               entry.getValue(), doc));
         }
       }
     }
   }
   return funcMap;
 }
 
 public int getSVlan() {
   Document doc = getDocument();
   try {
     Element uniEle1 = (Element) SDEXPathHelper.getInstance().getNode(
         "/*/UNI", doc);
     Element uniEle2 = (Element) SDEXPathHelper.getInstance().getNode(
         "/*/etherUNI", doc);
     // A top-level UNI element is preferred, and etherUNI is used only when there is no UNI.
     Element uniEle = (uniEle1 != null ? uniEle1 : uniEle2);
     VlanMapCustomizationHandler cHandler = new VlanMapCustomizationHandler(
         _sElementType.getDeviceID(), uniEle);
     String vlanId = cHandler.getVlanId();
     // -1 means no VLAN ID was found or the XPath failed. A non-numeric ID throws
     // NumberFormatException.
     return ((vlanId == null) ? -1 : Integer.parseInt(vlanId));
   } catch (XPathExpressionException e) {
     return -1;
   }
 }
 
 /**
  * Serializes the document with an identity transformer and prints it to standard output. A null
  * document is ignored.
  */
 public void printXML(Document doc) {
   if (doc == null)
     return;
   TransformerFactory transfac = TransformerFactory.newInstance();
   Transformer trans;
   try {
     trans = transfac.newTransformer();
     StringWriter sw = new StringWriter();
     StreamResult result = new StreamResult(sw);
     DOMSource source = new DOMSource(doc);
     trans.transform(source, result);
     String xmlString = sw.toString();
     System.out.println("XML Document " + xmlString);
   } catch (TransformerException e) {
     e.printStackTrace();
   }
 }
 
 /**
  * Runs an identity transform into a byte buffer, then parses those bytes into a new document that
  * is not namespace aware.
  */
 private Document transformFromJaxBDocument(Document doc) throws Exception {
      ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
      Source xmlSource = new DOMSource(doc);
      Result outputTarget = new StreamResult(outputStream);
      TransformerFactory.newInstance().newTransformer()
          .transform(xmlSource, outputTarget);
      InputStream is = new ByteArrayInputStream(outputStream.toByteArray());
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      dbf.setNamespaceAware(false);
      DocumentBuilder builder = dbf.newDocumentBuilder();
      return builder.parse(is);
 }
}
