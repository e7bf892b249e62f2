/*
 * Turns schema XMLAttribute nodes into JxTreeNode entries for a client tree. The path-based
 * getChildren resolves the attribute and delegates to the static overload, which converts each
 * direct child with toJxTreeNode and sorts the result by display title. toJxTreeNodeDeep builds a
 * whole subtree recursively. toJxTreeNode hides some names by returning null, and callers drop
 * those nodes. It also sets the title, leaf flag, type, icon and schemaPath attributes, and
 * registers this class with the attribute path as the node's loader for later expansion.
 */
package net.jalnero.common.client.action.componentDataLoadAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.jalnero.common.client.model.tree.JxTreeNode;
import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.attr.TemplateSchemaInfo;
import net.jalnero.jmp.apps.datastorage.attr.XMLAttribute;

/**
 * Action for loading an XMLAttribute's node and children into a JxTreeNode
 * 
 * 
 */
public class JxSchemaTreeLoaderAction extends JxTreeLoaderAction {
	@Override
	public List<JxTreeNode> getChildren(String parentSchemaPath) {
		XMLAttribute parent = (XMLAttribute) AttrPath.getPath(parentSchemaPath).getLastAttribute();
		return getChildren(parent);
	}

	public static List<JxTreeNode> getChildren(XMLAttribute parent) {
		List<JxTreeNode> result = new ArrayList<JxTreeNode>();

		Attribute[] children = parent.getChildren();

		if (children != null) {
			for (Attribute child : children) {
				XMLAttribute xattr = (XMLAttribute) child;
				JxTreeNode node = toJxTreeNode(xattr);
				if (node != null) {
					result.add(node);
				}
			}
		}

		// The sort key is the formatted title from dashCap, so children appear alphabetically by
		// displayed name.
		Collections.sort(result, new Comparator<JxTreeNode>() {

			@Override
			public int compare(JxTreeNode o1, JxTreeNode o2) {

				return o1.getAttribute("rawText").compareTo(o2.getAttribute("rawText"));
			}
		});

		return result;
	}

	public static JxTreeNode toJxTreeNodeDeep(XMLAttribute attr) {
		JxTreeNode result = toJxTreeNode(attr);

		if (result == null) {
			return result;
		}

		Attribute[] children = null;
		if (attr.isCollection() && attr.hasStarChild()) {// we are dumb here, this is for collection with "*" entity. serverside union handling is not implemented, and client side collection with multiple entities are not handled so
			children = attr.getChild("*").getChildren();
		} else {
			children = attr.getChildren();
		}

		if (children == null) {
			return result;
		}

		for (Attribute child : children) {
			XMLAttribute xattr = (XMLAttribute) child;

			// A child that converts to null is skipped along with its whole subtree, because the
			// recursion stops there.
			JxTreeNode node = toJxTreeNodeDeep(xattr);

			if (node != null) {
				result.appendChild(node);
			}
		}

		return result;
	}
	/**
	 * This is for loading a XMLAttribute as a TreeNode.
	 */
	public static JxTreeNode toJxTreeNode(XMLAttribute attr) {
			// Names containing "apply-group", or equal to "comment" or "undocumented", are hidden
			// from the tree.
			if (attr.getName().indexOf("apply-group") >= 0) {
				return null;
			}

			if ("comment".equals(attr.getName()) || "undocumented".equals(attr.getName())) {
				return null;
			}


			// rawText serves as both the displayed title and the sort key used by getChildren.
			String rawText = attr.getTitle();
			// just to be safe
			rawText = dashCap(rawText);

			String title = rawText;

			JxTreeNode treeNode = new JxTreeNode(title);
			

			treeNode.setAttribute("rawText", rawText);
			

			attr.getChildren();
			// A node is a leaf when the attribute has no children.
			boolean isLeaf = attr.size() == 0;
			treeNode.setIsLeaf(isLeaf);

			treeNode.setExpanded(false);

			String type = attr.getType();
			String displayType = getDisplayType(type, attr);
			treeNode.setToolTip("Type: " + displayType + "<p>");
			treeNode.setAttribute("dataType", displayType);
			boolean isKey = attr.isKeyField();
			setIcon(treeNode, displayType, isKey);
			
			// Title, type and icon have already been taken from the collection, but for a
			// single-child collection the schemaPath and loader path come from that child.
			if(attr.isCollection() && attr.size() == 1){
				attr = (XMLAttribute) attr.getChild(0); // set this up for setting for "*" schemaPaths
			}
			
			String schemaPath = attr.getPath().getPathAsXPathString().toString();
			if (schemaPath.startsWith("/template-")) {
				// Config pages are flagged; every other template node carries a dmiPath instead.
				if (TemplateSchemaInfo.isConfigPage(attr)) {
					treeNode.setAttribute("isConfigPage", "true");
				}

				if (!TemplateSchemaInfo.isConfigPage(attr)) {
					String dmiPath = TemplateSchemaInfo.getDmiPath(attr);
					treeNode.setAttribute("dmiPath", dmiPath);
				}
				// Example: "/template-x/a/b" gives indexOf 10 in "template-x/a/b", plus 1 is 11,
				// so the path becomes "/a/b". Without a second slash the position is 0 and the
				// path is kept.
				int secondSlashPos = schemaPath.substring(1).indexOf("/") + 1;
				if (secondSlashPos > 0) {
					schemaPath = schemaPath.substring(secondSlashPos);
				}
			}
			
			treeNode.setAttribute("schemaPath", schemaPath);

			// The loader is keyed by the full attribute path, including any template prefix, so
			// that expansion can resolve the attribute again through getChildren(String).
			treeNode.setTreeLoaderAction(JxSchemaTreeLoaderAction.class, attr.getPath().toString());
			
			if(attr.isUnion()){
				treeNode.setAttribute("allowDrag", "false");
			}
			

			return treeNode;
	}

