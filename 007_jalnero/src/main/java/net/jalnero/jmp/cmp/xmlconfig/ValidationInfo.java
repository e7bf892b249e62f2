package net.jalnero.jmp.cmp.xmlconfig;

import java.io.Serializable;

/**
 * A validation error recorded against a data source: the data path it concerns and its message.
 */
public class ValidationInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String path;
    private String message;

    /**
     * Both fields are set only here and have no setters, so an instance never changes after
     * construction.
     */
    public ValidationInfo(String path, String message) {
        this.path = path;
        this.message = message;
    }

    public String getPath() {
        return path;
    }

    public String getMessage() {
        return message;
    }
}
