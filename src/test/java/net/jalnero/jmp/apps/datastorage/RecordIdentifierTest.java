/*
 * Checks that the shared RecordIdentifier.UNINDEXED constant works as a HashMap key beside ROOT:
 * it keeps its own entry, is found again and equals itself.
 */
package net.jalnero.jmp.apps.datastorage;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** RecordIdentifier as a map key. */
public class RecordIdentifierTest {

    @Test
    public void unindexedIsUsableAsMapKey() {
        Map<RecordIdentifier, String> map = new HashMap<RecordIdentifier, String>();
        map.put(RecordIdentifier.ROOT, "root");
        map.put(RecordIdentifier.UNINDEXED, "member");

        assertEquals("member", map.get(RecordIdentifier.UNINDEXED));
        assertEquals(RecordIdentifier.UNINDEXED, RecordIdentifier.UNINDEXED);
    }
}
