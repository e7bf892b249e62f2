/*
 * Checks XML documents against one rule file. The file's bytes are read once at construction, and
 * the stream is then closed. Each eval re-parses those bytes from memory with SAX through a single
 * RuleContentHandler, which is reset for the new fact document and then yields one value per Rule.
 * getRules reads a rule file separately, taking only each Rule's key and description without
 * evaluating anything. Because the handler's state lives in the processor, two eval calls on one
 * instance at the same time would share it.
 */
package net.jalnero.jmp.utils.RuleProcessor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Runs one rule file (RuleTypes file stem + "_Rule.xml", from the external rule directory or a
 * given stream) over XML documents; see RuleContentHandler for the rule format.
 */
public class RuleProcessor {

	private static final String RULE_FILE_SUFFIX = "_Rule.xml";

	private final byte[] rules;
	/**
	 * Its reference document, set through getHdlr, survives between eval calls; only the facts and
	 * results are reset.
	 */
	private final RuleContentHandler hdlr = new RuleContentHandler();

	public RuleProcessor(RuleTypes type) throws RuleProcessorException {
		this(openRuleFile(type));
	}

	public RuleProcessor(InputStream ruleStream) throws RuleProcessorException {
		rules = read(ruleStream);
	}

	/** Directory of the site's own rule files for the type's application. */
	public static String getDefaultRuleDir(RuleTypes type) {
		// With the property unset and '/' as separator, NPE_Rule resolves to
		// /var/cache/jboss/jmp/rules/ServiceProvisioning, where openRuleFile looks for
		// NPE_Rule.xml.
		return System.getProperty("jboss.server.data.dir", "/var/cache/jboss/jmp") + File.separator + "rules"
				+ File.separator + type.getParentApp();
	}

	public RuleContentHandler getHdlr() {
		return hdlr;
	}

	/**
	 * True when at least one rule of the file holds for the document: XML text, a Document, or a
	 * Node, which is evaluated as the root of a document of its own.
	 */
	public boolean eval(Object xmlDoc) throws RuleProcessorException {
		Document doc;
		// Document is tested before Node because a Document is also a Node and must not be
		// imported into another document; any other argument is cast to String.
		if (xmlDoc instanceof Document) {
			doc = (Document) xmlDoc;
		} else if (xmlDoc instanceof Node) {
			doc = newBuilder().newDocument();
			// A deep import copies the node and its subtree, so absolute xpaths in the rules see
			// the copy as the root and the node's own document is untouched.
			doc.appendChild(doc.importNode((Node) xmlDoc, true));
		} else {
			doc = parse((String) xmlDoc);
		}
		hdlr.setFactDoc(doc);
		parseRules(new ByteArrayInputStream(rules), hdlr);
		// One true rule is enough; a file with no Rule gives false.
		for (RuleContentHandler.RuleValue value : hdlr.getResult())
			if (value.getValue())
				return true;
		return false;
	}

	public Collection<EngineRule> getRules(RuleTypes type) throws RuleProcessorException {
		return getRules(type, openRuleFile(type));
	}

	/**
	 * Independent of this processor's rules and handler; the type only labels each EngineRule.
	 */
	public Collection<EngineRule> getRules(final RuleTypes type, InputStream ruleStream) throws RuleProcessorException {
		final Collection<EngineRule> list = new ArrayList<EngineRule>();
		parseRules(new ByteArrayInputStream(read(ruleStream)), new DefaultHandler() {
			@Override
			public void startElement(String uri, String localName, String qName, Attributes attrs) {
				if (RuleConstants.RULE_ELEMENT_TAG.equals(qName))
					list.add(new EngineRule(attrs.getValue(RuleConstants.KEY_ATTR_TAG),
							attrs.getValue(RuleConstants.DESCRIPTION_ATTR_TAG), type.toString()));
			}
		});
		return list;
	}

	static Document parse(String xmlDoc) throws RuleProcessorException {
		try {
			return newBuilder().parse(new InputSource(new StringReader(xmlDoc)));
		} catch (Exception e) {
			throw new RuleProcessorException("Cannot parse document: " + e.getMessage(), e);
		}
	}

	private static DocumentBuilder newBuilder() throws RuleProcessorException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder();
		} catch (Exception e) {
			throw new RuleProcessorException("Cannot create document builder: " + e.getMessage(), e);
		}
	}

	/**
	 * Any parser or handler failure, including the SAXException a failing clause throws, becomes a
	 * RuleProcessorException that keeps the cause.
	 */
	private static void parseRules(InputStream in, DefaultHandler handler) throws RuleProcessorException {
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
		} catch (Exception e) {
			throw new RuleProcessorException("Cannot process rules: " + e.getMessage(), e);
		}
	}

	private static InputStream openRuleFile(RuleTypes type) throws RuleProcessorException {
		try {
			return new FileInputStream(new File(getDefaultRuleDir(type), type + RULE_FILE_SUFFIX));
		} catch (IOException e) {
			throw new RuleProcessorException("Cannot open rule file: " + e.getMessage(), e);
		}
	}

	private static byte[] read(InputStream in) throws RuleProcessorException {
		// A null stream means no rule file was found.
		if (in == null)
			throw new RuleProcessorException("Rule file not found");
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reads until end of stream; the stream is closed once the read completes.
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			throw new RuleProcessorException("Cannot read rule file: " + e.getMessage(), e);
		}
	}
}
