/*
 * An empty subclass, so it fetches and persists exactly as PreStageDeviceUniSummary does.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice.summary;

public class PEInterfaceUniSummary extends PreStageDeviceUniSummary 
{ 
}
