/*
 * Declares one operation taking a node address string and returning a String.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

import java.io.IOException;

public interface TroubleShootingWrapperInterface {
    public String doTroubleShootByIP(String nodeConnIP) throws IOException;
}
