/*
 * Describes one node of a tree of attribute data: a node has an Attribute, a parent, an AttrPath,
 * children and string properties, and can be written as XML. Children are reached by AttrPath,
 * attribute or record id, or index through getChild and findChild, and made through
 * createChildContext with a RecordIdentifier. CollectionContextInterface adds list operations, and
 * ObjectLevelEntry adds device details.
 */
package net.jalnero.jmp.apps.bizlogic;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.setlist.SetList;

public interface ElementContextInterface extends ContextInterface {

	/**
	 * Checks if this shared context is a secret field or not. 
	 * @return true if this is a secret field (password, encrypted data etc.)
	 */
	public boolean isSecretType();
	
    public ElementContextInterface getChild(AttrPath path);

    public ElementContextInterface getChild(String attrOrRecordId);

    /**
     * Same signature as CollectionContextInterface.getChild(int), so a collection implements both
     * with one method.
     */
    public ElementContextInterface getChild(final int i);

    public ElementContextInterface findChild(AttrPath path);

    public ElementContextInterface findChild(String attr);

    /**
     * Properties are string pairs keyed by string; hasProperties, propertyKeys and removeProperty
     * work on the same keys.
     */
    public void setProperty(String key, String val);

    public String getProperty(String key);

    public Attribute getAttr();

    public ObjectLevelEntry getObjectLevelContext();

    public int getEntryCount();

    public String getValueAsString(String extensionName);

    public ElementContextInterface getParent();

    public AttrPath getContextPath();

    /**
     * Takes the same opaque context object as the mutators of CollectionContextInterface.
     */
    public void appendChild(ElementContextInterface child, java.lang.Object context);

    public boolean isCollection();

    /**
     * Returns the XML as a string; the overload below writes it to a pretty-print writer instead.
     */
    public String toXml();

    /**
     * Getter method to understand if this is a union.
     */
    public boolean isUnion();

    public void toXml(net.jalnero.jmp.apps.datastorage.data.XmlPrettyPrintWriter writer);

    public void merge(ElementContextInterface source, java.lang.Object context, net.jalnero.jmp.apps.utils.ASMCListLookupHelper lookupHelper);

    public boolean isNotRemoveIfEmpty();

    public void removeProperty(String key);

    public ElementContextInterface findChildContext(AttrPath path, boolean force);

    public void setAttribute(String attribute);

    public ElementContextInterface getFirstOutputableNode();

    public net.jalnero.jmp.apps.datastorage.RecordIdentifier createChildRecordKeyIdentifier(String recordKey);

    public void setNodeKind(short value);

    public ElementContextInterface createChildContext(Attribute attr, net.jalnero.jmp.apps.datastorage.RecordIdentifier recordId, SetList setList, boolean isNew);

    public void setChangeState(byte newState, boolean denormalize);

    public Collection<ElementContextInterface> getChildren();

    public void addChildContextSimple(ElementContextInterface alistElem);

    public boolean hasUnkeyTag();

    public boolean hasProperties();

    public Enumeration propertyKeys();

    public Iterator<ElementContextInterface> iterator();

    public void appendAllChildren(Collection child, java.lang.Object context);

	public boolean isXmlAttribute();

	public String getAttribute();

}
