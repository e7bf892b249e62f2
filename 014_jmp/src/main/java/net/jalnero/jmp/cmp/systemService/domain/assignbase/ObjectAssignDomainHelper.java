/*
 * Prepares and runs the move of one managed object from a source domain to a destination domain.
 * Either constructor fills a DomainAssignInfo with the ids, then init checks the id and type, uses
 * the caller's domain tree to set visibility and move direction, and loads the callbacks
 * registered for the type when none were passed in. validate asks each callback to judge the move
 * and collects its reports, and postProcessMove then tells each callback to act on it. Both
 * methods read the same assignmentInfo and callback list that were fixed at construction.
 */
package net.jalnero.jmp.cmp.systemService.domain.assignbase;

import com.google.common.base.Predicate;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.ejb.SessionContext;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.DomainContext;
import net.jalnero.jmp.ManagedObjectType;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainCallbackItf;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainValidationReport;
import net.jalnero.jmp.cmp.systemService.domain.DomainAccessException;
import net.jalnero.jmp.cmp.systemService.domain.DomainAssignInfo;
import net.jalnero.jmp.cmp.systemService.domain.DomainCache;
import net.jalnero.jmp.cmp.systemService.domain.DomainConstants;
import net.jalnero.jmp.cmp.systemService.domain.DomainMO;
import net.jalnero.jmp.cmp.systemService.domain.DomainManager;
import net.jalnero.jmp.cmp.systemService.domain.DomainPermissionEvaluator;
import net.jalnero.jmp.cmp.systemService.domain.JMPMoveDisallowedException;
import net.jalnero.jmp.cmp.systemService.paradigm.AssignDomainCallbackInfo;
import net.jalnero.jmp.cmp.systemService.paradigm.ParadigmManager;
import net.jalnero.jmp.cmp.systemService.security.JmpPrincipal;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

public class ObjectAssignDomainHelper {

	/**
	 * Looked up when the field is initialised, before any constructor body runs, so init and
	 * getMOType can use it.
	 */
	private ParadigmManager pdmgr = (ParadigmManager) JxServiceLocator
			.lookup("cmp.sm.ParadigmManagerEJB");

	/**
	 * Stays null unless the caller passes a list; in that case init loads it from the paradigm
	 * manager by type name.
	 */
	List<AssignDomainCallbackInfo> domainAssignCbs;

	final DomainAssignInfo assignmentInfo;

	String			moClassName = null;
	public DomainAssignInfo getAssignmentInfo() {
		return assignmentInfo;
	}

	private static final Logger logger = Logger
			.getLogger(ObjectAssignDomainHelper.class);

	public ObjectAssignDomainHelper(int objId, String moid, String moType,
			int srcDomainId, int destDomainId,
			List<AssignDomainCallbackInfo> domainAssignCbs,
			SessionContext sessionCtx, ApiContext apiCtx) throws JMPException {
		this.assignmentInfo = new DomainAssignInfo().setId(objId)
				.setDestinationDomainId(destDomainId)
				.setSourceDomainId(srcDomainId).setMoid(moid);
		// Set before init so that init keeps the supplied list instead of looking one up.
		this.domainAssignCbs = domainAssignCbs;

		init(moType,sessionCtx, apiCtx);
	}

	/**
	 * Leaves domainAssignCbs null, so init loads the callbacks registered for moType.
	 */
	public ObjectAssignDomainHelper(int objId, String moid, String moType,
			int srcDomainId, int destDomainId, SessionContext sessionCtx,
			ApiContext apiCtx) throws JMPException {

		this.assignmentInfo = new DomainAssignInfo().setId(objId)
				.setDestinationDomainId(destDomainId)
				.setSourceDomainId(srcDomainId).setMoid(moid);

		init(moType, sessionCtx, apiCtx);
	}

	/**
	 * With exitOnFirstFail true, the first UNSAFE report aborts the check by throwing. Otherwise
	 * every non-null report is collected, including UNSAFE ones, and null reports are dropped.
	 */
	public Collection<AssignDomainValidationReport> validate(boolean exitOnFirstFail) throws DomainAccessException, JMPMoveDisallowedException, JMPException {
			

		Collection<AssignDomainValidationReport> report = new ArrayList<AssignDomainValidationReport>();

		// With no callbacks the report is empty and nothing blocks the move.
		if (domainAssignCbs == null)
			return report;
		for (AssignDomainCallbackInfo cb : domainAssignCbs) {
			try {
				AssignDomainCallbackItf cbItf = (AssignDomainCallbackItf) JxServiceLocator
						.lookup(cb.getRegisteredCallbackBean());

				if (cbItf != null) {

					AssignDomainValidationReport validateObjectAssignmentResult = cbItf
							.validateObjectAssignment(assignmentInfo);

					if (validateObjectAssignmentResult != null) {
						// Tags the report with the workspace and application titles of the
						// callback that produced it.
						validateObjectAssignmentResult.setWorkspaceTitle(cb.getWstitle());
						validateObjectAssignmentResult.setAppTitle(cb.getAppTitle());
						if ((validateObjectAssignmentResult
								.getValidationResult().equals(AssignDomainValidationReport.VALIDATION_RESULT.UNSAFE)) && exitOnFirstFail) {
							throw new JMPMoveDisallowedException(validateObjectAssignmentResult.getFormattedMessage("\n"));
						} else {
							report.add(validateObjectAssignmentResult);
						}
					}
				} else {
					logger.warn("Could not get cb interface "
							+ cb.getRegisteredCallbackBean());
				}
			} catch (JMPMoveDisallowedException ex) {
				// Rethrown here so the broader catch below cannot swallow a disallowed move.
				throw ex;
			} catch (Exception ex) {
				// Any other failure in one callback is only logged, and the remaining callbacks
				// still run.
				logger.warn("Failed to execute Assign callback for " + cb, ex);
			}
		}

		return report;
	}

