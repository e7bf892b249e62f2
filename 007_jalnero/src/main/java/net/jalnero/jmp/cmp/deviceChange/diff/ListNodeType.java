package net.jalnero.jmp.cmp.deviceChange.diff;

/**
 * List node type
 *
 */
class ListNodeType extends NodeType {

    /**
     * Generated serial ver uid
     */
    private static final long serialVersionUID = -8618463110844683946L;

}
