/*
 * Describes two-level scheduler shaping as a port-shaping flag plus an integer ratio, and inherits
 * IModelCapabilities.
 */
package net.jalnero.jmp.client.model.profiles;

import net.jalnero.jmp.client.model.shared.IModelCapabilities;

public interface TwoLevelSchedulerBeanInterface extends IModelCapabilities
{
    public void setTwoLevelPortShaping(boolean twoLevelPortShaping);
    public boolean getTwoLevelPortShaping();
    public void setTwoLevelPortShapingRatio(int twoLevelPortShapingRatio);
    public int getTwoLevelPortShapingRatio();
}
