package net.jalnero.jmp.cems.deviceImageManagerUI.action;

import java.util.List;

/**
 * Holds the list of image checksum validation results selected for deletion; the list is not
 * typed.
 */
public class ValidationResultsDeleteMO {
    /**
     * Null until set. The elements are untyped, so each reader casts them itself.
     */
    List<Object> validationResults;

    public List<Object> getValidationResults() {
        return validationResults;
    }

    public void setValidationResults(List<Object> validationResults) {
        this.validationResults = validationResults;
    }
}
