package net.jalnero.jmp.cmp.systemService.paradigm;

/**
 *Marker interface for the bean
 */

public interface ParadigmManagerLocal extends ParadigmManager
{

}
