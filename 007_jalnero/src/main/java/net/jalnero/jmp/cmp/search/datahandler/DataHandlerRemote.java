/*
 * Subtype of DataHandler that declares no further methods.
 */
package net.jalnero.jmp.cmp.search.datahandler;

public interface DataHandlerRemote extends DataHandler { }
