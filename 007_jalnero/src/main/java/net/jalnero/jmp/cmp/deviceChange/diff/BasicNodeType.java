package net.jalnero.jmp.cmp.deviceChange.diff;

/**
 * Basic node type
 *
 */
class BasicNodeType extends NodeType {

    /**
     * Generated serial ver uid
     */
    private static final long serialVersionUID = -1198217227095818445L;

}
