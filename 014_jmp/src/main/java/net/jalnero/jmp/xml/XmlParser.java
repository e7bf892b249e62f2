package net.jalnero.jmp.xml;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import net.jalnero.jmp.apps.datastorage.data.DmiConfigurationContentHandler;

import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Namespace-aware SAX parser feeding XML text to a content handler. The handler is given with
 * init; a DMI configuration handler is told its parser there. read() parses the text given to the
 * constructor.
 */
public class XmlParser {

	private Reader input;
	private ContentHandler handler;

	public XmlParser() {
	}

	public XmlParser(Reader input) {
		this.input = input;
	}

	public XmlParser(String xml) {
		this(new StringReader(xml));
	}

	public void init(ContentHandler handler) {
		this.handler = handler;
		// A DMI configuration handler is handed this parser as soon as it is set, before any
		// read().
		if (handler instanceof DmiConfigurationContentHandler) {
			((DmiConfigurationContentHandler) handler).init(this);
		}
	}

	public void read() throws IOException {
		// Needs the reader constructor and init first; the no-argument constructor leaves input
		// null.
		parse(input, handler);
	}

	/**
	 * Parses the reader's XML into the handler, which also gets the error and DTD events it
	 * implements.
	 */
	public void parse(Reader reader, ContentHandler handler) throws IOException {
		try {
			// A new factory and parser for each call, so no parser state is shared between calls.
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Namespace awareness makes the handler receive namespace URIs and local names with
			// each element.
			factory.setNamespaceAware(true);
			XMLReader xmlReader = factory.newSAXParser().getXMLReader();
			xmlReader.setContentHandler(handler);
			if (handler instanceof ErrorHandler) {
				xmlReader.setErrorHandler((ErrorHandler) handler);
			}
			if (handler instanceof DTDHandler) {
				xmlReader.setDTDHandler((DTDHandler) handler);
			}
			xmlReader.parse(new InputSource(reader));
		} catch (SAXException e) {
			// SAX and configuration failures both reach callers as IOException, with the original
			// as its cause.
			throw new IOException(e);
		} catch (ParserConfigurationException e) {
			throw new IOException(e);
		}
	}
}
