package net.jalnero.jmp.apps.bizlogic;

import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.attr.ObjectIdentifier;
import net.jalnero.jmp.setlist.SetList;

/**
 * A node of a context tree representing some model data.
 * <p>
 * All contexts have in common that they are an attribute, have a name, represent some
 * model data, live in a tree, and can be informed of changes to the model data.
 * What varies from tree to tree includes the type of attributes it can contain, how it
 * validates its children, and the tree structure.
 * @see net.jalnero.jmp.setlist.SetList
 */
public interface ContextInterface {
    /**
     * This is a marker value for a context that has no initialized value.
     */
    public static final String UNINITIALIZE_VALUE = "<<UNINITIALIZE>>";
    /**
     * Passing this object as the modification source handle marks a change that should raise no
     * notification. The same instance is shared by all callers.
     */
    public static final Object NO_NOTIFICATION_MODIFIER = createNoNotificationModifier();

    public static Object createNoNotificationModifier(){
        return "<<NO>>";
    }

    // Maintenance and manipulation
    public String getName();

    /**
     * modificationSrcHandle identifies the origin of a change so that listeners can tell where it
     * came from. See NO_NOTIFICATION_MODIFIER.
     */
    public void setName(String aName, Object modificationSrcHandle);

    public void copy(ContextInterface c, Object modificationSrcHandle);

    // Life Cycle
    public boolean isInitialized();

    /**
     * This pairs with uninitializeContext, and isInitialized reports the state between the two
     * calls.
     */
    public void initializeContext(Object aRefrence);

    public void uninitializeContext(Object modificationSrcHandle);

    /**
     * removeFromParent decides whether the context is also detached from its parent collection.
     */
    public void uninitializeContext( Object aRef, boolean removeFromParent );

    public Attribute getAttr();

    // This path represents the name of the object.  For strutted contexts the name of the attribute is used
    public AttrPath getContextPath();

    /**
     * This is the position of this context within its parent collection.
     */
    public int getIndexInCollection();
    // Bad, need to keep for reporting issues and clearing issues for a specific context in the tree

    public ObjectIdentifier getObjectIdentifier();

    // Should return itself if it represents the wysiwyg version, and the reference if it represents the wysiwog
    public ContextInterface getReferenceContextInterface();

    /**
     * This is the identifier of the context returned by getReferenceContextInterface.
     */
    public ObjectIdentifier getReferenceObjectIdentifier();

    public SetList toSetList();
}
