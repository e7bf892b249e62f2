/*
 * Checks that makePatch and applyPatch round-trip: a patch made from two texts, applied to the
 * first, gives back the second exactly.
 */
package net.jalnero.jmp.cems.shared.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DiffUtilTest {

    @Test
    public void patchMadeFromTwoVersionsTurnsTheFirstIntoTheSecond() {
        String from = "system {\n  host-name r1;\n  ntp server 10.0.0.1;\n}\n";
        String to = "system {\n  host-name r2;\n  ntp server 10.0.0.1;\n  time-zone UTC;\n}\n";
        String patch = DiffUtil.makePatch(from, to);
        assertEquals(to, DiffUtil.applyPatch(from, patch));
    }
}
