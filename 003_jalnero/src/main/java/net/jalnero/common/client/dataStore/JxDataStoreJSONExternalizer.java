/*
 * Converts JxDataStore trees to indented JSON-like text and back. toString walks the tree
 * recursively. It writes a key for each node that is neither the root nor a star node, using the
 * schema path or the name unquoted, writes leaves as bare or quoted values, and writes collections
 * as arrays and other nodes as objects. Star objects open with their key and type entries.
 * fromString gives a JSONTokener a creator that makes blank nodes and resolves their definitions
 * from rootAttr by path as entries arrive, so the same root definition must be used in both
 * directions. main builds a sample definition and bean and runs round trips.
 */
package net.jalnero.common.client.dataStore;

import java.util.Date;
import java.util.Iterator;

import net.jalnero.common.client.action.JxActionEvent;
import net.jalnero.common.client.action.JxActionRequest;
import net.jalnero.common.client.action.JxActionResponse;
import net.jalnero.common.client.json.JSONDataObjectCreator;
import net.jalnero.common.client.json.JSONException;
import net.jalnero.common.client.json.JSONTokener;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cmp.jobManager.TimeZoneLocaleHelper;
import net.jalnero.jmp.constant.CommonMessageCode;

/**
 * For a <code>JxDataStore</code>, convert it to a JSON <code>String</code>.
 */
public class JxDataStoreJSONExternalizer implements JxDataStoreExternalizer
{
	/**
	 * Reserved entry names for star metadata. The reader treats any entry with either exact key as
	 * metadata, not as a child.
	 */
	public static final String KEY = "key";
	public static final String TYPE = "type";

	public static final Character JSON_QUOTE = '\"';

	private JxUIModelDef rootAttr;
	/**
	 * When true, keys use the definition name. When false, they use the schema path.
	 */
	private boolean useNameKey;

	public JxDataStoreJSONExternalizer(JxUIModelDef rootAttr)
	{
		this(rootAttr, false);
	}

	/**
	 * @param useNameKey
	 * Whether to use the name as the key of the field instead of the schemaPath.
	 */
	public JxDataStoreJSONExternalizer(JxUIModelDef rootAttr, boolean useNameKey)
	{
		this.rootAttr = rootAttr;
		this.useNameKey = useNameKey;
	}

	@Override
	public String toString(JxDataStore dataStore)
	{
		// Starts at indent level 0 with no leading comma.
		return toJSON(dataStore, new StringBuffer(), 0, false, this.useNameKey).toString();
	}

	@Override
	public JxDataStore fromString(String jsonString)
	{
		JSONTokener tokener = new JSONTokener(jsonString, new JSONDataStoreCreator(this.rootAttr));
		try
		{
			// The creator's callbacks build the store. Definitions come from rootAttr, not from
			// the text.
			return (JxDataStore) tokener.createJSONObject();
		}
		catch (JSONException ex)
		{
			ex.printStackTrace();
			// A parse failure prints the stack trace and returns null rather than throwing.
			return null;
		}
	}

	public static StringBuffer toJSON(JxDataStore dataStore, StringBuffer buf, int tabLevel, boolean prependComma)
	{
		// This public form always keys entries by schema path.
		return toJSON(dataStore, buf, tabLevel, prependComma, false);
	}

