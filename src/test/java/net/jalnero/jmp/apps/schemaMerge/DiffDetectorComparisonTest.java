/*
 * Writes two identical copies of a small schema into a relative sample directory, runs
 * DiffDetectorTest's diff check against them and requires that check to fail with an
 * AssertionError. The test directory is removed afterwards only if it did not exist before the
 * test ran.
 */
package net.jalnero.jmp.apps.schemaMerge;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Test;

/**
 * The schema diff check runs on its relative sample paths; two versions of the same schema give no
 * diffs, so the check that expects eight of them must fail.
 */
public class DiffDetectorComparisonTest {

    private static final String SCHEMA = "<xsd:schema xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
            + "<xsd:element name=\"configuration\" type=\"xsd:string\"/></xsd:schema>";

    private final File top = new File("test");
    /**
     * Read when the instance is built, before the test writes anything, so removeSamples deletes
     * only a tree this run created and leaves an existing test directory alone; JUnit builds a new
     * instance for each test method.
     */
    private final boolean topExisted = top.exists();

    @After
    public void removeSamples() {
        if (!topExisted) {
            delete(top);
        }
    }

    /**
     * Depth-first: children go before their parent because File.delete fails on a non-empty
     * directory, and listFiles returns null for a plain file, which ends the recursion.
     */
    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        f.delete();
    }

    @Test
    public void diffCheckFailsWhenTheDetectorReportsNoneOfTheExpectedDiffs() throws Exception {
        File dir = new File("test/junit/shared/com/netscreen/schemamerging/testcases");
        dir.mkdirs();
        for (String name : new String[] {"sample-1.1.xsd", "sample-1.2.xsd"}) {
            // Both versions get the same content, so there is nothing to report between 1.1 and
            // 1.2.
            FileWriter w = new FileWriter(new File(dir, name));
            w.write(SCHEMA);
            w.close();
        }
        // The check runs outside the JUnit runner here, so its setUp has to be called by hand
        // first.
        DiffDetectorTest check = new DiffDetectorTest("testIdentifySchemaDiffs");
        check.setUp();

        boolean failed = false;
        // Only an AssertionError counts as the expected failure; any other exception propagates
        // and fails this test.
        try {
            check.testIdentifySchemaDiffs();
        } catch (AssertionError e) {
            failed = true;
        }
        assertTrue(failed);
    }
}
