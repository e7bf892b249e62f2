/*
 * Maps scheduler priority levels to one-byte codes from 0 to 4 and to display labels, with static
 * lookups in both directions that share one map filled at class load.
 */
package net.jalnero.jmp.qos.common;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public enum SchedulerPriorityType {
  
  LOW(0) {
    public String toString() {
      return "Low";
    }
  },
  MEDIUM_LOW(1) {
    public String toString() {
      return "Medium Low";
    }
  },
  MEDIUM_HIGH(2) {
    public String toString() {
      return "Medium High";
    }
  },
  HIGH(3) {
    public String toString() {
      return "High";
    }
  },
  STRICT_HIGH(4) {
    public String toString() {
      return "Strict High";
    }
  };
  
  private byte code;
  
  SchedulerPriorityType(int priorityType) {
    this.code = (byte)priorityType;
  }
  
  public byte getType() {
    return code;
  }

  private static final Map<Byte, SchedulerPriorityType> lookup = new HashMap<Byte, SchedulerPriorityType>();

  static {
    // The static block runs after all constants are built, so the map holds all five codes before
    // either lookup can be called.
    for (SchedulerPriorityType s : EnumSet.allOf(SchedulerPriorityType.class))
      lookup.put(s.getType(), s);
  }

  /**
   * Returns null for a code with no constant: for example, 3 gives HIGH but 7 gives null.
   */
  public static SchedulerPriorityType getSchedulerPriorityType(byte type) {
    return lookup.get(type);
  }
  
  /**
   * Matches against the toString labels, not the constant names, and is case-sensitive, so "Medium
   * Low" gives MEDIUM_LOW while "MEDIUM_LOW", null or any other text gives null.
   */
  public static SchedulerPriorityType getSchedulerPriorityTypeByString(String scheduler) {
    
      Set<Map.Entry<Byte, SchedulerPriorityType>> entrySet = lookup.entrySet();
      for (Map.Entry<Byte, SchedulerPriorityType> entry : entrySet) {
        if (entry.getValue().toString().equals(scheduler)) {
          return entry.getValue();
        }
      }
    
    return null;
  }
}
