/*
 * SAX handler contract for configuration XML: init binds a parser before parsing, and getResult
 * returns what was built.
 */
package net.jalnero.jmp.apps.datastorage.data;

import net.jalnero.jmp.xml.XmlParser;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public interface DmiConfigurationContentHandler extends ContentHandler {

	public void init( XmlParser oXmlParser );
	
	public void startDocument() throws SAXException;
	
	public Object getResult();
}
