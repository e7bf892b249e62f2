/*
 * Abstract base for factories that turn XSDElement schema nodes into XMLAttribute objects.
 * Subclasses implement createAttribute and read the element through the protected final getters
 * here. Each getter draws on one of two sources: plain XSD facets (occurrence, length, range,
 * default) or appinfo entries, which come back as literal strings, existence flags or
 * DMIAppinfoField values with matches. Length and range facets come from the element's simple
 * type, or from the simple content of a complex type; otherwise they are null. Enum choices come
 * from union children, elementinfo enum items or simple-type enumeration facets, and are wrapped
 * in an EnumObjectWrapper.
 */
package net.jalnero.jmp.apps.datastorage.attr;

import java.util.ArrayList;

import net.jalnero.jmp.apps.datastorage.attr.xsd.XSDComplexType;
import net.jalnero.jmp.apps.datastorage.attr.xsd.XSDElement;
import net.jalnero.jmp.apps.datastorage.attr.xsd.XSDEnumFacet;
import net.jalnero.jmp.apps.datastorage.attr.xsd.XSDEnumFromElementInfo;
import net.jalnero.jmp.apps.datastorage.attr.xsd.XSDSimpleType;
import net.jalnero.jmp.apps.datastorage.attr.xsd.XSDType;
import net.jalnero.jmp.apps.datastorage.data.EnumObjectWrapper;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

// XMLAttrCreator doesn't know the implementation of XMLAttribute
public abstract class XMLAttrCreator 
{
	private static Logger logger = 
		Logger.getLogger(XMLAttrCreator.class);
	
	/**
	 * Subclasses build the attribute for elem under parentAttr; the protected getters below supply
	 * the names, bounds, defaults and enum values it can use.
	 */
	public abstract XMLAttribute createAttribute(
		XSDElement elem, Attribute parentAttr);
	
