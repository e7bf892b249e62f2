/*
 * A RESTResource tied to one HTTP operation; RESTClassResource collects these into per-path lists
 * through putMethodResourceForPath.
 */
package net.jalnero.jmp.cmp.info;

import java.io.Serializable;

public class RESTMethodResource extends RESTResource implements Serializable{

	
    private static final long serialVersionUID = 1L;
    /**
     * Null until it is set, in which case toString prints operation::null.
     */
    private RESTOperation operation;

	/**
	 * @return the operation
	 */
	public RESTOperation getOperation() {
		return operation;
	}

	/**
	 * @param operation
	 *            the operation to set
	 */
	public void setOperation(RESTOperation operation) {
		this.operation = operation;
	}

	@Override
	public String toString() {
		return super.toString() + ",operation::" + operation;
	}

}
