package net.jalnero.jmp.cmp.systemService.paradigm;

import java.io.Serializable;

/**
 *Home interface for the bean
 */

public interface ParadigmManagerRemote extends ParadigmManager, Serializable
{

}
