/*
 * Local variant of LoadStatisticsInterface, adding no methods.
 */
package net.jalnero.jmp.cmp.systemService.load;

public interface LoadStatisticsInterfaceLocal extends LoadStatisticsInterface {
}
