/*
 * Local view of the alert manager; adds nothing to AlertManagerInterface.
 */
package net.jalnero.jmp.cmp.systemService.alert;

public interface AlertManagerInterfaceLocal extends AlertManagerInterface
{
}
