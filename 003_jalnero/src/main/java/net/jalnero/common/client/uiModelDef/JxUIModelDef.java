package net.jalnero.common.client.uiModelDef;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import net.jalnero.common.client.JxComposite;
import net.jalnero.common.client.JxConstants;

/**
 * The definition of one UI component and, at the same time, of the data bound to it: a named node
 * with properties for the client and children. Its schema path ("$Root_Child_0_Field") names it in
 * the client and keys its data; a collection has one child named by the collection child marker
 * that defines its entries. A decoration is a layout container only: for the data its children
 * belong to its parent.
 */
public class JxUIModelDef extends JxComposite<JxUIModelDef>
{
	private static final long serialVersionUID = 1L;
	public static final String PATH = "path";
	private static final String BINDING = "binding";

	private String name;
	private final boolean collection;
	private boolean isTransient;
	private boolean decoration;
	private boolean quotesNeededForData = true;
	private JxUIModelDef keyAttr;
	private final JxUIModelProperties properties = new JxUIModelProperties();

	protected JxUIModelDef(String name, boolean collection, JxUIModelDef parent)
	{
		super(null);
		this.name = name;
		this.collection = collection;
		if (parent != null)
		{
			// a row definition still empty (the one a grid makes for itself) gives way to the one the screen adds
			JxUIModelDef empty = getCollectionChildMarker().equals(name) ? parent.getChild(name) : null;
			// Only a leaf without a binding counts as empty; otherwise this one is appended and
			// getChild(name) still finds the earlier one first.
			if (empty != null && empty.isLeaf() && empty.properties.get(BINDING) == null)
			{
				// The new definition takes the empty one's place, so the order of the parent's
				// children does not change.
				int index = 0;
				// empty came from parent.getChild(name), so it is among the children and the loop
				// ends.
				while (parent.getChild(index) != empty)
					index++;
				parent.removeChild(empty);
				parent.addChild(index, this);
			}
			else
				parent.addChild(this);
		}
	}

	/** Creates a definition and appends it to the parent's children (none for a root). */
	public static JxUIModelDef createChild(String name, boolean isCollection, JxUIModelDef parent)
	{
		return new JxUIModelDef(name, isCollection, parent);
	}

	/** The name of the child that defines the entries of a collection. */
	public static String getCollectionChildMarker()
	{
		return JxConstants.COLLECTION_CHILD_MARKER;
	}

