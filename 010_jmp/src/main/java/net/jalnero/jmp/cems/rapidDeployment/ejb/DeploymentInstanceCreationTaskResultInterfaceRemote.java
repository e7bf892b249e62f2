package net.jalnero.jmp.cems.rapidDeployment.ejb;

/**
 * Remote view of {@link DeploymentInstanceCreationTaskResultInterface}.
 */
public interface DeploymentInstanceCreationTaskResultInterfaceRemote extends DeploymentInstanceCreationTaskResultInterface {

}
