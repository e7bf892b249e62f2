/*
 * Declares one lookup from a list of domain ids to script names, throwing JMPException.
 */
package net.jalnero.jmp.cmp.cems;

import java.util.List;

import net.jalnero.jmp.exception.JMPException;

public interface DomainScriptRepository {
	public List<String> getAllScriptNamesByDomainIds(List<Integer> domainIds) throws JMPException;
}
