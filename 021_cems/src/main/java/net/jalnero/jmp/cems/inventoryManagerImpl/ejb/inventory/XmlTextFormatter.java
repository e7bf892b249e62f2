/*
 * Turns XML text into an indented outline, using a SAX handler that keeps one pending element name
 * and the text collected since the last start tag. A name is written either as a heading line when
 * a child starts, or when its element ends, together with its trimmed text. Each level of nesting
 * adds two spaces. Attributes are ignored, and a deadline checked at each tag bounds the time
 * spent.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Renders an XML reply as indented text for the looking glass: one line per element, "name: value"
 * for an element holding text, "name" above its indented children otherwise.
 */
public final class XmlTextFormatter {

    private static final Logger logger = Logger.getLogger(XmlTextFormatter.class);

    private XmlTextFormatter() {
    }

    /**
     * The text form of xml; when parsing fails or takes longer than parsingTimeout milliseconds
     * the xml is returned as it is.
     */
    public static String getTextformatXMLUsingSAX(String xml, final long parsingTimeout) {
        final StringBuilder out = new StringBuilder();
        // The deadline is fixed before parsing starts; a parsingTimeout of zero or less switches
        // the check off.
        final long deadline = System.currentTimeMillis() + parsingTimeout;
        DefaultHandler handler = new DefaultHandler() {
            // Starts at -1 so that the root element, counted up when it starts, sits at depth 0
            // with no indent.
            private int depth = -1;
            private String open;
            private final StringBuilder text = new StringBuilder();

            private void checkTime() throws SAXException {
                if (parsingTimeout > 0 && System.currentTimeMillis() > deadline) {
                    throw new SAXException("XML text formatting timed out");
                }
            }

            private void flushOpen() {
                if (open != null) {
                    indent(depth);
                    out.append(open).append('\n');
                    open = null;
                }
            }

            private void indent(int level) {
                for (int i = 0; i < level; i++) {
                    out.append("  ");
                }
            }

            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
                checkTime();
                // A starting child means the pending parent has children, so the parent is written
                // as a bare heading line; any text the parent held before this child is cleared
                // next and never shown.
                flushOpen();
                depth++;
                text.setLength(0);
                int colon = qName.indexOf(':');
                // With namespace awareness off, the qualified name keeps its prefix, which is cut
                // here: "ns:item" becomes "item".
                open = colon < 0 ? qName : qName.substring(colon + 1);
            }

            @Override
            public void characters(char[] ch, int start, int length) {
                text.append(ch, start, length);
            }

            @Override
            public void endElement(String uri, String localName, String qName) throws SAXException {
                checkTime();
                String value = text.toString().trim();
                // open is null when children have already written the heading, so a parent's own
                // end writes nothing. For <a><b>1</b><c/></a> the lines are "a", "  b: 1" and "
                // c".
                if (open != null) {
                    indent(depth);
                    out.append(open);
                    if (value.length() > 0) {
                        out.append(": ").append(value);
                    }
                    out.append('\n');
                    open = null;
                }
                text.setLength(0);
                depth--;
            }
        };
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(false);
            factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
        } catch (Exception e) {
            logger.warn("Cannot format the reply as text: " + e.getMessage());
            return xml;
        }
        return out.toString();
    }
}
