/*
 * Adds nothing to ManageActivationManager; it only gives the same contract a separate type.
 */
package net.jalnero.jmp.cems.manageActivation.ejb;

public interface ManageActivationManagerLocal  extends ManageActivationManager
{
}
