package net.jalnero.jmp.cmp.templateManager;

import net.jalnero.jmp.cmp.system.AppDataInit;
import net.jalnero.jmp.cmp.system.AppHostInit;

/**
 * Declares no methods of its own; all init hooks come from AppDataInit and AppHostInit.
 */
@Deprecated
public interface TemplateInitManager extends AppDataInit, AppHostInit {
	//nothing our own definition here, use common AppDataInit and AppHostInit definitions
}
