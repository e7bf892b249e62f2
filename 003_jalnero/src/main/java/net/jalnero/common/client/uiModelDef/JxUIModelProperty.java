package net.jalnero.common.client.uiModelDef;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * One property of a UI model definition: a key and a value written to the client by
 * JxUIModelDefJSONExternalizer. String-typed values are written quoted, others (numbers, booleans,
 * JavaScript expressions) as they are; transient properties are kept on the server only.
 * The description argument of the factories is a note for the developer and is not written.
 */
public class JxUIModelProperty implements Serializable
{
	private static final long serialVersionUID = 1L;
	public static final String PLUGINS = "plugins";

	private final String key;
	private Object value;
	private final boolean stringType;
	private final boolean isTransient;

	protected JxUIModelProperty(String key, Object value, boolean stringType, boolean isTransient)
	{
		this.key = key;
		// The value can change through setValue; the key, the quoting and the transient flag are
		// fixed.
		this.value = value;
		this.stringType = stringType;
		this.isTransient = isTransient;
	}

	public String getKey()
	{
		return key;
	}

	public Object getValue()
	{
		return value;
	}

	public void setValue(Object value)
	{
		this.value = value;
	}

	public boolean isStringType()
	{
		return stringType;
	}

	public boolean isTransient()
	{
		return isTransient;
	}

	/** The description is a note of any kind (text, the definition the property is for); it is not written. */
	public static JxUIModelProperty createStringProperty(String key, String value, Object description, boolean isTransient)
	{
		// Always quoted; use the five-argument form for a value written as JavaScript.
		return createStringProperty(key, value, true, null, isTransient);
	}

	/** With isStringType false the value is written unquoted, as JavaScript. */
	public static JxUIModelProperty createStringProperty(String key, String value, boolean isStringType, String description,
			boolean isTransient)
	{
		return new JxUIModelProperty(key, value, isStringType, isTransient);
	}

	public static JxUIModelProperty createNumericProperty(String key, Number value, String description, boolean isTransient)
	{
		// Numbers and booleans are never quoted.
		return new JxUIModelProperty(key, value, false, isTransient);
	}

	public static JxUIModelProperty createBooleanProperty(String key, Boolean value, String description, boolean isTransient)
	{
		return new JxUIModelProperty(key, value, false, isTransient);
	}

	/** A JavaScript expression, written unquoted. */
	public static JxUIModelProperty createJSProperty(String key, String jsValue, boolean isTransient)
	{
		return new JxUIModelProperty(key, jsValue, false, isTransient);
	}

	/** The "plugins" property: a JavaScript expression creating the component's plugin. */
	public static JxUIModelProperty createPluginsProperty(String jsValue, boolean isTransient)
	{
		return new JxUIModelProperty(PLUGINS, jsValue, false, isTransient);
	}

	public static JxUIModelProperty createEnumProperty(String key, String value, String[] enumValues, String description,
			boolean isTransient)
	{
		// Marked string-typed, so the chosen value is treated as quoted text; the choices are held
		// in enumValues.
		return new EnumProperty(key, value, enumValues, isTransient);
	}

	public static JxUIModelProperty createCollectionProperty(String key, Collection<JxUIModelProperty> values,
			String description, boolean isTransient)
	{
		// The collection given is held as the value itself, so later changes to it show in the
		// property.
		return new CollectionProperty(key, values, isTransient);
	}

	public static JxUIModelProperty createMapProperty(String key, Map<String, JxUIModelProperty> values, String description,
			boolean isTransient)
	{
		return new MapProperty(key, values, isTransient);
	}

	/** The schema path of the definition. */
	public static JxUIModelProperty createUIModelDefProperty(String key, JxUIModelDef value, String description, boolean isTransient)
	{
		// By default only the schema path is written, not the definition inline.
		return createUIModelDefProperty(key, value, false, description, isTransient);
	}

	/** With includeDetail the definition is written inline, otherwise only its schema path. */
	public static JxUIModelProperty createUIModelDefProperty(String key, JxUIModelDef value, boolean includeDetail,
			String description, boolean isTransient)
	{
		return new UIModelDefProperty(key, value, includeDetail, isTransient);
	}

	/** A value chosen from a list; written as the list of choices. */
	public static class EnumProperty extends JxUIModelProperty
	{
		private static final long serialVersionUID = 1L;
		private final String[] enumValues;

		EnumProperty(String key, String value, String[] enumValues, boolean isTransient)
		{
			super(key, value, true, isTransient);
			this.enumValues = enumValues;
		}

		public String[] getEnumValues()
		{
			return enumValues;
		}
	}

	/** A list of properties, written as an array. */
	public static class CollectionProperty extends JxUIModelProperty
	{
		private static final long serialVersionUID = 1L;

		CollectionProperty(String key, Collection<JxUIModelProperty> values, boolean isTransient)
		{
			// Not string-typed: the entries carry their own quoting.
			super(key, values, false, isTransient);
		}

		@SuppressWarnings("unchecked")
		public Iterator<JxUIModelProperty> iterator()
		{
			// The value must still be a Collection, or this cast fails with a ClassCastException.
			return ((Collection<JxUIModelProperty>) getValue()).iterator();
		}
	}

	/** A list whose entries are collection properties, written as an array of arrays. */
	public static class CollectionOfCollectionProperty extends JxUIModelProperty
	{
		private static final long serialVersionUID = 1L;

		/**
		 * Public and without a factory, unlike the other subclasses; each entry is to be a
		 * CollectionProperty.
		 */
		public CollectionOfCollectionProperty(String key, Collection<JxUIModelProperty> values, boolean isTransient)
		{
			super(key, values, false, isTransient);
		}

		@SuppressWarnings("unchecked")
		public Iterator<JxUIModelProperty> iterator()
		{
			return ((Collection<JxUIModelProperty>) getValue()).iterator();
		}
	}

	/** Properties by key, written as an object. */
	public static class MapProperty extends JxUIModelProperty
	{
		private static final long serialVersionUID = 1L;

		MapProperty(String key, Map<String, JxUIModelProperty> values, boolean isTransient)
		{
			super(key, values, false, isTransient);
		}

		@SuppressWarnings("unchecked")
		public Iterator<Entry<String, JxUIModelProperty>> iterator()
		{
			// The value must still be a Map, or this cast fails.
			return ((Map<String, JxUIModelProperty>) getValue()).entrySet().iterator();
		}
	}

	/** Another UI model definition. */
	public static class UIModelDefProperty extends JxUIModelProperty
	{
		private static final long serialVersionUID = 1L;
		private final boolean includeDetail;

		UIModelDefProperty(String key, JxUIModelDef value, boolean includeDetail, boolean isTransient)
		{
			super(key, value, false, isTransient);
			// False means only the schema path of the definition is written.
			this.includeDetail = includeDetail;
		}

		@Override
		public JxUIModelDef getValue()
		{
			// Narrows the type, so the value must stay a JxUIModelDef.
			return (JxUIModelDef) super.getValue();
		}

		public boolean isIncludeDetail()
		{
			return includeDetail;
		}
	}
}
