package net.jalnero.jmp.provisioning.service.activation.shared;

/**
 * This class stores the results of an SDE Device provisioning.
 */

public class SDEProvisioningResults extends SDEDeploymentResult {
    
}
