/*
 * Checks two removal rules of SetList through the entries left behind: removeChild must drop every
 * entry holding the given child, including one repeated under the same key, and removeTuples must
 * drop entries named by key, including an unnamed one.
 */
package net.jalnero.jmp.setlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class SetListTest {

    @Test
    public void removeChildRemovesAdjacentMatches() {
        SetList list = new SetList("root");
        SetList child = new SetList("a");
        SetList other = new SetList("b");
        // The same child goes in twice in a row under one key, so one removeChild call must catch
        // the adjacent duplicate as well as the first match.
        list.append("k", child);
        list.append("k", child);
        list.append("o", other);

        list.removeChild(child);

        assertEquals(1, list.getNumAttributes());
        assertSame(other, list.get(0));
    }

    @Test
    public void removeTuplesRemovesThePositionNamedBeforeANamedKey() {
        SetList list = new SetList("root");
        SetList unnamed = new SetList("u");
        SetList kept = new SetList("y");
        list.append("x", new SetList("x"));
        // A null key leaves this entry unnamed, and the test expects to reach it as SetList.NONAME
        // followed by its position, here 1.
        list.append(null, unnamed);
        list.append("y", kept);

        list.removeTuples(new Object[] {SetList.NONAME + "1", "x"});

        assertEquals(1, list.getNumAttributes());
        assertSame(kept, list.get(0));
    }
}
