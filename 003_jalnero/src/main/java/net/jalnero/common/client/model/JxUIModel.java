package net.jalnero.common.client.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelDefJSONExternalizer;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;

/**
 * Base of the UI model classes: a widget of the client, built on its JxUIModelDef (which it
 * creates) and configured through the definition's properties; "xtype" names the client widget.
 */
public class JxUIModel implements Serializable
{
	private static final long serialVersionUID = 1L;
	public static final String XTYPE = "xtype";
	public static final String URL = "url";

	private final JxUIModelDef uiModelDef;
	private Collection<JxUIModelProperty> associations;

	/** A root widget of the given client type. */
	public JxUIModel(String name, String xtype)
	{
		this(name, xtype, false, null);
	}

	/** A widget whose definition is a collection (isCollection) created under the given parent definition. */
	protected JxUIModel(String name, String xtype, boolean isCollection, JxUIModelDef parentDef)
	{
		uiModelDef = JxUIModelDef.createChild(name, isCollection, parentDef);
		if (xtype != null)
			setXType(xtype);
	}

	public JxUIModelDef getUIModelDef()
	{
		return uiModelDef;
	}

	/** Appends the child widget's definition to this one's children, unless it is already there; returns this widget. */
	public JxUIModel addChild(JxUIModel child)
	{
		if (child.getUIModelDef().getDirectParent() != uiModelDef)
			uiModelDef.addChild(child.getUIModelDef());
		return this;
	}

	public String getXType()
	{
		return getStringProperty(XTYPE);
	}

	public void setXType(String xtype)
	{
		putStringProperty(XTYPE, xtype);
	}

	/** The URL the widget loads its data from. */
	public void setHttpProxyUrl(String url)
	{
		putStringProperty(URL, url);
	}

	public void setDisabled(boolean disabled)
	{
		putBooleanProperty("disabled", disabled);
	}

	public void putProperty(JxUIModelProperty property)
	{
		uiModelDef.putProperty(property);
	}

	public void putStringProperty(String key, String value)
	{
		uiModelDef.putStringProperty(key, value);
	}

	public void putUnquotedStringProperty(String key, String value)
	{
		uiModelDef.putUnquotedStringProperty(key, value);
	}

	public void putBooleanProperty(String key, Boolean value)
	{
		uiModelDef.putBooleanProperty(key, value);
	}

	public void putNumberProperty(String key, Number value)
	{
		uiModelDef.putNumberProperty(key, value);
	}

	public String getStringProperty(String key)
	{
		return uiModelDef.getStringProperty(key);
	}

	public boolean getBooleanProperty(String key)
	{
		return uiModelDef.getBooleanProperty(key);
	}

	public void putBindingProperty(Class<?> bindingClass)
	{
		uiModelDef.putBindingProperty(bindingClass);
	}

	public void turnOnProperty(String key)
	{
		putBooleanProperty(key, true);
	}

	/** Whether the client validates the field before a submit. */
	public void setValidate(boolean validate)
	{
		uiModelDef.setValidate(validate);
	}

	/** The client validation type of the field. */
	public void setVType(String vtype)
	{
		putStringProperty("vtype", vtype);
	}

	/** The value a condition of an association compares with. */
	public static JxUIModelProperty createConditionValueProperty(Object value)
	{
		if (value instanceof Boolean)
			return JxUIModelProperty.createBooleanProperty("value", (Boolean) value, null, false);
		if (value instanceof Number)
			return JxUIModelProperty.createNumericProperty("value", (Number) value, null, false);
		return JxUIModelProperty.createStringProperty("value", value == null ? "" : value.toString(), null, false);
	}

	/** When the source fires the event, this widget's method is called if the condition holds. */
	public void setAssociation(JxUIModel source, String event, String method, String condition, Object args)
	{
		setAssociation(source, null, event, method, condition, args);
	}

	/**
	 * An association, written into "associations": the source (its schema path), the getter of the
	 * source's part that fires the event (e.g. getStore), the event, this widget's method, the
	 * condition and its arguments: a value property, or an array of value properties and
	 * method chains (arrays of "method" properties) read from the source.
	 */
	public void setAssociation(JxUIModel source, String getter, String event, String method, String condition, Object args)
	{
		Map<String, JxUIModelProperty> assoc = new LinkedHashMap<String, JxUIModelProperty>();
		assoc.put("source", JxUIModelProperty.createUIModelDefProperty("source", source.getUIModelDef(), false, null, false));
		if (getter != null)
			assoc.put("getter", JxUIModelProperty.createStringProperty("getter", getter, null, false));
		assoc.put("event", JxUIModelProperty.createStringProperty("event", event, null, false));
		assoc.put("method", JxUIModelProperty.createStringProperty("method", method, null, false));
		assoc.put("condition", JxUIModelProperty.createStringProperty("condition", condition, null, false));
		Collection<JxUIModelProperty> argList = new ArrayList<JxUIModelProperty>();
		for (Object arg : args instanceof Object[] ? (Object[]) args : new Object[] { args })
		{
			if (arg instanceof JxUIModelProperty[])
			{
				Collection<JxUIModelProperty> chain = new ArrayList<JxUIModelProperty>();
				for (JxUIModelProperty call : (JxUIModelProperty[]) arg)
				{
					Map<String, JxUIModelProperty> m = new LinkedHashMap<String, JxUIModelProperty>();
					m.put(call.getKey(), call);
					chain.add(JxUIModelProperty.createMapProperty(call.getKey(), m, null, false));
				}
				argList.add(JxUIModelProperty.createCollectionProperty("chain", chain, null, false));
			}
			else if (arg instanceof JxUIModelProperty)
				argList.add((JxUIModelProperty) arg);
			else if (arg != null)
				argList.add(createConditionValueProperty(arg));
		}
		assoc.put("args", JxUIModelProperty.createCollectionProperty("args", argList, null, false));
		if (associations == null)
		{
			associations = new ArrayList<JxUIModelProperty>();
			putProperty(JxUIModelProperty.createCollectionProperty("associations", associations, null, false));
		}
		associations.add(JxUIModelProperty.createMapProperty(method, assoc, null, false));
	}

	/** The widget is shown only while the source's value meets the condition. */
	public void setVisibleCondition(JxUIModel source, String event, String condition, JxUIModelProperty value)
	{
		setAssociation(source, event, "setVisible", condition, value);
	}

	/** The widget is disabled while the source's value meets the condition. */
	public void setDisabledCondition(JxUIModel source, String event, String condition, JxUIModelProperty value)
	{
		setAssociation(source, event, "setDisabled", condition, value);
	}

	/** The widget's definition as the client reads it. */
	public String toJSON()
	{
		return new JxUIModelDefJSONExternalizer().toString(uiModelDef);
	}
}
