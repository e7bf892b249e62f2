/*
 * Lists transmit-rate forms with their text labels and integer codes, and turns a label back into
 * its code by scanning a map built at class load.
 */
package net.jalnero.jmp.qos.common;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public enum TxRateType {

  RATE(5) {
    @Override
    public String toString() {
      return "rate";
    }
  },
  
  RATE_EXACT(0) {
    @Override
    public String toString() {
      return "rate exact";
    }
  },

  RATE_RATE_LIMIT(1) {
    @Override
    public String toString() {
      return "rate rate-limit";
    }
  },
  
  PERCENT(15){
	@Override
	public String toString() {
		return "percent";
	}  
  },
  
  PERCENT_EXACT(10) {
    @Override
    public String toString() {
      return "percent exact";
    }
  },

  PERCENT_RATE_LIMIT(11) {
    @Override
    public String toString() {
      return "percent rate-limit";
    }
  },

  REMAINDER(20) {
    @Override
    public String toString() {
      return "remainder";
    }
  };

  private int code;

  TxRateType(int code) {
    // The code passes through a byte cast before it is stored as an int, and every code here lies
    // in 0..20, so each comes out unchanged.
    this.code = (byte) code;
  }

  public int getIntType() {
    return code;
  }

  private static final Map<TxRateType, Integer> lookup = new HashMap<TxRateType, Integer>();

  static {
    for (TxRateType rateType : TxRateType.values()) {
      lookup.put(rateType, rateType.getIntType());
    }
  }
  
  /**
   * Compares each entry's label with the text, so "percent exact" returns 10 and "rate" returns 5.
   * The match is exact and case-sensitive, and text with no match, including null, returns -1. The
   * HashMap's iteration order does not matter because the labels are distinct.
   */
  public static int getTxRateIntValue(String txRate) {

      Set<Map.Entry<TxRateType, Integer>> entrySet = lookup.entrySet();
      for (Map.Entry<TxRateType, Integer> entry : entrySet) {
        if (entry.getKey().toString().equals(txRate)) {
          return entry.getValue();
        }
      }
    return -1;
  }
}
