/*
 * Adds nothing to InfoService; it offers the same operations under another type.
 */
package net.jalnero.jmp.cmp.info;

public interface InfoServiceLocal extends InfoService {
}
