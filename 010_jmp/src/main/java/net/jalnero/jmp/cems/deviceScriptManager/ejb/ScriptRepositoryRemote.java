package net.jalnero.jmp.cems.deviceScriptManager.ejb;

import net.jalnero.jmp.cmp.cems.DomainScriptRepository;

/**
 * The Interface ScriptRepositoryRemote.
 *
 */
public interface ScriptRepositoryRemote extends ScriptRepository, DomainScriptRepository
{

}
