/*
 * Declares a two-way conversion between F and T, where only the forward direction may throw
 * JMPException.
 */
package net.jalnero.jmp.provisioning.util;

import net.jalnero.jmp.exception.JMPException;

public interface IBidirectionalTransformationFunction<F,T>{

	public T transformTo(F from) throws JMPException;

	public F transformFrom(T to);
}