	/**
	 * Calls processAssignment on each registered callback. A failing or missing callback is logged
	 * and skipped, so this method does not report callback errors.
	 */
	public void postProcessMove(ApiContext apiContext) throws JMPException {
		logger.info("Post Process MOVE");
		if (domainAssignCbs == null)
			return;
		for (AssignDomainCallbackInfo cb : domainAssignCbs) {

			try {
				AssignDomainCallbackItf cbItf = (AssignDomainCallbackItf) JxServiceLocator
						.lookup(cb.getRegisteredCallbackBean());
				if (cbItf != null) {
					cbItf.processAssignment(assignmentInfo,apiContext);
				} else {
					logger.warn("Could not get cb interface "
							+ cb.getRegisteredCallbackBean());
				}
			} catch (Exception ex) {
				logger.warn("Failed to execute Assign callback for " + cb, ex);
			}
		}

	}

	private void init(String moType, SessionContext sessionCtx, ApiContext apiCtx)
			throws JMPException {

		// Zero or negative ids are rejected before any permission work is done.
		if (assignmentInfo.getId() <= 0)
			throw new JMPException("Object Id is not set");

		if (moType == null || moType.isEmpty()) {
			throw new JMPException("Set MO type");
		}

			// Runs before the callbacks are fetched, so a permission failure here stops
			// construction without any callback lookup.
			initAssignmentInfo(assignmentInfo, sessionCtx, apiCtx);

			if (this.domainAssignCbs == null) {
				this.domainAssignCbs = pdmgr
						.getDomainCallbackByClassName(moType);
			}
		
			this.moClassName	=	moType;
	}

	/**
	 * Finds the caller's domain tree and requires a usable permission on the destination. It then
	 * marks whether the source is visible and classifies the move as DOWN, UP or PEER.
	 */
	private void initAssignmentInfo(DomainAssignInfo assignInfo,
			SessionContext sessionCtx, ApiContext apiCtx) throws JMPException {

		JmpPrincipal who = null;
		String userName = null;
		DomainMO tree = null;
	
		// The session principal is tried first; only a JmpPrincipal supplies a user name and a
		// domain tree.
		Principal uP = sessionCtx.getCallerPrincipal();
		if (uP != null && uP instanceof JmpPrincipal) {
			who = (JmpPrincipal) uP;
			userName = who.getName();
		}

		if (who != null) {
			tree = who.getDomainTree();
		}
		
		// Falls back to the API context and takes its user name as well. If apiCtx is null and the
		// principal gave no tree, the method ends with the JMPException below.
		if ((tree == null) && (apiCtx != null)) {
			tree = apiCtx.getAuthCtx().getDomainTree();
			userName = apiCtx.getAuthCtx().getUsername();
		}

		if (tree != null) {

			Set<DomainMO> userAccessibleDomains = null;
			// The check fails when the tree has no destination domain with more than inherited
			// access. It is retried once with a tree fetched from DomainManager for apiCtx, and a
			// second failure propagates. Its result is replaced below, so it matters only for the
			// exception.
			try {
				userAccessibleDomains = evaluatePermission(tree,
						assignInfo, userName, apiCtx);
			} catch (DomainAccessException ex) {
				DomainManager dMgr = (DomainManager) JxServiceLocator
						.lookup("cmp.systemService.DomainManagerBean");
				tree = dMgr.getDomain(apiCtx);
				userAccessibleDomains = evaluatePermission(tree,
						assignInfo, userName, apiCtx);
			}

			// Check for DOMAIN Visibility
			ApiContext tmpApiCtx = new ApiContext();
			// Makes the destination the current domain with ALL access mode, so the evaluator
			// lists the domains seen from there.
			tmpApiCtx.getDomainCtx().setCurrentDomainId(
					assignInfo.getDestinationDomainId());
			tmpApiCtx.getDomainCtx().setAccessMode(DomainContext.AccessMode.ALL);

			DomainPermissionEvaluator evaluator = new DomainPermissionEvaluator(
					tmpApiCtx, tree);

			// Visibility becomes true only if the source id is among these domains; otherwise it
			// is not touched.
			userAccessibleDomains = evaluator.getUserAccessibleDomains(null);

			if (userAccessibleDomains != null) {
				for (DomainMO domain : userAccessibleDomains) {
					if (domain.getId() == assignInfo.getSourceDomainId()) {
						assignInfo.setVisibility(true);
						break;
					}
				}
			}

			// When the tree root is the source, the move goes DOWN. When the root is the
			// destination, it goes UP. Otherwise the source node is located in the tree and
			// compared with the destination.
			if (tree.getId() == assignInfo.getSourceDomainId()) {
				assignInfo.setDirection(DomainAssignInfo.MOVE_DIRECTION.DOWN);
			} else if (tree.getId() == assignInfo.getDestinationDomainId()) {
				assignInfo.setDirection(DomainAssignInfo.MOVE_DIRECTION.UP);
			} else {
				// The predicate keeps only nodes whose id equals the source id.
				userAccessibleDomains = evaluator
						.getUserAccessibleDomains(new Predicate<DomainMO>() {

							@Override
							public boolean apply(DomainMO input) {
								if (input.getId() == assignInfo
										.getSourceDomainId()) {
									return true;
								} else {
									return false;
								}
							}
						});

				if (userAccessibleDomains != null
						&& userAccessibleDomains.size() > 0) {
					// get the only element
					DomainMO srcDomain = (DomainMO) userAccessibleDomains
							.toArray()[0];

					// isInChildren also matches the source node itself, so a destination equal to
					// the source is classed as DOWN. For example, source 5 with descendant 7 as
					// destination gives DOWN, and destination 2 among 5's ancestors gives UP.
					if (isInChildren(srcDomain,
							assignInfo.getDestinationDomainId())) {
						assignInfo
								.setDirection(DomainAssignInfo.MOVE_DIRECTION.DOWN);
					} else if (isInParent(srcDomain,
							assignInfo.getDestinationDomainId())) {
						assignInfo
								.setDirection(DomainAssignInfo.MOVE_DIRECTION.UP);
					} else {
						assignInfo
								.setDirection(DomainAssignInfo.MOVE_DIRECTION.PEER);
					}
				} else {
					// Reached when the source domain is not in the caller's tree; the exception
					// names the source domain.
					logger.error("Could no evaluate domain permission and move");
					throw new DomainAccessException(
							"User does not have permission to assign objects in domain "
									+ DomainCache.getName(assignInfo
											.getSourceDomainId()));
				}
			}

		} else {
			throw new JMPException("Failed to evaulate domain access");

		}

	}

