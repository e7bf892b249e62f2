/*
 * Fills each job document's parameter list from the XML held in its action parameter, and sets its
 * recurrence to an empty string. A single XPath object is reused for every document, while a new
 * DOM parser factory is built per document. Each factory is set up so that external entities and
 * DTDs are not loaded. Documents are changed in place, and the same collection is returned.
 */
package net.jalnero.jmp.cmp.search.datahandler;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import net.jalnero.jmp.cmp.search.document.AbstractSolrDocument;
import net.jalnero.jmp.cmp.search.document.JobSolrDocument;
import net.jalnero.jmp.cmp.search.indexer.global.SearchUnit;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class JobParameterAndRecurrencePlugin implements DataHandlePlugin {
	private static Logger logger = Logger.getLogger(JobParameterAndRecurrencePlugin.class);

	@Override
	public Collection<AbstractSolrDocument> handleSolrDocuments(Collection<AbstractSolrDocument> solrDocs, SearchUnit su) {
		XPath xpath = XPathFactory.newInstance().newXPath();
		InputSource s;

		for (final AbstractSolrDocument doc: solrDocs) {
            // Every element must be a JobSolrDocument, or this cast throws ClassCastException out
            // of the method.
            JobSolrDocument jobDoc = (JobSolrDocument) doc;

            String param =jobDoc.getActionParameter();
            // A document with no action parameter is skipped, so its parameter list and recurrence
            // are left as they were.
            if (param == null) {
            	continue;
            }
            s = new InputSource(new StringReader(jobDoc.getActionParameter()));
            // A fresh list per document, so one document's values never leak into the next.
            ArrayList<String> paramList = new ArrayList<String>();
            try {
                // parse without resolving external entities or DTDs
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                factory.setExpandEntityReferences(false);
                Document xmlDoc = factory.newDocumentBuilder().parse(s);
                // Selects only the value attributes of Parameter elements directly under a root
                // ParameterList, in document order. For example, a ParameterList with Parameter
                // value="a" and Parameter value="b" yields ["a","b"].
                NodeList nodes = (NodeList) xpath.evaluate("/ParameterList/Parameter/@value", xmlDoc, XPathConstants.NODESET);
                for (int i = 0; i < nodes.getLength(); i++) {
                    Attr attr = (Attr) nodes.item(i);
                    paramList.add(attr.getValue());
                }
            } catch (XPathExpressionException | ParserConfigurationException | SAXException | IOException e) {
                // A malformed XML string or a bad expression is only logged, and the document then
                // gets the empty list below.
                logger.warn("Error occur when parse parameters of job!", e);
            }
            jobDoc.setParameter(paramList);
            // Reached for every document with a non-null parameter, whether or not parsing
            // succeeded.
            jobDoc.setRecurrence("");
		}
		return solrDocs;
	}
}
