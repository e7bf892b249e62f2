/*
 * Reads and writes text values in a DOM document by XPath, passing the evaluation to the shared
 * SDEXPathHelper instance. Both public methods first strip an attribute '@' from the path. Both
 * log null arguments and evaluation exceptions instead of throwing them, so callers must be ready
 * for a null read or a write that silently does nothing.
 */
package net.jalnero.jmp.provisioning.client.model.shared;

import net.jalnero.jmp.provisioning.service.activation.deliveryengine.shared.SDEXPathHelper;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class MappingUtils {

    private Logger _logger = Logger.getLogger(MappingUtils.class.getName());

    public MappingUtils() {
        _logger.setLevel(Level.INFO);
    }

    /**
     * @arg XPATH
     * @ret XPATH without attribute identifier(@) needed for attributes
     *
     **/
    private String deleteAtSign(String xpath) {
        int pos;
        // Only the first '@' is removed, and only when it is not the first character, so
        // "Port/@name" becomes "Port/name" while "@name" is returned unchanged.
        if ((pos = xpath.indexOf('@')) > 0) {
            return xpath.substring(0, pos) + xpath.substring(pos +1);
        }
        else return xpath;
    }

    /**
     ** Important: Assuming nodes will have only single
     ** instance in monolithic xml
     **/
    public String get(String xpath, Document doc) {
        String ret = null;

        if (null == xpath || null == doc) {
            _logger.error("MappingUtils:get: Node, its XPATH or Document is null");
            return ret;
        }

        try {
            // Only the first matched string is returned; any exception from the lookup is logged
            // and leaves the result null.
            ret = SDEXPathHelper.getInstance()
                    .getStrings(deleteAtSign(xpath), doc).get(0);
        }
        catch (Exception e) {
            _logger.error(e.getMessage());
        }

        return ret;
    }

    public void set(String xpath, String value, Document doc) {

        if (null == doc || null == xpath || null == value) {
            _logger.error("MappingUtils:set: document or XPATH or value is null");
            return ;
        }

        try {
            NodeList nl = SDEXPathHelper.getInstance()
                    .getNodeList(deleteAtSign(xpath), doc);
            // Every matching node gets the same text, and when nothing matches the document is
            // left as it was.
            for (int i = 0; i < nl.getLength(); i++) {
                nl.item(i).setTextContent(value);
            }
        }
        catch (Exception e) {
            _logger.error(e.getMessage());
        }

        return;
    }
}
