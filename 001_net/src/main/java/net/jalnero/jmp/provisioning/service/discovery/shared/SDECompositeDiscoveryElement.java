/*
 * Base for discovery elements that hold children; each subclass decides through isAdditionAllowed
 * which element types its list may take.
 */
package net.jalnero.jmp.provisioning.service.discovery.shared;

import java.util.ArrayList;
import java.util.List;

public abstract class SDECompositeDiscoveryElement extends SDEDiscoveryElement {

    protected List<SDEDiscoveryElement> _list = 
                                        new ArrayList<SDEDiscoveryElement>();

    /**
     * A rejected element is dropped with no error and no return value.
     */
    public void add(SDEDiscoveryElement delem) {
        if (isAdditionAllowed(delem))
            _list.add(delem);
    }

    public abstract boolean isAdditionAllowed(SDEDiscoveryElement delem);
}
