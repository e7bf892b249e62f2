/*
 * Empty interface with no members; implementing it only tags a class.
 */
package net.jalnero.fmpm.serviceMonitoring;

public interface SelfMonitoring {
}
