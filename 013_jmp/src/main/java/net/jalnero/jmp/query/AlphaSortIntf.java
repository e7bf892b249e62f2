package net.jalnero.jmp.query;

/**
 * Marker interface for types that support alpha sorting.
 */
public interface AlphaSortIntf<T>
{
}
