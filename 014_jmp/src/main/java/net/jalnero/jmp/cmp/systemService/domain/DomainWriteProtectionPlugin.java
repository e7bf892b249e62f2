/*
 * Before passing a call down the plugin chain, checks that the caller may write to every domain
 * owning the objects an annotated bean method changes. doPlugin resolves the caller as a
 * JmpPrincipal, from the EJB context or else from an ApiContextInternals argument, then picks the
 * argument marked @Modifiables. Domain ids come either from a JPQL query on the entity named by
 * the annotation value, using an EntityManager taken from the target bean, or from a bean method
 * named by getAffectedDomain. evaluatePermission throws DomainAccessException when any id lies
 * outside the user's writable domains; otherwise the chain continues.
 */
package net.jalnero.jmp.cmp.systemService.domain;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJBContext;
import javax.interceptor.InvocationContext;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.Query;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.domain.DomainWriteProtect;
import net.jalnero.jmp.annotation.domain.Modifiables;
import net.jalnero.jmp.cmp.serviceApiCommon.ApiContextInternals;
import net.jalnero.jmp.cmp.sessionmgt.JxInterceptorPlugin;
import net.jalnero.jmp.cmp.sessionmgt.JxInterceptorPluginChain;
import net.jalnero.jmp.cmp.systemService.security.JmpPrincipal;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.exception.JMPError;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

public class DomainWriteProtectionPlugin implements JxInterceptorPlugin {

	private static final Logger logger = Logger
	.getLogger(DomainWriteProtectionPlugin.class);

	@Override
	public void doPlugin(InvocationContext ctx, EJBContext sessionCtx, JxInterceptorPluginChain pluginChain)
	throws Exception {
		// Null when the invoked method has no @DomainWriteProtect, in which case the call goes
		// straight to the chain.
		DomainWriteProtect domainRBAC = ctx.getMethod().getAnnotation(DomainWriteProtect.class);
		Map<String, Object> ctxData = ctx.getContextData();
		Object jmpUser = ctxData.get("JmpUser");
		// The check runs only when the JmpUser context entry is not the same object as the
		// InternalUser literal.
		if(jmpUser != "InternalUser")
		{
			if (domainRBAC != null) { // means user have marked the domain rbac permission check
				// first get the current caller principal
				JmpPrincipal who = null;
				try {
					// An IllegalStateException here is swallowed so that the argument-based lookup
					// below can still find a caller.
					Principal callerPrincipal = sessionCtx.getCallerPrincipal();
					if(callerPrincipal != null && callerPrincipal instanceof JmpPrincipal) {
						who = (JmpPrincipal) sessionCtx.getCallerPrincipal();
					}
				} catch(IllegalStateException e) {
					//no op
				}
				if(who == null) {
					Object[] params = ctx.getParameters();
					if(params != null) {
						for(int ct = 0; ct < params.length; ct++) {
							Object param = params[ct];
							if(param instanceof ApiContextInternals) {
								// Only the first ApiContextInternals argument is looked at; if its
								// domain tree is null, who stays null and no check is made.
								String userName = ((ApiContextInternals)param).getAuthCtx().getUsername();
								DomainMO domainTree = ((ApiContextInternals)param).getAuthCtx().getDomainTree();
								if(domainTree != null) {
									who = new JmpPrincipal(userName);
									who.setDomainTree(domainTree);
								}
								break;
							}
						}
					}
				}
				Object[] params = ctx.getParameters();
				if (who != null && params != null) {
					Object modifiables = null;
					Annotation[][] annotations = ctx.getMethod().getParameterAnnotations();
					// The break leaves only the inner loop, so when several parameters carry
					// @Modifiables the last one wins.
					for (int ct = 0; ct < params.length; ct++) {
						Object param = params[ct];
						for (Annotation annotation : annotations[ct]) {
							if (annotation instanceof Modifiables) {
								modifiables = param;
								break;
							}
						}
					}
					if (modifiables != null) {
						// now we will need to find the id of object and evaluate if user has permission or not
						String domainIdMethod = domainRBAC.getAffectedDomain();
						Set<Integer> domainIds = null;
						Class<?> modifiableParamType = modifiables.getClass();
						String entityBean = domainRBAC.value();
						// A non-empty annotation value takes precedence over getAffectedDomain.
						if (entityBean != null && !entityBean.isEmpty()) {
							Field[] declaredFields = ctx.getTarget().getClass().getDeclaredFields();
							Field emField = null;
							if (declaredFields != null) {
								for (Field f : declaredFields) {
									// Uses the first field of EntityManager type declared on the
									// bean class itself; fields inherited from superclasses are
									// not seen.
									if (EntityManager.class.isAssignableFrom(f.getType())) {
										emField = f;
										break;
									}
								}
							}
							EntityManager em = null;
							if (emField != null) { // get the em based on field injection
								emField.setAccessible(true);
								em = (EntityManager) emField.get(ctx.getTarget());
							}
							if (em == null) { // if nothing is found use the getEntityManager method
								// Fallback when no such field exists or it holds null: a
								// getEntityManager method declared directly on the bean class.
								Method getEMMethod = ctx.getTarget().getClass().getDeclaredMethod("getEntityManager");
								if (getEMMethod == null)
									throw new JMPError("Please implement a getEntityManager() method in the bean class for domain RBAC validation");
								getEMMethod.setAccessible(true);
								em = (EntityManager) getEMMethod.invoke(ctx.getTarget());
							}
							domainIds = getDomainIdsFromDB(entityBean, modifiables, em);
						} else if (domainIdMethod != null && !domainIdMethod.isEmpty() && modifiables != null) {
							// the bean method named by getAffectedDomain takes the modifiable argument and returns its domain ids
							Method getIdMethod = ctx.getTarget().getClass().getDeclaredMethod(domainIdMethod,
									new Class<?>[] { modifiableParamType });
							getIdMethod.setAccessible(true);
							// Only a Collection return type is accepted before the result is used
							// as the id set.
							if (!Collection.class.isAssignableFrom(getIdMethod.getReturnType()))
								throw new JMPError("Incorrect definition of getAffectedDomain Method in Bean");
							domainIds = (Set<Integer>) getIdMethod.invoke(ctx.getTarget(), modifiables);
						}
						// Missing ids count as failure, not as nothing to check: with neither an
						// annotation value nor a getAffectedDomain name, domainIds stays null and
						// a JMPException is thrown.
						if (domainIds == null || domainIds.size() <= 0)
							throw new JMPException(
									"Failed to evalute domain rbac permission, could not evaluate domain id for changes");
						evaluatePermission(domainIds, who);
					}
				}
			}
		}
		// Reached for unannotated calls, internal users, unresolved callers, calls with no
		// @Modifiables argument, and passed checks; any exception above stops the chain.
		pluginChain.doPlugin(ctx, sessionCtx);
	}

