package net.jalnero.jmp.execution;

/**
 * Names one command within its group; two commands of a group with the same key name are
 * duplicates of each other.
 */
public interface JmpCommandKey {
    /**
     * Joined with the group name as "group/name" to detect duplicates.
     */
    String name();
}
