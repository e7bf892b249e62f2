/*
 * Runs XSLT transformations through a Saxon transformer factory, either one stylesheet at a time
 * or as a series of stylesheets listed in a pipeline XML file. The three transformPipeline
 * overloads all lead to transformSourcePipeline, which reads the pipeline's property elements and
 * runs each listed script through the File-based transform. The single-script overloads wrap a
 * file or stream as a StreamSource and end in the six-argument transform. The String-returning
 * overloads collect the output into a DOMResult and serialize it with DOMUtilities.
 */
package net.jalnero.jmp.xsl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Iterator;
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
import net.sf.saxon.TransformerFactoryImpl;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public class XslProcessor implements XslProcessorInterface{
    private static final Logger logger = Logger.getLogger(XslProcessor.class);
    /**
     * Created on the first getXslProcessor call and returned unchanged after that.
     */
    private static XslProcessor singleton = null;

    /**
     * Static, so every instance shares one factory; each constructor call replaces it, including
     * for instances that already exist.
     */
    private static TransformerFactory tFactory = null;
    
    public XslProcessor() {
            tFactory = new TransformerFactoryImpl();
    }
    
    public static XslProcessor getXslProcessor(){
        if (singleton == null) singleton = new XslProcessor();

        return  singleton;
    }
    
    
    @Override
    public void transformPipeline(File pipeline,  
            DOMSource xmlDOMSource, ContentHandler handler)
    throws IOException, TransformerException {
        transformSourcePipeline(pipeline, xmlDOMSource, null, handler);
    }
    
    
    @Override
    public void transformPipeline(File pipeline,  
            SAXSource xmlSAXSource, ContentHandler handler)
    throws IOException, TransformerException {
        transformSourcePipeline(pipeline, xmlSAXSource, null, handler);
    }
    
    @Override
    public void transformPipeline(File pipeline,  
            String xmlStringDoc, ContentHandler handler)
    throws IOException, TransformerException {
        transformSourcePipeline(pipeline, null, xmlStringDoc, handler);
    }
    
    /**
     * When both inputs are given, xmlSourceDoc wins and the string is ignored; the string is read
     * only when xmlSourceDoc is null.
     */
    private void transformSourcePipeline(File pipeline, Source xmlSourceDoc, 
            String xmlStringDoc, ContentHandler handler)
    throws IOException, TransformerException {
        
        if (xmlSourceDoc == null && xmlStringDoc == null){
            throw new IOException("Either Source doc or String doc must be specified");
        }
        
        Source             sourceDoc = xmlSourceDoc;
        // A SAX source can only be read once, so it is copied into a DOM that every script can read
        if (xmlSourceDoc instanceof SAXSource) {
            DOMResult bufferedDoc = new DOMResult();
            tFactory.newTransformer().transform(xmlSourceDoc, bufferedDoc);
            sourceDoc = new DOMSource(bufferedDoc.getNode(), xmlSourceDoc.getSystemId());
        }
        // One SAXResult serves every script, so the handler receives the output of each script in
        // pipeline order as consecutive transformations.
        Result             result = new SAXResult(handler);

        // Script names are resolved against the pipeline file's directory, for example a pipeline
        // at /a/b/p.xml with value x.xsl gives /a/b/x.xsl.
        String baseDir = pipeline.getAbsoluteFile().getParent();
        Document pipelineDoc = null;
        try {
            pipelineDoc = DOMUtilities.parseDocument(pipeline);
        } catch (SAXException e) {
            e.printStackTrace();
            throw new IOException(e.getMessage());
        }
        if (pipelineDoc == null) throw new IOException("No pipeline nodes " +
                "in pipeline document " + pipeline.getAbsolutePath());

        // Only the first pipeline element is used, and only its direct children are checked for
        // property entries.
        Node pipelineNode = pipelineDoc.getElementsByTagName("pipeline").item(0);

        NodeList propertyNodes = pipelineNode.getChildNodes();

         for (int i = 0; i < propertyNodes.getLength(); i++) {
             Node    propertyNode;
             propertyNode = propertyNodes.item(i);
             if ("property".equals(propertyNode.getNodeName())){
                 NamedNodeMap attributeMap;
                 attributeMap = propertyNode.getAttributes();
                 Node name     = attributeMap.getNamedItem("name");
                 // Only property elements whose name attribute is ".xsl file" name a script; other
                 // property elements are skipped.
                 if (".xsl file".equals(name.getNodeValue())){
                     Node value    = attributeMap.getNamedItem("value");
                     String xslName   = value.getNodeValue();
                     String xslPath = baseDir + File.separator + xslName;
                     File xslSourceFile = new File(xslPath);

                     // A missing script stops the pipeline with an IOException, and scripts that
                     // come later in the pipeline are not run.
                     if (!xslSourceFile.exists()){
                         throw new IOException("Could not find xsl " +
                                 "script " + xslPath);
                     }

                     if (logger.isDebugEnabled()){
                         logger.debug("Processing xsl script " +
                                 xslSourceFile.getPath());
                     }

                     // A fresh StreamSource is built for every script because a StringReader can
                     // be read only once.
                     if (xmlSourceDoc == null && xmlStringDoc != null){
                         sourceDoc = new StreamSource(new StringReader(xmlStringDoc));
                     }
                     
                     // Each script reads the same original input, not the previous script's
                     // output.
                     transform(xslSourceFile, sourceDoc, result);
                 }
             }
         }
    }
    

    @Override
    public String transform(File xslScriptFile, Source xmlSourceDoc )
    throws TransformerException {

        // No CDATA handling: the output is serialized directly, with no list of CDATA elements.
        return transform( xslScriptFile, xmlSourceDoc, false, null);
    }
    

    public String transform(InputStream xslInputStream, Source xmlSourceDoc )
    throws TransformerException {
        
            return this.transform(  xslInputStream,  xmlSourceDoc, false, null);
        
    }
    
    
    /**
     * Compiles the stylesheet into Templates, sets the optional resolver and parameters, then
     * writes to result either directly or through a serialize-and-reparse step.
     */
    public void transform(Source xslSource, Source xmlSourceDoc, 
            URIResolver resolver, Map parameters, Result result, boolean withCDataElements) 
    throws TransformerException {
        
        // The stylesheet is compiled again on every call; Templates are not kept between calls.
        Templates template = tFactory.newTemplates(xslSource);
        Transformer transformer = template.newTransformer();
        
        if (resolver != null){
            transformer.setURIResolver(resolver);
        }
        
        if (parameters != null){
            // Each map entry becomes a stylesheet parameter; keys are cast to String, so a key of
            // another type throws ClassCastException.
            Iterator iter = parameters.keySet().iterator();
            while (iter.hasNext()){
                String parameter = (String)iter.next();
                transformer.setParameter(parameter, parameters.get(parameter));
            }
        }
        
        
        // The stylesheet's output is serialized to bytes and then copied into result by an
        // identity transformer, so output settings the stylesheet declares are applied before
        // result receives the document.
        if (withCDataElements){

            
            ByteArrayOutputStream baos = null;
            ByteArrayInputStream bais = null;
            
            try {
                baos = new ByteArrayOutputStream();
                Result tempResult = new StreamResult(baos );
                transformer.transform(xmlSourceDoc, tempResult);

                bais = new ByteArrayInputStream(baos.toByteArray());
                StreamSource sourceDoc = new StreamSource(bais);
                
                // A transformer made without a stylesheet copies its input unchanged, so here it
                // only reparses the serialized bytes into result.
                Transformer transformer1 = tFactory.newTransformer();
                transformer1.transform(sourceDoc, result);
            
            } finally{
                try{
                    if (baos != null) baos.close();
                } catch(IOException ioe){ioe.printStackTrace();}
                
                try{
                    if (bais != null) bais.close();
                } catch(IOException ioe){ioe.printStackTrace();} 
            }
            
        } else{
            transformer.transform(xmlSourceDoc, result);
        }
    }
    
    
    /*
     * Transform a document with XSLT.
     */
    @Override
    public String transform(File xslScriptFile, Source xmlSourceDoc, 
            boolean withCDataElements, String[] cdataElements) 
    throws TransformerException {
        
        // The output is built as a DOM first so it can be serialized with the requested CDATA
        // elements.
        DOMResult domResult = new DOMResult();
        
        // The two branches differ only in the flag they pass on to the four-argument transform.
        if (withCDataElements){
            // Serialize the document to a stream and then reparse it.
            transform( xslScriptFile, xmlSourceDoc, domResult, true);
        } else{
            transform( xslScriptFile, xmlSourceDoc, domResult, false);
        }
        
        try {
            // The cast holds because a DOMResult created without a node receives a new Document
            // from the transformer.
            return DOMUtilities.serializeDocumentWithoutIdent(
                    (Document)domResult.getNode(),
                    cdataElements);
        } catch (IOException e) {
        }
        // Returns null when serialization throws IOException; the exception is swallowed.
        return null;
    }
    

    /*
     * Transform a document with XSLT.
     */
    public String transform(InputStream xslInputStream, Source xmlSourceDoc, 
            boolean withCDataElements, String[] cdataElements) 
    throws TransformerException {
        
        // Same flow as the File overload above, except that the stylesheet comes from a stream.
        DOMResult domResult = new DOMResult();
        
        if (withCDataElements){
            // Serialize the document to a stream and then reparse it.
            transform( xslInputStream, xmlSourceDoc, domResult, true);
        } else{
            transform( xslInputStream, xmlSourceDoc, domResult, false);
        }
        
        try {
            return DOMUtilities.serializeDocumentWithoutIdent(
                    (Document)domResult.getNode(),
                    cdataElements);
        } catch (IOException e) {
        }
        return null;
    }
    
    
    @Override
    public void transform(File xslScriptFile, Source xmlSourceDoc, 
            Result result) 
    throws TransformerException {
        
        // Equivalent to calling the four-argument variant with CDATA handling turned off.
        transform( xslScriptFile, xmlSourceDoc, result, false);
    }
    
    
    @Override
    public void transform(File xslScriptFile, Source xmlSourceDoc, 
            Result result, boolean withCDataElements) 
    throws TransformerException {
        
        // StreamSource built from a File carries the file's system ID, so relative references in
        // the stylesheet resolve against the script's location.
        Source xslSource = new StreamSource(xslScriptFile);
        transform( xslSource, xmlSourceDoc, null, null, result, withCDataElements);
    }
    
    
    public void transform(InputStream xslInputStream, Source xmlSourceDoc, 
            Result result, boolean withCDataElements) 
    throws TransformerException {
        
        // A StreamSource built from a stream has no system ID, so relative references in the
        // stylesheet have no script location to resolve against.
        Source xslSource = new StreamSource(xslInputStream);
        transform( xslSource, xmlSourceDoc, null, null, result, withCDataElements);
    }
    

}
