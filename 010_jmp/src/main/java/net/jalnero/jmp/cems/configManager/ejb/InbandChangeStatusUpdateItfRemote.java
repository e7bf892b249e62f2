/*
 * Declares no methods and extends nothing, so it adds no operations.
 */
package net.jalnero.jmp.cems.configManager.ejb;

public interface InbandChangeStatusUpdateItfRemote {

}
