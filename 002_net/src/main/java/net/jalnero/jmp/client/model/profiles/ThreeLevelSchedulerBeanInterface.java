/*
 * Describes three-level scheduler shaping as two flag-and-ratio pairs, one for port shaping and
 * one for SVlan shaping. It inherits IModelCapabilities.
 */
package net.jalnero.jmp.client.model.profiles;

import net.jalnero.jmp.client.model.shared.IModelCapabilities;

public interface ThreeLevelSchedulerBeanInterface extends IModelCapabilities
{
    public void setThreeLevelPortShaping(boolean threeLevelPortShaping);
    /**
     * Boolean getters use the get prefix rather than is, so implementations must name their
     * methods exactly this way.
     */
    public boolean getThreeLevelPortShaping();
    public void setThreeLevelPortShapingRatio(int threeLevelPortShapingRatio);
    public int getThreeLevelPortShapingRatio();
    public int getSVlanShapingRatio();
    public void setSVlanShapingRatio(int SVlanShapingRatio);
    public boolean getSVlanShaping();
    public void setSVlanShaping(boolean SVlanShaping);
}
