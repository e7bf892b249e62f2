/*
 * Has only a package-private constructor and carries the constants of JunosCfgComp through the
 * interface.
 */
package net.jalnero.space.qos.delivery;

public class JunosCfgCmdExtender implements JunosCfgComp {

  JunosCfgCmdExtender() {
  }

}