	public String getMoClassString() {
		return this.moClassName;
	}

	/**
	 * Resolves the type through the paradigm manager using the name stored by init.
	 */
	public ManagedObjectType getMOType(){
		
		return pdmgr.getManagedObjectTypeByName(this.moClassName);
	}
	
	/**
	 * Depth-first search of the subtree rooted at domainMO, including domainMO itself.
	 */
	private static boolean isInChildren(DomainMO domainMO, int destId) {

		if (domainMO.getId() == destId)
			return true;
		if (domainMO.getChildren() != null)
			for (DomainMO child : domainMO.getChildren()) {
				if (isInChildren(child, destId))
					return true;
			}
		return false;
	}

	/**
	 * Walks up the parent chain from domainMO, including domainMO itself.
	 */
	private boolean isInParent(DomainMO domainMO, int destId) {

		if (domainMO.getId() == destId) {
			return true;
		}
		;
		if (domainMO.getParent() != null) {
			return isInParent(domainMO.getParent(), destId);
		}

		return false;
	}

	/**
	 * Returns the domains of the tree in which the user has more than
	 * inherited access to the destination domain.
	 *
	 * @throws DomainAccessException if there is no such domain
	 */
	private Set<DomainMO> evaluatePermission(final DomainMO tree,
			final DomainAssignInfo assignmentInfo, String userName,
			ApiContext apiCtx) throws DomainAccessException {

		// A null tree returns this empty set without throwing; initAssignmentInfo only calls this
		// method with a non-null tree.
		Set<DomainMO> userAccessibleDomains = new HashSet<DomainMO>();

		if (tree != null) {
			// Built without an API context, unlike the visibility evaluator in initAssignmentInfo.
			DomainPermissionEvaluator evaluator = new DomainPermissionEvaluator(
					null, tree);
			// Check for the required permission on the current domain
			userAccessibleDomains = evaluator
					.getUserAccessibleDomains(new Predicate<DomainMO>() {
						@Override
						public boolean apply(DomainMO input) {
							logger.info("assignMemt Domain"
									+ assignmentInfo.getDestinationDomainId());
							if (input.getId() == assignmentInfo
									.getDestinationDomainId()
									&& input.getAccessMode()
											.isMorePermissiveThan(
													DomainConstants.DomainPermission.INHERITED)) {
								return true;
							} else {
								return false;
							}
						}
					});
			// A null or empty result raises the restricted-access message with the user name.
			if (userAccessibleDomains == null
					|| userAccessibleDomains.size() == 0) {
				throw new DomainAccessException(
						CommonMessageCode
								.getMessage(
										CommonMessageCode.ERR_DOMAIN_ACCESS_RESTRICTED,
										new Object[] { userName }));
			}

		}

		return userAccessibleDomains;

	}

}
