package net.jalnero.jmp.client.model.prestaging.landingpage;

import java.util.List;

/**
 * Wraps the domain list of the delete dialog; the list stays null until set.
 */
public class DomainBeanContainer {

    /**
     * Untyped elements, so callers must cast each entry.
     */
    List<Object> domainList;

    /**
     * Returns the list itself, not a copy, so a caller's changes show here.
     */
    public List<Object> getDomainList() {
        return domainList;
    }

    public void setDomainList(List<Object> domainList) {
        this.domainList = domainList;
    }

}
