package net.jalnero.common.client.action.componentDataLoadAction;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.model.tree.JxTreeNode;
import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.XMLAttribute;

import org.apache.log4j.Logger;

/**
 * Action for loading an XMLAttribute's node children at the top most configuration node level.
 * 
 * 
 */
public class JxSchemaTreeExpandAction extends JxSchemaTreeLoaderAction {

	private static final Logger logger = Logger.getLogger(JxSchemaTreeExpandAction.class);

	/**
	 * The schemaPath here is the full schemapath - including paths to the collection entities and union entity paths.
	 */
	@Override
	public List<JxTreeNode> getChildren(String schemaPath) {
		// The path is resolved through AttrPath, so collection and union entity steps in
		// schemaPath are honoured; a path that does not resolve yields null here.
		XMLAttribute jmpToNode = (XMLAttribute) AttrPath.getPath(schemaPath).getLastAttribute();

		if (jmpToNode == null) {// programmer error
			logger.error("Cannot find schema node with path: " + schemaPath);
			return null;
		}

		// if jmpToNode is the root configuration node, return the configuration node itself
		if (isTopConfigurationNode(jmpToNode)) {
			List<JxTreeNode> result = new ArrayList<JxTreeNode>();
			result.add(toJxTreeNode(jmpToNode));
			return result;
		}

		// A collection parent is skipped so that each level links to the entity that owns the
		// collection, not to the collection wrapper.
		XMLAttribute parent = getNoncollectionParent(jmpToNode);
		// children always holds the already-built subtree under parent; each pass of the loop
		// lifts it one level up.
		List<JxTreeNode> children = getChildren(parent);// life of next iteration variables: this is dragged with to the level where parent is also top configuration node

		while (!isTopConfigurationNode(parent)) {
			XMLAttribute upperParent = getNoncollectionParent(parent);

			// Reaching a null parent before a node whose path ends in ":configuration" means the
			// path never passes through a configuration node.
			if (upperParent == null) { // programmer error
				logger.error("Unable to find the top configuration node for schemaPath: " + schemaPath + ". This path must be an invalide dmi path");
				return null;
			}

			List<JxTreeNode> upperChildren = getChildren(upperParent);

			// The subtree is attached to the matching sibling in upperChildren, so only the branch
			// leading to the requested node is pre-expanded.
			linkChildren(upperChildren, children, parent);

			// set up for next iteration
			parent = upperParent;
			children = upperChildren;
		}

		// by pass all the other configuration node by wrapping the real top most configuration node here
		List<JxTreeNode> result = new ArrayList<JxTreeNode>();
		// Only the topmost configuration node is returned, wrapping the expanded chain, so the
		// tree opens directly at the requested node.
		JxTreeNode root = toJxTreeNode(parent);
		root.setChildren(children);
		root.setExpanded(true);
		result.add(root);
		return result;
	}

	private XMLAttribute getNoncollectionParent(XMLAttribute jmpToNode) {
		XMLAttribute parent = (XMLAttribute) jmpToNode.getParent();
		// Only one collection level is skipped; a collection directly under another collection
		// would still be returned.
		if (parent != null && parent.isCollection()) {
			parent = (XMLAttribute) parent.getParent();
		}
		return parent;
	}

	/**
	 * Attaches the children to the node among upperChildren whose schemaPath matches that of "parent", and expands it.
	 * 
	 * @param upperChildren
	 * @param children
	 * @param parent
	 */
	private void linkChildren(List<JxTreeNode> upperChildren, List<JxTreeNode> children, XMLAttribute parent) {
		String parentXpath = parent.getPath().getPathAsXPathString().toString();

		for (JxTreeNode parentPeer : upperChildren) {
			// Matching is by the "schemaPath" attribute set in toJxTreeNode; if none matches, the
			// subtree is silently dropped.
			if (parentXpath.equals(parentPeer.getAttribute("schemaPath"))) {
				parentPeer.setChildren(children);
				parentPeer.setExpanded(true);
				return;
			}
		}
	}

	private boolean isTopConfigurationNode(XMLAttribute parent) {
		// The test is a suffix match on the XPath string, so any namespace prefix before
		// ":configuration" qualifies.
		return parent.getPath().getPathAsXPathString().toString().endsWith(":configuration");
	}

}
