/*
 * Local variant of LoadCalculatorInterface, adding no methods.
 */
package net.jalnero.jmp.cmp.systemService.load;

public interface LoadCalculatorInterfaceLocal extends LoadCalculatorInterface {
}
