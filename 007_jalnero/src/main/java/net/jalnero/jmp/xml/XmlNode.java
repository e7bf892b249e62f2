/*
 * Exposes an ASMC node as a W3C DOM Node that also serves as its own child NodeList. Children form
 * a linked list: firstChild leads forward through nextSibling, and the first child's preSibling
 * points back to the last child. This back link makes getLastChild a single step, and the
 * FIRSTCHILD bit hides it from getPreviousSibling. ownerNode means the parent while the OWNED bit
 * is set and the owner document otherwise. insertBefore and removeChild also apply each change to
 * the ASMC tree, and getInstance picks the subclass from the ASMC node kind.
 */
package net.jalnero.jmp.xml;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.io.Writer;

import net.jalnero.jmp.apps.datastorage.data.ASMC;
import net.jalnero.jmp.apps.datastorage.data.StorageManager;
import net.jalnero.jmp.exception.JMPRuntimeException;

import org.apache.log4j.Logger;
import org.apache.xerces.util.XML11Char;
import org.apache.xerces.util.XMLChar;
import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.UserDataHandler;
import org.w3c.dom.bootstrap.DOMImplementationRegistry;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSOutput;
import org.w3c.dom.ls.LSSerializer;

public class XmlNode extends XmlContextAdapter implements Node, NodeList  {
	
	private static Logger logger = Logger.getLogger(XmlNode.class);
	/**
	 * Previous sibling, except on the first child, where it holds the last child of the same
	 * parent.
	 */
	private XmlNode preSibling;
	private XmlNode nextSibling;
	private XmlNode firstChild;
	/**
	 * Parent node when OWNED is set in flag; owner document when it is clear.
	 */
	private XmlNode ownerNode;
	private String localName;
	private String nodeName;
	private NamedNodeMap attributes;
	private ASMC node;
	/**
	 * Bit set that combines FIRSTCHILD (1) and OWNED (2).
	 */
	private short flag;
	private static final short FIRSTCHILD = 1;
	private static final short OWNED = 2; 
	/**
	 * These type codes lie outside the 1 to 12 range of the standard DOM node types, so they
	 * cannot clash with them.
	 */
	public static final short ELEMENTNS_NODE = 13;
	public static final short ATTRIBUTENS_NODE = 14;
	
	
	public XmlNode(ASMC context) {
		super(context);
		this.node = context;
	}
	
	
	public XmlNode(ASMC context, XmlDocument ownerNode) {
		super(context);
		this.ownerNode = ownerNode;
		this.node = context;
	}
	 
	
	
	/**
	 * Leaves node unset, so methods that read the ASMC node kind need it assigned before they are
	 * called.
	 */
	public XmlNode(XmlDocument ownerDoc) {
		this.ownerNode = ownerDoc;
	}
	
	/**
	 * True for eight of the standard kinds. CDATA, entity, entity-reference and notation kinds
	 * give false.
	 */
	public static boolean isXmlNode(short nodeType) {
		return 
		
		nodeType == Node.DOCUMENT_FRAGMENT_NODE ||
		nodeType == Node.DOCUMENT_NODE ||
		nodeType == Node.DOCUMENT_TYPE_NODE ||
		nodeType == Node.ELEMENT_NODE ||
		nodeType == Node.ATTRIBUTE_NODE ||
		nodeType == Node.TEXT_NODE || 
		nodeType == Node.COMMENT_NODE || 
		nodeType == Node.PROCESSING_INSTRUCTION_NODE;
	
	}
	
	/**
	 * Text and comment kinds both map to XmlText, and document and fragment kinds both map to
	 * XmlDocument. A null input, or a kind with no case, yields null.
	 */
	public static XmlNode getInstance(ASMC node) {
	
		XmlNode n = null;
		if(node == null) return null;
		switch(node.getNodeKind()) {
			case Node.ELEMENT_NODE:
				n =  new XmlElement(node);
				break;
				
			case Node.ATTRIBUTE_NODE:
				n =  new XmlAttr(node);
				break;
				
			case Node.PROCESSING_INSTRUCTION_NODE:
				n =  new XmlProcessingInstruction(node);
				break;
				
			case Node.TEXT_NODE:
			case Node.COMMENT_NODE:
				n =  new XmlText(node);
				break;
				
			case Node.DOCUMENT_NODE:
			case Node.DOCUMENT_FRAGMENT_NODE:
				n = new XmlDocument(node);
				break;
				
			case Node.DOCUMENT_TYPE_NODE:
				n = new XmlDocumentType(node);
				break;
			
			default:
				logger.error("XmlNode.getInstance(): Unsupported node type %s encountered");
				return null;
				
		}
		n.node = node;
		return n;
	
	}

	@Override
	public short getNodeType() {
		
		return node.getNodeKind();
	}
	
