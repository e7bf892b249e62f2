/*
 * Declares an ordered collection node of a context tree. Children can be looked up by record
 * identifier, by position or by name, and they can be inserted, appended, removed or relocated.
 * Because it extends ElementContextInterface, the path and name lookups also apply. Every mutating
 * method takes an extra modification-source object as its last argument.
 */
package net.jalnero.jmp.apps.bizlogic;

import java.util.Collection;

import net.jalnero.jmp.apps.datastorage.RecordIdentifier;

public interface CollectionContextInterface extends ElementContextInterface {

    ElementContextInterface getChild(RecordIdentifier arecId);

    ElementContextInterface getChild(int aIndex);

    ElementContextInterface getChildByName(String aName);

    Collection getChildren();

    int getEntryCount();

    void removeAllChildren(Object modificationSrcBandle);

    void removeChild(RecordIdentifier recId, Object modificationSrcBandle);

    void removeChild(ElementContextInterface c, Object modificationSrcBandle);

    void removeChildren(Collection c, Object modificationSrcBandle);

    void insertChild(ElementContextInterface c, int index, Object modificationSrcBandle);

    void insertChildren(Collection c, int index, Object modificationSrcBandle);

    void appendChild(ElementContextInterface c, Object modificationSrcBandle);

    void appendAllChildren(Collection c, Object modificationSrcBandle);

    int findChildIndex(ElementContextInterface c);

    /**
     * Moves a run of sizeToCopy children, starting at startPos, into another context.
     */
    void relocateChildren(ContextInterface target, int startPos, int sizeToCopy, Object modificationSrcBandle);

    Collection getCollectionReferences();
}
