// Stands in for the TACACS+ client library's attribute-value pair (com.theorem.tacacs).
package com.theorem.tacacs;

/** One TACACS+ authorization argument, "attribute=value" (mandatory) or "attribute*value" (optional). */
public class AVPair {
    private final String attribute;
    private final String value;
    private final char separator;

    AVPair(String arg) {
        int eq = arg.indexOf('='), star = arg.indexOf('*');
        int at = eq < 0 ? star : (star < 0 ? eq : Math.min(eq, star));
        attribute = at < 0 ? arg : arg.substring(0, at);
        value = at < 0 ? "" : arg.substring(at + 1);
        separator = at < 0 ? '=' : arg.charAt(at);
    }

    String getAttribute() {
        return attribute;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return attribute + separator + value;
    }
}
