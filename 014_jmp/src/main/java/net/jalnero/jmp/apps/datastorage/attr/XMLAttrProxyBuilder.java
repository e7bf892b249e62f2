/*
 * Makes the children of an included attribute appear under an including attribute. Each child is
 * wrapped in an XMLAttributeProxy whose parent is the including attribute, and all proxies are
 * attached in one addChildren call. An optional name prefix can leave some children out. A lazily
 * created singleton instance exists, although the building methods are static.
 */
package net.jalnero.jmp.apps.datastorage.attr;

import java.util.ArrayList;

public class XMLAttrProxyBuilder 
{
  protected static XMLAttrProxyBuilder instance = null;

  private XMLAttrProxyBuilder(){}

  /**
   * Synchronized, so concurrent first calls create only one instance.
   */
  public synchronized static XMLAttrProxyBuilder instance()
    {
      if (instance == null)
	{
	  instance = new XMLAttrProxyBuilder();
	}
      return instance;
    }
  
  public static void createAttributeProxies(XMLAttribute includedAttr,
			AbstractAttribute includingAttr)
  {
  	// A null skip name means every child is proxied.
  	createAttributeProxies(includedAttr, includingAttr, null);
  }

  private static void createAttributeProxiesHelper(XMLAttribute includedAttr,
			AbstractAttribute includingAttr)
  {
	if (includedAttr == null) 
		return;

	Attribute[] childAttrs = includedAttr.getChildren();
    if (null != childAttrs)
    {
		int count = childAttrs.length;
		if (count > 0)
		{
			AbstractAttribute[] tmp = new AbstractAttribute[count];
			for ( int i = 0; i < count; i++ )
			{
		    	// Each child must be an XMLAttributeImp; any other Attribute type throws
		    	// ClassCastException here.
		    	XMLAttributeImp child = (XMLAttributeImp)childAttrs[i];	
		    	tmp[i] =
				XMLAttrProxyBuilder.createAttributeProxy(child, includingAttr);
			}
			// Called once with all the proxies, and never called when includedAttr has no
			// children.
			includingAttr.addChildren(tmp);
		}
    }
  }

  public static void createAttributeProxies(XMLAttribute includedAttr,
			AbstractAttribute includingAttr, String skipAttrName)
  {
	if (includedAttr == null) 
		return;

	if (skipAttrName == null)
	{
		createAttributeProxiesHelper(includedAttr, includingAttr);
		return;
	}

	Attribute[] childAttrs = includedAttr.getChildren();
    if (null != childAttrs)
    {
		int count = childAttrs.length;
		if (count > 0)
		{
			ArrayList<Attribute> toBeAdded = new ArrayList<Attribute>();
			for ( int i = 0; i < count; i++ )
			{
		    	XMLAttributeImp child = (XMLAttributeImp)childAttrs[i];	
				// compare beginning of string of skipAttrName and its child name. 
				if ( ! child.getName().startsWith(skipAttrName))
				{
		    		toBeAdded.add(
					XMLAttrProxyBuilder.createAttributeProxy(child, includingAttr));
				}
			}

			// addChildren is skipped when every child was filtered out.
			if (toBeAdded.size() > 0)
			{
				AbstractAttribute[] tmp = 
					toBeAdded.toArray(new AbstractAttribute[0]);
		  		includingAttr.addChildren(tmp);
			}
		}
    }
  }

  // wraps attr in a proxy attached to parentAttr
  public static XMLAttributeProxy createAttributeProxy(XMLAttributeImp attr,
						Attribute parentAttr)
  {
    // A null attr yields null instead of a proxy.
    if (attr == null) 
    	return null;

  	return new XMLAttributeProxy(attr, parentAttr);
  }
}