	private static StringBuffer toJSON(JxDataStore dataStore, StringBuffer buf, int tabLevel, boolean prependComma,
			boolean useNameKey)
	{
		if (dataStore != null)
		{
			if (prependComma)
			{
				buf.append(",\n");
			}
			appendTab(buf, tabLevel);

			// The root and star nodes are written without a key prefix.
			if (dataStore.getParent() != null && !dataStore.getAttr().isStar())
			{
				if (useNameKey)
					buf.append(dataStore.getAttr().getName()).append(": ");
				else
					buf.append(dataStore.getAttr().getSchemaPath()).append(": ");
			}

			if (dataStore.isLeaf())
			{
				boolean areQuotesNeededForData = dataStore.getAttr().areQuotesNeededForData();
				if (areQuotesNeededForData)
				{
					buf.append(JSON_QUOTE);
				}

				Object value = dataStore.getValue();
				// Dates go through dateToString whatever the quote flag is. They are still wrapped
				// in quotes when the flag is set.
				if (value instanceof Date)
				{
					buf.append(dateToString((Date) value));
				}
				else if (areQuotesNeededForData && value instanceof String)
				{
					// Escaping applies only to quoted strings. Every other value is written with
					// toString, so the value must be non-null.
					buf.append(string2JSONString((String) value));
				}
				else
				{
					buf.append(value.toString());
				}
				if (areQuotesNeededForData)
				{
					buf.append(JSON_QUOTE);
				}
			}
			else
			{
				// firstTime drives comma placement. Every entry after the first is written with a
				// leading ",\n".
				boolean firstTime = true;
				int innerTabLevel = tabLevel + 1;

				if (dataStore.isCollection())
					buf.append("[\n");
				else
				{
					buf.append("{\n");

					if (dataStore.isStar())
					{
						// The key is derived lazily from the key-attribute child when it was not
						// set explicitly.
						String starFieldKey = dataStore.getStarFieldKey();
						if (starFieldKey != null)
						{
							appendTab(buf, innerTabLevel).append(JxDataStoreJSONExternalizer.KEY).append(": ").append(
									JSON_QUOTE).append(string2JSONString(starFieldKey)).append(JSON_QUOTE);

							firstTime = false;
						}

						String instanceType = dataStore.getInstanceType();
						if (instanceType != null)
						{
							if (!firstTime)
							{
								buf.append(",\n");
							}
							appendTab(buf, innerTabLevel).append(JxDataStoreJSONExternalizer.TYPE).append(": ").append(
									JSON_QUOTE).append(string2JSONString(instanceType)).append(JSON_QUOTE);

							firstTime = false;
						}
					}
				}

				Iterator<JxDataStore> it = dataStore.iterator();
				while (it.hasNext())
				{
					JxDataStore childDataStore = it.next();
					// Children are indented one level deeper and inherit the key mode.
					toJSON(childDataStore, buf, innerTabLevel, !firstTime, useNameKey);
					firstTime = false;
				}

				// For example, a node at level 0 with one unquoted leaf child keyed A with value 1
				// yields "{", "  A: 1" and "}" on three lines. An object with no children yields
				// "{", an empty line and "}".
				buf.append("\n");
				if (dataStore.isCollection())
					appendTab(buf, tabLevel).append("]");
				else
					appendTab(buf, tabLevel).append("}");
			}
		}
		return buf;
	}

	private static StringBuffer appendTab(StringBuffer buf, int tabLevel)
	{
		for (int i = 0; i < tabLevel; i++)
			buf.append("  ");
		return buf;
	}

	public static String dateToString(Date date)
	{
		// Formatting is delegated to the helper that JxDateTimeHelper creates.
		TimeZoneLocaleHelper helper = JxDateTimeHelper.makeHelper();
		return helper.dateToString(date);
	}

	/**
	 * Tokener callbacks that build JxDataStore nodes. Definitions are attached as keys are seen,
	 * not when nodes are created.
	 */
	private static class JSONDataStoreCreator implements JSONDataObjectCreator
	{
		private JxUIModelDef rootAttr;

		public JSONDataStoreCreator(JxUIModelDef rootAttr)
		{
			this.rootAttr = rootAttr;
		}

		@Override
		public Object createJSONObject()
		{
			// Objects start without a definition, value or parent. putOnce or the parent's
			// callback binds them later.
			return new JxDataStore(null, null, null);
		}

