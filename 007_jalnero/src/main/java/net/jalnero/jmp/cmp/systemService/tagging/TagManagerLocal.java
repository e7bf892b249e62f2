/*
 * Subinterface of TagManager that declares no members of its own.
 */
package net.jalnero.jmp.cmp.systemService.tagging;

public interface TagManagerLocal extends TagManager {

}