	/**
	 * Collections and tables get the table icon even when they are keys. Otherwise a key field
	 * wins over its type, and unmatched types get no icon.
	 */
	private static void setIcon(JxTreeNode treeNode, String displayType, boolean isKey) {
		if ("collection".equals(displayType) || "table".equals(displayType)) {
			treeNode.setIcon("./images/schema_table_16x16.png");
		} else {
			if (isKey) {
				treeNode.setIcon("./images/schema_table_key.png");
			} else if ("integer".equals(displayType)) {
				treeNode.setIcon("./images/icon_ws_integer.png");
			} else if ("string".equals(displayType)) {
				treeNode.setIcon("./images/icon_ws_text_box.png");
			} else if ("set".equals(displayType)|| "container".equals(displayType)) {
				treeNode.setIcon("./images/schema_table_container_16x16.png");
			} else if ("choice".equals(displayType) || "enum".equals(displayType)) {
				treeNode.setIcon("./images/choice-symbol2.png");
			} else if ("boolean".equals(displayType)) {
				treeNode.setIcon("./images/icon_boolean-16x16.png");
			}
		}

	}

	/**
	 * Collections always show as "table" whatever their type. Otherwise long becomes integer,
	 * union becomes choice, empty becomes boolean and set becomes container; other types pass
	 * through unchanged.
	 */
	private static String getDisplayType(String type, XMLAttribute attr) {
		String displayType = type;
		if (attr.isCollection()) {
			return "table";
		}

		if ("long".equals(type)) {
			displayType = "integer";
		} else if ("union".equals(type)) {
			displayType = "choice";
		} else if ("empty".equals(type)) {
			displayType = "boolean";
		} else if ("union".equals(type)) {
			displayType = "choice";
		} else if ("set".equals(type)) {
			displayType = "container";
		}

		return displayType;

	}

	/**
	 * Example: "$max-retry_count" loses the "$", becomes "max retry count", then "Max retry
	 * count".
	 */
	private static String dashCap(String title) {
		if (title == null || title.length() == 0) {
			return title;
		}

		if ('$' == title.charAt(0)) {
			title = title.substring(1);
		}

		title = title.replace("-", " ");
		title = title.replace("_", " ");

		if (Character.isLowerCase(title.charAt(0))) {
			title = Character.toUpperCase(title.charAt(0)) + title.substring(1);
		}

		title = title.trim();

		return title;
	}
}
