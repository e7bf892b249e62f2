package net.jalnero.jmp.cems.configManager.networkConfig;

public enum ValidationEnum {

    /**
     * Indicates a conflict condition.
     */
    CONFLICT,

    /**
     * Indicates an error condition.
     */
    ERROR
}
