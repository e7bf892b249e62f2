package net.jalnero.jmp.provisioning.db.ejb;

import net.jalnero.jmp.cmp.system.AppDataInit;
import net.jalnero.jmp.cmp.system.AppHostInit;

/**
 * Both AppHostInit and AppDataInit has been extended
 */
public interface InitManager extends AppDataInit, AppHostInit{
	
	
}
