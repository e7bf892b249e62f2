package net.jalnero.common.client.model;

import java.io.Serializable;

/**
 * The data of a radio group that switches the cards of a panel: the value of the selected choice.
 */
public class RadioCardBean implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Null until set; it holds the value of the selected radio choice, which names the card to
	 * show.
	 */
	private String selectedChoice;

	public String getSelectedChoice()
	{
		return selectedChoice;
	}

	public void setSelectedChoice(String selectedChoice)
	{
		this.selectedChoice = selectedChoice;
	}
}
