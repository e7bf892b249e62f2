/*
 * Declares one lookup from a list of domain ids to template names, throwing JMPException.
 */
package net.jalnero.jmp.cmp.cems;

import java.util.List;

import net.jalnero.jmp.exception.JMPException;

public interface DomainCliTemplateManager {
	public List<String> getCliTemplateNamesByDomainIds(List<Integer> domainIds) throws JMPException;
}
