/*
 * Adds no methods of its own and keeps the two audit operations of DeviceConfigAudit.
 */
package net.jalnero.jmp.cems.deviceConfigAudit;

public interface DeviceConfigAuditRemote extends DeviceConfigAudit
{
}
