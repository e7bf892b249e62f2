// Stands in for the JBoss host's deployment units (its DeploymentUnitImpl is not public) and for the phase context
// that the host hands to each deployment processor.
package org.jboss.standin;

import org.jboss.as.controller.PathElement;
import org.jboss.as.server.deployment.AttachmentKey;
import org.jboss.as.server.deployment.DeploymentPhaseContext;
import org.jboss.as.server.deployment.DeploymentUnit;
import org.jboss.as.server.deployment.Phase;
import org.jboss.as.server.deployment.SimpleAttachable;
import org.jboss.dmr.ModelNode;
import org.jboss.msc.inject.Injector;
import org.jboss.msc.service.ServiceContainer;
import org.jboss.msc.service.ServiceName;
import org.jboss.msc.service.ServiceRegistry;
import org.jboss.msc.service.ServiceTarget;

class StandInDeployment extends SimpleAttachable implements DeploymentUnit {
    private final String name;
    private final StandInDeployment parent;
    private final ServiceContainer container;
    private final ModelNode model = new ModelNode();

    StandInDeployment(String name, StandInDeployment parent, ServiceContainer container) {
        this.name = name;
        this.parent = parent;
        this.container = container;
    }

    public ServiceName getServiceName() {
        return parent == null ? ServiceName.JBOSS.append("deployment", "unit", name)
                : ServiceName.JBOSS.append("deployment", "subunit", parent.getName(), name);
    }

    public DeploymentUnit getParent() {
        return parent;
    }

    public String getName() {
        return name;
    }

    public ServiceRegistry getServiceRegistry() {
        return container;
    }

    public ModelNode getDeploymentSubsystemModel(String subsystemName) {
        return model.get("subsystem", subsystemName);
    }

    public ModelNode createDeploymentSubModel(String subsystemName, PathElement address) {
        return model.get("subsystem", subsystemName).get(address.getKey(), address.getValue());
    }

    DeploymentPhaseContext phase(final Phase phase) {
        class Context extends SimpleAttachable implements DeploymentPhaseContext {
            public ServiceName getPhaseServiceName() {
                return getServiceName().append(phase.name());
            }

            public ServiceTarget getServiceTarget() {
                return container;
            }

            public ServiceRegistry getServiceRegistry() {
                return container;
            }

            public DeploymentUnit getDeploymentUnit() {
                return StandInDeployment.this;
            }

            public Phase getPhase() {
                return phase;
            }

            /**
             * Both kinds of phase dependency throw here, unlike the JBoss host's phase context,
             * which records the dependency so that the next phase waits for that service and gets
             * its value (as an attachment, or through the injector).
             */
            public <T> void addDependency(ServiceName serviceName, AttachmentKey<T> attachmentKey) {
                throw new UnsupportedOperationException("phase dependencies: " + serviceName);
            }

            public <T> void addDependency(ServiceName serviceName, Class<T> type, Injector<T> injector) {
                throw new UnsupportedOperationException("phase dependencies: " + serviceName);
            }

            public <T> void addDeploymentDependency(ServiceName serviceName, AttachmentKey<T> attachmentKey) {
                throw new UnsupportedOperationException("phase dependencies: " + serviceName);
            }
        }
        return new Context();
    }
}