	@Override
	public void disposeResources() {
		//No Op
	}

	private void evaluatePermission(Set<Integer> domainIds, JmpPrincipal who) throws DomainAccessException {
		DomainMO root = null;
		// A principal without a domain tree passes with no check.
		root = who.getDomainTree();
		if (root != null) {
			// With a working domain set, the change must touch exactly that domain: ids {5} with
			// working domain 5 pass, while {5,7} or {7} throw ERR_DOMAIN_INHERITED_WRITE.
			if (who.getWorkingDomain() != null
					&& (domainIds.size() > 1 || !domainIds.contains(who.getWorkingDomain().getId())))
				throw new DomainAccessException(
						CommonMessageCode.ERR_DOMAIN_INHERITED_WRITE,
						new String[] { who.getWorkingDomain().getName() });
			DomainPermissionEvaluator evaluator = new DomainPermissionEvaluator(null, root);
			// A GLOBAL root with ASSIGNED access may write anywhere, but only after the
			// working-domain rule above has passed.
			if (root.getDomainType() == DomainConstants.DomainType.GLOBAL
					&& root.getAccessMode() == DomainConstants.DomainPermission.ASSIGNED)
				return;
			Set<DomainMO> userWriteDomains = evaluator.getUserAccessibleDomains(new Predicate<DomainMO>() {
				@Override
				public boolean apply(DomainMO input) {
					// A domain is writable only when its access mode is strictly more permissive
					// than INHERITED.
					if (input.getAccessMode()
							.isMorePermissiveThan(DomainConstants.DomainPermission.INHERITED))
						return true;
					return false;
				}
			});
			if (userWriteDomains == null || userWriteDomains.isEmpty())
				throw new DomainAccessException(CommonMessageCode.ERR_DOMAIN_ACCESS_RESTRICTED, new String[] { who
						.getName() });
			Set<Integer> domainsWithWriteAccess = FluentIterable.from(userWriteDomains)
					.transform(new Function<DomainMO, Integer>() {
						@Override
						public Integer apply(DomainMO input) {
							return ACLUtilities.toId(input.getMOID());
						}
					}).toImmutableSet();
			// removeAll changes the caller's domainIds set; what is left are ids the user cannot
			// write, e.g. {3,4} minus writable {3} leaves {4} and throws.
			domainIds.removeAll(domainsWithWriteAccess);
			if (domainIds.size() > 0)
				throw new DomainAccessException(CommonMessageCode.ERR_DOMAIN_ACCESS_RESTRICTED, new String[] { who
						.getName() });
		}
	}

