/*
 * Node type for collection nodes, holding the key names that identify their entries.
 */
package net.jalnero.jmp.cmp.deviceChange.diff;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Collection node type
 *
 */
class CollectionNodeType extends NodeType {

    /**
     * Generated serial ver uid
     */
    private static final long serialVersionUID = -6713381275849591808L;

    private Set<String> keyNames = new HashSet<String>();

    /**
     * Constructor
     */
    public CollectionNodeType(String... keyNames) {
        this.keyNames.addAll(Arrays.asList(keyNames));
    }

    public CollectionNodeType(Set<String> keyNames) {
        // Keeps the caller's set itself rather than a copy, so later changes through either
        // reference are seen by both.
        this.keyNames = keyNames;
    }

    public Set<String> getKeyNames() {
        return keyNames;
    }
}
