/*
 * Merges AppDataInit and AppHostInit into one interface, adding no methods of its own.
 */
package net.jalnero.jmp.cmp.systemService.security;

import net.jalnero.jmp.cmp.system.AppDataInit;
import net.jalnero.jmp.cmp.system.AppHostInit;

public interface InitManager extends AppDataInit,
                                     AppHostInit {

}
