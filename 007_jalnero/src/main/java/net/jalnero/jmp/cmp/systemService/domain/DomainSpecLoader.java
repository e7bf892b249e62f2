package net.jalnero.jmp.cmp.systemService.domain;

/**
 * Implemented by DomainManager, so the domain delete spec can be reloaded through it.
 */
public interface DomainSpecLoader
{
    /**
     * Loads the domain delete spec.
     * 
     * @param deleteSpecXml
     *            - a new delete spec
     */
    void loadDomainDeleteSpec(String deleteSpecXml, String updateSummary);
}