		@Override
		public void putOnce(Object dataObject, String key, Object entry)
		{
			JxDataStore parentDataStore = ((JxDataStore) dataObject);
			// Star metadata entries set the node's fields and create no child.
			if (JxDataStoreJSONExternalizer.KEY.equals(key))
			{
				parentDataStore.setStarFieldKey(entry.toString());
			}
			else if (JxDataStoreJSONExternalizer.TYPE.equals(key))
			{
				parentDataStore.setInstanceType(entry.toString());
			}
			else
			{
				JxUIModelDef attr = null;
				JxUIModelDef parentDataAttr = parentDataStore.getAttr();
				// For the first named entry on an unbound node, the entry's full path is resolved
				// under rootAttr. Its parent definition becomes this node's definition.
				if (parentDataAttr == null)
				{
					parentDataAttr = this.rootAttr.getChildFromPath(key).getParent();
					parentDataStore.setParameters(parentDataAttr, parentDataStore.getParent());
				}
				// The child's definition is looked up by the last segment of its key path.
				attr = parentDataAttr.getChildFromLastKeyOfPath(key);

				JxDataStore childDataStore = null;
				// A nested object or array was built blank by the tokener. It is bound now to its
				// definition and parent.
				if (entry instanceof JxDataStore)
				{
					childDataStore = (JxDataStore) entry;
					childDataStore.setParameters(attr, parentDataStore);
				}
				else
				{
					childDataStore = new JxDataStore(attr, entry, parentDataStore);
				}

				parentDataStore.addChild(childDataStore);
				// Set children's attr if needed
				if (childDataStore.isCollection())
				{
					Iterator<JxDataStore> it = childDataStore.iterator();
					if (it != null)
					{
						while (it.hasNext())
						{
							JxDataStore grandChildDataStore = it.next();
							// Each element gets the collection's element definition
							grandChildDataStore.setParameters(attr.getChild(0), childDataStore);
						}
					}
				}
			}
		}

		@Override
		public Object createJSONArray()
		{
			return new JxDataStore(null, null, null);
		}

		@Override
		public void addOnce(Object dataArray, Object entry)
		{
			JxDataStore parentDataStore = ((JxDataStore) dataArray);

			JxUIModelDef attr = null;
			JxUIModelDef parentDataAttr = parentDataStore.getAttr();
			// When the array is still unbound, the element definition stays null until putOnce
			// rebinds it.
			if (parentDataAttr != null)
			{
				attr = parentDataAttr.getChild(0);
			}

			JxDataStore childDataStore = null;
			if (entry instanceof JxDataStore)
			{
				childDataStore = (JxDataStore) entry;
				childDataStore.setParameters(attr, parentDataStore);
			}
			else
			{
				childDataStore = new JxDataStore(attr, entry, parentDataStore);
			}
			parentDataStore.addChild(childDataStore);
		}

		@Override
		public void finished(Object dataObject)
		{
			JxDataStore dataStore = (JxDataStore) dataObject;
			convertAttrKey2Attr(dataStore);
		}

		private void convertAttrKey2Attr(JxDataStore dataStore)
		{
			JxDataStore parentDataStore = dataStore.getParent();
		}
	}

	public static String string2JSONString(String string)
	{
		return string2JSONString(string, false);
	}

	/*
	 * Convert a String object to a JSON string body. When removeXMLUnfriendlyChar is true, the characters '"', '<'
	 * and '>' are dropped instead of being kept.
	 */
	public static String string2JSONString(String string, boolean removeXMLUnfriendlyChar)
	{
		// A null or empty input yields the empty string.
		if (string == null || string.length() == 0)
		{
			return "";
		}

		char c = 0;

		int len = string.length();
		StringBuffer sb = new StringBuffer(len + 16);

		for (int i = 0; i < len; i++)
		{
			// b keeps the previous character so that "</" can be detected.
			char b = c;
			c = string.charAt(i);
			switch (c)
			{
				// Unless removal is requested, a quote falls through and is escaped like a
				// backslash.
				case '"':
					if (removeXMLUnfriendlyChar)
					{
						break;
					}
					// fall through
				case '\\':
					sb.append('\\');
					sb.append(c);
					break;
				case '/':
					// For example, "</a>" becomes "<\/a>". A slash not preceded by "<" is written
					// as-is.
					if (b == '<')
					{
						sb.append('\\');
					}
					sb.append(c);
					break;
				case '<':
				case '>':
					if (removeXMLUnfriendlyChar)
					{
						break;
					}
					sb.append(c);
					break;
				case '\b':
					sb.append("\\b");
					break;
				case '\t':
					sb.append("\\t");
					break;
				case '\n':
					sb.append("\\n");
					break;
				case '\f':
					sb.append("\\f");
					break;
				case '\r':
					sb.append("\\r");
					break;
				default:
					if (c < ' ' || (c >= '\u0080' && c < '\u00a0') || (c >= '\u2000' && c < '\u2100'))
					{
						String t = "000" + Integer.toHexString(c);
						sb.append("\\u" + t.substring(t.length() - 4));
					}
					else
					{
						if (Character.UnicodeBlock.of(c) != Character.UnicodeBlock.BASIC_LATIN)
						{
							String s = Integer.toHexString(c);
							sb.append("\\u");
							int prepend0Length = 4 - s.length();
							for (int j = 0; j < prepend0Length; j++)
							{
								sb.append('0');
							}
							sb.append(s);
						}
						else
						{
							// Printable Basic Latin characters are copied unchanged.
							sb.append(c);
						}
					}
			}
		}
		return sb.toString();
	}

