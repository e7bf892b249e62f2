package net.jalnero.common.client;

/**
 * Constants shared by the Jx servlets; the servlet base class implements it so that its
 * subclasses see them unqualified.
 */
public interface JxConstants
{
	/**
	 * Changing a value changes the text of every schema path that uses it.
	 */
	String SCHEMA_ROOT_MARKER = "$";
	String SCHEMA_PATH_SEPARATOR = "_";
	String COLLECTION_CHILD_MARKER = "0";
}
