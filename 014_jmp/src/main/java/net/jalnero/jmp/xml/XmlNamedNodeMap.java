/*
 * Ordered list of named nodes for one owner, searched by a linear scan. Plain-name lookups compare
 * node names and ignore namespaces. NS lookups compare local names, falling back to node names,
 * and need equal namespace URIs, where null matches only null. Setting an existing name replaces
 * that entry in place and returns the old node; a new name is appended.
 */
package net.jalnero.jmp.xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Named nodes (attributes, entities, notations) held in insertion order for an owner node.
 */
public class XmlNamedNodeMap implements NamedNodeMap {

	private XmlNode ownerNode;
	private List<Node> nodes = new ArrayList<Node>();

	public XmlNamedNodeMap(XmlNode ownerNode) {
		this.ownerNode = ownerNode;
	}

	public void setOwnerDocument(XmlDocument doc) {
		// Passes the document on to every held node so they follow their owner.
		for (Node n : nodes) {
			((XmlNode) n).setOwnerDocument(doc);
		}
	}

	/** A copy of this map, bound to the given owner, holding clones of the nodes. */
	public XmlNamedNodeMap cloneMap(XmlNode owner) {
		// Deep clones go into a fresh list, so later changes to either map's list do not affect
		// the other.
		XmlNamedNodeMap map = new XmlNamedNodeMap(owner);
		for (Node n : nodes) {
			map.nodes.add(n.cloneNode(true));
		}
		return map;
	}

	private int indexOf(String ns, String name, boolean byLocalName) {
		for (int i = 0; i < nodes.size(); i++) {
			Node n = nodes.get(i);
			String nName = byLocalName && n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
			String nNs = n.getNamespaceURI();
			// Example: with p:id held in namespace U, getNamedItemNS(U, "id") finds it by local
			// name, getNamedItemNS(null, "id") does not, and getNamedItem("id") misses because the
			// node name is "p:id".
			if (name.equals(nName) && (!byLocalName || (ns == null ? nNs == null : ns.equals(nNs)))) {
				return i;
			}
		}
		return -1;
	}

	private Node set(Node arg, int i) {
		if (i < 0) {
			nodes.add(arg);
			return null;
		}
		// List.set hands back the replaced node, which becomes the DOM return value.
		return nodes.set(i, arg);
	}

	private Node remove(int i) {
		if (i < 0) {
			// An absent name throws NOT_FOUND_ERR, as the DOM remove methods require.
			throw new DOMException(DOMException.NOT_FOUND_ERR, "no such node in " + ownerNode.getNodeName());
		}
		return nodes.remove(i);
	}

	@Override
	public Node getNamedItem(String name) {
		int i = indexOf(null, name, false);
		return i < 0 ? null : nodes.get(i);
	}

	@Override
	public Node setNamedItem(Node arg) throws DOMException {
		return set(arg, indexOf(null, arg.getNodeName(), false));
	}

	@Override
	public Node removeNamedItem(String name) throws DOMException {
		return remove(indexOf(null, name, false));
	}

	@Override
	public Node item(int index) {
		return index >= 0 && index < nodes.size() ? nodes.get(index) : null;
	}

	@Override
	public int getLength() {
		return nodes.size();
	}

	@Override
	public Node getNamedItemNS(String namespaceURI, String localName) {
		int i = indexOf(namespaceURI, localName, true);
		return i < 0 ? null : nodes.get(i);
	}

	@Override
	public Node setNamedItemNS(Node arg) throws DOMException {
		// Uses the same fallback as indexOf, so a node without a local name is keyed by its node
		// name.
		String name = arg.getLocalName() != null ? arg.getLocalName() : arg.getNodeName();
		return set(arg, indexOf(arg.getNamespaceURI(), name, true));
	}

	@Override
	public Node removeNamedItemNS(String namespaceURI, String localName) throws DOMException {
		return remove(indexOf(namespaceURI, localName, true));
	}
}
