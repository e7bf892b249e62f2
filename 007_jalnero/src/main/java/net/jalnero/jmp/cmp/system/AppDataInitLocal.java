/*
 * Adds no members; it names the AppDataInit contract under a second type.
 */
package net.jalnero.jmp.cmp.system;

public interface AppDataInitLocal extends AppDataInit {
}