	/**
	 * Returns true when maxOccurs is "unbounded" or an integer above 1, so "3" gives true while
	 * null or "1" gives false; any other non-numeric text makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	protected boolean isStarElem(XSDElement elem) 
	{
		String elemMaxOccurs = elem.getMaxOccurs(); 
		if (elemMaxOccurs != null &&
			(elemMaxOccurs.equals("unbounded") ||
			Integer.parseInt(elemMaxOccurs) > 1))
			return true;
		
		return false;	
	}

	protected final String getName(XSDElement elem)
	{
		String name = elem.getName();
		// A missing or empty name is only logged: execution continues, and that null or empty
		// value is returned unless the element is repeatable.
		if (null == name || name.length() == 0)
		{
			// something is seriously wrong
			logger.error("Name required");
		}
		
		// repeatable elements are named "*"
		if (this.isStarElem(elem))
			name = "*";
		
		return name;
	}
	
	protected final String getType(XSDElement elem)
	{
		return elem.getElementTypeString();
	}
	
	protected final String getXSDDocumentation(XSDElement elem)
	{
		return elem.getDocumentationString();
	}

	protected final DMIAppinfoField getElementInfoFieldWithMatches(String fieldName,
			XSDElement elem)
	{
		return elem.getAppInfoElemWithMatches(fieldName);
	}

	protected final String getElementInfoSingleValueField(String fieldName,
			XSDElement elem)
	{
		return elem.getAppInfoLiteralValue(fieldName);
	}

	protected final boolean getElementInfoFlagField(String fieldName,	XSDElement elem)
	{
		return elem.isElemExistedInAppinfo(fieldName);
	}
	
	// as in the basic XSD like min-occurs 
	protected final String getXSDMinCount(XSDElement elem)
	{
		// The occurrence count is converted to decimal text, so a string is returned even when the
		// schema gives no explicit minOccurs value.
		return Integer.toString(elem.getMinOccurs());
	}

	// as in appinfo like min-occurs
	protected final DMIAppinfoField getAppInfoMinCountExpr(XSDElement elem)
	{
		return elem.getAppInfoElemWithMatches("min-occurs");
	}

	// as in the basic XSD like max-occurs
	protected final String getXSDMaxCount(XSDElement elem)
	{
		// Passed through unchanged, so it may be null or "unbounded" (compare isStarElem).
		return elem.getMaxOccurs();
	}

	// as in appinfo like max-occurs
	protected final DMIAppinfoField getAppInfoMaxCountExpr(XSDElement elem)
	{
		return elem.getAppInfoElemWithMatches("max-occurs");
	}

	// min-length
	protected final String getXSDMinLength(XSDElement elem)
	{
		// Lookup order: the element's own simple type, then the simple content of a complex type,
		// else null; the max-length and range getters below follow the same order.
		XSDType xsdType = elem.getTypeDefinition();
		if (xsdType instanceof XSDSimpleType)
				return ((XSDSimpleType) xsdType).getMinLength();
		else if (xsdType instanceof XSDComplexType &&
						null != ((XSDComplexType)xsdType).getSimpleType())
						return ((XSDComplexType)xsdType).getSimpleType().getMinLength();
		
		return null;
	}
	
	// appinfo-min-length
	protected final DMIAppinfoField getAppInfoMinLengthExpr(XSDElement elem)
	{
		// The appinfo bound is stored under "min-bytes", a different key name from the XSD
		// min-length facet.
		return elem.getAppInfoElemWithMatches("min-bytes");
	}

	// max-length
	protected final String getXSDMaxLength(XSDElement elem)
	{
		XSDType xsdType = elem.getTypeDefinition();
		if (xsdType instanceof XSDSimpleType)
				return ((XSDSimpleType) xsdType).getMaxLength();
		else if (xsdType instanceof XSDComplexType &&
						null != ((XSDComplexType)xsdType).getSimpleType())
						return ((XSDComplexType)xsdType).getSimpleType().getMaxLength();
		
		return null;
	}
	
	// appinfo-max-length
	protected final DMIAppinfoField getAppInfoMaxLengthExpr(XSDElement elem)
	{
		return elem.getAppInfoElemWithMatches("max-bytes");
	}

	// min-range
	// returns the minimum value a range can have
	protected final String getXSDMinRange(XSDElement elem)
	{
		XSDType xsdType = elem.getTypeDefinition();
		if (xsdType instanceof XSDSimpleType)
				return ((XSDSimpleType) xsdType).getMinRange();
		else if (xsdType instanceof XSDComplexType &&
						null != ((XSDComplexType)xsdType).getSimpleType())
						return ((XSDComplexType)xsdType).getSimpleType().getMinRange();
		
		return null;
	}
	
	// return the appinfo values controlled by min-inclusive
	protected final DMIAppinfoField getAppInfoMinRangeExpr(XSDElement elem)
	{
		return elem.getAppInfoElemWithMatches("min-inclusive");
	}

	// max-range
	// return the maximum value a range can have
	protected final String getXSDMaxRange(XSDElement elem)
	{
		XSDType xsdType = elem.getTypeDefinition();
		if (xsdType instanceof XSDSimpleType)
				return ((XSDSimpleType) xsdType).getMaxRange();
		else if (xsdType instanceof XSDComplexType &&
						null != ((XSDComplexType)xsdType).getSimpleType())
						return ((XSDComplexType)xsdType).getSimpleType().getMaxRange();
		
		return null;
	}
	
	// return the appinfo values controlled by max-inclusive
	protected final DMIAppinfoField getAppInfoMaxRangeExpr(XSDElement elem)
	{
		return elem.getAppInfoElemWithMatches("max-inclusive");
	}

	// return the fixed or default value inside the element xsd definition
	protected final String getXSDDefaultValue(XSDElement elem)
	{
		return elem.getFixedOrDefaultValue();
	}
	
	// return the default value inside the appinfo element xsd definition
	protected final DMIAppinfoField getAppInfoDefaultValueExpr(XSDElement elem)
	{
		return elem.getAppInfoElemWithMatches("default");
	}

	protected final String getTitle(XSDElement elem)
	{
		String title = elem.getAppInfoLiteralValue("title");
		// Falls back to the element name when appinfo has no title, so the result can still be
		// null if the name is missing.
		if (null == title)
			title = elem.getName();

		return title;
	}

	// collection elements carry no reference
	protected final String getRef(XSDElement elem)
	{
		String name = elem.getName();
		// This is a prefix test: for example, an element named "collection-of-route" yields null
		// even if its appinfo contains a reference.
		if (null != name && name.startsWith("collection-of"))
			return null;
		else
			return elem.getAppInfoLiteralValue("reference");
	}

	protected final String getAdmonly(XSDElement elem)
	{
		return elem.getAppInfoLiteralValue("admonly");
	}

	protected final DMIAppinfoField getAvailExpr(XSDElement elem)
	{
		return elem.getAppInfoElemWithMatches("avail");
	}

	protected final String getOrdered(XSDElement elem)
	{
		return elem.getAppInfoLiteralValue("ordered");
	}

	protected final boolean getKeyField(XSDElement elem)
	{
		return elem.isElemExistedInAppinfo("identifier");
	}

	// enum values for union and enum element types
	protected final EnumObjectWrapper getEnumValues(XSDElement elem)
	{
		// Dispatches on the element's type string; any type other than "union" or "enum" has no
		// enum values and gets null.
		if ("union".equals(elem.getElementTypeString()))
		{
			return createUnionValues(elem);
		}
		else if ("enum".equals(elem.getElementTypeString()))
		{
			return createEnumValues(elem);
		}
		return null;
	}

	// wrappers for the union type elements
	protected EnumObjectWrapper createUnionValues(XSDElement elem)
	{
		// A null or empty list of sub-elements yields null rather than an empty wrapper.
		if (elem.getSubElements() == null)
			return null;
		ArrayList childElems=elem.getSubElements();
		if (childElems.size()==0)
			return null;
		
		EnumValue[] result = new XMLEnumValue[childElems.size()];
		for (int i = 0; i < result.length; i++)
		{
			XSDElement aUnionOption=(XSDElement)childElems.get(i);
			
			// A null child leaves a null slot at that index, so positions in the result stay
			// aligned with the child list.
			if (aUnionOption!=null)
			{
				result[i] = new XMLEnumValue();
				// For example, a repeatable option "route" gets the key "collection-of-route",
				// which is the prefix getRef checks. Its title stays "route" when no appinfo title
				// exists.
				if (this.isStarElem(aUnionOption))
					result[i].setKey("collection-of-"+aUnionOption.getName());
				else	
					result[i].setKey(aUnionOption.getName());
				if (null != aUnionOption.getAppInfoLiteralValue("title"))
					result[i].setTitle(aUnionOption.getAppInfoLiteralValue("title"));
				else
					result[i].setTitle(aUnionOption.getName());
				result[i].setAvail(aUnionOption.getAppInfoElemWithMatches("avail"));
			}
		}
		return new EnumObjectWrapper(result);
	}

	// wrappers for the enum type elements
	protected EnumObjectWrapper createEnumValues(XSDElement elem)
	{
		XSDEnumFromElementInfo[] xsdEnumElems = elem.getEnumItemsInElementInfo();
		
		// Enum items from elementinfo take precedence; the type's enumeration facets are consulted
		// only when that list is null or empty.
		if (xsdEnumElems != null && xsdEnumElems.length > 0)
		{
			EnumValue[] result = retrieveEnumValues(xsdEnumElems);
			return new EnumObjectWrapper(result);
		}
		// if there's nothing in elementinfo, then we need to look at 
		// the definition
		
		XSDType xsdType = elem.getTypeDefinition();
		// A complex type is replaced by its simple content; if that is null, the instanceof check
		// below fails and null is returned.
		if (xsdType instanceof XSDComplexType)
			xsdType = ((XSDComplexType)xsdType).getSimpleType();
        
		if (xsdType instanceof XSDSimpleType)
		{
			XSDEnumFacet[] xsdEnumFacets = ((XSDSimpleType)xsdType).getEnumValues();
			if (xsdEnumFacets == null || xsdEnumFacets.length == 0)
				return null;
			EnumValue[] result = new XMLEnumValue[xsdEnumFacets.length];
			for (int i = 0; i < result.length; i++) 
			{
				XSDEnumFacet aEnumOption = xsdEnumFacets[i];
				result[i] = new XMLEnumValue();
				// The facet's lexical value is the key and also the fallback title.
				result[i].setKey(aEnumOption.getLexicalValue());
				if (null != aEnumOption.getAppInfoLiteralValue("title"))
					result[i].setTitle(aEnumOption.getAppInfoLiteralValue("title"));
				else
					result[i].setTitle(aEnumOption.getLexicalValue());
				result[i].setAvail(aEnumOption.getAppInfoElemWithMatches("avail"));
			}
			return new EnumObjectWrapper(result);
		}
		
		return null;
	}
	
	// builds enum values from enum items found in elementinfo
	private static EnumValue[] retrieveEnumValues(XSDEnumFromElementInfo[] xsdEnumElems)
	{
		EnumValue[] result = new XMLEnumValue[xsdEnumElems.length];
		for (int i = 0; i < result.length; i++) 
		{
			XSDEnumFromElementInfo aEnumOption = xsdEnumElems[i];
			result[i] = new XMLEnumValue();
			// The appinfo "name" entry is the key and also the title when no title entry exists.
			result[i].setKey(aEnumOption.getAppInfoLiteralValue("name"));
			if (null != aEnumOption.getAppInfoLiteralValue("title"))
			{
				result[i].setTitle(aEnumOption.getAppInfoLiteralValue("title"));
			}
			else
			{
				result[i].setTitle(aEnumOption.getAppInfoLiteralValue("name"));
			}
			result[i].setAvail(aEnumOption.getAppInfoElemWithMatches("avail"));
		}
		return result;
	}
	
    public static void setEnumData(XMLAttributeImp xmlAttribute, Element elementInfo)
    {
        // Unlike createEnumValues, a non-null but empty item array still installs an empty
        // wrapper, while a null array leaves the attribute's existing enum values unchanged.
        XSDEnumFromElementInfo[] enumItems = XSDElement.getEnumItems(elementInfo);

        if (enumItems != null)
        {
            EnumValue[] enumValues = retrieveEnumValues(enumItems);
            EnumObjectWrapper wrapper = new EnumObjectWrapper(enumValues);
            xmlAttribute.setEnumValues(wrapper);
        }
    }
}
