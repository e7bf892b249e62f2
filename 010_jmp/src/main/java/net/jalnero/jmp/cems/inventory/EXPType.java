/*
 * Converts three-bit values between numeric code, constant name and code-point string, using hash
 * maps filled once at class initialization. The static finders return the matching constant, or
 * null on a miss. Because toString returns the bare code point, the string finder and the
 * code-point finder accept the same input.
 */
package net.jalnero.jmp.cems.inventory;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public enum EXPType
{
  UNKNOWN(-1, ""),
  BE (0, "000"),
  BE1 (1, "001"),
  EF (2, "010"),
  EF1 (3, "011"),
  AF11 (4, "100"),
  AF12 (5, "101"),
  CS6 (6, "110"), 
  CS7 (7, "111");
  
  private final static Map<Byte, EXPType> lookupByCode = new HashMap<Byte, EXPType>();
  private final static Map<String, EXPType> lookupByName = new HashMap<String, EXPType>();
  private final static Map<String, EXPType> lookupByCodePoint = new HashMap<String, EXPType>();
  private static final ArrayList<String> validCodePointStrings = new ArrayList<String>();
  
  
  static
  {
    for (EXPType s : EnumSet.allOf(EXPType.class))
    {
      lookupByCode.put(s.getCode(), s);
      lookupByName.put(s.name(), s);
      // UNKNOWN registers the empty string, so an empty code point resolves to UNKNOWN rather than
      // null.
      lookupByCodePoint.put(s.getCodePoint(), s);
      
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
  private String codePoint;

  private EXPType(int code, String cp)
  {
    // Each code-point string is its code in three binary digits, e.g. 5 gives "101".
    this.code = (byte) code;
    this.codePoint = cp;
  }
  
  public byte getCode()
  {
    return this.code;
  }
  
  public String getCodePoint()
  {
    return this.codePoint;
  }
  
  public static EXPType getEXPType(byte num)
  {
    return lookupByCode.get(num);
  }
  
  public static EXPType getEXPType(String num)
  {
    // Trimmed and upper-cased first, so "nc2" finds CS7; null throws NullPointerException.
    return lookupByName.get(num.trim().toUpperCase());
  }
  
  public static EXPType getEXPTypeByCodePoint(String cp)
  {
    return lookupByCodePoint.get(cp);
  }
  
  /**
   * Linear scan over all constants; since toString is the code point, "011" finds EF1 here just as
   * the code-point lookup would.
   */
  public static EXPType getEXPTypeByString(String str)
  {
    String desc = null;
    Set<Entry<Byte, EXPType> > set=lookupByCode.entrySet();
    Iterator <Entry<Byte,EXPType> > it=set.iterator();
    
    while(it.hasNext())
    {
      Map.Entry<Byte, EXPType> me=it.next();
      desc = me.getValue().toString();
      if ( desc.equals( str ) ) {
        return me.getValue();
      }
    }
    return null;
  }
  
  public String toString()
  {
    return this.codePoint;
  }
  
  public static ArrayList <String> getAllValidCodePoints()
  {
    // Returns the shared list holding the eight code points "000" to "111", not a copy.
    return validCodePointStrings;
  }
}
