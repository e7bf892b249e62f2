/*
 * Round-trips job results through InfoSender.serializeAndChunkResult and
 * deChunkAndDeserializeResult with a given chunk size. Each test checks that the result read back
 * equals the one put in.
 */
package net.jalnero.jmp.cmp.jobManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.Serializable;

import org.junit.Test;

/** Job results chunked and put together again, with small results left as they are. */
public class InfoSenderTest {

    @Test
    public void smallArrayResultComesBackAsItIs() throws Exception {
        String[] result = {"a", "b"};
        Object chunked = InfoSender.serializeAndChunkResult(result, 1024, true);
        // The third argument of deChunkAndDeserializeResult is 0 here, while the next test passes
        // the serialized size.
        assertArrayEquals(result, (Object[]) InfoSender.deChunkAndDeserializeResult((Serializable) chunked, 1024, 0, true));
    }

    @Test
    public void resultOfExactlyOneChunkComesBack() throws Exception {
        // Measures the serialized form of the value wrapped in a one-element array and uses that
        // length as the chunk size, so the result is exactly one chunk long.
        int size = InfoSender.serialize(new Object[] {"hello"}, -1, -1).length;
        Object chunked = InfoSender.serializeAndChunkResult("hello", size, true);
        assertEquals("hello", InfoSender.deChunkAndDeserializeResult((Serializable) chunked, size, size, true));
    }
}
