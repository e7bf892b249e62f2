package net.jalnero.jmp.cems.inventory;

import net.jalnero.jmp.cems.qos.DOT1PType;

/**
 * Each field is optional and defaults to null; an entry usually sets only the code point type its
 * rule uses.
 */
public class RWRLossPriorityCodePointMap extends CommonResourceInfo
{   
   private PLPAction plpAction;
   
   private DSCPType dscpCodePoint;
   
   private EXPType expCodePoint;
   
   private DOT1PType dot1pCodePoint;
   
   /**
    * Setter names do not all match the getters: setDot1pCodePoints is plural, so bean-style
    * property mapping can miss it.
    */
   private IPPrecedenceType ipPrecedenceCodePoint;

   /**
    * Returns the packet loss priority (plp) action associated with this
    * instance.
    *
    * @return A view of the plp action associated with this instance.
    */
   public PLPAction getPlpAction()
   {
      return plpAction;
   }

   /**
    * Sets the packet loss priority (plp) action associated with this instance.
    *
    * @param plpAction The plp action associated with this instance.
    */
   public void setPlpAction(PLPAction plpAction)
   {
      this.plpAction = plpAction;
   }

   /**
    * Returns the DSCP Rewrite rule associated with this instance.
    *
    * @return A view of this instance's DSCP Rewrite rule.
    */
   public DSCPType getDscpCodePoint()
   {
      return dscpCodePoint;
   }

   /**
    * Sets the DSCP Rewrite rule associated with this instance.
    *
    * @param dscpCodePointRewrite The DSCP Rewrite rule.
    */
   public void setDscpCodePoint(DSCPType dscpCodePointRewrite)
   {
      this.dscpCodePoint = dscpCodePointRewrite;
   }

   /**
    * Returns the EXP Rewrite rule associated with this instance.
    *
    * @return A view of this instance's EXP Rewrite rule.
    */
   public EXPType getExpCodePoint()
   {
      return expCodePoint;
   }

   /**
    * Sets the EXP Rewrite rule associated with this instance.
    *
    * @param expCodePointRewrite The EXP Rewrite rule.
    */
   public void setExpCodePoint(EXPType expCodePointRewrite)
   {
      this.expCodePoint = expCodePointRewrite;
   }

   /**
    * Returns the DOT1P Rewrite rule associated with this instance.
    *
    * @return A view of this instance's DOT1P Rewrite rule.
    */
   public DOT1PType getDot1pCodePoint()
   {
      return dot1pCodePoint;
   }

   /**
    * Sets the DOT1P Rewrite rule associated with this instance.
    *
    * @param dot1pCodePointRewrite The DOT1P Rewrite rule.
    */
   public void setDot1pCodePoints(DOT1PType dot1pCodePointRewrite)
   {
      this.dot1pCodePoint = dot1pCodePointRewrite;
   }

   /**
    * Returns the IPPrecedence Rewrite rule associated with this instance.
    *
    * @return A view of this instance's IPPrecedence Rewrite rule.
    */
   public IPPrecedenceType getIpPrecedenceCodePoint()
   {
      return ipPrecedenceCodePoint;
   }

   /**
    * Sets the IPPrecedence Rewrite rule associated with this instance.
    *
    * @param ipPrecedenceRewrite The IPPrecedence Rewrite rule.
    */
   public void setIpPrecedenceCodePoint(IPPrecedenceType ipPrecedenceRewrite)
   {
      this.ipPrecedenceCodePoint = ipPrecedenceRewrite;
   }
}
