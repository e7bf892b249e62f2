/*
 * Checks that stripDefaultNamespace, given a reply cut off inside an open comment, returns the
 * text before that comment.
 */
package net.jalnero.jmp.cems.shared.importTools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ImportCommonUtilTest {

    /**
     * The timeout turns a call that never returns into a test failure.
     */
    @Test(timeout = 10000)
    public void truncatedReplyWithAnOpenCommentStopsAtTheComment() {
        assertEquals("<configuration><system>",
                ImportCommonUtil.stripDefaultNamespace("<configuration><system><junos:comment>/* cut"));
    }
}
