package net.jalnero.common.client.model.form;

import net.jalnero.common.client.action.JxActionProxy;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;

/**
 * A button; a click sends the button's event (its name) to the action its URL names, and the
 * answer may lead to a next step.
 */
public class JxButtonUIModel extends JxUIModel
{
	private static final long serialVersionUID = 1L;

	public JxButtonUIModel(String name, String text, String url)
	{
		super(name, "jxbutton");
		putStringProperty("text", text);
		// A null url leaves the button without an action URL, so the client handles the click.
		setHttpProxyUrl(url);
	}

	/** A button whose click is handled by the client (no action URL). */
	public JxButtonUIModel(String name)
	{
		this(name, null, null);
	}

	public JxButtonUIModel(String name, String text)
	{
		this(name, text, null);
	}

	/** A button running the proxy's action, with the proxy's settings. */
	public JxButtonUIModel(JxActionProxy proxy)
	{
		// The button takes the name of the proxy's definition, so the event it sends is that name.
		super(proxy.getUIModelDef().getName(), "jxbutton");
		// Every property of the proxy's definition is copied, after the xtype was set.
		for (JxUIModelProperty property : proxy.getUIModelDef().getAllProperties().values())
			putProperty(property);
	}

	/** The look of the button: "blue", "cancel", "next", ... */
	public void setStyleButton(String style)
	{
		putStringProperty("styleButton", style);
	}

	/** The look of the button with the CSS class of its icon. */
	public void setStyleButton(String style, String iconCls)
	{
		// Sets both the style and the icon class. The one-argument form leaves iconCls untouched.
		setStyleButton(style);
		putStringProperty("iconCls", iconCls);
	}

	/** The action shown after this button's action succeeded. */
	public void setNextStepURL(String url)
	{
		putStringProperty("nextStepURL", url);
	}

	/** Whether a double click on a row of the button's grid runs this button. */
	public void setDefaultAction(boolean defaultAction)
	{
		putBooleanProperty("defaultAction", defaultAction);
	}

	/** Whether the form is validated on the client before the button's event is sent. */
	public void setClientValidation(boolean clientValidation)
	{
		putBooleanProperty("clientValidation", clientValidation);
	}
}
