/*
 * Two log kinds, JOB and OTHER, passed when deleting action logs by instance ids.
 */
package net.jalnero.jmp.cmp.systemService.actionlog;

public enum ActionLogType
{
	JOB,
	OTHER
}
