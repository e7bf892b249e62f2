package net.jalnero.common.client.json;

/**
 * Reads JavaScript object literal text (keys quoted or not, strings in single or double quotes,
 * bare words and expressions kept as text) and builds the result through a JSONDataObjectCreator.
 * Numbers become Integer, Long or Double, true/false Boolean, null null.
 */
public class JSONTokener
{
	private final String text;
	private final JSONDataObjectCreator creator;
	private int pos;

	public JSONTokener(String text, JSONDataObjectCreator creator)
	{
		this.text = text == null ? "" : text;
		this.creator = creator;
	}

	/** Reads the object that the text holds. */
	public Object createJSONObject() throws JSONException
	{
		if (nextClean() != '{')
			throw error("A JSON object text must begin with '{'");
		pos--;
		return nextValue();
	}

	/** Reads the next value: object, array, string, number, boolean, null or bare text. */
	public Object nextValue() throws JSONException
	{
		char c = nextClean();
		switch (c)
		{
			case '{':
				return readObject();
			case '[':
				return readArray();
			case '"':
			case '\'':
				return nextString(c);
			case 0:
				throw error("Unexpected end of text");
		}
		int start = pos - 1;
		int depth = 0;
		while (pos < text.length())
		{
			char ch = text.charAt(pos);
			if (ch == '(')
				depth++;
			else if (ch == ')')
				depth--;
			else if (depth <= 0 && (ch == ',' || ch == '}' || ch == ']' || ch == ':'))
				break;
			pos++;
		}
		String word = text.substring(start, pos).trim();
		return wordValue(word);
	}

	private Object readObject() throws JSONException
	{
		Object obj = creator.createJSONObject();
		char c = nextClean();
		if (c != '}')
		{
			pos--;
			while (true)
			{
				c = nextClean();
				String key;
				if (c == '"' || c == '\'')
					key = nextString(c);
				else if (c == 0)
					throw error("Unexpected end of text");
				else
				{
					int start = pos - 1;
					while (pos < text.length() && text.charAt(pos) != ':' && !Character.isWhitespace(text.charAt(pos)))
						pos++;
					key = text.substring(start, pos);
				}
				if (nextClean() != ':')
					throw error("Expected ':' after key " + key);
				creator.putOnce(obj, key, nextValue());
				c = nextClean();
				if (c == '}')
					break;
				if (c != ',')
					throw error("Expected ',' or '}'");
				c = nextClean();
				if (c == '}')
					break;
				pos--;
			}
		}
		creator.finished(obj);
		return obj;
	}

	private Object readArray() throws JSONException
	{
		Object array = creator.createJSONArray();
		char c = nextClean();
		if (c != ']')
		{
			pos--;
			while (true)
			{
				creator.addOnce(array, nextValue());
				c = nextClean();
				if (c == ']')
					break;
				if (c != ',')
					throw error("Expected ',' or ']'");
				c = nextClean();
				if (c == ']')
					break;
				pos--;
			}
		}
		return array;
	}

	private static Object wordValue(String word)
	{
		if (word.equals("true"))
			return Boolean.TRUE;
		if (word.equals("false"))
			return Boolean.FALSE;
		if (word.equals("null"))
			return null;
		char b = word.length() > 0 ? word.charAt(0) : ' ';
		if ((b >= '0' && b <= '9') || b == '-')
		{
			try
			{
				if (word.indexOf('.') < 0 && word.indexOf('e') < 0 && word.indexOf('E') < 0)
				{
					long l = Long.parseLong(word);
					if (l == (int) l)
						return Integer.valueOf((int) l);
					return Long.valueOf(l);
				}
				return Double.valueOf(word);
			}
			catch (NumberFormatException e)
			{
				// not a number: kept as text
			}
		}
		return word;
	}

	private String nextString(char quote) throws JSONException
	{
		StringBuilder sb = new StringBuilder();
		while (true)
		{
			if (pos >= text.length())
				throw error("Unterminated string");
			char c = text.charAt(pos++);
			if (c == quote)
				return sb.toString();
			if (c == '\\')
			{
				if (pos >= text.length())
					throw error("Unterminated string");
				c = text.charAt(pos++);
				switch (c)
				{
					case 'b': sb.append('\b'); break;
					case 't': sb.append('\t'); break;
					case 'n': sb.append('\n'); break;
					case 'f': sb.append('\f'); break;
					case 'r': sb.append('\r'); break;
					case 'u':
						if (pos + 4 > text.length())
							throw error("Bad unicode escape");
						sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
						pos += 4;
						break;
					default: sb.append(c);
				}
			}
			else
				sb.append(c);
		}
	}

	/** Next character that is not white space, or 0 at the end. */
	private char nextClean()
	{
		while (pos < text.length())
		{
			char c = text.charAt(pos++);
			if (!Character.isWhitespace(c))
				return c;
		}
		pos++;
		return 0;
	}

	private JSONException error(String message)
	{
		return new JSONException(message + " at character " + pos);
	}
}
