/*
 * Around-invoke interceptor that builds a new list of eight plugins for each call and runs them
 * through a JxInterceptorPluginChain, returning the chain's result. When a transaction is active
 * and not marked for rollback, it also registers a JTA Synchronization. That synchronization
 * forwards the completion callbacks to those same plugin instances that implement
 * JxInterceptorPluginTXListener, so the listeners see state built during this call.
 */
package net.jalnero.jmp.cmp.sessionmgt;

import java.util.ArrayList;
import java.util.Iterator;

import javax.annotation.Resource;
import javax.ejb.EJBContext;
import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.TransactionManager;

import net.jalnero.jmp.cmp.cursor.CursorPlugin;
import net.jalnero.jmp.cmp.jobManager.JobManagerPlugin;
import net.jalnero.jmp.cmp.notification.NotificationPlugin;
import net.jalnero.jmp.cmp.notification.RegistrationPlugin;
import net.jalnero.jmp.cmp.serviceApiCommon.ApiContextInterceptorPlugin;
import net.jalnero.jmp.cmp.systemService.RBACPlugin;
import net.jalnero.jmp.cmp.systemService.domain.DomainPlugin;
import net.jalnero.jmp.cmp.validation.ValidationManagerPlugin;

import org.jboss.logging.Logger;

public class JxInterceptor {
	private final static Logger logger = Logger.getLogger(JxInterceptor.class);

	@Resource
	private EJBContext sessionCtx;

	@Resource(mappedName = "java:/TransactionManager")
	private TransactionManager tx;

	@AroundInvoke
	public Object intercept(final InvocationContext ctx) throws Exception {
		// The plugins are new per invocation, so they hold no state across calls. The same list
		// object is captured by the synchronization and by the chain.
		final ArrayList<JxInterceptorPlugin> plugins = new ArrayList<JxInterceptorPlugin>();
		plugins.add(new ApiContextInterceptorPlugin());
		plugins.add(new RBACPlugin());
		plugins.add(new DomainPlugin());
		plugins.add(new ValidationManagerPlugin());
		plugins.add(new CursorPlugin());
		plugins.add(new NotificationPlugin());
		plugins.add(new RegistrationPlugin());
		plugins.add(new JobManagerPlugin());

		// With no transaction, or one already marked for rollback, no callbacks are registered and
		// only the chain runs.
		if (tx != null && tx.getTransaction() != null
				&& tx.getStatus() != Status.STATUS_MARKED_ROLLBACK) {
			tx.getTransaction().registerSynchronization(

					new Synchronization() {
						private Long ts;

						public void beforeCompletion() {
							// Start time for the duration check. For example, beforeCompletion at
							// 1000 ms and afterCompletion at 12000 ms gives 11000 ms, which is
							// over 10000, so a warning is logged.
							ts = System.currentTimeMillis();
							for (Iterator<JxInterceptorPlugin> it = plugins
									.iterator(); it.hasNext();) {
								JxInterceptorPlugin plugin = it.next();
								if (plugin instanceof JxInterceptorPluginTXListener) {
									((JxInterceptorPluginTXListener) plugin)
											.beforeCompletion();
								}
							}
						}

						public void afterCompletion(int status) {
							// ts is unset when beforeCompletion was skipped (e.g. on rollback)
							if (ts != null && (System.currentTimeMillis() - ts) > 10000)
								logger
										.warn("Transaction duration in ms: "
												+ Long
														.toString(System
																.currentTimeMillis()
																- ts));
							for (Iterator<JxInterceptorPlugin> it = plugins
									.iterator(); it.hasNext();) {
								JxInterceptorPlugin plugin = it.next();
								if (plugin instanceof JxInterceptorPluginTXListener) {
									((JxInterceptorPluginTXListener) plugin)
											.afterCompletion(status);
								}
							}
						}
					});
		}
		final JxInterceptorPluginChain chain = new JxInterceptorPluginChain(
				plugins);
		chain.doPlugin(ctx, sessionCtx);
		// doPlugin returns nothing, so the intercepted method's return value is read back from the
		// chain.
		return chain.getResult();
	}
}
