/*
 * An abstract ProtocolEndPoint subtype that adds no members; IFD and IFL extend it.
 */
package net.jalnero.jmp.cems.resourceModel;

public abstract class Interface extends ProtocolEndPoint {

	private static final long serialVersionUID = 61;

}
