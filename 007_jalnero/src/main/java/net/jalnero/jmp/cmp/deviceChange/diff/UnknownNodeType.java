/*
 * Subclass of NodeType that adds nothing beyond its own serialization version id.
 */
package net.jalnero.jmp.cmp.deviceChange.diff;

class UnknownNodeType extends NodeType
{
    private static final long serialVersionUID = 4569463537822642077L;
    public UnknownNodeType()
	{
	}
}
