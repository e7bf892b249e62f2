package net.jalnero.jmp.provisioning.client.model.serviceinventory;

/**
 * Holds the activation result text for the client.
 */
public class ActivationResultBean
{
    String results;

    /**
     * @return the results
     */
    public String getResults()
    {
        return results;
    }

    /**
     * @param results the results to set
     */
    public void setResults(String results)
    {
        this.results = results;
    }
}
