/*
 * Extends an element context with an ordered list of child contexts that can be looked up by
 * RecordIdentifier, position or name, and inserted, appended, moved or removed. Every mutating
 * method takes an opaque context object, and getChildren, appendChild, appendAllChildren and
 * getEntryCount repeat ElementContextInterface signatures, so one implementation serves both
 * interfaces.
 */
package net.jalnero.jmp.apps.bizlogic;

import java.util.Collection;

public interface CollectionContextInterface extends ElementContextInterface {

    public Collection<ElementContextInterface> getChildren();

    public ElementContextInterface getChild(net.jalnero.jmp.apps.datastorage.RecordIdentifier recordId);

    public ElementContextInterface getChild(int index);

    public ElementContextInterface getChildByName(String name);

    public void removeAllChildren(java.lang.Object context);

    public int getEntryCount();

    public void removeChild(net.jalnero.jmp.apps.datastorage.RecordIdentifier recordId, java.lang.Object context);

    public void removeChild(ElementContextInterface child, java.lang.Object context);

    public void removeChildren(Collection childrenToRemove, java.lang.Object context);

    public void insertChild(ElementContextInterface child, int index, java.lang.Object context);

    public void insertChildren(Collection child, int index, java.lang.Object context);

    public void appendChild(ElementContextInterface child, java.lang.Object context);

    public void appendAllChildren(Collection child, java.lang.Object context);

    /**
     * The parameter named context is the child whose position is sought.
     */
    public int findChildIndex(ElementContextInterface context);

    public void relocateChildren(ContextInterface source, int fromIndex, int toIndex, java.lang.Object context);

    public Collection getCollectionReferences();

}