	@Override
	public void normalize() {	
	}
	

	@Override
	public boolean hasAttributes() {
		return false;
	}

	@Override
	public String getBaseURI() {
		return null;
	}

	@Override
	public short compareDocumentPosition(Node other) throws DOMException {
		return 0;
	}

	@Override
	public String getTextContent() throws DOMException {
		return null;
	}

	@Override
	public void setTextContent(String textContent) throws DOMException {
		
	}

	@Override
	public boolean isSameNode(Node other) {
		return false;
	}

	@Override
	public String lookupPrefix(String namespaceURI) {
		return null;
	}

	@Override
	public boolean isDefaultNamespace(String namespaceURI) {
		return false;
	}

	@Override
	public String lookupNamespaceURI(String prefix) {
		return null;
	}

	@Override
	public boolean isEqualNode(Node arg) {
		return false;
	}

	@Override
	public Object getFeature(String feature, String version) {
		return null;
	}

	@Override
	public Object setUserData(String key, Object data, UserDataHandler handler) {
		return null;
	}

	@Override
	public Object getUserData(String key) {
		return null;
	}

	@Override
	public boolean hasChildNodes() {
		// Reads only the linked child list, not the ASMC node.
		return firstChild != null;
	}

	@Override
	public String getLocalName() {
		//Local names are not supported; null is always returned.
		switch(node.getNodeKind()) {
		
		 	case Node.ELEMENT_NODE:
		 	case Node.ATTRIBUTE_NODE:
		 		node.getName();
		 		break;
		 	case Node.TEXT_NODE:
		 	case Node.PROCESSING_INSTRUCTION_NODE:
		 	case Node.COMMENT_NODE:
		 	case Node.DOCUMENT_NODE:
		 		return null;
		 	default:
		 		return null;	 		
		}
		return null;
	}

	@Override
	public String getNamespaceURI() {
		//Namespaces are not supported, hence always returning null
		return null;
	}

	/**
	 * Element and attribute names come from the nodeName field set through setNodeName, not from
	 * the ASMC node. Kinds without a case, such as processing instructions, report "#unknown".
	 */
	@Override
	public String getNodeName() {
		switch(node.getNodeKind()) {
		
		 case Node.DOCUMENT_NODE:
			 return "#document";
		 case Node.ELEMENT_NODE:
			 return nodeName;
		 case Node.ATTRIBUTE_NODE:
			 return nodeName;
		 case Node.TEXT_NODE:
			  return "#text";
		 case Node.COMMENT_NODE:
			 return "#comment";
		default:
		 	return "#unknown";	 		
		}
	}
	
	public void setNodeName(String name) {
		this.nodeName = name;
	}
	
	@Override
	public String getNodeValue() throws DOMException {
		//The ASMC node's name is used as the value
		return node.getName();
	}

	@Override
	public String getPrefix() {
		// Namespaces are not supported, return null for now
		return null;
	}

	@Override
	public void setNodeValue(String nv) throws DOMException {
		// Both setters always throw UnsupportedOperationException through disallowUpdate.
		disallowUpdate();
	}

	@Override
	public void setPrefix(String prefix) throws DOMException {
		disallowUpdate();
	}

	@Override
	public Document getOwnerDocument() {
		// An owned node asks its parent, recursing up until it reaches a node whose ownerNode is
		// the document itself.
		if(isOwned()) {
			return ownerNode.getOwnerDocument();
		} else {
			return (Document) ownerNode;
		}
	}
	
	/**
	 * Only an unowned node accepts the document. Children added through insertBefore are owned, so
	 * they return at once and reach the document through this node instead.
	 */
	public void setOwnerDocument(XmlDocument doc) {
		if(isOwned()) {
			return;
		}
		ownerNode = doc;
		for(XmlNode child = firstChild; child!=null; child = child.nextSibling) {
			child.setOwnerDocument(doc);
		}
	}
	

	@Override
	public NamedNodeMap getAttributes() {
		//ELEMENT nodes have attributes.
        if(node.getNodeKind() == Node.ELEMENT_NODE) {
        	// A new map is created on every call. Nodes of any other kind return null.
        	return new XmlNamedNodeMap(this);
        }
        return null;

	}

	@Override
	public Node getFirstChild() {
		return firstChild;
	}

	@Override
	public Node getLastChild() {
		// One step through the back link, with no walk along the list.
		return firstChild == null ? null : firstChild.preSibling;
	}

	/**
	 * The previous-sibling getter returns null while the first-child flag is set, so the first
	 * child reports no previous sibling.
	 */
	@Override
	public Node getNextSibling() {
		return nextSibling;
	}

	@Override
	public Node getPreviousSibling() {
		return isFirstChild() ? null : preSibling;
	}

