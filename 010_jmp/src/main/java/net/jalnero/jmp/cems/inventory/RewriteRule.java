package net.jalnero.jmp.cems.inventory;

import java.util.Collection;

import net.jalnero.jmp.cems.qos.CodePointType;

/**
 * A rewrite rule is keyed by its code point type plus its name, so the same name may appear under
 * different types.
 */
public class RewriteRule extends CommonResourceInfo
{   
	private String importRewriteRuleName;

   /**
    * The code point type.
    */
   private CodePointType codePointType;

   /**
    * The forwarding class map entries associated with the rewrite rule.
    */
   private Collection<RWRForwardingClassCodePointMap> forwardingClassCodePointMaps;
   
   public String getImportRewriteRuleName()
	{
		return importRewriteRuleName;
	}

	public void setImportRewriteRuleName(String importRewriteRuleName)
	{
		this.importRewriteRuleName = importRewriteRuleName;
	}

   /**
    * Returns the code point type.
    *
    * @return A view of the code point type.
    */
   public CodePointType getCodePointType()
   {
      return codePointType;
   }

   /**
    * Sets the code point type.
    *
    * @param codePointType The code point type.
    */
   public void setCodePointType(CodePointType codePointType)
   {
      this.codePointType = codePointType;
   }

   /**
    * Returns the forwarding class map entries of this rewrite rule.
    *
    * @return A view of this rewrite rule's forwarding class map entries.
    */
   public Collection<RWRForwardingClassCodePointMap> getForwardingClassCodePointMaps()
   {
      return forwardingClassCodePointMaps;
   }

   /**
    * Sets this rewrite rule's forwarding class map entries.
    * 
    * @param fcMaps The forwarding class map entries.
    */
   public void setForwardingClassCodePointMaps(
         Collection<RWRForwardingClassCodePointMap> fcMaps)
   {
      this.forwardingClassCodePointMaps = fcMaps;
   }
   
   /**
    * For example a DSCP rule named "r1" gives "DSCP:r1". This throws NullPointerException if
    * codePointType is unset.
    */
   public String getKey()
   {
      return codePointType.name() + ":" + getName();
   }
}
