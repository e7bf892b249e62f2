/*
 * Receives SAX callbacks and rewrites the parsed document as indented XML text in formattedXml,
 * escaping attribute values and text. When filtering is on, it keeps only elements whose
 * slash-joined path from the root appears in filterXPaths. previousXpath tracks the current path
 * as elements open and close. lineNum counts emitted lines, and parsing stops with a SAXException
 * once it reaches lineLimit. The three callbacks share flags, so text handling depends on events
 * arriving in document order.
 */
package net.jalnero.jmp.cmp.xmlconfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.apache.commons.lang.StringEscapeUtils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class SAXHandler extends DefaultHandler 
{
	StringBuffer formattedXml = new StringBuffer(10000);
	private static final String EMPTY_STRING = "";
	private static final String SPACE_LABEL = " ";
	private static final String OPEN_TAG = "<";
	private static final String END_TAG = ">";
	private static final String NEW_LINE = "\n";
	private static final String SLASH = "/";
	private static final String QUOTE_LABEL = "\"";
	private static final String EQUAL_LABEL = "=";
	private static final String LEAF_STRING = "/*LEAF*";

	/**
	 * Starting at -4 leaves the root and its first-level children unindented; each deeper level
	 * adds four spaces, so a grandchild of the root gets four.
	 */
	int tabSpace = -4;
	boolean characterEnclosure;
	int lineNum=1;
	int lineLimit=1000;
	boolean addChildFlag = false;

	boolean fromStartTag = false;
	boolean fromEndTag = false;

	Stack<String> elementStack = new Stack<String>();
	
	boolean filterDeviceConfiguration = false;
	List<String> filterXPaths = new ArrayList<String>(); 
	String previousXpath = EMPTY_STRING;

	/**
	 * The limit can only be lowered: 500 sets it to 500, while 5000 keeps the default 1000.
	 */
	public SAXHandler(int lineLimitArg)
	{
		if (lineLimitArg < lineLimit)
		{
			lineLimit = lineLimitArg;
		}
	}

    @Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException 
	{
		if(lineNum >= lineLimit)
		{
			throw new SAXException("Maximum line limit exceeded");
		}

		String xPath = EMPTY_STRING;

		if (previousXpath.equals(EMPTY_STRING))
		{
			previousXpath = qName;
			xPath = previousXpath;
		}
		else
		{
			xPath = previousXpath + SLASH + qName;
		}

		if ((filterDeviceConfiguration && filterXPaths.contains(xPath)) || (!filterDeviceConfiguration) || addChildFlag)
		{
			if(filterXPaths.contains(xPath+LEAF_STRING))	
			{
				addChildFlag = true;
			}

			// After inline text, a new start tag first ends that line.
			if(characterEnclosure)
			{
				formattedXml.append(NEW_LINE);
				lineNum++;
			}
			characterEnclosure = false;

			for(int i = 0;i<tabSpace;i++)
			{
				formattedXml.append(SPACE_LABEL);
			}
			tabSpace = tabSpace + 4;
			formattedXml.append(OPEN_TAG+qName);

			for(int i=0;i<attributes.getLength();i++)
			{
				formattedXml.append(SPACE_LABEL+attributes.getQName(i)+EQUAL_LABEL+QUOTE_LABEL+
						StringEscapeUtils.escapeXml(attributes.getValue(i))+QUOTE_LABEL);

			}
			formattedXml.append(EMPTY_STRING);

			formattedXml.append(">"+NEW_LINE);
			lineNum++;
		}

		previousXpath = xPath;
		elementStack.push(qName);
		fromStartTag = true;
		fromEndTag = false;
	}

    @Override
	public void endElement(String uri, String localName,String qName) throws SAXException 
	{
		if ((filterDeviceConfiguration && filterXPaths.contains(previousXpath)) || (!filterDeviceConfiguration) || addChildFlag)
		{
			tabSpace = tabSpace - 4;

			// After text, the closing tag follows it on the same line without indent.
			if (!characterEnclosure)	
			{
				for(int i = 0;i<tabSpace;i++)
				{
					formattedXml.append(SPACE_LABEL);
				}
			}
			formattedXml.append("</"+qName + ">");
			formattedXml.append(NEW_LINE);
			lineNum++;

			characterEnclosure = false;

			if(filterXPaths.contains(previousXpath + LEAF_STRING))
			{
				addChildFlag = false;
			}
		}

		// Drops the last /qName segment so previousXpath names the parent again.
		if (previousXpath.contains(qName))
		{

			if(previousXpath.contains(SLASH))	
			{
				if(previousXpath.indexOf(SLASH+qName)>0)
				{
					previousXpath =  previousXpath.substring(0, previousXpath.lastIndexOf(SLASH+qName));	
				}
			}
			else	
			{
				if(previousXpath.indexOf(qName)>0)
				{
					previousXpath =  previousXpath.substring(0, previousXpath.lastIndexOf(qName));
				}
			}
		}
		elementStack.pop();
		fromEndTag = true;
	}

    @Override
	public void characters(char ch[], int start, int length)throws SAXException 
	{
		if((filterDeviceConfiguration && filterXPaths.contains(previousXpath)) || (!filterDeviceConfiguration) || addChildFlag )
		{
			// Text right after a tag removes the newline that tag wrote, so it sits inline as
			// <a>text</a>; lineNum is lowered to match.
			if(fromStartTag || fromEndTag)				
			{
				formattedXml.deleteCharAt(formattedXml.length()-1);
				fromStartTag = false;
				fromEndTag = false;
			}
			lineNum--;
			int position = formattedXml.length();
			boolean containsCharacters = false;
			characterEnclosure = true;
	
			if (!characterEnclosure)
			{
				for(int i = 0;i<tabSpace;i++)
				{
					formattedXml.append(SPACE_LABEL);
				}
			}
			for(int i = start; i < (start+length); i++)
			{		
				if (!Character.isWhitespace(ch[i]))
				{		
					containsCharacters = true;
					break;
				}
			}
	
			String textComment = new String(ch, start, length);
			textComment = StringEscapeUtils.escapeXml(textComment);
			formattedXml.append(textComment);
	
			// Whitespace-only text is replaced by a single newline and the line is counted again,
			// as if no text had been seen.
			if (!containsCharacters)
			{
				formattedXml.insert(position, NEW_LINE);
				lineNum++;
				formattedXml.delete(position + 1,formattedXml.length());
				characterEnclosure = false;
			}
		}
	}
}
