package net.jalnero.jmp.provisioning.service.activation.shared;

import java.util.List;

/**
 * This class stores the results of an SDE Device pre-validation.
 */

public class SDEPreValidationResults extends SDEDeploymentResult {

    /**
     * Stored under "Validation_Errors" in the shared result map; replaces any earlier list.
     */
    public void setValidationError(List<String> validationErrors) {
        this._resultMap.put("Validation_Errors", validationErrors);
    }

    public List<String> getValidataionErrors() {
        return (List<String>)this._resultMap.get("Validation_Errors");
    }

}
