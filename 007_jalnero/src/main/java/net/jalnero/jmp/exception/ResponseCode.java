package net.jalnero.jmp.exception;

/**
 * HTTP status a northbound (REST) failure is answered with.
 */
public enum ResponseCode {
    /**
     * The numbers are the HTTP status codes answered; only NO_CONTENT (204) is a success status.
     */
    NO_CONTENT(204),
    BAD_REQUEST(400),
    NOT_FOUND(404),
    NOT_ACCEPTABLE(406),
    PRECONDITION_FAILED(412),
    INTERNAL_SERVER_ERROR(500);

    private final int status;

    ResponseCode(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
