/*
 * Empty serializable holder that declares no fields or methods.
 */
package net.jalnero.jmp.cmp.log;

import java.io.Serializable;

public class DebugLogAppenderSettingMO implements Serializable  {

}
