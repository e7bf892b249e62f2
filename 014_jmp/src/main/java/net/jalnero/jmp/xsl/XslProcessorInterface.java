/*
 * Declares the XSLT operations callers use: pipeline runs that stream every script's output to a
 * SAX handler, and single-script transforms that write to a Result or return the output as a
 * string.
 */
package net.jalnero.jmp.xsl;

import java.io.File;
import java.io.IOException;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.ContentHandler;

public interface XslProcessorInterface {

  /**
   * Each pipeline overload runs every .xsl file listed in the pipeline document over the same
   * input.
   */
  public void transformPipeline(File pipeline, SAXSource xmlSAXSource, ContentHandler handler) 
	 				throws IOException, TransformerException;
    
  public void transformPipeline(File pipeline, DOMSource xmlDomSource, ContentHandler handler) 
	 				throws IOException, TransformerException;

  public void transformPipeline( File pipeline, String xmlStringDoc, ContentHandler handler)
	 				throws IOException,  TransformerException;
    
  public void transform(File xslScriptFile, Source xmlSourceDoc, Result result) 
	                        throws TransformerException;
    
  public void transform(File xslScriptFile, Source xmlSourceDoc, Result result, boolean withCDataElements) 
	                        throws TransformerException;
    
  public String transform(File xslScriptFile, Source xmlSourceDoc) 
	                        throws TransformerException;

  /**
   * cdataElements names the elements written as CDATA in the returned string, while the
   * two-argument form passes none.
   */
  public String transform(File xslScriptFile, Source xmlSourceDoc, boolean withCDataElements, String[] cdataElements) 
	                        throws TransformerException;
    

}
