/*
 * Local interface that inherits every connection profile operation and adds none.
 */
package net.jalnero.jmp.cems.rapiddeployment.ejb;

public interface ConnectionProfileManagerLocal extends ConnectionProfileManager {
}
