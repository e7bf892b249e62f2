/*
 * Converts a tree of JxUIModelDef objects to and from a JSON-like text with unquoted keys,
 * single-quoted strings and two-space indentation. To write, toString calls the private toJSON for
 * a def, which writes its properties through the iterator overload and then its children under an
 * "items" array; each property value goes through the property toJSON, which picks the layout by
 * property subtype and recurses for nested values. To read, fromString hands the text to a
 * JSONTokener with JSONUIModelDefCreator, whose putOnce turns each parsed key back into a property
 * or a child. Transient defs and properties are left out when writing, and the separator logic
 * only counts what is actually written.
 */
package net.jalnero.common.client.uiModelDef;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import net.jalnero.common.client.JxExternalizer;
import net.jalnero.common.client.json.JSONDataObjectCreator;
import net.jalnero.common.client.json.JSONException;
import net.jalnero.common.client.json.JSONTokener;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty.CollectionOfCollectionProperty;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty.CollectionProperty;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty.EnumProperty;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty.MapProperty;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty.UIModelDefProperty;

public class JxUIModelDefJSONExternalizer implements
		JxExternalizer<JxUIModelDef> {

	/**
	 * String values are wrapped in this single quote, which is why stringify escapes single quotes
	 * inside them.
	 */
	public static final Character JSON_QUOTE = '\'';

	@Override
	public String toString(JxUIModelDef object) {
		// Level 0 with a prepended tab adds no indentation, so the output starts directly with the
		// opening brace.
		return toJSON(object, new StringBuffer(), 0).toString();

	}

	@Override
	public JxUIModelDef fromString(String jsonString) {
		// The tokener calls back into the creator for every object, array and key/value pair it
		// reads.
		JSONTokener tokener = new JSONTokener(jsonString,
				new JSONUIModelDefCreator());
		try {
			// The top-level value must be an object; createJSONObject makes every object a
			// JxUIModelDef, so the cast holds for such input.
			return (JxUIModelDef) tokener.createJSONObject();
		} catch (JSONException ex) {
			// Parse errors are only printed, and the method then returns null, so callers must
			// check for null.
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Public entry for nesting a def inside other output; the opening brace is indented to
	 * tabLevel.
	 */
	public static StringBuffer toJSON(JxUIModelDef uiModelDef, StringBuffer buf,
			int tabLevel) {
		return JxUIModelDefJSONExternalizer.toJSON(uiModelDef, buf, tabLevel,
				true);
	}

	/**
	 * Writes each non-transient property as "key: value", indented one level deeper than tabLevel
	 * and joined by ",\n", with no newline after the last one. The key written is the property's
	 * getKey(), not the map entry key. A null or empty iterator leaves the buffer unchanged, which
	 * the def writer relies on to detect that no properties were written.
	 */
	public static StringBuffer toJSON(
			Iterator<Entry<String, JxUIModelProperty>> propertyIt,
			StringBuffer buf, int tabLevel) {
		Map.Entry<String, JxUIModelProperty> entry;
		JxUIModelProperty uiModelProperty;
		boolean firstTime = true;
		if (propertyIt != null) {
			while (propertyIt.hasNext()) {
				entry = propertyIt.next();
				uiModelProperty = entry.getValue();
				// Skipping before the separator is decided keeps transient properties from leaving
				// stray commas.
				if (uiModelProperty.isTransient())
					continue;

				if (!firstTime)
					buf.append(",\n");
				else
					firstTime = false;

				JxUIModelDefJSONExternalizer.appendTab(buf, tabLevel + 1).append(
						uiModelProperty.getKey()).append(": ");
				JxUIModelDefJSONExternalizer.toJSON(uiModelProperty, buf,
						tabLevel + 1);
			}
		}
		return buf;
	}

	/**
	 * prependTab is false when the def is a property value already placed after "key: " on the
	 * current line.
	 */
	private static StringBuffer toJSON(JxUIModelDef uiModelDef, StringBuffer buf,
			int tabLevel, boolean prependTab) {
		Iterator<JxUIModelDef> it;
		Iterator<Entry<String, JxUIModelProperty>> propertyIt;
		if (uiModelDef != null && !uiModelDef.isTransient()) {
			uiModelDef.getSchemaPath();
			JxUIModelDef childDef;

			if (prependTab)
				JxUIModelDefJSONExternalizer.appendTab(buf, tabLevel);
			buf.append("{\n");

			propertyIt = uiModelDef.propertyIterator();
			int length = buf.length();
			JxUIModelDefJSONExternalizer.toJSON(propertyIt, buf, tabLevel);
			// no properties were written if the buffer did not grow
			boolean firstTime = (buf.length() == length);

			// The "items" key and its opening bracket are written only when the first
			// non-transient child appears. A def whose children are all transient therefore gets
			// no items key. The comma before "items" is added only if properties came before it.
			if (!uiModelDef.isLeaf()) {
				it = uiModelDef.iterator();
				boolean innerFirstTime = true;
				while (it.hasNext()) {
					childDef = it.next();
					if (childDef == null || childDef.isTransient())
						continue;

					if (!innerFirstTime) {
						buf.append(",\n");
					} else {
						if (!firstTime)
							buf.append(",\n");
						JxUIModelDefJSONExternalizer.appendTab(buf, tabLevel + 1).append(
								"items").append(": ");

						buf.append("[\n");
						innerFirstTime = false;
					}
					// Children sit two levels deeper than the def: one for the items key and one
					// for the array.
					JxUIModelDefJSONExternalizer.toJSON(childDef, buf, tabLevel + 2);
				}
				// The closing bracket is written only if the opening one was.
				if (!innerFirstTime) {
					buf.append("\n");
					JxUIModelDefJSONExternalizer.appendTab(buf, tabLevel + 1).append("]");
				}
			}
			// For example, a def at level 0 with one property xtype 'panel' ends up as "{\n
			// xtype: 'panel'\n}".
			buf.append("\n");
			JxUIModelDefJSONExternalizer.appendTab(buf, tabLevel).append("}");
		}
		return buf;
	}

	/**
	 * Writes one property value at the current position; the caller has already written any
	 * indentation and key. Containers open on the current line, put each element on its own line
	 * at tabLevel+1 and close at tabLevel.
	 */
	private static StringBuffer toJSON(JxUIModelProperty uiModelProperty,
			StringBuffer buf, int tabLevel) {
		if (uiModelProperty instanceof EnumProperty) {
			EnumProperty enumProperty = (EnumProperty) uiModelProperty;
			// Only the list of allowed values is written, each as "{ item: value }". The
			// property's getValue is not used in this branch, and enum values are quoted but not
			// passed through stringify.
			buf.append("[\n");
			boolean firstTime = true;
			for (String enumValue : enumProperty.getEnumValues()) {
				if (!firstTime) {
					buf.append(",\n");
				} else {
					firstTime = false;
				}
				JxUIModelDefJSONExternalizer.appendTab(buf, tabLevel + 1).append(
						"{ item: ");
				if (uiModelProperty.isStringType())
					buf.append(JSON_QUOTE);
				buf.append(enumValue);
				if (uiModelProperty.isStringType())
					buf.append(JSON_QUOTE);
				buf.append(" }");
			}

			buf.append("\n");
			JxUIModelDefJSONExternalizer.appendTab(buf, tabLevel).append("]");

		} else if (uiModelProperty instanceof CollectionProperty) {
			// Collection elements are written as bare values without their keys, so their keys are
			// not kept in the text.
			buf.append("[\n");
			Iterator<JxUIModelProperty> it = ((CollectionProperty) uiModelProperty)
					.iterator();
			JxUIModelProperty child;
			boolean firstTime = true;
			while (it.hasNext()) {
				child = it.next();
				if (child.isTransient())
					continue;

				if (!firstTime) {
					buf.append(",\n");
				} else {
					firstTime = false;
				}
				JxUIModelDefJSONExternalizer.appendTab(buf, tabLevel + 1);
				JxUIModelDefJSONExternalizer.toJSON(child, buf, tabLevel + 1);

			}
			buf.append("\n");
			JxUIModelDefJSONExternalizer.appendTab(buf, tabLevel).append("]");
		} else if (uiModelProperty instanceof CollectionOfCollectionProperty) {
			// Same layout as a plain collection: bare values, one per line, with transient
			// elements left out.
			buf.append("[\n");
			Iterator<JxUIModelProperty> it = ((CollectionOfCollectionProperty) uiModelProperty)
					.iterator();
			JxUIModelProperty child;
			boolean firstTime = true;
			while (it.hasNext()) {
				child = it.next();
				if (child.isTransient())
					continue;

				if (!firstTime) {
					buf.append(",\n");
				} else {
					firstTime = false;
				}
				JxUIModelDefJSONExternalizer.appendTab(buf, tabLevel + 1);
				JxUIModelDefJSONExternalizer.toJSON(child, buf, tabLevel + 1);

			}
			buf.append("\n");
			JxUIModelDefJSONExternalizer.appendTab(buf, tabLevel).append("]");
		} else if (uiModelProperty instanceof MapProperty) {
			// A map property is written like a nested object, using each child's getKey() as its
			// key.
			buf.append("{\n");
			Iterator<Entry<String, JxUIModelProperty>> it = ((MapProperty) uiModelProperty)
					.iterator();
			Entry<String, JxUIModelProperty> entry;
			JxUIModelProperty child;
			boolean firstTime = true;
			while (it.hasNext()) {
				entry = it.next();
				child = entry.getValue();
				if (child.isTransient())
					continue;

				if (!firstTime) {
					buf.append(",\n");
				} else {
					firstTime = false;
				}
				JxUIModelDefJSONExternalizer.appendTab(buf, tabLevel + 1).append(
						child.getKey()).append(": ");
				JxUIModelDefJSONExternalizer.toJSON(child, buf, tabLevel + 1);

			}
			buf.append("\n");
			JxUIModelDefJSONExternalizer.appendTab(buf, tabLevel).append("}");
		} else if (uiModelProperty instanceof UIModelDefProperty) {
			UIModelDefProperty uiModelDefProp = (UIModelDefProperty) uiModelProperty;
			// With detail, the referenced def is written in full inline; otherwise only its schema
			// path is written as a quoted string, without escaping.
			if (uiModelDefProp.isIncludeDetail())
				JxUIModelDefJSONExternalizer.toJSON(uiModelDefProp.getValue(), buf,
						tabLevel, false);
			else
				buf.append(JSON_QUOTE).append(
						uiModelDefProp.getValue().getSchemaPath()).append(
						JSON_QUOTE);

		} else {
			// For a scalar, string types are quoted and escaped. Other values use toString
			// unchanged, so the number 200 is written as 200 and a boolean as true. A string such
			// as Ext.getBody() is still quoted.
			String stringified = null;
			if (uiModelProperty.isStringType()) {
				buf.append(JSON_QUOTE);
				stringified = stringify(uiModelProperty.getValue().toString());
			}
			// stringified stays null only for non-string types, because stringify returns ""
			// rather than null for an empty value.
			stringified = stringified != null ? stringified : uiModelProperty
					.getValue().toString();
			buf.append(stringified);
			if (uiModelProperty.isStringType())
				buf.append(JSON_QUOTE);
		}
		return buf;
	}

	/**
	 * Two spaces per level; for example, level 3 gives six spaces, and level 0 or a negative level
	 * gives none.
	 */
	private static StringBuffer appendTab(StringBuffer buf, int tabLevel) {
		for (int i = 0; i < tabLevel; i++) {
			buf.append("  ");
		}
		return buf;
	}

	/**
	 * Builds a sample tree: a viewport with four child panels, grid columns as a collection of map
	 * properties, and form fields with a numeric collection and an enum. It then writes the tree,
	 * parses the text back and writes it again to stderr, so the two printouts can be compared.
	 */
	public static void main(String[] args) {

		JxUIModelDef viewport = JxUIModelDef.createChild("Viewport", true, null);
		viewport.putStringProperty("xtype", "viewport");
		viewport.putStringProperty("layout", "border");
		viewport.putStringProperty("renderTo", "Ext.getBody()");
		JxUIModelDef northPanel = JxUIModelDef.createChild("NorthPanel", false,
				viewport);
		northPanel.putStringProperty("region", "north");
		northPanel.putStringProperty("xtype", "panel");
		northPanel.putStringProperty("html", "North");

		JxUIModelDef westPanel = JxUIModelDef.createChild("WestPanel", false,
				viewport);
		westPanel.putStringProperty("region", "west");
		westPanel.putStringProperty("xtype", "panel");
		westPanel.putBooleanProperty("split", true);
		westPanel.putNumberProperty("width", 200);
		westPanel.putStringProperty("html", "West");

		JxUIModelDef centerPanel = JxUIModelDef.createChild("CenterPanel",
				false, viewport);
		centerPanel.putStringProperty("region", "center");
		centerPanel.putStringProperty("xtype", "grid");
		centerPanel.putStringProperty("renderTo", "document.body");
		centerPanel.putBooleanProperty("frame", true);
		centerPanel.putStringProperty("title", "Movie Database");
		centerPanel.putNumberProperty("height", 200);
		centerPanel.putNumberProperty("width", 500);
		centerPanel.putStringProperty("store", "store");

		JxUIModelProperty mapProperty;
		Collection<JxUIModelProperty> collection = new ArrayList<JxUIModelProperty>();
		Map<String, JxUIModelProperty> map = new HashMap<String, JxUIModelProperty>();
		map.put("header", JxUIModelProperty.createStringProperty("header",
				"Title", null, false));
		map.put("dataIndex", JxUIModelProperty.createStringProperty("dataIndex",
				"title", null, false));
		mapProperty = JxUIModelProperty.createMapProperty("c1", map, null,
				false);
		collection.add(mapProperty);
		map = new HashMap<String, JxUIModelProperty>();
		map.put("header", JxUIModelProperty.createStringProperty("header",
				"Director", null, false));
		map.put("dataIndex", JxUIModelProperty.createStringProperty("dataIndex",
				"director", null, false));
		mapProperty = JxUIModelProperty.createMapProperty("c2", map, null,
				false);
		collection.add(mapProperty);
		map = new HashMap<String, JxUIModelProperty>();
		map.put("header", JxUIModelProperty.createStringProperty("header",
				"Released", null, false));
		map.put("dataIndex", JxUIModelProperty.createStringProperty("dataIndex",
				"released", null, false));
		map.put("renderer", JxUIModelProperty.createStringProperty("renderer",
				"Ext.util.Format.dateRenderer(\"m/d/y\")", null, false));
		mapProperty = JxUIModelProperty.createMapProperty("c3", map, null,
				false);
		collection.add(mapProperty);
		map = new HashMap<String, JxUIModelProperty>();
		map.put("header",
				JxUIModelProperty.createStringProperty("header", "Genre", null,
						false));
		map.put("dataIndex", JxUIModelProperty.createStringProperty("dataIndex",
				"genre", null, false));
		mapProperty = JxUIModelProperty.createMapProperty("c4", map, null,
				false);
		collection.add(mapProperty);
		map = new HashMap<String, JxUIModelProperty>();
		map.put("header", JxUIModelProperty.createStringProperty("header",
				"Tagline", null, false));
		map.put("dataIndex", JxUIModelProperty.createStringProperty("dataIndex",
				"tagline", null, false));
		mapProperty = JxUIModelProperty.createMapProperty("c5", map, null,
				false);
		collection.add(mapProperty);
		JxUIModelProperty collectionProperty = JxUIModelProperty
				.createCollectionProperty("columns", collection, null, false);
		centerPanel.putProperty(collectionProperty);



		JxUIModelDef eastPanel = JxUIModelDef.createChild("EastPanel", true,
				viewport);
		eastPanel.putStringProperty("region", "east");
		eastPanel.putStringProperty("xtype", "form");
		eastPanel.putBooleanProperty("split", true);
		eastPanel.putNumberProperty("width", 250);
		JxUIModelDef field = JxUIModelDef.createChild("f1", false, eastPanel);
		field.putStringProperty("xtype", "textfield");
		field.putStringProperty("fieldLabel", "Title");
		field.putStringProperty("name", "title");
		field.putBooleanProperty("allowBlank", false);
		field = JxUIModelDef.createChild("f2", false, eastPanel);
		field.putStringProperty("xtype", "textfield");
		field.putStringProperty("fieldLabel", "Director");
		field.putStringProperty("name", "director");
		field.putStringProperty("vtype", "alpha");
		field = JxUIModelDef.createChild("f3", false, eastPanel);
		field.putStringProperty("xtype", "datefield");
		field.putStringProperty("fieldLabel", "Released");
		field.putStringProperty("name", "released");
		collection = new ArrayList<JxUIModelProperty>();
		collection.add(JxUIModelProperty.createNumericProperty("n1",
				Integer.valueOf(1), null, false));
		collection.add(JxUIModelProperty.createNumericProperty("n2",
				Integer.valueOf(2), null, false));
		collection.add(JxUIModelProperty.createNumericProperty("n3",
				Integer.valueOf(3), null, false));
		collection.add(JxUIModelProperty.createNumericProperty("n4",
				Integer.valueOf(4), null, false));
		collection.add(JxUIModelProperty.createNumericProperty("n5",
				Integer.valueOf(5), null, false));
		field
				.putProperty(JxUIModelProperty.createCollectionProperty(
						"disabledDays", collection, null, false));
		JxUIModelProperty enumProp = JxUIModelProperty.createEnumProperty(
				"enum", "Enum Description 1", new String[]{
						"Enum Description 1", "Enum Description 2",
						"Enum Description 3"}, null, false);
		field.putProperty(enumProp);

		String viewportString = new JxUIModelDefJSONExternalizer()
				.toString(viewport);
		System.err.println(viewportString);

		// The round trip goes through JSONUIModelDefCreator.putOnce, so the child names come from
		// parsed "path" keys, not from the names given above.
		JxUIModelDef d = new JxUIModelDefJSONExternalizer()
				.fromString(viewportString);

		System.err.println("here");
		viewportString = new JxUIModelDefJSONExternalizer().toString(d);
		System.err.println(viewportString);
	}

	/**
	 * Receives the tokener's callbacks: it creates a def for each object and an ArrayList for each
	 * array, then fills them through putOnce and addOnce.
	 */
	private static class JSONUIModelDefCreator implements JSONDataObjectCreator {

		@Override
		public Object createJSONObject() {
			// Every parsed object, including map entries and array elements, starts as an unnamed
			// def without a parent; putOnce later sets names from "path" keys.
			return JxUIModelDef.createChild(null, false, null);
		}

		/**
		 * Maps a parsed key/value pair onto the given model definition:
		 * "items" become children, collections and scalars become properties.
		 */
		@Override
		public void putOnce(Object dataObject, String key, Object value) {
			JxUIModelDef parentUIModelDef = (JxUIModelDef) dataObject;
			// The xtype is read when this key arrives, so a radio group is recognised only if its
			// xtype key was processed before its items.
			String parentXType = parentUIModelDef.getStringProperty("xtype");
			if (key.equals("items")) {
				// Like xtype, the parent's path must already be set for the child names below to
				// be derived.
				String parentPath = parentUIModelDef.getStringProperty("path");
				@SuppressWarnings("unchecked")
				Collection<JxUIModelDef> container = (Collection<JxUIModelDef>) value;
				Iterator<JxUIModelDef> it = container.iterator();
				JxUIModelDef child;
				while (it.hasNext()) {
					child = it.next();
					// The child name is its path without the parent path and the separator; for
					// example, parent "/a" and child "/a/b" give substring(3), which is "b".
					if (parentPath != null) {
						String childPath = child.getStringProperty("path");
						if (childPath != null)
							child.setName(childPath
									.substring((parentPath.length() + 1)));
					}
					// Radio group children are not added as child defs. Each becomes a map
					// property of its properties inside an "items" collection property, which is
					// created on the first child and looked up again for later children.
					if ("jxradiogroup".equals(parentXType)) {
						JxUIModelProperty enumCollectionProp = parentUIModelDef
								.getProperty(key);
						Collection<JxUIModelProperty> enumCollection;
						if (enumCollectionProp != null) {
							enumCollection = (Collection<JxUIModelProperty>) enumCollectionProp
									.getValue();
						} else {
							enumCollection = new ArrayList<JxUIModelProperty>();
							JxUIModelProperty itemsProp = JxUIModelProperty
									.createCollectionProperty(key,
											enumCollection, null, false);
							parentUIModelDef.putProperty(itemsProp);
						}
						JxUIModelProperty itemMapProperty = JxUIModelProperty
								.createMapProperty(child.getName(), child
										.getAllProperties(), null, false);
						enumCollection.add(itemMapProperty);

					} else {
						parentUIModelDef.addChild(child);
					}
				}
			} else if (value instanceof Collection) {
				// Any other array becomes a collection property. Elements are keyed by their
				// position as strings, so [1, 'x', true] gives numeric, string and boolean
				// properties keyed "0", "1" and "2". Objects become map properties, and elements
				// of types not listed below are not added.
				Collection<JxUIModelProperty> collection = new ArrayList<JxUIModelProperty>();
				int i = 0;
				for (Object tmp : ((Collection<?>) value)) {
					if (tmp instanceof JxUIModelDef) {
						JxUIModelDef d = (JxUIModelDef) tmp;
						JxUIModelProperty mapProperty = JxUIModelProperty
								.createMapProperty("" + i++, d
										.getAllProperties(), null, false);
						collection.add(mapProperty);
					} else if (tmp instanceof Number) {
						Number d = (Number) tmp;
						JxUIModelProperty mapProperty = JxUIModelProperty
								.createNumericProperty("" + i++, d, null, false);
						collection.add(mapProperty);
					} else if (tmp instanceof String) {
						String d = (String) tmp;
						JxUIModelProperty mapProperty;
						// Under the plugins key, each string element becomes a plugins property
						// instead of an indexed string property.
						if (key.equals("plugins")) {
							mapProperty = JxUIModelProperty
									.createPluginsProperty(d, false);
						} else {
							mapProperty = JxUIModelProperty
									.createStringProperty("" + i++, d, null,
											false);
						}
						collection.add(mapProperty);
					} else if (tmp instanceof Boolean) {
						Boolean d = (Boolean) tmp;
						JxUIModelProperty mapProperty = JxUIModelProperty
								.createBooleanProperty("" + i++, d, null, false);
						collection.add(mapProperty);
					} else if (tmp instanceof ArrayList) {
						// A nested array is run through putOnce on a throwaway def, then the
						// collection property it stored under itemKey is taken out. For example,
						// [[1,2]] gives property "0" holding properties "0" and "1".
						String itemKey = "" + i++;
						JxUIModelDef d = JxUIModelDef.createChild(null, false, null);
						putOnce(d, itemKey, tmp);
						collection.add(d.getProperty(itemKey));
					}
				}
				JxUIModelProperty collectionProperty = JxUIModelProperty
						.createCollectionProperty(key, collection, null, false);
				parentUIModelDef.putProperty(collectionProperty);
			} else if (key.equals("plugins")) {
				parentUIModelDef.putProperty(JxUIModelProperty
						.createPluginsProperty((String) value, false));
			} else if (key.equals("association")) {
				// The association object is written back out as text and kept as a JS property,
				// not attached as a child def.
				String associationObj = new JxUIModelDefJSONExternalizer()
						.toString((JxUIModelDef) value);
				parentUIModelDef.putProperty(JxUIModelProperty
						.createJSProperty(key, associationObj, false));
			} else if (key.equals("path")) {
				// Without a parent, only the first character is dropped, so "/root" gives the name
				// "root". With a parent, as many characters as the parent path has are dropped.
				int startIndx = 1;
				if (parentUIModelDef.getParent() != null) {
					String parentPath = parentUIModelDef.getParent()
							.getStringProperty("path");
					startIndx = parentPath.length();
				}
				parentUIModelDef.setName(value.toString().substring(startIndx));
				parentUIModelDef.putStringProperty(key, (String) value);
			} else if (value instanceof String) {
				parentUIModelDef.putStringProperty(key, (String) value);
			} else if (value instanceof Number) {
				parentUIModelDef.putNumberProperty(key, (Number) value);
			} else if (value instanceof Boolean) {
				parentUIModelDef.putBooleanProperty(key, (Boolean) value);
			}
		}

		@Override
		public Object createJSONArray() {
			// A raw ArrayList is used so that putOnce's Collection and ArrayList checks recognise
			// parsed arrays.
			return new ArrayList();
		}

		@Override
		@SuppressWarnings("unchecked")
		public void addOnce(Object dataArray, Object entry) {
			((Collection) dataArray).add(entry);
		}

		/**
		 * No post-processing is needed once an object is complete, because putOnce already applied
		 * every key.
		 */
		@Override
		public void finished(Object dataObject) {

		}
	}

	private static String stringify(String string) {
		// Null and empty input both give "", and the initial capacity leaves room for a few
		// escapes.
		if (string == null || string.length() == 0) {
			return "";
		}
		char b;
		char c = 0;
		int len = string.length();
		StringBuffer sb = new StringBuffer(len + 4);
		String t;

		for (int i = 0; i < len; i += 1) {
			// b keeps the previous character for the "</" check; c starts at 0 so the first
			// character never counts as following '<'.
			b = c;
			c = string.charAt(i);
			switch (c) {
				case '\\' :
				case '"' :
					sb.append('\\');
					sb.append(c);
					break;
				case '\'' :
					sb.append("\\'");
					break;
				case '/' :
					if (b == '<') {
						sb.append('\\');
					}
					sb.append(c);
					break;
				case '\b' :
					sb.append("\\b");
					break;
				case '\t' :
					sb.append("\\t");
					break;
				case '\n' :
					sb.append("\\n");
					break;
				case '\f' :
					sb.append("\\f");
					break;
				case '\r' :
					sb.append("\\r");
					break;
				default :
					if (c < ' ' || (c >= '\u0080' && c < '\u00a0')
							|| (c >= '\u2000' && c < '\u2100')) {
						t = "000" + Integer.toHexString(c);
						sb.append("\\u" + t.substring(t.length() - 4));
					} else {
						sb.append(c);
					}
			}
		}
		return sb.toString();

	}
}
