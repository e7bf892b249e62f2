/*
 * Declares a pair of methods for starting and stopping a timer.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

public interface FabricStatusInterface {

    public void stopTimer();

    public void startTimer();
}
