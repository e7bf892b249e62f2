/*
 * Turns a comparison of a start and an end configuration into an edit-config document built on the
 * start tree. Start nodes missing from the end are renamed to the deleted marker and later written
 * as elements with operation="delete". Leaf values that differ, or that are set only in the end
 * tree, are copied into the start tree. End-only list entries are created in the start tree and
 * flagged "a". Unchanged nodes that are neither objects nor keys are uninitialized, so output
 * skips them. getResult then writes the DMI configuration subtree, pairing each control node with
 * its end-side data node.
 */
package net.jalnero.jmp.utils.xmlDiff;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Enumeration;

import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.data.ASMC;
import net.jalnero.jmp.apps.datastorage.data.ASMCNameType;
import net.jalnero.jmp.apps.datastorage.data.TemplateListKey;
import net.jalnero.jmp.apps.datastorage.data.Templates;
import net.jalnero.jmp.apps.datastorage.data.XmlPrettyPrintWriter;

/**
 * This is a subclass implementation of the XmlDiff method to process template
 * decommision.
 */

public class XmlTemplateDecommission extends EditConfig
{
    public XmlTemplateDecommission(String startConfig, String endConfig, String deviceFamily) throws IOException
    {
        super(startConfig, endConfig, deviceFamily);
    }

    @Override
    protected boolean diff(ASMC startASMC, ASMC endASMC)
    {
        Attribute attr = startASMC.getAttr();

        if (isLeafNode(attr))
        {
            return diffLeafNode(startASMC, endASMC);
        }
        // Neither side set means there is no difference and nothing to output.
        if (!startASMC.isInitialized() && !endASMC.isInitialized())
        {
            return false;
        }
        else if (startASMC.isInitialized() && !endASMC.isInitialized() && !NodeDef.isArtificialNode(startASMC))
        {
            // This branch handles a node set only on the start side that is not artificial. It
            // follows the same rule as in XmlFindSubconfig: uninitialize when descendants match,
            // keep the node under remove-if-empty, and otherwise rename it deleted.
            boolean result = diffDescendants(startASMC, endASMC);
            if (!result)
	        {
	            startASMC.uninitializeContext(this);
	        }
	        else if (ASMCNameType.isRemoveIfEmptyFeautureSupported()) {
	        	// do nothing
	        } else {
	        	startASMC.setName("###!!! deleted !!!###", this);
	        	return true;
	        }
	        return result;
        }
        else if (!startASMC.isInitialized() && endASMC.isInitialized())
        {}

        // Every remaining case recurses into descendants. That includes nodes set on both sides,
        // nodes set only on the end side, and artificial nodes set only on the start side.
        boolean result = false;
        result = diffDescendants(startASMC, endASMC);
        result |= false;

        // An unchanged subtree is uninitialized so that output skips it. Object and key nodes stay
        // initialized, so output still reaches and writes them.
        if (!result)
        { // no diff found
            if (!isObject(startASMC) && !isKey(startASMC))
            {
                startASMC.uninitializeContext(this);
            }
        }
        return result;
    }

    @Override
    protected boolean diffLeafNode(ASMC startASMC, ASMC endASMC)
    {
        // If both are not set do nothing and return false
        if (!startASMC.isInitialized() && !endASMC.isInitialized())
        {
            return false;
        }
        else if (startASMC.isInitialized() && !endASMC.isInitialized())
        {
            startASMC.setName("###!!! deleted !!!###", this);
            return true;        
        } else if (startASMC.isInitialized())
        {
        	boolean diff = false;
            // When the values are equal, the leaf is uninitialized so it drops out of the output,
            // unless it is an object or key node.
            if (!diff && startASMC.getName().equals(endASMC.getName()))
            {
                if (!NodeDef.isObject(startASMC) && !NodeDef.isKey(startASMC))
                {
                	startASMC.uninitializeContext(this);
                }
                return false; // No diff was found
            }
            else
            {
            	// the leaf value differs: take the end value
            	startASMC.setName(endASMC.getName(), this);
            	return true;
            }
        } else {
        	// the start node is not set: take value and properties from the end node
        	startASMC.setName(endASMC.getName(), this );
        	// copy properties
            if(endASMC.hasProperties()) {
            	  Enumeration e = endASMC.propertyKeys();
                  while (e.hasMoreElements()) {
                      String pKey = (String) e.nextElement();
                      startASMC.setProperty(pKey, endASMC.getProperty(pKey));                    
                  }
            }
            return true;
        }
    }