	public static void main(String[] args)
	{
		// The sample definition is a request with ActionKey and Event. Event holds EventId and a
		// collection Source, whose element definition binds JxActionResponse with an unquoted
		// Success and a quoted JSONData.
		JxUIModelDef actionRequestDef = JxUIModelDef.createChild("JxActionRequest", false, null);
		actionRequestDef.putBindingProperty(JxActionRequest.class);
		JxUIModelDef.createChild("ActionKey", false, actionRequestDef);
		JxUIModelDef actionEventDef = JxUIModelDef.createChild("Event", false, actionRequestDef);
		actionEventDef.putBindingProperty(JxActionEvent.class);
		JxUIModelDef.createChild("EventId", false, actionEventDef);
		JxUIModelDef sourceDef = JxUIModelDef.createChild("Source", true, actionEventDef);
		JxUIModelDef sourceStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, sourceDef);
		sourceStarDef.putBindingProperty(JxActionResponse.class);
		JxUIModelDef successDef = JxUIModelDef.createChild("Success", false, sourceStarDef);
		successDef.setQuotesNeededForData(false);

		JxUIModelDef jsonDataDef = JxUIModelDef.createChild("JSONData", false, sourceStarDef);
		jsonDataDef.setQuotesNeededForData(true);

		// JSONData is used as the key attribute of each Source element.
		sourceStarDef.setKeyAttr(jsonDataDef);

		// The sample bean is an event carrying three responses, bound with no parent so it becomes
		// the root.
		JxDataStore data = (new JxReflectionBasedDataStoreBinder()).createStore(new JxActionRequest("mykey",
				new JxActionEvent("myevent", new Object[]
				{
					new JxActionResponse(true, "{data: \"1111\"}", CommonMessageCode.MSG_EMPTY_STRING),
					new JxActionResponse(true, "{data: '2222'}", CommonMessageCode.MSG_EMPTY_STRING),
					new JxActionResponse(true, "{data: '3333'}", CommonMessageCode.MSG_EMPTY_STRING) })), actionRequestDef,
				null);

		String stringData = (new JxDataStoreJSONExternalizer(actionRequestDef)).toString(data);
		System.out.println(stringData);

		// Parses the printed text back, then externalizes it again to compare with the first
		// output.
		JxDataStore store = (new JxDataStoreJSONExternalizer(actionRequestDef)).fromString(stringData);
		System.out.println((new JxDataStoreJSONExternalizer(actionRequestDef)).toString(store));

		// Rebuilds beans from both the original and the parsed store and re-externalizes each one.
		JxActionRequest o = (JxActionRequest) (new JxReflectionBasedDataStoreBinder()).createBean(data.getClass()
				.getClassLoader(), data);
		System.out.println((new JxDataStoreJSONExternalizer(actionRequestDef)).toString(
				(new JxReflectionBasedDataStoreBinder()).createStore(o, actionRequestDef, null)));

		JxActionRequest o1 = (JxActionRequest) (new JxReflectionBasedDataStoreBinder()).createBean(data.getClass()
				.getClassLoader(), store);
		System.out.println((new JxDataStoreJSONExternalizer(actionRequestDef)).toString(
				(new JxReflectionBasedDataStoreBinder()).createStore(o1, actionRequestDef, null)));

		store.print();

		// Reads nested values with name-based child lookups.
		System.out.println(store.getChild("Event").getChild("EventId").getValue());
		Iterator<JxDataStore> it = store.getChild("Event").getChild("Source").iterator();
		while (it.hasNext())
		{
			JxDataStore c = it.next();
			System.out.println(c.getChild("JSONData").getValue());
		}
	}
}
