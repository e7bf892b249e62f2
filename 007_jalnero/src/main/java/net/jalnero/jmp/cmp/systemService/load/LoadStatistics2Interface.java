/*
 * Second statistics contract, declaring nothing beyond LoadStatisticsInterface.
 */
package net.jalnero.jmp.cmp.systemService.load;

public interface LoadStatistics2Interface extends LoadStatisticsInterface{

}
