package net.jalnero.jmp.cmp.xmlconfig;

import java.util.Hashtable;
import java.util.Map;

/**
 * This class translates POSIX character classes to their corresponding character ranges.
 */
public class PosixRegexConverter {
    private static Hashtable<String, String> posixCharClassMap = new Hashtable<String, String>();

    static {
        posixCharClassMap.put("[:alnum:]", "a-zA-Z0-9");                /* Alphanumeric (The letters A through Z and the numbers 0 through 9)*/
        posixCharClassMap.put("[:alpha:]", "a-zA-Z");                   /* Alphabetic (The letters A through Z) */
        posixCharClassMap.put("[:digit:]", "0-9");                      /* Numeric (The numbers 0 through 9) */
        posixCharClassMap.put("[:xdigit:]", "0-9a-fA-F");               /* Hexadecimal (A through F and 0 through 9 */
        posixCharClassMap.put("[:space:]", " \\t\\n\\x0B\\f\\r");       /* White Space (Space, tab, carriage return, newline, vertical tab and form feed) */
        posixCharClassMap.put("[:print:]", "a-zA-Z0-9 !\"#$%&'()*+,-./:;<=>?@[\\]^_`{|}~"); /* All printable characters, including blanks */
        posixCharClassMap.put("!", "^(?!.*("); /* use negative-lookahead pattern to negate an expression */
    }

    public static String convert(String posixRegexStr) {
        if (posixRegexStr == null) {
            return null;
        }

        // "!^abc" becomes "!abc" here, and the map entry for "!" then turns it into
        // "^(?!.*(abc)).*$", matching strings that do not contain abc.
        if (posixRegexStr.startsWith("!^")) {
            posixRegexStr = posixRegexStr.replace("!^", "!");
        }

        if (posixRegexStr.startsWith("!")) {
            if (posixRegexStr.endsWith("$")) {
                // Replaces every "$" in the string, not only the final anchor.
                posixRegexStr = posixRegexStr.replace("$", ")).*$");
            } else {
                posixRegexStr += ")).*$";
            }
        }

        // The "!" entry is applied first, so a "!" inside a replaced class value is left alone;
        // the order of the remaining replacements follows Hashtable iteration and is unspecified.
        posixRegexStr = posixRegexStr.replace("!", posixCharClassMap.get("!"));
        for (Map.Entry<String, String> entry : posixCharClassMap.entrySet()) {
            if (!entry.getKey().equals("!")) {
                posixRegexStr = posixRegexStr.replace(entry.getKey(), entry.getValue());
            }
        }

        return posixRegexStr;
    }
}
