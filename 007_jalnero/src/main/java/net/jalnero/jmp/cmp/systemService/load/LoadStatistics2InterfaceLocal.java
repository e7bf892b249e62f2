/*
 * Local variant of LoadStatistics2Interface, adding no methods.
 */
package net.jalnero.jmp.cmp.systemService.load;

public interface LoadStatistics2InterfaceLocal extends LoadStatistics2Interface {
}
