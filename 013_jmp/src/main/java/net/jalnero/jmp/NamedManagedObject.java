package net.jalnero.jmp;

/**
 * Interface for all managed objects that have MOID and name
 * 
 */
public interface NamedManagedObject extends ManagedObject, NamedObject
{

}
