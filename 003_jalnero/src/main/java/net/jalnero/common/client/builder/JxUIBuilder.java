package net.jalnero.common.client.builder;

/**
 * A screen builder: the UI definition, its data and what happens on save and cancel.
 */
public interface JxUIBuilder
{
	String constructUI();

	String loadData();

	/**
	 * Receives the submitted data as text.
	 */
	void saveData(String data);

	void cancelData();
}