	@Override
	public Node cloneNode(boolean deep) {
		XmlNode newnode;
		try {
			// Object.clone gives a shallow copy that shares the ASMC node and the attribute map,
			// so all list links and flags are reset next.
			newnode = (XmlNode)clone();
		} catch (CloneNotSupportedException e) {
		
			e.printStackTrace();
			throw new JMPRuntimeException("**Internal Error**"+e);
		}
		// The copy starts unowned, so ownerNode must hold the document for getOwnerDocument to
		// work.
		newnode.ownerNode = this.ownerDocument();
		newnode.firstChild = null;
		newnode.preSibling = null;
		newnode.nextSibling = null;
		newnode.isFirstChild(false);
		newnode.isOwned(false);
		if(deep) {
			for(XmlNode child = this.firstChild; child != null; child = child.nextSibling) {
				// Children are added through appendChild, so the copy's links, flags and ownership
				// are set up the same way as any insert.
				newnode.appendChild(child.cloneNode(true));
			}
		}
		return newnode;
		
	}

	@Override
	public NodeList getChildNodes() {
		// The returned list is live: getLength and item walk the current children on each call.
		return this;
	}

	@Override
	public boolean isSupported(String feature, String version) {
		return false;
	}

	@Override
	public Node appendChild(Node newChild) throws DOMException {
		return insertBefore(newChild, null);
	}

	@Override
	public Node removeChild(Node oldChild) throws DOMException {
		// oldChild must be an owned child of this node, because its ASMC parent is reached through
		// getParentNode.
		XmlNode oldNode = (XmlNode)oldChild;
		ASMC asmcNode = oldNode.getASMCNode();
		ASMC asmcParentNode = ((XmlNode)oldNode.getParentNode()).getASMCNode();
		// Removing the head: the next child becomes first and inherits the back link. With A,B,C,
		// removing A makes B first, with B.preSibling = C.
		if(firstChild == oldNode) {
			firstChild = oldNode.nextSibling;
			oldNode.isFirstChild(false);
			if(firstChild != null) {
				firstChild.isFirstChild(true);
				firstChild.preSibling = oldNode.preSibling;
			}
		} else {
			XmlNode next = oldNode.nextSibling;
			XmlNode prev = oldNode.preSibling;
			prev.nextSibling = next;
			if(next != null) {
				next.preSibling = prev;
			} else {
				// The removed node was the last child, so the first child's back link moves to its
				// predecessor. With A,B,C, removing C sets B.nextSibling to null and A.preSibling
				// to B.
				firstChild.preSibling = prev;
			} 
		}
		asmcParentNode.removeChild(asmcNode,null);
		oldNode.preSibling = null;
		oldNode.nextSibling = null;
		// The detached node is left with no parent and no document.
		oldNode.ownerNode = null;
		oldNode.isOwned(false);

		return oldNode;

	}

	@Override
	public Node insertBefore(Node newChild, Node refChild) throws DOMException {
		XmlNode newNode = (XmlNode)newChild;
		XmlNode refNode = (XmlNode)refChild;
		// Inserting a node before itself removes it and reinserts it ahead of its old next
		// sibling, so its position stays the same.
		if(newChild == refChild) {
			refChild = refChild.getNextSibling();
			removeChild(newChild);
			insertBefore(newChild, refChild);
			return newChild;
		}
		
		// The ASMC append uses this node as the parent and happens after the insert-before-itself
		// case is handled, so it runs once per insert.
		ASMC parent = this.getASMCNode();
		// StorageManager parents get their own appendChild call. A node without an ASMC node skips
		// mirroring entirely.
		if(parent instanceof StorageManager)
			((StorageManager)parent).appendChild(newNode.getASMCNode(), null);
		else if (parent != null)
		  parent.appendChild(newNode.getASMCNode(), null);
		
		if(this.firstChild == null) {
			this.firstChild = newNode;
			// Marks the new node as the first child.
			newNode.isFirstChild(true);
			// A sole child points back to itself, since it is both first and last.
			newNode.preSibling = newNode;
		} else if(refChild == null) {
			// Append: the old last child is found through the head's back link, and the head's
			// back link then moves to the new node.
			XmlNode lastChild = this.firstChild.preSibling;
			lastChild.nextSibling = newNode;
			newNode.preSibling = lastChild;
			this.firstChild.preSibling = newNode;
		} else if(refChild == this.firstChild) {
			// The new head takes over both the FIRSTCHILD bit and the back link to the last child.
			this.firstChild.isFirstChild(false);
			newNode.nextSibling = this.firstChild;
			newNode.preSibling = this.firstChild.preSibling;
			this.firstChild.preSibling = newNode;
			this.firstChild = newNode;
			newNode.isFirstChild(true);
		} else {
			// refNode is a non-first child of this node here, so its preSibling is a real previous
			// sibling.
			XmlNode prev = refNode.preSibling;
			newNode.nextSibling = refNode;
			prev.nextSibling = newNode;
			refNode.preSibling = newNode;
			newNode.preSibling = prev;
		}
		newNode.ownerNode = this;
		newNode.isOwned(true);
		return newNode;
	}
	
