package net.jalnero.common.client;

/**
 * Converts objects of type T to their text form and back.
 */
public interface JxExternalizer<T>
{
	String toString(T object);

	/**
	 * Reads text of the form toString writes.
	 */
	T fromString(String string);
}
