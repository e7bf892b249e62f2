package net.jalnero.common.client.action.landingpage;

import net.jalnero.common.client.action.componentDataLoadAction.ComboBean;

/**
 * A search hint of a landing page search box: its text, value (code) and type (a hint or a
 * category header).
 */
public class SearchComboBean extends ComboBean
{
	private String type;

	public SearchComboBean()
	{
	}

	public SearchComboBean(String text, String code, String type)
	{
		super(text, code);
		this.type = type;
	}

	public String gettype()
	{
		return type;
	}

	public void settype(String type)
	{
		this.type = type;
	}

	/**
	 * setText, setCode and setType do the same as settext, setcode and settype; both spellings are
	 * kept side by side.
	 */
	public void setText(String text)
	{
		settext(text);
	}

	public void setCode(String code)
	{
		setcode(code);
	}

	public void setType(String type)
	{
		this.type = type;
	}
}
