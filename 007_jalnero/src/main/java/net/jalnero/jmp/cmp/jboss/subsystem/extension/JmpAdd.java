/*
 * Handles the boot-time "add" operation for the subsystem. It stores an empty model and registers
 * two deployment processors in the RUNTIME stage. It then installs the topology change service in
 * ACTIVE mode and hands its controller back to the caller through newControllers.
 */
package net.jalnero.jmp.cmp.jboss.subsystem.extension;

import java.util.List;

import net.jalnero.jmp.cmp.jboss.subsystem.deployment.JmpDeploymentProcessor;
import net.jalnero.jmp.cmp.jboss.subsystem.deployment.JmpEJBJNDINameDeploymentProcessor;
import net.jalnero.jmp.cmp.jboss.subsystem.service.JmpTopologyChangeBuilder;
import net.jalnero.jmp.cmp.jboss.subsystem.service.JmpTopologyChangeService;

import org.apache.log4j.Logger;
import org.jboss.as.controller.AbstractBoottimeAddStepHandler;
import org.jboss.as.controller.OperationContext;
import org.jboss.as.controller.OperationFailedException;
import org.jboss.as.controller.ServiceVerificationHandler;
import org.jboss.as.server.AbstractDeploymentChainStep;
import org.jboss.as.server.DeploymentProcessorTarget;
import org.jboss.as.server.deployment.Phase;
import org.jboss.dmr.ModelNode;
import org.jboss.msc.service.ServiceBuilder;
import org.jboss.msc.service.ServiceController;

/**
 * Only the INSTANCE singleton is ever used, since the constructor is private.
 */
class JmpAdd extends AbstractBoottimeAddStepHandler {
    static final JmpAdd INSTANCE = new JmpAdd();

    private final Logger log = Logger.getLogger(this.getClass());

    private JmpAdd() {
    }

    protected void populateModel(ModelNode operation, ModelNode model) throws OperationFailedException {
        // The subsystem has no attributes, so the resource is created as an empty object; without
        // this the resource would have an undefined model.
        model.setEmptyObject();
    }

    @Override
    public void performBoottime(OperationContext context, ModelNode operation, ModelNode model, ServiceVerificationHandler verificationHandler, List<ServiceController<?>> newControllers) throws OperationFailedException {
        context.addStep(new AbstractDeploymentChainStep() {
            public void execute(DeploymentProcessorTarget processorTarget) {
                // The JNDI-name processor runs in POST_MODULE, and the other processor runs later
                // in INSTALL; each number sets its processor's order within its phase.
                processorTarget.addDeploymentProcessor(JmpExtension.SUBSYSTEM_NAME, Phase.POST_MODULE, 4353, new JmpEJBJNDINameDeploymentProcessor());
                processorTarget.addDeploymentProcessor(JmpExtension.SUBSYSTEM_NAME, Phase.INSTALL, 16384, new JmpDeploymentProcessor());
            }
        }, OperationContext.Stage.RUNTIME);

        JmpTopologyChangeBuilder topologyServiceBuilder = new JmpTopologyChangeBuilder();
        ServiceBuilder<JmpTopologyChangeService> builder = topologyServiceBuilder.buildService(context);
        // Adding the verification handler as a listener lets a failed service start be reported
        // against this operation; ACTIVE mode starts the service as soon as its dependencies are
        // up.
        ServiceController<JmpTopologyChangeService> controller = builder.addListener(verificationHandler)
                .setInitialMode(ServiceController.Mode.ACTIVE)
                .install();
        newControllers.add(controller);
    }

    @Override
    protected boolean requiresRuntimeVerification() {
        return false;
    }
}
