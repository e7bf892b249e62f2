package net.jalnero.common.client.model.form;

/**
 * A multi-line text field; with a URL its text is loaded from that action.
 */
public class JxTextAreaUIModel extends JxTextFieldUIModel
{
	private static final long serialVersionUID = 1L;

	public JxTextAreaUIModel(String name, String fieldLabel)
	{
		super(name, fieldLabel);
		setXType("jxtextarea");
	}

	public JxTextAreaUIModel(String name, String fieldLabel, String url)
	{
		this(name, fieldLabel);
		// Only this form sets a URL; the two-argument form loads no text.
		setHttpProxyUrl(url);
	}
}
