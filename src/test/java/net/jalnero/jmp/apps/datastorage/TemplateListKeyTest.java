/*
 * Checks that TreeMap ordering by TemplateListKey keeps two keys apart when one array is a prefix
 * of the other.
 */
package net.jalnero.jmp.apps.datastorage;

import static org.junit.Assert.assertEquals;

import java.util.TreeMap;

import net.jalnero.jmp.apps.datastorage.data.TemplateListKey;

import org.junit.Test;

/** TemplateListKey ordering of array keys. */
public class TemplateListKeyTest {

    @Test
    public void arrayKeysOfDifferentLengthStayApart() {
        TreeMap<TemplateListKey, String> map = new TreeMap<TemplateListKey, String>();
        map.put(new TemplateListKey(new String[] { "ge-0/0/0", "10" }), "unit 10");
        map.put(new TemplateListKey(new String[] { "ge-0/0/0" }), "interface");

        assertEquals(2, map.size());
        // The shorter key sorts first even though it was inserted second.
        assertEquals("interface", map.firstEntry().getValue());
    }
}
