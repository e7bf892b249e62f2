package net.jalnero.jmp.cems.inventory;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * The PLPAction enum represents the different types of packet loss priority
 * actions.  It is used in rewrite rule code point maps.
 *
 * @see RewriteRule
 */
public enum PLPAction
{
   ANY (0),
   LOW (1),
   MEDIUM_LOW (2),
   MEDIUM_HIGH (3),
   HIGH (4),
   /**
    * DISCARD is coded -1, so it fits the signed byte that every code is narrowed to.
    */
   DISCARD (-1);

   /*
    * The reverse lookup map.
    */
   static private final Map<Byte, PLPAction> lookup = new HashMap<Byte, PLPAction>();

   /**
    * Fills the reverse map once when the class loads; codes must stay unique or a later constant
    * replaces an earlier one.
    */
   static
   {
      for (PLPAction type : EnumSet.allOf (PLPAction.class)) 
      {        
         lookup.put (type.getType(), type);
      }
   }

   /*
    * The value of the enum.
    */
   private byte code;

   /**
    * Constructor - initializes an instance with its associated code value.
    *
    * @param code The code associated with this enum entry.
    */
   private PLPAction (int code)
   {
      // Narrowed to byte; values outside -128 to 127 would wrap, for example 128 would become
      // -128.
      this.code = (byte) code;
   }

   /**
    * Returns the value associated with this enum.
    *
    * @return The code of this enum.
    */
   public byte getType ()
   {
      return code;
   }

   /**
    * Returns the enum that matches the provided code or null if no such type
    * exists.
    *
    * @param code The code to lookup.
    *
    * @return The type that matches the code or null if no such type exists.
    */
   static public PLPAction getPLPAction (byte code)
   {
      // The byte is boxed to Byte for the lookup; an unknown code gives null.
      return (lookup.get (code));
   }
}
