/*
 * Static XML helpers built on the Xerces XMLSerializer and JAXP. The serializers write a Document
 * or Node to System.out or to a String, using one of two OutputFormat presets set up by the
 * private format methods. The parsers read a file, a byte array or a string with external entities
 * turned off. appendDOM merges one DOMResult tree into another: it pairs children by name and
 * position, and it moves unmatched source nodes into the destination document.
 */
package net.jalnero.jmp.xml;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.dom.DOMResult;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DOMUtilities {

	/**
	 * The output is framed by two marker lines. An IOException from the serializer becomes an
	 * empty printed line and is not rethrown.
	 */
	public static void printDocument(Document node) {
		XMLSerializer serializer = new XMLSerializer();
		formatOutput(serializer);
		serializer.setOutputByteStream(System.out);
		System.out.println("\n-------dom-output--------\n");
		try {
			serializer.asDOMSerializer().serialize(node);
		} catch (IOException  e) {
			System.out.println("");
		}
		System.out.println("\n-------dom-output--------\n");
	}
	
	/**
	 * Indented preset: XML method, three spaces per level, and lines wrapped near 200 characters.
	 */
	private static void formatOutput(XMLSerializer serializer) {
		OutputFormat format = new OutputFormat();
		format.setMethod("XML");
		format.setIndenting(true);
		format.setIndent(3);
		format.setLineWidth(200);
		serializer.setOutputFormat(format);
	}
	
	/**
	 * cdataElements names the elements whose text the serializer writes as CDATA sections; null
	 * keeps the format's default.
	 */
	private static void formatOutputWithoutIndent(XMLSerializer serializer, String[] cdataElements) {
		OutputFormat format = new OutputFormat();
		format.setMethod("XML");
		format.setIndenting(false);
		if (null != cdataElements) {
			format.setCDataElements(cdataElements);
		}
		serializer.setOutputFormat(format);
	}
	
	public static String serializeDocument(Document node) throws IOException {
		XMLSerializer serializer = new XMLSerializer();
        Writer writer = new StringWriter();
		serializer.setOutputCharStream(writer);
		formatOutput(serializer);
        serializer.asDOMSerializer().serialize(node);
        return writer.toString();
	}
	
	public static String serializeDocumentWithoutIdent(Document node, String[] cdataElements) throws IOException {
		XMLSerializer serializer = new XMLSerializer();
        Writer writer = new StringWriter();
		serializer.setOutputCharStream(writer);
		formatOutputWithoutIndent(serializer, cdataElements);
        serializer.asDOMSerializer().serialize(node);
        return writer.toString();
	}
	
	public static String serializeNode(Node node) throws IOException {
		XMLSerializer serializer = new XMLSerializer();
        Writer writer = new StringWriter();
		serializer.setOutputCharStream(writer);
		formatOutput(serializer);
        if (node instanceof Document) {
        	serializer.asDOMSerializer().serialize((Document)node);
        } else if (node instanceof Element) {
        	serializer.asDOMSerializer().serialize((Element)node);
        } else {
        	// Other node types are deep-cloned into a fragment of their owner document, so the
        	// original node stays where it is in its tree.
        	DocumentFragment fragment = node.getOwnerDocument().createDocumentFragment();
        	fragment.appendChild(node.cloneNode(true));
        	serializer.asDOMSerializer().serialize(fragment);
        }
        return writer.toString();
	}
	
	public static Document parseDocument(File xmlDoc) throws IOException, SAXException {
		// Step 1: create a DocumentBuilderFactory
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

        // Step 2: create a DocumentBuilder
        DocumentBuilder db;
		// Both features are set before the builder is created, so the parser does not load
		// external general or parameter entities. If a feature is not supported, the factory
		// throws ParserConfigurationException, which is rethrown as an IOException that carries
		// only its message.
		try {
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			db = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			throw new IOException(e.getMessage());
		}

        // Step 3: parse the input file to get a Document object
        return db.parse(xmlDoc);
	}
	
	public static Document parseDocument(byte[] xmlDoc) throws IOException, SAXException {
		// Step 1: create a DocumentBuilderFactory
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

        // Step 2: create a DocumentBuilder
        DocumentBuilder db;
		try {
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			db = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			throw new IOException(e.getMessage());
		}

        // Step 3: parse the input bytes to get a Document object
		InputStream stream = new ByteArrayInputStream(xmlDoc);
        return db.parse(stream);
	}
	
	public static Document parseDocument(String xmlDoc) throws IOException, SAXException {
		
		// Step 1: create a DocumentBuilderFactory
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

        // Step 2: create a DocumentBuilder
        DocumentBuilder db;
		// The string is read as characters through a StringReader, so an encoding named in its XML
		// declaration does not change how it is decoded.
		try {
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			db = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			throw new IOException(e.getMessage());
		}

        // Step 3: parse the input string to get a Document object
        return db.parse(new InputSource(new StringReader(xmlDoc)));
	}
	
	/**
	 * A missing result, or a source without a node, leaves the destination unchanged. An empty
	 * destination just takes the source's top node, so both results then share one tree.
	 */
	public static void appendDOM(DOMResult sourceDOM, DOMResult destinationDOM) {
		if (sourceDOM == null || destinationDOM == null)
			return;
		
		Node topSourceNode = sourceDOM.getNode();
		if (topSourceNode == null)
			return;
		
		Node topFNode = destinationDOM.getNode();
		if (topFNode == null) {
			destinationDOM.setNode(topSourceNode);
			return;
		}
		
		appendNode(sourceDOM.getNode(), destinationDOM.getNode(), null);
	}
	
	/**
	 * A null destination means there is no counterpart at this index, so the source node is moved
	 * under destinationParent. Nodes with equal names are merged child by child unless the
	 * destination name ends in _collection. Example: merging <a><b/><c/></a> into <a><b/></a>
	 * pairs b with b, finds nothing at index 1 for c and moves c across, giving <a><b/><c/></a>.
	 */
	private static void appendNode(Node sourceNode, Node destinationNode, Node destinationParent) {
		if (sourceNode == null)
			return;
		
		if (destinationNode == null) {
			appendNode(sourceNode, destinationParent);
			return;
		}
		
		String toName = destinationNode.getNodeName();
		String fromName = sourceNode.getNodeName();
		// Differently named nodes and "_collection" nodes are appended as a whole instead of merged
		if (!toName.equals(fromName) || (destinationNode != null && destinationNode.getNodeName().endsWith("_collection"))) {
			appendNode(sourceNode, destinationParent);
			return;
		}
		
		NodeList sourceChildren = sourceNode.getChildNodes();
		if (sourceChildren == null)
			return;
		
		NodeList destinationChildren = destinationNode.getChildNodes();
		// The count is fixed before the loop, so nodes appended during the loop are never paired
		// with later source children.
		int toChildCount = 0;
		if (destinationChildren != null)
			toChildCount = destinationChildren.getLength();
		
		// Children are copied to an array first because adoptNode removes each moved child from
		// the live source NodeList, which would shift the later indices.
		int sourceCount = sourceChildren.getLength();
		Node[] sourceNodes = new Node[sourceCount];
		for (int i = 0; i < sourceCount; i++)
			sourceNodes[i] = sourceChildren.item(i);
		
		for (int i = 0; i < sourceCount; i++) {
			Node sourceChild = sourceNodes[i];
			Node destinationChild = null;
			if (i < toChildCount)
				destinationChild = destinationChildren.item(i);
			
			appendNode(sourceChild, destinationChild, destinationNode);
		}
	}		
	
	/**
	 * adoptNode detaches the node from the source tree and moves it into the destination's owner
	 * document before it is appended as the last child.
	 */
	private static void appendNode(Node sourceNode,	Node destinationNode) {
		Document destinationDoc = destinationNode.getOwnerDocument();
		Node newNode = destinationDoc.adoptNode(sourceNode);
		destinationNode.appendChild(newNode);
	}
}
