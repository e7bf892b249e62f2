/*
 * Writes SAX parse events back out as XML text on the inherited output writer, escaping attribute
 * values and text. Any attribute named comment becomes a junos:comment element placed just before
 * its owner. Start tags are left open so that an empty element can be closed as a self-closing
 * tag, and parsingState records whether a '>' is still pending. Write errors are logged rather
 * than thrown.
 */
package net.jalnero.jmp.utils;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.xml.sax.Attributes;

class SpaceFormatHandler extends BaseHandler {
    private static final Logger logger = Logger.getLogger(JunosFormatHandler.class);
    /**
     * 0 before any event, 1 while a start tag is written but its '>' is still pending, 2 after
     * text, 3 after an end tag; only the value 1 changes what the next event writes.
     */
    private int parsingState = 0;

    public SpaceFormatHandler(Writer os) {
        super(os);
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) {
        try {
            if (parsingState == 1) {
                output.append('>');
            }
            // For <a comment="x" b="1"/> this writes <junos:comment>x</junos:comment><a b="1" />,
            // because the comment attribute is moved out ahead of the element and then skipped by
            // its index in the attribute loop.
            int commentAtrIndex = -1;
            if (attributes != null) {
                int index = attributes.getIndex("comment");
                if (index >= 0) {
                    String str = attributes.getValue(index);
                    output.append('<').append("junos:comment").append('>');
                    output.append(StringEscapeUtils.escapeXml(str));
                    output.append("</").append("junos:comment").append('>');
                    commentAtrIndex = index;
                }
            }
            output.append('<').append(qName);
            if (attributes != null) {
                for (int i = 0; i < attributes.getLength(); i++) {
                    if (i != commentAtrIndex) {
                        String str = attributes.getValue(i);
                        output.append(' ').append(attributes.getQName(i))
                                .append("=\"").append(StringEscapeUtils.escapeXml(str))
                                .append('\"');
                    }
                }
            }

            parsingState = 1;
        } catch (IOException ex) {
            logger.error("Failed to write out the converted xml", ex);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        try {
            if (parsingState == 1) {
                // Nothing was written since the start tag, so the element is closed in place
                // instead of with a separate end tag.
                output.append(" />");
            } else {
                output.append("</").append(qName).append(">");
            }

            // Each completed element is pushed to the writer as soon as its end tag is written.
            output.flush();
            parsingState = 3;
        } catch (IOException ex) {
            logger.error("Failed to write out the converted xml", ex);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        try {
            if (parsingState == 1) {
                output.append('>');
            }
            String str = new String(ch, start, length);

            output.append(StringEscapeUtils.escapeXml(str));

            parsingState = 2;
        } catch (IOException ex) {
            logger.error("Failed to write out the converted xml", ex);
        }
    }
}
