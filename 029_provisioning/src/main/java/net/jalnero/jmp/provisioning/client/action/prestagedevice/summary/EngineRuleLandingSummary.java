/*
 * Declares no members, so it inherits all of its behaviour from ProvisioningSummaryBuilder
 * unchanged.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice.summary;

import net.jalnero.jmp.provisioning.client.action.shared.summary.ProvisioningSummaryBuilder;

public class EngineRuleLandingSummary extends ProvisioningSummaryBuilder 
{
}
