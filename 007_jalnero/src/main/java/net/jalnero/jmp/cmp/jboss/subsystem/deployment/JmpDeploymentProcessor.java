/*
 * Handles sub-deployments of an EAR and installs one JmpService for each of them. Each service
 * depends on an AppInitializer MBean registration, the sub-unit's JNDI dependency service, the
 * server environment, the remoting socket binding and the Infinispan singleton cache manager; the
 * last three are injected into targets that the service exposes. The sub-deployment that comes
 * last in the parent's list also depends on every sibling's JmpService, so it starts after all of
 * them. Top-level units and sub-units whose parent is not an EAR install nothing, and undeploy
 * only prints a message.
 */
package net.jalnero.jmp.cmp.jboss.subsystem.deployment;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import net.jalnero.jmp.cmp.jboss.subsystem.extension.JmpService;

import org.apache.log4j.Logger;
import org.infinispan.manager.EmbeddedCacheManager;
import org.jboss.as.ee.component.ComponentDescription;
import org.jboss.as.ee.component.EEModuleDescription;
import org.jboss.as.ee.structure.DeploymentType;
import org.jboss.as.ee.structure.DeploymentTypeMarker;
import org.jboss.as.network.SocketBinding;
import org.jboss.as.server.ServerEnvironment;
import org.jboss.as.server.ServerEnvironmentService;
import org.jboss.as.server.deployment.AttachmentList;
import org.jboss.as.server.deployment.Attachments;
import org.jboss.as.server.deployment.DeploymentPhaseContext;
import org.jboss.as.server.deployment.DeploymentUnit;
import org.jboss.as.server.deployment.DeploymentUnitProcessingException;
import org.jboss.as.server.deployment.DeploymentUnitProcessor;
import org.jboss.as.server.deployment.EjbDeploymentMarker;
import org.jboss.as.server.deployment.module.ResourceRoot;
import org.jboss.msc.service.ServiceBuilder;
import org.jboss.msc.service.ServiceName;
import org.jboss.msc.service.ServiceTarget;

/**
 * This class is called upon application deployment
 */
public class JmpDeploymentProcessor implements DeploymentUnitProcessor {

    /**
     * Prefix for every JmpService name. The last unit rebuilds its siblings' names with this same
     * prefix, so the two must stay identical.
     */
    private static final ServiceName JMP =
            ServiceName.of(new String[]{"juniper", "jmp", "subsystem"});
    private Logger log = Logger.getLogger(JmpDeploymentProcessor.class);
    public static final int PRIORITY = 16384;
    private final ConcurrentHashMap<String, AtomicInteger> deploymentTrackerMap = new ConcurrentHashMap<String, AtomicInteger>();

