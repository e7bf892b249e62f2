/*
 * Second calculator contract, declaring nothing beyond LoadCalculatorInterface.
 */
package net.jalnero.jmp.cmp.systemService.load;

public interface LoadCalculator2Interface extends LoadCalculatorInterface {

}
