/*
 * Builds a patch XSD as a string by merging a caller-supplied DTO schema into a template schema
 * read from the classpath. The DTO's complex types replace the template's "types" placeholder, and
 * its nested element declarations, one per name, replace the "elements" placeholder. All
 * annotations are then stripped and the result is serialized. A template that fails to load raises
 * IllegalStateException, and any later failure raises IllegalArgumentException.
 */
package net.jalnero.patch.core.xsdgenerator;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PatchXSDGenerator {


    public static String generatePatchXSD(InputStream dtoXSD) {
        Document templateXSD = null;
        Document dtoDocument = null;
        try {
            templateXSD = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder().parse(PatchXSDGenerator.class.getResourceAsStream("patch-template.xsd"));

        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        try {
            // the dto schema comes from outside, so external entities and DTDs are not resolved
            DocumentBuilderFactory dtoFactory = DocumentBuilderFactory.newInstance();
            dtoFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dtoFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dtoFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            dtoDocument = dtoFactory.newDocumentBuilder().parse(dtoXSD);

            NodeList complexTypes = dtoDocument.getElementsByTagName("xs:complexType");
            NodeList typesList = templateXSD.getElementsByTagName("types");
            // The first "types" element is the anchor; each imported complex type goes just before
            // it, so the DTO's order is kept.
            Node typesNode = typesList.item(0);


            for (int i = 0; i < complexTypes.getLength(); i++) {
                Node imported = templateXSD.importNode(complexTypes.item(i), true);
                templateXSD.getDocumentElement().insertBefore(imported, typesNode);
            }

            // With every type inserted, the placeholder is dropped from the output.
            templateXSD.getDocumentElement().removeChild(typesNode);

            // element section
            NodeList elementsList = templateXSD.getElementsByTagName("elements");
            Node elementsNode = elementsList.item(0);

            NodeList elementTags = dtoDocument.getElementsByTagName("xs:element");

            // elements with the same name but differing types fall back to xs:string
            HashMap<String, Element> elementsByName = new HashMap<>();
            HashMap<String, String> typeByName = new HashMap<>();
            for (int i = 0; i < elementTags.getLength(); i++) {
                Node xsElement = elementTags.item(i);
                // Only declarations nested inside other constructs are copied; direct children of
                // xs:schema are skipped.
                if (!xsElement.getParentNode().getNodeName().equals("xs:schema")) {
                    Node imported = templateXSD.importNode(xsElement, true);
                    String name = xsElement.getAttributes().getNamedItem("name").getNodeValue();
                    // An element without a type attribute throws here and surfaces as
                    // IllegalArgumentException.
                    String type = imported.getAttributes().getNamedItem("type").getNodeValue();
                    // The first declaration of a name is kept and inserted; later ones are only
                    // compared against its recorded type. For example, "amount" as xs:int and then
                    // as xs:decimal leaves one "amount" typed xs:string.
                    Element previous = elementsByName.putIfAbsent(name, (Element) imported);

                    if (previous != null) {
                        if (!type.equals(typeByName.get(name))) {
                            previous.setAttribute("type", "xs:string");
                        }
                    } else {

                        typeByName.put(name, type);
                        elementsNode.getParentNode().insertBefore(imported, elementsNode);
                    }
                }
            }


            // The tag list is queried again on each pass and its first entry removed, until none
            // remain in the template or the imported nodes.
            while (true) {

                NodeList annotations = templateXSD.getDocumentElement().getElementsByTagName("xs:annotation");
                int len = annotations.getLength();

                if (len == 0) {
                    break;
                } else {
                    Node annonatationNode = annotations.item(0);

                    annonatationNode.getParentNode().removeChild(annonatationNode);
                }
            }

            // The elements placeholder stays until now because it anchors the insertions above.
            elementsNode.getParentNode().removeChild(elementsNode);

            StringWriter stringWriter = new StringWriter();
            // A default transformer copies the DOM to the writer unchanged.
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(templateXSD),
                    new StreamResult(stringWriter));
            return stringWriter.toString();

        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }


}