    public void deploy(DeploymentPhaseContext phaseContext) throws DeploymentUnitProcessingException {
        DeploymentUnit dunit = phaseContext.getDeploymentUnit();
        DeploymentUnit pdunit = dunit.getParent(); // this would be EAR if there is a parent

        log.warn("something is deploying..." + dunit.getName());

        // A unit without a parent falls through the whole method and installs nothing.
        if (pdunit != null) {
            // we only touch the EAR context
            if (!DeploymentTypeMarker.isType(DeploymentType.EAR, pdunit))
                return;

            String name = dunit.getName();
            // Removes the last four characters, which assumes a suffix such as ".ear": "shop.ear"
            // becomes "shop". This trimmed name goes into the MBean names and into setEarName.
            String pdunitName = pdunit.getName().substring(0, pdunit.getName().length() - 4); // trim off the .ear
            AttachmentList<DeploymentUnit> dunits = pdunit.getAttachment(Attachments.SUB_DEPLOYMENTS); // child units
            // Compares by identity against the last entry of the parent's SUB_DEPLOYMENTS list.
            // For the children [a.jar, b.war, c.jar], only c.jar gets true, so only one service
            // gets the sibling dependencies.
            boolean isLastUnit = dunits.get(dunits.size() - 1) == dunit;

            ResourceRoot root = dunit.getAttachment(Attachments.DEPLOYMENT_ROOT);

            // create dependency
            ServiceTarget serviceTarget = phaseContext.getServiceTarget();

            // Add our JmpService
            ServiceName serviceName = JMP.append(new String[]{pdunit.getName(), name});
            // Entries 0 and 1 are MBean registration services keyed by the trimmed EAR name, and
            // entry 2 is this sub-unit's JNDI dependency service. Only entries 1 and 2 are added
            // as dependencies below, while all three appear in the log lines.
            ServiceName[] mbeanServiceNames = {
                    ServiceName.of(ServiceName.JBOSS, "mbean", "registration").append("jnpr.jmp:service=EjbTracker,component=" + pdunitName),
                    ServiceName.of(ServiceName.JBOSS, "mbean", "registration").append("jnpr.jmp:service=AppInitializer,component=" + pdunitName),
                    ServiceName.of(ServiceName.JBOSS, new String[]{"deployment", "subunit", pdunit.getName(), name,
                            "jndiDependencyService"})
            };

            // The service is configured before install, so these values are present when the
            // container starts it.
            JmpService service = new JmpService(serviceName);
            service.setIsLastUnit(isLastUnit);
            service.setResourceRoot(root);
            service.setEarName(pdunitName);

            // if it's EJB capable, we get their specs
            boolean hasEjbDeployment = EjbDeploymentMarker.isEjbDeployment(dunit);
            // Component descriptions are handed over only when the module has at least one;
            // otherwise the service receives none.
            if (hasEjbDeployment) {
                EEModuleDescription eeModuleDescription = dunit.getAttachment(org.jboss.as.ee.component.Attachments.EE_MODULE_DESCRIPTION);
                Collection<ComponentDescription> compDescs = eeModuleDescription.getComponentDescriptions();
                if (compDescs != null && compDescs.size() > 0) {
                    service.setEjbCompDescs(compDescs);
                }
            }

            // The service does not start until every named dependency is up. Each typed
            // addDependency injects the dependency's value into the target returned by the
            // matching service getter.
            ServiceBuilder<JmpService> builder = serviceTarget.addService(serviceName, service)
                    .addDependencies(new ServiceName[]{mbeanServiceNames[1]})
                    .addDependencies(new ServiceName[]{mbeanServiceNames[2]})
                    .addDependency(ServerEnvironmentService.SERVICE_NAME, ServerEnvironment.class, service.getServerEnvironment())
                    .addDependency(ServiceName.JBOSS.append("binding", "remoting"), SocketBinding.class, service.getSocketBinding())
                    .addDependency(ServiceName.JBOSS.append("infinispan", "singleton"), EmbeddedCacheManager.class,
                            service.getCacheManager());


            // The last unit's service depends on every sibling's JmpService name, itself excluded,
            // so it starts only after all of them are up.
            if (isLastUnit) {

                // we are the last DU, need to start after all children are ready.
                Iterator it = dunits.iterator();
                // The loop covers every sibling and skips only this unit itself.
                while (it.hasNext()) {
                    // this includes every sub-deployment, WARs too
                    DeploymentUnit tmpdu = (DeploymentUnit) it.next();
                    if (tmpdu == dunit)
                        continue;
                    // Rebuilds the sibling's name with the same scheme used for serviceName. It
                    // therefore matches the service that the sibling's own deploy call installs,
                    // and if the schemes differed this service would wait on a name that never
                    // appears.
                    ServiceName tmpduName = JMP.append(new String[]{pdunit.getName(), tmpdu.getName()});
                    builder.addDependencies(new ServiceName[]{tmpduName});
                    log.info("Service " + serviceName + " plus dependencies " + ", " + mbeanServiceNames[0] + ", " + mbeanServiceNames[1] + ", " + mbeanServiceNames[2] + ", " + tmpduName);
                }
            } else {
                log.info("Service " + serviceName + " plus dependencies " + mbeanServiceNames[0] + mbeanServiceNames[1] + mbeanServiceNames[2]);
            }
            // Registers the service with the container, which starts it once all of its
            // dependencies are satisfied.
            builder.install();
        }
    }

    /**
     * Only prints a message and removes nothing.
     */
    public void undeploy(DeploymentUnit context) {
        System.out.println("....service un-installed..");
    }
}
