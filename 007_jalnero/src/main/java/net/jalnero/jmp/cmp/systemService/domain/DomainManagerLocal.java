/*
 * Local variant of DomainManager that adds no members of its own.
 */
package net.jalnero.jmp.cmp.systemService.domain;

public interface DomainManagerLocal extends DomainManager
{
}
