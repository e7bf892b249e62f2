/*
 * Local variant of LoadCalculator2Interface, adding no methods.
 */
package net.jalnero.jmp.cmp.systemService.load;

public interface LoadCalculator2InterfaceLocal extends LoadCalculator2Interface {

}
