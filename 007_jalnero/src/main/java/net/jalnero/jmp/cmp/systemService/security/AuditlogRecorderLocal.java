/*
 * A separate type for the audit log recorder that adds no methods of its own.
 */
package net.jalnero.jmp.cmp.systemService.security;

public interface AuditlogRecorderLocal extends AuditlogRecorder {}
