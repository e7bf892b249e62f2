package net.jalnero.jmp.utils.xmlDiff;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.data.ASMC;
import net.jalnero.jmp.apps.datastorage.data.ASMCNameType;
import net.jalnero.jmp.apps.datastorage.data.TemplateListKey;
import net.jalnero.jmp.apps.datastorage.data.Templates;
import net.jalnero.jmp.apps.datastorage.data.XmlPrettyPrintWriter;

/**
 * The Consolidate class is used to get Consolidate result from start config and end config.
 * 
 */
public class Consolidate extends EditConfig {
	/**
	 * @param startConfig
	 * @param endConfig
	 * @throws IOException
	 */
	public Consolidate(String startConfig, String endConfig, String deviceFamily) throws IOException {
		super(startConfig, endConfig, deviceFamily);
	}

	/**
	 * Diff the passed ASMC objects. The startASMC is the control node and endASMC is the data node. If any diff occurs,
	 * then the startASMC is updated based on the endASMC.
	 * 
	 * @param startASMC
	 *            control node
	 * @param endASMC
	 *            data node
	 */
	@Override
	protected boolean diff(ASMC startASMC, ASMC endASMC) {
		// Leaf nodes are compared by value in diffLeafNode; the initialization checks below apply
		// only to nodes with children.
		Attribute attr = startASMC.getAttr();
		if(isLeafNode(attr)) {
			return diffLeafNode(startASMC, endASMC);
		}

		if(!startASMC.isInitialized() && !endASMC.isInitialized()) {
			return false;
		}

		boolean result = false;
		// Artificial collection and union wrappers never get a deletion marker themselves; they
		// fall through to the descendant diff below.
		if(startASMC.isInitialized() && !endASMC.isInitialized() && !NodeDef.isArtificialNode(startASMC)) {
			//
			// child deleted
			//
			result = diffDescendants(startASMC, endASMC);
			// With no descendant changes the deleted node produces no output, so its context is
			// dropped rather than marked.
			if(!result) {
				// no descendants changed, uninitialize context
				startASMC.uninitializeContext(this);
			} else {
				// When remove-if-empty is supported, the node keeps its own name and only the
				// changed descendants carry the deletion.
				if(ASMCNameType.isRemoveIfEmptyFeautureSupported())
					return result;
				// This marker name is the sentinel that the output classes test for to emit a
				// delete operation.
				startASMC.setName("###!!! deleted !!!###", this);
				result = true;
			}
			return result;
		}

		if(!startASMC.isInitialized() && endASMC.isInitialized()) {
			//
			// child added
			//
		}

		//
		// present in both control and data side
		//
		result = diffDescendants(startASMC, endASMC);
		// OR-ing with false leaves result unchanged.
		result |= false;
		if(!result) {
			// A node already flagged with operation="delete" counts as changed even if no
			// descendant differs, so it is kept for output.
			if (hasDeleteAttr(startASMC)) {
				result = true;
			}
			else if(!isObject(startASMC) && !isKey(startASMC)) {
				// uninitialize the context for better performance
				startASMC.uninitializeContext(this);
			}
		}

		return result;
	}


