package net.jalnero.jmp.cmp.xmlconfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

public class XMLSAXFormatter {

    private static final Logger logger = Logger.getLogger(XMLSAXFormatter.class);

    /**
     * Formats the given XML. If "maximumLineLimit" is exceeded, the output is truncated, marked with a
     * maximum-view-size-exceeded element and its open elements are closed. Returns null if no parser could be created.
     */
    public static String formatXml(String unformattedXml, int maximumLineLimit) {
        return formatXml(unformattedXml, maximumLineLimit, new ArrayList<String>());
    }

    /**
     * Formats the given XML like {@link #formatXml(String, int)}, filtering the output by "filterXpathValues"
     * when that list is not empty.
     */
    public static String formatXml(String unformattedXml, int maximumLineLimit, List<String> filterXpathValues) {
        SAXParserFactory parserFactor = SAXParserFactory.newInstance();
        SAXParser parser = null;
        InputStream inputStream = null;
        // The text is encoded as UTF-8, the encoding the parser reads when the XML declares none
        // or declares UTF-8, whatever the platform default charset.
        inputStream = new ByteArrayInputStream(unformattedXml.getBytes(StandardCharsets.UTF_8));
        try {
            // Do not resolve external entities
            parserFactor.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactor.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException exception) {
            logger.error(exception.getMessage());
        } catch (SAXException exception) {
            logger.error(exception.getMessage());
        }
        try {
            // If creation fails, parser stays null and the method returns null instead of
            // throwing.
            parser = parserFactor.newSAXParser();
        } catch (ParserConfigurationException exception) {
            logger.error(exception.getMessage());
        } catch (SAXException exception) {
            logger.error(exception.getMessage());
        }
        // The handler holds the whole output state; the code after parsing reads its stack, indent
        // and buffer directly.
        final SAXHandler saxHandler = new SAXHandler(maximumLineLimit);
        if (filterXpathValues != null && !filterXpathValues.isEmpty()) {
            saxHandler.filterDeviceConfiguration = true;
            saxHandler.filterXPaths.addAll(filterXpathValues);
        }
        if (null != parser) {
            try {
                // A parse error is only logged, so whatever was buffered before the error is still
                // returned, closed off like a truncated result.
                parser.parse(inputStream, saxHandler);
            } catch (SAXException exception) {
                logger.error(exception.getMessage());
            } catch (IOException exception) {
                logger.error(exception.getMessage());
            }
            // Elements left open mean parsing stopped early, so the marker is written once, at the
            // current indent, before the closing tags.
            if (!saxHandler.elementStack.isEmpty()) {
                // Telling the device configuration is truncated
                for (int i = 0; i < saxHandler.tabSpace; i++) {
                    saxHandler.formattedXml.append(' ');
                }
                saxHandler.formattedXml
                        .append("<maximum-view-size-exceeded>maximum-view-size-exceeded</maximum-view-size-exceeded>\n");
            }
            while (!saxHandler.elementStack.isEmpty()) {
                // Each level indents by four spaces, so the indent is reduced before writing each
                // closing tag to line it up with its opening tag.
                saxHandler.tabSpace -= 4;
                for (int i = 0; i < saxHandler.tabSpace; i++) {
                    saxHandler.formattedXml.append(' ');
                }
                saxHandler.formattedXml.append("</" + saxHandler.elementStack.pop() + ">\n");
            }
            return saxHandler.formattedXml.toString();
        }
        return null;
    }
}
