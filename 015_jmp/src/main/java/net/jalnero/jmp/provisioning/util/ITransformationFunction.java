/*
 * Declares a one-way conversion from F to T that throws no checked exception.
 */
package net.jalnero.jmp.provisioning.util;

public interface ITransformationFunction<F,T>{
	
	public T transform(F from);
}
