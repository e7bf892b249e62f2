package net.jalnero.jmp.provisioning.service.activation.cmp;

import java.util.Map;
import java.util.Set;

import javax.xml.transform.dom.DOMResult;

import org.w3c.dom.Document;

/**
 * The IConfigurationServiceRequest interface.
 *
 */
public interface IConfigurationServiceRequest {
    /**
     * Method to push configuration to the devices
     *
     * @param op argument for operation
     * @return Map of status message of the results.
     */
    Map<Integer, IStatusMessage> pushConfiguration(Map<Integer, DOMResult> op);

    /**
     * Gets the latest configuration.
     *
     * @param deviceIds list
     * @param debugInfo list
     * @return configuration file.
     */
    Map<Integer, Document> getLatestConfiguration(Set<Integer> deviceIds, Set<String> debugInfo);
}
