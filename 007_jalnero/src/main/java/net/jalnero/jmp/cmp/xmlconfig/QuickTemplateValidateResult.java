package net.jalnero.jmp.cmp.xmlconfig;

import java.io.Serializable;
import java.util.List;

/**
 * Result of validating quick-template CLI lines: "PASS", or "FAIL" with one error per failing
 * line.
 */
public class QuickTemplateValidateResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private String status;
    /**
     * Holds one entry per failing line. No constructor sets it, so it stays null until setErrors
     * is called.
     */
    private List<QuickTemplateValidationError> errors;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<QuickTemplateValidationError> getErrors() {
        return errors;
    }

    public void setErrors(List<QuickTemplateValidationError> errors) {
        this.errors = errors;
    }
}
