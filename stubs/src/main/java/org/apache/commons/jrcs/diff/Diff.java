// Stands in for org.apache.commons.jrcs.diff.Diff of the JRCS diff library (not served by any registry):
// the line splitting and joining the callers use, with the diffing handed on to java-diff-utils.
package org.apache.commons.jrcs.diff;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.github.difflib.DiffUtils;

public class Diff {
    public static final String NL = "\n";

    /** Differences that turn orig into rev. */
    public static Revision diff(Object[] orig, Object[] rev) throws DifferentiationFailedException {
        try {
            return new Revision(DiffUtils.diff(Arrays.asList(orig), Arrays.asList(rev)).getDeltas());
        } catch (RuntimeException e) {
            throw new DifferentiationFailedException(e.getMessage());
        }
    }

    /** The lines of value, split at \n, \r or \r\n. */
    public static String[] stringToArray(String value) {
        List<String> lines = new ArrayList<String>();
        BufferedReader r = new BufferedReader(new StringReader(value));
        try {
            for (String line; (line = r.readLine()) != null;)
                lines.add(line);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return lines.toArray(new String[lines.size()]);
    }

    /** The lines, each followed by NL. */
    public static String arrayToString(Object[] o) {
        StringBuilder buf = new StringBuilder();
        for (Object line : o)
            buf.append(line).append(NL);
        return buf.toString();
    }
}
