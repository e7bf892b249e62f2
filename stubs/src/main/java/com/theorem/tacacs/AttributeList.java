// Stands in for the TACACS+ client library's argument list (com.theorem.tacacs).
package com.theorem.tacacs;

import java.util.ArrayList;
import java.util.List;

/** The arguments of a TACACS+ authorization request or reply, in order. */
public class AttributeList {
    final List<AVPair> pairs = new ArrayList<AVPair>();

    /** Adds an argument written as "attribute=value" or "attribute*value". */
    public void add(String arg) {
        pairs.add(new AVPair(arg));
    }

    /** The first argument with this attribute name, or null. */
    public AVPair get(String attribute) {
        for (AVPair pair : pairs) {
            if (pair.getAttribute().equals(attribute)) {
                return pair;
            }
        }
        return null;
    }
}
