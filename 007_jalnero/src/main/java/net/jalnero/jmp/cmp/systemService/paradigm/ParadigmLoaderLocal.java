/*
 * Local view of ParadigmLoader, adding no members of its own.
 */
package net.jalnero.jmp.cmp.systemService.paradigm;

public interface ParadigmLoaderLocal extends ParadigmLoader
{
}
