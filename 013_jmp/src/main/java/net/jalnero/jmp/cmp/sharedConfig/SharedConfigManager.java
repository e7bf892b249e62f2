/*
 * Empty marker interface that declares no methods or constants.
 */
package net.jalnero.jmp.cmp.sharedConfig;

public interface SharedConfigManager {
}
