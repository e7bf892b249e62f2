/*
 * Subtype of NMAResponseException whose three constructors pass their arguments straight to the
 * matching superclass constructors.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

public class NMALockBusyException extends NMAResponseException {
	
    public NMALockBusyException() {
        super();
    }

    public NMALockBusyException(String msg) {
        super(msg);
    }

    public NMALockBusyException(String msg, Object[] myArgs) {
        super(msg, myArgs);
    }
}
