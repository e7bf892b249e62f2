/*
 * Declares loading a named API spec and persisting its definition, on top of AppDataInit and
 * AppHostInit.
 */
package net.jalnero.jmp.cems.resourceModel;

import net.jalnero.jmp.cmp.system.AppDataInit;
import net.jalnero.jmp.cmp.system.AppHostInit;

public interface ApiSpecLoader extends AppDataInit, AppHostInit {

	public void loadApiSpec(String apiSpecName);

	void persistOrUpdateApiDefinition();
}
