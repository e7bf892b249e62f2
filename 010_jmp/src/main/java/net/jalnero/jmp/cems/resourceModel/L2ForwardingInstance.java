/*
 * An abstract Service subtype whose only constructor always passes 0 to Service.
 */
package net.jalnero.jmp.cems.resourceModel;

public abstract class L2ForwardingInstance extends Service {

	private static final long serialVersionUID = 51;

	public L2ForwardingInstance() {
		super(0);
	}

}
