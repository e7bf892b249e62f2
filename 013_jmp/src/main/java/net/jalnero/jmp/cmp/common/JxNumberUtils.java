package net.jalnero.jmp.cmp.common;

public class JxNumberUtils {

    /**
     * This method returns the resourceBundle index to the corresponding ordinal.
     * 
     * @param number the number.
     * @return the index of the ordinal in the resource bundle.
     */
    public static int getOrdinalResourceIndex(int number) {
      // Negative numbers take the suffix of their absolute value, e.g. -22 gives "nd".
      if (number < 0) {
        number *= -1;
      }
      // default case
      int resourceIndex = 4;
      // Indexes 1 to 3 give st, nd, rd; 11, 12 and 13 fall through to the default 4 ("th"), e.g.
      // 112 gives "th" but 122 gives "nd".
      for (int i = 1; i < 4; i++) {
        if (number % 10 == i) {
          if ((number % 100) != (10 + i)) {
            resourceIndex = i;
            break; // break from for loop.
          }
        }
      }
      return resourceIndex;
    }

    protected static String[] suffix = {"st", "nd", "rd", "th"};
    
    public static String getOrdinalSuffix(int number) {
        
      // Index is 1-based, hence the minus one into the 0-based suffix array.
      return suffix[getOrdinalResourceIndex(number)-1];
    }

}
