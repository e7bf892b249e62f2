/*
 * Converts three-bit precedence values between numeric code, constant name and code-point string.
 * Each constant supplies its code point by overriding toString. The static block reads those
 * overrides to fill the hash maps behind the finders, which return the constant or null.
 */
package net.jalnero.jmp.cems.inventory;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum IPPrecedenceType
{
  /**
   * Its toString "Unknown" is not binary, yet it is still registered as UNKNOWN's code point; code
   * -1 keeps it out of the valid list.
   */
  UNKNOWN(-1)
  {
    public String toString()
    {
      return "Unknown";
    }
  },
  BE (0)
  {
    public String toString()
    {
      return "000";
    }
    
  },
  BE1 (1)
  {
    public String toString()
    {
      return  "001";
    }
  },
  EF (2)
  {
    public String toString()
    {
      return  "010";
    }
  },
  EF1 (3)
  {
    public String toString()
    {
      return  "011";
    }
  },
  AF11 (4)
  {
    public String toString()
    {
      return  "100";
    }
  },
  AF12 (5)
  {
    public String toString()
    {
      return  "101";
    }
  },
  CS6 (6)
  {
    public String toString()
    {
      return  "110";
    }
  },
  CS7 (7)
  {
    public String toString()
    {
      return  "111";
    }  
  };
  

  private final static Map<Byte, IPPrecedenceType> lookupByCode = new HashMap<Byte, IPPrecedenceType>();
  private final static Map<String, IPPrecedenceType> lookupByName = new HashMap<String, IPPrecedenceType>();
  private final static Map<String, IPPrecedenceType> lookupByCodePoint = new HashMap<String, IPPrecedenceType>();
  private final static ArrayList<String> validCodePointStrings  = new ArrayList<String>();
  static
  {
    for (IPPrecedenceType s : EnumSet.allOf(IPPrecedenceType.class))
    {
      lookupByCode.put(s.getCode(), s);
      // Code points come from each constant's toString override, so editing an override changes
      // which string the lookups accept.
      lookupByCodePoint.put(s.toString(), s);
      lookupByName.put(s.name(), s);
      // The name map also holds code points, so getIPPrecedenceType("101") returns AF12, just as
      // getIPPrecedenceType("AF12") does.
      lookupByName.put(s.toString(), s);
      // support NC1/NC2, instead of CS6/CS7; this way, we can accept both
      if ("CS6".equals(s.name()))
      {
        lookupByName.put("NC1", s);
      }
      if ("CS7".equals(s.name()))
      {
        lookupByName.put("NC2", s);
      }
      if (-1 != s.getCode()) 
      {
        validCodePointStrings.add(s.toString()); 
      }
    }
  }

  private byte code;

  private IPPrecedenceType(int code)
  {
    this.code = (byte) code;
  }
  
  public byte getCode()
  {
    return this.code;
  }
  
  public static IPPrecedenceType getIPPrecedenceType(byte num)
  {
    return lookupByCode.get(num);
  }

  public static IPPrecedenceType getIPPrecedenceType(String num)
  {
    // Input is trimmed and upper-cased, so " unknown " matches the name UNKNOWN, while the key
    // "Unknown" added from toString can never be reached this way. Null throws
    // NullPointerException.
    return lookupByName.get(num.trim().toUpperCase());
  }
  
  public static IPPrecedenceType getIPPrecedenceTypeByCodePoint(String cp)
  {
    // Exact match with no trimming, so " 101" returns null.
    return lookupByCodePoint.get(cp);
  }
 
  public static ArrayList <String> getAllValidCodePoints()
  {
    // Returns the shared list itself, so any change a caller makes is seen by every later caller.
    return validCodePointStrings;
   }

}
