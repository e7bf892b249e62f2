/*
 * Applies overlay XML files to schema attributes that are already built. The static entry points
 * delegate to a lazily created singleton. It collects every file under the overlay directory whose
 * name ends in ".xml", parses each into a DOM, and resolves the id of each overlay-appinfo element
 * as an attribute path. processAppinfoNodeList then walks that element's children recursively,
 * storing their text on the attribute under slash-joined tag keys. A few known tags are routed to
 * dedicated setters. Failures are logged per file, and the remaining files still load.
 */
package net.jalnero.jmp.apps.datastorage.attr;

import org.apache.xerces.util.DOMUtil;

import java.io.File;
import java.io.FileFilter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.jalnero.jmp.utils.BuildUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OverlayAppinfoBuilder extends RecursiveSchemaBuilder {
	private static Logger logger =
		Logger.getLogger (OverlayAppinfoBuilder.class);

	protected static OverlayAppinfoBuilder instance = null;
    
    protected OverlayAppinfoBuilder() {
    	try {
    		schemaPath = BuildUtils.instance().getOverlayDir();
    		SCHEMA_EXT = ".xml";
    	} catch (Exception e) {}
    }
    
    /**
     * Synchronized so that concurrent first calls create a single builder, which both static entry
     * points then reuse.
     */
    public static synchronized OverlayAppinfoBuilder instance() {
    	if (instance == null)
    		instance = new OverlayAppinfoBuilder ();
    	return instance;
    }
    
    public static void loadAllOverlaySchema () {
    	instance ().loadAllOverlaySchemaS ();
    }
    
    public static void loadOverlaySchema (File overlayFile) {
    	instance().loadOverlaySchemaS (overlayFile);
    }
	
    protected void loadAllOverlaySchemaS () {
        FileFilter overlayFileFilter = new FileFilter () {
            @Override
            public boolean accept (File pathname) {
                return pathname.getName ().endsWith (getSchemaExt ());
            }
        };

        // findFiles is the recursive version here, so overlay files in any subdirectory are
        // included, keyed by full path. They load in HashMap order, not sorted order.
        File[] overlayFiles = findFiles (overlayFileFilter);
        for (int i = 0; i < overlayFiles.length; i++) {
        	try {
        		File overlayFile = overlayFiles [i];
        		logger.debug ("Loading Overlay Schema: " + overlayFile.getName ());
        		loadOverlaySchemaS (overlayFile);
        	} catch (Exception e) {
        		logger.error (e);
        		e.printStackTrace ();
        	}
        }
    }
    
    protected void loadOverlaySchemaS (File overlayFile) {

		Document overlayDoc = getOverlayDocument (overlayFile);
		if (overlayDoc == null)
			return;

		NodeList appinfoList = overlayDoc.getElementsByTagName ("overlay-appinfo");
		for (int i = 0; i < appinfoList.getLength (); i++) {
			Element appinfoElem = (Element) appinfoList.item (i);
			if (null == appinfoElem)
				continue;
			String targetAttrPath = appinfoElem.getAttribute("id"); 
			if (null == targetAttrPath || AttrPath.checkSchemaPathLoaded(targetAttrPath))
				continue;
			// An id that resolves to no path is reported on standard error with the file name and
			// then skipped, without aborting the rest of the file.
			if (null == AttrPath.getPath(targetAttrPath)) {
				System.err.println (overlayFile.getName () + ": the attribute " + 
						targetAttrPath + " does not exist."); 
				continue;
			}
			Attribute targetAttr = AttrPath.getPath(targetAttrPath).getLastAttribute ();
			NodeList overlayFieldList = appinfoElem.getChildNodes ();
			processAppinfoNodeList (targetAttr, overlayFieldList, "");
		}
    }

    /**
     * Walks the element children depth first and builds each key as prefix plus tag name. For
     * <template-info><priority>3</priority></template-info>, nothing is stored for template-info
     * when its own text is blank. The walk then recurses with prefix "template-info/" and stores
     * "3" under "template-info/priority", the key that TemplateSchemaInfo reads. Non-element nodes
     * such as whitespace text are skipped.
     */
    public static void processAppinfoNodeList (Attribute targetAttr, 
			                           NodeList    overlayFieldList,
    		                           String      preOverlaySchemaFieldKey) {

    	for (int j = 0; j < overlayFieldList.getLength (); j++) {
    		Node overlayField = overlayFieldList.item (j);
    		if (overlayField instanceof Element) {
    			String overlaySchemaFieldKey = 
    				preOverlaySchemaFieldKey + 
    				((Element) overlayField).getTagName ();
    			String overlayFieldText = null;
    			// Newlines become spaces and the result is trimmed, so a multi-line value is
    			// stored as one line. The text stays null when DOMUtil.getChildText returns null.
    			if (null != DOMUtil.getChildText (overlayField))
    				overlayFieldText = DOMUtil.getChildText (overlayField).replace ('\n', ' ').trim ();
    			String tagName = ((Element) overlayField).getTagName ();
    			// element-info is handed whole to XMLAttrCreator.setEnumData, and its children are
    			// not walked here.
    			if ("element-info".equals (tagName)) {
    				if (targetAttr instanceof XMLAttributeImp)
    					XMLAttrCreator.setEnumData ((XMLAttributeImp) targetAttr, (Element) overlayField);
    			} else {
    				if (null != overlayFieldText && !"".equals (overlayFieldText)) {
    					targetAttr.setOverlayFieldValue (overlaySchemaFieldKey, overlayFieldText);
    					if ("reference".equals (tagName)) {
    						targetAttr.setRefPathStrings (overlayFieldText);
    					}
    					if ("reference-addition".equals (tagName)) {
    						// reference replaces the attribute's reference paths, while
    						// reference-addition appends to them, so their order within the
    						// overlay decides the result.
    						setAdditionalRefPathStrings (targetAttr, overlayFieldText);
    					}
    					if ("title".equals (tagName))
    						targetAttr.setTitle (overlayFieldText);
    					if ("ordered".equals (tagName) &&
    						targetAttr instanceof XMLAttribute) {
    						((XMLAttribute) targetAttr).setDmiElementInfoSingleValueField ("ordered", overlayFieldText);
    						((XMLAttribute) targetAttr).setOrdered (overlayFieldText);
    					}
    				}
    				// The flag tags are checked outside the non-blank test. Any text other than
    				// exactly "false", including blank or missing text, sets the flag true, so an
    				// empty <remove-if-empty/> turns it on.
    				if ("remove-if-empty".equals (tagName) &&
    					targetAttr instanceof XMLAttribute) {
    					Boolean flagValue = false;
    					if (!"false".equals (overlayFieldText))
    						flagValue = true;
    					((XMLAttribute) targetAttr).setDmiElementInfoFlag ("remove-if-empty", flagValue);
    				}
    				if ("text-choice".equals (tagName) &&
        					targetAttr instanceof XMLAttribute) {
        					Boolean flagValue = false;
        					if (!"false".equals (overlayFieldText))
        						flagValue = true;
        					((XMLAttribute) targetAttr).setDmiElementInfoFlag ("text-choice", flagValue);
        			}
    				// Every element other than element-info recurses with its key plus '/' as the
    				// new prefix, so a parent's value is stored before its children's values.
    				NodeList overlaySubFieldList = overlayField.getChildNodes ();
    				processAppinfoNodeList (targetAttr, overlaySubFieldList, overlaySchemaFieldKey + '/');
    			}
    		}
    	}
    }
    
    /**
     * Returns null instead of throwing when the factory setup or the parse fails, after logging
     * the error. Coalescing merges CDATA sections into neighbouring text nodes, so child text
     * reads as one value.
     */
    protected Document getOverlayDocument (File overlayFile) {
		Document doc = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance ();
			factory.setCoalescing (true);
			DocumentBuilder docBuilder = factory.newDocumentBuilder ();
			doc = docBuilder.parse (overlayFile);
		} catch (Exception e) {
			logger.error (e);
			e.printStackTrace ();
		}
				
		return doc;
    }
    
    /**
     * Joins reference paths with "|": an existing "a/b" plus "c/d" gives "a/b|c/d". When nothing
     * is set yet, the addition becomes the whole value.
     */
    protected static void setAdditionalRefPathStrings (Attribute targetAttr, String refAdditionString) {
    	String refStrings = targetAttr.getRefPathStrings ();
    	if (null == refStrings)
    		targetAttr.setRefPathStrings (refAdditionString);
    	else
    		targetAttr.setRefPathStrings (refStrings + "|" + refAdditionString);
    }
}
