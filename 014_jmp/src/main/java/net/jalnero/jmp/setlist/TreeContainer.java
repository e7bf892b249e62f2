package net.jalnero.jmp.setlist;

/**
 * A node that can be kept in a tree.
 *
 */

public interface TreeContainer {

    /** leaves return false **/
    boolean hasChildren();

    /**
     * Return true if the values of this TreeContainer match the ones in other.
     */
    boolean valuesMatch(TreeContainer other);

    /**
     * The keys of this container.
     */
    KeyHolder[] getKeys();

    /** value to display in the UI **/
    String toString();

    /** Get the value stored at the given key. **/
    Object getValue(Object key);

    /**
     * Get key displayed value from a key
     */
    String getNiceKey(String key);

    String getString(String key);
}
