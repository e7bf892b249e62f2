/*
 * Turns QoS code-point bytes and policer EXP markings into display text. Both convertCodePoints
 * overloads take the code-point array of a class and pass each byte to getCodePointString. That
 * method picks the lookup for the given CodePointType, and the results are joined with commas.
 * convertEXP builds a comma-separated list of the green, yellow and red EXP markings that are set.
 */
package net.jalnero.jmp.client.action.scheduler.utils;

import net.jalnero.jmp.cems.qos.DOT1PType;
import net.jalnero.jmp.cems.qos.DSCPType;
import net.jalnero.jmp.cems.qos.EXPType;
import net.jalnero.jmp.cems.qos.IPPrecedenceType;
import net.jalnero.jmp.qos.common.BAClass;
import net.jalnero.jmp.qos.common.CodePointType;
import net.jalnero.jmp.qos.common.PLPInClass;
import net.jalnero.jmp.qos.common.Policer;

public class ProfileUtils {

    public static String convertCodePoints(final BAClass offering, final CodePointType codePointType) {

        // A class with no code-point array gives the empty string.
        String codeptsString = "";

        final byte[] codepts = offering.getCodePoints();

        if (codepts == null) {
            return codeptsString;
        }

        for (int i = 0; i < codepts.length; i++) {
            final String cp = getCodePointString(codepts[i], codePointType);

            // A comma goes only between items, so three code points a, b and c become "A,B,C" with
            // no comma at the end.
            if (i != codepts.length - 1) {
                codeptsString = codeptsString + cp + ",";
            } else {
                codeptsString = codeptsString + cp;
            }

        }

        return codeptsString;
    }

    /**
     * Works like the BAClass overload, but reads the code points of a PLPInClass.
     */
    public static String convertCodePoints(final PLPInClass offering, final CodePointType codePointType) {

        String codeptsString = "";

        final byte[] codepts = offering.getCodePoints();
        if (codepts == null) {
            return codeptsString;
        }

        for (int i = 0; i < codepts.length; i++) {
            final String cp = getCodePointString(codepts[i], codePointType);
            if (i != codepts.length - 1) {
                codeptsString = codeptsString + cp + ",";
            } else {
                codeptsString = codeptsString + cp;
            }

        }

        return codeptsString;
    }

    /**
     * Each branch passes the byte to the lookup for its type and returns that value's toString.
     */
    public static String getCodePointString(final byte codePoint, final CodePointType codePointType) {
        if (codePointType == CodePointType.DSCP) {
            return DSCPType.getDSCPType(codePoint).toString();

        } else if (codePointType == CodePointType.DOT1P) {
            return DOT1PType.getDOT1PType(codePoint).toString();
        } else if (codePointType == CodePointType.EXP) {
            return EXPType.getEXPType(codePoint).toString();
        } else if (codePointType == CodePointType.IPPrecedence) {
            return IPPrecedenceType.getIPPrecedenceType(codePoint).toString();
        }
        // Any other type, null included, gives the empty string.
        return "";
    }

    /**
     * Each marking that is set adds "PLP:<colour> - EXP:<value>". Green and Yellow end with a
     * comma and Red does not, so a green-only policer gives text that ends in a comma.
     */
    public static String convertEXP(final Policer offering) {
        String expList = "";

        if (offering.getGreenExpMarking() != null) {
            expList = expList + "PLP:Green - EXP:" + offering.getGreenExpMarking() + ",";
        }

        if (offering.getYellowExpMarking() != null) {
            expList = expList + "PLP:Yellow - EXP:" + offering.getYellowExpMarking() + ",";
        }

        if (offering.getRedExpMarking() != null) {
            expList = expList + "PLP:Red - EXP:" + offering.getRedExpMarking();
        }

        // Returns the empty string when none of the three markings is set.
        return expList;

    }

}
