package net.jalnero.jmp.cmp.nma;

/**
 * The text an NMA command answers with. When its first line starts with a status word
 * (SUCCESS or FAILURE), optionally followed by a numeric error code, the status and code are
 * taken from it and the remaining lines are the detail; otherwise the whole text is the detail
 * and there is no status. toString gives the text as received.
 */
public class NMAResponse {

    private final String message;
    private String status;
    private int errorcode;
    private String detail;

    public NMAResponse(String message) {
        this.message = message;
        this.detail = message;
        if (message == null) {
            return;
        }
        // Only the first line is checked for a status word, e.g. "FAILURE: 12\nno route" gives
        // status FAILURE, errorcode 12 and detail "no route".
        int eol = message.indexOf('\n');
        String first = (eol < 0 ? message : message.substring(0, eol)).trim();
        // Words split on whitespace, ':' or '=', so "SUCCESS=0" and "SUCCESS 0" both parse.
        String[] words = first.split("[\\s:=]+");
        if (words.length > 0 && ("SUCCESS".equals(words[0]) || "FAILURE".equals(words[0]))) {
            status = words[0];
            if (words.length > 1) {
                try {
                    errorcode = Integer.parseInt(words[1]);
                } catch (NumberFormatException e) {
                    // A code that is not a number leaves errorcode 0, the same as when none is
                    // given.
                    errorcode = 0;
                }
            }
            detail = eol < 0 ? "" : message.substring(eol + 1);
        }
    }

    public String getStatus() {
        return status;
    }

    public int getErrorcode() {
        return errorcode;
    }

    public String getDetail() {
        return detail;
    }

    @Override
    public String toString() {
        return message;
    }
}
