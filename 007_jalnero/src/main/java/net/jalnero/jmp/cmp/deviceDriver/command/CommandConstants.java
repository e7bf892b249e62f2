/*
 * Command names; lock, unlock, edit and commit double as driver capability keys whose values
 * EditConfig loads as class names.
 */
package net.jalnero.jmp.cmp.deviceDriver.command;

public class CommandConstants {

    public static final String UNLOCK = "unlock";
    public static final String LOCK = "lock";
    public static final String COMMIT = "commit";
    public static final String EDIT = "edit";
    public static final String EDIT_CONFIG = "Edit Config";
    public static final String GET_INTERFACES = "get_interfaces";
}
