/*
 * Drives NonEntityManagerWrapper.getWithConditions with a PagingContext whose page number each
 * call advances, and checks when that number becomes PagingContext.END. An empty list ends at
 * once, while a list of four rows with a page size of two takes three calls.
 */
package net.jalnero.jmp.cmp.cursor;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.cmp.schema.DmiSchemaInfo;

import org.junit.Test;

/** Forward paging over an in-memory list ends with the page number END. */
public class NonEntityManagerWrapperTest {

    @Test
    public void forwardPagingReachesTheEnd() {
        NonEntityManagerWrapper<DmiSchemaInfo> wrapper = new NonEntityManagerWrapper<DmiSchemaInfo>();
        PagingContext ctx = new PagingContext();
        ctx.setPageSize(2);
        // With an empty list the first call returns no rows and already sets the page number to
        // END.
        assertEquals(0, wrapper.getWithConditions(new ArrayList<DmiSchemaInfo>(), null, null, ctx).size());
        assertEquals(PagingContext.END, ctx.getPageNumber());

        List<DmiSchemaInfo> four = new ArrayList<DmiSchemaInfo>();
        for (int i = 0; i < 4; i++) {
            four.add(new DmiSchemaInfo());
        }
        ctx = new PagingContext();
        ctx.setPageSize(2);
        int pages = 0;
        // The cap of five calls stops the loop if END is never reached, so the assertion below
        // fails instead of the test hanging.
        while (ctx.getPageNumber() != PagingContext.END && pages < 5) {
            wrapper.getWithConditions(four, null, null, ctx);
            pages++;
        }
        // Four rows at two per page take three calls before the page number reads END, one more
        // than the two full pages.
        assertEquals(3, pages);
    }
}
