package net.jalnero.jmp.cmp.deviceChange.diff;

/**

@brief Node type for a union

 */


class UnionNodeType extends NodeType
{

	private static final long serialVersionUID = 8838555492730078670L;

	/**
	 * Adds nothing to NodeType; it exists only as a distinct type.
	 */
	public UnionNodeType()
    {
		super();
	}

}
