/*
 * Runs XSLT stylesheets through a Saxon TransformerFactory held in a static field, either one
 * script at a time or as a pipeline listed in an XML file. The three pipeline overloads all funnel
 * into transformSourcePipeline, which reads each script name from the pipeline file, resolves it
 * beside that file and calls transform, sending every script's output to one SAX ContentHandler.
 * The single-script transform methods compile the stylesheet into Templates on each call and write
 * to a caller-supplied Result, optionally serializing to bytes first. The String-returning
 * variants build a DOM and serialize it through DOMUtilities.
 */
package net.jalnero.jmp.xsl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Map;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.URIResolver;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import net.jalnero.jmp.xml.DOMUtilities;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public class XslProcessor implements XslProcessorInterface {
	
	private static final Logger logger = Logger.getLogger(XslProcessor.class);
	
	/**
	 * Created lazily by getXslProcessor, but the public constructor can still make further
	 * instances.
	 */
	private static XslProcessor singleton = null;
	/**
	 * Shared by every instance and by all transform methods; each constructor call replaces it
	 * with a new Saxon factory, so it stays null until the first instance exists.
	 */
	private static TransformerFactory tFactory = null;
	
	public XslProcessor() {
    	tFactory = new net.sf.saxon.TransformerFactoryImpl();
	}	
    /**
     * Returns the same instance on every call after the first, creating it, and so the factory, on
     * demand.
     */
    public static XslProcessor getXslProcessor() {
    	if ( singleton == null ) {
    		singleton = new XslProcessor();
    	}
    	return singleton;
    }

	/**
	 * The three public overloads differ only in input type: each passes either the Source or the
	 * string and leaves the other null, so transformSourcePipeline can tell which was given.
	 */
	public void transformPipeline( File pipeline, DOMSource xmlDOMSource, ContentHandler handler)
			throws IOException, TransformerException {
		transformSourcePipeline ( pipeline, xmlDOMSource, null, handler );
	}

	public void transformPipeline( File pipeline, SAXSource xmlSAXSource, ContentHandler handler)
			throws IOException, TransformerException {
		transformSourcePipeline ( pipeline, xmlSAXSource, null, handler );
	}
	
	public void transformPipeline( File pipeline, String xmlStringDoc, ContentHandler handler)
			throws IOException, TransformerException {
		transformSourcePipeline ( pipeline, null, xmlStringDoc, handler );
	}
	
	private void transformSourcePipeline( File pipeline, Source xmlSourceDoc, 
			String xmlStringDoc, ContentHandler handler ) throws IOException, TransformerException {
		Document pipelineDoc;
		// Also reached when a Source overload is given null, since those overloads always pass a
		// null string.
		if ( xmlSourceDoc == null && xmlStringDoc == null ) {
			throw new IOException("Either Source doc or String doc must be specified");
		}
		Source sourceDoc = xmlSourceDoc;
		// A SAX source can only be read once, so it is copied into a DOM that every script can read
		if ( xmlSourceDoc instanceof SAXSource ) {
			DOMResult bufferedDoc = new DOMResult();
			tFactory.newTransformer().transform( xmlSourceDoc, bufferedDoc );
			// Keeping the original system id lets scripts resolve relative URIs against the
			// input's original location.
			sourceDoc = new DOMSource( bufferedDoc.getNode(), xmlSourceDoc.getSystemId() );
		}
		// Scripts are resolved against the pipeline file's own directory, even when the pipeline
		// path is relative: for conf/p.xml and a value of a.xsl the script is the working
		// directory's conf/a.xsl.
		String baseDir = pipeline.getAbsoluteFile().getParent();
		
		try {
			pipelineDoc = DOMUtilities.parseDocument ( pipeline );
		} catch ( SAXException e ) {
			e.printStackTrace();
			throw new IOException ( e.getMessage() );
		}
		if ( pipelineDoc == null ) {
			throw new IOException( "No pipeline nodes in pipeline document " +
					pipeline.getAbsolutePath());
		}
		// Only the first pipeline element is used, and the document must contain one, since its
		// child list is read without a check.
		Node pipelineNode = pipelineDoc.getElementsByTagName("pipeline").item(0);
		NodeList propertyNodes = pipelineNode.getChildNodes();
		// One result wraps the handler for the whole loop, so each script's output reaches the
		// same handler in turn, in the order the properties appear.
		Result result = new SAXResult ( handler );
		for (int i=0; i< propertyNodes.getLength(); i++ ) {
			Node propertyNode = propertyNodes.item(i);
			// Only element children named property count, while text and comment children carry
			// names like #text and are skipped. Each property needs a name attribute, and those
			// naming an .xsl file also need a value attribute.
			if ( "property".equals( propertyNode.getNodeName() ) ) {
				NamedNodeMap attributeMap = propertyNode.getAttributes();
				Node name = attributeMap.getNamedItem("name");
				if ( ".xsl file".equals(name.getNodeValue()) ) {
					Node value = attributeMap.getNamedItem("value");
					String xslName = value.getNodeValue();
					String xslPath = baseDir+File.separator+xslName;
					File xslSourceFile = new File ( xslPath );
					 if ( !xslSourceFile.exists() ) {
						 throw new IOException("Could not find xsl script "+xslPath );
					 }
					 if (logger.isDebugEnabled()) {		        	
						logger.debug("Processing xsl script "+xslSourceFile.getPath());
					 }
					 // A string document is re-read for every script, since a reader can only be consumed once
					 if ( xmlSourceDoc == null && xmlStringDoc != null ) {
						 sourceDoc = new StreamSource(new StringReader(xmlStringDoc));
					 }
					 // Each script reads the original input, not the previous script's output, so
					 // the scripts run side by side over one document rather than as a chain.
					 transform ( xslSourceFile, sourceDoc, result );
				}
			}
		}
		
	}
	public String transform(File xslScriptFile, Source xmlSourceDoc)
			throws TransformerException {
		// Plain serialization with no CDATA element list.
		return transform ( xslScriptFile, xmlSourceDoc, false,  null );
	}

	/**
	 * Works like the file-based transform, but takes the stylesheet as any Source and lets the
	 * caller set a URI resolver and stylesheet parameters before running.
	 */
	public void transform(Source xslSource, Source xmlSourceDoc, URIResolver resolver, Map parameters, 
			Result result, boolean withCDataElements ) throws TransformerException {
        Templates template = tFactory.newTemplates(xslSource);
        Transformer transformer = template.newTransformer(); 
        if ( resolver != null ) {
            transformer.setURIResolver(resolver);        	
        }
        if ( parameters != null ) {
        	// Keys must be Strings or the cast throws ClassCastException; a null map sets no
        	// parameters.
        	for (Object parameter : parameters.keySet() ) {
        		transformer.setParameter( (String)parameter, parameters.get(parameter));
        	}
        }
        if ( withCDataElements ) {
            // Serialize to bytes first, then copy into the target result with an identity transform
            ByteArrayOutputStream baos = null;
            ByteArrayInputStream bais = null;
        	try {
	 			baos = new ByteArrayOutputStream();
	 			Result tempResult =  new StreamResult (baos);
	            // Writing to a stream applies the stylesheet's xsl:output settings before the
	            // bytes are parsed again by the identity transformer below.
	            transformer.transform(xmlSourceDoc, tempResult );
	            bais = new ByteArrayInputStream(baos.toByteArray());
	            StreamSource sourceDoc = new StreamSource(bais);
	            Transformer transformer1 = tFactory.newTransformer();
	        	transformer1.transform(sourceDoc, result );

        	} finally {
        		// Close failures are only printed, so they never replace an exception thrown by
        		// the transform.
        		try { if ( baos != null ) { baos.close(); }
        		} catch (IOException ioe) { ioe.printStackTrace(); }
        		try { if ( bais != null ) { bais.close(); }
 				} catch (IOException ioe) { ioe.printStackTrace(); } 
        	}
        } else {
            transformer.transform(xmlSourceDoc, result );
        }
	}

	/**
	 * Transforms into a fresh DOM and serializes it via DOMUtilities with the given CDATA element
	 * names. The flag only selects the buffered path in the four-argument transform.
	 */
	public String transform(File xslScriptFile, Source xmlSourceDoc, 
						boolean withCDataElements, String[] cdataElements) throws TransformerException {
		 DOMResult domResult = new DOMResult();
		 if ( withCDataElements ) {
			 transform ( xslScriptFile, xmlSourceDoc, domResult, true );
		 } else {
			 transform ( xslScriptFile, xmlSourceDoc, domResult, false );			 
		 }
	 		try {
			// With no node set in the DOMResult, the transformer creates a new Document, which
			// makes this cast hold.
			return DOMUtilities.serializeDocumentWithoutIdent ( (Document)domResult.getNode(), cdataElements );
		} catch (IOException e) {
			// A serialization failure comes back as a null string rather than an exception, so
			// callers must check for null.
			return null;
		}
	}
	
	/**
	 * Delegates with CDATA buffering turned off.
	 */
	public void transform(File xslScriptFile, Source xmlSourceDoc, Result result)
			throws TransformerException {
		transform ( xslScriptFile, xmlSourceDoc, result, false );
	}
	
	public void transform(File xslScriptFile, Source xmlSourceDoc, 
				Result result, boolean withCDataElements ) throws TransformerException {
        // The stylesheet is compiled anew on every call, and no Templates are kept between calls.
        Source xslSource = new StreamSource(xslScriptFile);
        Templates template = tFactory.newTemplates(xslSource);
        Transformer transformer = template.newTransformer(); 
        if ( withCDataElements ) {
            // Serialize to bytes first, then copy into the target result with an identity transform
            ByteArrayOutputStream baos = null;
            ByteArrayInputStream bais = null;
        	try {
	 			baos = new ByteArrayOutputStream();
	 			Result tempResult =  new StreamResult (baos);
	            transformer.transform(xmlSourceDoc, tempResult );
	            bais = new ByteArrayInputStream(baos.toByteArray());
	            StreamSource sourceDoc = new StreamSource(bais);
	            Transformer transformer1 = tFactory.newTransformer();
	        	transformer1.transform(sourceDoc, result );

        	} finally {
        		try { if ( baos != null ) { baos.close(); }
        		} catch (IOException ioe) { ioe.printStackTrace(); }
        		try { if ( bais != null ) { bais.close(); }
 				} catch (IOException ioe) { ioe.printStackTrace(); } 
        	}
        } else {
            transformer.transform(xmlSourceDoc, result );
        }
	}

}
