// Stands in for org.apache.commons.jrcs.rcs.Version of the JRCS library (not served by any registry):
// a dotted revision number such as "1.3".
package org.apache.commons.jrcs.rcs;

public class Version {
    private final int[] numbers;

    public Version(int major, int minor) {
        numbers = new int[] { major, minor };
    }

    public Version(String v) {
        String[] parts = v.split("\\.");
        numbers = new int[parts.length];
        for (int i = 0; i < parts.length; i++)
            numbers[i] = Integer.parseInt(parts[i].trim());
    }

    /** The next revision on the same line: 1.3 gives 1.4. */
    Version next() {
        Version v = new Version(toString());
        v.numbers[v.numbers.length - 1]++;
        return v;
    }

    /** Negative, zero or positive as this version is lower than, equal to or higher than ver. */
    public int compareVersions(Version ver) {
        for (int i = 0; i < Math.min(numbers.length, ver.numbers.length); i++)
            if (numbers[i] != ver.numbers[i])
                return numbers[i] < ver.numbers[i] ? -1 : 1;
        return numbers.length - ver.numbers.length;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int n : numbers)
            sb.append(sb.length() > 0 ? "." : "").append(n);
        return sb.toString();
    }
}
