/*
 * Contract for validators that check an intercepted call's invocation context.
 */
package net.jalnero.jmp.cmp.validation;

import javax.interceptor.InvocationContext;

public interface ValidationInterface {

	public void validate(InvocationContext ic) throws ValidationExceptions;
	
}
