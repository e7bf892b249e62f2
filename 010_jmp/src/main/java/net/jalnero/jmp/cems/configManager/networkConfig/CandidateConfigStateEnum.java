package net.jalnero.jmp.cems.configManager.networkConfig;

import java.io.Serializable;

/**
 * CREATING: The candidate configuration is still being generated. This state is transitional.
 * CREATED:  The candidate configuration has been generated.
 * APPROVED: The candidate configuration has been approved.
 * DENIED:   The candidate configuration has been denied.
 * OUT_DATED: The candidate configuration is out of date.
 * DEPLOYING: The candidate configuration is in the process pushing candidate config to devices.
 * DEPLOYED_WITH_SUCCESS: The candidate configuration has been pushed to the device successfully already.
 * DEPLOYED_WITH_FAILURE: Some or all of the deployment has failed.
 */
public enum CandidateConfigStateEnum implements Serializable {
    /**
     * CREATING is the only transitional state named; code reading the state should expect it to
     * change while generation runs.
     */
    CREATING,
    CREATED,
    APPROVED,
    DENIED,
    OUT_DATED,
    DEPLOYING,
    DEPLOYED_WITH_SUCCESS,
    /**
     * Covers partial failure too, so it does not mean every device failed.
     */
    DEPLOYED_WITH_FAILURE;
}
