/*
 * Empty interface extending AppDataInit that adds no methods of its own.
 */
package net.jalnero.jmp.cems.configManager;

import net.jalnero.jmp.cmp.system.AppDataInit;

public interface InitManager extends AppDataInit {
	
}
