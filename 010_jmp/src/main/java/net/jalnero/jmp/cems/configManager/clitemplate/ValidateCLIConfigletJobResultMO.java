package net.jalnero.jmp.cems.configManager.clitemplate;

/**
 * The result on one device of a job that validates a configlet there; it carries the same
 * details as the result of applying it.
 */
public class ValidateCLIConfigletJobResultMO extends ApplyCLIConfigletJobResultMO {
    /**
     * Fixed explicitly; the class adds no fields, so only the inherited fields are serialized.
     */
    private static final long serialVersionUID = 1L;
}
