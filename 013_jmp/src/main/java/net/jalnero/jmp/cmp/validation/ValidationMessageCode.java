/*
 * Assigns each validation message code a sequential integer and fills a pool mapping those codes
 * to their message names.
 */
package net.jalnero.jmp.cmp.validation;

import net.jalnero.jmp.constant.MessageCode;

public class ValidationMessageCode extends MessageCode {
    private final static int START_INDX = 1;
    /**
     * Static fields initialize in textual order, so each code declared with index++ gets the next
     * number, and index ends one past the last code.
     */
    private static int index = START_INDX;
    public static int
    ERR_CMP_ACTION_LENGTH_VALIDATION = index++;

    protected void init() {
        // Sized from index after all codes are assigned: with one code (1), index is 2, giving a
        // two-slot pool.
        msgPool = new String[index];
        
        msgPool[getIndex(ERR_CMP_ACTION_LENGTH_VALIDATION)] =
          "ERR_CMP_ACTION_LENGTH_VALIDATION";    }

    /**
     * Returns the first message index used by this class.
     */
    protected int getStartIndex() {
        return START_INDX;
    }
}
