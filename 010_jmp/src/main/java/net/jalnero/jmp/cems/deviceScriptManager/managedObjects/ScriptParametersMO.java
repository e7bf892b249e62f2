package net.jalnero.jmp.cems.deviceScriptManager.managedObjects;

import java.io.Serializable;

/**
 * A parameter of a stored script.
 */
public class ScriptParametersMO implements Serializable {
}
