// Stands in for the TACACS+ client library's receive error (com.theorem.tacacs).
package com.theorem.tacacs;

import java.io.IOException;

/** The server's reply did not arrive (timeout, closed connection) or was not a reply to this request. */
public class ClientReceiveException extends IOException {
    private static final long serialVersionUID = 1L;

    public ClientReceiveException(String message, Throwable cause) {
        super(message, cause);
    }
}