	private Set<Integer> getDomainIdsFromDB(String entityBeanName, Object modifiables, EntityManager em) {
		List<Integer> modifiedObjectIds = new ArrayList<Integer>();
		Class<?> modifiableParamType = modifiables.getClass();
		Set<Integer> domainIds = new HashSet<Integer>();
		// A Collection argument yields one id per element; anything else yields a single id.
		if (Collection.class.isAssignableFrom(modifiableParamType)) {
			Collection<?> tmp = (Collection<?>) modifiables;
			for (Object o : tmp)
				modifiedObjectIds.add(getObjectIdFromModifable(o, o.getClass()));
		} else {
			modifiedObjectIds.add(getObjectIdFromModifable(modifiables, modifiableParamType));
		}
		if (modifiedObjectIds.size() > 0) {
			// The entity name is concatenated into the JPQL, so the entity needs id and domainId
			// properties; more than one id binds the whole list to one IN parameter, a single id
			// uses equality.
			StringBuilder domainIdQuery = new StringBuilder("select d.domainId from " + entityBeanName + " d where d.id ");
			if (modifiedObjectIds.size() > 1)
				domainIdQuery.append(" in ( ").append(" :param ").append(" ) ");
			else
				domainIdQuery.append(" = :param");
			Query q = em.createQuery(domainIdQuery.toString());
			q.setParameter("param", modifiedObjectIds.size() > 1 ? modifiedObjectIds : modifiedObjectIds.get(0));
			try {
				// Each row is cast to Integer, so domainId must map to an Integer; repeated domain
				// ids collapse in the HashSet.
				List result = q.getResultList();
				if (result != null)
					for (Object o : result)
						domainIds.add((Integer) o);
			} catch (NoResultException ex) {

			}
		}
		return domainIds;
	}

	private int getObjectIdFromModifable(Object modifiables, Class<?> modifiableParamType) {
		// Resolution order: a non-empty MOID via ACLUtilities.toId, else a public no-arg getId
		// returning int or Integer; an Integer is used as is; a String with ':' after its first
		// character goes through toId.
		if (AbstractManagedObject.class.isAssignableFrom(modifiableParamType)) {
			// then it is managed object so get the getMOID and evaluate the
			// id;
			String moid = ((AbstractManagedObject) modifiables).getMOID();
			if (moid != null && !moid.isEmpty())
				return ACLUtilities.toId(moid);
			else { // fall back to using getId method
				try {
					Method getIdMethod = modifiables.getClass().getMethod("getId", new Class[] {});
					if (getIdMethod != null && (getIdMethod.getReturnType().equals(int.class)
							|| getIdMethod.getReturnType().equals(Integer.class)))
						return (Integer) getIdMethod.invoke(modifiables, new Object[] {});
				} catch (Exception e) {
					if(logger.isDebugEnabled())
						logger.warn("Failed to use getIdMehtod for managed Object", e);
				}
			}
		} else if (Integer.class.isAssignableFrom(modifiableParamType))
			return ((Integer) modifiables);
		else if (String.class.isAssignableFrom(modifiableParamType)) {
			if (((String) modifiables).indexOf(":") > 0)
				return ACLUtilities.toId(((String) modifiables));
		}
		// Unresolved inputs give 0, which is still added to the list and sent to the query.
		return 0;
	}
}
