package net.jalnero.common.client.model;

/**
 * A filter widget of the given client type; handlerXtype names the widget that applies the filter.
 */
public class JxFilterUIModel extends JxUIModel
{
	private static final long serialVersionUID = 1L;

	public JxFilterUIModel(String name, String xtype, String handlerXtype)
	{
		super(name, xtype);
		putStringProperty("handlerXtype", handlerXtype);
	}
}
