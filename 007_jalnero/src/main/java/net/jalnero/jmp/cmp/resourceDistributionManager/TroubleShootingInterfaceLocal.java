/*
 * Extends TroubleShootingInterface and redeclares doTroubleShoot with an identical signature,
 * adding nothing.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

import java.io.IOException;

public interface TroubleShootingInterfaceLocal extends TroubleShootingInterface {

    @Override
    public String doTroubleShoot() throws IOException;
}
