package net.jalnero.common.client.model.grid;

/**
 * The kind of filter a grid column offers.
 */
public enum JxGridColumnFilterType
{
	/**
	 * These strings are the names the client matches; renaming one changes what the client
	 * receives.
	 */
	STRING("string"), LIST("list"), IP_LONG("iplong"), DATE_TIME("datetime"), INTEGER("integer");

	private final String name;

	JxGridColumnFilterType(String name)
	{
		this.name = name;
	}

	/** The client's name of the filter. */
	public String getName()
	{
		return name;
	}
}
