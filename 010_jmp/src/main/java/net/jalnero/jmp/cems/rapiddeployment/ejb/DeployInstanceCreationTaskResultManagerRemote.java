/*
 * Remote interface that inherits every task result operation and adds none.
 */
package net.jalnero.jmp.cems.rapiddeployment.ejb;

public interface DeployInstanceCreationTaskResultManagerRemote  extends DeployInstanceCreationTaskResultManager{

}
