/*
 * Filters XML context loading down to the elements lying on a given list of configuration xpaths.
 * The constructor turns each xpath into an internal "/family:configuration..." path and resolves
 * it to an AttrPath. The last attribute of that path is marked YES, and its ancestors are marked
 * MAYBE. During parsing, element and child lookups consult this map, so elements outside the
 * requested paths resolve to null.
 */
package net.jalnero.jmp.apps.datastorage.data;

import java.util.HashMap;
import java.util.List;

import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;

import org.apache.log4j.Logger;

/**
 * This subclass creates a partial context based on the paths being (re)loaded.
 * 
 */
public class XmlPartialContextContentHandler extends XmlContextContentHandler
{
    private static Logger logger = Logger.getLogger(XmlPartialContextContentHandler.class);
    private static final int MAYBE = 0;
    private static final int YES = 1;
    /**
     * Maps each attribute to YES for a requested path's end or MAYBE for an ancestor. It is built
     * once in the constructor and only read afterwards.
     */
    HashMap<Attribute, Integer> attrMap = new HashMap<Attribute, Integer>();

    // deviceFamily needed to find the correct schema nodes for the leaf elements.
    public XmlPartialContextContentHandler(ASMC context, List<String> xpaths, String deviceFamily)
    {
        super(context);
        buildAttrMap(xpaths, deviceFamily);
       
    }

    private void buildAttrMap(List<String> xpaths, String deviceFamily)
    {
        for (String xpath : xpaths)
        {
            String internalXpath = toInternalPath(xpath, deviceFamily);
            if (internalXpath == null)
                continue;
            AttrPath attrPath = AttrPath.getPath(internalXpath);
            if (attrPath == null || (attrPath.size() == 0))
            {
                
                logger.warn("Cannot find corresponding schema node for xpath: " + xpath + " for device family: " + deviceFamily + "." +
                                         " The path is ignored.");
                continue;
            }
                
            int size = attrPath.size();
            for (int i=0; i < size; i++)
            {
                Attribute attr = attrPath.getAttribute(i);
                // A YES always overwrites, while MAYBE is written only for absent attributes. An
                // attribute that is both an ancestor of one path and the end of another therefore
                // stays YES.
                if (i == size - 1)
                    attrMap.put(attr, YES);
                else if (attrMap.get(attr) == null)
                    attrMap.put(attr, MAYBE);
            }
        }
    }

    /** Transform the xpath to an internal path representation */
    private String toInternalPath(String xpath, String deviceFamily)
    {
        if (xpath == null)
        {
            warnPathUsage(xpath);
            return null;
        }
        if (!(xpath.startsWith("/configuration")
                || (xpath.startsWith("//configuration"))))
        {
            warnPathUsage(xpath);
            return null;
        }        
       
        // the first position for "/configuration"
        int posForConfig = (xpath.startsWith("//") ? 2 : 1 );
     
        // For example, "//configuration/system" with family "x" becomes "/x:configuration/system".
        return "/" + deviceFamily + ":" + xpath.substring(posForConfig);
        
    }

    private void warnPathUsage(String xpath)
    {
        logger.warn("" + xpath + 
                " is not an acceptable xpath. " +
                "An accepatable xpath must start with /configuration or //configuration");
    }

    @Override
    protected AttrPath findAttrPathByElementTag(Object parent, String key)
    {
        AttrPath result = super.findAttrPathByElementTag(parent, key);
        
        // Unresolvable tags are logged and skipped by returning null.
        if (result == null)
        {
            logUnsupportedNode(key, parent);
            return result;
        }
        // Scans from the root. The first attribute missing from the map rejects the element, and
        // the first YES accepts it as part of a requested subtree. A path made only of MAYBE
        // entries is accepted as an ancestor on the way to a requested path.
        for (int i=0; i < result.size(); i++)
        {
            Attribute attr = result.getAttribute(i);
            Integer k = attrMap.get(attr);
            if (k == null)
                return null;
            else if (k == MAYBE)
                continue;
            else if (k == YES)
                return result;
 
        }
        return result;
    }

    @Override
    protected AttrPath findChildPath(String qName, Object parent) {
        // Child lookups go through the same filter as element tags.
        return findAttrPathByElementTag(parent, qName);
    }
}
