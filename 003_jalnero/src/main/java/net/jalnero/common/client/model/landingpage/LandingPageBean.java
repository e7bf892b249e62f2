package net.jalnero.common.client.model.landingpage;

/**
 * The data of a landing page with its tag filter and view selector besides the filters of the
 * north panel.
 */
public class LandingPageBean extends net.jalnero.common.client.model.ilp.LandingPageBean
{
	private static final long serialVersionUID = 1L;
	private String tags;
	private String viewSelector;

	public String getTags()
	{
		return tags;
	}

	public void setTags(String tags)
	{
		this.tags = tags;
	}

	public String getViewSelector()
	{
		return viewSelector;
	}

	public void setViewSelector(String viewSelector)
	{
		this.viewSelector = viewSelector;
	}
}