	public  boolean isFirstChild() {
		return (flag & FIRSTCHILD) != 0 ;
	}
	
	public void isFirstChild(boolean value) {
		// Sets or clears only the FIRSTCHILD bit, leaving OWNED untouched.
		flag = (value ? (flag |= FIRSTCHILD) : (flag &=~FIRSTCHILD));
	}
	
	

	@Override
	public Node replaceChild(Node newChild, Node oldChild) throws DOMException {
		// The new node goes in before the old one, and then the old one is removed. When both are
		// the same node, the self-insert case keeps it in place and nothing is removed. The old
		// child is returned either way.
		insertBefore(newChild, oldChild);
		if(newChild != oldChild) {
			removeChild(oldChild);
		}
		return oldChild;
	}
	
	

	@Override
	public Node getParentNode() {
		
		return isOwned() ? ownerNode : null;
	}
	
	@Override
	public int getLength() {
		if(firstChild == null) {
			return 0;
		} else if(firstChild == lastChild()) {
			return 1;
		} 
		int l = 0;
		for(XmlNode n = firstChild; n != null; n = n.nextSibling) {
				l++;
		}
		return l;
	}

	protected ASMC getASMCNode() {
		
		return node;
	}
	private XmlNode lastChild() {
		return firstChild.preSibling;
	}
	
	@Override
	public Node item(int index) {
		if(firstChild == null) {
			return null;
		}
		// With one child, only index 0 returns it. Otherwise a negative index returns null, and an
		// index past the end runs off the list and returns null. Index 1 of A,B,C walks one step
		// and returns B.
		if(firstChild == lastChild()) {
			return index == 0 ? firstChild : null;
		} else if(index < 0) {
			return null;
		}
		XmlNode n = firstChild;
		int i = 0;
		while(i < index && n != null) {
			n = n.nextSibling;
			i++;
		}
		return n;
	}
	
	public static final boolean isXMLName(String s,
			boolean xml11Version) {

		// A null name is never valid. Otherwise Xerces checks the name against XML 1.0 or XML 1.1
		// rules, depending on the flag.
		if (s == null) {
			return false;
		}
		if (!xml11Version) {
			return XMLChar.isValidName(s);
		} else {
			return XML11Char.isXML11ValidName(s);
		}
	}

	protected static void disallowUpdate() {
			throw new UnsupportedOperationException("The xml DOM can't be updated");
		}



public boolean getErrorChecking() {
	// Delegates to the node found by ownerDocument.
	return ownerDocument().getErrorChecking();
}



public XmlNode ownerDocument() {
	// Climbs through owned parents until it reaches an unowned node, then returns that node's
	// ownerNode.
	if(isOwned()) {
		return ownerNode.ownerDocument();
	}
	return ownerNode;
	
}

public boolean isOwned() {
	return (flag & OWNED) !=0;
}

public void isOwned(boolean value) {
	flag = (value ? (flag |= OWNED) : (flag &=~OWNED));
}
	
/**
 * Serializes this node to standard output through a DOM Level 3 Load and Save serializer.
 */
public void print() {

        // Setting this system property is process-wide, so it affects every later
        // DOMImplementationRegistry lookup in the JVM.
        try {
            //Get a DOMImplementation object
            System.setProperty(DOMImplementationRegistry.PROPERTY, 
                   "org.apache.xerces.dom.DOMImplementationSourceImpl");

            // Get registry
            DOMImplementationRegistry registry =

                DOMImplementationRegistry.newInstance();

            // Get the Level 3 Load and Save implementation
            DOMImplementation impl = registry.getDOMImplementation("XML 1.0 LS");

            // With no LS implementation available, a message goes to standard error and nothing is
            // written.
            if (impl == null) {
                System.err.println("Oops! Couln't find DOM3 implementation");
                return;
            }
                //Cast the implementation to the DOM3 LS
                DOMImplementationLS implls = (DOMImplementationLS)impl;
                // Now that we have the DOMImplementation object,
                LSSerializer serializer = implls.createLSSerializer();
                LSOutput output = implls.createLSOutput();
                //Choose a Writer for output
                Writer out = new BufferedWriter(new OutputStreamWriter(System.out));
                output.setCharacterStream(out);
                //Write this node to standard output
                serializer.write(this, output);
            } catch (Exception e) {
                // Any failure during lookup or serialization is only printed to standard error and
                // is not rethrown.
                System.err.println(e);
            }    
        
    }
   
}
