package net.jalnero.jmp.cmp.systemService.paradigm;

/**
 *Marker interface for the bean
 */

public interface ParadigmManagerMigrationInterfaceLocal extends ParadigmManagerMigrationInterface
{

}
