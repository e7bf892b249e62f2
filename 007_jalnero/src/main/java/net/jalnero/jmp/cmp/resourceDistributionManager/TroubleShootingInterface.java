/*
 * Declares one no-argument operation returning a String or throwing IOException.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

import java.io.IOException;

public interface TroubleShootingInterface  {

     public String doTroubleShoot() throws IOException;
}