    /**
     * For each end child: a start child of the same name flagged "-" is skipped. Otherwise, if no
     * start child matches by key, an add context is created on the start node. Its keys come from
     * the last of the path keys built from the end child's context path; for example, three path
     * keys use index 2. The new object is flagged "a" and saved.
     */
    @Override
    protected boolean findCreateAddedObjects(ASMC startASMC, ASMC endASMC)
    {
        boolean result = false;

        for (int j = 0; j < endASMC.getEntryCount(); j++)
        {
            ASMC endChild = (ASMC) endASMC.getChild(j);
            ASMC eci = (ASMC)startASMC.getChildByName(endChild.getName());
            // skip the entry when the matching start child is marked as deleted
            if(eci != null && "-".equals(eci.getAttribute())) {
            	continue;
            }
            ASMC startChild = getCorrespondingChild(endChild, startASMC);
            // If there is no child with corresponding key, then we need to add
            // the object
            if (startChild == null)
            {
                // create the add context and save it 
                ASMC newObject = startASMC.getAddContext();
                // generate the key value:
                ArrayList pathKeys = Templates.createPathKeys(endChild.getContextPath(), endChild);
                // set the new object's key value
                int lastPathKeyNum = pathKeys.size() - 1;
                TemplateListKey lastKey = (TemplateListKey) pathKeys.get(lastPathKeyNum);
                Templates.setKeyValues(newObject, lastKey);
                newObject.setAttribute("a");
                newObject.saveChanges(null, false);
                                
                result = true; // a diff was found, so result becomes true.
            }
        }
        return result;
    }

    @Override
    public String getResult(boolean isShowSecret)
    {
        // Output is limited to the DMI configuration subtree of both trees.
        AttrPath dmiPath = NodeDef.getDmiConfigurationPath(deviceFamily);

        ASMC controlASMC = (ASMC) startOLC.getChild(dmiPath);
        ASMC dataASMC = (ASMC) endOLC.getChild(dmiPath);

        Writer w = new StringWriter();
        
        XmlPrettyPrintWriter xmlWriter = new XmlPrettyPrintWriter(w);
        // Edit-config mode is set so operation attributes are written. Secrets are shown or hidden
        // according to the caller's argument.
        xmlWriter.setIsDeviceConfig(true);
        xmlWriter.setInEditConfig(true);
        xmlWriter.setIsShowSecret(isShowSecret);

        output(controlASMC, dataASMC, xmlWriter);

        return w.toString();
    }

    /**
     * Checks run in order: an uninitialized node writes nothing, and a deleted node writes an
     * empty element with operation "delete". A simple unkeyed list is copied whole from the data
     * side. Any other node opens a tag named from the data node, unless it is artificial, then
     * writes its collection entries or children, then closes the tag.
     */
    @Override
    protected void output(ASMC controlASMC, ASMC dataASMC, XmlPrettyPrintWriter xmlWriter)
    {
        String tag = NodeDef.getTag(controlASMC);
        if (!controlASMC.isInitialized())
        {
            return;
        }
        else if ("###!!! deleted !!!###".equals(controlASMC.getName()))
        {
            // A node the diff marked as deleted is written as a delete of its tag.
            xmlWriter.startNode(tag);
            xmlWriter.addAttribute("operation", "delete");
            xmlWriter.endNode();
            return;
        }
        else if (isSimpleUnkeyedList(controlASMC))
        {
            outputSimpleUnkeyedList(controlASMC, dataASMC, xmlWriter);
            return;
        }

        boolean skipNode = NodeDef.isArtificialNode(controlASMC);
        if (!skipNode)
        {
            dataASMC.writeXmlNode(xmlWriter, tag, dataASMC.getName());
        }
        
        Attribute attr = controlASMC.getAttr();
        if (NodeDef.isCollectionNode(attr))
        {
            outputCollection(controlASMC, dataASMC, xmlWriter);
        }
        else
        {
            outputChildren(controlASMC, dataASMC, xmlWriter, null);
        }

        if (!skipNode)
            xmlWriter.endNode();
    }

    @Override
    protected void outputSimpleUnkeyedList(ASMC controlASMC, ASMC dataASMC, XmlPrettyPrintWriter xmlWriter)
    {
        dataASMC.toXml(xmlWriter);
    }

    /**
     * A non-leaf entry flagged "a" is written whole from its data-side counterpart. Entries
     * flagged "-" or "c" write the start object. Entries with any other flag produce no output.
     */
    @Override
    protected void outputCollection(ASMC controlASMC, ASMC dataASMC, XmlPrettyPrintWriter xmlWriter)
    {
        for (int j = 0; j < controlASMC.getEntryCount(); j++)
        {
            ASMC child = (ASMC) controlASMC.getChild(j);
            String flag = child.getAttribute();
            ASMC dataChild = getCorrespondingChild(child, dataASMC);
            if ("a".equals(flag))
            {
                boolean isLeaf = NodeDef.isLeafNode(child.getAttr());
                if (!isLeaf)
                    dataChild.toXml(xmlWriter);
            }
            else if ("-".equals(flag))
            {
                outputChangedOrDeletedObject(child, dataChild, xmlWriter, flag);
            }
            else if ("c".equals(flag))
            {
                outputChangedOrDeletedObject(child, dataChild, xmlWriter, flag);
            }
        }

    }

    /**
     * Ignores endObject and flag and writes the start object with its whole subtree. The start
     * object already holds the merged values after diff.
     */
    @Override
    protected void outputChangedOrDeletedObject(ASMC startObject, ASMC endObject, XmlPrettyPrintWriter xmlWriter, String flag)
    {
        // output the whole start object with all its sub items
        startObject.toXml(xmlWriter);
    }

}
