package net.jalnero.common.client.action.landingpage;

/**
 * A saved filter offered in a landing page combo: its text, code, type (its list, or "category"
 * for a header) and whether it is a favorite ("true"/"false").
 */
public class FilterComboBean extends SearchComboBean
{
	private String favorite;

	public FilterComboBean()
	{
	}

	public FilterComboBean(String text, String code, String type, String favorite)
	{
		super(text, code, type);
		this.favorite = favorite;
	}

	/**
	 * Accessors are lower case after "get"/"set" as they stand; the rows are written through the
	 * getters.
	 */
	public String getfavorite()
	{
		return favorite;
	}

	public void setfavorite(String favorite)
	{
		this.favorite = favorite;
	}
}
