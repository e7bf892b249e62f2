/*
 * Rewrites XML during SAX parsing so that the text of each junos:comment element becomes a comment
 * attribute on the next element that starts. Every other element, attribute and text run is
 * written straight to the shared output writer as the events arrive. Two fields carry state
 * between callbacks: a flag for being inside a comment element and the comment text collected so
 * far. Every element is written with separate start and end tags.
 */
package net.jalnero.jmp.utils;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.xml.sax.Attributes;

/**
 * This class is the SAX handler that converts Junos format to space format. It is a sub-class of BaseHandler.
 */
class JunosFormatHandler extends BaseHandler {
    private final static Logger logger = Logger.getLogger(JunosFormatHandler.class);
    
    /**
     * True only between the start and end of a junos:comment element; while it is set, characters
     * collects text instead of writing it.
     */
    private boolean commentNodeFound = false;
    /**
     * Holds comment text until the next non-comment start element takes it, and stays set after
     * the comment element closes.
     */
    private String commentStr = null;
    
    public JunosFormatHandler(Writer os) {
        super(os);
    }
    
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (qName.equalsIgnoreCase("junos:comment")) { //comment start
            commentNodeFound = true;
        } else {
            try {
                output.append('<').append(qName);
                if (attributes != null) {
                    for (int i = 0; i < attributes.getLength(); i++) {
                        // SAX hands over attribute values already unescaped, so they are escaped
                        // again before being written back.
                        output.append(' ').append(attributes.getQName(i)).append("=\"").append(StringEscapeUtils.escapeXml(attributes.getValue(i))).append('"');
                    }
                }
                if (commentStr != null) { //Append comment as an attribute to the current start element
                    // Escaping turns quotes into &quot;, so a comment containing quotes cannot end
                    // the attribute value early.
                    commentStr = StringEscapeUtils.escapeXml(commentStr);
                    output.append(' ').append("comment").append("=\"").append(commentStr).append('"');    
                }
                output.append('>');
            } catch (IOException ex) {
                logger.error("Failed to write out the converted xml", ex);
            }
            if (commentNodeFound || commentStr != null) { //Comment consumed by this start element
                commentNodeFound = false; 
                commentStr = null;
            }
        }
    }
    
    @Override
    public void endElement(String uri, String localName, String qName) {
        if (!qName.equalsIgnoreCase("junos:comment")) {
            try {
                output.append("</").append(qName).append('>');
                // Flushing after each closing tag pushes the written text through to the
                // underlying stream.
                output.flush();
            } catch (IOException ex) {
                logger.error("Failed to write out the converted xml", ex);
            }
        } else { //Comment ended, keep its text for the next start element
            commentNodeFound = false;
        }
    }
    
    @Override
    public void characters(char[] ch, int start, int length) {
        if (commentNodeFound) {
            //Append comment text
            if (commentStr == null) 
                commentStr = new String(ch, start, length);
            else 
                commentStr = commentStr + new String(ch, start, length);
        } else {
            // escape general xml entities
            try {
                String str = new String(ch, start, length);
                output.append(StringEscapeUtils.escapeXml(str));
            } catch (IOException ex) {
                logger.error("Failed to write out the converted xml", ex);
            }
        }
    }
}
