package net.jalnero.jmp.execution;

/**
 * Decides before a command runs whether it may run now, must wait, or fails.
 */
public interface JmpCommandPrevalidator {
    /**
     * Called again after each QUEUED result, so it must be repeatable.
     */
    JmpCommandPrevalidationResult prevalidate();
}
