/*
 * Assembles the MSC service for JmpTopologyChangeService. It creates an empty injection slot for
 * the group membership notifier, registers two handlers, adds the service under MY_NAME, and wires
 * the slot to jboss.cluster.ejb so the container fills it before start runs.
 */
package net.jalnero.jmp.cmp.jboss.subsystem.service;

import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.jboss.as.clustering.ClusterNode;
import org.jboss.as.clustering.GroupMembershipNotifier;
import org.jboss.as.controller.OperationContext;
import org.jboss.msc.service.ServiceBuilder;
import org.jboss.msc.service.ServiceName;
import org.jboss.msc.value.InjectedValue;

public class JmpTopologyChangeBuilder {
	public ServiceBuilder<JmpTopologyChangeService> buildService(OperationContext context) {
		InjectedValue<GroupMembershipNotifier> notifier = new InjectedValue<GroupMembershipNotifier>();

		JmpTopologyChangeService topologychangeService = new JmpTopologyChangeService(notifier);
		
		// registerHandler returns the service, which lets the calls chain. The second, anonymous
		// handler acts only on removals.
		topologychangeService.registerHandler(new JmpClusterDownNotifierHandler()
		).registerHandler(new JmpTopologyChangeHandler() {

				@Override
				public void handleRemove(ClusterNode node) {
					// Passes the departed node's textual IP address to invalidateCache.
					JxServiceLocator.invalidateCache(node.getIpAddress().getHostAddress());
				}

				@Override
				public void handleAdd(ClusterNode node) {
				}
			}
		);
		
		ServiceBuilder<JmpTopologyChangeService> builder = context.getServiceTarget()
				.addService(JmpTopologyChangeService.MY_NAME, topologychangeService);
			
		
		// Until this dependency is satisfied the injected value is empty, so start, which reads
		// it, must not run earlier.
		builder.addDependency(ServiceName.JBOSS.append(new String[] {"cluster", "ejb" }),
						GroupMembershipNotifier.class, notifier);
		
		return builder;
	}

}