	/**
	 * Diff the passed leaf ASMC pairs.
	 * @param startASMC
	 * @param endASMC
	 * @return
	 */
	@Override
	protected boolean diffLeafNode(ASMC startASMC, ASMC endASMC) {
		// Absent on both sides means there is nothing to consolidate.
		if(!startASMC.isInitialized() && !endASMC.isInitialized())
			return false;

		// Present only on the control side: the leaf is marked with the deletion sentinel.
		if(startASMC.isInitialized() && !endASMC.isInitialized()) {
			startASMC.setName("###!!! deleted !!!###", this);
			return true;
		}

		// Present on both sides: the control value is overwritten only when the names differ or a
		// delete property is set.
		if(startASMC.isInitialized()) {
			boolean diff = false;
			//
			// no change in data
			//
			if(!diff && startASMC.getName().equals(endASMC.getName()) && !hasDeleteAttr(startASMC)) {
				// leaf same, uninitialize the context for better performance
				if(!NodeDef.isObject(startASMC) && !NodeDef.isKey(startASMC)) {
					startASMC.uninitializeContext(this);
				}
				return false;
			}
			startASMC.setName(endASMC.getName(), this);
			return true;
		} else {
			// Present only on the data side: the value and every property are copied, so
			// attributes such as operation carry over to the control node.
			startASMC.setName(endASMC.getName(), this);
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
	 * Find all newly added objects.
	 * 
	 * @param startASMC
	 *            control node
	 * @param endASMC
	 *            data node
	 * @return true if objects are found
	 */

	@Override
	protected boolean findCreateAddedObjects(ASMC startASMC, ASMC endASMC) {
		boolean result = false;
		for (int j = 0; j < endASMC.getEntryCount(); j++) {
			ASMC endChild = (ASMC) endASMC.getChild(j);
			ASMC eci = (ASMC) startASMC.getChildByName(endChild.getName());
			// A child of the control node flagged "-" is skipped, so no object is created for it;
			// the scan goes on with the remaining children.
			if (eci !=null && "-".equals(eci.getAttribute())){
				continue;
			}
			ASMC startChild = getCorrespondingChild(endChild, startASMC);
			if(startChild == null) {
				// the new object needs its key field values set before the changes are saved
				ASMC newObject = startASMC.getAddContext();
				// The last path key identifies the new child itself; the earlier keys belong to
				// its ancestors.
				ArrayList pathKeys = Templates.createPathKeys(endChild.getContextPath(), endChild);
				int lastPathKeyNum = pathKeys.size()-1;
				TemplateListKey lastKey = (TemplateListKey) pathKeys.get(lastPathKeyNum);
				Templates.setKeyValues(newObject, lastKey);
				// The "a" flag marks the object as added before the changes are saved.
				newObject.setAttribute("a");
				newObject.saveChanges(null, false);
				result = true;
			}
		}
		return result;
	}

	/**
	 * Returns the Consolidate result.
	 * 
	 * @return
	 */
	@Override
	public String getResult(boolean isShowSecret) {
		AttrPath dmiPath = NodeDef.getDmiConfigurationPath(deviceFamily);
		// The control tree is the one written out; the data tree is passed along only for unkeyed
		// lists and collections.
		ASMC controlASMC = (ASMC) startOLC.getChild(dmiPath);
		ASMC dataASMC = (ASMC) endOLC.getChild(dmiPath);
		Writer w = new StringWriter();
		XmlPrettyPrintWriter xmlWriter = new XmlPrettyPrintWriter(w);
		xmlWriter.setIsDeviceConfig(true);
		xmlWriter.setInEditConfig(true);
		xmlWriter.setIsShowSecret(isShowSecret);
		output(controlASMC, dataASMC, xmlWriter);
		return w.toString();
	}

	/**
	 * Output the diff resulted based on controlASMC.
	 * 
	 * @param controlASMC
	 * @param dataASMC
	 * @param xmlWriter
	 */

	@Override
	protected void output(ASMC controlASMC, ASMC dataASMC, XmlPrettyPrintWriter xmlWriter) {
		String tag = NodeDef.getTag(controlASMC);
		
		// Uninitialized nodes were cleared during diff because nothing changed there, so they
		// produce no output.
		if(!controlASMC.isInitialized())
			return;
		
		if(isSimpleUnkeyedList(controlASMC)) {
			outputSimpleUnkeyedList(controlASMC, dataASMC, xmlWriter);
			return;
		}

		// Artificial wrappers have no XML element of their own; only their children are written.
		boolean skipNode = NodeDef.isArtificialNode(controlASMC);
		if(!skipNode) {
			//
			// normal node, use device attributes
			//
			controlASMC.writeXmlNode(xmlWriter, tag, controlASMC.getName());
		}

		Attribute attr = controlASMC.getAttr();
		if(NodeDef.isCollectionNode(attr)) {
			outputCollection(controlASMC, dataASMC, xmlWriter);
		} else {
			outputChildren(controlASMC, dataASMC, xmlWriter, null);
		}

		if(!skipNode) {
			xmlWriter.endNode();
		}
	}

	@Override
	protected void outputSimpleUnkeyedList(ASMC controlASMC, ASMC dataASMC, XmlPrettyPrintWriter xmlWriter) {
		// Simple unkeyed lists are written entirely from the data side instead of being merged
		// item by item.
		dataASMC.toXml(xmlWriter);
	}

	@Override
	protected void outputCollection(ASMC controlASMC, ASMC dataASMC, XmlPrettyPrintWriter xmlWriter) {
		if(controlASMC == null)
			return;

		for (int j = 0; j < controlASMC.getEntryCount(); j++) {
			ASMC child = (ASMC) controlASMC.getChild(j);
			// A deleted object is written as its element with only the key fields, which is enough
			// to identify it.
			if (hasDeleteAttr(child))
				outputConsolidateChangedOrDeletedObject(child, xmlWriter, "-");
			else
				output(child, dataASMC, xmlWriter);
		}
	}

	@Override
	protected void outputChangedOrDeletedObject(ASMC startObject, ASMC endObject, XmlPrettyPrintWriter xmlWriter, String flag) {
		startObject.toXml(xmlWriter);
	}

	/**
	 * Output a deleted object node with its key fields.
	 * 
	 * @param startObject
	 * @param xmlWriter
	 * @param flag 
	 */
	protected void outputConsolidateChangedOrDeletedObject(ASMC startObject, XmlPrettyPrintWriter xmlWriter, String flag) {
		String tag = NodeDef.getTag(startObject);
		// The raw name is used so the element's own value is written unchanged.
		startObject.writeXmlNode(xmlWriter, tag, startObject.getNameRaw());

		Vector keyAttributes = getKeyAttributes(startObject);
		for (int i = 0; i < keyAttributes.size(); i++) {
			Attribute childAttr = (Attribute) keyAttributes.get(i);
			AttrPath childPath = childAttr.getPath();
			// Every key attribute is assumed to have a child on the object; a missing one makes
			// toXml fail on null.
			ASMC key = (ASMC) startObject.getChild(childPath);
			key.toXml(xmlWriter);
		}

		xmlWriter.endNode();
	}

   private boolean hasDeleteAttr(ASMC asmc) {
		// Only the "operation" property is checked; it counts as delete only when it is exactly
		// "delete", and a missing property counts as not deleted.
		new String("operation=\"delete\"");
		String delete = new String("delete");
		String val = asmc.getProperty("operation");
		if (delete.equals(val))
			return true;
		return false;
	}
}
