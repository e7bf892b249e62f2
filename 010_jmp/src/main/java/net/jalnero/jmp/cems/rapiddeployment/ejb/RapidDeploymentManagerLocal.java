/*
 * Local interface that inherits every rapid deployment operation and adds none.
 */
package net.jalnero.jmp.cems.rapiddeployment.ejb;

public interface RapidDeploymentManagerLocal extends RapidDeploymentManager {
}