	/** The prefix of the schema path of a root definition. */
	public static String getSchemaRootMarker()
	{
		return JxConstants.SCHEMA_ROOT_MARKER;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public boolean isCollection()
	{
		return collection;
	}

	/** Whether this definition stands for the entries of a collection. */
	public boolean isStar()
	{
		JxUIModelDef parent = getParent();
		// The name alone is not enough: a marker-named child of a node that is not a collection is
		// not a star.
		return parent != null && parent.isCollection() && getCollectionChildMarker().equals(name);
	}

	/** The nearest ancestor that is not a decoration. */
	@Override
	public JxUIModelDef getParent()
	{
		JxUIModelDef parent = super.getParent();
		// Decorations are skipped, so a decoration's children take their schema path and star
		// status from the nearest non-decoration ancestor.
		while (parent != null && parent.isDecoration())
			parent = parent.getDirectParent();
		return parent;
	}

	/** The container this definition was added to, decoration or not. */
	public JxUIModelDef getDirectParent()
	{
		return super.getParent();
	}

	public boolean isDecoration()
	{
		return decoration;
	}

	public void setDecoration(boolean decoration)
	{
		this.decoration = decoration;
	}

	public boolean isTransient()
	{
		return isTransient;
	}

	public void setTransient(boolean isTransient)
	{
		this.isTransient = isTransient;
	}

	public boolean areQuotesNeededForData()
	{
		return quotesNeededForData;
	}

	public void setQuotesNeededForData(boolean quotesNeededForData)
	{
		this.quotesNeededForData = quotesNeededForData;
	}

	/** The child whose value keys the entries of a star (collection entry) definition. */
	public JxUIModelDef getKeyAttr()
	{
		return keyAttr;
	}

	public void setKeyAttr(JxUIModelDef keyAttr)
	{
		this.keyAttr = keyAttr;
	}

	/**
	 * The schema path: the root marker and the root's name, then "_" and the name of each
	 * definition below it; decorations are left out. It is also put as the "path" property.
	 */
	public String getSchemaPath()
	{
		JxUIModelDef parent = getParent();
		// Example: with the markers shown in the class comment, root "Root" and its child "Child"
		// give "$Root_Child".
		String path = parent == null ? getSchemaRootMarker() + name
				: parent.getSchemaPath() + JxConstants.SCHEMA_PATH_SEPARATOR + name;
		JxUIModelProperty prop = properties.get(PATH);
		// Written only when it differs, so a renamed or moved definition gets its stored path
		// refreshed on the next call.
		if (prop == null || !path.equals(prop.getValue()))
			putStringProperty(PATH, path);
		return path;
	}

	/** Whether the client validates the component before its event is sent. */
	public void setValidate(boolean validate)
	{
		putBooleanProperty("validate", validate);
	}

	/** Adds this definition to the parent's children (once), so its schema path is taken below the parent. */
	public void setParentAttr(JxUIModelDef parent)
	{
		// Without this check a second call would list the definition twice among the parent's
		// children.
		if (getDirectParent() != parent)
			parent.addChild(this);
	}

	/** The class that binds this definition's data to a bean (a bean class or a JxDataStoreBinder). */
	public void putBindingProperty(Class<?> bindingClass)
	{
		properties.put(BINDING, new JxUIModelProperty(BINDING, bindingClass, false, true));
	}

	public Class<?> getBindingProperty()
	{
		JxUIModelProperty prop = properties.get(BINDING);
		return prop == null ? null : (Class<?>) prop.getValue();
	}

	public void putProperty(JxUIModelProperty property)
	{
		properties.put(property.getKey(), property);
	}

	public void putStringProperty(String key, String value)
	{
		// A null value puts nothing and leaves any earlier property of that key in place.
		if (value != null)
			putProperty(JxUIModelProperty.createStringProperty(key, value, null, false));
	}

	/** A JavaScript value, written without quotes. */
	public void putUnquotedStringProperty(String key, String value)
	{
		if (value != null)
			putProperty(JxUIModelProperty.createStringProperty(key, value, false, null, false));
	}

	public void putBooleanProperty(String key, Boolean value)
	{
		if (value != null)
			putProperty(JxUIModelProperty.createBooleanProperty(key, value, null, false));
	}

	public void putNumberProperty(String key, Number value)
	{
		if (value != null)
			putProperty(JxUIModelProperty.createNumericProperty(key, value, null, false));
	}

	public JxUIModelProperty getProperty(String key)
	{
		return properties.get(key);
	}

	public JxUIModelProperty removeProperty(String key)
	{
		return properties.remove(key);
	}

	public String getStringProperty(String key)
	{
		JxUIModelProperty prop = properties.get(key);
		return prop == null || prop.getValue() == null ? null : prop.getValue().toString();
	}

	/** False when the property is missing. */
	public boolean getBooleanProperty(String key)
	{
		JxUIModelProperty prop = properties.get(key);
		// Only Boolean.TRUE counts; a string "true" stored under the key reads as false.
		return prop != null && Boolean.TRUE.equals(prop.getValue());
	}

	public Map<String, JxUIModelProperty> getAllProperties()
	{
		// The live map: changes made through it change this definition.
		return properties;
	}

	public Iterator<Entry<String, JxUIModelProperty>> propertyIterator()
	{
		return properties.entrySet().iterator();
	}

	/** The direct child of this name, or null. */
	public JxUIModelDef getChild(String childName)
	{
		Iterator<JxUIModelDef> it = iterator();
		while (it.hasNext())
		{
			JxUIModelDef child = it.next();
			if (childName.equals(child.getName()))
				return child;
		}
		return null;
	}

	/** The definition below this one whose schema path is the given path, or null. */
	public JxUIModelDef getChildFromPath(String path)
	{
		if (path == null)
			return null;
		// Each getSchemaPath call on the way also refreshes the "path" property of the definition
		// visited.
		if (path.equals(getSchemaPath()))
			return this;
		Iterator<JxUIModelDef> it = iterator();
		while (it.hasNext())
		{
			JxUIModelDef child = it.next();
			String childPath = child.getSchemaPath();
			// Descends only into a child whose path is the target or its prefix, and into every
			// decoration, whose children's paths leave the decoration out.
			if (path.equals(childPath) || path.startsWith(childPath + JxConstants.SCHEMA_PATH_SEPARATOR)
					|| child.isDecoration())
			{
				JxUIModelDef found = child.getChildFromPath(path);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * The child (looking through decorations) named by the last element of the path: the one
	 * whose schema path is the path, else the one named like the text after the last "_".
	 */
	public JxUIModelDef getChildFromLastKeyOfPath(String path)
	{
		JxUIModelDef found = findDataChild(path, true);
		if (found == null)
			found = findDataChild(path.substring(path.lastIndexOf(JxConstants.SCHEMA_PATH_SEPARATOR) + 1), false);
		return found;
	}

	private JxUIModelDef findDataChild(String key, boolean byPath)
	{
		Iterator<JxUIModelDef> it = iterator();
		while (it.hasNext())
		{
			JxUIModelDef child = it.next();
			if (key.equals(byPath ? child.getSchemaPath() : child.getName()))
				return child;
			// A decoration's children are searched as if they were this definition's own.
			if (child.isDecoration())
			{
				JxUIModelDef found = child.findDataChild(key, byPath);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
