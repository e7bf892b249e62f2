/*
 * An abstract Service subtype whose constructors forward to Service's no-argument or int
 * constructor.
 */
package net.jalnero.jmp.cems.resourceModel;

public abstract class L3ForwardingInstance extends Service {

	private static final long serialVersionUID = 51;

	public L3ForwardingInstance() {
		super();
	}

	public L3ForwardingInstance(int id) {
		super(id);
	}

}
