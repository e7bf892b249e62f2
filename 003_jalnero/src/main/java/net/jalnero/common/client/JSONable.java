package net.jalnero.common.client;

/**
 * An object that writes itself as a JSON (JavaScript literal) value.
 */
public interface JSONable
{
	/**
	 * Must return one whole JSON value, as the type comment states.
	 */
	String toJSON();
}
