/*
 * Holds one node of a data tree that pairs an attribute definition with a value; JxComposite
 * supplies the parent and child links. Children are found either by definition identity or by
 * definition name. For star nodes, a key is derived lazily from the child bound to the
 * definition's key attribute. The package-private constructor and setParameters let the JSON
 * reader create nodes without definitions and attach definitions and parents afterwards.
 */
package net.jalnero.common.client.dataStore;

import java.util.Iterator;

import net.jalnero.common.client.JxComposite;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;

/**
 * A node of the data tree, holding a value bound to a <code>JxUIModelDef</code> attribute.
 */
public class JxDataStore extends JxComposite<JxDataStore>
{
	/**
	 * May be null on nodes made by the JSON reader until setParameters binds them.
	 */
	private JxUIModelDef attr; // attribute definition for this attribute.
	private Object value; // the attribute's data

	/**
	 * Cached star key. Null means it is not yet found or is unavailable.
	 */
	private String starFieldKey;
	/**
	 * Set only by the JSON reader or callers. This class never derives it.
	 */
	private String instanceType;

	JxDataStore(JxUIModelDef attr, Object value, JxDataStore parent)
	{
		super(parent);
		this.attr = attr;
		this.value = value;
	}

	/**
	 * To return whether the data is multi-valued. It depends only on the attribute definition.
	 */
	public boolean isCollection()
	{
		return this.attr.isCollection();
	}

	/**
	 * To return whether the data can be of multiple types. It depends only on the attribute definition.
	 */
	public boolean isStar()
	{
		return this.attr.isStar();
	}

	public JxUIModelDef getAttr()
	{
		return this.attr;
	}

	public Object getValue()
	{
		return this.value;
	}

	public void setValue(Object value)
	{
		this.value = value;
	}

	public String getStarFieldKey()
	{
		// Derivation is retried on every call while the key stays null, because it leaves null
		// when no key child or value exists.
		if (this.starFieldKey == null)
			retrieveStarFieldKey();
		return this.starFieldKey;
	}

	public void setStarFieldKey(String starFieldKey)
	{
		this.starFieldKey = starFieldKey;
	}

	public void setInstanceType(String instanceType)
	{
		this.instanceType = instanceType;
	}

	public String getInstanceType()
	{
		return this.instanceType;
	}

	private void retrieveStarFieldKey()
	{
		if (this.attr.isStar())
		{
			JxUIModelDef keyAttr = this.attr.getKeyAttr();
			if (keyAttr != null)
			{
				// Looks up the child bound to the key attribute. The match is by definition
				// instance.
				JxDataStore childStore = getChild(keyAttr);
				if (childStore != null)
				{
					Object value = childStore.getValue();
					if (value != null)
					{
						this.starFieldKey = value.toString();
					}
				}
			}
		}
	}

	public JxDataStore getChild(JxUIModelDef uiModelDef)
	{
		Iterator<JxDataStore> it = iterator();
		// Guards against a null iterator from JxComposite.
		if (it != null)
		{
			while (it.hasNext())
			{
				JxDataStore child = it.next();

				// This is a reference comparison. A different definition instance with the same
				// name does not match.
				if (uiModelDef == child.getAttr())
					return child;
			}
		}
		return null;
	}

	public JxDataStore getChild(String uiModelDefKey)
	{
		Iterator<JxDataStore> it = iterator();
		if (it != null)
		{
			while (it.hasNext())
			{
				JxDataStore child = it.next();
				// Returns the first child whose definition name equals the key. uiModelDefKey must
				// be non-null.
				if (uiModelDefKey.equals(child.getAttr().getName()))
					return child;
			}
		}
		return null;
	}

	public Object getValue(String key)
	{
		JxDataStore data = getChild(key);
		if (data != null)
			return data.getValue();

		return null;
	}

	public boolean getFlag(String key)
	{
		// A missing child or a null value gives false. Any non-Boolean value throws
		// ClassCastException.
		Boolean value = (Boolean) getValue(key);
		if (value != null)
			return value.booleanValue();
		return false;
	}

	public void print()
	{
		// Externalizes this node using its own definition as the root definition.
		System.out.println((new JxDataStoreJSONExternalizer(getAttr()).toString(this)));
	}

	void setParameters(JxUIModelDef attr, JxDataStore parent)
	{
		// Only the parent and the definition change here. The value already parsed is kept.
		setParent(parent);
		this.attr = attr;
	}
}
