/*
 * Converts DSCP values between their numeric code, their constant name and their six-bit
 * code-point string, using hash maps that are filled once when the enum class initializes. Callers
 * pass a byte, a name or a code-point string to the static finders and get back the constant, or
 * null on a miss. The composite toString form feeds both the valid-code-point list and the string
 * finder, so changing that form changes what both accept.
 */
package net.jalnero.jmp.cems.inventory;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public enum DSCPType
{
  UNKNOWN(-1, ""),
  EF(46, "101110"), // Expedited Forwarding
  AF11(10, "001010"), // Assured forwarding: AF11, AF12, AF13, AF21, AF22, AF23, AF31, AF32, AF33, AF41, AF42, AF43
  AF12(12, "001100"),
  AF13(14, "001110"),
  AF21(18, "010010"),
  AF22(20, "010100"),
  AF23(22, "010110"),
  AF31(26, "011010"),
  AF32(28, "011100"),
  AF33(30, "011110"),
  AF41(34, "100010"),
  AF42(36, "100100"),
  AF43(38, "100110"),
  BE(0, "000000"),  // Best Effort
  CS1(8, "001000"), // Class selectors: CS1, CS2, CS3, CS4, CS5, CS6, CS7
  CS2(16, "010000"),
  CS3(24, "011000"),
  CS4(32, "100000"),
  CS5(40, "101000"),
  CS6(48, "110000"), // also accepted by name as NC1
  CS7(56, "111000"); // also accepted by name as NC2

  private final static Map<Byte, DSCPType> lookupByCode = new HashMap<Byte, DSCPType>();
  private final static Map<String, DSCPType> lookupByName = new HashMap<String, DSCPType>();
  private final static Map<String, DSCPType> lookupByCodePoint = new HashMap<String, DSCPType>();
  private static final ArrayList<String> validCodePointStrings = new ArrayList<String>();

  /**
   * Runs only after every constant exists, because enum constants initialize before later static
   * fields and this block. EnumSet iterates in declaration order, so the valid list starts with
   * "101110(EF)".
   */
  static
  {
    for (DSCPType s : EnumSet.allOf(DSCPType.class))
    {
      lookupByCode.put(s.getCode(), s);
      lookupByName.put(s.name(), s);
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

      // Only UNKNOWN has code -1, so it alone is kept out of the valid list.
      if (-1 != s.getCode())
      {
        validCodePointStrings.add(s.toString());
      }
    }
  }

  private byte code;
  private String codePoint;

  DSCPType(int code, String cp)
  {
    // Every declared code from -1 to 56 fits in a byte, so the cast keeps the value. The code
    // point is the code in six binary digits, e.g. 46 gives "101110".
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

  public static DSCPType getDSCPType(byte num)
  {
    return lookupByCode.get(num);
  }

  public static DSCPType getDSCPType(String num)
  {
    // Trims and upper-cases first, so " ef " finds EF and "nc1" finds CS6; a null argument throws
    // NullPointerException.
    return lookupByName.get(num.trim().toUpperCase());
  }

  public static DSCPType getDSCPTypeByCodePoint(String cp)
  {
    return lookupByCodePoint.get(cp);
  }

  /**
   * Compares str with each constant's toString, so it needs the full form such as "001010(AF11)",
   * not the name or the bare code point.
   */
  public static DSCPType getDSCPTypeByString(String str)
  {
    String desc = null;
    Set<Entry<Byte, DSCPType>> set = lookupByCode.entrySet();
    Iterator<Entry<Byte, DSCPType>> it = set.iterator();

    while (it.hasNext())
    {
      Map.Entry<Byte, DSCPType> me = it.next();
      desc = me.getValue().toString();
      if (desc.equals(str))
      {
        return me.getValue();
      }
    }
    return null;
  }

  public String toString()
  {
    // UNKNOWN yields "(UNKNOWN)" because its code point is empty.
    return "" + this.codePoint + "(" + this.name() + ")";
  }

  public static ArrayList<String> getAllValidCodePoints()
  {
    // Returns the shared list itself, so any change a caller makes is seen by every later caller.
    return validCodePointStrings;
  }
}
