package net.jalnero.jmp.parsers.exception;

/**
 * A query parameter (paging, filter, sortby, fields, domainContext, schedule) that its parser
 * rejects; the REST interceptors answer it with 400.
 */
public class ParsingException extends Exception {

    public ParsingException(String message) {
        // Carries only the message; this constructor cannot chain a cause.
        super(message);
    }
}
